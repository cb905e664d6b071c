package com.fenririx.meilicatshop.views.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Class providing access to some APIs only available in SDK 16
 */
@TargetApi(16)
public class SDK16 {

	/**
	 * Only call on API 16 or later; the runnable runs on the next animation frame.
	 */
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
