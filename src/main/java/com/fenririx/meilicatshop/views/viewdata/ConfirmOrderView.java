/*
 * Order-confirmation contract built on the plain LoadDataView, with no list or grid widget: it
 * exposes adapters for delivery addresses and goods, takes the total as a double, and takes a list
 * of RedPacketEntity to lay out the red packet section.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.views.adapter.ConfirmOderGoodsAdapter;
import com.fenririx.meilicatshop.views.adapter.OrderDeliveryAdapter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.util.List;

public interface ConfirmOrderView extends LoadDataView{

	/**
	 * 配送地址列表适配器
	 * @return
	 */
	public OrderDeliveryAdapter getDeliveryAdapter();

	/**
	 * 商品列表适配器
	 * @return
	 */
	public ConfirmOderGoodsAdapter getGoodsAdapter();

	/**
	 * 设置价格
	 * @param totalPrice
	 */
	public void setPrice(double totalPrice);

	/**
	 * 设置红包界面
	 * @param list 
	 */
	public void setRedPacketLay(List<RedPacketEntity> list);
}
