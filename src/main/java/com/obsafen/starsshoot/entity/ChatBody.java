package com.obsafen.starsshoot.entity;

/**
 * 聊天消息的内容，以 JSON 文本存在 ChatMessage.msgbody(数据库 MSGBODY 列)里，
 * 读出时用 fastjson 解析回来，字段名就是 JSON 的键名。
 */
public class ChatBody implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String content; // 消息内容
	public String fromUserId; // 发送者账号(聊天用户名)
	public String fromUserIds; // 发送者用户主键
	public String fromNickName; // 发送者昵称
	public String fromAvatar; // 发送者头像

	public String getFromUserId() {
		return fromUserId;
	}

	public String getFromUserIds() {
		return fromUserIds;
	}

	public String getFromNickName() {
		return fromNickName;
	}

	public String getFromAvatar() {
		return fromAvatar;
	}

}
