/*
 * Collects app-wide codes: push message types, chat message kinds, friend sort modes and states,
 * fixed conversation IDs, and map and SMS settings. Other classes compare against these plain
 * literals, and MapSelectActivity passes COOR_TYPE to its location client. Numbers repeat across
 * groups, so a code only has meaning together with the group it was read from.
 */
package com.obsafen.starsshoot.common;

public class Constant {

	/**
	 * 极光推送相关消息体
	 */
	public static final int PUSH_SETTING_RED = 30000;//设置红点

	public static final int PUSH_ACTIVITY_FLOWERS = 4000;//活动-送了花
	public static final int PUSH_ACTIVITY_REVIEW = 5000;//活动-评论了我
	/**
	 * Activity codes run from 3000 to 3009 in steps of one, so PUSH_ACTIVITY_n equals 3000 + n;
	 * 4000 and 5000 above are separate activity codes.
	 */
	public static final int PUSH_ACTIVITY_0 = 3000;//活动-停止报名
	public static final int PUSH_ACTIVITY_1 = 3001;//活动-发布成功
	public static final int PUSH_ACTIVITY_2 = 3002;//活动-报名用户审核
	public static final int PUSH_ACTIVITY_3 = 3003;//活动-您已被接受成为明星
	public static final int PUSH_ACTIVITY_4 = 3004;//活动-您已被取消
	public static final int PUSH_ACTIVITY_5 = 3005;//活动-付费用户报名回复
	public static final int PUSH_ACTIVITY_6 = 3006;//活动-发起者取消活动
	public static final int PUSH_ACTIVITY_7 = 3007;//活动-结束扣费
	public static final int PUSH_ACTIVITY_8 = 3008;//活动-观众转明星(被邀请)
	public static final int PUSH_ACTIVITY_9 = 3009;//活动-参与者计费小于5分钟
	public static final int PUSH_OFFICIAL_EVENTS = 6000;//官方-活动私信
	public static final int PUSH_VIDEO_PRAISE = 2000;//视频-赞
	public static final int PUSH_VIDEO_FORWAR = 2002;//转发
	public static final int PUSH_VIDEO_REVIEW = 2001;//视频-评论
	public static final int PUSH_VIDEO_ILLEGAL = 7000;//视频-侵权下架
	public static final int PUSH_CERTIFIED_BY = 4001;//被认证的明星
	public static final int PUSH_CERTIFICATION_NOT_PASS = 4002;//未通过认证
	/**
	 * Friend request codes 1000 to 1002 form one group, while deletion uses the separate code
	 * 8000.
	 */
	public static final int PUSH_ADD_FRIEND = 1000;//新好友
	public static final int PUSH_ADD_FRIEND_DELETE = 8000;//删除好友
	public static final int PUSH_ADD_FRIEND_OK = 1001;//好友同意
	public static final int PUSH_ADD_FRIEND_NO = 1002;//好友拒绝
	public static final int PUSH_SET_ALIAS = 99999;//JPush设置别名

	/**
	 * These two share 9001 and 9000 with LOG_CONFLICT and LOG_OUT below, so the two pairs cannot
	 * be told apart by value alone.
	 */
	public static final int PUSH_HOME_PRISE = 9001;//首页私信赞
	public static final int PUSH_HOME_LIKE = 9000;//首页私信关注


	public static final boolean RECONNECT_STATE_SUCCESS = true;
	public static final boolean RECONNECT_STATE_FAIL = false;

    //切换主页面角标
    public static final int SWITCH_MAIN_TAB = 1;

	// 验证短信的APPKey
	public static final String SMS_APP_KEY= "YOUR_SMS_APP_KEY";
	// 验证短信的AppSecret
	public static final String SMS_APP_SECRET= "YOUR_SMS_APP_SECRET";
	/**
	 * Country calling code without a leading plus sign, kept as a string.
	 */
	public static final String COUNTRY_CODE = "86";

	public static final int FAIL = -1;

	public static final int LOG_CONFLICT = 9001;
	public static final int LOG_OUT = 9000;
	public static final int GALLERY_SWITCH_TIME = 3000;

	//友情用户
	public static final String ADDFRIEND = "111111111111111111111111111111111";
	//系统通知
	public static final String SYSTEM_NOTIFICATION = "029bb9287a464973a80ffc0988a95028";
	//星探助手
	public static final String STARTS_ASSISTANT = "98dd2ed89a734480a8b47065c5482f2b";
	//新的朋友
	public static final String NEWS_FRIEND = "000000000000000000000000000000000";
    // 首次登陆
    public static final String ISFIRSTLOGIN="isfirstlogin";

	//从本地相册图片解码成功
	public static final int DECODE_QR_IMAGE_SUCCESS = 0x23;

	//文本消息
	public static final int MSG_TEXT = 1;
	//图片消息
	public static final int MSG_Image = 2;
	//发送语音
	public static final int MSG_Voice = 3;
	//发送地图
	public static final int MSG_Location = 4;
	//发送动画
	public static final int MSG_Gif = 5;
	//申请动态
	public static final int MSG_ApplyDynamic = 6;

	public static final String MSG_Type_Chat = "chat";
	public static final String MSG_Type_No = "normal";

	/**
	 * Passed to LocationClientOption.setCoorType in MapSelectActivity, so the latitude and
	 * longitude that the activity returns are in this coordinate system.
	 */
	public static final String COOR_TYPE = "gcj02";//百度地图坐标类型

	//好友排序
	public static final int FRIEND_SORT_NEARBY = 4006;
	/**
	 * Friend sort codes run from 4001 to 4007 and overlap the certification push codes 4001 and
	 * 4002.
	 */
	public static final int FRIEND_SORT_POPULARITY= 4004;
	public static final int FRIEND_SORT_STARTS= 4003;
	public static final int FRIEND_SORT_FANS= 4002;
	public static final int FRIEND_SORT_ATTENTION= 4001;
	public static final int FRIEND_SORT_AGENCY= 4005;
	public static final int FRIEND_NEARBY_FRIEND= 4007;

	public static final int FRIEND_NO= 4;
	public static final int FRIEND_OK= 3;

	// 删除好有
	public static final int FRIEND_DELETE=0;

	/**
	 * A negative code, like FAIL above, so it cannot collide with the positive push and sort
	 * codes.
	 */
	public static final int INVALID_FILE = -1011;
}
