package com.obsafen.starsshoot.entity;

/**
 * 聊天消息，存在本地数据库 CHAT_MESSAGE 表(ChatMessageDao)。
 * 列的顺序固定为 _id, MSGID, MSGTIME, MSGDIR, ISACKED, STATUS, TYPE, USERIDS, MSGBODY，
 * DBHelper 的原生查询按这个位置读取。chatBody 和 contacts 不存库。
 */
public class ChatMessage implements IBaseEntry {

    private static final long serialVersionUID = 1L;

    public Long id;

    /** 消息包的id */
    public String msgid;

    /** 发送/接收时间，毫秒 */
    public Long msgtime;

    /** 消息方向 */
    public Integer msgdir;

    /** 1未读，0已读 */
    public Integer isacked;

    /** 发送状态：0发送中，-1发送失败 */
    public Integer status;

    /** 消息类型 */
    public Integer type;

    /** 对方的用户 */
    public String userids;

    /** 消息内容，ChatBody 的 JSON 文本 */
    public String msgbody;

    /** 由 msgbody 解析出来，不存库 */
    public ChatBody chatBody;

    /** 对应的联系人，不存库 */
    public Contacts contacts;

    public ChatMessage() {
    }

    public ChatMessage(Long id) {
        this.id = id;
    }

    public ChatMessage(Long id, String msgid, Long msgtime, Integer msgdir, Integer isacked, Integer status,
            Integer type, String userids, String msgbody) {
        this.id = id;
        this.msgid = msgid;
        this.msgtime = msgtime;
        this.msgdir = msgdir;
        this.isacked = isacked;
        this.status = status;
        this.type = type;
        this.userids = userids;
        this.msgbody = msgbody;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public Long getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(Long msgtime) {
        this.msgtime = msgtime;
    }

    public Integer getMsgdir() {
        return msgdir;
    }

    public void setMsgdir(Integer msgdir) {
        this.msgdir = msgdir;
    }

    public Integer getIsacked() {
        return isacked;
    }

    public void setIsacked(Integer isacked) {
        this.isacked = isacked;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUserids() {
        return userids;
    }

    public void setUserids(String userids) {
        this.userids = userids;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

}
