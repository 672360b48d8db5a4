/*
 * Serializable comment on a video. The no-arg constructor leaves every field null. The
 * nine-argument constructor sets the core fields and leaves address, age, draftids, birthday, oids
 * and sex null.
 */
package com.obsafen.starsshoot.entity;

import java.util.Date;

public class VideoComment implements IBaseEntry{
	public String address;
	/**
	 * A Date, unlike the string timestamps that most sibling entities use.
	 */
	public Date createtime;
	public String age;
	public String content;
	public String  status;
	public String ids;
	public String svids;
	public String draftids;
	public String birthday;
	public String userids;
	public String oids;
	public String username;
	public String sex;
	public String nickname;

	public String avatar;
	
	public VideoComment() {
    }
	
	public VideoComment(Date createtime, String content, String status, String ids, String svids, String userids,
            String username, String nickname, String avatar) {
        this.createtime = createtime;
        this.content = content;
        this.status = status;
        this.ids = ids;
        this.svids = svids;
        this.userids = userids;
        this.username = username;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
