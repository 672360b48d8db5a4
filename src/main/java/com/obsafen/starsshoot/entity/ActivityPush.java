package com.obsafen.starsshoot.entity;

import java.util.Date;

/**
 * 推送来的活动通知，存在本地数据库 ACTIVITY_PUSH 表(ActivityPushDao)。
 * isRead 是基本类型，列不允许为空，新通知默认为未读。
 */
public class ActivityPush implements IBaseEntry {

    private static final long serialVersionUID = 1L;

    public Long id;

    /** 活动的ids */
    public String actids;

    /** 标题 */
    public String title;

    /** 内容 */
    public String content;

    /** 推送时间 */
    public Date date;

    /** 是否已读 */
    public boolean isRead;

    public ActivityPush() {
    }

    public ActivityPush(Long id) {
        this.id = id;
    }

    public ActivityPush(Long id, String actids, String title, String content, Date date, boolean isRead) {
        this.id = id;
        this.actids = actids;
        this.title = title;
        this.content = content;
        this.date = date;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActids() {
        return actids;
    }

    public void setActids(String actids) {
        this.actids = actids;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

}
