/*
 * List loading contract that also accepts an Intent through setResult.
 */
package com.fenririx.meilicatshop.views.viewdata.base;

import android.content.Intent;

public interface LoadDataResultView extends LoadDataListView {
	public void setResult(Intent data);
}
