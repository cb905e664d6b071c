package com.fenririx.meilicatshop.model.entity;

/**
 * 省、市、区数据
 */
public class AreaDataEntity {
	private String id;
	// 名称
	private String cn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The same id as a number.
	 */
	public Integer getIntegertId() {
		return Integer.valueOf(id);
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}
}
