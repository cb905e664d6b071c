/*
 * List loading contract for the cart: the selected count and the total arrive as Strings, so they
 * are formatted before the call; setAllChecked is a callback hook.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

public interface CartView extends LoadDataListView{

	/**
	 * 设置已选
	 * @param count
	 */
	public void setCount(String count);

	/**
	 * 设置总价
	 * @param totalPrice
	 */
	public void setTotalPrice(String totalPrice);

	/**
	 * 回调方法
	 */
	public void setAllChecked();

}
