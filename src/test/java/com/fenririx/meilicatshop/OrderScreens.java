package com.fenririx.meilicatshop;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderDetailActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import shopserver.AppHost;
import shopserver.ShopServer;

/** What the order and address tests share: the Me tab's rows, list rows, going back to a screen, server data. */
public abstract class OrderScreens extends ShopScreens {

    /** Builds one row of the Me tab's list (0 user, 1 orders, 2.. operations), as the list draws it. */
    protected static View meRow(Activity tabs, int position) {
        click(tabs, R.id.tab_personl_lay);
        ListView rows = (ListView) tabs.findViewById(R.id.plv_content);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** Opens an order list from the Me tab's order row: ll_pay_order, ll_received_order or ll_all_order. */
    protected static OrderListActivity orders(MyTabActivity tabs, int rowId) {
        click(meRow(tabs, 1).findViewById(rowId));
        return (OrderListActivity) AppHost.follow();
    }

    /** One row of the order list, as the list draws it. */
    protected static View row(OrderListActivity list, int index) {
        return list.getAdapter().getView(index, null, list.getListView().getRefreshableView());
    }

    /** Taps an order of the list and opens its detail. */
    protected static OrderDetailActivity detail(OrderListActivity list, int index) {
        click(row(list, index).findViewById(R.id.ll_order));
        return (OrderDetailActivity) AppHost.follow();
    }

    /** Plays the host when the screen on top closes: the screen below comes back to the front. */
    protected static void returnTo(Activity below) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(below);
        host.callActivityOnResume(below);
        AppHost.settle();
    }

    protected static JSONObject serverOrder(String orderNo) {
        return find("orders", "orderNo", orderNo);
    }

    protected static JSONObject find(String list, String key, String value) {
        for (Object o : ShopServer.state().getJSONArray(list)) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }
}
