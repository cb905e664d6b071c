/*
 * Checks the login and splash screens against the shop server. A good login caches the phone and
 * an encoded password and marks the member certified. The form's checks run before any request,
 * and a wrong password shows the server's own text. A member still awaiting certification is sent
 * to a waiting page, and the splash logs in from the cache without the form. ShopServer.loggedIn
 * reports whether a request reached the server and opened a session.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;

import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.activity.SplashActivity;
import com.fenririx.meilicatshop.views.commons.FenririxApp;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ShopScreens {

    @Test
    public void loginCachesTheMemberAndOpensTheTabs() {
        MyTabActivity tabs = logIn(PHONE);
        assertEquals(PHONE, SharedPreferUtil.getStrData(tabs, "CACHE_KEY_USER_NAME"));
        // The password is cached in encoded form, not as typed; the splash test below seeds this
        // same string to log in silently.
        assertEquals("MTIzNDU2Nzg=", SharedPreferUtil.getStrData(tabs, "CACHE_KEY_PASSWD"));
        assertEquals(FenririxApp.AUTH_TYPE_SUCCESS, FenririxApp.getInstance().getAuthType());
        assertTrue(ShopServer.loggedIn(PHONE));
    }

    @Test
    public void checksComeBeforeAnyRequest() {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        // Each case fills in one more field than the one before, so each toast names the first
        // check still failing: empty phone, short phone, empty password, then a 7-character
        // password against the 8 to 20 range formatted into the message.
        String[][] cases = {
                {"", "", text(R.string.empty_phone_number)},
                {"1380000", "", text(R.string.incorrect_phone_number)},
                {PHONE, "", text(R.string.empty_password)},
                {PHONE, "1234567", AppHost.application().getString(R.string.incorrect_password, 8, 20)},
        };
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.ll_login_btn);
            assertEquals(c[2], toast());
        }
        // None of the cases reached the server, so no session exists for PHONE afterwards.
        assertFalse(ShopServer.loggedIn(PHONE));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "87654321");
        click(login, R.id.ll_login_btn);
        assertEquals("用户名或密码错误", toast());
        // The failed login starts no screen and leaves the login screen open.
        assertNull(AppHost.follow());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aMemberAwaitingCertificationGoesToTheWaitingPage() {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        // A second seeded member, logging in with the same PASSWORD, whose certification is still
        // pending.
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.ll_login_btn);
        Activity next = AppHost.follow();
        assertEquals(RegisterActivity.class, next.getClass());
        // 5 is the fragment type the register screen is opened with for a pending member.
        assertEquals(5, next.getIntent().getSerializableExtra("INTENT_KEY_FRAGMENT_TYPE"));
        assertEquals(FenririxApp.AUTH_TYPE_WAIT, FenririxApp.getInstance().getAuthType());
    }

    @Test
    public void theSplashLogsInSilentlyWithTheCachedPassword() {
        SharedPreferUtil.setStrData(AppHost.application(), "first_install", "1");
        SharedPreferUtil.setStrData(AppHost.application(), "CACHE_KEY_USER_NAME", PHONE);
        SharedPreferUtil.setStrData(AppHost.application(), "CACHE_KEY_PASSWD", "MTIzNDU2Nzg=");
        AppHost.open(SplashActivity.class, null);
        // The login has already happened while the splash shows, before any simulated time passes.
        assertTrue(ShopServer.loggedIn(PHONE));
        assertEquals(FenririxApp.AUTH_TYPE_SUCCESS, FenririxApp.getInstance().getAuthType());
        // The tab screen starts only after the splash's delay; 700 ms of simulated time is enough
        // for it to start here.
        AppHost.pass(700);
        assertEquals(MyTabActivity.class, AppHost.follow().getClass());
    }
}
