/*
 * Saves and loads a few app values (user ids, user name, login info and the last BDLocation) in
 * the ACache of the application context, each under a fixed string key. CacheUtil holds no data
 * itself: every call fetches the cache through ACache.get, so a value written by one caller can be
 * read by any other. The location is stored as a fastjson string and parsed back on read.
 */
package com.obsafen.starsshoot.db.file;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.utils.ACache;

public class CacheUtil {

	/**
	 * volatile makes the double-checked locking in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile CacheUtil instance;

	public static CacheUtil getInstance() {
		if (instance == null) {
			synchronized (CacheUtil.class) {
				if (instance == null)
					instance = new CacheUtil();
			}
		}
		return instance;
	}
	
	public void setIds(String ids){
		ACache.get(AppContext.getInstance()).put("ids",ids);
	}
	public String getIds(){
		return ACache.get(AppContext.getInstance()).getAsString("ids");
	}
	public void setUserName(String userName){
		ACache.get(AppContext.getInstance()).put("username",userName);
	}
	public String getuserName(){
		return ACache.get(AppContext.getInstance()).getAsString("username");
	}
	
	public void setLoginInfo(LoginInfo loginInfo) {
		ACache.get(AppContext.getInstance()).put("login_info", loginInfo);
	}
	
	public LoginInfo getLoginInfo() {
		return (LoginInfo) ACache.get(AppContext.getInstance()).getAsObject("login_info");
	}
	
	public void setBDLocation(BDLocation bdLocation){
		ACache.get(AppContext.getInstance()).put("bdLocation" , JSON.toJSONString(bdLocation));
	}
	
	public BDLocation getBDLocation(){
		BDLocation l=null;
		
		try {
			// Any exception while reading or parsing is logged and swallowed, leaving l null, so
			// callers must handle a null location.
			l= JSON.parseObject(ACache.get(AppContext.getInstance()).getAsString("bdLocation") , BDLocation.class);
		} catch (Exception e) {
			Logger.e(e);
		}
		
		return l;
	}
}
