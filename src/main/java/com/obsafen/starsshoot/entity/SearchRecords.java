package com.obsafen.starsshoot.entity;

import java.util.Date;

/**
 * 搜索历史，存在本地数据库 SEARCH_RECORDS 表(SearchRecordsDao)。
 * type 按字符串存(搜索类型的数字转成文本)，按类型查询和删除时也用字符串比较。
 */
public class SearchRecords implements IBaseEntry {

    private static final long serialVersionUID = 1L;

    public Long id;

    /** 搜索的内容 */
    public String content;

    /** 搜索类型 */
    public String type;

    /** 搜索时间 */
    public Date date;

    public SearchRecords() {
    }

    public SearchRecords(Long id) {
        this.id = id;
    }

    public SearchRecords(Long id, String content, String type, Date date) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
