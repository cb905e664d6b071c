/*
 * An id and display-name pair for one followed style or age group, Serializable so it can travel
 * in an Intent or Bundle.
 */
package com.fenririx.meilicatshop.model.entity;

import java.io.Serializable;

/**
 * 关注的风格或年龄段
 */
public class MyFocusEntity implements Serializable {
	private String id;
	private String cn;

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
}
