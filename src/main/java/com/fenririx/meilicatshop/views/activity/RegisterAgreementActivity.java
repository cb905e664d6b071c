/*
 * Shows the registration agreement screen: inflates activity_register_agreement and sets the head
 * title through BaseActivity's setHeadTitle, passing null as the second argument.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

/**
 * 注册协议
 */
public class RegisterAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_agreement);
		setHeadTitle("注册协议", null);
	}
}
