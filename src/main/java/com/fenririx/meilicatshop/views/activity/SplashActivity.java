/*
 * Shows the splash layout under a translucent status bar and starts the next screen after 700 ms.
 * It opens MyTabActivity when a first_install preference exists and WelcomeActivity otherwise,
 * then finishes itself 600 ms later. Meanwhile, a cached user name and password trigger a
 * background login through the presenter, and every key press is swallowed.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.SplashPresenter;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.base64.Base64;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

public class SplashActivity extends BaseActivity {

	private SplashPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 透明状态栏
		Window window = getWindow();
		// Set on the window before super.onCreate and setContentView attach the layout.
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// One handler schedules both steps, so finish runs about 1300 ms after onCreate.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				String first = SharedPreferUtil.getStrData(SplashActivity.this, "first_install");
				// Any non-empty first_install value counts as a returning user. An empty or
				// missing value sends the user to the welcome screen.
				if(!StringUtils.isEmpty(first)){
					renderToActivity(MyTabActivity.class, null);
				}else{
					renderToActivity(WelcomeActivity.class, null);
				}
				
				handler.postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 600);
			}
		}, 700);
		
		String cacheUserName = SharedPreferUtil.getStrData(this, "CACHE_KEY_USER_NAME");
		String cachePassword = SharedPreferUtil.getStrData(this, "CACHE_KEY_PASSWD");
		// Login runs only when both values are cached. The password is stored Base64-encoded and
		// decoded here with the platform default charset, and presenter must already be set by
		// initPresenter.
		if (!TextUtils.isEmpty(cacheUserName) && !TextUtils.isEmpty(cachePassword)) {
			presenter.login(cacheUserName,
					new String(Base64.decode(cachePassword)));
		}
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void initPresenter(){
		super.initPresenter();
		presenter = new SplashPresenter(this,new MemberImpl(this));
	}
	
	/**
	 * 不允许后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming every key, not just back, keeps the user on the splash until it finishes
		// itself.
		return true;
	}
}
