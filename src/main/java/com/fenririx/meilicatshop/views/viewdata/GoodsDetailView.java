package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.views.adapter.PwSizeListAdapter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

/**
 * Goods detail page with spec selection.
 */
public interface GoodsDetailView extends LoadDataView{

	/**
	 * 初始化详情图片
	 */
	public void initDetailPager();
	
	/**
	 * 获取规格适配器
	 *
	 * @return
	 */
	public PwSizeListAdapter getPwSizeListAdapter();
	
	/**
	 * 设置数量
	 * @param index
	 */
	public void setGoodsCount(int index);

	/**
	 * 更新数量和购买前的信息
	 * @param tmpPrice
	 * @param selStockNumber
	 * @param minSale
	 * @param maxSale
	 */
	public void updatePriceAndCount(double tmpPrice, int selStockNumber, int minSale, int maxSale);

	/**
	 * 设置买手信息
	 * @param result
	 */
	public void setBuyerInfo(BuyerInfo result);

	/**
	 * 展示提示信息
	 * @param buyInfoStr
	 */
	public void showToastPw(String buyInfoStr);
}
