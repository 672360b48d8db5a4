/*
 * Static entry points for moving between screens: each method builds an Intent for one screen,
 * puts in the extras that screen reads under fixed string keys, and starts it through show or
 * showForResult. show adds FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity. The
 * showForResult helpers use startActivityForResult only from an Activity, so a caller without one
 * still opens the screen but gets no result. A few members do other work: getVip picks a drawable,
 * and the share methods open a dialog or post directly through ShareSDK.
 */
package com.obsafen.starsshoot.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.obsafen.starsshoot.R;

import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.ui.activity.VoiceActivity;
import com.obsafen.starsshoot.ui.activity.ActiveMemberActivity;
import com.obsafen.starsshoot.ui.activity.ActivitiesNoticeActivity;
import com.obsafen.starsshoot.ui.activity.ActivityInfoActivity;
import com.obsafen.starsshoot.ui.activity.DynamicActivity;
import com.obsafen.starsshoot.ui.activity.FriendsActivityList;
import com.obsafen.starsshoot.ui.activity.GiftFlowersActivity;
import com.obsafen.starsshoot.ui.activity.HotNumsActivity;
import com.obsafen.starsshoot.ui.activity.MyDoingActivity;
import com.obsafen.starsshoot.ui.activity.SelectFriendsActivity;
import com.obsafen.starsshoot.ui.contact.FriendAddActivity;
import com.obsafen.starsshoot.ui.contact.FriendRecommendActivity;
import com.obsafen.starsshoot.ui.contact.FriendRequestActivity;
import com.obsafen.starsshoot.ui.contact.FriendSearchActivity;
import com.obsafen.starsshoot.ui.contact.FriendSortListActivity;
import com.obsafen.starsshoot.ui.contact.FriendsHomeActivity;
import com.obsafen.starsshoot.ui.contact.UserInfoActivity;
import com.obsafen.starsshoot.ui.contact.UserInfoEditActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoHomeActivity;
import com.obsafen.starsshoot.ui.draft.DraftListActivity;
import com.obsafen.starsshoot.ui.draft.DraftRankingResultsActivity;
import com.obsafen.starsshoot.ui.draft.DraftReviewActivity;
import com.obsafen.starsshoot.ui.draft.DraftSearchActivity;
import com.obsafen.starsshoot.ui.draft.DraftSelectionActivity;
import com.obsafen.starsshoot.ui.draft.MyDraftSelectionActivity;
import com.obsafen.starsshoot.ui.draft.MyShowListSelectActivity;
import com.obsafen.starsshoot.ui.my.MyContactsFriendActivity;
import com.obsafen.starsshoot.ui.my.MyLikePeopleActivity;
import com.obsafen.starsshoot.ui.my.RecentlyVisitorsActivity;
import com.obsafen.starsshoot.ui.my.SpaceHomeActivity;
import com.obsafen.starsshoot.ui.search.SearchActivity;
import com.obsafen.starsshoot.ui.search.SearchDraftUserActivity;
import com.obsafen.starsshoot.ui.search.SelectResultActivity;
import com.obsafen.starsshoot.ui.setting.NotificationCenterActivity;
import com.obsafen.starsshoot.ui.square.SearchVideoActivity;
import com.obsafen.starsshoot.ui.square.VideoInfoActivity;

import com.obsafen.starsshoot.common.MapLocationActivity;
import com.obsafen.starsshoot.common.MapSelectActivity;
import com.obsafen.starsshoot.ui.activity.EnrollActivity;
import com.obsafen.starsshoot.ui.activity.InitiateNewActivity;
import com.obsafen.starsshoot.ui.activity.PermissionManagerActivity;
import com.obsafen.starsshoot.ui.activity.PrivateApplyActivity;
import com.obsafen.starsshoot.ui.activity.ReportActivity;
import com.obsafen.starsshoot.ui.activity.SelectActivityContact;
import com.obsafen.starsshoot.ui.activity.SelectActivityExplain;
import com.obsafen.starsshoot.ui.activity.SelectActivityTitle;

