package com.obsafen.starsshoot.entity;

/**
 * 登录信息。登录、注册和更新资料时由服务器的 entity 解析而来，
 * 由 CacheUtil 序列化保存，下次启动时用 username/pwd 自动登录。
 */
public class LoginInfo implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String ids; // 用户主键
	public String username; // 账号(手机号)
	public String pwd; // 密码，只存在本地，退出登录时置空
	public String token; // 每次请求都带上的token
	public UserInfo userinfoids; // 用户基本信息

}
