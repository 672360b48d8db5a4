/*
 * Pairs two int values for the pressed and unpressed background. It offers a no-arg constructor, a
 * two-value constructor, getters and setters, and a toString that prints both values.
 */
package com.obsafen.starsshoot.entity;

/**
 * 个人空间背景图片
 *
 */
public class SpaceBg implements IBaseEntry{
	
	public int bgpress;
	public int bgunpress;

	public SpaceBg(){}

	public SpaceBg(int bgpress, int bgunpress) {
		super();
		this.bgpress = bgpress;
		this.bgunpress = bgunpress;
	}

	@Override
	public String toString() {
		return "SpaceBg [bgpress=" + bgpress + ", bgunpress=" + bgunpress
				+ "]";
	}

	public int getBgpress() {
		return bgpress;
	}

	public void setBgpress(int bgpress) {
		this.bgpress = bgpress;
	}

	public int getBgunpress() {
		return bgunpress;
	}

	public void setBgunpress(int bgunpress) {
		this.bgunpress = bgunpress;
	}
	
	
}
