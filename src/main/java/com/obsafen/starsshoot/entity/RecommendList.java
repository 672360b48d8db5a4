/*
 * A titled group of Recommend entries with a font colour and a recommend status.
 */
package com.obsafen.starsshoot.entity;

import java.util.List;

public class RecommendList implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public List<Recommend> list;
	
	public String title;
	
	public String fontcolor;
	
	public String recommendstatus;
	
}
