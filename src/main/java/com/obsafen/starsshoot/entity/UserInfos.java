/*
 * Account record whose userinfoids field holds a whole UserInfo object, not an id.
 */
package com.obsafen.starsshoot.entity;

public class UserInfos {
	
	public UserInfo userinfoids;
	public String status;
	public String createtime;
	public String platform;
	public String ids;
	public String username;

}
