/*
 * Describes one contact, using boxed types so that every field can stay null until it is set. The
 * no-arg constructor leaves all fields null, the id-only constructor sets just id, and the full
 * constructor sets all thirteen fields in declaration order. JavaBean getters and setters cover
 * each field, and SystemUser builds its fixed entries through these setters.
 */
package com.obsafen.starsshoot.entity;

public class Contacts implements IBaseEntry {
    
    /**
     * A Long that stays null until it is assigned, unlike a primitive that would default to 0.
     */
    public Long id;
    
    public String oids;
    
    public String namehead;
    
    public String username;
    
    /**
     * Boolean rather than boolean (FriendRequest uses boolean), so null means unknown rather than
     * false.
     */
    public Boolean send;
    
    public String sex;
    
    public String remarkname;
    
    public String signname;
    
    public String nickname;
    
    /**
     * Integer, so an unset state stays null; SystemUser's assistant entry is the only one shown
     * that sets it.
     */
    public Integer state;
    
    public String avatar;
    
    public String userids;
    
    public Boolean receive;

    
    public Contacts() {
    }
    
    public Contacts(Long id) {
        this.id = id;
    }

    /**
     * Takes every field as an argument; the order of arguments must match the parameter list
     * exactly, because several of them share a type and would compile if swapped.
     */
    public Contacts(Long id, String oids, String namehead, String username, Boolean send, String sex, String remarkname,
            String signname, String nickname, Integer state, String avatar, String userids, Boolean receive) {
        this.id = id;
        this.oids = oids;
        this.namehead = namehead;
        this.username = username;
        this.send = send;
        this.sex = sex;
        this.remarkname = remarkname;
        this.signname = signname;
        this.nickname = nickname;
        this.state = state;
        this.avatar = avatar;
        this.userids = userids;
        this.receive = receive;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOids() {
        return oids;
    }

    public void setOids(String oids) {
        this.oids = oids;
    }

    public String getNamehead() {
        return namehead;
    }

    public void setNamehead(String namehead) {
        this.namehead = namehead;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the boxed value; unboxing it into a boolean throws NullPointerException when send
     * was never set.
     */
    public Boolean getSend() {
        return send;
    }

    public void setSend(Boolean send) {
        this.send = send;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public String getSignname() {
        return signname;
    }

    public void setSignname(String signname) {
        this.signname = signname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Same caution as getSend: unboxing a null state into an int throws.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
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

    public Boolean getReceive() {
        return receive;
    }

    public void setReceive(Boolean receive) {
        this.receive = receive;
    }

}
