package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose header is the first block of its content. While the page scrolls it reports
 * the direction and how much of the header is still shown, and an alpha from 0 (header fully
 * shown) to 1 (header scrolled away) for the title bar.
 */
public class PullPushLayout extends ScrollView {

	private OnTouchEventMoveListenre onTouchEventMoveListenre;

	public PullPushLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchEventMoveListenre(OnTouchEventMoveListenre onTouchEventMoveListenre) {
		this.onTouchEventMoveListenre = onTouchEventMoveListenre;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View header = getHeader();
		if (onTouchEventMoveListenre == null || header == null || header.getHeight() <= 0) {
			return;
		}
		int mOriginalHeaderHeight = header.getHeight();
		// The part of the header still on screen.
		int mHeaderHeight = Math.max(0, mOriginalHeaderHeight - t);
		if (t > oldt) {
			onTouchEventMoveListenre.onSlideUp(mOriginalHeaderHeight, mHeaderHeight);
		} else if (t < oldt) {
			onTouchEventMoveListenre.onSlideDwon(mOriginalHeaderHeight, mHeaderHeight);
		}
		float alpha = Math.min(1f, Math.max(0f, (float) t / mOriginalHeaderHeight));
		onTouchEventMoveListenre.onSlide(alpha);
	}

	/**
	 * The first child of the content, or the content itself when it has no children.
	 */
	private View getHeader() {
		View content = getChildAt(0);
		if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
			return ((ViewGroup) content).getChildAt(0);
		}
		return content;
	}

	public interface OnTouchEventMoveListenre {
		/** The content moves up; heights in pixels: whole header and its part still shown. */
		void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight);

		/** The content moves down; same arguments as onSlideUp. */
		void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight);

		/** 0 while the header is fully shown, up to 1 once it has scrolled away. */
		void onSlide(float alpha);
	}
}
