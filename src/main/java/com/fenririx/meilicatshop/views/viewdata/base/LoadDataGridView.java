/*
 * Grid variant of the loading contract: on top of LoadDataView it exposes the adapter and a
 * pull-to-refresh grid, and declares the same load-more and loading-view methods as
 * LoadDataListView.
 */
package com.fenririx.meilicatshop.views.viewdata.base;

import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public interface LoadDataGridView extends LoadDataView {

	/**
	 * 获取适配器
	 *
	 * @return
	 */
	public BaseAdapter getAdapter();

	/**
	 * 获取页面实例
	 * 
	 * @return
	 */
	public PullToRefreshGridView getGridView();

	public void loadmoreFinish();

	public View getLoadingView();

	public View renderLoadingView();

	/**
	 * 设置加载状态
	 * 
	 * @param loadingMessage
	 * @param loadingState
	 */
	public void setLoadingView(String loadingMessage, int loadingState);

	/**
	 * 显示加载更多按钮
	 */
	public void showLoadMoreView();
	
	/**
	 * 显示权限笼罩层
	 */
	public void setRefresh();
}
