/*
 * Holds the server API paths as constants, each relative to the server base and joined to it
 * elsewhere, plus helpers that build full URLs for images and web pages. getImgUrl normalizes
 * server file paths, and getAva delegates to it. getVideoUrl and getDraftRules add an id query to
 * a fixed page path. Whenever the helpers use ApiClient.getBaseUrl(), they read it on each call
 * and put the path straight after it without adding a separator.
 */
package com.obsafen.starsshoot.api;

/**
 * 接口地址：相对于服务器项目地址（ApiClient.getBaseUrl()）的路径，由 new ApiClient().target(...) 拼成完整地址；
 * 以及图片、视频、网页的完整地址。
 */
public class URLs {

	/*------------------------------ 用户 ------------------------------*/
	/** 注册 */
	public static final String JSONREG = "user/register";
	/** 登录 */
	public static final String JSONLOGIN = "user/login";
	/** 检验token */
	public static final String CHECKTOKEN = "user/checktoken";
	/** 登录人信息 */
	public static final String JSONINFO = "user/info";
	/** 用户个人主页 */
	public static final String GETUSERHOME = "user/home";
	/** 用户资料修改 */
	public static final String INFOUPDATE = "user/update";
	/** 头像上传 */
	public static final String AVATAR = "user/avatar";
	/** 封面图上传 */
	public static final String UPLOADHOEMBG = "user/homebg";
	/** 个人空间相册上传 */
	public static final String UPLOADBGWALL = "user/bgwall/upload";
	/** 个人空间相册删除 */
	public static final String DELETESPACEGARRERY = "user/bgwall/delete";
	/** 密码修改 */
	public static final String PASSWORDCHANGE = "user/password/change";
	/** 找回密码 */
	public static final String FORGETPASSWORD = "user/password/reset";
	/** 意见反馈 */
	public static final String FEEDBACK = "user/feedback";
	/** 搜索用户 */
	public static final String SEARCHPAGE = "user/search";
	/** 实名认证 */
	public static final String UPLOADCERTIFICATION = "user/certification";
	/** 上传通讯录 */
	public static final String UPLOADCONTACTSFRI = "user/contacts/upload";
	/** 用户排名 */
	public static final String GETUSERRANK = "user/rank";
	/** 用户集合 */
	public static final String GETALLUSERLIST = "user/list";
	/** 权限管理 */
	public static final String GETPERMISSION = "user/permission/list";
	/** 权限修改 */
	public static final String UPDATEPERMISSION = "user/permission/update";
	/** 送星星 */
	public static final String SENTSTAR = "user/star/send";
	/** 异常日志上传 */
	public static final String EXLOG = "app/exlog";

	/*------------------------------ 好友、关注 ------------------------------*/
	public static final String ADDFRIEND = "friend/add";
	/**
	 * Static final String constants are inlined at compile time into the classes that read them,
	 * so a changed path takes effect only after every reader is recompiled.
	 */
	public static final String REQUESTFRIEND = "friend/request";
	public static final String REPLYREQUEST = "friend/reply";
	public static final String MYFRIENDS = "friend/list";
	public static final String ADDENTION = "friend/attention";
	public static final String GETATTENTIONLIST = "friend/attention/list";
	public static final String GETADDENTIONLIST = "friend/attention/mine";
	public static final String GETFANSLIST = "friend/fans";
	public static final String ADDAPPLY = "friend/apply";
	public static final String PRIVATEAPPLY = "friend/apply/list";
	public static final String GETPEOPLE = "friend/likepeople";
	public static final String HOMELIKE = "friend/homelike";
	public static final String GETMYHOMELIKELIST = "friend/homelike/list";
	public static final String JSONRECOMMEND = "friend/recommend";
	public static final String JSONRECOMMENDMORE = "friend/recommend/more";
	public static final String JSONNEARLYMORE = "friend/nearly/more";
	public static final String CAJIANDATA = "friend/cajian";

