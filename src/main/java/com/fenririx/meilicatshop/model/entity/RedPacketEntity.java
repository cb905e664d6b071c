/*
 * One red packet with its validity window, spending threshold, face value and status. redPacketId,
 * startTime and endTime are public fields without accessors, while the rest are private with
 * getters and setters, so the two groups are read differently.
 */
package com.fenririx.meilicatshop.model.entity;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPacketEntity implements Serializable {
	public String redPacketId;
	// 有效期起止
	public String startTime;
	public String endTime;

	private String redPacketName;
	// 消费额度
	private String consumptionAmt;
	// 面额
	private long denomination;
	/**
	 * Kept as the strings received; nothing here compares them with the current time, so expiry is
	 * read from status.
	 */
	private String createTime;
	private String expireTime;
	// 0 未使用, 1 已使用, 2 已过期
	private int status;

	public String getRedPacketName() {
		return redPacketName;
	}

	public void setRedPacketName(String redPacketName) {
		this.redPacketName = redPacketName;
	}

	public String getConsumptionAmt() {
		return consumptionAmt;
	}

	public void setConsumptionAmt(String consumptionAmt) {
		this.consumptionAmt = consumptionAmt;
	}

	public long getDenomination() {
		return denomination;
	}

	public void setDenomination(long denomination) {
		this.denomination = denomination;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int; values outside 0 to 2 are not rejected.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
