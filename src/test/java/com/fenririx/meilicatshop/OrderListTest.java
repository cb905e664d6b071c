/*
 * Tests the order list screen in three cases. The first is the all-orders list: its request URL,
 * row text, and the button that first receives and then assesses. The second is the pay list,
 * which reloads after a return from payment or from the detail screen. The third is the receive
 * list, paged by ten. Standard output is captured while the list opens because the HTTP helper
 * prints each GET URL there, and a regular expression then checks its device parameters. Paging is
 * driven by adding nine copies of a shipped order to the server and scrolling to the last row.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.model.entity.order.OrderEntity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderAssessmentActivity;
import com.fenririx.meilicatshop.views.activity.OrderDetailActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;


import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderListTest extends OrderScreens {

    @Test
    public void allOrdersAreListedNewestFirstAndAShippedOneIsReceived() {
        MyTabActivity tabs = logIn(PHONE);
        // System.out is swapped only while the list opens and is restored in finally, so a failure
        // there cannot leave the capture in place for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        OrderListActivity list;
        try {
            list = orders(tabs, R.id.ll_all_order);
        } finally {
            System.setOut(out);
        }
        // HttpUtil prints each GET's URL: it carries the device parameters with the manifest's version name
        assertTrue(Pattern.compile("/order/orderList\\?\\S*&device=\\S*&platform=0&os=\\S*&ver=1\\.0&time=\\d+").matcher(printed.toString()).find());
        assertEquals(text(R.string.order_list_activity_all_title), ((TextView) list.findViewById(R.id.tv_head_title)).getText().toString());
        // The all list holds seven orders, newest first; row 2 is the shipped order 201602050004,
        // whose button reads receive.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("2016-02-05 11:00:00\n" + text(R.string.order_status_4) + "\n订单号：\n201602050004\n金额：￥\n130.00\n"
                + text(R.string.order_list_activity_btn_label_receive) + "\n", AppHost.shownText(row(list, 2)));
        click(row(list, 2).findViewById(R.id.tv_btn));
        confirmDialog();
        assertEquals(5, serverOrder("201602050004").getIntValue("status"));
        // After the confirm, the server shows status 5 and a freshly drawn row 2 now offers
        // assessment.
        TextView button = (TextView) row(list, 2).findViewById(R.id.tv_btn);
        assertEquals(text(R.string.order_list_activity_btn_label_assessment), button.getText().toString());
        click(button);
        Activity rate = AppHost.follow();
        assertEquals(OrderAssessmentActivity.class, rate.getClass());
        assertEquals("201602050004", rate.getIntent().getStringExtra(OrderAssessmentActivity.INTENT_KEY_ORDER_NO));
        click(list, R.id.back_lay);
        Activity back = AppHost.follow();
        assertEquals(MyTabActivity.class, back.getClass());
        // The back button returns to the tab screen with the index extra set to 3.
        assertEquals(3, back.getIntent().getSerializableExtra("index"));
    }

    @Test
    public void aRowIsRefreshedAfterAVisitToPayOrToTheDetail() {
        MyTabActivity tabs = logIn(PHONE);
        OrderListActivity list = orders(tabs, R.id.ll_pay_order);
        assertEquals(1, list.getAdapter().getCount());
        click(row(list, 0).findViewById(R.id.tv_btn));
        Activity pay = AppHost.follow();
        assertEquals(PayWayActivity.class, pay.getClass());
        assertEquals("201603200001", pay.getIntent().getSerializableExtra("orderno"));
        // Finishing the pay screen and coming back makes the list reload; the unpaid order is
        // still listed.
        pay.finish();
        comeBack(list);
        assertEquals(1, list.getAdapter().getCount());
        OrderDetailActivity detail = detail(list, 0);
        click(detail.findViewById(R.id.tv_head_btn));
        confirmDialog();
        // Cancelling in the detail and pressing back returns status 7, and after the reload the
        // pay list is empty and shows its empty view.
        detail.onBackPressed();
        comeBack(list);
        assertEquals(7, serverOrder("201603200001").getIntValue("status"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void theReceiveListHoldsShippedOrdersOnlyAndPagesByTen() {
        JSONArray all = ShopServer.state().getJSONArray("orders");
        // The nine copies of 201602050004 get numbers ending 0001 to 0009 and dates in December
        // 2015, so they sort after the two seeded shipped orders, for eleven shipped orders in
        // all.
        for (int i = 1; i <= 9; i++) {
            JSONObject copy = (JSONObject) serverOrder("201602050004").clone();
            copy.put("orderNo", "20151201000" + i);
            copy.put("createTime", "2015-12-0" + i + " 10:00:00");
            all.add(copy);
        }
        MyTabActivity tabs = logIn(PHONE);
        OrderListActivity list = orders(tabs, R.id.ll_received_order);
        // The first page holds ten. Scrolling the inner ListView to its last row loads the next
        // page, which brings the eleventh order, the oldest copy, 201512010001.
        assertEquals(10, list.getAdapter().getCount());
        ListView rows = list.getListView().getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        AppHost.settle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("201512010001", ((OrderEntity) list.getAdapter().getItem(10)).getOrderNo());
        // Every loaded row has status 4, so the receive list holds shipped orders only.
        for (int i = 0; i < 11; i++) assertEquals(4, ((OrderEntity) list.getAdapter().getItem(i)).getStatus());
    }
}
