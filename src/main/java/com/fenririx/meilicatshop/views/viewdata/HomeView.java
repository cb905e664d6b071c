/*
 * Adds nothing to LoadDataListView; it only gives this screen a distinct type.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

public interface HomeView extends LoadDataListView{

}
