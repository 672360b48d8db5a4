/*
 * Serializable ranking-list type with icon paths for its before-click and after-click states, plus
 * its tag, name and status.
 */
package com.obsafen.starsshoot.entity;

public class RankType implements IBaseEntry{
	public String clickafterpath;//"点击后图标"
	public String clickbeforepath;//"点击前图标"
	public String logopath;//"图标
	public String typetag;//"类型标签"
	public String userids;
	public String typename;//"类型"
	public String status;
	public String ids;//"排名列表主键"
	public String createtime;
	public String updatetime;// "更新时间"
  
}
