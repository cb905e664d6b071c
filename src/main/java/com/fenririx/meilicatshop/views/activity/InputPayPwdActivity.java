/*
 * Collects the payment password for an order that the confirm-order step passes in through the
 * "the_third_pay" and "orderParams" extras. The activity registers itself on the application. A
 * tap on ll_forget_btn Base64-encodes the typed text and hands it to presenter.validatePaypwd.
 * destroy also finishes the confirm-order activity if one is held.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.ConfirmOrderInfo;
import com.fenririx.meilicatshop.model.logic.impl.ECImpl;
import com.fenririx.meilicatshop.precenter.InputPayPwdPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.base64.Base64;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

/**
 * 输入支付密码
 */
public class InputPayPwdActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(id = R.id.et_pwd)
	private EditText et_pwd;
	InputPayPwdPresenter presenter;
	@InjectView(id = R.id.yes_btn)
	private TextView yes_btn;
	@InjectView(id = R.id.ll_forget_btn,onClick = true)
	private View ll_forget_btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_paypwd);
		setHeadTitle("输入支付密码", null);
		yes_btn.setText("确定");
		// The cast is applied to whatever the extra holds, so a missing extra yields null here.
		presenter.the_third_party = (Boolean) getIntent().getSerializableExtra("the_third_pay");
		presenter.orderInfo = (ConfirmOrderInfo) getIntent().getSerializableExtra("orderParams");
		application.inputPayPwdActivity = this;
	}
	
	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new InputPayPwdPresenter(this, new ECImpl(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_forget_btn:
			String pwd = et_pwd.getText().toString();
			// 驗證支付密碼
			presenter.validatePaypwd(Base64.encode(pwd.getBytes()));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Closing this screen also closes the confirm-order activity when the application still
		// holds one.
		if (application.confirmOrderActivity != null) {
			application.confirmOrderActivity.finish();
		}
	}
}
