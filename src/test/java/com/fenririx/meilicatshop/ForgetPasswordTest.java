/*
 * Tests the forgotten-password flow against the test server. It asks for an SMS code for a phone,
 * types the code read back with ShopServer.smsCode, and sets a new password. It then shows at
 * login that the old password is refused and the new one works. Other tests check that the server
 * refuses an unknown phone and a wrong code, that recreating the screen keeps one fragment and the
 * typed phone, and that the progress dialog shows and hides when driven from a thread without a
 * Looper.
 */
package com.fenririx.meilicatshop;

import android.widget.TextView;

import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.views.activity.ForgetPasswdActivity;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.fragment.ForgetPasswordSuccessFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordTest extends ShopScreens {
    /**
     * Differs from PASSWORD, so the later logins can tell the old password from the new.
     */
    private static final String NEW_PASSWORD = "abcd12345";

    @Test
    public void aNewPasswordIsSetWithTheSmsCodeAndLogsIn() {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        click(login, R.id.tv_forget_password_label);
        ForgetPasswdActivity forget = (ForgetPasswdActivity) AppHost.follow();
        assertEquals(text(R.string.forget_password_activity_title), ((TextView) forget.findViewById(R.id.tv_head_title)).getText().toString());

        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_get_sms_code_btn);
        assertEquals("验证码发送成功", toast());

        type(forget, R.id.et_sms_code, ShopServer.smsCode(PHONE));
        type(forget, R.id.et_password, NEW_PASSWORD);
        type(forget, R.id.et_confirm_password, NEW_PASSWORD);
        click(forget, R.id.ll_forget_btn);
        assertEquals("修改密码成功", toast());
        // On success the success fragment takes over fragment_lay; its next button finishes the
        // activity and leaves the login screen underneath.
        assertTrue(forget.getSupportFragmentManager().findFragmentById(R.id.fragment_lay) instanceof ForgetPasswordSuccessFragment);
        click(forget, R.id.ll_next_btn);
        assertTrue(forget.isFinishing());

        SharedPreferUtil.setStrData(AppHost.application(), "first_install", "1");
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.ll_login_btn);
        // After the change the old password is refused with the wrong-credentials toast.
        assertEquals("用户名或密码错误", toast());
        type(login, R.id.et_password, NEW_PASSWORD);
        click(login, R.id.ll_login_btn);
        assertEquals(MyTabActivity.class, AppHost.follow().getClass());
        assertTrue(ShopServer.loggedIn(PHONE));
    }

    @Test
    public void theServerRefusesAnUnknownPhoneAndAWrongCode() {
        ForgetPasswdActivity forget = AppHost.open(ForgetPasswdActivity.class, null);
        // The server has no member with this phone, so it refuses before any code is sent.
        type(forget, R.id.et_phone, "13912345678");
        click(forget, R.id.tv_get_sms_code_btn);
        assertEquals("该手机号未注册", toast());

        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_get_sms_code_btn);
        String code = ShopServer.smsCode(PHONE);
        // Types a six-digit code that differs from the one issued: 111111, or 222222 when the real
        // code happens to be 111111.
        type(forget, R.id.et_sms_code, code.equals("111111") ? "222222" : "111111");
        type(forget, R.id.et_password, NEW_PASSWORD);
        type(forget, R.id.et_confirm_password, NEW_PASSWORD);
        click(forget, R.id.ll_forget_btn);
        assertEquals("验证码错误或已失效", toast());
        // The refused change left the first member's stored password as it was.
        assertEquals(PASSWORD, ShopServer.state().getJSONArray("members").getJSONObject(0).getString("password"));
    }

    @Test
    public void aTurnedScreenKeepsTheTypedForm() {
        // Built through a controller so the test can recreate the activity, as turning the screen
        // would.
        ActivityController<ForgetPasswdActivity> screen = Robolectric.buildActivity(ForgetPasswdActivity.class).setup();
        type(screen.get(), R.id.et_phone, PHONE);
        screen.recreate();
        AppHost.settle();
        // Exactly one fragment after recreation: the restored fragment must be reused, not joined
        // by a second one.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertEquals(PHONE, ((TextView) screen.get().findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void aThreadWithoutALooperShowsAndHidesTheProgressDialog() throws InterruptedException {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        click(login, R.id.tv_forget_password_label);
        ForgetPasswdActivity forget = (ForgetPasswdActivity) AppHost.follow();
        // Each toggle runs on a thread without a Looper, and the dialog is checked after it
        // returns, first on the login screen and then on the forgot-password screen it opened.
        fromAThreadWithoutALooper(login, true);
        assertTrue(login.dialog.isShowing());
        fromAThreadWithoutALooper(login, false);
        assertFalse(login.dialog.isShowing());
        fromAThreadWithoutALooper(forget, true);
        assertTrue(forget.dialog.isShowing());
        fromAThreadWithoutALooper(forget, false);
        assertFalse(forget.dialog.isShowing());
    }
}
