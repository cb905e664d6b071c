/*
 * Lets the user choose how to pay an existing order and starts that payment through the inherited
 * toPay with the matching channel constant. The order number comes from the orderno extra, and the
 * activity registers itself on the application object so a later payment screen can close it.
 */
package com.fenririx.meilicatshop.views.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;

//支付方式
public class PayWayActivity extends ShopPayActivity implements View.OnClickListener {

	@InjectView(id = R.id.china_pay, onClick = true)
	private View china_pay;
	@InjectView(id = R.id.wx_pay, onClick = true)
	private View wx_pay;
	@InjectView(id = R.id.ali_pay, onClick = true)
	private View ali_pay;

	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_way);
		setHeadTitle("选择支付方式", null);

		orderNo = (String) getIntent().getSerializableExtra("orderno");

		application.payWayActivity = this;
	}

	@Override
	public void onClick(View view) {
		// A missing or empty order number blocks every payment button with a message instead of
		// calling toPay.
		if (TextUtils.isEmpty(orderNo)) {
			showMsg("订单为空");
			return;
		}
		switch (view.getId()) {
		case R.id.wx_pay:
			toPay(orderNo, WECHAT_PAYFOR);
			break;
		case R.id.ali_pay:
			toPay(orderNo, ALIPAY_PAYFOR);
			break;
		case R.id.china_pay:
			toPay(orderNo, CHINA_PAYFOR);
			break;

		default:
			break;
		}
	}

}
