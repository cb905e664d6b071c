package com.fenririx.meilicatshop.views.view.WheelView;

/**
 * 滑动开始与结束监听
 */
public interface OnWheelScrollListener {
	/**
	 * 滑动开始.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滑动结束.
	 */
	void onScrollingFinished(WheelView wheel);
}