import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.activity.ActivityDetil;
import com.obsafen.starsshoot.ui.activity.AllTopicActivity;
import com.obsafen.starsshoot.ui.activity.AuthActivity;
import com.obsafen.starsshoot.ui.activity.BuyVipActivity;
import com.obsafen.starsshoot.ui.activity.DepartmentActivity;
import com.obsafen.starsshoot.ui.activity.GameListActivity;
import com.obsafen.starsshoot.ui.activity.PersonalActivity;
import com.obsafen.starsshoot.ui.activity.SchoolActivity;
import com.obsafen.starsshoot.ui.activity.TopticActivity;
import com.obsafen.starsshoot.common.CitySelectActivity;
import com.obsafen.starsshoot.common.WebActivity;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.my.PwdUpdateActivity;
import com.obsafen.starsshoot.ui.my.SettingActivity;
import com.obsafen.starsshoot.ui.setting.FeedBackActivity;
import com.obsafen.starsshoot.ui.contact.FriendApplyActivity;
import com.obsafen.starsshoot.ui.contact.MyQrActivity;
import com.obsafen.starsshoot.ui.contact.UserAuthenticateActivity;
import com.obsafen.starsshoot.ui.contact.UserNameSelectActivity;
import com.obsafen.starsshoot.ui.contact.UserSignSelectActivity;
import com.obsafen.starsshoot.ui.my.MyDiyActivity;
import com.obsafen.starsshoot.ui.login.LoginActivity;
import com.obsafen.starsshoot.ui.register.ForgotPwdActivity;
import com.obsafen.starsshoot.ui.register.RegisterActivity;
import com.obsafen.starsshoot.ui.register.RegisterEditorActivity;
import com.obsafen.starsshoot.ui.start.GuideActivity;
import com.obsafen.starsshoot.ui.square.VideoSwitchingActivity;
import com.obsafen.starsshoot.ui.start.StartActivity;
import com.obsafen.starsshoot.ui.media.MediaRecorderActivity;
import com.obsafen.starsshoot.ui.media.PhotoEditActivity;
import com.obsafen.starsshoot.ui.media.TalkAboutActivity;
import com.obsafen.starsshoot.ui.media.VideoDraftScanActivity;
import com.obsafen.starsshoot.ui.media.VideoReleaseActivity;
import com.obsafen.starsshoot.ui.media.VideoSelectThumbnailActivity;
import com.obsafen.starsshoot.ui.media.VideoTagListActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ShareDialog;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 界面跳转：每个 showX 打开对应界面，并带上该界面读取的参数
 */
public class UIhelper {

	/**
	 * Shortcut for screens that read no extras.
	 */
	private static void show(Context context, Class<?> cls) {
		show(context, new Intent(context, cls));
	}

