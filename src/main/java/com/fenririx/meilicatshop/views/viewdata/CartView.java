package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

/**
 * Cart page; the selected count and the total price are passed in as ready-to-show strings.
 */
public interface CartView extends LoadDataListView{

	/**
	 * 设置已选
	 * @param string
	 */
	public void setCount(String string);

	/**
	 * 设置总价
	 * @param string
	 */
	public void setTotalPrice(String string);

	/**
	 * 回调方法
	 */
	public void setAllChecked();

}
