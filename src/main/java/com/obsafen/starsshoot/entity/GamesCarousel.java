/*
 * Groups GameInfo lists into recommend, carousel and other; it is not Serializable, unlike the
 * entries it holds.
 */
package com.obsafen.starsshoot.entity;

import java.util.List;

public class GamesCarousel {
	public String result;
	public String tag;
	public List<GameInfo> recommend;
	public List<GameInfo> carousel;
	public List<GameInfo> other;
	public String gametag;
	public String gametype;

}
