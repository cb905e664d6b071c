package com.fenririx.meilicatshop.views.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 一个自定义的一个倒计时的类
 */
public abstract class CustomCountDownTimer {

	/**
	 * 类被实例化后的总时间量的毫秒数
	 */
	private final long mMillisInFuture;

	/**
	 * 计时间隔时间
	 */
	private final long mCountdownInterval;

	/**
	 * This is the absolute end time on the elapsedRealtime clock, fixed by start(). Each tick
	 * measures against it, so delays do not accumulate.
	 */
	private long mStopTimeInFuture;

	/**
	 * 表明我们被取消了
	 */
	private boolean mCancelled = false;

	public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	/**
	 * Cancel the countdown.
	 */
	public final synchronized void cancel() {
		mCancelled = true;
		mHandler.removeMessages(MSG);
	}

	/**
	 * Start the countdown.
	 */
	public final synchronized CustomCountDownTimer start() {
		mCancelled = false;
		// A non-positive duration calls onFinish at once, with no tick.
		if (mMillisInFuture <= 0) {
			onFinish();
		} else {
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
			// The first message is immediate, so the first onTick reports nearly the full
			// duration.
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 * @param millisUntilFinished The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * 带宿定义的计时结束的回调
	 */
	public abstract void onFinish();

	private static final int MSG = 1;

	/**
	 * Messages are handled on the constructing thread's Looper, so callbacks run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			synchronized (CustomCountDownTimer.this) {
				// The check happens under the same lock as cancel(), so no callback follows a
				// cancel.
				if (mCancelled) {
					return;
				}

				final long millisLeft = mStopTimeInFuture -
						SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < mCountdownInterval) {
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(MSG), millisLeft);
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					CustomCountDownTimer.this.onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + mCountdownInterval -
							SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval
					// to complete, skip to next interval
					while (delay < 0) delay += mCountdownInterval;

					// With an interval of 1000, an onTick taking 2300 gives a delay of -1300,
					// which is raised to 700.
					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};
}
