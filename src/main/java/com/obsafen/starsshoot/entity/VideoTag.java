/*
 * Plain record for one video tag; videoSort starts as an empty string, while the other reference
 * fields start null.
 */
package com.obsafen.starsshoot.entity;

import java.util.Date;

public class VideoTag implements IBaseEntry{
	public Date createtime;; //创建时间
	public String ids; 
	public int level;
	public String sortids;
	public String typename;
	public String status; 
	public int tag;
	public String bgpath;//背景地址
	public int sort;//热门标签排序
	public String videoSort="";//视频发送的标签

	public String bgIconPath;

}
