/*
 * Serializable bag of member profile, shop and account data with no logic of its own. Nine fields
 * have getters and setters, but every field is public, so callers may use either path and both
 * read and write the same storage. No field has an initializer, so each one starts null until it
 * is set.
 */
package com.fenririx.meilicatshop.model.entity;

import java.io.Serializable;

public class MemberEntity implements Serializable {
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getIndustryBeltMarket() {
		return industryBeltMarket;
	}

	public void setIndustryBeltMarket(String industryBeltMarket) {
		this.industryBeltMarket = industryBeltMarket;
	}

	public String getFavoriteStyle() {
		return favoriteStyle;
	}

	public void setFavoriteStyle(String favoriteStyle) {
		this.favoriteStyle = favoriteStyle;
	}

	public String getCustomerAgerange() {
		return customerAgerange;
	}

	public void setCustomerAgerange(String customerAgerange) {
		this.customerAgerange = customerAgerange;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getContractImageURLs() {
		return contractImageURLs;
	}

	public void setContractImageURLs(String contractImageURLs) {
		this.contractImageURLs = contractImageURLs;
	}

	public String getShopLogoURL() {
		return shopLogoURL;
	}

	public void setShopLogoURL(String shopLogoURL) {
		this.shopLogoURL = shopLogoURL;
	}

	public String getBusinessLicenceImageURL() {
		return businessLicenceImageURL;
	}

	public void setBusinessLicenceImageURL(String businessLicenceImageURL) {
		this.businessLicenceImageURL = businessLicenceImageURL;
	}

	/**
	 * These public fields are the real storage behind the accessors above, and the setters do
	 * nothing beyond assigning them, so writing a field directly has the same effect as calling
	 * its setter.
	 */
	public String fullName;
	public String shopName;
	public String industrybeltName;
	public String marketName;
	public String industryBeltMarket;
	public String styleName;
	public String agerangeName;
	public String favoriteStyle;
	public String customerAgerange;
	public String invitationCode;
	/**
	 * contractImageURLs and contractImage1 to contractImage5 are independent fields, so setting
	 * one never updates the others.
	 */
	public String contractImageURLs;
	public String shopLogoURL;
	public String businessLicenceImageURL;
	public String wwNumber;
	public String avatarImageURL;
	/**
	 * Numeric fields use boxed Integer and Double, so an absent value is null, and unboxing it
	 * into an int or double throws NullPointerException.
	 */
	public Integer cityId;
	public Integer avatarId;
	public Integer couponsNum;
	public Integer redPacketNum;
	public String phoneNum;
	public String qqNumber;
	/**
	 * strBirthday and birthday are separate Strings, and nothing here keeps them in step.
	 */
	public String strBirthday;
	public String address;
	public String idCode;
	public String zipCode;
	public String eshopURL;
	public String nickName;
	public String email;
	public String unitPrice;
	public String districtId;
	public String birthday;
	public String typeValid;
	public String lastTradingTimeStr;
	public String authTimeStr;
	public String mobilePhoneNum;
	public String isH5;
	public Integer tradingNumber;
	public Integer returnNumber;
	public Double tradingVolume;
	public Double returnAmount;
	public Integer totalProduct;
	public Integer countryId;
	public Integer bePayedNum;
	public Integer beReceivedNum;
	public Integer beEvaluatedNum;
	public Integer preOrderNum;
	public Double fenririxMoney;
	public String memberfocusStr;
	public Double shoppingCardMoney;
	public String contractImage1;
	public String contractImage2;
	public String contractImage3;
	public String contractImage4;
	public String contractImage5;

	/**
	 * stateId is also boxed and stays null until it is assigned.
	 */
	public Integer stateId;

}
