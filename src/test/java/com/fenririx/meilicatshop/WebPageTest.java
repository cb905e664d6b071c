/*
 * Tests web pages the home tab opens, from a banner or the first new-goods cell: each must load
 * the URL the server's adverts hold, and the page's JavaScript interfaces must act on the app. The
 * call helper finds an interface by name in the WebView shadow, invokes one no-argument method on
 * it by reflection, then settles the app. Back, close and nativeFinish are checked against whether
 * the web screen is finishing.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.NomalWebActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;

import org.junit.Test;

import java.lang.reflect.Method;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends ShopScreens {

    @Test
    public void aBannerOpensItsPageWhoseScriptCanGoToTheOrders() {
        MyTabActivity tabs = logIn(PHONE);
        ViewPager banners = (ViewPager) tabs.findViewById(R.id.ad_position_vp);
        click(banners.getChildAt(0));
        Activity web = AppHost.follow();
        assertEquals(NomalWebActivity.class, web.getClass());
        // The expected URL is the first entry of the APPSY_01 advert list in the server's seed
        // state.
        String url = ShopServer.state().getJSONObject("adverts").getJSONArray("APPSY_01").getJSONObject(0).getString("URL");
        WebView page = (WebView) web.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("网页", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // the page's script calls toOrder.toOrderList(): the order list opens in place of the page
        call(page, "toOrder", "toOrderList");
        assertTrue(web.isFinishing());
        Activity orders = AppHost.follow();
        assertEquals(OrderListActivity.class, orders.getClass());
        // getSerializableExtra returns an Object, so the extra must be an Integer equal to -1; a
        // Long -1 would fail.
        assertEquals(-1, orders.getIntent().getSerializableExtra("INTENT_KEY_ORDER_TYPE"));
    }

    @Test
    public void backWalksThePagesHistoryWhileCloseAndTheNativeFinishScriptLeave() {
        MyTabActivity tabs = logIn(PHONE);
        Activity web = openNewGoodsPage(tabs);
        WebView page = (WebView) web.findViewById(R.id.web_view);
        assertEquals(ShopServer.state().getJSONObject("adverts").getJSONArray("APPSY_JSSX").getJSONObject(0).getString("URL"),
                shadowOf(page).getLastLoadedUrl());
        // With history marked as available, back must go back one page and leave the screen open.
        shadowOf(page).setCanGoBack(true);
        click(web, R.id.back_lay);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        click(web, R.id.close_btn);
        assertTrue(web.isFinishing());
        // The first page finished on close, so a new one is opened for the script test.
        web = openNewGoodsPage(tabs);
        call((WebView) web.findViewById(R.id.web_view), "nativeShop", "nativeFinish");
        assertTrue(web.isFinishing());
    }

    /** The first cell of the new goods grid links to a web page. */
    private static Activity openNewGoodsPage(MyTabActivity tabs) {
        GridView grid = (GridView) tabs.findViewById(R.id.speednew_grid);
        // Position 0 and id 0 name the first cell; its view is built fresh from the adapter, not
        // taken from the grid's children.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AppHost.settle();
        return AppHost.follow();
    }

    /** Calls a method of a JavaScript interface the page sees under the given name. */
    private static void call(WebView page, String name, String method) {
        Object bridge = shadowOf(page).getJavascriptInterface(name);
        try {
            // Only a parameterless method declared on the bridge's own class is found; any lookup
            // or call failure becomes an IllegalStateException.
            Method m = bridge.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(bridge);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppHost.settle();
    }
}
