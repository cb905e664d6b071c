/*
 * Drives the home tab of the tab screen against the shop test server. After a login it checks that
 * the server's series, news, newest goods and banners reach the views, that a series with no goods
 * shows nothing left over from another series, and where the shortcut buttons lead for a member
 * and for a guest. Expected values come from ShopServer.state(), so the assertions follow whatever
 * seed data the server holds rather than fixed strings.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.views.activity.GoodsActivity;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.commons.FenririxApp;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends ShopScreens {

    @Test
    public void theHomeTabShowsTheServersGoodsNewsAndBanners() {
        MyTabActivity tabs = logIn(PHONE);
        // shownText gathers the text of the whole content view, so the checks below only need each
        // server value to appear somewhere on the page, not in a given widget.
        String shown = AppHost.shownText(tabs.findViewById(R.id.content_view));
        JSONObject state = ShopServer.state();
        // Only the first series and the first news item are checked; the rest of each array is not
        // looked at.
        assertTrue(shown.contains(state.getJSONArray("series").getJSONObject(0).getString("cn")));
        assertTrue(shown.contains(state.getJSONArray("news").getJSONObject(0).getString("subject")));
        GridView newGoods = (GridView) tabs.findViewById(R.id.speednew_grid);
        // the new-goods ad cell, then the six newest goods
        assertEquals(7, newGoods.getAdapter().getCount());
        ViewPager banners = (ViewPager) tabs.findViewById(R.id.ad_position_vp);
        // The pager must hold at least as many pages as the server has APPSY_01 adverts, so extra
        // pages still pass.
        assertTrue(banners.getAdapter().getCount() >= state.getJSONObject("adverts").getJSONArray("APPSY_01").size());
        assertEquals(FenririxApp.AUTH_TYPE_SUCCESS, FenririxApp.getInstance().getAuthType());
    }

    @Test
    public void aSeriesWithNoGoodsYetShowsNoneOfAnotherSeriesGoods() {
        // The new series is added to the shared server state before logging in, so the home tab
        // loads it with the rest; no goods are added for it.
        ShopServer.state().getJSONArray("series").add(new JSONObject().fluentPut("id", "4")
                .fluentPut("cn", "秋季新品").fluentPut("imageURL", "http://m.shop.example/img/series4.png"));
        MyTabActivity tabs = logIn(PHONE);
        ListView related = (ListView) tabs.findViewById(R.id.related_list);
        // the first series' row, reused for the new series
        View row = related.getAdapter().getView(0, null, related);
        // Passing the first row as the recycled view makes the adapter rebind a row that already
        // holds the first series' goods for the new series in the last position.
        row = related.getAdapter().getView(related.getAdapter().getCount() - 1, row, related);
        assertEquals("秋季新品", ((TextView) row.findViewById(R.id.related_name)).getText().toString());
        // Empty text and a grid with no adapter show that the recycled row's goods were cleared
        // rather than left showing the first series.
        assertEquals("", ((TextView) row.findViewById(R.id.goods_NO1_name)).getText().toString());
        assertNull(((GridView) row.findViewById(R.id.goods_grid)).getAdapter());
        click(row.findViewById(R.id.goods_NO1_img));
        // A null from follow means the click on the empty first-goods image started no screen.
        assertNull(AppHost.follow());
    }

    @Test
    public void shortcutsOpenTheirScreensForAMember() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.category_btn);
        assertEquals(GoodsActivity.class, AppHost.follow().getClass());
        // bomb_index starts a goods screen; only its sort extra, saleQty, is checked here.
        click(tabs, R.id.bomb_index);
        Activity goods = AppHost.follow();
        assertEquals("saleQty", goods.getIntent().getSerializableExtra("sort"));
        click(tabs, R.id.my_order);
        Activity orders = AppHost.follow();
        assertEquals(OrderListActivity.class, orders.getClass());
        // -1 is the order type for all orders; the me tab's all-orders row passes the same value.
        assertEquals(-1, orders.getIntent().getSerializableExtra("INTENT_KEY_ORDER_TYPE"));
        click(tabs, R.id.hot_index);
        // hot_index starts no screen and instead switches the tab screen to its second fragment.
        assertTrue(tabs.getSupportFragmentManager().getFragments().get(1).isVisible());
    }

    @Test
    public void aGuestIsSentToLoginByTheShortcuts() {
        // Seeds the same first_install flag as the splash test, then opens the tabs with no login,
        // so every press below is a guest's.
        SharedPreferUtil.setStrData(AppHost.application(), "first_install", "1");
        MyTabActivity tabs = AppHost.open(MyTabActivity.class, null);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.content_view).getVisibility());
        click(tabs, R.id.category_btn);
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
        click(tabs, R.id.tab_scart_lay);
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
        // After the cart tab sends the guest to login, the first fragment, the home tab, is still
        // the one shown.
        assertTrue(tabs.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
