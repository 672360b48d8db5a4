package com.obsafen.starsshoot.entity;

/**
 * 个人空间相册里的一张图片(UserInfo.bgwall 的元素，上传后服务器返回的 entity)。
 */
public class Avater implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String ids; // 主键，删除时用
	public String thumbpath; // 图片路径

}
