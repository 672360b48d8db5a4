/*
 * Serializable push notification payload; it implements Serializable directly rather than
 * IBaseEntry, and only number is numeric.
 */
package com.obsafen.starsshoot.entity;

import java.io.Serializable;

public class PushNotification implements Serializable {
	public String title;
	public String typetag;
	public String updatetime;
	public String ids;
	public String thumbpath;
	public String content;
	public String status;
	public String userids;
	public String commonids;
	public int number;
	public String createtime;
	
}
