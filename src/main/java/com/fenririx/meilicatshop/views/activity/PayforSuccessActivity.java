/*
 * Confirms a successful payment and offers a button to the full order list. On creation it closes
 * the pay-password and confirm-order screens held on the application object, so both must have
 * been stored there before this screen opens.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;

//支付成功
public class PayforSuccessActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.success_tips)
	private TextView success_tips;

	@InjectView(id = R.id.ll_next_btn, onClick = true)
	private View ll_next_btn;
	@InjectView(id = R.id.to_next_btn)
	private TextView to_next_btn;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payfor_sucess);
		setHeadTitle("支付成功", null);
		
		to_next_btn.setText("我的订单");
		
		success_tips.setText("恭喜您，支付成功，您可以去订单中心查看您的订单");
		
		application.inputPayPwdActivity.finish();
		application.confirmOrderActivity.finish();
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(PayforSuccessActivity.this, OrderListActivity.class);
		it.putExtra("INTENT_KEY_ORDER_TYPE", OrderListActivity.ORDER_TYPE_ALL);
		startActivity(it);
		finish();
	}

}
