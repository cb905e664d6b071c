/*
 * Shows the system settings layout with its title, and opens AboutActivity when the view with id
 * ll_about is clicked.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(id = R.id.ll_about, onClick = true)
	private ViewGroup ll_about;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_system_setting);
		setHeadTitle(getString(R.string.system_setting_activity_title), null);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id. Only ll_about is handled, and any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.ll_about:
			renderToActivity(AboutActivity.class, null);
			break;
		default:
			break;
		}
		
	}
	
}
