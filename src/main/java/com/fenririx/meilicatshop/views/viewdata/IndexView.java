/*
 * Loading contract for a screen built on a pull-to-refresh scroll view, exposing that scroll view
 * and the NewsRecommendAdapter.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenririx.meilicatshop.views.adapter.NewsRecommendAdapter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

public interface IndexView extends LoadDataView{

	/**
	 * 获取新鲜购
	 * @return
	 */
	public NewsRecommendAdapter getNewsRecommendAdapter();

	
	/**
	 * 获取滑动控件
	 * @return
	 */
	public PullToRefreshScrollView getScrollView();
}
