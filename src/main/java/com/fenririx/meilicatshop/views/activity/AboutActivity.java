/*
 * Shows the about screen: inflates activity_about and sets the head title through BaseActivity's
 * setHeadTitle with a null second argument.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setHeadTitle("关于我们", null);
	}
}