	private static void show(Context context, Intent intent) {
		// Without NEW_TASK, starting an activity from a non-Activity context such as the
		// application fails at runtime.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 从界面打开时用 startActivityForResult（调用方在 onActivityResult 里按结果码取回），否则照常打开 */
	private static void showForResult(Context context, Intent intent, int requestCode) {
		// A non-Activity context falls back to show, so the screen still opens but its result
		// reaches no one.
		if (context instanceof android.app.Activity) {
			((android.app.Activity) context).startActivityForResult(intent, requestCode);
		} else {
			show(context, intent);
		}
	}

	/** 启动页 */
	public static void showStart(Context context) {
		show(context, StartActivity.class);
	}

	/** 引导页 */
	public static void showGuiDe(Context context) {
		show(context, GuideActivity.class);
	}

	/** 引导页 */
	public static void showGuide(Context context) {
		show(context, GuideActivity.class);
	}

	/** 登录 */
	public static void showLogin(Context context) {
		show(context, LoginActivity.class);
	}

	/** 注册 */
	public static void showReg(Context context) {
		show(context, RegisterActivity.class);
	}

	/** 忘记密码 */
	public static void showForgotReg(Context context) {
		show(context, ForgotPwdActivity.class);
	}

	/** 完善资料 */
	public static void showRegisterEditor(Context context) {
		show(context, RegisterEditorActivity.class);
	}

	/** 主界面 */
	public static void showMain(Context context) {
		show(context, MainActivity.class);
	}

	/** 设置 */
	public static void showSetting(Context context) {
		show(context, SettingActivity.class);
	}

	/** 修改密码 */
	public static void showPwdUpdate(Context context) {
		show(context, PwdUpdateActivity.class);
	}

	/** 意见反馈 */
	public static void showFeedBack(Context context) {
		show(context, FeedBackActivity.class);
	}

	/** 网页 */
	public static void showWeb(Context context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		// The key "url" has to match what the web screen reads; a null url is passed through as a
		// null extra.
		intent.putExtra("url", url);
		show(context, intent);
	}

	/**
	 * 地区选择。选中的 "myCity"（"省 市"）和 "city"（City）以请求码、结果码 CitySelectActivity.RESULT_CITY
	 * 返回；type（1 搜索、2 个人资料）两种用法得到的结果相同。
	 */
	public static void showCitySelect(android.app.Activity context, int type) {
		// The type argument never goes into the Intent, so both uses start the screen the same
		// way.
		context.startActivityForResult(new Intent(context, CitySelectActivity.class), CitySelectActivity.RESULT_CITY);
	}


	/** 赛事页：话题、榜单、初赛、复赛、决赛、领票 */
	public static void showActivityDetile(Context context, ActivityInfo actInfo) {
		Intent intent = new Intent(context, ActivityDetil.class);
		// Putting ActivityInfo into an Intent requires it to be Serializable or Parcelable. The
		// key "ActInfo" differs in case from the "actInfo" used by the media screens.
		intent.putExtra("ActInfo", actInfo);
		show(context, intent);
	}

	/** 游戏 */
	public static void showGameList(Context context) {
		show(context, GameListActivity.class);
	}

	/** 全部话题：talkTag 为 0 时是选一个话题，选中的话题以结果码 113 返回（请求码也用 113） */
	public static void showAllTopic(Context context, int talkTag) {
		Intent intent = new Intent(context, AllTopicActivity.class);
		intent.putExtra("talkTag", talkTag);
		// Only picking mode waits for a result, and only from an Activity. For example, talkTag 0
		// from an Activity starts with request code 113, while talkTag 1, or any non-Activity
		// context, just opens the list through show.
		if (talkTag == 0 && context instanceof android.app.Activity) {
			((android.app.Activity) context).startActivityForResult(intent, 113);
		} else {
			show(context, intent);
		}
	}

	/** 一个话题下的动态 */
	public static void showToptic(Context context, ActivityInfo topticInfo) {
		Intent intent = new Intent(context, TopticActivity.class);
		intent.putExtra("topticInfo", topticInfo);
		show(context, intent);
	}

	/** 活动列表：text 为分类名（“附近”按定位找附近的活动），null 为个人活动 */
	public static void showPersonalActivity(Context context, String text) {
		Intent intent = new Intent(context, PersonalActivity.class);
		intent.putExtra("text", text);
		show(context, intent);
	}

	/** 申请实名认证 */
	public static void showAuthActivity(Context context) {
		show(context, AuthActivity.class);
	}

	/**
	 * 用户认证：真实姓名、证件、手机、地址。提交成功后以结果码 109 返回（资料编辑页据此显示“认证中”），
	 * 所以从界面打开时用 startActivityForResult
	 */
	public static void showUserAuthenticate(Context context) {
		showForResult(context, new Intent(context, UserAuthenticateActivity.class), 109);
	}

	/** 会员中心：购买会员 */
	public static void showVipCenter(Context context) {
		show(context, BuyVipActivity.class);
	}

	/**
	 * 报名时选择院校。院系页选好后把“院校/院系”存进 loginUser 偏好，调用方在 onActivityResult 里读取，
	 * 所以从界面打开时用 startActivityForResult（请求码 114）
	 */
	public static void showdepartment(Context context) {
		Intent intent = new Intent(context, DepartmentActivity.class);
		// This repeats the Activity check and fallback of showForResult by hand, with request code
		// 114.
		if (context instanceof android.app.Activity) {
			((android.app.Activity) context).startActivityForResult(intent, 114);
		} else {
			show(context, intent);
		}
	}

	/** 选择院系：院校页随即关闭，结果转给院校页的调用方 */
	public static void showdepartschoolment(Context context, String department) {
		Intent intent = new Intent(context, SchoolActivity.class);
		intent.putExtra("department", department);
		// FORWARD_RESULT hands this start's pending result over to SchoolActivity, so its
		// setResult goes to whoever started the calling page, not to the calling page. It works
		// only when context is an activity that was itself started for a result. The flag is why
		// plain show is used here: it cannot be combined with a request code.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		show(context, intent);
	}

	/** 发起新活动：typeIndex 为活动类型的序号（0 聚餐 … 8 其它） */
	public static void showInitiateNew(Context context, int typeIndex) {
		Intent intent = new Intent(context, InitiateNewActivity.class);
		intent.putExtra("typeIndex", typeIndex);
		show(context, intent);
	}

	/** 发起活动时填写标题，结果码 102（请求码同） */
	public static void showSelectActivityTitle(Context context) {
		// Each picker in the create flow has its own code, 102 to 105, so one onActivityResult can
		// tell the title, place, contact and explanation results apart.
		showForResult(context, SelectActivityTitle.class, 102);
	}

	/** 发起活动时在地图上选地点，结果码 103（请求码同） */
	public static void showMapSelect(Context context) {
		showForResult(context, MapSelectActivity.class, 103);
	}

	/** 发起活动时填写联系方式，结果码 104（请求码同） */
	public static void showSelectActivityContact(Context context) {
		showForResult(context, SelectActivityContact.class, 104);
	}

	/** 发起活动时填写活动说明，结果码 105（请求码同） */
	public static void showSelectActivityExplain(Context context) {
		showForResult(context, SelectActivityExplain.class, 105);
	}

	/**
	 * Class-based twin of the Intent overload above: it builds a bare Intent, so the screens it
	 * opens get no extras, and it keeps the same Activity check and fallback.
	 */
	private static void showForResult(Context context, Class<?> cls, int requestCode) {
		Intent intent = new Intent(context, cls);
		if (context instanceof android.app.Activity) {
			((android.app.Activity) context).startActivityForResult(intent, requestCode);
		} else {
			show(context, intent);
		}
	}

	/** 在地图上看活动地点；经纬度为空时只显示地址 */
	public static void showMapLocation(Context context, String latitude, String longitude, String address) {
		Intent intent = new Intent(context, MapLocationActivity.class);
		// Coordinates are passed as unparsed strings; null values are put as null extras.
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", address);
		show(context, intent);
	}

	/** 举报：reportedtype 1 活动/视频、3 用户 */
	public static void showReport(Context context, String reportedids, String reportedtype, String status) {
		Intent intent = new Intent(context, ReportActivity.class);
		// All three values are strings, including the type code, so callers pass "1" or "3", not
		// ints.
		intent.putExtra("reportedids", reportedids);
		intent.putExtra("reportedtype", reportedtype);
		intent.putExtra("status", status);
		show(context, intent);
	}

	/** 赛事报名表（短信验证手机号） */
	public static void showEnrollActivity(Context context, ActivityInfo activityInfo) {
		Intent intent = new Intent(context, EnrollActivity.class);
		intent.putExtra("aInfo", activityInfo);
		show(context, intent);
	}

	/** 报名参加赛事（宣传页、赛事页的“报名”）：打开报名表 */
	public static void showJoinActivity(Context context, ActivityInfo activityInfo) {
		// Both entry points open the same enrollment form with the same "aInfo" extra.
		showEnrollActivity(context, activityInfo);
	}

	/** 私密动态的权限管理 */
	public static void showPermissionManage(Context context) {
		show(context, PermissionManagerActivity.class);
	}

	/** 我的页“隐私设置”：私密状态申请（别人申请看我的私密动态，和我的申请） */
	public static void showPrivate(Context context) {
		show(context, PrivateApplyActivity.class);
	}

	/*------------------------------ 好友、用户主页、我的资料 ------------------------------*/

	/** 向 userids 发好友申请 */
	public static void showFriendApply(Context context, String userids) {
		Intent intent = new Intent(context, FriendApplyActivity.class);
		intent.putExtra("userids", userids);
		show(context, intent);
	}

	/** 我的二维码 */
	public static void showQr(Context context) {
		show(context, MyQrActivity.class);
	}

	/** 改昵称：保存后以结果码 106 返回，"txt" 为新昵称 */
	public static void showUserName(Context context, String username) {
		Intent intent = new Intent(context, UserNameSelectActivity.class);
		intent.putExtra("username", username);
		// Request code 106 equals the result code the screen returns, so the caller can compare
		// against one number.
		showForResult(context, intent, 106);
	}

	/** 改签名：以结果码 107 返回，"txt" 为新签名 */
	public static void showUserSign(Context context, String sign) {
		// Request code 107 likewise matches the screen's result code.
		Intent intent = new Intent(context, UserSignSelectActivity.class);
		intent.putExtra("sign", sign);
		showForResult(context, intent, 107);
	}

	/** 个性化：选个人空间背景，bgtag 为当前背景（从 1 起）；保存后以结果码 110 返回，"bgtag" 为新背景 */
	public static void showMyDiy(Context context, int bgtag) {
		Intent intent = new Intent(context, MyDiyActivity.class);
		// The current background goes in under the key "isSelect", while the new one comes back
		// under "bgtag".
		intent.putExtra("isSelect", bgtag);
		showForResult(context, intent, 110);
	}

	/** 聊天：contacts 为对方（username 是聊天账号），type 0 聊天、1 申请查看对方的私密动态 */
	public static void showChat(Context context, com.obsafen.starsshoot.entity.Contacts contacts, int type) {
		Intent intent = new Intent(context, com.obsafen.starsshoot.ui.contact.ChatActivity.class);
		intent.putExtra("contacts", contacts);
		intent.putExtra("type", type);
		show(context, intent);
	}

	/** 消息（最近的会话） */
	public static void showIMessage(Context context) {
		show(context, com.obsafen.starsshoot.ui.my.IMessageActivity.class);
	}

	/** 系统的网络设置（断网提示条） */
	public static void showSystemSetting(Context context) {
		// No component is named, so the system resolves ACTION_WIRELESS_SETTINGS; from a
		// non-Activity context show still adds NEW_TASK.
		show(context, new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

	/** 主界面并切到按钮 id 为 tabId 的标签（type 为 Constant.SWITCH_MAIN_TAB） */
	public static void showMainTags(Context context, int type, int tabId) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("tabId", tabId);
		show(context, intent);
	}

	/** 同 showMainTags，另带通知的类型 number（如 9000、9001） */
	public static void showMainTag(Context context, int type, int tabId, int number) {
		// Adds only "number" on top of the showMainTags extras; when the screen is opened through
		// showMainTags, that key is absent.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("tabId", tabId);
		intent.putExtra("number", number);
		show(context, intent);
	}

	/** 查看大图 */
	public static void showZoomPicutre(Context context, String imgUrl, String title) {
		Intent intent = new Intent(context, com.obsafen.starsshoot.common.ZoomPictureActivity.class);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("title", title);
		show(context, intent);
	}

	/** 相册：用系统的看图程序打开第 index 张 */
	public static void showGallery(Context context, String avaters, int index) {
		// avaters must be a JSON array of Avater, and index must lie inside it. The chosen entry's
		// thumbpath goes through getImgUrl to become a full URL. For example, index 1 of a
		// two-entry array opens the second entry's thumbnail.
		java.util.List<com.obsafen.starsshoot.entity.Avater> list = com.alibaba.fastjson.JSON.parseArray(avaters,
				com.obsafen.starsshoot.entity.Avater.class);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(android.net.Uri.parse(com.obsafen.starsshoot.api.URLs.getImgUrl(list.get(index).thumbpath)), "image/*");
		show(context, intent);
	}

	/** 应用市场中打开该应用 */
	public static void startAppsotre(Context context, String packageName) {
		// The market: URI is resolved by whichever installed app handles it, and the package name
		// is appended without encoding.
		show(context, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName)));
	}

