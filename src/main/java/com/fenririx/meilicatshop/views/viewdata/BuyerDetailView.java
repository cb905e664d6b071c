/*
 * List loading contract that hands out a grid adapter and a list adapter side by side, and updates
 * the collect button from a BuyerInfo.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailGridAdapter;
import com.fenririx.meilicatshop.views.adapter.BuyerDetailListAdapter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

public interface BuyerDetailView extends LoadDataListView{

	public BuyerDetailGridAdapter getGridAdapter();
	
	public BuyerDetailListAdapter getListAdapter();

	/**
	 * 设置收藏按钮
	 * @param buyerInfo
	 */
	public void setCollectBtnState(BuyerInfo buyerInfo);
}
