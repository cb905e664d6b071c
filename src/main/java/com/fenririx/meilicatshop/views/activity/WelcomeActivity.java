package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.os.Handler;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

/**
 * First-run screen. It records "first_install", so SplashActivity goes straight to the main screen
 * from then on, and goes on to the main screen after 1500 ms.
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		SharedPreferUtil.setStrData(this, "first_install", "1");
		new Handler().postDelayed(new Runnable() {
			public void run() {
				renderToActivity(MyTabActivity.class, null);
				finish();
			}
		}, 1500);
	}
}
