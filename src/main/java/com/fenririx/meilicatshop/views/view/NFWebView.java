package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * WebView nested in an outer ScrollView, with the same scroll hand-over as NFScrollView.
 */
public class NFWebView extends WebView {

	public ScrollView parentScrollView;
	/**
	 * Set by callers for the header and content blocks; the hand-over does not need them.
	 */
	public int HeaderId;
	public int ContentContainerId;

	private float lastY;

	public NFWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		lastY = NFScrollView.handOver(this, parentScrollView, ev, lastY);
		return super.dispatchTouchEvent(ev);
	}
}
