/*
 * List counterpart of BuyerDetailGridView, declaring the same scrollToSortLay and
 * getDetailPresenter on top of LoadDataListView.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.precenter.BuyerDetailPresenter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

public interface BuyerDetailListView extends LoadDataListView{

	/**
	 * 滚动到顶部
	 */
	public void scrollToSortLay();

	public BuyerDetailPresenter getDetailPresenter();

}