	/** 发短信 */
	public static void sendSMS(Context context, String phone, String body) {
		// An smsto: URI with the number opens a message composer addressed to it, and "sms_body"
		// prefills the text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", body);
		show(context, intent);
	}

	/** 活动成员 */
	public static void showActiveMember(Context context, String ids) {
		Intent intent = new Intent(context, ActiveMemberActivity.class);
		intent.putExtra("ids", ids);
		show(context, intent);
	}

	/** 活动通知 */
	public static void showActivitesNotice(Context context) {
		show(context, ActivitiesNoticeActivity.class);
	}

	/** 活动详情 */
	public static void showActivityInfo(Context context, ActivityInfo activityInfo) {
		Intent intent = new Intent(context, ActivityInfoActivity.class);
		intent.putExtra("activityInfo", activityInfo);
		show(context, intent);
	}

	/** 选秀作品主页 */
	public static void showDraftInfoHome(Context context, String draftjoinnerids, UserInfo userInfo) {
		// Uses action false, the path for screens not opened from a notification.
		showDraftInfoHome(context, draftjoinnerids, userInfo, false);
	}

	/** 选秀作品主页，action 为 true 时从通知进入 */
	public static void showDraftInfoHome(Context context, String draftjoinnerids, UserInfo userInfo, boolean action) {
		Intent intent = new Intent(context, DraftInfoHomeActivity.class);
		intent.putExtra("draftjoinnerids", draftjoinnerids);
		intent.putExtra("userInfo", userInfo);
		intent.putExtra("action", action);
		show(context, intent);
	}

