package com.obsafen.starsshoot.entity;

import java.util.Date;
import java.util.List;

/**
 * 用户信息。服务器返回的 JSON 按字段名解析进来(fastjson)，所以字段名就是 JSON 的键名。
 * 同一个类也用于动态列表、关注/粉丝列表、排行、手机通讯录等，各处只用到其中一部分字段。
 * 作为 LoginInfo.userinfoids 随登录信息一起序列化保存，所以字段都须可序列化。
 */
public class UserInfo implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	// ---------- 基本资料 ----------
	public String ids; // 主键
	public String userids; // 用户id
	public String oids; // 对方用户id(好友/关注列表里)
	public String username; // 账号(手机号)
	public String nickname; // 昵称
	public String name; // 通讯录里的姓名
	public String names; // 真实姓名(提交资料时)
	public String namehead; // 姓名首字母，通讯录分组用，"#"表示非字母
	public String sex; // 性别：man / women
	public String birthday; // 生日 yyyy-M-d
	public int age; // 年龄
	public String address; // 地址 "省 市"
	public String avatar; // 头像
	public String signname; // 个性签名
	public String bgpath; // 主页封面图
	public int bgtag = -1; // 个人空间背景编号，从1开始；-1 为未设（资料修改时不发）
	public List<Avater> bgwall; // 个人空间相册
	public int userlevel; // 等级
	public int viplevel; // VIP等级，0为非VIP
	public int userpoints; // 热度(可送出的星星)
	public int starsnum; // 收到的星星数
	public long distance; // 距离，单位米

	// ---------- 认证 ----------
	public int isauthen; // 认证状态，2为已认证
	public String idtype; // 证件类型
	public String idnumbers; // 证件号码
	public String mobile; // 手机
	public String addressinfo; // 详细地址

	// ---------- 关系 ----------
	public int attentionstatus; // 关注状态：0未关注，1已关注，2互相关注
	public int likestatus; // 点赞状态：1已赞
	public int rosterstatus; // 好友状态：0可添加，1等待验证，3已是好友，4申请被拒绝
	public int status; // 列表中的状态(关注、申请、访客各自含义)

	// ---------- 统计 ----------
	public int showvideonum; // 秀场(原创)视频数
	public long forwardnum; // 转发数
	public int attentionnum; // 关注数
	public int fansnum; // 粉丝数
	public long likenum; // 点赞数
	public long commentnum; // 评论数
	public long flowersnum; // 鲜花(星星)数

	// ---------- 作为动态/视频/参赛记录时 ----------
	public String content; // 内容
	public Date createtime; // 时间
	public String thumbpath; // 封面
	public String videopath; // 视频路径
	public String video; // 视频(JSON文本，解析成VideoInfo)
	public String sharetoshenmu;
	public int number; // 参赛编号
	public String rank; // 排名
	public String starttime; // 开始时间

	public String getAvatar() {
		return avatar;
	}

}
