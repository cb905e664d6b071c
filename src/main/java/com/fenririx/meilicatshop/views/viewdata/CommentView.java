/*
 * List loading contract plus one method that receives the image strings for the pager.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

import java.util.List;

public interface CommentView extends LoadDataListView {

	/**
	 * 初始化浏览大图
	 * @param images
	 */
	public void initViewPager(List<String> images);
}
