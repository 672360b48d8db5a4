/*
 * Holds two flower counts, one given and one received, as public int fields that the getters and
 * setters read and write directly; toString prints both counts.
 */
package com.obsafen.starsshoot.bus;

public class Flowers {
	/**
	 * 我给别人送鲜花数
	 */
	public int myflowersnum;

	/**
	 * 别人给我送鲜花数
	 */
	public int hisflowersnum;

	public int getMyflowersnum() {
		return myflowersnum;
	}

	public void setMyflowersnum(int myflowersnum) {
		this.myflowersnum = myflowersnum;
	}

	public int getHisflowersnum() {
		return hisflowersnum;
	}

	public void setHisflowersnum(int hisflowersnum) {
		this.hisflowersnum = hisflowersnum;
	}

	@Override
	public String toString() {
		return "Flowers [myflowersnum=" + myflowersnum + ", hisflowersnum="
				+ hisflowersnum + "]";
	}
	
}
