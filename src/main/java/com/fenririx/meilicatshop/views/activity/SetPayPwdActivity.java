/*
 * Sets the payment password through SMS verification, with the account's phone number shown
 * read-only. The SMS button asks the presenter to send a code. The confirm row passes the trimmed
 * code and Base64 forms of both password fields to the presenter for checking. When the presenter
 * reports success through showRefreshView, the screen returns INTENT_KEY_HAS_PWD true with result
 * code 20000 and closes.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.ConfirmOrderInfo;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.SetPayPwdPresenter;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.base64.Base64;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataSmsBtnView;

import java.io.Serializable;

//设置支付密码
public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener, LoadDataSmsBtnView {
	@InjectView(id = R.id.et_phone)
	private EditText et_phone;
	@InjectView(id = R.id.et_sms_code)
	private EditText et_smsCode;
	@InjectView(id = R.id.et_password)
	private EditText et_password;
	@InjectView(id = R.id.et_confirm_password)
	private EditText et_confirmPassword;
	@InjectView(id = R.id.tv_get_sms_code_btn, onClick = true)
	private TextView tv_getSmsCodeBtn;
	@InjectView(id = R.id.ll_forget_btn, onClick = true)
	private LinearLayout ll_forgetBtn;

	public static final String INTENT_KEY_HAS_PWD = "INTENT_KEY_HAS_PWD";
	public static final int MY_RESULT_CODE = 20000;

	@InjectView(id = R.id.yes_btn)
	private TextView yes_btn; //保存

	private SetPayPwdPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpay_pwd);
		et_phone.setEnabled(false);
		et_phone.setTextColor(getResources().getColor(R.color.light_gray));
		// The phone field shows the cached user name and is disabled and greyed, so the user
		// cannot change the target number.
		et_phone.setText(SharedPreferUtil.getStrData(this, "CACHE_KEY_USER_NAME"));
		setHeadTitle("设置支付密码", null);
		yes_btn.setText("保存");
		
		// Copies the caller's third-party-payment flag and order parameters onto the presenter, so
		// initPresenter must already have created it before this line runs.
		presenter.the_third_party = (Boolean)getIntent().getSerializableExtra("the_third_pay");
		presenter.orderInfo = (ConfirmOrderInfo)getIntent().getSerializableExtra("orderParams");
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new SetPayPwdPresenter(this, new MemberImpl(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_forget_btn:
			String code = String.valueOf(et_smsCode.getText()).trim();
			String password = String.valueOf(et_password.getText()).trim();
			String confirmPwd = String.valueOf(et_confirmPassword.getText()).trim();
			// Both passwords are trimmed and Base64-encoded from their default-charset bytes
			// before leaving the activity; no comparison between them happens here.
			presenter.validatePaypwdCode(code, Base64.encode(password.getBytes()), Base64.encode(confirmPwd.getBytes()));
			break;
		case R.id.tv_get_sms_code_btn:
			presenter.sendPayPwdCode();
			break;
		default:
			break;
		}
	}

	@Override
	public TextView getSmsBtn() {
		return tv_getSmsCodeBtn;
	}

	@Override
	public int getSmsBtnBackgroundResource(boolean isDistable) {
		// true selects the enable background and false the disable one, and the text color below
		// follows the same mapping.
		return isDistable ? R.drawable.sms_btn_enbale_background : R.drawable.sms_btn_disable_background;
	}

	@Override
	public int getSmsBtnTextColor(boolean isDistable) {
		return isDistable ? getResources().getColor(R.color.sms_text_enable) : getResources().getColor(R.color.sms_text_disable);
	}

	@Override
	public void showRefreshView(Serializable data) {
		// The data argument is ignored, and only the flag and result code 20000 reach the caller.
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_HAS_PWD, true);
		this.setResult(MY_RESULT_CODE, intent);
		this.destroy();
	}

}
