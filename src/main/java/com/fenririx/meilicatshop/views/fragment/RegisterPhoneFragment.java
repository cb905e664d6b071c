/*
 * First registration step: phone number, SMS code, password entered twice, and agreement to the
 * terms. SmsPresenter sends the registration SMS code and performs registration. Through
 * LoadDataSmsBtnView it gets the code button, plus a background and text colour for the button's
 * usable and unusable states, for the timer it runs on that button and stops with timeStop. When
 * the presenter reports back, showRefreshView stops the timer, sends an exit broadcast and moves
 * RegisterActivity to the phone-success fragment.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.SmsPresenter;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.activity.RegisterAgreementActivity;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataSmsBtnView;

import java.io.Serializable;

public class RegisterPhoneFragment extends BaseFragment implements LoadDataSmsBtnView,View.OnClickListener {

    @InjectView(id = R.id.et_phone)
    private EditText et_phone;
    @InjectView(id = R.id.et_sms_code)
    private EditText et_smsCode;
    @InjectView(id = R.id.et_password)
    private EditText et_password;
    @InjectView(id = R.id.et_confirm_password)
    private EditText et_confirmPassword;
    @InjectView(id = R.id.tv_get_sms_code_btn,onClick = true)
    private TextView tv_getSmsCodeBtn;
    @InjectView(id = R.id.tv_agreement_name,onClick = true)
    private TextView tv_agreementName;
    @InjectView(id = R.id.ll_register_btn,onClick = true)
    private LinearLayout ll_registerBtn;
    @InjectView(id = R.id.ll_agreement,onClick = true)
    private LinearLayout ll_agreement;
    @InjectView(id = R.id.iv_agree)
    private ImageView iv_agree;


    private SmsPresenter presenter;

    private String agreementTip;

    private String TAG = "RegisterPhoneFragment";
    /**
     * Starts as agreed; each tap on ll_agreement flips it and swaps the circle icon.
     */
    private boolean isAgree = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(R.layout.fragment_register_phone);
        setHeadTitle(view,getString(R.string.register_activity_title));
        return view;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SmsPresenter(this,new MemberImpl(getActivity()));
    }

    @Override
    public void onClick(View view) {
        // The phone is read and trimmed once per click and used both for requesting the code and
        // for registering.
        String phone = String.valueOf(et_phone.getText()).trim();
        switch (view.getId()){
            case R.id.tv_get_sms_code_btn:
                presenter.sendRegisterSmsBtn(phone);
                break;
            case R.id.ll_register_btn:
                // Registration is refused while the terms are not accepted; the tip text is looked
                // up on the first refusal and reused after that.
                if(!isAgree){
                    if(TextUtils.isEmpty(agreementTip)){
                        agreementTip = getResources().getString(R.string.register_fragment_agreement_tip);
                    }
                    showMsg(agreementTip);
                    return;
                }
                String smsCode = String.valueOf(et_smsCode.getText()).trim();
                String password = String.valueOf(et_password.getText()).trim();
                String confirmPassword = String.valueOf(et_confirmPassword.getText()).trim();
                // The code and both passwords are passed as typed but trimmed, so spaces at either
                // end of a password are dropped before the presenter checks them.
                presenter.register(phone,smsCode,password,confirmPassword);
                break;
            case R.id.ll_agreement:
                isAgree = !isAgree;
                if(isAgree){
                    iv_agree.setImageResource(R.mipmap.ic_circle_selected);
                }else{
                    iv_agree.setImageResource(R.mipmap.ic_circle_unselected);
                }
                break;
            case R.id.tv_agreement_name:
                Intent agreementIntent = new Intent(getActivity(),RegisterAgreementActivity.class);
                startActivity(agreementIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer keeps the presenter from updating the code button after the fragment
        // is gone.
        super.onDestroy();
        presenter.timeStop();
    }

    @Override
    public TextView getSmsBtn() {
        return tv_getSmsCodeBtn;
    }

    @Override
    public int getSmsBtnBackgroundResource(boolean canUse) {
        // canUse picks between the usable and unusable backgrounds for the code button.
        return canUse?R.drawable.sms_btn_enbale_background:R.drawable.sms_btn_disable_background;
    }

    @Override
    public int getSmsBtnTextColor(boolean canUse) {
        return canUse?getResources().getColor(R.color.sms_text_enable):getResources().getColor(R.color.sms_text_disable);
    }

    @Override
    public void showRefreshView(Serializable type) {
        // The type is ignored, so any result from the presenter is handled as a successful
        // registration; the broadcast goes to every receiver registered for this action string.
        presenter.timeStop();
        Intent intent = new Intent();
        intent.setAction("BROCAST_ACTION_EXIT");
        getContext().sendBroadcast(intent);
        ((RegisterActivity)getActivity()).switchFragment(RegisterActivity.FRAGMENT_INDEX_REGISTER_PHONE_SUCCESS);
    }
}
