/*
 * Sets the payment password after an SMS code check, then goes on to the password entry screen
 * used for paying. validatePaypwdCode checks the code and passwords locally, has the server
 * validate the code, and only then calls savePayPwd. sendPayPwdCode requests the code and starts
 * the inherited resend timer. The caller sets the_third_party and orderInfo before the flow; they
 * are read only when forwarding to InputPayPwdActivity.
 */
package com.fenririx.meilicatshop.precenter;

import android.text.TextUtils;

import com.fenririx.meilicatshop.model.entity.order.ConfirmOrderInfo;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.views.activity.InputPayPwdActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataSmsBtnView;

import java.io.Serializable;

public class SetPayPwdPresenter extends SmsPresenter{
    public boolean the_third_party;//是否为第三方支付
    public ConfirmOrderInfo orderInfo;//下单实体


    public SetPayPwdPresenter(LoadDataSmsBtnView dataView, MemberService service) {
        super(dataView, service);
    }

    public void sendPayPwdCode(){
        dataView.showDialog();
        service.sendPayPwdCode(new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> resultObj) {
                dataView.hideDialog();
                dataView.showMsg("验证码已下发，请查收短信");
                // The inherited countdown starts only once the server confirms the SMS was sent.
                timeStart();
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 设置支付密码
     */
    public void savePayPwd(final String pwd , final String confirmPwd){
        dataView.showDialog();
        service.savePayPwd(pwd, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> resultObj) {
                dataView.hideDialog();
                dataView.showMsg("保存密码成功");
                // Signals the view before leaving for the next screen.
                dataView.showRefreshView(null);
                //根据是否第三方支付传递不同标识
                if(the_third_party){
                    toInputPayPwdActivity(true);
                }else{
                    toInputPayPwdActivity(false);
                }
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 跳转入输入支付密码界面
     */
    private void toInputPayPwdActivity(boolean thirdPay){
        // Passes the third-party flag and the order entity as the the_third_pay and orderParams
        // extras; orderInfo is passed as set, even if the caller never set it.
        dataView.renderToActivityForData(InputPayPwdActivity.class, new String[]{"the_third_pay", "orderParams"}, new Serializable[]{thirdPay, orderInfo}, null);
    }


    /**
     * 先验证验证码
     */
    public void validatePaypwdCode(final String code , final String pwd , final String confirmPwd){
        if(TextUtils.isEmpty(code)) {
            dataView.showMsg("验证码不能为空");
            return;
        }
        // The inherited password check decides whether any request is made; when it fails, no
        // dialog is shown here.
        boolean pwdValid = checkPwd(pwd, confirmPwd);
        if(pwdValid){
            dataView.showDialog();
            service.validatePaypwdCode(code, new MyAsynTask.PostUI<String>() {
                @Override
                public void onSuccessPostUI(ResponseResult<String> resultObj) {
                    // The progress dialog is left showing; savePayPwd shows it again and hides it
                    // when its own request ends.
                    savePayPwd(pwd, confirmPwd);
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }
}
