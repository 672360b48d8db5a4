package com.obsafen.starsshoot.entity;

/**
 * 照片编辑里的一个水印/边框主题，由素材目录解析而来。
 */
public class POThemeSingle implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String themeName; // 主题名(素材目录名)
	public String themeIcon; // 图标文件路径
	public int themeIconResource; // 图标资源id，大于0时优先于themeIcon
	public boolean isMP4; // 是否带边框图片，为true时才设置边框
	public String watermarkPath; // 边框(水印)图片路径

	public String getWatermarkPath() {
		return watermarkPath;
	}

}
