/*
 * Serializable record of one game, with per-platform download paths, tags and status; every field
 * is a string except version, which is an int.
 */
package com.obsafen.starsshoot.entity;

public class GameInfo implements IBaseEntry{
	public String androidpath;
	public int version;
	public String createtime;
	public String description;
	public String gamename;
	public String gametag;
	public String gametype;
	public String iconpath;
	public String ids;
	public String iospath;
	public String ishot;
	public String packagename;
	public String platform;
	public String publishers;
	public String status;
	public String updatetime;
}
