package com.obsafen.starsshoot.entity;

/**
 * 选择的省市区，城市选择页通过 Intent 的 "city" 传回。
 */
public class City implements IBaseEntry {

	private static final long serialVersionUID = 1L;

	public String province; // 省
	public String city; // 市
	public String district; // 区

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

}
