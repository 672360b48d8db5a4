/*
 * Holds one activity record as plain public fields, with a toString for logging. It is
 * Serializable through IBaseEntry, and its nav list type, ArrayList, is Serializable too, so the
 * whole object can be written out at once.
 */
package com.obsafen.starsshoot.entity;

import java.util.ArrayList;

public class ActivityInfo implements IBaseEntry {

	public String endtime;// "结束时间"
	public String updatetime;// "更新时间"
	public String linkurl1;// "链接地址1"
	public String linkurl2;// "链接地址2"
	public String remark;// "活动说明"
	public String organizers;// "主办单位"
	public String logopath;// "活动图标"
	public String platforms;// "发布平台"
	public String contact;// "联系方式"
	public int version;// "版本"
	public String createtime;// "创建时间"
	public String title;// "标题"
	public String weixin;// "微信公众号"
	/**
	 * Coordinates are strings, so callers have to parse them before doing any maths.
	 */
	public String longitude;// "经度: -180～180"
	public int fund;// "经费"
	public String isonline;// "是否线上"
	public String starttime;// "开始时间"
	public String website;// "网址"
	public int status;// "状态：草稿(创建活动),发布(创建活动),暂停(审批管理),进行中(审批管理),已结束(创建活动)"
	public String ids;// "活动主键"
	public int number;// "活动名额"
	/**
	 * The only field with an initial value, so it is not null on a new instance until it is set to
	 * null.
	 */
	public String userids = "";
	public String collaborators;// "承办单位"
	public String email;// "邮箱"
	public String address;// "活动地址"
	public String operate;
	public int hot;// "热度"
	public String latitude;// "纬度:-90～90"
	public String weibo;// "微博"
	public String limitusernum;// "报名限制,-1：无,有效值：0~N"
	public String nickname;// "用户昵称"
	public int applusernum;// "已报名人数"
	public String avatar;
	
	public int counts; // 活动中新消息的数量

	public String typename;// "类型名"
	/**
	 * A string here, while applusernum is an int.
	 */
	public String currentusernum; // 报名人数
	public ArrayList<NavItem> nav; // 导航条
	public String awardurl; // 领票页的奖品说明网页

	/**
	 * Omits counts and awardurl; nav is printed through ArrayList's own toString, which calls each
	 * NavItem's toString.
	 */
	@Override
	public String toString() {
		return "ActivityInfo [endtime=" + endtime + ", updatetime=" + updatetime + ", linkurl1=" + linkurl1
				+ ", linkurl2=" + linkurl2 + ", remark=" + remark + ", organizers=" + organizers + ", logopath="
				+ logopath + ", platforms=" + platforms + ", contact=" + contact + ", version=" + version
				+ ", createtime=" + createtime + ", title=" + title + ", weixin=" + weixin + ", longitude=" + longitude
				+ ", fund=" + fund + ", isonline=" + isonline + ", starttime=" + starttime + ", website=" + website
				+ ", status=" + status + ", ids=" + ids + ", number=" + number + ", userids=" + userids
				+ ", collaborators=" + collaborators + ", email=" + email + ", address=" + address + ", operate="
				+ operate + ", hot=" + hot + ", latitude=" + latitude + ", weibo=" + weibo + ", limitusernum="
				+ limitusernum + ", nickname=" + nickname + ", applusernum=" + applusernum + ", avatar=" + avatar
				+ ", currentusernum=" + currentusernum + ", typename=" + typename + ", navs=" + nav + "]";
	}

}
