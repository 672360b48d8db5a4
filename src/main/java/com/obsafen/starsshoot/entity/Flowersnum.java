/*
 * Serializable holder of three long flower counts and an int.
 */
package com.obsafen.starsshoot.entity;

public class Flowersnum implements IBaseEntry {
	public long ownflowersnum;
	public long isendflowersnum;
	public long hisflowersnum;
	public int draftisend;
}
