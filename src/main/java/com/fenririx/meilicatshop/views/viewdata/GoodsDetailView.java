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
	 * @param cartCount
	 */
	public void setGoodsCount(int cartCount);

	/**
	 * 更新数量和购买前的信息
	 * @param price
	 * @param colorCount
	 * @param sizeCount
	 * @param totalCount
	 */
	public void updatePriceAndCount(double price, int colorCount, int sizeCount, int totalCount);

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
