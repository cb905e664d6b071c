/*
 * Lays out three WheelViews for year, month and day, each fed by a NumberAdapter, and keeps the
 * day wheel's length in step with the year and month through a shared change listener. The year
 * wheel's index is an offset from START_YEAR, and the month and day indices are one less than
 * their values, so setDate and the getters convert both ways. Confirm and cancel hide the view
 * first and then call the listener, if one is set.
 */
package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.DisplayChangedUtils;
import com.fenririx.meilicatshop.views.view.WheelView.OnWheelChangedListener;
import com.fenririx.meilicatshop.views.view.WheelView.WheelView;
import com.fenririx.meilicatshop.views.view.WheelView.WheelViewAdapter;

import java.util.Calendar;

/**
 * Year/month/day picker placed in a layout. It starts hidden; show() and dismiss() make it
 * visible or gone. The day wheel follows the chosen month and leap years. Months are 1-based.
 */
public class CalendarDialog extends FrameLayout implements View.OnClickListener {

	/**
	 * Year at index 0 of the year wheel; e.g. 1990 is index 90.
	 */
	private static final int START_YEAR = 1900;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private NumberAdapter dayAdapter;
	private CalendarListener listener;

	public CalendarDialog(Context context) {
		this(context, null);
	}

	public CalendarDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.calendar_dialog, this, true);
		wv_year = (WheelView) findViewById(R.id.wv_year);
		wv_month = (WheelView) findViewById(R.id.wv_month);
		wv_day = (WheelView) findViewById(R.id.wv_day);
		// The last year is read once here, so a later year passed to setDate is clamped by the
		// wheel to this one.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		wv_year.setViewAdapter(new NumberAdapter(context, START_YEAR, thisYear, "年"));
		wv_month.setViewAdapter(new NumberAdapter(context, 1, 12, "月"));
		dayAdapter = new NumberAdapter(context, 1, 31, "日");
		wv_day.setViewAdapter(dayAdapter);
		// Only year and month changes recount days; a change of the day wheel needs no recount.
		OnWheelChangedListener dayCounter = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(dayCounter);
		wv_month.addChangingListener(dayCounter);
		findViewById(R.id.cd_cancel).setOnClickListener(this);
		findViewById(R.id.cd_confirm).setOnClickListener(this);
		// Taps on the picker stay here and do not reach the views below it.
		setClickable(true);
		setVisibility(View.GONE);
	}

	public void setListener(CalendarListener listener) {
		this.listener = listener;
	}

	/**
	 * Selects today's date.
	 */
	public void setDefaultTime() {
		Calendar today = Calendar.getInstance();
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Selects the given date, e.g. "1990", "5", "3".
	 */
	public void setDefaultTime(String y, String m, String d) {
		// Throws NumberFormatException if any part is not a plain integer after trimming.
		setDate(Integer.parseInt(y.trim()), Integer.parseInt(m.trim()), Integer.parseInt(d.trim()));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cd_confirm) {
			dismiss();
			if (listener != null) {
				listener.submitCallBack(getYear(), getMonth(), wv_day.getCurrentItem() + 1);
			}
		} else if (v.getId() == R.id.cd_cancel) {
			dismiss();
			if (listener != null) {
				listener.cancelCallBack();
			}
		}
	}

	private void setDate(int year, int month, int day) {
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setCurrentItem(month - 1);
		updateDays();
		// The day is set last, after the count for the target month is in place; setting it first
		// would clamp it to the count of the month shown before, e.g. day 31 to 28 after February.
		wv_day.setCurrentItem(day - 1);
	}

	private int getYear() {
		return START_YEAR + wv_year.getCurrentItem();
	}

	private int getMonth() {
		return wv_month.getCurrentItem() + 1;
	}

	/**
	 * Sets the day wheel to the length of the chosen month; a day past the end moves to the last day.
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the current time and day, so setting day 1 of the 0-based month cannot
		// roll into the next month; e.g. February 2000 gives 29 and February 1900 gives 28.
		calendar.set(getYear(), getMonth() - 1, 1);
		// A shorter month makes the adapter notify the wheel, which re-clamps its index, e.g. day
		// 31 becomes 30 in April.
		dayAdapter.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public interface CalendarListener {
		/** The chosen date; month is 1 to 12. */
		void submitCallBack(int year, int month, int day);

		void cancelCallBack();
	}

	/**
	 * Numbers from minValue to maxValue followed by a unit, e.g. "5月".
	 */
	private static class NumberAdapter implements WheelViewAdapter {
		private final Context context;
		private final int minValue;
		private int maxValue;
		private final String unit;
		/**
		 * The WheelView registers here through setViewAdapter and is told of count changes.
		 */
		private final DataSetObservable observable = new DataSetObservable();

		NumberAdapter(Context context, int minValue, int maxValue, String unit) {
			this.context = context;
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.unit = unit;
		}

		void setMaxValue(int maxValue) {
			// An unchanged length sends no notice, so months of equal length cause no relayout.
			if (this.maxValue != maxValue) {
				this.maxValue = maxValue;
				observable.notifyChanged();
			}
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView textView = getTextView(convertView);
			textView.setText((minValue + index) + unit);
			return textView;
		}

		/**
		 * Blank rows fill the wheel above the first item and below the last.
		 */
		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			TextView textView = getTextView(convertView);
			textView.setText("");
			return textView;
		}

		private TextView getTextView(View convertView) {
			if (convertView instanceof TextView) {
				return (TextView) convertView;
			}
			TextView textView = new TextView(context);
			// WheelView measures item 0 to get its row height, so this padding and text size set
			// the row height.
			int padding = DisplayChangedUtils.dip2px(context, 10);
			textView.setPadding(0, padding, 0, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setTextColor(0xFF333333);
			return textView;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}
	}
}
