/*
 * List variant of the loading contract, exposing a BaseAdapter and a PullToRefreshListView. Its
 * other methods match LoadDataGridView one for one, but each interface declares them itself rather
 * than inheriting them from a shared parent, so a caller must hold one type or the other.
 */
package com.fenririx.meilicatshop.views.viewdata.base;

import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public interface LoadDataListView extends LoadDataView {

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
	public PullToRefreshListView getListView();

	/**
	 * 刷新完成
	 */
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