	/*------------------------------ 视频、动态 ------------------------------*/
	public static final String VIDEOADD = "video/add";
	public static final String SQUARELISTPAGE = "video/square/list";
	public static final String VIDEOPRAISE = "video/praise";
	public static final String VIDEOCOMMENT = "video/comment";
	public static final String VIDEOCOMMENTLIST = "video/comment/list";
	public static final String MYVIDEOLIST = "video/my/list";
	public static final String ALLFRIENDVIDEO = "video/friend/list";
	public static final String FRIENDALLFRIEND = "video/friend/all";
	public static final String GETHOTVIDEOLIST = "video/hot/list";
	public static final String VIDEOFORWARD = "video/forward";
	public static final String FORWARDINGVIDEO = "video/forwarding";
	public static final String GETSQUAREFRIENDVIDEO = "video/square/friend";
	public static final String DELETEMYVIDEO = "video/delete";
	public static final String VIDEOSETPLAYNUM = "video/playnum";
	public static final String GETVIDEOEXTRA = "video/extra";
	public static final String GETVIDEOTAG = "video/tag";
	public static final String ALLHOMEVIDEOLIST = "video/home/list";
	/** 最近访客：来访 / 访问过的人 */
	public static final String VILISTPAGER = "user/visitor/list";
	/**
	 * Posts go to one of three paths by content (video, image or text), all under video/talk/.
	 */
	public static final String ADDTALKVIDEO = "video/talk/video";
	public static final String JSONADDIMAGE = "video/talk/image";
	public static final String JSONADDWORD = "video/talk/word";
	/**
	 * Search and the dynamic feeds use their own top-level prefixes, search/ and dynamic/, not
	 * video/.
	 */
	public static final String SEARCHALL = "search/all";
	public static final String DYNAMICMAIN = "dynamic/main";
	public static final String DYNAMICPUBLIC = "dynamic/public";
	public static final String DYNAMICFRIEND = "dynamic/friend";
	public static final String DYNAMICPRIVATE = "dynamic/private";
	/**
	 * DYNAMICPRIVATE and DYNAMICPRIVICE hold different paths, dynamic/private and dynamic/privice,
	 * and are not aliases.
	 */
	public static final String DYNAMICPRIVICE = "dynamic/privice";
	public static final String DYNAMICTRANSLATE = "dynamic/translate";

	/*------------------------------ 招募活动 ------------------------------*/
	public static final String RELEASEACTIVITY = "activity/release";
	public static final String MYRELEASEACTIVITYLIST = "activity/my/release";
	public static final String FRIENDACTIVITYLIST = "activity/friend/list";
	public static final String PUBLICACTIVITYLIST = "activity/public/list";
	public static final String MYPARTICIPATEACTIVITYLIST = "activity/my/participate";
	public static final String UPDATEACITIVTY = "activity/update";
	public static final String GETACTIVITYPARTNERLIST = "activity/partner/list";
	public static final String APPLYTOJOINACTIVITY = "activity/apply";
	public static final String CONSENTAPPLICATIONACTIVITY = "activity/consent";
	public static final String GETACTIVITYINFO = "activity/info";
	public static final String REPORTACTIVITY = "activity/report";
	public static final String GETACTIVITYNEARLYMORE = "activity/nearly/more";
	public static final String SUBMITACTIVITY = "activity/submit";
	public static final String TAKETICKET = "activity/ticket/take";
	public static final String IFTICKET = "activity/ticket/if";
	public static final String IFENROLL = "activity/enroll/if";
	public static final String SEARCHMATCH = "activity/search";
	public static final String COMPAREINFO = "activity/compere/info";
	public static final String MEISHIHUI = "activity/meishihui";
	/** 启动接口 */
	public static final String LAUNCHURL = "activity/launch";

