/*
 * A plain holder of a video's id, duration, size, path and title.
 */
package com.obsafen.starsshoot.entity;

public class VideoEntity {
	public int ID;
	/** 视频时长 */
	public int duration;
	/** 视频文件大小 */
	public int size;
	/** 视频文件路径 */
	public String filePath;
	/** 视频标题 */
	public String title;
}
