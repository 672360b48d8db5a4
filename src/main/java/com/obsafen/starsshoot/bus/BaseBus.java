package com.obsafen.starsshoot.bus;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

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
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.service.MsfService;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.ui.start.GuideActivity;
import com.obsafen.starsshoot.utils.CommonUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.litesuits.android.async.AsyncTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

public class BaseBus {



	// 请求方式成功
	public static final String OK = "101";
	// 请求方式出现错误
	public static final String ERRORS = "100";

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

	public static final int REQUESTFRIEND = 16;

	public static final int REPLYREQUEST = 17;

	// 好友列表展示
	public static final int MYFRIENDS = 18;

	public static final int VIDEOADD = 19;

	public static final int SQUARELISTPAGE = 20;

	public static final int VIDEOPRAISE = 21;

	public static final int VIDEOCOMMENT = 22;

	public static final int VIDEOCOMMENTLIST = 23;

	public static final int MYVIDEOLIST = 24;

	public static final int ALLFRIENDVIDEO = 25;

	public static final int GETFLOWERS = 276;

	public static final int GETHOTVIDEOLIST = 48;

	public static final int GETALLVIDEOLIST = 49;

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

	public static final int DYNAMICPRIVACE = 151;

	public static final int DYNAMICPRIVATE = 150;

	public static final int DYNAMICFRIEND = 149;
	// 获取发布是否公开设置
	public static final int PUBLICDYNAMIC = 148;

	public static final int GETSELECTRESULT = 147;
	// 获得喜欢该视频的好友
	public static final int GETLIKEPEOPLE = 146;

	public static final int ADDAPPLY = 145;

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

	public static final int VIDEOSETPLAYNUM = 36;

	public static final int GETVIDEOEXTRA = 37;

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

	public static final int REPORTACTIVITY = 69;

	public static final int DELETEMYVIDEO = 70;
	// 精彩推荐列表
	public static final int JSONRECOMMEND = 73;

	public static final int SEARCHALL = 71;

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

	public static final int GETUSERRANK = 100;

	public static final int VILISTPAGER = 136;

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
	public static final int JSONNEARLYMORE = 81;
	// 百灵鸟首页--更多
	public static final int JSONRECOMMENDMORE = 80;

	public static final int DELETESPACEGARRERY = 137;

	public static final int DELETEPUSHNOTIFICATION = 121;

	public static final int GETPUSHNOTIFICATION = 120;

	public static final int UPDATEPERMISSION = 256;

	public static final int GETALIPAYORDER = 117;

	public static final int SDK_PAY_FLAG = 118;

	public static final int GETACTIVITYNEARLYMORE = 116;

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

	public static final int SUBMITACTIVITY = 264;
	public static final int TAKETICKET = 279;
	// 我报名的活动实体
	public static final int IFTICKET = 277;
	// 得到活动参与扩展
	public static final int IFENROLL = 278;
	// 非邀请码权限
	public static final int UPLOADCERTIFICATION = 265;

	public static final int PERMISSION = 152;
	// 点赞state为0表示取消点赞
	public static final int VIDEOLIKESTATUS = 153;

	// 在公众号中直接上手机搜索比赛列表
	public static final int SEARCHMATCH = 280;

	public static final int PRIVATEAPPLY = 281;

	public static final int SHENMUGETSUC = 272;
	// 我的冠军--最多鲜花排行榜
	public static final int MATCHBANGDAN = 273;
	// 我的冠军之月鲜花排行榜
	public static final int MATCHCHU = 274;

	public static final int SENTFLOWERS = 275;
	public static final int COMPEREINFO = 289;
	
	public static final int LAUNCHURL = 288;

	private static volatile BaseBus instance = null;

	// 单例模式
	public static BaseBus getInstance() {

		if (instance == null) {
			synchronized (BaseBus.class) {
				if (instance == null) {
					instance = new BaseBus();
				}
			}
		}
		return instance;
	}

	CustomProgressDialog progressDialogs = null;

	/**
	 * 推出登陆
	 **/
	public void logout(Context activity) {
		JPushInterface.stopPush(activity);
		
		LoginInfo loginInfo = CacheUtil.getInstance().getLoginInfo();
		loginInfo.pwd = null;
		CacheUtil.getInstance().setLoginInfo(loginInfo);
		activity.stopService(new Intent(activity, MsfService.class));
		// 关闭数据库链接
		DBHelper.getInstance().close();
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(activity.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Intent intent = new Intent(activity, GuideActivity.class);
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
		if (!isAuto) {
			progressDialogs = UIUtils
					.progressDialog(activity, "正在登录中....");
		}
		if (!CommonUtils.isNetWorkConnected(activity)) {
			CommonUtils.setNetworkMethod(activity);
		} else {
			AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Message doInBackground(String... params) {
					ApiClient apiClient = new ApiClient().target(URLs.JSONLOGIN)
							.addParam("username", userName)
							.addParam("password", psw).addParam("longitude", "")
							.addParam("latitude", "")
							.addParam("iemi", AppContext.IEMI);
					String result = apiClient.getResponse();
					Message msg = handler.obtainMessage();
					String tag = result;
					try {
						JSONObject jso = JSON.parseObject(result);
						String ok = jso.getString("result");
						tag = jso.getString("tag");
						if (ok.equals(OK)) {
							EMChatManager.getInstance().login(userName,
									userName, new EMCallBack() {// 回调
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
							entity.pwd = psw;
							CacheUtil.getInstance().setLoginInfo(entity);
							CacheUtil.getInstance().setIds(entity.ids);
							CacheUtil.getInstance().setUserName(entity.username);
							DBHelper.setDbName(entity.ids + ".db");
							SharePreferenceHelp.setSharePreferenceName(entity.ids);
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
					if (!isAuto && progressDialogs != null
							&& progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					handler.sendMessage(msg);
					super.onPostExecute(msg);
				}

				@Override
				protected void onCancelled() {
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
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(
				activity, "正在注册中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {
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
		final CustomProgressDialog progressDialog = UIUtils.progressDialog(
				activity, "头像上传中....");
		AsyncTask<String, Integer, Message> task = new AsyncTask<String, Integer, Message>() {
			@Override
			protected void onPreExecute() {
				if (pb != null) {
					pb.setVisibility(View.VISIBLE);
				}
				super.onPreExecute();
			}

			@Override
			protected Message doInBackground(String... params) {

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
						entity.pwd = CacheUtil.getInstance().getLoginInfo().pwd;
						CacheUtil.getInstance().setLoginInfo(entity);
						CacheUtil.getInstance().setIds(entity.ids);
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

	
}
