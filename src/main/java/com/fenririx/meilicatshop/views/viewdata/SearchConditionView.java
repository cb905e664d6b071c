/*
 * Adds nothing to LoadDataView; it only gives this screen a distinct type.
 */
package com.fenririx.meilicatshop.views.viewdata;

import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

public interface SearchConditionView extends LoadDataView{

}
