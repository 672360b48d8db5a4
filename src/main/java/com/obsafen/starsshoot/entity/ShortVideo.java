package com.obsafen.starsshoot.entity;

/**
 * 主页里播放的短视频。
 */
public class ShortVideo implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String viewPath; // 播放地址

	public String getViewPath() {
		return viewPath;
	}

}
