/*
 * One type serves two levels of a tree: a city node whose maketList holds market nodes of this
 * same class. Fields that were never set stay null, so check maketList before iterating it.
 */
package com.fenririx.meilicatshop.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 产业带城市及其市场。A city carries cityName and maketList; a market carries id and cn.
 */
public class MarketEntity implements Serializable {
	private String id;
	private String cn;
	private String cityName;
	/**
	 * The getter returns this stored list itself, so changes made through it show in this object.
	 */
	private List<MarketEntity> maketList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<MarketEntity> getMaketList() {
		return maketList;
	}

	public void setMaketList(List<MarketEntity> maketList) {
		this.maketList = maketList;
	}
}
