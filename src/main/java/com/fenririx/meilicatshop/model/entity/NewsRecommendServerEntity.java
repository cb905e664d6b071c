/*
 * One page of recommended news plus a flag that tells a caller whether another page can be asked
 * for.
 */
package com.fenririx.meilicatshop.model.entity;

import java.util.List;

/**
 * 推荐资讯分页. newsList starts null.
 */
public class NewsRecommendServerEntity {
	private List<NewsEntity> newsList;
	// 1 最后一页
	private int isLast;

	public List<NewsEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsEntity> newsList) {
		this.newsList = newsList;
	}

	public int getIsLast() {
		// isLast is 0 by default, so an object whose flag was never set reads as not the last
		// page.
		return isLast;
	}

	public void setIsLast(int isLast) {
		this.isLast = isLast;
	}
}
