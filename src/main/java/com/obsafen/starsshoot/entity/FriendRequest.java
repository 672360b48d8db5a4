/*
 * Serializable friend request record; unlike Contacts, send and receive are primitive booleans
 * that default to false, and state is a string.
 */
package com.obsafen.starsshoot.entity;

public class FriendRequest implements IBaseEntry {
    
    public String oids;
    
    public String namehead;
    
    public String username;
    
    public boolean send;
    
    public String state;
    
    public String nickname;
    
    public String avatar;
    
    public String userids;
    
    public boolean receive;
    
    public String createtime;
    
    public String userinfoids;
    
    
}