	/** 选秀作品评审 */
	public static void showDraftReview(Context context, String draftjoinnerids, UserInfo userInfo) {
		Intent intent = new Intent(context, DraftReviewActivity.class);
		intent.putExtra("draftjoinnerids", draftjoinnerids);
		intent.putExtra("userInfo", userInfo);
		show(context, intent);
	}

	/** 海选 */
	public static void showDraftSelection(Context context) {
		show(context, DraftSelectionActivity.class);
	}

	/** 我的海选 */
	public static void showMyDraftSelection(Context context) {
		show(context, MyDraftSelectionActivity.class);
	}

	/** 搜索选秀作品 */
	public static void showSearchDraft(Context context) {
		show(context, DraftSearchActivity.class);
	}

	/** 搜索参赛用户 */
	public static void showSearchDraftUser(Context context, String draftjoinnerids) {
		Intent intent = new Intent(context, SearchDraftUserActivity.class);
		intent.putExtra("draftjoinnerids", draftjoinnerids);
		show(context, intent);
	}

	/** 搜索：筛选和按昵称搜索两页（type 为入口的搜索类型，搜索界面不读它） */
	public static void showSearch(Context context, int type) {
		show(context, SearchActivity.class);
	}

	/** 筛选结果：排序、性别、地区、认证、年龄范围 */
	public static void showSelectResult(Context context, int sortId, String gender, String address, int auth,
			int beginage, int endage) {
		Intent intent = new Intent(context, SelectResultActivity.class);
		// Age bounds are passed as given; nothing here checks that beginage is at most endage.
		intent.putExtra("sortId", sortId);
		intent.putExtra("gender", gender);
		intent.putExtra("address", address);
		intent.putExtra("auth", auth);
		intent.putExtra("beginage", beginage);
		intent.putExtra("endage", endage);
		show(context, intent);
	}

