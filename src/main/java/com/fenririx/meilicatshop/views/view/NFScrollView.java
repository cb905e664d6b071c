package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView nested in an outer ScrollView (parentScrollView). A drag first scrolls the outer view
 * until its header has gone, that is until it can scroll no further; only then this view scrolls.
 * A downward drag at this view's top goes back to the outer view.
 */
public class NFScrollView extends ScrollView {

	public ScrollView parentScrollView;
	/**
	 * Set by callers for the header and content blocks; the hand-over point above does not need them.
	 */
	public int HeaderId;
	public int ContentContainerId;

	private float lastY;

	public NFScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		lastY = handOver(this, parentScrollView, ev, lastY);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Lets the outer view take the drag, or keeps the drag for the inner view, by the rule above.
	 * Shared with NFWebView. Returns the y to remember for the next move.
	 */
	static float handOver(View inner, ScrollView parent, MotionEvent ev, float lastY) {
		if (parent == null) {
			return lastY;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The outer view has seen the down; it waits for the first move to be decided.
				parent.requestDisallowInterceptTouchEvent(true);
				return ev.getY();
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				if (dy < 0) {
					// Finger moves up: the outer view scrolls while it still can.
					parent.requestDisallowInterceptTouchEvent(!parent.canScrollVertically(1));
				} else if (dy > 0) {
					// Finger moves down: the outer view scrolls once this view is at its top.
					parent.requestDisallowInterceptTouchEvent(inner.canScrollVertically(-1));
				}
				return ev.getY();
			default:
				return lastY;
		}
	}
}
