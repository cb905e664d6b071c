/*
 * Holds one NewsEntity in a private field that is null until setNewsInfo is called, and the class
 * is not declared Serializable.
 */
package com.fenririx.meilicatshop.model.entity;

public class NewsDetailServerEntity {
	private NewsEntity newsInfo;

	public NewsEntity getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(NewsEntity newsInfo) {
		this.newsInfo = newsInfo;
	}
}