	/*------------------------------ 赛事、鲜花 ------------------------------*/
	public static final String JOINNERADD = "draft/joinner/add";
	public static final String JOINNERLIST = "draft/joinner/list";
	public static final String JOINNERRESULTPAGE = "draft/joinner/result";
	public static final String JSONMYLISTPAGE = "draft/list";
	public static final String JSONLISTRANKTYPE = "draft/ranktype";
	public static final String JSONRANK = "draft/rank";
	public static final String JSONISJOINAUTHEN = "draft/isjoin";
	public static final String JSONFLOWERSNUMBER = "draft/flowers/number";
	public static final String JSONSENDFLOWERS = "draft/flowers/send";
	public static final String JSONMYDRAFTLIST = "draft/video/list";
	public static final String JSONMYDRAFFLOWERSTLIST = "draft/flowers/list";
	public static final String JSONJOINBYVIDEO = "draft/joinbyvideo";
	public static final String DRAFTSEARCHUSER = "draft/searchuser";
	public static final String DRAFTHOMECOMMENT = "draft/comment";
	public static final String DRAFTHOMECOMMENTLIST = "draft/comment/list";
	public static final String GETMYDRAFTSELECTION = "draft/my/selection";
	public static final String SEARCHDRAFT = "draft/search";
	public static final String GETSELECTRESULT = "draft/selectresult";
	public static final String MATCHBANGDAN = "draft/bangdan";
	/**
	 * From here the group also holds game/, flowers/, square/ and pay/ paths, not only draft/
	 * ones.
	 */
	public static final String GAMECAROUSELLIST = "game/carousel/list";
	public static final String GAMETYPELIST = "game/type/list";
	public static final String HOTNUMS = "flowers/hotnums";
	public static final String SQUAREHOTNUMS = "square/hotnums";
	public static final String SQUAREHOTNUMSVIEWPAGER = "square/hotnums/pager";
	public static final String GETFLOWERS = "flowers/get";
	public static final String SENTFLOWERS = "flowers/sent";
	public static final String GETALIPAYORDER = "pay/alipay/order";

	/*------------------------------ 消息 ------------------------------*/
	public static final String GETPUSHNOTIFICATION = "push/notification/list";
	public static final String DELETEPUSHNOTIFICATION = "push/notification/delete";

	/*------------------------------ 网页 ------------------------------*/
	/** 视频分享页 */
	private static final String VIDEOSHARE = "share/video?ids=";
	/** 赛事规则页 */
	private static final String DRAFTRULES = "draft/rules?ids=";

	/**
	 * 服务器返回的文件路径（如 files/user/avatar/xx.jpg）转为完整地址；已是完整地址的原样返回，空路径（含 "null"）返回 ""
	 */
	public static String getImgUrl(String path) {
		// The "null" test is exact and case-sensitive, so " null" or "NULL" is prefixed like a
		// real path. Callers always get "" rather than null for the empty cases.
		if (path == null || path.trim().length() == 0 || "null".equals(path)) {
			return "";
		}
		if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")
				|| path.startsWith("drawable://") || path.startsWith("assets://")) {
			return path;
		}
		// Leading slashes are stripped because the path is appended right after getBaseUrl() with
		// nothing in between. For example, "/files/a.jpg" and "//files/a.jpg" both become
		// "files/a.jpg". The base must end with its own slash for the result to be well formed.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return ApiClient.getBaseUrl() + path;
	}

	/**
	 * 头像、背景图等服务器路径的完整地址
	 */
	public static String getAva(String path) {
		// Delegates completely, so avatars and backgrounds follow the same empty, absolute and
		// slash rules as getImgUrl.
		return getImgUrl(path);
	}

	/**
	 * 视频分享页地址
	 * 
	 * @param ids
	 *            视频主键
	 */
	public static String getVideoUrl(String ids) {
		// Unlike getImgUrl, a null id gives the page URL with an empty ids value, not "". The id
		// is appended without encoding, so it must already be URL-safe.
		return ApiClient.getBaseUrl() + VIDEOSHARE + (ids == null ? "" : ids);
	}

	/**
	 * 赛事规则页地址
	 * 
	 * @param ids
	 *            赛事主键
	 */
	public static String getDraftRules(String ids) {
		// Built the same way as getVideoUrl, with the rules page path in place of the share path.
		return ApiClient.getBaseUrl() + DRAFTRULES + (ids == null ? "" : ids);
	}
}
