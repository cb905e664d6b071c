/*
 * Runs the forgot-password form: phone, SMS code, new password and its confirmation. Both injected
 * buttons route to onClick, which reads the trimmed phone number and passes it, together with the
 * other fields on submit, to an SmsPresenter built on MemberImpl. The presenter drives the SMS
 * button through the LoadDataSmsBtnView methods. On success, showRefreshView tells
 * ForgetPasswdActivity to show the success fragment. onDestroy calls timeStop on the presenter.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.SmsPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.ForgetPasswdActivity;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataSmsBtnView;

import java.io.Serializable;

/**
 * 忘记密码
 */

public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener,LoadDataSmsBtnView {

    @InjectView(id = R.id.et_phone)
    private EditText et_phone;

    @InjectView(id = R.id.et_sms_code)
    private EditText et_smsCode;
    @InjectView(id = R.id.tv_get_sms_code_btn,onClick = true)
    private TextView tv_getSmsCodeBtn;

    @InjectView(id = R.id.et_password)
    private EditText et_password;

    @InjectView(id = R.id.et_confirm_password)
    private EditText et_confirmPassword;

    @InjectView(id = R.id.ll_forget_btn,onClick = true)
    private LinearLayout ll_forgetBtn;

    private SmsPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(R.layout.fragment_forget_password);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter =new SmsPresenter(this,new MemberImpl(getActivity()));
    }

    @Override
    public void onClick(View view) {
        // Read once before the switch, because both the code request and the submit use it.
        String phone = String.valueOf(et_phone.getText()).trim();
        switch (view.getId()){
            case R.id.tv_get_sms_code_btn://获取验证码
                presenter.getForgetSmsBtn(phone);
                break;
            case R.id.ll_forget_btn://提交信息
                String smsCode=String.valueOf(et_smsCode.getText()).trim();
                String password=String.valueOf(et_password.getText()).trim();
                String confirmPassword=String.valueOf(et_confirmPassword.getText()).trim();
                // The two passwords are not compared here; all four trimmed values go to the
                // presenter as read.
                presenter.forgetPassword(phone,smsCode,password,confirmPassword);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so the presenter's timing stops when the fragment is
        // destroyed.
        presenter.timeStop();
    }

    @Override
    public TextView getSmsBtn() {
        return tv_getSmsCodeBtn;
    }

    @Override
    public int getSmsBtnBackgroundResource(boolean enable) {
        return (enable) ? R.drawable.sms_btn_enbale_background : R.drawable.sms_btn_disable_background;
    }

    @Override
    public int getSmsBtnTextColor(boolean enable) {
        return (enable) ? getResources().getColor(R.color.sms_text_enable) : getResources().getColor(R.color.sms_text_disable);
    }

    /**
     * Ignores d; the host must be a ForgetPasswdActivity, which then switches to the
     * FRAGMENT_FORGET_SUCCESS page.
     */
    @Override
    public void showRefreshView(Serializable d) {
        ((ForgetPasswdActivity)getActivity()).switchFragment(ForgetPasswdActivity.FRAGMENT_FORGET_SUCCESS);
    }
}
