/*
 * Shows a sale countdown as text: timeStart creates one CountDownTimer that ticks each second. Its
 * onTick rewrites the label with the days and clock time left, and its onFinish notifies the
 * listener and resets the label to zeros.
 */
package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class TimeView extends TextView {
	private MyCout cout;
	private Context context;
	private TimeFinishListener timeFinishListener;

	public TimeView(Context context) {
		super(context);
		this.context = context;
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setText("特卖结束:00:00:00");
	}

	public void timeStart(long time) {
		// Only the first positive call creates the timer, and cout is never cleared, so any later
		// call is ignored even after the timer finishes.
		if (time > 0 && cout == null) {
			cout = new MyCout(time, 1000);
			cout.start();
		}
	}

	public void start() {
		if (cout != null)
			cout.start();
	}

	public void stop() {
		if (cout != null)
			cout.cancel();
	}

	/**
	 * Formats a millisecond timestamp with the given pattern in the default locale and time zone.
	 */
	public static String get_date_str(String format, long millism) {
		SimpleDateFormat simpleDate = new SimpleDateFormat(format);
		return simpleDate.format(millism);
	}

	class MyCout extends CountDownTimer {
		public MyCout(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Splits the remaining time into days, hours mod 24, minutes mod 60 and seconds mod 60;
		 * for 90061000 ms this gives 01天01:01:01.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// 剩余多少天
			String content = String.format("%02d天%02d:%02d:%02d", millisUntilFinished / 86400000,
					millisUntilFinished / 3600000 % 24, millisUntilFinished / 60000 % 60, millisUntilFinished / 1000 % 60);
			setText("特卖结束:" + content);
		}

		@Override
		public void onFinish() {
			if (timeFinishListener != null)
				timeFinishListener.timeFinish();
			stop();
			setText("特卖结束:00:00:00");
		}

	}

	public void setTimeFinishListener(
			TimeFinishListener timeFinishListener) {
		this.timeFinishListener = timeFinishListener;
	}

	public interface TimeFinishListener {
		public void timeFinish();
	}

}
