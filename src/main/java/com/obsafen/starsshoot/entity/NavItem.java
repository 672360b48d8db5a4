package com.obsafen.starsshoot.entity;

/**
 * 活动详情页导航条的一项，服务器 list 里的一个元素。
 */
public class NavItem implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String title; // 标签标题

}
