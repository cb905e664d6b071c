/*
 * Provides the login screen: it prefills the phone field and avatar from cached preferences and
 * passes the trimmed phone and password to LoginPresenter.login. It links to the register and
 * forgot-password screens. It registers a receiver in onCreate that finishes the activity when a
 * BROCAST_ACTION_EXIT broadcast arrives, and unregisters it in onDestroy.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.LoginPresenter;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(id = R.id.ll_login_btn, onClick = true)
	private LinearLayout ll_login_btn;
	@InjectView(id = R.id.tv_register_label, onClick = true)
	private TextView tv_register_label;
	@InjectView(id = R.id.tv_forget_password_label, onClick = true)
	private TextView tv_forget_password_label;
	
	@InjectView(id = R.id.et_phone)
	private EditText et_phone;
	
	@InjectView(id = R.id.et_password)
	private EditText et_password;
	
	@InjectView(id = R.id.sdv_pic)
	private SimpleDraweeView sdv_pic;
	
	private LoginPresenter loginPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Restores the last cached user name into the phone field and leaves the field untouched
		// when nothing is cached.
		String userName = SharedPreferUtil.getStrData(
				getContext(), "CACHE_KEY_USER_NAME");
		if (!TextUtils.isEmpty(userName)) {
			et_phone.setText(userName);
		}
		
		String userPic = SharedPreferUtil.getStrData(
				getContext(),"CACHE_KEY_USER_PIC");
		if(!TextUtils.isEmpty(userPic)){
			// The cached avatar string is treated as a URI and loaded into the drawee view.
			Uri uri=Uri.parse(userPic);
			sdv_pic.setImageURI(uri);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROCAST_ACTION_EXIT);
		exitReceiver = new ExitBroadcastReceiver();
		// Registration depends on onCreate reaching this point, which is why onDestroy checks
		// exitReceiver for null before unregistering.
		registerReceiver(exitReceiver,filter);
	}

	private ExitBroadcastReceiver exitReceiver;
	private class ExitBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BROCAST_ACTION_EXIT.contentEquals(action)) {
				// Finishes the outer activity, not the receiver.
				LoginActivity.this.finish();
            }
		}
	
	}
	public static final String BROCAST_ACTION_EXIT = "BROCAST_ACTION_EXIT";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(exitReceiver != null ){
			unregisterReceiver(exitReceiver);
		}
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
	     this.loginPresenter = new LoginPresenter(this, new MemberImpl(getContext()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_login_btn://点击登录按钮
			// Leading and trailing spaces are removed, so " abc " becomes "abc" before validation.
			String inputPhone = String.valueOf(et_phone.getText()).trim();
			String inputPassword = String.valueOf(et_password.getText()).trim();
			//验证输入信息，并且登陆
			loginPresenter.login(inputPhone,inputPassword);
			
			break;
		case R.id.tv_register_label:
			renderToActivity(RegisterActivity.class,null);
			break;
		case R.id.tv_forget_password_label:
			renderToActivity(ForgetPasswdActivity.class,null);
			break;
		default:
			break;
		}
		
	}
 
   
}
