/*
 * A plain pair of name and phone number for a contact; not Serializable.
 */
package com.obsafen.starsshoot.entity;

/**
 * 手机联系人
 */
public class PhoneContact {

    public String userName;

    public String phoneNumber;

    public PhoneContact() {

    }
}
