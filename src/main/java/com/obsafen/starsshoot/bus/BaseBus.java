/*
 * Wraps the app's backend calls. Each public method runs one request in a background task: it
 * builds an ApiClient with form parameters and a URLs target, reads the JSON reply, and posts a
 * single Message to the caller's Handler. In most methods a "result" of OK ("101") sets what to
 * the operation's constant and obj to the parsed payload. Any other outcome sets what to ERROR and
 * obj to the server's tag text, or to the raw body when parsing failed early. Many calls show a
 * CustomProgressDialog that is dismissed just before the Message is sent. login, register and the
 * profile calls also write the session into CacheUtil, name the per-user database and preference
 * file, and start MsfService; logout and exit take that state down again.
 */
package com.obsafen.starsshoot.bus;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.ActivityUser;
import com.obsafen.starsshoot.entity.Avater;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.entity.Flowersnum;
import com.obsafen.starsshoot.entity.FriendRequest;
import com.obsafen.starsshoot.entity.GameInfo;
import com.obsafen.starsshoot.entity.GamesCarousel;
import com.obsafen.starsshoot.entity.Joinner;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.NavItem;
import com.obsafen.starsshoot.entity.PushNotification;
import com.obsafen.starsshoot.entity.RankType;
import com.obsafen.starsshoot.entity.RecommendList;
import com.obsafen.starsshoot.entity.SystemUser;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.service.MsfService;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.ui.start.GuideActivity;
import com.obsafen.starsshoot.utils.CharacterParser;
import com.obsafen.starsshoot.utils.CommonUtils;
import com.obsafen.starsshoot.utils.HttpUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;

/**
 * 描述：BaseBus: 接口访问业务基类
 */
/**
 *基础service
 *
 */
public class BaseBus {



	// 请求方式成功
	public static final String OK = "101";
	// 请求方式出现错误
	public static final String ERRORS = "100";

    /**
     * The failure code that the request methods post. A Message from obtainMessage also starts
     * with what 0, so a Message whose what is never assigned reads as ERROR too.
     */
    public static final int ERROR=0;
	// 注册
	public static final int REGUSER = 1;
	// 登陆
	public static final int LOGIN = 2;
	// 获取完整用户资料
	public static final int USERINFO = 3;
	// 头像更改
	public static final int AVATAR = 4;
	// 用户数据更新
	public static final int SETUSERINFO = 5;
	// 信息不完善
	public static final int NOUSERINFO = 6;
	// 登陆信息
	public static final int LOGININFO = 7;
	// 用户搜索结果
	public static final int SEARCHUSERINFO = 8;
	// 加好友关注和取消
	public static final int ADDFRIEND = 9;

	/**
	 * Posted by requestFriend; obj is the List<FriendRequest> parsed from page.list.
	 */
	public static final int REQUESTFRIEND = 16;

	/**
	 * Posted by replyRequest with arg1 set to the caller's row position and arg2 to the state that
	 * was sent, so the caller can update that row from the Message alone.
	 */
	public static final int REPLYREQUEST = 17;

	// 好友列表展示
	public static final int MYFRIENDS = 18;

	/**
	 * Posted by UploadVideo after the update_my_home_video event has been posted on EventBus; obj
	 * is the server tag.
	 */
	public static final int VIDEOADD = 19;

	/**
	 * Posted by getAllVideo with a List<VideoInfo> parsed from page.list.
	 */
	public static final int SQUARELISTPAGE = 20;

	/**
	 * Posted by addVideoPraise; obj is the server tag.
	 */
	public static final int VIDEOPRAISE = 21;

	/**
	 * Posted by addVideoComment; obj is the server tag.
	 */
	public static final int VIDEOCOMMENT = 22;

	/**
	 * Posted by getAllVideoComment with a List<VideoComment> parsed from page.list.
	 */
	public static final int VIDEOCOMMENTLIST = 23;

	/**
	 * Posted by getMyAllVideo, and also by getAllFriendVideo, which writes the literal 24. A
	 * handler gets the same what from both methods.
	 */
	public static final int MYVIDEOLIST = 24;

	public static final int ALLFRIENDVIDEO = 25;

	/**
	 * Posted by getflowers; obj is the entity field left as a raw string, not a parsed object.
	 */
	public static final int GETFLOWERS = 276;

	/**
	 * Posted by getHotVideoList with a List<VideoInfo> parsed from page.list.
	 */
	public static final int GETHOTVIDEOLIST = 48;

	/**
	 * Posted by getAllHomeVideoList as the literal 49, with arg1 marking the svtype as 1 or 2.
	 */
	public static final int GETALLVIDEOLIST = 49;

	/**
	 * Posted by VideoForward, and as the literal 50 by ForwardVideo, although the two methods call
	 * different endpoints.
	 */
	public static final int VIDEOFORWARD = 50;
	// 得到最新视频
	public static final int GETSQUAREFRIENDVIDEO = 51;
	// 得到关注列表
	public static final int GETATTENTIONLIST = 52;
	// 我发布的招募
	public static final int RELEASEACTIVITY = 53;
	// 我发起的招募活动列表
	public static final int MYRELEASEACTIVITYLIST = 54;
	// 好友招募列表
	public static final int FRIENDACTIVITYLIST = 55;
	// 公共招募列表
	public static final int PUBLICACTIVITYLIST = 56;
	// 我参与的招募活动
	public static final int MYPARTICIPATEACTIVITYLIST = 57;
	// 更改活动状态
	public static final int UPDATEACITIVTY = 64;
	// 得到我报名审核的活动集
	public static final int GETACTIVITYPARTNERLIST = 65;

	/**
	 * Posted by getPrivaceDynamic as the literal 151 with a List<UserInfo> built field by field.
	 */
	public static final int DYNAMICPRIVACE = 151;

	/**
	 * Posted by getPrivateDynamic with a List<UserInfo> built field by field from page.list.
	 */
	public static final int DYNAMICPRIVATE = 150;

	/**
	 * Posted by getFriendDynamic; the payload has the same shape as DYNAMICPRIVATE.
	 */
	public static final int DYNAMICFRIEND = 149;
	// 获取发布是否公开设置
	public static final int PUBLICDYNAMIC = 148;

	/**
	 * Posted by showSelectResult with a List<UserInfo> read from the top-level list rather than
	 * from a page.
	 */
	public static final int GETSELECTRESULT = 147;
	// 获得喜欢该视频的好友
	public static final int GETLIKEPEOPLE = 146;

	/**
	 * Posted by addAppleFriendPurview; arg1 echoes the status that was sent.
	 */
	public static final int ADDAPPLY = 145;

	/**
	 * Posted by both UploadTalkVideo overloads; obj is the server tag.
	 */
	public static final int ADDTALKVIDEO = 144;
	// 拍摄图片就传达一张
	public static final int JSONADDIMAGE = 132;
	// 添加文字发起动态
	public static final int JSONADDWORD = 133;
	// 得到动态主页
	public static final int DYNAMICMAIN = 134;
	// 封面图
	public static final int UPLOADBGWALL = 135;
	// 图片集合http和URI转换
	public static final int GALLERY_SWITCH = 119;
	// 得到禁言用户集合
	public static final int GETALLUSERLIST = 131;
	// 申请加入禁言
	public static final int JOINNERADD = 130;
	// 检验token
	public static final int CHECKTOKEN = 129;
	// 上传通讯录加注册用户
	public static final int UPLOADCONTACTSFRI = 128;
	// 添加关注或者取消关注返回集合对象
	public static final int ADDENTION = 34;
	// 关注我的用户集合
	public static final int GETFANSLIST = 38;
	// 我关注的人发布的动态列表
	public static final int DYNAMICTRANSLATE = 257;

	/**
	 * Posted by setVideoPlayNum; obj is the server tag.
	 */
	public static final int VIDEOSETPLAYNUM = 36;

	/**
	 * Posted by getVideoExtar with one VideoInfo parsed from entity.
	 */
	public static final int GETVIDEOEXTRA = 37;

	/**
	 * Posted by getMyHomePraise with a List<UserInfo> parsed from page.list.
	 */
	public static final int GETMYHOMELIKELIST = 41;
	// 得到赞扩展
	public static final int HOMELIKE = 40;
	// 获得某个用户的主页
	public static final int GETUSERHOME = 39;
	// 好友总用户
	public static final int FRIENDALLFRIEND = 32;
	// 得到一个人的视频标签
	public static final int GETVIDEOTAG = 33;
	// 获得粉丝
	public static final int GETADDENTIONLIST = 35;
	// 轮播图列表
	public static final int GAMECAROUSELLIST = 114;
	// 赛事类型
	public static final int GAMETYPELIST = 115;

	// 找回密码
	public static final int FORGETPASSWORD = 104;

	/**
	 * Posted by searchDraft with a List<DraftShow> read from the top-level list.
	 */
	public static final int SEARCHDRAFT = 105;
	// 密码修改
	public static final int PASSWORDCHANGE = 103;
	// 获取我的草稿和已选择的视频
	public static final int GETMYDRAFTSELECTION = 102;
	// 发出申请招募请求
	public static final int APPLYTOJOINACTIVITY = 67;
	// 同意或者拒绝用户申请参加活动
	public static final int CONSENTAPPLICATIONACTIVITY = 66;
	// 根据id获得参加活动的用户列表
	public static final int JOINNERLIST = 85;
	// 获取比赛详细信息
	public static final int GETACTIVITYINFO = 68;

	/**
	 * Posted by reportActivity; obj is the server tag.
	 */
	public static final int REPORTACTIVITY = 69;

	/**
	 * Posted by deleteMyVideo after the delete_video_refersh event has been posted.
	 */
	public static final int DELETEMYVIDEO = 70;
	// 精彩推荐列表
	public static final int JSONRECOMMEND = 73;

	/**
	 * Posted by searchAll. The element type of obj follows the type argument: 0 gives VideoInfo, 1
	 * gives UserInfo, 2 gives ActivityInfo, and any other type gives null.
	 */
	public static final int SEARCHALL = 71;

	/**
	 * Posted by uploadHomeBg; obj is the entity string returned for the uploaded image.
	 */
	public static final int UPLOADHOEMBG = 72;
	// 大咖评级表
	public static final int JSONRANK = 86;
	// 发表意见
	public static final int FEEDBACK = 82;
	// 草稿箱的视频列表
	public static final int JSONMYDRAFTLIST = 96;
	// 草稿箱的视频列表--鲜花排行榜版
	public static final int JSONMYDRAFFLOWERSTLIST = 97;
	// 在视频投票页面
	public static final int JSONJOINBYVIDEO = 98;
	// 新草稿箱选视频
	public static final int DRAFTSEARCHUSER = 99;

	/**
	 * Posted by getUserRank; obj is the entity field left as a string.
	 */
	public static final int GETUSERRANK = 100;

	/**
	 * Posted by getViListPage with a List<UserInfo> parsed from page.list.
	 */
	public static final int VILISTPAGER = 136;

	/**
	 * Posted by getJoinnerResultPage with arg1 holding page.totalPage.
	 */
	public static final int JOINNERRESULTPAGE = 101;
	// 加入锁定删除用户
	public static final int JSONISJOINAUTHEN = 87;
	// 点赞数最多的人
	public static final int JSONFLOWERSNUMBER = 88;
	// 对视频投票
	public static final int JSONSENDFLOWERS = 89;
	// 鲜花视频列表搜索
	public static final int DRAFTHOMECOMMENT = 113;
	// 鲜花视频列表搜索--显示全部视频
	public static final int DRAFTHOMECOMMENTLIST = 112;
	// 我的视频展示接口
	public static final int JSONMYLISTPAGE = 83;
	// 获取主页展示分类列表接口 JSONLISTRANKTYPE
	public static final int JSONLISTRANKTYPE = 84;
	/**
	 * Posted by getNearlyMore with a List<UserInfo> read from the top-level list.
	 */
	public static final int JSONNEARLYMORE = 81;
	// 百灵鸟首页--更多
	public static final int JSONRECOMMENDMORE = 80;

	/**
	 * Posted by deleteSpaceHomeGallery; obj is the server tag.
	 */
	public static final int DELETESPACEGARRERY = 137;

	/**
	 * Posted by deleteNotifiCation; obj is the server tag.
	 */
	public static final int DELETEPUSHNOTIFICATION = 121;

	/**
	 * Posted by getNotificationCenter; arg1 carries page.totalPage.
	 */
	public static final int GETPUSHNOTIFICATION = 120;

	/**
	 * Posted by updatePermMge. obj is the raw response body, because that method never reads tag.
	 */
	public static final int UPDATEPERMISSION = 256;

	/**
	 * Posted by getAlipayOrder as the literal 117; obj is the entity string.
	 */
	public static final int GETALIPAYORDER = 117;

	public static final int SDK_PAY_FLAG = 118;

	/**
	 * Posted by getActivityNearlyMore with a List<ActivityInfo> read from the top-level list.
	 */
	public static final int GETACTIVITYNEARLYMORE = 116;

	/**
	 * Posted by RubShoulders with a List<UserInfo> parsed from page.list.
	 */
	public static final int CAJIANDATA = 258;
	// 鲜花排行
	public static final int HOTNUMS = 259;
	// 推荐排行--送星星
	public static final int SENTSTAR = 260;
	// 周星榜
	public static final int SQUAREHOTNUMS = 261;
	// 得到16条数据
	public static final int SQUAREHOTNUMSVIEWPAGER = 262;
	// 点击广场中的请关注跳转到明抖秀验证
	public static final int MEISHIHUI = 263;

	/**
	 * Posted by submitActivity whenever the body parses, whatever its result field says; obj is
	 * the tag.
	 */
	public static final int SUBMITACTIVITY = 264;
	/**
	 * Posted by taketicket whenever the body parses; obj is the entity string, and result is not
	 * checked.
	 */
	public static final int TAKETICKET = 279;
	// 我报名的活动实体
	public static final int IFTICKET = 277;
	// 得到活动参与扩展
	public static final int IFENROLL = 278;
	// 非邀请码权限
	public static final int UPLOADCERTIFICATION = 265;

	/**
	 * Posted by getPermMge as the literal 152 with a List<UserInfo> parsed from page.list.
	 */
	public static final int PERMISSION = 152;
	// 点赞state为0表示取消点赞
	public static final int VIDEOLIKESTATUS = 153;

	// 在公众号中直接上手机搜索比赛列表
	public static final int SEARCHMATCH = 280;

	/**
	 * Posted by getPrivateApplyList with a List<UserInfo> read from the top-level list.
	 */
	public static final int PRIVATEAPPLY = 281;

	public static final int SHENMUGETSUC = 272;
	// 我的冠军--最多鲜花排行榜
	public static final int MATCHBANGDAN = 273;
	// 我的冠军之月鲜花排行榜
	public static final int MATCHCHU = 274;

	/**
	 * Posted by sentflowers with the Flowers object parsed from entity.
	 */
	public static final int SENTFLOWERS = 275;
	/**
	 * Posted by getCompereMatchInfo as the literal 289 with a List<NavItem>.
	 */
	public static final int COMPEREINFO = 289;
	
	/**
	 * Posted by getLaunch with one ActivityInfo parsed from entity.
	 */
	public static final int LAUNCHURL = 288;

	/**
	 * The one shared instance. It is volatile so that the double-checked creation in getInstance
	 * hands other threads a fully constructed object.
	 */
	private static volatile BaseBus instance = null;

