package com.fenririx.meilicatshop.views.view.WheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows VISIBLE_ITEMS rows of the adapter's item views with the current
 * item in the middle row, scrolls by drag and fling, and always comes to rest on a whole item.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int itemHeight = 0;
	/** Pixels the rows are moved down from the rest position of currentItem. */
	private int scrollingOffset = 0;
	private int lastScrollY;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();
	/** Parent handed to the adapter; item views are drawn by this view, never attached to it. */
	private final LinearLayout itemsParent;
	private List<View> shownViews = new ArrayList<View>();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrentItem(currentItem);
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		scroller = new Scroller(context);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		shownViews.clear();
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		dataObserver.onChanged();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the given item at once; an index outside the adapter is brought to the nearest end.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		index = Math.max(0, Math.min(index, count - 1));
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/**
	 * Moves the rows by delta pixels (down is positive). Each whole row passed changes the current
	 * item; at either end the rows stop half a row past the last item. Returns true when they were
	 * stopped there.
	 */
	private boolean doScroll(int delta) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (itemHeight <= 0 || count == 0) {
			return true;
		}
		scrollingOffset += delta;
		int pos = currentItem - scrollingOffset / itemHeight;
		pos = Math.max(0, Math.min(pos, count - 1));
		int offset = scrollingOffset - (currentItem - pos) * itemHeight;
		int limited = offset;
		if (pos == 0) {
			limited = Math.min(limited, itemHeight / 2);
		}
		if (pos == count - 1) {
			limited = Math.max(limited, -itemHeight / 2);
		}
		scrollingOffset = limited;
		changeCurrentItem(pos);
		invalidate();
		return limited != offset;
	}

	/**
	 * Scrolls to the nearest whole item, unless already there.
	 */
	private void justify() {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int distance = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			distance = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2 && currentItem < count - 1) {
			distance = -itemHeight - scrollingOffset;
		}
		if (distance != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			boolean stopped = doScroll(y - lastScrollY);
			lastScrollY = y;
			// A fling that reaches an end of the list stops there.
			if (scroller.isFinished() || stopped) {
				scroller.forceFinished(true);
				justify();
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemHeight = 0;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View item = viewAdapter.getItem(0, null, itemsParent);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = item.getMeasuredHeight();
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = itemHeight * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
			itemHeight = height / VISIBLE_ITEMS;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || itemHeight <= 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int width = getWidth();
		int center = getHeight() / 2;
		// One extra row on each side covers the rows sliding in while scrolling.
		int half = VISIBLE_ITEMS / 2 + 1;
		List<View> recycled = shownViews;
		shownViews = new ArrayList<View>();
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			View convertView = recycled.isEmpty() ? null : recycled.remove(0);
			View item = (index >= 0 && index < count)
					? viewAdapter.getItem(index, convertView, itemsParent)
					: viewAdapter.getEmptyItem(convertView, itemsParent);
			if (item == null) {
				continue;
			}
			shownViews.add(item);
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, itemHeight);
			int top = center - itemHeight / 2 + i * itemHeight + scrollingOffset;
			canvas.save();
			canvas.translate(0, top);
			item.draw(canvas);
			canvas.restore();
		}
		// Lines around the middle row mark the selection.
		float lineTop = center - itemHeight / 2f;
		canvas.drawLine(0, lineTop, width, lineTop, linePaint);
		canvas.drawLine(0, lineTop + itemHeight, width, lineTop + itemHeight, linePaint);
	}
}
