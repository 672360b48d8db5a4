/*
 * Serializable recommended-user entry with a fixed serialVersionUID, so the stream version does
 * not change when the class's members change.
 */
package com.obsafen.starsshoot.entity;

public class Recommend implements IBaseEntry {
	
	private static final long serialVersionUID = 1L;

	public String username;
	
	public String recommendstatus;
	
	public String sex;
	
	public String userinfoids;
	
	public String ids;
	
	public String nickname;
	
	public String avatar;
	
	public boolean isauthen;
	
	public String signname;
	
	

}