	// 单例模式
	public static BaseBus getInstance() {

		// The unsynchronized check keeps later calls lock-free. The second check inside the lock
		// stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (BaseBus.class) {
				if (instance == null) {
					instance = new BaseBus();
				}
			}
		}
		return instance;
	}

	/**
	 * Holds the dialog of a user-started login. Because it is a field of the singleton, every
	 * login call shares it: a second manual login started before the first finishes replaces the
	 * reference that the first task later checks and dismisses.
	 */
	CustomProgressDialog progressDialogs = null;

	/**
	 * 推出登陆
	 **/
	public void logout(Context activity) {
		// Tears the session down in this order: stop push delivery, clear only the saved password,
		// stop MsfService, close the per-user database, clear notifications, open GuideActivity,
		// then call AppContext.exit. Clearing only pwd keeps the rest of the cached LoginInfo, so
		// the username is still there afterwards.
		JPushInterface.stopPush(activity);
		
		LoginInfo loginInfo = CacheUtil.getInstance().getLoginInfo();
		if (loginInfo != null) { // 没登录过（如找回密码后）时没有保存的登录
			loginInfo.pwd = null;
			CacheUtil.getInstance().setLoginInfo(loginInfo);
		}
		activity.stopService(new Intent(activity, MsfService.class));
		// 关闭数据库链接
		DBHelper.getInstance().close();
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(activity.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Intent intent = new Intent(activity, GuideActivity.class);
		// Starting an Activity from a Context that may not be an Activity needs NEW_TASK. The
		// guide screen is requested before AppContext.exit() runs on the next line.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		AppContext.getInstance().exit();
	}

	/**
	 * 彻底退出软件系统
	 * 
	 * @param activity
	 */
	public void exit(Context activity) {
		// Same teardown as logout, except that it neither clears the stored password nor opens the
		// guide screen. The cached login, password included, stays in place for the next start.
		// The notification service is taken from AppContext rather than from the passed Context.
		JPushInterface.stopPush(activity);
		activity.stopService(new Intent(activity, MsfService.class));
		// 关闭数据库链接
		DBHelper.getInstance().close();
		NotificationManager nm = (NotificationManager) AppContext
				.getInstance().getSystemService(
						AppContext.getInstance().NOTIFICATION_SERVICE);
		nm.cancelAll();
		AppContext.getInstance().exit();
	}

	/***
	 * 登陆
	 * 
	 * @param handler
	 * @param userName
	 * @param psw
	 */
	public void login(final Context activity, final Handler handler,
			final String userName, final String psw, final boolean isAuto) {
		// Only a user-started login (isAuto false) shows the blocking dialog. An automatic login
		// runs silently, which is why every dismissal below repeats the isAuto check.
		if (!isAuto) {
			progressDialogs = UIUtils
					.progressDialog(activity, "正在登录中....");
		}
		// With no network the task is never created and the handler receives no Message at all.
		// The only reaction is CommonUtils.setNetworkMethod(activity), after any dialog has been
		// dismissed.
		if (!CommonUtils.isNetWorkConnected(activity)) {
			if (!isAuto && progressDialogs != null
					&& progressDialogs.isShowing()) {
				progressDialogs.dismiss();
			}
			CommonUtils.setNetworkMethod(activity);
		} else {
			AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Message doInBackground(String... params) {
					// The longitude and latitude fields are sent empty; the device id comes from
					// AppContext.IEMI.
					ApiClient apiClient = new ApiClient().target(URLs.JSONLOGIN)
							.addParam("username", userName)
							.addParam("password", psw).addParam("longitude", "")
							.addParam("latitude", "")
							.addParam("iemi", AppContext.IEMI);
					String result = apiClient.getResponse();
					Message msg = handler.obtainMessage();
					// tag starts as the raw body, so a parse failure before the server's tag is
					// read still hands the handler some text.
					String tag = result;
					try {
						JSONObject jso = JSON.parseObject(result);
						String ok = jso.getString("result");
						tag = jso.getString("tag");
						if (ok.equals(OK)) {
							// The chat-service login starts as soon as result is OK, before the
							// entity is parsed. Its onSuccess opens the main screen on its own,
							// whatever what value the handler later receives. Its progress and
							// error callbacks do nothing.
							EMChatManager.getInstance().login(userName,
									psw, new EMCallBack() {// 回调
										@Override
										public void onSuccess() {
											UIhelper.showMain(activity);
										}

										@Override
										public void onProgress(int progress,
												String status) {
										}

										@Override
										public void onError(int code,
												String message) {
										}
									});
							LoginInfo entity = JSON.parseObject(
									jso.getString("entity"), LoginInfo.class);
							// The password that was typed in is stored on the entity before
							// caching, so the cached LoginInfo holds it until logout nulls it
							// again.
							entity.pwd = psw;
							CacheUtil.getInstance().setLoginInfo(entity);
							CacheUtil.getInstance().setIds(entity.ids);
							CacheUtil.getInstance().setUserName(entity.username);
							// Per-user storage is named from ids: ids "a1" gives the database
							// "a1.db" and the preference file "a1". Both names are set before
							// MsfService is started on the next line.
							DBHelper.setDbName(entity.ids + ".db");
							SharePreferenceHelp.setSharePreferenceName(entity.ids);
							activity.startService(new Intent(activity, MsfService.class));
							// A missing userinfoids, or one with an empty nickname, yields
							// NOUSERINFO with no obj. Only a profile that has a nickname yields
							// LOGIN with the LoginInfo as obj.
							if (entity.userinfoids != null) {
								if (StringUtils
										.isEmpty(entity.userinfoids.nickname)) {
									msg.what = BaseBus.NOUSERINFO;
								} else {
									msg.what = BaseBus.LOGIN;
									msg.obj = entity;
								}
							} else {
								msg.what = BaseBus.NOUSERINFO;
							}
						} else {
							msg.obj = tag;
							msg.what = ERROR;
						}
					} catch (Exception e) {
						// Every throw in the try lands here. That includes a null or non-JSON
						// body, and a body without "result", where ok is null and ok.equals
						// throws. The error is logged and ERROR carries either the tag or the raw
						// body.
						Logger.e(e.toString());
						msg.what = ERROR;
						msg.obj = tag;
					}
					return msg;
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
				}

				@Override
				protected void onPostExecute(Message msg) {
					// The dialog is dismissed before the Message is delivered, so whatever the
					// handler shows is not covered by it.
					if (!isAuto && progressDialogs != null
							&& progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					handler.sendMessage(msg);
					super.onPostExecute(msg);
				}

				@Override
				protected void onCancelled() {
					// A cancelled task still dismisses the dialog but posts nothing to the
					// handler.
					if (!isAuto && progressDialogs != null
							&& progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					super.onCancelled();
				}
			};
			task.execute();
		}
	}

	/***
	 * 注册
	 * 
	 * @param handler
	 * @param username
	 * @param pwd
	 */
	public void register(final BaseActivity activity, final Handler handler,
			final String username, final String pwd, final String invitation) {
		// Registration does the same bookkeeping as login: cache, ids, username, database and
		// preference names. It does not start MsfService or the chat login. Success posts REGUSER
		// with the LoginInfo.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(
				activity, "正在注册中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// activity is a BaseActivity here rather than a plain Context because
				// getVersionCode() is sent with the request.
				ApiClient apiClient = new ApiClient().target(URLs.JSONREG)
						.addParam("username", username)
						.addParam("password", pwd)
						.addParam("invitation", invitation)
						.addParam("versioncode", activity.getVersionCode())
						.addParam("iemi", AppContext.IEMI);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					JSONObject jso = JSON.parseObject(result);
					String ok = jso.getString("result");
					tag = jso.getString("tag");
					if (ok.equals(OK)) {
						LoginInfo entity = JSON.parseObject(
								jso.getString("entity"), LoginInfo.class);
						// The password from the form is kept on the cached entity, as in login.
						entity.pwd = pwd;
						CacheUtil.getInstance().setLoginInfo(entity);
						CacheUtil.getInstance().setIds(entity.ids);
						CacheUtil.getInstance().setUserName(entity.username);
						DBHelper.setDbName(entity.ids + ".db");
						SharePreferenceHelp.setSharePreferenceName(entity.ids);
						msg.what = REGUSER;
						msg.obj = entity;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.what = ERROR;
					msg.obj = tag;
					Logger.e(e.getMessage());
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/***
	 * 得到登陆人的信息
	 * 
	 * @param handler
	 */
	public void getLoginInfo(final Context activity, final Handler handler) {
		// Refreshes the cached LoginInfo and ids from URLs.JSONINFO. No parameters are added to
		// this request.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(
				activity, "正在获取中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.JSONINFO);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					JSONObject jso = JSON.parseObject(result);
					String ok = jso.getString("result");
					tag = jso.getString("tag");
					if (ok.equals(OK)) {
						LoginInfo entity = JSON.parseObject(
								jso.getString("entity"), LoginInfo.class);
						// The server entity replaces the cached one without the old password being
						// copied across, so pwd on the cached record is whatever the entity held.
						CacheUtil.getInstance().setLoginInfo(entity);
						CacheUtil.getInstance().setIds(entity.ids);
						msg.what = LOGININFO;
						msg.obj = entity;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 头像上传管理<进度稍后>
	 * 
	 * @param activity
	 * @param imgPath
	 */
	public void avatar(final Context activity, final Handler handler,
			final String imgPath, final ProgressBar pb) {
		// Uploads the image at imgPath as the "avatar" file part. On success obj is the entity
		// string from the reply.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(
				activity, "头像上传中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				// The optional ProgressBar is shown here and hidden in onPostExecute; both places
				// accept a null pb.
				if (pb != null) {
					pb.setVisibility(View.VISIBLE);
				}
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {

				// imgPath must be non-null, because new File(null) throws before the try block
				// below is entered.
				ApiClient apiClient = new ApiClient().target(URLs.AVATAR)
						.addParam("avatar", new File(imgPath));
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					JSONObject jso = JSON.parseObject(result);
					String ok = jso.getString("result");
					tag = jso.getString("tag");
					if (ok.equals(OK)) {
						String entity = jso.getString("entity");
						msg.what = AVATAR;
						msg.obj = entity;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (pb != null && pb.getVisibility() == View.VISIBLE) {
					pb.setVisibility(View.GONE);
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/***
	 * 用户信息更新
	 * 
	 * @param handler
	 * @param userInfo
	 */
	public void UserInfoUpdate(final Context activity, final Handler handler,
			final UserInfo userInfo) {
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(
				activity, "正在保存中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {

				// Only non-empty fields are added, so an empty string never overwrites a stored
				// value. bgtag is sent when it is 0 or more, so any negative bgtag leaves the
				// field out of the request.
				RequestParams rParams = new RequestParams();
				if (!StringUtils.isEmpty(userInfo.nickname)) {
					rParams.add("nickname", userInfo.nickname);
				}
				if (!StringUtils.isEmpty(userInfo.sex)) {
					rParams.add("sex", userInfo.sex);
				}
				if (!StringUtils.isEmpty(userInfo.birthday)) {
					rParams.add("birthday", userInfo.birthday);
				}
				if (!StringUtils.isEmpty(userInfo.address)) {
					rParams.add("address", userInfo.address);
				}
				if (!StringUtils.isEmpty(userInfo.signname)) {
					rParams.add("signname", userInfo.signname);
				}
				if (!StringUtils.isEmpty(userInfo.idtype)) {
					rParams.add("idtype", userInfo.idtype);
				}
				if (!StringUtils.isEmpty(userInfo.idnumbers)) {
					rParams.add("idnumbers", userInfo.idnumbers);
				}
				if (!StringUtils.isEmpty(userInfo.addressinfo)) {
					rParams.add("addressinfo", userInfo.addressinfo);
				}
				if (!StringUtils.isEmpty(userInfo.mobile)) {
					rParams.add("mobile", userInfo.mobile);
				}
				if (!StringUtils.isEmpty(userInfo.names)) {
					rParams.add("names", userInfo.names);
				}
				if (!StringUtils.isEmpty(userInfo.avatar)) {
					rParams.add("avatar", userInfo.avatar);
				}

				if (!StringUtils.isEmpty(userInfo.bgpath)) {
					rParams.add("bgpath", userInfo.bgpath);
				}
				if (userInfo.bgtag >= 0) {
					rParams.add("bgtag", String.valueOf(userInfo.bgtag));
				}

				ApiClient apiClient = new ApiClient().target(URLs.INFOUPDATE)
						.addParam(rParams);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					JSONObject jso = JSON.parseObject(result);
					String ok = jso.getString("result");
					tag = jso.getString("tag");
					if (ok.equals(OK)) {
						LoginInfo entity = JSON.parseObject(
								jso.getString("entity"), LoginInfo.class);
						// The server's LoginInfo replaces the cache but takes over the cached
						// password. If no LoginInfo is cached, getLoginInfo() returns null here,
						// and the resulting NullPointerException turns this success into ERROR.
						entity.pwd = CacheUtil.getInstance().getLoginInfo().pwd;
						CacheUtil.getInstance().setLoginInfo(entity);
						CacheUtil.getInstance().setIds(entity.ids);
						// Success carries only the tag text; the new entity is kept in CacheUtil,
						// not in the Message.
						msg.obj = tag;
						msg.what = SETUSERINFO;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();

	}

	/**
	 * 搜索用户
	 * 
	 * @param handler
	 * @param nickname
	 */
	public void SearchUser(final Context activity, final Handler handler,
			final int num, final int size, final String nickname) {
		// Searches users by nickname, one page at a time. num and size are sent as given, and
		// success posts SEARCHUSERINFO with page.list parsed into UserInfo.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(
				activity, "搜索中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("num", num)
						.addParam("size", size).addParam("nickname", nickname)
						.target(URLs.SEARCHPAGE);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					JSONObject jso = JSON.parseObject(result);
					String ok = jso.getString("result");
					String resultList = jso.getString("page");
					// page is parsed before tag is read. A malformed page therefore throws with
					// tag still holding the raw body, and that body is what the handler receives.
					JSONObject resultLists = JSON.parseObject(resultList);
					tag = jso.getString("tag");
					if (ok.equals(OK)) {
						List<UserInfo> collection = JSONObject.parseArray(
								resultLists.getString("list"), UserInfo.class);
						msg.what = SEARCHUSERINFO;
						msg.obj = collection;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	

	
	/**
	 * 添加好友到服务器
	 * @param context 
	 * @param handler 
	 * @param oids 
	 * @param position 
	 */
	public void addFriend(final Context context,final Handler handler,final String oids,final int position){
		// Sends oids to URLs.ADDFRIEND. On success arg1 echoes position, so the caller knows which
		// row the reply belongs to, and obj holds the server tag.
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "请求正在发送中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("oids", oids)
				                               .target(URLs.ADDFRIEND);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						msg.what=ADDFRIEND;
						msg.obj=tag;
						msg.arg1=position;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到所有好友请求
	 * @param context
	 * @param handler
	 * @param num
	 * @param size
	 */
	public void requestFriend(final Context context,final Handler handler,final int num,final int size){
		// Fetches one page of incoming friend requests. As in SearchUser, page is parsed before
		// tag, so a malformed page reports the raw body.
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "正在查询中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("num", num)
						.addParam("size", size)
						                                              .target(URLs.REQUESTFRIEND);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					String page=object.getString("page");
					JSONObject objectpage=JSON.parseObject(page);
					tag=object.getString("tag");
					if (result.equals(OK)) {
						 List<FriendRequest> friendRequests=JSONObject.parseArray(objectpage.getString("list"), FriendRequest.class);
						 msg.what=REQUESTFRIEND;
						 msg.obj=friendRequests;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 对请求进行回复
	 * @param context
	 * @param handler
	 * @param oids
	 * @param state
	 * @param position 
	 */
	public void replyRequest(final Context context,final Handler handler,final String oids,final int state, final int position){
		// Answers one friend request: oids names it and state is the answer sent. arg1 and arg2
		// echo position and state on success.
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "请求处理中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("oids", oids)
						.addParam("state", state)
						                                              .target(URLs.REPLYREQUEST);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						 msg.arg1=position;
						 msg.arg2=state;
						 msg.obj=tag;
						 msg.what=REPLYREQUEST;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到所有好友列表
	 * @param context 
	 * @param handler 
	 */
	public void myFriends(final Context context,final Handler handler){
		// Runs without a dialog. It fetches the whole friend list from the top-level list (no
		// paging), puts three fixed system entries in front, and replaces the local contacts table
		// with the result.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().target(URLs.MYFRIENDS);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						 List<Contacts> contacts=JSON.parseArray(object.getString("list"), Contacts.class);
						 // Each add(0, …) pushes the earlier entries to the right, so the final
						 // head order is AddFriend, NewsFriend, XinPaiZhuShou. For example, a
						 // server list [f1, f2] becomes [AddFriend, NewsFriend, XinPaiZhuShou, f1,
						 // f2].
						 contacts.add(0, SystemUser.getXinPaiZhuShou());
						 contacts.add(0, SystemUser.getNewsFriend());
						 contacts.add(0, SystemUser.getAddFriend());
						 //存到本地数据库
						 DBHelper.getInstance().deleteAllContacts();
						 DBHelper.getInstance().insterContactsAll(contacts);
						 msg.obj=contacts;
						 msg.what=MYFRIENDS;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 视频上传接口
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param content
	 * @param showvideo
	 * @param videothumb
	 */
	public void UploadVideo(final Context context,final Handler handler,final String typetag,final String content,final String showvideo,final String videothumb){
		// Uploads a video file and its thumbnail as multipart parts, together with typetag and
		// content. Upload progress from ApiClient's listener becomes a percentage shown in the
		// dialog.
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "视频发发布中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				// msg is final so that the listener's onFailure can write into the same Message
				// that doInBackground later returns.
				final Message msg=handler.obtainMessage();
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						 .addParam("content", content)
						 .addParam("videothumb", new File(videothumb))
						 .addParam("showvideo", new File(showvideo))
						 .target(URLs.VIDEOADD);
				model.setOnDownLoader(new ApiClient.onDownLoader() {
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onSuccess(File file) {
						
					}
					
					@Override
					public void onProgres(int currentSize, int totalSize) {
						// Integer percentage: 3,000,000 of 12,000,000 bytes gives 0.25 × 100 = 25.
						// Multiplying by 1.0 makes the division floating-point, so a totalSize of
						// 0 gives NaN or Infinity instead of an exception, and the cast turns
						// those into 0 or Integer.MAX_VALUE.
						Integer[] values={(int) (currentSize*1.0/totalSize*100)};
						publishProgress(values);
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFailure(int errorNo, Header[] headers,
							Throwable t, File file) {

						msg.obj="上传失败,请重试";
						msg.what=ERROR;
					}
					
					@Override
					public void onCancel() {
						
					}
				});
				String response=model.getResponse();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						// The refresh event is posted from doInBackground, before the handler's
						// Message is sent in onPostExecute.
						EventBus.getDefault().post(new PostedEvent().putEvent("update_my_home_video"));
						 msg.obj=tag;
						 msg.what=VIDEOADD;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				// Called for each publishProgress; the dialog text is replaced with the latest
				// percentage.
				progressDialog.setMessage("已经上传:"+values[0]);
				Logger.d("上传速度"+values[0]);
				super.onProgressUpdate(values);
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到所有视频
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param sort
	 * @param num
	 * @param size
	 */
	public void getAllVideo(final Context context,final Handler handler,final String typetag,final String sort,final String num,final String size){
		// No dialog. num and size arrive as strings here, unlike the int paging in other methods.
		// Success posts SQUARELISTPAGE with page.list parsed into VideoInfo.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("sort", sort)
						                                              .addParam("num", num)
						                                              .addParam("size", size)
						                                              .target(URLs.SQUARELISTPAGE);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals(OK)) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 msg.what=SQUARELISTPAGE;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 视频点赞
	 * @param context
	 * @param handler
	 * @param svids
	 */
	public void addVideoPraise(final Context context,final Handler handler,final String svids){
		// Likes the video svids behind a short dialog; success posts VIDEOPRAISE with the tag.
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "点赞....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("svids", svids)
						                                                         .target(URLs.VIDEOPRAISE);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						 msg.what=VIDEOPRAISE;
						 msg.obj=tag;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 对视频的评论
	 * @param context
	 * @param handler
	 * @param svids
	 * @param content
	 */
	public void addVideoComment(final Context context,final Handler handler,final String svids,final String content){
		// Posts a comment on video svids without a dialog; success posts VIDEOCOMMENT with the
		// tag.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("svids", svids)
						.addParam("content", content)
						                                                         .target(URLs.VIDEOCOMMENT);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						 msg.what=VIDEOCOMMENT;
						 msg.obj=tag;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到视频的评论
	 * @param context
	 * @param handler
	 * @param svids
	 * @param num
	 * @param size
	 */
	public void getAllVideoComment(final Context context,final Handler handler,final String svids,final int num,final int size){
		// Loads one page of comments for video svids and posts VIDEOCOMMENTLIST with the list
		// parsed into VideoComment. Here tag is read before page, so a malformed page reports the
		// server tag.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("svids", svids)
						.addParam("num", num)
						.addParam("size", size)
						                                                         .target(URLs.VIDEOCOMMENTLIST);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals(OK)) {
						 List<VideoComment> info=JSON.parseArray(pageobj.getString("list"), VideoComment.class);
						 msg.obj=info;
						 msg.what=VIDEOCOMMENTLIST;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到自己所有的影视
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param num
	 * @param size
	 */
	public void getMyAllVideo(final Context context,final Handler handler,final String typetag,final String num,final String size){
		// Loads the current user's videos filtered by typetag, with string paging, and posts
		// MYVIDEOLIST.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("num", num)
						.addParam("size", size)
						                                                                       .target(URLs.MYVIDEOLIST);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals(OK)) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 msg.what=MYVIDEOLIST;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到所有好友视频
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param num
	 * @param size
	 */
	public void getAllFriendVideo(final Context context,final Handler handler,final String typetag,final String num,final String size){
		// Loads friends' videos from URLs.ALLFRIENDVIDEO with string paging. The success what is
		// written as the literal 24 below.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("num", num)
						.addParam("size", size)
						                             .target(URLs.ALLFRIENDVIDEO);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals(OK)) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 // 24 is MYVIDEOLIST's value, so the handler receives the same what as for
						 // getMyAllVideo.
						 msg.what=24;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 拿到个人或好友的视频
	 * @param context
	 * @param handler
	 * @param typetag
	 * @param oids
	 * @param svtype
	 * @param num
	 * @param size
	 */
	public void getFriendAllVideo(final Context context,final Handler handler,final String typetag,final String oids,final String svtype,final int num,final int size){
		// Loads the videos of user oids, filtered by typetag and svtype, and posts FRIENDALLFRIEND
		// with page.list parsed into VideoInfo.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("typetag", typetag)
						.addParam("oids",oids)
						.addParam("svtype", svtype)
						.addParam("num", num)
						.addParam("size", size)
						
						                             .target(URLs.FRIENDALLFRIEND);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					JSONObject pageobj=JSON.parseObject(object.getString("page"));
					if (result.equals(OK)) {
						 List<VideoInfo> info=JSON.parseArray(pageobj.getString("list"), VideoInfo.class);
						 msg.obj=info;
						 msg.what=FRIENDALLFRIEND;
						 // arg1 encodes svtype: "YCH" gives 1, "ZHF" gives 2, and any other value
						 // leaves arg1 at 0. A null svtype throws on equals and the call ends in
						 // ERROR.
						 if (svtype.equals("YCH")) {
							msg.arg1=1; 
							}else if (svtype.equals("ZHF")) {
								msg.arg1=2;
							}
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 获取影视展示标签 
	 * @param context
	 * @param handler
	 */
	public void getVideoTagList(final Context context,final Handler handler){
		// Fetches the video tag list from the top-level list and posts GETVIDEOTAG with VideoTag
		// objects.
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().target(URLs.GETVIDEOTAG);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						 List<VideoTag> info=JSON.parseArray(object.getString("list"), VideoTag.class);
						 msg.obj=info;
						 msg.what=GETVIDEOTAG;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}
	/**
	 * 对好友的关注
	 * @param context
	 * @param handler
	 * @param oids
	 * @param choose
	 * @param position
	 */
	public void addention(final Context context,final Handler handler,final String oids,final int choose,final int position){
		// Sends choose for user oids to URLs.ADDENTION. On success arg1 echoes position and arg2
		// echoes choose, so the caller can flip that row's state.
		final CustomProgressDialog progressDialog=UIUtils.progressDialog(context, "正在操作中....");
		AsyncTask<String, Integer, Message> task=new AsyncTask<String, Integer, Message>() {
			/**
			 * 在执行实际的后台操作前，被UI thread调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				ApiClient model=new ApiClient().addParam("oids", oids)
						.addParam("choose", choose)
						                                               .target(URLs.ADDENTION);
				String response=model.getResponse();
				Message msg=handler.obtainMessage();
				JSONObject object=null;
				String tag=response;
				try {
					object=JSON.parseObject(response);
					String result=object.getString("result");
					tag=object.getString("tag");
					if (result.equals(OK)) {
						 msg.obj=tag;
						 msg.arg1=position;
						 msg.arg2=choose;
						 msg.what=ADDENTION;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
					
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
			
		};
		task.execute();
	}

/**
 * Network request methods that run their calls in background tasks and post
 * the parsed results back to a handler (what = 0 signals an error).
 */


	 /**
     * 获取个人的关注列表
     * @param context 上下文
     * @param handler handler
     */
    public void getAddentionList(final Context context, final Handler handler,
                            final String oids, final int num,final int size) {
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                // Each addParam and target call returns the client, and the variable is reassigned
                // after every step. The request is the same as the chained form used elsewhere.
                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETADDENTIONLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                    	List<UserInfo> userinfolist= JSON.parseArray(pageJson.getString("list"), UserInfo.class);
                    	msg.obj = userinfolist;
                        msg.what = GETADDENTIONLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 设置视频播放次数
     * @param context 上下文
     * @param handler handler
     */
    public void setVideoPlayNum(final Context context, final Handler handler,
                            final String svids) {
        // Reports a play of video svids without any dialog; success posts VIDEOSETPLAYNUM with the
        // tag.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.target(URLs.VIDEOSETPLAYNUM);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = VIDEOSETPLAYNUM;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     *获取视频的额外数据
     * @param context 上下文
     * @param handler handler
     */
    public void getVideoExtar(final Context context, final Handler handler,
                            final String svids) {
        // Loads extra data for video svids, parsed from entity into one VideoInfo, and posts
        // GETVIDEOEXTRA.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.target(URLs.GETVIDEOEXTRA);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals(OK)) {
                        VideoInfo videoinfo= JSON.parseObject(json.getString("entity"), VideoInfo.class);
                        msg.obj = videoinfo;
                        msg.what = GETVIDEOEXTRA;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     *获取所有的关注者信息
     * @param context 上下文
     * @param handler handler
     */
    public void getAllFans(final Context context, final Handler handler,
                               final String oids, final int num,final int size) {
        // Loads one page of users linked to oids from URLs.GETFANSLIST and posts GETFANSLIST with
        // UserInfo objects; errors are logged.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETFANSLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<UserInfo> userinfolist= JSON.parseArray(pageJson.getString("list"), UserInfo.class);
                        msg.obj = userinfolist;
                        msg.what = GETFANSLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 进入用户个人主页
     * @param context 上下文
     * @param handler handler
     */
    public void getUserHome(final Context context, final Handler handler,
                           final String oids) {
        // Loads the home profile of user oids, parsed from entity into one UserInfo, and posts
        // GETUSERHOME.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.target(URLs.GETUSERHOME);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals(OK)) {
                    	UserInfo userinfo = JSON.parseObject(json.getString("entity"), UserInfo.class);
                        msg.obj = userinfo;
                        msg.what = GETUSERHOME;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 获取首页收到的赞列表
     * @param context 上下文
     * @param handler handler
     */
    public void getMyHomePraise(final Context context, final Handler handler,
                                final String userids, final int num,final int size) {
        // Loads one page of users from URLs.GETMYHOMELIKELIST for userids and posts
        // GETMYHOMELIKELIST. Note that the request key is userids, not oids.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.addParam("userids", userids);
                client = client.target(URLs.GETMYHOMELIKELIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<UserInfo> userinfolist= JSON.parseArray(pageJson.getString("list"), UserInfo.class);
                        msg.obj = userinfolist;
                        msg.what = GETMYHOMELIKELIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 进入用户个人主页的点赞
     * @param context 上下文
     * @param handler handler
     */
    public void setHomeLike(final Context context, final Handler handler,
                            final String oids) {
        // Sends a like for user oids to URLs.HOMELIKE and posts HOMELIKE with the tag; there is no
        // dialog.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("oids", oids);
                client = client.target(URLs.HOMELIKE);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = HOMELIKE;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 获取热门视频列表
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param num 页码
     * @param size 页数
     */
    public void getHotVideoList(final Context context, final Handler handler,
                           final String typetag, final String num,final String size) {
        // Loads hot videos for typetag with string paging and posts GETHOTVIDEOLIST. Exceptions
        // here are not logged.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETHOTVIDEOLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pagejson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<VideoInfo> videolist= JSON.parseArray(pagejson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        msg.what = GETHOTVIDEOLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }

        };

        task.execute();

    }

    /**
     * 获取用户全部视频列表(包括YCH、ZHF)
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param oids 标识
     * @param svtype 视频种类标识 YCH 或 ZHF
     * @param num 页码
     * @param size 页数
     */
    public void getAllHomeVideoList(final Context context, final Handler handler,
                                    final String typetag, final String oids ,final String svtype, final int num,
                                    final int size) {
        // Loads user oids' videos of one svtype from URLs.ALLHOMEVIDEOLIST. Success uses the
        // literal 49 (GETALLVIDEOLIST's value) and sets arg1 from svtype: 1 for "YCH", 2 for
        // "ZHF", otherwise 0.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("oids", oids);
                client = client.addParam("svtype", svtype);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.ALLHOMEVIDEOLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pagejson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<VideoInfo> videolist= JSON.parseArray(pagejson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        msg.what = 49;
                        if(svtype.equals("YCH")){
                            msg.arg1=1;
                        }else if(svtype.equals("ZHF")){
                            msg.arg1=2;
                        }

                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 视频转发
     * @param context 上下文
     * @param handler handler
     */
    public void VideoForward(final Context context, final Handler handler,
                                      final String svids , final String forwardcontent) {
        // Forwards video svids with the text forwardcontent to URLs.VIDEOFORWARD behind a dialog,
        // and posts VIDEOFORWARD.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在转发中....");

        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.addParam("forwardcontent", forwardcontent);
                client = client.target(URLs.VIDEOFORWARD);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = VIDEOFORWARD;

                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 联网转发视频
     * @param context 上下文
     * @param handler handler
     * @param svids 视频ids
     * @param forwardcontent 附加文字描述
     */
    public void ForwardVideo(final Context context, final Handler handler,
                               final String svids, final String forwardcontent) {
        // Same request shape as VideoForward but aimed at URLs.FORWARDINGVIDEO. Its success what
        // is the literal 50, the same value VideoForward posts.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在转发中....");
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("svids", svids);
                client = client.addParam("forwardcontent", forwardcontent);
                client = client.target(URLs.FORWARDINGVIDEO);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = 50;

                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 获取广场好友视频列表
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param num 页码
     * @param size 页数
     */
    public void getSquareFriendVideo(final Context context, final Handler handler,
                         final String typetag, final int num,
                         final int size) {
        // Loads one page of square friend videos for typetag and posts GETSQUAREFRIENDVIDEO with
        // VideoInfo objects.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETSQUAREFRIENDVIDEO);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<VideoInfo> videolist= JSON.parseArray(pageJson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        msg.what = GETSQUAREFRIENDVIDEO;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     *关注人的视频列表
     * @param context 上下文
     * @param handler handler
     * @param typetag 标识
     * @param num 页码
     * @param size 页数
     */
    public void getAttentionList(final Context context, final Handler handler,
                               final String typetag, final int num,
                               final int size) {
        // Loads one page of videos from URLs.GETATTENTIONLIST for typetag and posts
        // GETATTENTIONLIST.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("typetag", typetag);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.target(URLs.GETATTENTIONLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<VideoInfo> videolist= JSON.parseArray(pageJson.getString("list"), VideoInfo.class);
                        msg.obj = videolist;
                        msg.what = GETATTENTIONLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 发布活动
     * @param context 上下文
     * @param handler handler
     * @param title 活动标题
     * @param typename 活动类型
     * @param starttime 活动开始时间
     * @param address 活动地址
     * @param remark 备注
     * @param status 活动状态
     * @param limitusernum 活动人数
     * @param contact 联系方式
     * @param longitude 经度
     * @param latitude 纬度
     */
    public void releaseActivity(final Context context, final Handler handler,
                                final String title, final String typename, final String starttime,
                                final String address,final String remark,final String status,
                                final String limitusernum,final String contact,final String longitude,
                                final String latitude) {
        // Publishes an activity. All twelve values are sent as strings exactly as given, including
        // coordinates and the user limit. Success posts RELEASEACTIVITY with the tag.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在发表中....");

        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("title", title);
                client = client.addParam("typename", typename);
                client = client.addParam("starttime", starttime);
                client = client.addParam("address", address);
                client = client.addParam("remark", remark);
                client = client.addParam("status", status);
                client = client.addParam("limitusernum", limitusernum);
                client = client.addParam("contact", contact);
                client = client.addParam("longitude", longitude);
                client = client.addParam("latitude", latitude);
                client = client.target(URLs.RELEASEACTIVITY);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    // parse json data
                    JSONObject json = JSON.parseObject(response);
                    // Here tag is read before result. Once the body parses, a missing result
                    // therefore reports the server's tag rather than the raw body.
                    tag = json.getString("tag");
                    String result = json.getString("result");
                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = RELEASEACTIVITY;

                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     *获取自己发布的活动列表
     * @param context 上下文
     * @param handler handler
     * @param menu 菜单标识
     * @param num 页码
     * @param size 页数
     * @param status 活动状态
     */
    public void getMyReleaseActivityList(final Context context, final Handler handler,
                               final String menu, final int num,
                               final int size,final String status) {
        // Loads one page of the user's own activities filtered by menu and status, and posts
        // MYRELEASEACTIVITYLIST with ActivityInfo objects.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("menu", menu);
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.addParam("status", status);
                client = client.target(URLs.MYRELEASEACTIVITYLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<ActivityInfo> activitylist= JSON.parseArray(pageJson.getString("list"), ActivityInfo.class);
                        msg.obj = activitylist;
                        msg.what = MYRELEASEACTIVITYLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }

    /**
     * 获取好友邀请的活动列表
     * @param context 上下文
     * @param handler handler
     * @param num 页码
     * @param size 页数
     * @param status 状态
     */
    public void getFriendActivityList(final Context context, final Handler handler,
                               final int num, final int size,final String status) {
        // Loads one page of friends' activities filtered by status, and posts FRIENDACTIVITYLIST.
        AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... paramss) {

                ApiClient client = new ApiClient();
                client = client.addParam("num", num);
                client = client.addParam("size", size);
                client = client.addParam("status", status);
                client = client.target(URLs.FRIENDACTIVITYLIST);
                String response = client.getResponse();
                Message msg = handler.obtainMessage();
                String tag = response;
                try {
                    JSONObject json = JSON.parseObject(response);
                    String result = json.getString("result");
                    tag = json.getString("tag");
                    JSONObject pageJson = JSON.parseObject(json.getString("page"));
                    if (result.equals(OK)) {
                        List<ActivityInfo> activitylist= JSON.parseArray(pageJson.getString("list"), ActivityInfo.class);
                        msg.obj = activitylist;
                        msg.what = FRIENDACTIVITYLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);

                super.onPostExecute(msg);
            }

        };
        task.execute();

    }




	////public activity///
	/**
	 * 活动首页获取活动列表
	 **/
	public void getPunlicActivityList(final Context context, final Handler handler, final String menu, final int num, final int size, final String status, final String acttype) {
		// Loads one page of public activities filtered by menu, status and acttype, and posts
		// PUBLICACTIVITYLIST with ActivityInfo objects.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("menu", menu).addParam("num", num).
						addParam("size", size).addParam("acttype", acttype).addParam("status", status).
						target(URLs.PUBLICACTIVITYLIST);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals(OK)) {// 成功
						List<ActivityInfo> actList = JSON.parseArray(jsonPage.getString("list"), ActivityInfo.class);
						msg.obj = actList;
						msg.what = PUBLICACTIVITYLIST;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/**
	 * 获取我参与活动列表
	 **/
	public void getMyParticipateActivityList(final Context context, final Handler handler, final String menu, final int num, final int size) {
		// Loads one page of activities the user takes part in, filtered by menu, and posts
		// MYPARTICIPATEACTIVITYLIST.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("menu", menu).addParam("num", num).
						addParam("size", size).
						target(URLs.MYPARTICIPATEACTIVITYLIST);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals(OK)) {// 成功
						List<ActivityInfo> actList = JSON.parseArray(jsonPage.getString("list"), ActivityInfo.class);
						msg.obj = actList;
						msg.what = MYPARTICIPATEACTIVITYLIST;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 修改活动信息 **/
	public void updateActivity(final Context context, final Handler handler, final String activityId, final int acttype, final String actname,
			final String typename, final String address, final String remark, final String contact, final String limitnum, final String timeout) {
		// Updates activity activityId behind a dialog. The parameter names differ from the wire
		// keys: acttype goes out as status, actname as title, limitnum as limitusernum, and
		// timeout as starttime.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "正在处理中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("actids", activityId).addParam("status", acttype).
						addParam("title", actname).addParam("typename", typename).addParam("address", address).addParam("remark", remark).
						addParam("contact", contact).addParam("limitusernum", limitnum).addParam("starttime", timeout).
						target(URLs.UPDATEACITIVTY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						msg.obj = tag;
						msg.what = UPDATEACITIVTY;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 活动成员列表 **/
	public void getPartnerActivityList(final Context context, final Handler handler, final int num, final int size, final String activityId) {
		// Loads one page of ActivityUser members for activityId. tag is never read here, so ERROR
		// always carries the raw body.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("num", num).addParam("size", size).
						addParam("actids", activityId).target(URLs.GETACTIVITYPARTNERLIST);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals(OK)) {// 成功
						List<ActivityUser> userList = JSON.parseArray(jsonPage.getString("list"), ActivityUser.class);
						msg.obj = userList;
						msg.what = GETACTIVITYPARTNERLIST;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 确认参与 /同意拒绝 申请参加活动 **/
	public void checkActivity(final Context context, final Handler handler, final String partnerId, final int type, final String activityId, final int position) {
		// Sends a decision on member partnerId: it goes out as joinnerids, and type goes out as
		// status. On success arg1 echoes position and arg2 echoes type, so the caller can update
		// that row.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "请求处理中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("joinnerids", partnerId).
						addParam("status", type).addParam("actids", activityId).
						target(URLs.CONSENTAPPLICATIONACTIVITY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						msg.arg1 = position;
						msg.arg2 = type;
						msg.obj = tag;
						msg.what = CONSENTAPPLICATIONACTIVITY;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 申请加入活动 **/
	public void apllyActivity(final Context context, final Handler handler, final String activityId) {
		// Applies to join activityId behind a dialog; success posts APPLYTOJOINACTIVITY with the
		// tag.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "正在申请....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("actids", activityId).target(URLs.APPLYTOJOINACTIVITY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						msg.obj = tag;
						msg.what = APPLYTOJOINACTIVITY;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 获取活动信息详情 **/
	public void getActivityInfo(final Context context, final Handler handler, final String activityId) {
		// Loads one activity's details from entity into an ActivityInfo, logging any parse error,
		// and posts GETACTIVITYINFO.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("actids", activityId).
						target(URLs.GETACTIVITYINFO);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						ActivityInfo actInfo = JSON.parseObject(json.getString("entity"), ActivityInfo.class);
						msg.obj = actInfo;
						msg.what = GETACTIVITYINFO;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 举报活动 **/
	public void reportActivity(final Context context, final Handler handler, final String activityId, final String reportedtype, final String content, final String status) {
		// Reports activityId, sent as reportedids, with content sent as the reason. Success posts
		// REPORTACTIVITY with the tag.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "举报中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("reportedids", activityId).addParam("reportedtype", reportedtype).
						addParam("reason", content).addParam("status", status).target(URLs.REPORTACTIVITY);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						msg.obj = tag;
						msg.what = REPORTACTIVITY;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	////public activity///
	
	////myinfo///
	/**删除视频**/
	public void deleteMyVideo(final Context context, final Handler handler, final String videoId, final VideoInfo videoInfo) {
		// Deletes video videoId behind a dialog. On success it also posts delete_video_refersh
		// with the caller's VideoInfo and its isForward flag.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "删除中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("svids", videoId).target(URLs.DELETEMYVIDEO);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						msg.obj = tag;
						msg.what = DELETEMYVIDEO;
						// videoInfo must be non-null: reading videoInfo.isForward here would
						// otherwise throw after the server has already deleted the video, and the
						// handler would get ERROR.
						EventBus.getDefault().post(new PostedEvent().putEvent("delete_video_refersh").add("videoInfo",videoInfo).add("isForward", videoInfo.isForward));
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	/** 搜索 **/
	public void searchAll(final Context context, final Handler handler, final String msg, final int type, final int num, final int size, boolean isshowdialog) {
		// The isshowdialog flag goes to the three-argument progressDialog overload. The String
		// parameter msg is the search content.
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "搜索中....",isshowdialog);
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unused")
			@Override
			protected Message doInBackground(String... params) {
				// This line runs before the local Message msg is declared, so msg here still
				// refers to the outer String parameter, the search content.
				ApiClient apiClient = new ApiClient().addParam("content", msg).addParam("type", type).
						addParam("num", num).addParam("size", size).target(URLs.SEARCHALL);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					List<?> oList = null;
					if (result.equals(OK)) {// 成功
						// type: 0 video, 1 user, 2 activity
						switch (type) {
							case 0:
								oList = JSONObject.parseArray(jsonPage.getString("list"), VideoInfo.class);
								break;
							case 1:
								oList = JSONObject.parseArray(jsonPage.getString("list"), UserInfo.class);
								break;
							case 2:
								oList = JSONObject.parseArray(jsonPage.getString("list"), ActivityInfo.class);
								break;
						}
						msg.obj = oList;
						msg.what = SEARCHALL;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Uploads imgPath as the bgpath file part and posts UPLOADHOEMBG with the entity string. pb
	 * must be non-null, because onPreExecute calls setVisibility on it without a check; only the
	 * later hide checks for null.
	 */
	public void uploadHomeBg(final Context context, final Handler handler, final File imgPath,final ProgressBar pb) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				pb.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.UPLOADHOEMBG).addParam("bgpath", imgPath);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						String imgUrl = json.getString("entity");
						msg.what = UPLOADHOEMBG;
						msg.obj = imgUrl;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (pb != null && pb.getVisibility() == View.VISIBLE) {
					pb.setVisibility(View.GONE);
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Loads one page of recommended users filtered by recommendstatus and posts JSONRECOMMENDMORE
	 * with UserInfo objects from page.list.
	 */
	public void getRecommendMore(final Context context, final Handler handler, final int num, final int size , final int recommendstatus) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.JSONRECOMMENDMORE).addParam("num", num).addParam("size", size).addParam("recommendstatus", recommendstatus);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					JSONObject jsonPage = JSON.parseObject(json.getString("page"));
					if (result.equals(OK)) {// 成功
						List<UserInfo> uList = JSON.parseArray(jsonPage.getString("list"), UserInfo.class);
						msg.what = JSONRECOMMENDMORE;
						msg.obj = uList;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Loads recommendations near the given coordinates. They come from the top-level list, not a
	 * page, and are posted as RecommendList objects under JSONRECOMMEND.
	 */
	public void getRecommend(final Context context, final Handler handler, final String longitude, final String latitude) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("longitude", longitude).addParam("latitude", latitude).target(URLs.JSONRECOMMEND);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						List<RecommendList> recList = JSON.parseArray(json.getString("list"), RecommendList.class);
						msg.what = JSONRECOMMEND;
						msg.obj = recList;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * Loads nearby users for the coordinates with int paging. They come from the top-level list
	 * and are posted under JSONNEARLYMORE.
	 */
	public void getNearlyMore(final Context context, final Handler handler, final int num, final int size, final String longitude,final String latitude) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.JSONNEARLYMORE).addParam("num", num).addParam("size", size).addParam("longitude", longitude).addParam("latitude", latitude);
				String res = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = res;
				try {
					JSONObject json = JSON.parseObject(res);
					String result = json.getString("result");
					tag = json.getString("tag");
					if (result.equals(OK)) {// 成功
						List<UserInfo> nearList = JSON.parseArray(json.getString("list"), UserInfo.class);
						msg.what = JSONNEARLYMORE;
						msg.obj = nearList;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = tag;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
	/**
	 * The parameter order is state, status, size, num, but each value goes out under its own key.
	 * Success posts JSONMYLISTPAGE with DraftShow items and arg1 set to page.totalPage.
	 */
	public void getDraftList(final Context context,final Handler handler,final String state,final int status,final int size,final int num){
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Message doInBackground(String... params) {
				ApiClient ac=new ApiClient().target(URLs.JSONMYLISTPAGE).addParam("num", num).addParam("size", size).
									addParam("state", state).addParam("status", status);
				String response = ac.getResponse();
				Message message = handler.obtainMessage();
				String tag = response;
				try {
					JSONObject jsonObject=JSON.parseObject(response);
					String result = jsonObject.getString("result");
					String pageText = jsonObject.getString("page");
					JSONObject page = JSON.parseObject(pageText);
					// page is parsed before tag is read, so a malformed page reports the raw body.
					// getIntValue reads a missing totalPage as 0.
					int totalPage=page.getIntValue("totalPage");
					tag = jsonObject.getString("tag");
					if (result.equals(OK)) {// 成功
						List<DraftShow> draftlist = JSON.parseArray(page.getString("list"), DraftShow.class);
						message.obj = draftlist;
						message.arg1= totalPage;
						message.what = JSONMYLISTPAGE;
					} else {
						message.obj = tag;
						message.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					message.obj = tag;
					message.what = ERROR;
				}
				return message;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	////myinfo///
	
	
	

/**
 * Network request methods that run an API call in a background task, parse
 * the JSON response, and post a result message to a handler.
 */


    /**
     * 取得赛事分组
     *
     * @param context
     * @param handler
     * @param status
     */
    public void getRankTypeList(final Context context, final Handler handler,
                                final int status) {
        // Loads the rank groups for status from the top-level list and posts JSONLISTRANKTYPE with
        // RankType objects.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(
                        URLs.JSONLISTRANKTYPE).addParam("status", status);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");
                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<RankType> list = JSON.parseArray(
                                jsonObject.getString("list"), RankType.class);
                        msg.obj = list;
                        msg.what = JSONLISTRANKTYPE;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得众投用户集合
     *
     * @param context
     * @param handler
     * @param draftids
     * @param status
     * @param num
     */
    public void GetJoinnerList(final Context context, final Handler handler,
                               final String draftids, final int status, final int num,
                               final int size) {
        // Loads one page of Joinner entries for draftids. The status argument is sent under the
        // key state.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(URLs.JOINNERLIST)
                        .addParam("draftids", draftids).addParam("state", status)
                        .addParam("num", num).addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    JSONObject jsonpage = JSON.parseObject(pager);

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<Joinner> list = JSON.parseArray(
                                jsonpage.getString("list"), Joinner.class);
                        msg.obj = list;
                        msg.what = JOINNERLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 赛事排行榜信息
     *
     * @param context
     * @param handler
     * @param menu
     * @param state
     * @param num
     * @param size
     */
    public void GetDraftRank(final Context context, final Handler handler,
                             final String menu, final int state, final int num, final int size) {
        // Loads one page of the rank list for menu and state, parsed into UserInfo, and posts
        // JSONRANK.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(URLs.JSONRANK)
                        .addParam("menu", menu).addParam("state", state)
                        .addParam("num", num).addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    JSONObject jsonpage = JSON.parseObject(pager);

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<UserInfo> list = JSON.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.obj = list;
                        msg.what = JSONRANK;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得赠送鲜花的人数
     *
     * @param context
     * @param handler
     * @param draftids
     * @param oids
     * @param entityDialog
     */
    public void getDfartSendNumber(final Context context,
                                   final Handler handler, final String draftids, final String oids,
                                   final Dialog entityDialog) {
        // Loads flower counts for user oids in draftids. The caller's Dialog is handed back as
        // obj, and the data Bundle carries the Flowersnum (Serializable) under "flowersnum"
        // together with oids.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONFLOWERSNUMBER)
                        .addParam("draftids", draftids).addParam("oids", oids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        Flowersnum flowersnum = JSONObject.parseObject(
                                jsonObject.getString("entity"), Flowersnum.class);
                        msg.obj = entityDialog;
                        msg.what = JSONFLOWERSNUMBER;
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("flowersnum", flowersnum);
                        mBundle.putString("oids", oids);
                        msg.setData(mBundle);
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 验证是否已经参与
     *
     * @param context
     * @param handler
     * @param draftids
     */
    public void getDfartAuthen(final Context context, final Handler handler,
                               final String draftids) {
        // Only result "100" (ERRORS) counts as failure here. Any other result becomes
        // JSONISJOINAUTHEN with that result string as obj, so the handler branches on the code
        // itself.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONISJOINAUTHEN).addParam("draftids",
                                draftids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals(ERRORS)) {
                        msg.obj = tag;
                        msg.what = ERROR;
                    } else {
                        msg.obj = result;
                        msg.what = JSONISJOINAUTHEN;
                        Bundle b = new Bundle();
                        // 取得用户信息
                        if (OK.equals(result) || ("102").equals(result)) {
                            UserInfo userInfo = JSON.parseObject(
                                    jsonObject.getString("entity"),
                                    UserInfo.class);
                            b.putSerializable("userInfo", userInfo);
                            msg.setData(b);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 送鲜花接口
     *
     * @param context
     * @param handler
     * @param draftids
     * @param oids
     * @param flowersnumberinput
     */
    public void sendDfartByUser(final Context context, final Handler handler,
                                final String draftids, final String oids,
                                final int flowersnumberinput) {
        // Sends flowersnumberinput flowers to user oids in draftids behind a dialog. Any result
        // other than "100" counts as success: arg1 holds the count sent and obj holds the result
        // code.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(context, "正在赠送中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONSENDFLOWERS)
                        .addParam("oids", oids)
                        .addParam("flowersnum", flowersnumberinput)
                        .addParam("draftids", draftids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals(ERRORS)) {
                        msg.obj = tag;
                        msg.what = ERROR;
                    } else {
                        msg.arg1 = flowersnumberinput;
                        msg.obj = result;
                        msg.what = JSONSENDFLOWERS;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得参与活动记录
     *
     * @param context
     * @param handler
     * @param draftids
     * @param userids
     */
    public void getDraftHomeVideo(final Context context, final Handler handler,
                                  final String draftids, final String userids) {
        // Loads the user's participation entries for draftids from the top-level list and posts
        // JSONMYDRAFTLIST with Joinner objects.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONMYDRAFTLIST)
                        .addParam("userids", userids)
                        .addParam("draftids", draftids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<Joinner> list = JSON.parseArray(
                                jsonObject.getString("list"), Joinner.class);
                        msg.obj = list;
                        msg.what = JSONMYDRAFTLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得赠送花的用户列表
     *
     * @param context
     * @param handler
     * @param draftids
     * @param oids
     * @param num
     */
    public void getDraftHomeFlowers(final Context context,
                                    final Handler handler, final String draftids, final String oids,
                                    final int num, final int size) {
        // Loads one page of users for draftids and oids. arg1 carries page.totalPage, which reads
        // as 0 when it is missing.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONMYDRAFFLOWERSTLIST)
                        .addParam("draftids", draftids)
                        .addParam("oids", oids).addParam("num", num)
                        .addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    JSONObject jsonpage = JSON.parseObject(pager);
                    int totalPage = jsonpage.getIntValue("totalPage");

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<UserInfo> list = JSON.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.obj = list;
                        msg.arg1 = totalPage;
                        msg.what = JSONMYDRAFFLOWERSTLIST;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 通过参赛id,视频参加节目
     *
     * @param context
     * @param handler
     * @param draftids
     * @param svids
     */
    public void ParticipateByVideo(final Context context,
                                   final Handler handler, final String draftids, final String svids) {
        // Enters video svids into draftids behind a dialog; success posts JSONJOINBYVIDEO with the
        // tag.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "参与中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JSONJOINBYVIDEO)
                        .addParam("draftids", draftids)
                        .addParam("svids", svids);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = JSONJOINBYVIDEO;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 搜索可以赠送花朵的用户
     *
     * @param context
     * @param handler
     * @param num
     * @param size
     * @param content
     * @param draftids
     */
    public void SearchDraftUser(final Context context, final Handler handler,
                                final int num, final int size, final String content,
                                final String draftids) {
        // Searches users within draftids by content behind a dialog. As elsewhere, page is parsed
        // before tag; exceptions here are not logged.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "搜索中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .addParam("num", num)
                        .addParam("size", size)
                        .addParam("content", content)
                        .addParam("draftids", draftids)
                        .target(URLs.DRAFTSEARCHUSER);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    JSONObject jsonpage = JSON.parseObject(pager);

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<UserInfo> userInfo = JSONObject.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.what = DRAFTSEARCHUSER;
                        msg.obj = userInfo;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得指定用户的排名情况
     *
     * @param context
     * @param handler
     * @param draftids
     * @param userids
     */
    public void getUserRank(final Context context, final Handler handler,
                            final String draftids, final String userids) {
        // Fetches the rank of userids in draftids. The entity field is read before result is
        // checked and is passed on as a plain string.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .addParam("draftids", draftids)
                        .addParam("userids", userids).target(URLs.GETUSERRANK);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得排名情况
                    String pager = jsonObject.getString("entity");

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        msg.obj = pager;
                        msg.what = GETUSERRANK;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 取得参赛用户赠送的人数数量
     *
     * @param context
     * @param handler
     * @param draftids
     * @param num
     */
    public void getJoinnerResultPage(final Context context,
                                     final Handler handler, final String draftids, final int num,
                                     final int size) {
        // Loads one page of participant results for draftids, with arg1 set to page.totalPage, and
        // posts JOINNERRESULTPAGE.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.JOINNERRESULTPAGE)
                        .addParam("draftids", draftids)
                        .addParam("num", num).addParam("size", size);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    // 取得分页信息
                    String pager = jsonObject.getString("page");
                    JSONObject jsonpage = JSON.parseObject(pager);
                    int totalPage = jsonpage.getIntValue("totalPage");

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<UserInfo> list = JSON.parseArray(
                                jsonpage.getString("list"), UserInfo.class);
                        msg.obj = list;
                        msg.arg1 = totalPage;
                        msg.what = JOINNERRESULTPAGE;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }

    /**
     * 密码修改
     *
     * @param context
     * @param handler
     * @param username(账号)
     * @param passold（旧密码）
     * @param passnew（新密码）
     */
    public void changePassWord(final Context context, final Handler handler,
                               final String username, final String passold, final String passnew) {
        // Changes the password of username from passold to passnew. tag is read before result; the
        // cached LoginInfo is not updated here.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在修改中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(
                        URLs.PASSWORDCHANGE).addParam("username", username)
                        .addParam("passold", passold)
                        .addParam("passnew", passnew);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    tag = jsonObject.getString("tag");
                    String result = jsonObject.getString("result");
                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = PASSWORDCHANGE;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };

        loader.execute();
    }

    /**
     * 密码找回
     *
     * @param context
     * @param handler
     * @param username
     * @param appkey
     * @param phone
     * @param zone
     * @param code
     * @param passnew
     */
    public void forgetPassword(final Context context, final Handler handler,
                               final String username, final String appkey, final String phone,
                               final String zone, final String code, final String passnew) {
        // Resets the password using the verification fields appkey, phone, zone and code, plus
        // passnew. As in changePassWord, the cache is left unchanged.
        final CustomProgressDialog progressDialog = UIUtils.progressDialog(
                context, "正在修改中....");
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient().target(URLs.FORGETPASSWORD).addParam("username", username)
                        .addParam("appkey", appkey).addParam("phone", phone).addParam("zone", zone)
                        .addParam("code", code).addParam("passnew", passnew);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    tag = jsonObject.getString("tag");
                    String result = jsonObject.getString("result");

                    if (result.equals(OK)) {
                        msg.obj = tag;
                        msg.what = FORGETPASSWORD;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };

        loader.execute();
    }

    /**
     * 取得赛事信息
     *
     * @param context
     * @param handler
     */
    public void getMyDraftSelect(final Context context, final Handler handler) {
        // Loads the user's draft selections from the top-level list, with no parameters, and posts
        // GETMYDRAFTSELECTION.
        AsyncTask<String, Integer, Message> loader = new AsyncTask<String, Integer, Message>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // 调用接口
                ApiClient apiClient = new ApiClient()
                        .target(URLs.GETMYDRAFTSELECTION);
                String resultJson = apiClient.getResponse();

                Message msg = handler.obtainMessage();
                String tag = resultJson;
                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    String result = jsonObject.getString("result");

                    tag = jsonObject.getString("tag");
                    if (result.equals(OK)) {
                        List<DraftShow> list = JSON.parseArray(
                                jsonObject.getString("list"), DraftShow.class);
                        msg.obj = list;
                        msg.what = GETMYDRAFTSELECTION;
                    } else {
                        msg.obj = tag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = tag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        loader.execute();
    }



	/**
	 * 搜索草稿
	 * 
	 * @param content
	 *            用户输入内容
	 */
	public void searchDraft(Context context, final Handler handler, final String content) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// result first holds the raw body and is then overwritten with the tag, so error
				// messages carry the tag when it was read and the raw body when parsing failed
				// before that.
				ApiClient apiClient = new ApiClient().addParam("content", content).target(URLs.SEARCHDRAFT);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						List<DraftShow> list =  JSON.parseArray(obj.getString("list"),DraftShow.class);
						msg.obj = list;
						msg.what = SEARCHDRAFT;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 获取草稿主页评论列表
	 * 
	 * @param draftids
	 *            草稿列表
	 * @param userids
	 *            用户id
	 * @param size
	 *            每页个数
	 * @param num
	 *            页码
	 */
	public void getDraftHomeCommentList(Context context, final Handler handler, final String draftids, final String userids, final int size, final int num) {
		// Loads one page of comments for draftids and userids as VideoComment objects; exceptions
		// here are not logged.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("draftids", draftids).addParam("userids", userids).addParam("size", size).addParam("num", num).target(URLs.DRAFTHOMECOMMENTLIST);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					JSONObject js = JSON.parseObject(obj.getString("page"));
					if (reString.equals(OK)) {
						List<VideoComment> list = JSON.parseArray(js.getString("list"), VideoComment.class);
						msg.obj = list;
						msg.what = DRAFTHOMECOMMENTLIST;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 提交草稿主页评论
	 * 
	 * @param draftids
	 *            草稿列表
	 * @param userids
	 *            用户id
	 * @param content
	 *            评论内容
	 */
	public void submitDraftComment(Context context, final Handler handler, final String draftids, final String userids, final String content) {
		// Posts a comment on draftids for userids; obj is the tag for success and failure alike.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("content", content).addParam("draftids", draftids).addParam("userids", userids).target(URLs.DRAFTHOMECOMMENT);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						msg.obj = result;
						msg.what = DRAFTHOMECOMMENT;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 获取赛事的轮播图
	 * 
	 * @param gametag
	 *            赛事标示
	 */
	public void getGameCarousel(Context context, final Handler handler, final String gametag) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("gametag", gametag).target(URLs.GAMECAROUSELLIST);
				String response = apiClient.getResponse();
				// The full response is kept in response because result is overwritten with the
				// tag. On OK the whole body, not an entity field, is parsed into GamesCarousel.
				String result = response;
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						GamesCarousel list = JSON.parseObject(response, GamesCarousel.class);
						msg.obj = list;
						msg.what = GAMECAROUSELLIST;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 获取赛事列表--分类
	 * 
	 * @param gametag
	 *            赛事标示
	 * @param num
	 *            页数
	 * @param size
	 *            每页数量
	 */
	public void getGameListType(Context context, final Handler handler, final String gametag, final int num, final int size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// Loads one page of games for gametag and posts GAMETYPELIST with GameInfo objects
				// from page.list.
				ApiClient apiClient = new ApiClient().addParam("gametag", gametag).addParam("num", num).addParam("size", size).target(URLs.GAMETYPELIST);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					String page=obj.getString("page");
					JSONObject object = JSON.parseObject(page);
					if (reString.equals(OK)) {
						List<GameInfo> list = JSONObject.parseArray(object.getString("list"), GameInfo.class);
						msg.obj = list;
						msg.what = GAMETYPELIST;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 获取附近的活动 推荐
	 * 
	 * @param num
	 * @param size
	 * @param longitude
	 * @param latitude
	 */
	public void getActivityNearlyMore(Context context, final Handler handler, final int num, final int size, final String longitude, final String latitude) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// Loads activities near the coordinates from the top-level list; exceptions here
				// are not logged.
				ApiClient apiClient = new ApiClient().addParam("num", num).addParam("size", size).addParam("longitude", longitude).addParam("latitude", latitude).target(URLs.GETACTIVITYNEARLYMORE);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						List<ActivityInfo> list = JSON.parseArray(obj.getString("list"), ActivityInfo.class);
						msg.obj = list;
						msg.what = GETACTIVITYNEARLYMORE;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 充值支付宝
	 * 
	 * @param productid
	 *            商品id
	 */
	public void getAlipayOrder(final Context context, final Handler handler, final String productid) {
		// Requests a payment order for productid. This method writes the literals "101", 117 and
		// 0, which equal OK, GETALIPAYORDER and ERROR. On success obj is the entity string.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context, "生成订单中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("productid", productid).target(URLs.GETALIPAYORDER);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals("101")) {
						result = obj.getString("entity");
						msg.obj = result;
						msg.what = 117;
					} else {
						msg.obj = result;
						msg.what = 0;
					}
				} catch (Exception e) {
					msg.obj = result;
					msg.what = 0;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 意见反馈
	 * 
	 * @param content
	 *            内容
	 */
	public void feedBack(final Context context, final Handler handler, final String content) {
		// Sends feedback text behind a dialog; success posts FEEDBACK with the tag.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context, "反馈中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("content", content).target(URLs.FEEDBACK);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						msg.obj = result;
						msg.what = FEEDBACK;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 查看消息通知
	 * 
	 * @param context
	 * @param handler
	 * @param num
	 * @param size
	 */
	public void getNotificationCenter(Context context, final Handler handler, final int num, final int size) {
		// Loads one page of notifications. page and totalPage are read before tag, so a malformed
		// page reports the raw body; arg1 carries totalPage.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.GETPUSHNOTIFICATION).addParam("num", num).addParam("size", size);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject object = JSONObject.parseObject(result);
					String reString = object.getString("result");
					String page = object.getString("page");
					JSONObject json = JSON.parseObject(page);
					int totalPage=json.getIntValue("totalPage");
					result = object.getString("tag");
					if (reString.equals(OK)) {
						List<PushNotification> list = JSON.parseArray(json.getString("list"), PushNotification.class);
						msg.obj = list;
						msg.arg1=totalPage;
						msg.what = GETPUSHNOTIFICATION;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 删除消息通知
	 * 
	 * @param msgids
	 *            消息id
	 */
	public void deleteNotifiCation(final Context context, final Handler handler, final String msgids) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// Deletes the notification msgids; success posts DELETEPUSHNOTIFICATION with the
				// tag.
				ApiClient apiClient = new ApiClient().addParam("msgids", msgids).target(URLs.DELETEPUSHNOTIFICATION);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						msg.obj = result;
						msg.what = DELETEPUSHNOTIFICATION;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 上传本地通讯
	 * 
	 * @param context
	 * @param handler
	 */
	public void uploadContacts(Context context, final Handler handler) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressLint("DefaultLocale") @Override
			protected Message doInBackground(String... params) {
				// Reads the phone contacts from the local database, uploads them as one string,
				// and merges the server's matches back in. Each contact gets an index letter and
				// the list is sorted by it. Failures carry the raw body, because result is never
				// replaced by a tag here.
				CharacterParser characterParser = CharacterParser.getInstance();
				 List<UserInfo> lists = DBHelper.getInstance().loadPhoneContact();
				ApiClient apiClient = new ApiClient().addParam("contacts", StringUtils.listPhoneToString(lists)).target(URLs.UPLOADCONTACTSFRI);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					List<UserInfo> list = JSON.parseArray(obj.getString("list"), UserInfo.class);
					if (reString.equals(OK)) {
						// Matches by username in a nested scan, which costs lists × list
						// comparisons. A local contact whose username is null makes equals throw,
						// and the whole call ends in ERROR.
						for (int i = 0; i < lists.size(); i++) {
							for (int j = 0; j < list.size(); j++) {
								if (lists.get(i).username.equals(list.get(j).username)) {
									lists.get(i).userids = list.get(j).userids;
									lists.get(i).sex = list.get(j).sex;
									lists.get(i).nickname = list.get(j).nickname;
									lists.get(i).rosterstatus = list.get(j).rosterstatus;
									lists.get(i).username = list.get(j).username;
									lists.get(i).avatar = list.get(j).avatar;
								}
							}
							try {
							// The index letter is the first letter of the name's spelling,
							// upper-cased. Anything outside A–Z, or a failure such as a null name,
							// becomes "#".
							lists.get(i).namehead = characterParser.getSelling(lists.get(i).name).substring(0, 1).toUpperCase();
							if (lists.get(i).namehead.matches("[A-Z]")) {
								lists.get(i).namehead=lists.get(i).namehead;
							} else {
								lists.get(i).namehead = "#";
							}
							} catch (Exception e) {
								Logger.e(e);
								lists.get(i).namehead = "#";
							}
						}
						// Sorting by namehead puts "#" (0x23) before "A" (0x41). For example,
						// heads B, #, A come out as #, A, B. Collections.sort is stable, so
						// contacts with the same head keep their earlier order.
						Collections.sort(lists, new Comparator<UserInfo>() {

							@Override
							public int compare(UserInfo lhs, UserInfo rhs) {
								return lhs.namehead.compareTo(rhs.namehead);
							}
						});
						msg.obj = lists;
						msg.what = UPLOADCONTACTSFRI;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 检查Token
	 * 
	 * @param handler
	 */
	public void checkTokent(final Handler handler) {
		// Checks the current token with no parameters and no dialog; success posts CHECKTOKEN with
		// the tag.
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().target(URLs.CHECKTOKEN);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						msg.obj = result;
						msg.what = CHECKTOKEN;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 报名加入赛事
	 * 
	 * @param context
	 * @param handler
	 * @param draftids
	 */
	public void joinnerAdd(final Context context, final Handler handler, final String draftids) {
		// Signs up for draftids behind a dialog; success posts JOINNERADD with the tag.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context, "报名中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("draftids", draftids).target(URLs.JOINNERADD);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					if (reString.equals(OK)) {
						msg.obj = result;
						msg.what = JOINNERADD;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 获取更多用户
	 * 
	 * @param context
	 * @param handler
	 */
	public void getUserListAvater(Context context, final Handler handler, final String state, final String sex, final String num, final String size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// Loads one page of users filtered by state and sex, with string paging. A non-OK
				// result also logs a fixed error line.
				ApiClient apiClient = new ApiClient().addParam("state", state).addParam("sex", sex).addParam("num", num).addParam("size", size).target(URLs.GETALLUSERLIST);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					JSONObject js = JSON.parseObject(obj.getString("page"));
					if (reString.equals(OK)) {
						List<UserInfo> list = JSON.parseArray(js.getString("list"), UserInfo.class);
						msg.obj = list;
						msg.what = GETALLUSERLIST;
					} else {
						msg.obj = result;
						msg.what = ERROR;
						Logger.e("错误");
					}
				} catch (Exception e) {
					Logger.e(e);
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

	/**
	 * 推荐动态
	 * 
	 * @param context
	 * @param handler
	 * @param num
	 * @param size
	 */
	public void getMainDynamic(Context context, final Handler handler, final int num, final int size) {
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				// Loads one page of UserInfo from URLs.DYNAMICMAIN; exceptions here are not
				// logged.
				ApiClient apiClient = new ApiClient().addParam("num", num).addParam("size", size).target(URLs.DYNAMICMAIN);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				try {
					JSONObject obj = JSON.parseObject(result);
					String reString = obj.getString("result");
					result = obj.getString("tag");
					JSONObject js = JSON.parseObject(obj.getString("page"));
					if (reString.equals(OK)) {
						List<UserInfo> list = JSON.parseArray(js.getString("list"), UserInfo.class);
						msg.obj = list;
						msg.what = DYNAMICMAIN;
					} else {
						msg.obj = result;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg.obj = result;
					msg.what = ERROR;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}

/**
 * Background requests that load dynamic feeds (public, friend, private) and
 * the methods that upload talk text, image and video posts with their
 * progress dialogs.
 */


	// 获取公开动态
	public void getPublicDynamic(final Context context, final Handler mhandler,
			final String oids, final int num, final int size) {
		// Loads one page of posts for oids from URLs.DYNAMICPUBLIC. Unlike most methods it parses
		// with org.json and copies each field into a UserInfo by hand.
		AsyncTask<String, Integer, Message> dynamicPublicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICPUBLIC);
				String reultString = apiClient.getResponse();
				// A Message from obtainMessage starts with what 0 and obj null. With result "101"
				// and an empty list, the loop never runs, and the handler receives what 148 with
				// the empty list.
				Message msg = mhandler.obtainMessage();
				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					// org.json's getString, getInt and getLong throw when a key is missing. One
					// item lacking any copied field therefore turns the whole page into ERROR with
					// the raw body.
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals(OK)) {
						JSONArray jsonArray = json2.getJSONArray("list");
						msg.obj = infos;
						msg.what = 148;
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							// createtime must match "yyyy-MM-dd HH:mm". Any other layout throws
							// ParseException and the page becomes ERROR.
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							info.sharetoshenmu = jsonObject
									.getString("sharetoshenmu");
							info.ids = jsonObject.getString("ids");
							// signname is filled from the item's "username" field.
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");

							infos.add(info);
							msg.obj = infos;
							// what and obj are also set before the loop, so an empty page still
							// reports 148.
							msg.what = 148;
						}

						System.out.println("list:::::" + infos.toString());
					} else {

						msg.obj = reultString;
						msg.what = ERROR;
					}
				} catch (Exception e) {

					e.printStackTrace();
					msg.obj = reultString;
					msg.what = ERROR;

				}

				return msg;
			}

			protected void onPostExecute(Message result) {
				// The Message is also printed to standard output before it is sent.
				System.out.println("msg:::::::::::" + result.toString());
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		dynamicPublicAsync.execute();

	}

	// 获取关注粉丝的动态
	public void getFriendDynamic(final Context context, final Handler mhandler,
			final String oids, final int num, final int size) {
		// Same field-by-field org.json mapping as getPublicDynamic, against URLs.DYNAMICFRIEND and
		// without sharetoshenmu. what and obj are set before the loop, so an empty list still
		// posts DYNAMICFRIEND.
		AsyncTask<String, Integer, Message> getFriendDynamicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICFRIEND);
				String reultString = apiClient.getResponse();
				Message msg = mhandler.obtainMessage();

				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals(OK)) {
						JSONArray jsonArray = json2.getJSONArray("list");
						msg.obj = infos;
						msg.what = DYNAMICFRIEND;
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							info.ids = jsonObject.getString("ids");
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");

							infos.add(info);
							msg.obj = infos;
							msg.what = DYNAMICFRIEND;

						}

						System.out.println("list:::::" + infos.toString());
					} else {
						msg.obj = reultString;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = reultString;
					msg.what = ERROR;
				}

				return msg;
			}

			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		getFriendDynamicAsync.execute();

	}

	// 获取私密动态
	public void getPrivateDynamic(final Context context, final Handler mhandler,
			final String oids, final int num, final int size) {
		// Same mapping against URLs.DYNAMICPRIVATE. A missing field or a bad createtime in any
		// item turns the whole page into ERROR carrying the raw body.
		AsyncTask<String, Integer, Message> getPrivateDynamicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICPRIVATE);
				String reultString = apiClient.getResponse();
				Message msg = mhandler.obtainMessage();
				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals(OK)) {
						JSONArray jsonArray = json2.getJSONArray("list");
						msg.obj = infos;
						msg.what = DYNAMICPRIVATE;
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							info.ids = jsonObject.getString("ids");
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");
							infos.add(info);
							msg.obj = infos;
							msg.what = DYNAMICPRIVATE;
						}

					} else {
						msg.obj = reultString;
						msg.what = ERROR;
					}
				} catch (Exception e) {

					e.printStackTrace();
					msg.obj = reultString;
					msg.what = ERROR;

				}

				return msg;
			}

			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		getPrivateDynamicAsync.execute();

	}

	// 获取我发布的动态
	public void getPrivaceDynamic(final Context context,
			final Handler mhandler, final String oids, final int num,
			final int size) {

		// Same mapping against URLs.DYNAMICPRIVICE, posting the literal 151 (DYNAMICPRIVACE's
		// value).
		AsyncTask<String, Integer, Message> getPrivaceDynamicAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@SuppressLint("SimpleDateFormat")
			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("oids", oids)
						.addParam("num", num).addParam("size", size)
						.target(URLs.DYNAMICPRIVICE);
				String reultString = apiClient.getResponse();
				Message msg = mhandler.obtainMessage();
				try {
					List<UserInfo> infos = new ArrayList<UserInfo>();
					org.json.JSONObject json = new org.json.JSONObject(reultString);
					String resultcode = json.getString("result");
					org.json.JSONObject json2 = json.getJSONObject("page");
					if (   resultcode.equals(OK)) {
						JSONArray jsonArray = json2.getJSONArray("list");
						msg.obj = infos;
						msg.what = 151;
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
							UserInfo info = new UserInfo();

							info.address = jsonObject.getString("address");
							info.age = jsonObject.getInt("age");
							info.avatar = jsonObject.getString("avatar");
							info.nickname = jsonObject.getString("nickname");
							info.sex = jsonObject.getString("sex");
							info.createtime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(jsonObject
									.getString("createtime"));
							info.thumbpath = jsonObject.getString("thumbpath");
							info.videopath = jsonObject.getString("videopath");
							info.content = jsonObject.getString("content");
							info.commentnum = jsonObject.getInt("commentnum");
							info.likenum = jsonObject.getLong("likenum");
							info.ids = jsonObject.getString("ids");
							info.signname = jsonObject.getString("username");
							info.birthday = jsonObject.getString("birthday");
							info.address = jsonObject.getString("address");
							infos.add(info);
							msg.obj = infos;
							msg.what = 151;

						}
					} else {
						msg.obj = reultString;
						msg.what = ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = reultString;
					msg.what = ERROR;
				}
				return msg;
			}

			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			};

		};
		getPrivaceDynamicAsync.execute();
	}

	// 发表说说文本
	public void UploadTalkTxt(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String actids) {
		// Posts a text entry with state, typetag, content and actids behind a dialog; success
		// posts JSONADDWORD with the tag.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("state", state)
						.addParam("typetag", typetag)
						.addParam("content", content)
						.addParam("actids", actids)
						.target(URLs.JSONADDWORD);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (  resultcode.equals(OK)) {
						msg.obj = tag;
						msg.what = JSONADDWORD;

					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {

					msg.obj = tag;
					msg.what = ERROR;
				}

				return msg;
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();

	}

	// 发表说说图片
	public void UploadTalkImg(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String imagewall, final String actids) {
	
		
		// Posts an image entry as multipart RequestParams. The image part is added only when
		// imagewall is non-empty, and upload progress updates the dialog.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {

				Message msg = handler.obtainMessage();

				RequestParams param = new RequestParams();
				param.put("state", state);
				param.put("typetag", typetag);
				param.put("content", content);
				param.put("actids", actids);
				// If put throws (loopj rejects a file that does not exist), the error is only
				// logged and the entry goes out without the image part.
				if (!StringUtils.isEmpty(imagewall)) {
					try {
						param.put("imagewall", new File(imagewall));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				param.add("state", state);
				ApiClient apiClient = new ApiClient().addParam(param).target(
						URLs.JSONADDIMAGE);
				apiClient.setOnDownLoader(new ApiClient.onDownLoader() {
					@Override
					public void onSuccess(File file) {

					}

					@Override
					public void onStart() {
					}

					// 已上传 bytesWritten 总大小 totalSize
					@Override
					public void onProgres(int bytesWritten, int totalSize) {
						// Same percentage as elsewhere: 256 of 1024 bytes gives 25.
						Integer[] progress = { (int) (bytesWritten * 1.0 / totalSize * 100) };
						publishProgress(progress);
					};

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable arg2, File errorfile) {

						msg.obj = "上传失败,请重试";
						msg.what = ERROR;
					}

					@Override
					public void onCancel() {

					}

				});
				String result = apiClient.getResponse();
				String tag = result;

				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals(OK)) {
						msg.obj = tag;
						msg.what = JSONADDIMAGE;

					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {

					msg.obj = tag;
					msg.what = ERROR;
				}

				return msg;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				dialog.setMessage("已经上传:" + values[0]);
				Logger.d("上传速度" + values[0]);

				super.onProgressUpdate(values);
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();
	}

	// 发表说说视频
	public void UploadTalkVideo(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String showvideo, final String videothumb, final String actids) {
		// Posts a video entry with optional video and thumbnail parts and actids. Each part is
		// added only when its path is non-empty; a rejected file is logged and left out.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"视频说说发布中....");
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {

				Message msg = handler.obtainMessage();

				RequestParams param = new RequestParams();
				param.put("state", state);
				param.put("typetag", typetag);
				param.put("content", content);
				param.put("actids", actids);
				if (!StringUtils.isEmpty(showvideo)) {
					try {
						param.put("showvideo", new File(showvideo));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				if (!StringUtils.isEmpty(videothumb)) {
					try {
						param.put("videothumb", new File(videothumb));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				param.add("state", state);
				ApiClient apiClient = new ApiClient().addParam(param).target(
						URLs.ADDTALKVIDEO);
				apiClient.setOnDownLoader(new ApiClient.onDownLoader() {
					@Override
					public void onSuccess(File file) {

					}

					@Override
					public void onStart() {
					}

					// 已上传 bytesWritten 总大小 totalSize
					@Override
					public void onProgres(int bytesWritten, int totalSize) {
						Integer[] progress = { (int) (bytesWritten * 1.0 / totalSize * 100) };
						publishProgress(progress);
					};

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable arg2, File errorfile) {

						msg.obj = "上传失败,请重试";
						msg.what = ERROR;
					}

					@Override
					public void onCancel() {

					}

				});
				String result = apiClient.getResponse();
				String tag = result;

				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals(OK)) {
						msg.obj = tag;
						msg.what = ADDTALKVIDEO;
					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {

					msg.obj = tag;
					msg.what = ERROR;
				}

				return msg;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				dialog.setMessage("已经上传:" + values[0]);
				Logger.d("上传速度" + values[0]);

				super.onProgressUpdate(values);
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();

	}

	// 发表说说文本
	public void UploadTalkTxt(final Context context, final Handler handler,
			final String state, final String typetag, final String content) {
		// Overload without actids: the same text post to URLs.JSONADDWORD, sending only state,
		// typetag and content.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {
				ApiClient apiClient = new ApiClient().addParam("state", state)
						.addParam("typetag", typetag)
						.addParam("content", content)
						.target(URLs.JSONADDWORD);
				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;
				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals(OK)) {
						msg.obj = tag;
						msg.what = JSONADDWORD;

					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {

					msg.obj = tag;
					msg.what = ERROR;
				}

				return msg;
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();

	}

	// 发表说说图片
	public void UploadTalkImg(final Context context, final Handler handler,
			final String state, final String typetag, final String content,
			final String imagewall) {
		// Overload without actids; otherwise the same multipart image post, with progress shown in
		// the dialog.
		final CustomProgressDialog dialog = UIUtils.progressDialog(context,
				"说说发布中....");
		AsyncTask<String, Integer, Message> uploadAsync = new AsyncTask<String, Integer, Message>() {
			protected void onPreExecute() {

				super.onPreExecute();

			};

			protected Message doInBackground(String... params) {

				Message msg = handler.obtainMessage();

				RequestParams param = new RequestParams();
				param.put("state", state);
				param.put("typetag", typetag);
				param.put("content", content);
				if (!StringUtils.isEmpty(imagewall)) {
					try {
						param.put("imagewall", new File(imagewall));
					} catch (Exception e) {
						Logger.e(e);
					}

				}
				param.add("state", state);
				ApiClient apiClient = new ApiClient().addParam(param).target(
						URLs.JSONADDIMAGE);
				apiClient.setOnDownLoader(new ApiClient.onDownLoader() {
					@Override
					public void onSuccess(File file) {

					}

					@Override
					public void onStart() {
					}

					// 已上传 bytesWritten 总大小 totalSize
					@Override
					public void onProgres(int bytesWritten, int totalSize) {
						Integer[] progress = { (int) (bytesWritten * 1.0 / totalSize * 100) };
						publishProgress(progress);
					};

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable arg2, File errorfile) {

						msg.obj = "上传失败,请重试";
						msg.what = ERROR;
					}

					@Override
					public void onCancel() {

					}

				});
				String result = apiClient.getResponse();
				String tag = result;

				try {
					com.alibaba.fastjson.JSONObject json = JSON
							.parseObject(result);
					String resultcode = json.getString("result");
					tag = json.getString("tag");
					if (   resultcode.equals(OK)) {
						msg.obj = tag;
						msg.what = JSONADDIMAGE;

					} else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				} catch (Exception e) {

					msg.obj = tag;
					msg.what = ERROR;
				}

				return msg;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				dialog.setMessage("已经上传:" + values[0]);
				Logger.d("上传速度" + values[0]);

				super.onProgressUpdate(values);
			}

			protected void onPostExecute(Message result) {
				if (!(dialog == null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				handler.sendMessage(result);

				super.onPostExecute(result);

			};

		};
		uploadAsync.execute();
	}



    /**
     * 发表视频说说
     */
    public void UploadTalkVideo(Context context, final Handler handler,
                                final String state, final String typetag, final String content, final String showvideo, final String videothumb) {
        // Overload without actids. The video and thumbnail parts are optional, and a rejected file
        // is only logged.
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "视频说说发布中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                final Message msg = handler.obtainMessage();
                RequestParams requestParams = new RequestParams();
                requestParams.put("state", state);
                requestParams.put("typetag", typetag);
                requestParams.put("content", content);
                if (!StringUtils.isEmpty(showvideo)) {
                    try {
                        requestParams.put("showvideo", new File(showvideo));
                    } catch (Exception e) {
                        Logger.e(e);
                    }

                }
                if (!StringUtils.isEmpty(videothumb)) {
                    try {
                        requestParams.put("videothumb", new File(videothumb));
                    } catch (Exception e) {
                        Logger.e(e);
                    }

                }
                requestParams.add("state", state);
                ApiClient client = new ApiClient().addParam(requestParams).target(
                        URLs.ADDTALKVIDEO);
                client.setOnDownLoader(new ApiClient.onDownLoader() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                    }

                    @Override
                    public void onProgres(int bytesWritten, int totalSize) {
                        // Integer percentage of bytes sent, e.g. 750 of 1000 gives 75.
                        Integer[] ints = new Integer[]{(int) (bytesWritten
                                * 1.0 / totalSize * 100)};
                        publishProgress(ints);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, File file) {
                        msg.obj = "上传失败,请重试";
                        msg.what = ERROR;
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                String result = client.getResponse();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultTag = json.getString("tag");
                    if (resultCode.equals(OK)) {
                        msg.obj = resultTag;
                        msg.what = ADDTALKVIDEO;

                    } else {
                        msg.obj = resultTag;
                        msg.what = ERROR;

                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressDialog.setMessage("已经上传:" + values[0]);
                Logger.d("上传速度" + values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }

        };
        asy.execute();
    }

    /**
     * 上传个人空间主页背景
     */
    public void UploadSpaceHomeAvater(Context context, final Handler handler,
                                      final String imagewall) {
        // Uploads imagewall as the bgwall part and parses entity into an Avater. imagewall must be
        // non-null, because new File(null) throws before the try block.
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "图片上传中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                final Message msg = handler.obtainMessage();
                ApiClient client = new ApiClient().addParam("bgwall", new File(imagewall))
                        .target(URLs.UPLOADBGWALL);
                client.setOnDownLoader(new ApiClient.onDownLoader() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                    }

                    @Override
                    public void onProgres(int bytesWritten, int totalSize) {
                        Integer[] ints = new Integer[]{(int) (bytesWritten
                                * 1.0 / totalSize * 100)};
                        publishProgress(ints);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, File file) {
                        msg.obj = "上传失败,请重试";
                        msg.what = ERROR;
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                String result = client.getResponse();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultTag = json.getString("tag");
                    if (resultCode.equals(OK)) {
                        String resultEntity = json
                                .getString("entity");
                        Avater entity = JSON.parseObject(resultEntity,
                                Avater.class);
                        msg.obj = entity;
                        msg.what = UPLOADBGWALL;

                    } else {
                        msg.obj = resultTag;
                        msg.what = ERROR;

                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressDialog.setMessage("已经上传:" + values[0]);
                Logger.d("上传速度" + values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }

        };
        asy.execute();

    }

    /**
     * 获取视频说说
     */
    public void getViListPage(Context context, final Handler handler,
                              final int tag, final int size, final int num) {

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // Loads one page from URLs.VILISTPAGER with the int tag, size and num, and posts
                // VILISTPAGER with UserInfo objects.
                ApiClient client = new ApiClient()
                        .addParam("tag", tag)
                        .addParam("size", size).addParam("num", num)
                        .target(URLs.VILISTPAGER);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultstr = json.getString("tag");
                    String page = json.getString("page");
                    JSONObject json1 = JSON.parseObject(page);
                    if (resultCode.equals(OK)) {
                        List<UserInfo> users = JSON.parseArray(
                                json1.getString("list"), UserInfo.class);
                        msg.obj = users;
                        msg.what = VILISTPAGER;

                    } else {
                        msg.obj = resultstr;
                        msg.what = ERROR;

                    }
                } catch (Exception e) {
                    msg.obj = resultstr;
                    msg.what = ERROR;
                }

                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        asy.execute();

    }

    /**
     * 删除个人空间页图片
     */
    public void deleteSpaceHomeGallery(Context context, final Handler handler,
                                       final String bgids) {
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "删除中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // Deletes the gallery image bgids behind a dialog; success posts
                // DELETESPACEGARRERY with the tag.
                ApiClient client = new ApiClient().addParam("bgids", bgids)
                        .target(URLs.DELETESPACEGARRERY);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultstr = json.getString("tag");
                    if (resultCode.equals(OK)) {
                        msg.obj = resultstr;
                        msg.what = DELETESPACEGARRERY;

                    } else {
                        msg.obj = resultstr;
                        msg.what = ERROR;

                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = resultstr;
                    msg.what = ERROR;

                }

                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        asy.execute();
    }

    /**
     * 添加申请审批
     */
    public void addAppleFriendPurview(Context context, final Handler handler,
                                      final String oids, final int status) {
        final CustomProgressDialog progressDialog = UIUtils
                .progressDialog(context, "请求处理中....");

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // Sends status for oids to URLs.ADDAPPLY; on success arg1 echoes status.
                ApiClient client = new ApiClient().addParam("oids", oids)
                        .addParam("status", status).target(URLs.ADDAPPLY);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultstr = json.getString("tag");
                    if (resultCode.equals(OK)) {
                        msg.obj = resultstr;
                        msg.arg1 = status;
                        msg.what = ADDAPPLY;

                    } else {
                        msg.obj = resultstr;
                        msg.what = ERROR;

                    }
                } catch (Exception e) {
                    Logger.e(e);
                    msg.obj = resultstr;
                    msg.what = ERROR;

                }

                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        asy.execute();
    }

    /**
     * 上传异常
     */
    public void UploadExlog(Context context, final File file) {
        // Uploads the log file as the expath part and reports only through Logger. doInBackground
        // returns null and onPostExecute sends nothing, so there is no handler.
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
            Logger.d("异常开始上传");
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {

                ApiClient client = new ApiClient().addParam("expath", file)
                        .target(URLs.EXLOG);
                client.setOnDownLoader(new ApiClient.onDownLoader() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        Logger.d("异常上传成功");
                    }

                    @Override
                    public void onProgres(int bytesWritten, int totalSize) {
                        Integer[] ints = new Integer[]{(int) (bytesWritten
                                * 1.0 / totalSize * 100)};
                        publishProgress(ints);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, File file) {
                        Logger.e("异常上传失败");

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                String result = client.getResponse();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultstr = json.getString("tag");
                    if (resultCode.equals(OK)) {

                        Logger.e("捕获异常上传" + resultstr);

                    } else {
                        Logger.e("捕获异常上传" + resultstr);

                    }
                } catch (Exception e) {

                    Logger.e("捕获异常上传" + resultstr);
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                Logger.d("上传速度" + values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Message msg) {

                super.onPostExecute(msg);
            }

        };
        asy.execute();

    }

    /**
     * 获取我喜欢的人列表
     */

    public void getmylikepeople(Context context, final Handler handler,
                                final int tag, final int size, final int num) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // Loads one page from URLs.GETPEOPLE and posts the literal 146 (GETLIKEPEOPLE's
                // value) with UserInfo objects.
                ApiClient client = new ApiClient().addParam("tag", tag)
                        .addParam("size", size).addParam("num", num)
                        .target(URLs.GETPEOPLE);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultstr = json.getString("tag");
                    String page = json.getString("page");
                    JSONObject json1 = JSON.parseObject(page);

                    if (resultCode.equals(OK)) {
                        List<UserInfo> users = JSON.parseArray(
                                json1.getString("list"), UserInfo.class);
                        msg.obj = users;
                        msg.what = 146;

                    } else {
                        msg.obj = resultstr;
                        msg.what = ERROR;

                    }
                } catch (Exception e) {

                    msg.obj = resultstr;
                    msg.what = ERROR;
                }

                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        asy.execute();
    }

    /**
     * 按条件筛选用户
     */
    public void showSelectResult(Context context, final Handler handler,
                                 final int tag, final String sex, final String address, final int isauthen,
                                 final int beginage, final int endage, final int num, final int size) {

        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Message doInBackground(String... params) {
                // Sends the whole filter (tag, sex, address, isauthen, age range and paging) and
                // reads the top-level list; the parsed list is also printed to standard output.
                ApiClient client = new ApiClient()
                        .addParam("tag", tag).addParam("sex", sex)
                        .addParam("address", address)
                        .addParam("isauthen", isauthen)
                        .addParam("beginage", beginage).addParam("endage", endage)
                        .addParam("num", num).addParam("size", size)
                        .target(URLs.GETSELECTRESULT);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultstr = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    resultstr = json.getString("tag");
                    String page = json.getString("list");

                    if (resultCode.equals(OK)) {
                        List<UserInfo> users = JSON.parseArray(page,
                                UserInfo.class);
                        msg.obj = users;
                        System.out.println(":::" + msg.obj);
                        msg.what = GETSELECTRESULT;

                    } else {
                        msg.obj = resultstr;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = resultstr;
                    msg.what = ERROR;
                }

                return msg;
            }

            @Override
            protected void onPostExecute(Message msg) {
                handler.sendMessage(msg);
                super.onPostExecute(msg);
            }
        };
        asy.execute();
    }

    /**
     * 权限管理获取
     */
    public void getPermMge(final Activity context, final Handler handler,
                           final int num, final int size) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                // Loads one page from URLs.GETPERMISSION. tag is never read here, so ERROR carries
                // the raw body.
                ApiClient client = new ApiClient().addParam("num", num)
                        .addParam("size", size).target(URLs.GETPERMISSION);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {

                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    String page = json.getString("page");
                    if (resultCode.equals(OK)) {
                        JSONObject json1 = JSON.parseObject(page);
                        List<UserInfo> users = JSON.parseArray(
                                json1.getString("list"), UserInfo.class);
                        msg.obj = users;
                        msg.what = 152;
                    } else {
                        msg.obj = resultTag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();
    }

    /**
     * 权限更新
     */
    public void updatePermMge(final Activity context, final Handler handler,
                              final String appids) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                // Sends appids to URLs.UPDATEPERMISSION. Both success and failure carry the raw
                // body as obj, because tag is not read.
                ApiClient client = new ApiClient().addParam("appids", appids)
                        .target(URLs.UPDATEPERMISSION);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    if (resultCode.equals(OK)) {

                        msg.obj = resultTag;
                        msg.what = UPDATEPERMISSION;
                    } else {
                        msg.obj = resultTag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();
    }

    /**
     * 修改动态状态
     */
    public void DynamicTranslate(Context context, final Handler handler,
                                 final String svids, final String state) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                // Changes the state of svids. The tag is read into a separate variable, so only
                // the catch path reports the raw body.
                ApiClient client = new ApiClient().addParam("svids", svids)
                        .addParam("state", state).target(URLs.DYNAMICTRANSLATE);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {

                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    String Strtag = json.getString("tag");
                    if (resultCode.equals(OK)) {
                        msg.obj = Strtag;
                        msg.what = DYNAMICTRANSLATE;
                    } else {
                        msg.obj = Strtag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();

    }

    /**
     * 擦肩而过
     */
    public void RubShoulders(Context context, final Handler handler,
                             final int num, final int size, final String sex) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                // Loads one page of users filtered by sex from URLs.CAJIANDATA. Failures carry the
                // raw body because tag is not read.
                ApiClient client = new ApiClient().addParam("num", num)
                        .addParam("size", size).addParam("sex", sex)
                        .target(URLs.CAJIANDATA);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {

                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    String page = json.getString("page");

                    if (resultCode.equals(OK)) {
                        JSONObject jsnpage = JSON.parseObject(page);
                        List<UserInfo> userList = JSON.parseArray(
                                jsnpage.getString("list"), UserInfo.class);
                        msg.obj = userList;
                        msg.what = CAJIANDATA;
                    } else {
                        msg.obj = resultTag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();
    }

    /**
     * 热点数据
     */
    public void getHotnums(final Activity context, final Handler handler,
                           final int tag, final int num, final int size) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                // Loads users from the top-level list for tag. A non-OK result carries the tag,
                // and a parse failure carries the raw body.
                ApiClient client = new ApiClient().addParam("tag", tag)
                        .addParam("num", num).addParam("size", size)
                        .target(URLs.HOTNUMS);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    String Jtag = json.getString("tag");
                    String page = json.getString("list");
                    if (resultCode.equals(OK)) {
                        List<UserInfo> list = JSON.parseArray(page,
                                UserInfo.class);
                        msg.obj = list;
                        msg.what = HOTNUMS;
                    } else {
                        msg.obj = Jtag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();

    }

    /**
     * 送星星
     */
    public void sentstar(Context context, final Handler handler,
                         final String oids, final int starsnum) {
        AsyncTask<String, Integer, Message> asy = new AsyncTask<String, Integer, Message>() {

            @Override
            protected Message doInBackground(String... params) {
                // Sends starsnum stars to user oids without a dialog; success posts SENTSTAR with
                // the tag.
                ApiClient client = new ApiClient().addParam("oids", oids)
                        .addParam("starsnum", starsnum)
                        .target(URLs.SENTSTAR);
                String result = client.getResponse();
                Message msg = handler.obtainMessage();
                String resultTag = result;
                try {
                    JSONObject json = JSON.parseObject(result);
                    String resultCode = json.getString("result");
                    String Jtag = json.getString("tag");
                    if (resultCode.equals(OK)) {
                        msg.obj = Jtag;
                        msg.what = SENTSTAR;
                    } else {
                        msg.obj = Jtag;
                        msg.what = ERROR;
                    }
                } catch (Exception e) {
                    msg.obj = resultTag;
                    msg.what = ERROR;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Message result) {
                handler.sendMessage(result);
                super.onPostExecute(result);
            }

        };
        asy.execute();

    }



	/**获取赛事主页排行榜**/
	public  void getSquareHot(Context context,final Handler handler ,final int num ,final int size,final int tag){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// Loads one page from URLs.SQUAREHOTNUMS. tag is not read, so every failure
				// carries the raw body.
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("tag",tag)
				.target(URLs.SQUAREHOTNUMS);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					if(code.equals(OK)){
						List<UserInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),UserInfo.class);
						msg.obj=infos;
						msg.what=SQUAREHOTNUMS;
					}else {
						msg.obj=result;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	
	/**获取赛事主页 美师汇横向viewpager**/
	public  void getTopHumanPager(Context context,final Handler handler ,final int num ,final int size,final int tag){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// Loads one page of ActivityInfo from URLs.SQUAREHOTNUMSVIEWPAGER; failures carry
				// the raw body.
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("tag",tag)
				.target(URLs.SQUAREHOTNUMSVIEWPAGER);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					if(code.equals(OK)){
						List<ActivityInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),ActivityInfo.class);
						msg.obj=infos;
						msg.what=SQUAREHOTNUMSVIEWPAGER;
					}else {
						msg.obj=result;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	
	
	/**获取美师汇成员投票信息**/
	@SuppressLint("SimpleDateFormat")
	public void getMeishiInfo(Context context, Handler mhandler,
			final String actids, final int tag, final int num, final int size) {
		
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
		
			@Override
			protected Message doInBackground(String... params) {
				// Loads one page of entries for actids from URLs.MEISHIHUI, using the same
				// hand-written org.json mapping as the feed methods, plus userids.
				ApiClient apiClient=new ApiClient()
				.addParam("actids",actids)
				.addParam("tag", tag)
				.addParam("num", num)
				.addParam("size", size)
				.target(URLs.MEISHIHUI);
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					List<UserInfo> infos=new ArrayList<UserInfo>();
					org.json.JSONObject json=new org.json.JSONObject(result);
					String code=json.getString("result");
					org.json.JSONObject  str=json.getJSONObject("page");
					if(code.equals(OK)){
						JSONArray jsonArray=str.getJSONArray("list");
						// what and obj are set only inside this loop. An empty list therefore
						// leaves what at 0 (ERROR) and obj null.
						for (int i = 0; i < jsonArray.length(); i++) {
							org.json.JSONObject object=jsonArray.getJSONObject(i);
							UserInfo info=new UserInfo();
							info.address=object.getString("address");
							info.age=object.getInt("age");
							info.avatar=object.getString("avatar");
							info.nickname=object.getString("nickname");
							info.sex=object.getString("sex");
							info.createtime=new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(object.getString("createtime"));
							info.thumbpath=object.getString("thumbpath");
							info.videopath=object.getString("videopath");
							info.content=object.getString("content");
							info.commentnum=object.getInt("commentnum");
							info.likenum=object.getLong("likenum");
							info.userids=object.getString("userids");
							info.ids=object.getString("ids");
							info.signname=object.getString("username");
							info.birthday=object.getString("birthday");
							info.address=object.getString("address");
							infos.add(info);
							msg.obj=infos;
							msg.what=MEISHIHUI;
						}
						
						
					}else {
						msg.obj=result;
						msg.what=ERROR;
					}
				
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
		
	}
	
	
	/**提交参赛活动 **/
	public void submitActivity(Context context, final Handler handler,
			final String actids, final String names,
			final String appkey, final String phone,
			final String zone, final String code,
			final String school, final String department,
			final String mclass) {
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// Submits the entry form for actids. mclass goes out under the key "class".
				ApiClient apiClient=new ApiClient()
				.addParam("actids", actids)
				.addParam("names", names)
				.addParam("appkey", appkey)
				.addParam("phone", phone)
				.addParam("zone", zone)
				.addParam("code", code)
				.addParam("school", school)
				.addParam("department", department)
				.addParam("class", mclass)
				.target(URLs.SUBMITACTIVITY);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					// The result value is read but not compared. Any body that parses posts
					// SUBMITACTIVITY with the tag, and only a parse failure posts ERROR.
					json.getString("result");
					String tag=json.getString("tag");
					msg.obj=tag;
					msg.what=SUBMITACTIVITY;
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**实名认证接口**/
	public void authCer(Context context,final Handler handler ,final String mfilePath,final int idtype ,final String idnumbers ,
			final String names){
		// Uploads the document image at mfilePath with idtype, idnumbers and names behind a
		// dialog; success posts UPLOADCERTIFICATION with the tag.
		final CustomProgressDialog  progressDialog = UIUtils.progressDialog(context, "证件上传中....");
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
				Message msg=handler.obtainMessage();
				ApiClient apiClient=new ApiClient()
				.addParam("idthumbpath", new File(mfilePath))
				.addParam("idtype", idtype)
				.addParam("idnumbers", idnumbers)
				.addParam("names",names)
				.target(URLs.UPLOADCERTIFICATION);
				
				String result=apiClient.getResponse();
				String tag=result;
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					 tag=json.getString("tag");
						if(code.equals(OK)){
							msg.obj=tag;
							msg.what=UPLOADCERTIFICATION;
						}else {
							msg.obj=tag;
							msg.what=ERROR;
						}
				} catch (Exception e) {
							msg.obj=tag;
							msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onProgressUpdate(Integer... progress) {
				   progressDialog.setMessage("已经上传:"+progress[0]);
				super.onProgressUpdate(progress);
			}
			
			@Override
			protected void onPostExecute(Message result) {
				if (progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		
		task.execute();
	}
	
	
	
	/**投票详情页 话题切换**/
	public void getAllTopic(Context context,final Handler mhandler,final int num ,final int size,final int tag){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Message doInBackground(String... params) {
				// Same endpoint, parameters and success what as getTopHumanPager, so a handler
				// cannot tell the two apart by what.
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("tag",tag)
				.target(URLs.SQUAREHOTNUMSVIEWPAGER);
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					if(code.equals(OK)){
						List<ActivityInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),ActivityInfo.class);
						msg.obj=infos;
						msg.what=SQUAREHOTNUMSVIEWPAGER;
					}else {
						msg.obj=result;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				super.onPostExecute(result);
				mhandler.sendMessage(result);
			}
		};
		task.execute();
	}

    /**获取投票详情页**/
	public void getCompereMatchInfo(Context context, final Handler handler, final String actids) {
		AsyncTask<String,Integer,Message> task = new AsyncTask<String,Integer,Message>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {

				// Loads NavItem entries for actids from URLs.COMPAREINFO and posts the literal 289
				// (COMPEREINFO's value).
				ApiClient apiClient = new ApiClient()
				.addParam("actids",actids)
				.target(URLs.COMPAREINFO);

				String result = apiClient.getResponse();
				Message msg = handler.obtainMessage();
				String tag = result;

				try {
					JSONObject json = JSON.parseObject(result);
					String code = json.getString("result");
					 tag = json.getString("tag");
					if (code.equals(OK)){
						List<NavItem> matchInfos = JSON.parseArray(json.getString("list"),NavItem.class);
						msg.obj = matchInfos;
						msg.what = 289;
					}else {
						msg.obj = tag;
						msg.what = ERROR;
					}
				}catch (Exception e){
					msg.obj = tag;
					msg.what = ERROR;
				}

				return msg;
			}

			@Override
			protected void onPostExecute(Message result) {
				super.onPostExecute(result);
				handler.sendMessage(result);
			}
		};
		task.execute();
	}
	
	/**调用深目摄像机**/
	public void shareToShenmu(final Context context,final Handler handler,final String strHttp ,final String phoneNumber,final String videopath) throws ClientProtocolException, IOException{
			// Builds a GET URL by appending tel_num and a url parameter pointing at videopath to
			// strHttp, then passes it to HttpUtils.RequestNetWork. The ok callback toasts the tag
			// from the JSON reply; the error callback toasts the text it receives.
			String url=strHttp+"?tel_num="+phoneNumber+"&url=http://192.168.1.40:8080/"+videopath;
			HttpUtils.RequestNetWork(url, new HttpUtils.OnNetWorkResponse() {
				
				@Override
				public void ok(String result) {
					JSONObject json=JSON.parseObject(result);
					String tag=json.getString("tag");
					Toast.makeText(context, tag, Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void error(String result) {
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	/**获取美帅榜**/
	public void getMatchBangdan(Context context, final Handler mhandler,final int num ,final int size,final String actids,final int tag){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// Loads one page for actids and tag from URLs.MATCHBANGDAN; failures carry the raw
				// body.
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("actids",actids)
				.addParam("tag", tag)
				.target(URLs.MATCHBANGDAN);
				
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("page");
					if(code.equals(OK)){
						List<UserInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),UserInfo.class);
						msg.obj=infos;
						msg.what=MATCHBANGDAN;
					}else {
						msg.obj=result;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(Message result) {
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
				
	}
	
	/**参赛三方送花 flowersnum 
	 * @param oids 参赛者 
	 * **/
	public void sentflowers(Context context,final Handler handler ,final String arcids ,final String oids,final int value){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
					// Sends value flowers to user oids in actids. The wire key for arcids is
					// actids. On success the entity is parsed into Flowers.
					ApiClient apiClient=new ApiClient()
					.addParam("actids",arcids)
					.addParam("oids",oids)
					.addParam("flowersnum",value)
					.target(URLs.SENTFLOWERS);
				    String result=apiClient.getResponse();
				    Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String tag=json.getString("tag");
					if(code.equals(OK)){
						Flowers flowers=JSON.parseObject(json.getString("entity"), Flowers.class);
						msg.obj=flowers;
						msg.what=SENTFLOWERS;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	/**参赛三方 收花 flowersnum **/
	public void getflowers(Context context, final Handler handler,final String actids){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
					// Loads the entity for actids. The entity string is read before result is
					// checked and serves as obj for both OK and non-OK replies.
					ApiClient apiClient=new ApiClient()
					.addParam("actids",actids)
					.target(URLs.GETFLOWERS);
				    String result=apiClient.getResponse();
				    Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("entity");
					if(code.equals(OK)){
						msg.obj=str;
						msg.what=GETFLOWERS;
					}else {
						msg.obj=str;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**检测是不是应该领取门票了**/
	public  static void iftaketicket(Context context, final Handler handler,final String actids,final String username){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// This method is static, so it can be called without getInstance(). It sends
				// actids and username and passes the entity string on as obj for both outcomes.
				ApiClient apiClient=new ApiClient()
				.addParam("actids",actids)
				.addParam("username",username)
				.target(URLs.IFTICKET);
			    String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String str=json.getString("entity");
					if(code.equals(OK)){
						msg.obj=str;
						msg.what=IFTICKET;
					}else {
						msg.obj=str;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
		
	}
	/**领取门票**/
	public void taketicket(Context context, final Handler handler,final String username ,final String actids){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// Claims the ticket for username in actids. result is not checked: any body that
				// parses posts TAKETICKET with the entity string.
				ApiClient apiClient=new ApiClient()
				.addParam("username",username)
				.addParam("actids",actids)
				.target(URLs.TAKETICKET);
				String  result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				
				try {
					JSONObject json=JSON.parseObject(result);
					String  str=json.getString("entity");
						msg.obj=str;
						msg.what=TAKETICKET;
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	/**检测是否报名**/
	public void ifEnrollActivity(Activity context, final Handler handler,final  String ids){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// Sends actids and posts IFENROLL with the raw result code as obj, whatever that
				// code is; ERROR means only that the body failed to parse.
				ApiClient apiClient=new ApiClient()
				.addParam("actids",ids)
				.target(URLs.IFENROLL);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					msg.obj=code;
					msg.what=IFENROLL;
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**搜索接口**/
	public void searchMatch(Activity context, final Handler mhandler,final int num ,final int size,final String actids,final int tag,final String content){
		// Shows the dialog through the three-argument overload with true. It searches content
		// within actids and posts SEARCHMATCH with UserInfo objects from page.list.
		final CustomProgressDialog  progressDialog = UIUtils.progressDialog(context, "搜索中....",true);
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer, Message>(){
			@Override
			protected Message doInBackground(String... params) {
				// The int parameter tag is sent here; the local String tag declared further down
				// is not yet in scope.
				ApiClient apiClient=new ApiClient()
				.addParam("num", num)
				.addParam("size", size)
				.addParam("actids",actids)
				.addParam("tag", tag)
				.addParam("content",content)
				.target(URLs.SEARCHMATCH);
				
				String result=apiClient.getResponse();
				Message msg=mhandler.obtainMessage();
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					String tag=json.getString("tag");
					String str=json.getString("page");
					if(code.equals(OK)){
						List<UserInfo> infos=JSON.parseArray(JSON.parseObject(str).getString("list"),UserInfo.class);
						msg.obj=infos;
						msg.what=SEARCHMATCH;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=result;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				if (progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				mhandler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
	/**美师汇选手私信选择列表**/
	public void getPrivateApplyList(Context context,final Handler handler,final int tag ,final int size,final int num){
		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Message doInBackground(String... params) {
				// As in searchMatch, this addParam sends the int parameter tag, because the local
				// String tag is declared only after this line.
				ApiClient apiClient=new ApiClient()
				.addParam("tag",tag)
				.addParam("num",num)
				.addParam("size",size)
				.target(URLs.PRIVATEAPPLY);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				String tag=result;
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					 tag=json.getString("tag");
					String str=json.getString("list");
					if(code.equals(OK)){
						List<UserInfo> infos=JSON.parseArray(str, UserInfo.class);
						msg.obj=infos;
						msg.what=PRIVATEAPPLY;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				handler.sendMessage(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	
/*****启动接口 通过返回值动态配置活动************/	
	public void getLaunch(Context context, final Handler handler){

		AsyncTask<String, Integer,Message> task=new AsyncTask<String, Integer,Message>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Message doInBackground(String... params) {
				// Calls URLs.LAUNCHURL with no parameters and posts LAUNCHURL with the entity
				// parsed into an ActivityInfo.
				ApiClient apiClient=new ApiClient()
				.target(URLs.LAUNCHURL);
				String result=apiClient.getResponse();
				Message msg=handler.obtainMessage();
				String tag=result;
				try {
					JSONObject json=JSON.parseObject(result);
					String code=json.getString("result");
					 tag=json.getString("tag");
					String str=json.getString("entity");
					if(code.equals(OK)){
						ActivityInfo activityInfo=JSON.parseObject(str, ActivityInfo.class);
						msg.obj=activityInfo;
						msg.what=LAUNCHURL;
					}else {
						msg.obj=tag;
						msg.what=ERROR;
					}
				} catch (Exception e) {
					msg.obj=tag;
					msg.what=ERROR;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message msg) {
				handler.sendMessage(msg);
				super.onPostExecute(msg);
			}
		};
		task.execute();
	}
	
}
