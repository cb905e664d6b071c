/*
 * List-loading contract holding int codes for refresh, load-more and failure, plus status messages
 * for the list end.
 */
package com.fenririx.meilicatshop.model.logic.base;

public interface BaseListService extends BaseService{

	
	//加载页面
		public final static int REFRESH_DATA = 0;//刷新页面
		public final static int MORE_DATA = 1;//加载更多页面
		/**
		 * The load-mode codes are plain int constants, so callers compare them by value.
		 */
		public final static int LOAD_FAIL = 3;//加载失败的时候
		
		public static final  String LAST_DATA ="已经是最后一条数据";//已经是最后一条数据
		public static final  String LOAD_MORE_DATA ="加载更多...";//加载更多...
		public static final  String NO_DATA ="没有数据了";//没有数据了
}
