package com.fenririx.meilicatshop;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Base of the screen tests: the server stand-in with its seed data, and the user's hands. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopScreens {
    /** The certified seed member. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "12345678";

    @Before
    public void freshServer() {
        // As on a phone, the screen is in touch mode, where a list keeps no selected row to scroll to.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ShopServer.start();
        ShopServer.reset();
        // The app's HTTP client and its cookie store are static and would outlive a test: each test starts
        // them anew, as a new process does.
        if (HttpUtil.cookieStore != null) {
            HttpUtil.cookieStore.clear();
        }
        HttpUtil.cookieStore = null;
        try {
            Field client = HttpUtil.class.getDeclaredField("httpclient");
            client.setAccessible(true);
            client.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen and returns the main tab screen it goes on to. */
    protected MyTabActivity logIn(String phone) {
        SharedPreferUtil.setStrData(AppHost.application(), "first_install", "1");
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.ll_login_btn);
        Activity next = AppHost.follow();
        assertEquals(MyTabActivity.class, next.getClass());
        return (MyTabActivity) next;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        AppHost.settle();
    }

    protected static String toast() {
        return AppHost.lastToast();
    }

    protected static String text(int id) {
        return AppHost.application().getString(id);
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.ll_positive));
    }

    /** A row of the me tab's list as the tab draws it: 0 the member, 1 the orders, then the operations. */
    protected static View meRow(Activity tabs, int position) {
        ListView rows = (ListView) tabs.findViewById(R.id.plv_content);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** The user leaves a screen for another and comes back to it: it pauses and resumes. */
    protected static void comeBack(Activity screen) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnResume(screen);
        AppHost.settle();
    }

    /** The items of a list in the server's state whose key holds this value, in their order. */
    protected static List<JSONObject> all(String list, String key, String value) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object o : ShopServer.state().getJSONArray(list)) {
            if (value.equals(((JSONObject) o).getString(key))) items.add((JSONObject) o);
        }
        return items;
    }

    /** The first item of a list in the server's state whose key holds this value, or null. */
    protected static JSONObject find(String list, String key, String value) {
        List<JSONObject> items = all(list, key, value);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The member with this phone as the server holds it, or null. */
    protected static JSONObject member(String phone) {
        return find("members", "memberName", phone);
    }

    /** The content of a popup window a screen keeps in a field. */
    protected static View popupContent(Object screen, String field) {
        try {
            Field popup = screen.getClass().getDeclaredField(field);
            popup.setAccessible(true);
            return ((PopupWindow) popup.get(screen)).getContentView();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows or hides a screen's progress dialog from a thread that has no looper; the thread must end. */
    protected static void fromAThreadWithoutALooper(final LoadDataView screen, final boolean show) throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (show) screen.showDialog(); else screen.hideDialog();
            }
        });
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        AppHost.settle();
    }
}
