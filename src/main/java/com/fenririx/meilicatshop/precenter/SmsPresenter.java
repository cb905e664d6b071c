/*
 * Drives the registration and password-reset screens that use SMS codes. Each public action first
 * runs checkPhone, checkSmsCode and checkPwd; the first check that fails puts its message on the
 * view and stops the action. Otherwise the action calls a MemberService method, and the callback
 * hides the dialog and shows the outcome. A successful code request starts a 60-second countdown
 * that disables the view's SMS button and shows the remaining seconds, then restores the button.
 * timeStart and timeStop share the single timeCount field, so starting a countdown first cancels
 * any running one.
 */
package com.fenririx.meilicatshop.precenter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.utils.RegisUtil;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.VerifyUtil;
import com.fenririx.meilicatshop.views.view.CustomCountDownTimer;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataSmsBtnView;

/**
 * 新增，找回密码，获取短信
 */
public class SmsPresenter extends BasePresenter<LoadDataSmsBtnView, MemberService> {

    public SmsPresenter(LoadDataSmsBtnView dataView, MemberService service) {
        super(dataView, service);
    }

    /**
     * Requests a registration code for username. On success the number goes into
     * RegisUtil.doublePhoneCode before the countdown starts. On failure only the service's message
     * is shown and the button stays enabled.
     */
    public void sendRegisterSmsBtn(final String username) {
        if (checkPhone(username)) {
            dataView.showDialog();
            service.getRegisterSmsCode(username, new MyAsynTask.PostUI<String>() {
                @Override
                public void onSuccessPostUI(ResponseResult<String> responseResult) {
                    // Stores the number the code was sent to in a static field of RegisUtil, so it
                    // is shared outside this presenter.
                    RegisUtil.doublePhoneCode = username;

                    dataView.hideDialog();
                    dataView.showMsg("验证码已下发，请查收短信");
                    timeStart();
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    /**
     * 手机注册一步
     */
    public void register(final String phone, String smsCode, final String pwd, String rePwd) {
        // The && chain short-circuits, so only the first failing check reports. For example, an
        // empty phone stops before the code or passwords are examined.
        if (checkPhone(phone) && checkSmsCode(smsCode) && checkPwd(pwd, rePwd)) {
            dataView.showDialog();
            // The service takes phone, pwd, smsCode, which is not the order of this method's own
            // parameters.
            service.register(phone, pwd, smsCode, new MyAsynTask.PostUI<String>() {
                @Override
                public void onSuccessPostUI(ResponseResult<String> responseResult) {
                    dataView.hideDialog();
                    // On success, saves the phone under CACHE_KEY_USER_NAME, writes null to
                    // CACHE_KEY_REGISTER_INFO, then signals the view with a null refresh tag.
                    SharedPreferUtil.setStrData(dataView.getContext(), "CACHE_KEY_USER_NAME", phone);
                    SharedPreferUtil.setStrData(dataView.getContext(), "CACHE_KEY_REGISTER_INFO", null);

                    dataView.showRefreshView(null);
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    /**
     * 忘记密码第一步
     */
    public void getForgetSmsBtn(final String phone) {
        if (checkPhone(phone)) {
            dataView.showDialog();
            service.getForgetSms(phone, new MyAsynTask.PostUI<String>() {
                @Override
                public void onSuccessPostUI(ResponseResult<String> responseResult) {
                    dataView.hideDialog();
                    dataView.showMsg("验证码发送成功");
                    // Starts the same countdown as the registration request, so both flows share
                    // the button lock.
                    timeStart();
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    /**
     * 忘记密码第二步
     */
    public void forgetPassword(final String phone, String smsCode, final String pwd, String rePwd) {
        // Uses the same validation chain and argument order as register. On success it shows a
        // message instead of writing any cache.
        if (checkPhone(phone) && checkSmsCode(smsCode) && checkPwd(pwd, rePwd)) {
            service.forgetPassword(phone, pwd, smsCode, new MyAsynTask.PostUI<String>() {
                @Override
                public void onSuccessPostUI(ResponseResult<String> responseResult) {
                    dataView.hideDialog();
                    dataView.showMsg("修改密码成功");
                    dataView.showRefreshView(null);
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    /**
     * 验证手机号合法性
     *
     * @param phoneCode
     * @return 如果合法，返回true
     */
    private boolean checkPhone(String phoneCode) {
        // The empty check runs first, so VerifyUtil.isMobile only ever receives non-empty input.
        if (StringUtils.isEmpty(phoneCode)) {
            dataView.showMsg(dataView.getContext().getString(R.string.empty_phone_number));
            return false;
        } else if (!VerifyUtil.isMobile(phoneCode)) {
            dataView.showMsg(dataView.getContext().getString(R.string.incorrect_phone_number));
            return false;
        }
        return true;
    }

    /**
     * 验证短信验证码的合法性
     *
     * @param smsCode
     * @return 如果合法，返回true
     */
    private boolean checkSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            dataView.showMsg(dataView.getContext().getString(R.string.empty_verification_code));
            return false;
        }
        return true;
    }

    /**
     * 校验密码
     *
     * @param psd
     * @param rePsd
     * @return 如果合法，返回true
     */
    public boolean checkPwd(String psd, String rePsd) {
        if (TextUtils.isEmpty(psd)) {
            dataView.showMsg(dataView.getContext().getString(R.string.empty_password));
            return false;
        } else if (psd.length() < 8 || psd.length() > 20) {
            dataView.showMsg(dataView.getContext().getString(R.string.incorrect_password, 8, 20));
            return false;
        } else if (TextUtils.isEmpty(rePsd)) {
            dataView.showMsg(dataView.getContext().getString(R.string.empty_confirm_password));
            return false;
        } else if (!psd.equals(rePsd)) {
            dataView.showMsg(dataView.getContext().getString(R.string.equals_password_error));
            return false;
        }
        return true;
    }

    /****************** 发送短信倒计时 **********************/
    CustomCountDownTimer timeCount;

    /**
     * Cancelling first keeps two timers from writing to the button after repeated successes. The
     * new timer runs 60000 ms in total with a 1000 ms tick interval.
     */
    public void timeStart() {
        //先默认清空
        timeStop();
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    public void timeStop() {
        // Clearing the field after cancel makes a second timeStop call do nothing.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * A non-static inner class, so its callbacks reach the enclosing presenter's dataView and
     * timeStop.
     */
    class TimeCount extends CustomCountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Set true by every tick and false on finish.
         */
        public boolean isStart;

        @Override
        public void onFinish() {// 计时完毕
            isStart = false;
            // Cancels this same timer and clears timeCount, so a later timeStart builds a fresh
            // one.
            timeStop();
            dataView.getSmsBtn().setEnabled(true);
            dataView.getSmsBtn().setBackgroundResource(dataView.getSmsBtnBackgroundResource(true));
            dataView.getSmsBtn().setTextColor(dataView.getSmsBtnTextColor(true));
            dataView.getSmsBtn().setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            isStart = true;

            // Each tick reapplies the disabled look, not just the first.
            dataView.getSmsBtn().setEnabled(false);
            dataView.getSmsBtn().setBackgroundResource(dataView.getSmsBtnBackgroundResource(false));
            dataView.getSmsBtn().setTextColor(dataView.getSmsBtnTextColor(false));
            // Integer division truncates. For example, 45500 ms left gives "45", and the label
            // reads 重新获取(45).
            String time = String.valueOf(millisUntilFinished / 1000);
            final SpannableStringBuilder str = new SpannableStringBuilder("重新获取(");
            str.append(time);
            str.append(")");
            dataView.getSmsBtn().setText(str);
        }
    }
}
