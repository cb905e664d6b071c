/*
 * Photo-upload contract that also returns a BaseAdapter chosen by an int adapterType.
 */
package com.fenririx.meilicatshop.views.viewdata;

import android.widget.BaseAdapter;

public interface MyFocusView extends UploadPhotoView{

	/**
	 * 获取适配器
	 * @param adapterType
	 * @return
	 */
	public BaseAdapter getAdapter(int adapterType);
}