	/** 排行榜 */
	public static void showDraftList(Context context, String typeId, String typeName) {
		Intent intent = new Intent(context, DraftListActivity.class);
		intent.putExtra("typeId", typeId);
		intent.putExtra("typeName", typeName);
		show(context, intent);
	}

	/** 选择我的秀参赛 */
	public static void showMyShowListSelect(Context context, String draftjoinnerids) {
		Intent intent = new Intent(context, MyShowListSelectActivity.class);
		intent.putExtra("draftjoinnerids", draftjoinnerids);
		show(context, intent);
	}

	/** 送鲜花 */
	public static void showGiftFlowers(Context context) {
		show(context, GiftFlowersActivity.class);
	}

	/** 人气值 */
	public static void showHotnums(Context context, int points) {
		Intent intent = new Intent(context, HotNumsActivity.class);
		intent.putExtra("points", points);
		show(context, intent);
	}

	/**
	 * 赛事：进行中的打开赛事页（新人/排行/热秀、报名）；已结束的（status 1）打开排名结果
	 */
	public static void showDraftInfo(Context context, int status, String ids, String title) {
		Intent intent;
		// Only status 1 goes to the results screen, with the id under "draftjoinnerids". Every
		// other status, including 0 or unknown values, opens the live screen with the id under
		// "activityIds". The title is added in both cases.
		if (status == 1) {
			intent = new Intent(context, DraftRankingResultsActivity.class);
			intent.putExtra("draftjoinnerids", ids);
		} else {
			intent = new Intent(context, DraftInfoActivity.class);
			intent.putExtra("activityIds", ids);
		}
		intent.putExtra("title", title);
		show(context, intent);
	}

	/** VIP 等级图标：1、2 级同一图标，5 级以上用 5 级的 */
	public static Drawable getVip(Context context, int viplevel) {
		int res;
		// As coded, 0, negative values, 1 and 2 all map to ic_vip_21, 3 and 4 get their own icons,
		// and anything above 4 gets ic_vip_5. For example, viplevel 7 yields ic_vip_5.
		if (viplevel <= 2) {
			res = R.drawable.ic_vip_21;
		} else if (viplevel == 3) {
			res = R.drawable.ic_vip_3;
		} else if (viplevel == 4) {
			res = R.drawable.ic_vip_4;
		} else {
			res = R.drawable.ic_vip_5;
		}
		return context.getResources().getDrawable(res);
	}

