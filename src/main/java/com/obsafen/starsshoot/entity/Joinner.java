package com.obsafen.starsshoot.entity;

/**
 * Count fields mix types: flowersnum and likenum are long, playnum is int, and forwardnum is a
 * string.
 */
public class Joinner implements IBaseEntry{

    public String draftjoinnerids;
    public String videopath;//  视频地址
    public String birthday;//   生日
    public String forwardnum;//  转发数
    public String avatar;//    用户头像
    public long flowersnum;//    鲜花数
    public String ids;//    主键
    public String nickname;//   用户昵称
    public String draftids;//   活动草稿
    public int playnum;//     观看数
    public String createtime;//     创建时间
    public String updatetime;//    更新时间
    /**
     * Per its note, the values are "woman" or "man", the same spelling SystemUser uses.
     */
    public String sex;//    性别,woman,man
    public String address;//     地址
    public int status;//    状态：草稿(报名),评审(活动管理),评审完成(活动管理),审核(活动管理),审核完成(活动管理),已参与排名(排名列表)
    public long likenum;//    点赞数
    public String thumbpath;//     缩略图地址
    public String userids;//  用户主键
    /**
     * rank is text, not a number, so ordering by it compares strings.
     */
    public String rank;//  排名
    public String operate;//操作说明
    public String typetag;
    
    
}
