/*
 * Static factories that each build a fresh Contacts for a fixed system entry, setting a hard-coded
 * oids, an empty namehead and a nickname. The assistant entry also sets state, username, sex and
 * an avatar path. Because every call returns a new object, a caller can change the result without
 * affecting later calls.
 */
package com.obsafen.starsshoot.entity;

public class SystemUser {

    /**
     * 官方小助手
     */
    public static Contacts getXinPaiZhuShou() {
        // Any field not set here stays null, as the no-arg constructor leaves it.
        Contacts systemUser = new Contacts();
        systemUser.setOids("98dd2ed89a734480a8b47065c5482f2b");
        // Only this factory sets state; the other three leave it null.
        systemUser.setState(3);
        systemUser.setNamehead("");
        systemUser.setUsername("admins");
        systemUser.setSex("woman");
        systemUser.setAvatar("files/user/avatar/xipaixiaozhushou.png");
        systemUser.setNickname("官方小助手");
        return systemUser;
    }

    /**
     * 添加好友
     */
    public static Contacts getAddFriend() {
        Contacts systemUser = new Contacts();
        systemUser.setOids("111111111111111111111111111111111");
        systemUser.setNamehead("");
        systemUser.setNickname("添加好友");
        return systemUser;
    }

    /**
     * 系统通知
     */
    public static Contacts getSystemNotification() {
        Contacts systemUser = new Contacts();
        systemUser.setOids("029bb9287a464973a80ffc0988a95028");
        systemUser.setNamehead("");
        systemUser.setNickname("官网通知");
        return systemUser;
    }
    
    /**
     * 新的好友
     */
    public static Contacts getNewsFriend(){
        Contacts systemUser = new Contacts();
        systemUser.setOids("000000000000000000000000000000000");
        systemUser.setNamehead("");
        systemUser.setNickname("新的好友");
        return systemUser;
    }
}
