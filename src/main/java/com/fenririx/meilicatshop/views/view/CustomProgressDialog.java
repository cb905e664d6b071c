package com.fenririx.meilicatshop.views.view;

import android.app.Dialog;
import android.content.Context;

import com.fenririx.meilicatshop.R;

/**
 * Modal "loading" dialog shown by the base screens while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.dlg_common);
	}

	/**
	 * Sets the loading layout and returns this dialog. A touch outside does not close it.
	 */
	public Dialog createDialog() {
		setContentView(R.layout.dialog_custom_progress);
		setCanceledOnTouchOutside(false);
		return this;
	}
}