	/** 用户的动态，dynamicType 为动态的种类 */
	public static void showDynamicPublic(Context context, String userId, int dynamicType) {
		Intent intent = new Intent(context, DynamicActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("dynamicType", dynamicType);
		show(context, intent);
	}

	/** 添加好友 */
	public static void showFriendAdd(Context context) {
		show(context, FriendAddActivity.class);
	}

	/** 推荐好友 */
	public static void showFriendRecommend(Context context) {
		show(context, FriendRecommendActivity.class);
	}

	/** 好友请求 */
	public static void showFriendRequest(Context context) {
		show(context, FriendRequestActivity.class);
	}

	/** 搜索好友 */
	public static void showFriendSearch(Context context) {
		show(context, FriendSearchActivity.class);
	}

	/** 好友分类列表（关注、粉丝等） */
	public static void showFriendSortList(Context context, int sortType) {
		Intent intent = new Intent(context, FriendSortListActivity.class);
		intent.putExtra("sortType", sortType);
		show(context, intent);
	}

	/** 好友的招募 */
	public static void showFriendsActivity(Context context) {
		show(context, FriendsActivityList.class);
	}

	/** 好友主页 */
	public static void showFriendsHome(Context context, UserInfo userInfo) {
		// The screen receives a serialized copy of UserInfo, so changes made there do not reach
		// the caller's object.
		Intent intent = new Intent(context, FriendsHomeActivity.class);
		intent.putExtra("userInfo", userInfo);
		show(context, intent);
	}

	/** 用户的空间 */
	public static void showSpaceHome(Context context, String userIds) {
		// Unlike showFriendsHome, which passes a whole UserInfo, this passes only the id string
		// under "userIds".
		Intent intent = new Intent(context, SpaceHomeActivity.class);
		intent.putExtra("userIds", userIds);
		show(context, intent);
	}

	/** 手机通讯录好友 */
	public static void showMyContactsFriend(Context context) {
		show(context, MyContactsFriendActivity.class);
	}

	/** 我的招募 */
	public static void showMyDoing(Context context) {
		show(context, MyDoingActivity.class);
	}

	/** 喜欢的人 */
	public static void showMyLikePeople(Context context, int likeType) {
		Intent intent = new Intent(context, MyLikePeopleActivity.class);
		intent.putExtra("likeType", likeType);
		show(context, intent);
	}

	/** 最近访客 */
	public static void showRecentlyVisitors(Context context) {
		show(context, RecentlyVisitorsActivity.class);
	}

	/** 通知中心 */
	public static void showNotificationCenter(Context context) {
		show(context, NotificationCenterActivity.class);
	}

	/** 选择好友 */
	public static void showSelectFriends(Context context) {
		show(context, SelectFriendsActivity.class);
	}

	/** 按标签搜索视频 */
	public static void showSearchVideo(Context context, VideoTag videoTag) {
		Intent intent = new Intent(context, SearchVideoActivity.class);
		intent.putExtra("videoTag", videoTag);
		show(context, intent);
	}

	/** 用户资料 */
	public static void showUserInfo(Context context, UserInfo userInfo) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("userInfo", userInfo);
		show(context, intent);
	}

	/** 编辑我的资料 */
	public static void showUserInfoEdit(Context context) {
		show(context, UserInfoEditActivity.class);
	}

	/** 视频详情 */
	public static void showVideoInfo(Context context, VideoInfo videoInfo, boolean isForward, int type) {
		// Overload for callers without a dynamic type, so "dynamicType" is absent from this
		// Intent.
		Intent intent = new Intent(context, VideoInfoActivity.class);
		intent.putExtra("videoInfo", videoInfo);
		intent.putExtra("isForward", isForward);
		intent.putExtra("type", type);
		show(context, intent);
	}

	/** 视频详情，从动态的种类 dynamicType 进入 */
	public static void showVideoInfo(Context context, VideoInfo videoInfo, boolean isForward, int type, int dynamicType) {
		Intent intent = new Intent(context, VideoInfoActivity.class);
		intent.putExtra("videoInfo", videoInfo);
		intent.putExtra("isForward", isForward);
		intent.putExtra("type", type);
		intent.putExtra("dynamicType", dynamicType);
		show(context, intent);
	}

	/** 按视频 id 打开视频详情（通知中进入） */
	public static void showVideoInfo(Context context, String videoIds, boolean isForward) {
		// Only the id and isForward are put; "videoInfo", "type" and "dynamicType" are absent from
		// this Intent.
		Intent intent = new Intent(context, VideoInfoActivity.class);
		intent.putExtra("videoIds", videoIds);
		intent.putExtra("isForward", isForward);
		show(context, intent);
	}

	/** 转发视频（附一段话） */
	public static void showVideoSwitch(Context context, VideoInfo videoInfo) {
		Intent intent = new Intent(context, VideoSwitchingActivity.class);
		intent.putExtra("videoInfo", videoInfo);
		show(context, intent);
	}

	/** 投票活动的总页面（星声榜） */
	public static void showActivity(Context context, ActivityInfo activityInfo) {
		Intent intent = new Intent(context, VoiceActivity.class);
		intent.putExtra("activityInfo", activityInfo);
		show(context, intent);
	}

	/** 分享与转发的选择框 */
	public static void showShare(Context context, String title, String text, String url, String imageUrl, File imagePath,
			VideoInfo videoInfo, boolean isMy, Handler handler, int dynamicType) {
		// The dialog's setters are chained before show(). The File is reduced to its path string,
		// and a null File becomes a null path.
		new ShareDialog(context, isMy, videoInfo, handler, dynamicType).setTitle(title).setText(text)
				.setUrl(url).setImageUrl(imageUrl).setImagePath(imagePath == null ? null : imagePath.getPath()).show();
	}

