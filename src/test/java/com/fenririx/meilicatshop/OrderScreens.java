package com.fenririx.meilicatshop;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderDetailActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;

import shopserver.AppHost;

/** What the order and address tests share: the order lists and their rows, server orders. */
public abstract class OrderScreens extends ShopScreens {

    /** Opens an order list from the Me tab's order row: ll_pay_order, ll_received_order or ll_all_order. */
    protected static OrderListActivity orders(MyTabActivity tabs, int rowId) {
        click(tabs, R.id.tab_personl_lay);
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

    protected static JSONObject serverOrder(String orderNo) {
        return find("orders", "orderNo", orderNo);
    }
}
