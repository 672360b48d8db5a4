package com.obsafen.starsshoot.entity;

/**
 * 本地草稿视频文件，扫描存储卡得到。
 */
public class VideoInfos implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String path; // 视频文件的绝对路径

	public String getPath() {
		return path;
	}

}
