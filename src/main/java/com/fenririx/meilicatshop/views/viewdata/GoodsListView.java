package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.adapter.GOtherConditionAdapter;
import com.fenririx.meilicatshop.views.adapter.GcdCategoryContentAdapter;
import com.fenririx.meilicatshop.views.adapter.GcdCategoryTitleAdapter;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataGridView;

/**
 * Goods list with four filter panels: age, category, sort and style.
 */
public interface GoodsListView extends LoadDataGridView{

	/**
	 * 获取标题适配器
	 *
	 * @return
	 */
	public GcdCategoryTitleAdapter getCategoryTitleAdatper();
	
	/**
	 * 获取内容适配器
	 *
	 * @return
	 */
	public GcdCategoryContentAdapter getCategoryContentAdapter();

	/**
	 * 显示隐藏分类
	 */
	public void chooseCategory();

	public void scrollToUp();

	/**
	 * 获取其他筛选适配器
	 * @return
	 */
	public GOtherConditionAdapter getOtherConditionAdapter();

	/**
	 * 显示隐藏风格
	 */
	public void showOrHideStyleView();

	/**
	 * 显示隐藏排序
	 */
	public void showOrHideSortView();

	/**
	 * 显示隐藏年龄
	 */
	public void showOrHideAgeView();

	/**
	 * 
	 * @param ageName 年龄名称
	 * @param categoryName 类目名称
	 * @param sortName 排序名称
	 * @param styleName 风格名称
	 */
	public void setChooseView(String ageName, String categoryName,
			String sortName, String styleName);
	
	/**
	 * 设置年龄段
	 * @param ageName
	 */
	public void setAgeName(String ageName);

	/**
	 * 设置类别
	 * @param categoryName
	 */
	public void setCategoryName(String categoryName);

	/**
	 * 设置排序
	 * @param sortName
	 */
	public void setSortName(String sortName);

	/**
	 * 设置风格
	 * @param styleName
	 */
	public void setStyleName(String styleName);
}
