/*
 * Grid loading contract for a search screen, with two SearchKeyAdapter getters (one for hot and
 * one for recent keywords), the delete IconTextView, and a boolean switch for showing the search
 * result view.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.adapter.SearchKeyAdapter;
import com.fenririx.meilicatshop.views.view.IconTextView;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataGridView;

public interface GoodsSearchView extends LoadDataGridView{

	/**
	 * 热门搜索词适配器
	 * @return
	 */
	public SearchKeyAdapter getHotKeyAdapter();

	/**
	 * 回到顶部
	 */
	public void scrollToTop();

	public IconTextView getDelBtn();

	/**
	 * 最近搜索词适配器
	 * @return
	 */
	public SearchKeyAdapter getRecenKeyAdapter();

	/**
	 * 是否显示搜索结果界面
	 * @param isShow
	 */
	public void showSearchResultView(boolean isShow);
}
