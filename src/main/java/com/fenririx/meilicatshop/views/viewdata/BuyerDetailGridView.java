/*
 * Grid counterpart of BuyerDetailListView: the same scrollToSortLay and getDetailPresenter
 * methods, on top of LoadDataGridView.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.precenter.BuyerDetailPresenter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataGridView;

public interface BuyerDetailGridView extends LoadDataGridView{

	/**
	 * 滚动到顶部
	 */
	public void scrollToSortLay();

	public BuyerDetailPresenter getDetailPresenter();

}
