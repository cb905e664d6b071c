/*
 * Logs in, opens the me tab, presses the log-out row and confirms the dialog. The test then checks
 * that the server session has ended and that only the cached password is cleared, with the phone
 * kept for the next login. It also checks that the home tab shows again and that the login screen
 * is started.
 */
package com.fenririx.meilicatshop;

import android.widget.ListView;

import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.commons.FenririxApp;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends ShopScreens {

    @Test
    public void logOutFromTheMeTabEndsTheSessionAndShowsHome() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.tab_personl_lay);
        ListView rows = (ListView) tabs.findViewById(R.id.plv_content);
        // The log-out operation is the list's last row, so its index is the row count minus one.
        int logout = rows.getAdapter().getCount() - 1;
        click(rows.getAdapter().getView(logout, null, rows).findViewById(R.id.ll_operation));
        confirmDialog();
        assertFalse(ShopServer.loggedIn(PHONE));
        assertEquals("", SharedPreferUtil.getStrData(tabs, "CACHE_KEY_PASSWD"));
        assertEquals(PHONE, SharedPreferUtil.getStrData(tabs, "CACHE_KEY_USER_NAME"));
        assertEquals(FenririxApp.AUTH_TYPE_NO_LOGIN, FenririxApp.getInstance().getAuthType());
        assertTrue(tabs.getSupportFragmentManager().getFragments().get(0).isVisible());
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
    }
}
