/*
 * Holds one video post as plain public fields, with getters and setters for some of them; the
 * post's author profile, media paths, counters, and forward-related from* fields all sit side by
 * side. Identity rests on ids and parentids alone: equals and hashCode read only those two, so
 * records that differ in counters, text or paths still compare equal. toString prints every field
 * and then repeats the getter values, so each gettered field appears twice.
 */
package com.obsafen.starsshoot.entity;

import java.io.File;
import java.util.Date;

public class VideoInfo implements IBaseEntry{
	private static final long serialVersionUID = 1L;
	public Date updatetime;;
	public String nickname; //用户昵称
	public String status; 
	public String thumbpath; //封面
	/**
	 * Together with parentids this is the whole identity used by equals and hashCode; changing it
	 * on an object stored in a HashSet or HashMap key strands that entry.
	 */
	public String ids; 
	/**
	 * Has no getter or setter, so it is read and written only through the public field, yet it
	 * still takes part in equality.
	 */
	public String parentids;
	public String typetag;  //标签ids
	public String videopath; //视频路径
	public String avatar;  //用户头像
	public String userids; //用户id
	public String content; //内容
	public Date createtime; //时间
	public long commentnum; //评论数
	public String typeids; // 标签
	public long likenum;  //点赞数
	/**
	 * Stored as int, unlike the long comment, like and forward counts, so a value past 2147483647
	 * wraps to a negative number.
	 */
	public int playnum; //播放
	public String draftjoinnerids;
	public String draftids;
	public String fromnickname;
	public String fromavatar;
	public String fromuserids;
	public String forwardcontent;
	public Date fromcreatetime;
	public long fromcommentnum;
	public long forwardnum;
	public long fromlikenum;
	public int attentionstatus;
	public String username;
	public String typename;
	public int likestatus;
	public String sex;
	public String address;
	/**
	 * Starts false; within this class only toString reads it.
	 */
	public boolean isForward = false;;
	public String sharetoshenmu;
	/**
	 * Kept as a java.io.File reference, so toString prints its path through File.toString.
	 */
	public File f; //要上传的文件
	public Date getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getThumbpath() {
		return thumbpath;
	}
	public void setThumbpath(String thumbpath) {
		this.thumbpath = thumbpath;
	}
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getTypetag() {
		return typetag;
	}
	public void setTypetag(String typetag) {
		this.typetag = typetag;
	}
	public String getVideopath() {
		return videopath;
	}
	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUserids() {
		return userids;
	}
	public void setUserids(String userids) {
		this.userids = userids;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public long getCommentnum() {
		return commentnum;
	}
	public void setCommentnum(long commentnum) {
		this.commentnum = commentnum;
	}
	public String getTypeids() {
		return typeids;
	}
	public void setTypeids(String typeids) {
		this.typeids = typeids;
	}
	public long getLikenum() {
		return likenum;
	}
	public void setLikenum(long likenum) {
		this.likenum = likenum;
	}
	
	
	public long getForwardnum() {
		return forwardnum;
	}
	public void setForwardnum(long forwardnum) {
		this.forwardnum = forwardnum;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	@Override
	public int hashCode() {
		// The fields equals compares, and only those: equal records hash alike.
		final int prime = 31;
		// Example: ids "a" and parentids null give 31*1+97 = 128, then 31*128+0 = 3968.
		int result = 1;
		result = prime * result + ((ids == null) ? 0 : ids.hashCode());
		result = prime * result
				+ ((parentids == null) ? 0 : parentids.hashCode());
		return result;
	}
	/**
	 * Compares ids, then parentids, each null-safe; the getClass test means an instance of a
	 * subclass never equals a plain VideoInfo, even with the same ids.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VideoInfo other = (VideoInfo) obj;
		// Two null ids count as equal here, so two records with both keys null are equal to each
		// other.
		if (ids == null) {
			if (other.ids != null)
				return false;
		} else if (!ids.equals(other.ids))
			return false;
		if (parentids == null) {
			if (other.parentids != null)
				return false;
		} else if (!parentids.equals(other.parentids))
			return false;
		return true;
	}
	/**
	 * super.toString is Object.toString, which calls the overridden hashCode, so its hex suffix
	 * also depends only on ids and parentids.
	 */
	@Override
	public String toString() {
		return "VideoInfo [updatetime=" + updatetime + ", nickname=" + nickname
				+ ", status=" + status + ", thumbpath=" + thumbpath + ", ids="
				+ ids + ", parentids=" + parentids + ", typetag=" + typetag
				+ ", videopath=" + videopath + ", avatar=" + avatar
				+ ", userids=" + userids + ", content=" + content
				+ ", createtime=" + createtime + ", commentnum=" + commentnum
				+ ", typeids=" + typeids + ", likenum=" + likenum + ", playnum="
				+ playnum + ", draftjoinnerids=" + draftjoinnerids
				+ ", draftids=" + draftids + ", fromnickname=" + fromnickname
				+ ", fromavatar=" + fromavatar + ", fromuserids=" + fromuserids
				+ ", forwardcontent=" + forwardcontent + ", fromcreatetime="
				+ fromcreatetime + ", fromcommentnum=" + fromcommentnum
				+ ", forwardnum=" + forwardnum + ", fromlikenum=" + fromlikenum
				+ ", attentionstatus=" + attentionstatus + ", username="
				+ username + ", typename=" + typename + ", likestatus="
				+ likestatus + ", sex=" + sex + ", address=" + address
				+ ", isForward=" + isForward + ", sharetoshenmu="
				+ sharetoshenmu + ", f=" + f + ", getUpdatetime()="
				+ getUpdatetime() + ", getNickname()=" + getNickname()
				+ ", getStatus()=" + getStatus() + ", getThumbpath()="
				+ getThumbpath() + ", getIds()=" + getIds() + ", getTypetag()="
				+ getTypetag() + ", getVideopath()=" + getVideopath()
				+ ", getAvatar()=" + getAvatar() + ", getUserids()="
				+ getUserids() + ", getContent()=" + getContent()
				+ ", getCreatetime()=" + getCreatetime() + ", getCommentnum()="
				+ getCommentnum() + ", getTypeids()=" + getTypeids()
				+ ", getLikenum()=" + getLikenum() + ", getForwardnum()="
				+ getForwardnum() + ", getTypename()=" + getTypename()
				+ ", hashCode()=" + hashCode() + ", getClass()=" + getClass()
				+ ", toString()=" + super.toString() + "]";
	}
	
	
}
