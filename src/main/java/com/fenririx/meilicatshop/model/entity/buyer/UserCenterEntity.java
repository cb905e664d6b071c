package com.fenririx.meilicatshop.model.entity.buyer;

/**
 * 个人中心信息。The center info, base info and order counts arrive from three calls and are merged
 * into one object.
 */
public class UserCenterEntity {
	// 待付款订单数
	public int dfk;
	// 待收货订单数
	public int dsh;

	private String avatarImageURL;
	private String fullName;
	// 公告数量, taken from the top-level announceCount
	private long announceCount;
	private String nickName;
	// 1 男, 0 女, 2 保密
	private int gender;
	// y-m-d
	private String strBirthday;

	public int getDfk() {
		return dfk;
	}

	public void setDfk(int dfk) {
		this.dfk = dfk;
	}

	public int getDsh() {
		return dsh;
	}

	public void setDsh(int dsh) {
		this.dsh = dsh;
	}

	public String getAvatarImageURL() {
		return avatarImageURL;
	}

	public void setAvatarImageURL(String avatarImageURL) {
		this.avatarImageURL = avatarImageURL;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public long getAnnounceCount() {
		return announceCount;
	}

	public void setAnnounceCount(long announceCount) {
		this.announceCount = announceCount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getStrBirthday() {
		return strBirthday;
	}

	public void setStrBirthday(String strBirthday) {
		this.strBirthday = strBirthday;
	}
}
