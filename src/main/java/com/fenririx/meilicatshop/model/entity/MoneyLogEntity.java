/*
 * One balance or shopping-card ledger line with getters and setters. Whether money was added or
 * deducted is read from type; the class does not put a sign on money itself.
 */
package com.fenririx.meilicatshop.model.entity;

/**
 * 余额、购物卡流水
 */
public class MoneyLogEntity {
	private String tradeTime;
	private String comment;
	// 0 扣减, 1 增加
	private int type;
	/**
	 * A double, so sums of many entries can carry binary rounding error; format to two decimals
	 * for display.
	 */
	private double money;

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
