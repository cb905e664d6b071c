/*
 * Holds one delivery address as plain mutable fields, each with a getter and setter, and is
 * Serializable so the whole object can be put in an Intent or Bundle. The region is kept twice:
 * once as numeric ids for country, state, city and district, and once as display names. Nothing in
 * the class keeps the ids and names in step, so a caller that changes an id must also set the
 * matching name.
 */
package com.fenririx.meilicatshop.model.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressEntity implements Serializable {
	private String id;
	// 收货人
	private String fullName;
	/**
	 * Stored as given; this class does no format check (VerifyUtil.isMobile does one).
	 */
	private String mobilePhoneNum;
	// 详细地址
	private String address;
	/**
	 * The state list is always asked for country 1, so a new address belongs to country 1.
	 */
	private int countryId = 1;
	/**
	 * 0 means not chosen yet.
	 */
	private int stateId;
	/**
	 * Like stateId, cityId and districtId default to 0 on a new object.
	 */
	private int cityId;
	private int districtId;
	/**
	 * The names are not derived from the ids; for example, setStateId leaves stateName unchanged.
	 */
	private String stateName;
	private String cityName;
	private String districtName;
	// 1 默认地址, 0 非默认
	private int isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getMobilePhoneNum() {
		return mobilePhoneNum;
	}

	public void setMobilePhoneNum(String mobilePhoneNum) {
		this.mobilePhoneNum = mobilePhoneNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getStateId() {
		return stateId;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public int getIsDefault() {
		return isDefault;
	}

	/**
	 * Accepts any int; the class does not limit it to 0 or 1.
	 */
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
