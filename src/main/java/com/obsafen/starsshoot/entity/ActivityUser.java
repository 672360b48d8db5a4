package com.obsafen.starsshoot.entity;

import java.util.Date;

/**
 * Links one user to one activity. Its timestamps are Date objects, unlike the string times in
 * ActivityInfo.
 */
public class ActivityUser implements IBaseEntry {

	public String userids;// "用户主键"
	public Date createtime;// "创建时间"
	public String actids;// "活动主键"
	public String nickname;// "用户昵称"
	public Date updatetime;// "更新时间"
	public int status;// "状态：是否报名"
	public String ids;// "活动用户主键"
	public String avatar;

}