	/** 分享与转发的选择框（不隐藏转发项） */
	public static void showGridShare(Context context, String title, String text, String url, String imageUrl, File imagePath,
			VideoInfo videoInfo, boolean isMy, Handler handler) {
		// The only difference from showShare is that no dynamicType is passed, so the dialog's
		// four-argument constructor is used.
		new ShareDialog(context, isMy, videoInfo, handler).setTitle(title).setText(text)
				.setUrl(url).setImageUrl(imageUrl).setImagePath(imagePath == null ? null : imagePath.getPath()).show();
	}

	/** 分享到指定平台，结果以提示告知 */
	public static void ShowShareAssign(final Context context, String platform, String title, String text, String url,
			String imageUrl, String imagePath) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		params.setImageUrl(imageUrl);
		params.setImagePath(imagePath);
		// The listener is set before share() so that the callbacks for this request reach it.
		Platform target = ShareSDK.getPlatform(platform);
		target.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// Success and failure each show a long toast; no other outcome is reported here.
				ToastUtils.showLongToast("分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				ToastUtils.showLongToast("分享失败");
			}
		});
		target.share(params);
	}

	/** 拍摄：isVideo 为 true 时拍视频（交给发布视频），false 时拍照（交给照片编辑）；所属活动 actInfo，可为空 */
	public static void showMediaRecorder(Context context, boolean isVideo, ActivityInfo actInfo) {
		Intent intent = new Intent(context, MediaRecorderActivity.class);
		// actInfo may be null, in which case putExtra stores a null value under "actInfo", the
		// same key that showTalkAbout and showVideoRelease use.
		intent.putExtra("isVideo", isVideo);
		intent.putExtra("actInfo", actInfo);
		show(context, intent);
	}

	/** 拍摄：isVideo 为 true 时拍视频，false 时拍照 */
	public static void showMediaRecorder(Context context, boolean isVideo) {
		// Shortcut for recording with no activity attached.
		showMediaRecorder(context, isVideo, null);
	}

	/** 发表说说：type 0 文字，1 图片（imgpath 为图片路径），text 为预填的文字；所属活动 actInfo，可为空 */
	public static void showTalkAbout(Context context, String imgpath, String text, int type, ActivityInfo actInfo) {
		Intent intent = new Intent(context, TalkAboutActivity.class);
		// All four extras are put whatever the type, so a text post still carries an "imgpath"
		// key, possibly null.
		intent.putExtra("imgpath", imgpath);
		intent.putExtra("text", text);
		intent.putExtra("type", type);
		intent.putExtra("actInfo", actInfo);
		show(context, intent);
	}

	/** 发布视频：选封面、标签后上传；所属活动 actInfo，可为空（发到广场） */
	public static void showVideoRelease(Context context, String videoPath, ActivityInfo actInfo) {
		Intent intent = new Intent(context, VideoReleaseActivity.class);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("actInfo", actInfo);
		show(context, intent);
	}

	/** 选择视频封面，选好后以结果码 108 返回，位图在 "bitmap" */
	public static void showVideoSelectThumbnail(Context context, String videoPath, int requestCode) {
		Intent intent = new Intent(context, VideoSelectThumbnailActivity.class);
		intent.putExtra("videoPath", videoPath);
		// The request code comes from the caller, while the result code is fixed by the screen, so
		// callers match requestCode against their own value and resultCode against 108.
		showForResult(context, intent, requestCode);
	}

	/** 选择视频标签（一到三个），选好后以结果码 100 返回，"taglist" 为标签列表的 JSON */
	public static void showVideoTagList(Context context, int requestCode) {
		// Same split as the thumbnail picker: the caller picks the request code, and the screen
		// fixes result code 100.
		showForResult(context, new Intent(context, VideoTagListActivity.class), requestCode);
	}

	/** 视频草稿箱；所属活动 acti，可为空 */
	public static void showVideoDraftScan(Context context, ActivityInfo acti) {
		Intent intent = new Intent(context, VideoDraftScanActivity.class);
		// The key here is "acti", unlike "actInfo" in the recording and release screens.
		intent.putExtra("acti", acti);
		show(context, intent);
	}

	/** 编辑照片 */
	public static void showPhotoEdit(Context context, String imgpath, ActivityInfo actInfoo) {
		Intent intent = new Intent(context, PhotoEditActivity.class);
		intent.putExtra("imgpath", imgpath);
		// The activity goes in under the key "actInfoo", which differs from "actInfo" used
		// elsewhere, so the photo screen must read this exact spelling.
		intent.putExtra("actInfoo", actInfoo);
		show(context, intent);
	}
}
