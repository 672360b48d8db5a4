package com.obsafen.starsshoot.entity;

//"作品草稿"
public class DraftShow implements IBaseEntry{
	
	public String address;//"  活动地址"
	public String title;//"    活动标题
	/**
	 * This is a long, whereas hot in ActivityInfo is an int.
	 */
	public long hot;//"      热度"
	public String operate;//"  创建草稿或者发布的时间"
	public String logopath;//"活动logo"
	public String weibo;//"    微博"
	public int fund;//"       经费"
	public String posterpath;//""   海报地址"
	public String endtime;//"   结束时间"
	public String starttime;//" 开始时间"
	public String website;//"  网址"
	public int status;//"      状态：草稿(创建活动),发布(审批管理),暂停(审批管理),进行中(审批管理),已结束(创建活动)"
	public String ids;//"       活动主键"
	public String draftjoinnerids;//"报名作品"
	public String userids;//"    用户主键"
	public String collaborators;//" 承办单位"
	public String email;//"      邮箱"
	public String explanation;//"活动说明"
	public String weixin;//"     微信公众号"
	public String typename;//"   活动类型"
	public String organizers;//" 主办单位"
	/**
	 * Per its note, this is an activity code held as a string. In ActivityInfo, number is an int
	 * quota.
	 */
	public String number;//"     活动编号"
	public String platforms;//" 发布平台"
	public String createtime;//" 创建时间"
	public String contact;//"    联系方式"

}
