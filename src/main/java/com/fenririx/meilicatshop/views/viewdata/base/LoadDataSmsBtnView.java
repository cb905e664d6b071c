/*
 * Exposes an SMS button TextView plus its text color and background resource for a validity flag.
 */
package com.fenririx.meilicatshop.views.viewdata.base;

import android.widget.TextView;

public interface LoadDataSmsBtnView extends LoadDataView{
	public TextView getSmsBtn();
	public int getSmsBtnTextColor(boolean valid);
	public int getSmsBtnBackgroundResource(boolean valid);
}
