/*
 * Tests the app's HTTP layer against the test server. The two call helpers send a request through
 * HttpUtil.asynCallByTask and record each outcome in the shared outcome list, "ok" on success or
 * else the failure text. They settle before returning, so a test can read the list right after.
 * One test goes through HttpUtilsManager.sendRequest_get directly and polls the main looper
 * itself. The last two log in and check what a lost session does and that the session cookie is
 * stored.
 */
package com.fenririx.meilicatshop;

import android.os.Looper;
import android.os.Process;

import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.utils.net.HttpBean;
import com.fenririx.meilicatshop.utils.net.HttpRequestBean;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.utils.net.HttpUtilsManager;
import com.fenririx.meilicatshop.utils.net.PersistentCookieStore;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.cookie.Cookie;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The envelope HttpUtil and MyAsynTask parse, and the session cookie every job rests on. */
public class EnvelopeTest extends ShopScreens {

    /**
     * Callbacks append in call order and tests read it by position, which holds because each call
     * settles before the next one starts.
     */
    private final List<String> outcome = new ArrayList<String>();

    private void call(String url) {
        // The default bean asks for a plain GET with no parameters.
        call(url, new HttpBean<String>() {
            @Override
            public HttpRequestBean getHttpRequestBean() {
                HttpRequestBean request = new HttpRequestBean();
                request.setHttpMethod(HttpUtil.GET);
                return request;
            }
        });
    }

    private void call(String url, HttpBean<String> bean) {
        HttpUtil.asynCallByTask(AppHost.application(), bean, url, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> result) {
                outcome.add("ok");
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                outcome.add(errorMsg);
            }
        });
        // Without this the callback might not have run yet, and the outcome list would be short
        // when the assertions read it.
        AppHost.settle();
    }

    @Test
    public void failuresReachTheCallerWithTheirText() {
        // msg 1 succeeds; a body that is no JSON comes back whole; no server at all is "busy"
        call("http://m.shop.example/search/getKeys");
        // An HTML page is no JSON envelope, so the failure text is the raw body, which begins with
        // '<'.
        call("http://m.shop.example/page/ad1.html");
        call("http://m.shop.example:81/index/indexData");
        assertEquals("ok", outcome.get(0));
        assertTrue(outcome.get(1).startsWith("<"));
        assertEquals("网络忙，请稍候再试。", outcome.get(2));
    }

    @Test
    public void aCallWithNoRequestSucceedsAndTheCallerKeepsItsPriority() {
        // A bean with no request at all must still end in success.
        call("http://m.shop.example/search/getKeys", new HttpBean<String>() {
            @Override
            public HttpRequestBean getHttpRequestBean() {
                return null;
            }
        });
        assertEquals("[ok]", outcome.toString());
        // Checks that the call left the calling thread's priority at the default.
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
    }

    @Test
    public void aGetValueWithASpaceArrivesWhole() throws Exception {
        // The keyword holds a space, and it must reach the server whole: only the product matching
        // the full phrase may come back, not one matching a single word.
        HttpUtilsManager.sendRequest_get("http://m.shop.example/product/productSearch", new String[]{"keyword"},
                new String[]{"条纹T恤 女装"}, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        outcome.add(result);
                    }

                    @Override
                    public void onFailure(IOException error, String msg) {
                        outcome.add(msg);
                    }
                });
        // The reply arrives off the main thread; up to 500 rounds of 20 ms, about ten seconds,
        // idle the main looper until the callback has posted.
        for (int i = 0; i < 500 && outcome.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(outcome.get(0).contains("条纹纯棉T恤"));
        assertFalse(outcome.get(0).contains("亲子条纹T恤"));
    }

    @Test
    public void aLostSessionSendsTheUserBackToLogin() {
        MyTabActivity tabs = logIn(PHONE);
        // Resetting the server loses the session the login made, so the next request from the
        // logged-in app is refused.
        ShopServer.reset();
        // The cart tab needs a session; the refusal shows the redirect toast and starts
        // LoginActivity.
        click(tabs, R.id.tab_scart_lay);
        assertEquals(text(R.string.redirect_login_msg), toast());
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void theSessionCookieIsKeptForTheNextStart() {
        logIn(PHONE);
        List<String> names = new ArrayList<String>();
        // A new store built from the application must list JSESSIONID after login, as it would on
        // the next start.
        for (Cookie cookie : new PersistentCookieStore(AppHost.application()).getCookies()) {
            names.add(cookie.getName());
        }
        assertTrue(names.contains("JSESSIONID"));
    }
}
