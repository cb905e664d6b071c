/*
 * Loading contract adding showPhotoMenu, which receives the id of a view.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

public interface UploadPhotoView extends LoadDataView{

	public void showPhotoMenu(int viewId);
}
