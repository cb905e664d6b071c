/*
 * Follows an order from the cart through confirmation to the payment-way screen, then tries each
 * way. The china_pay and ali_pay ways land on a web page saying payment is not done, and the
 * WeChat way shows an install prompt. A second test opens the payment-way screen with no order
 * number. A third feeds the WeChat result screen built answers with error codes -2, -1 and 0, and
 * checks the text each one shows. payAnswer builds those answers as a BaseResp subclass carrying
 * the given error code.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.ConfirmOrderActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;
import com.fenririx.meilicatshop.views.activity.PayWebActivity;
import com.fenririx.meilicatshop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 and J25: third-party billing answers unpaid here; WeChat is not installed. */
public class PayTest extends ShopScreens {

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ShadowWebView web(Activity payWeb) {
        return shadowOf((WebView) payWeb.findViewById(R.id.web_view));
    }

    /** What WeChat hands back after a payment. */
    private static BaseResp payAnswer(int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void anOrderWithNothingDeductedGoesToPaymentAndStaysUnpaid() {
        // Both balances are zeroed before login, so nothing is deducted and the whole amount goes
        // to payment.
        JSONObject member = ShopServer.state().getJSONArray("members").getJSONObject(0);
        member.put("shoppingCardMoney", 0);
        member.put("fenririxMoney", 0);
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.tab_scart_lay);
        click(tabs, R.id.payfor_btn);
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) AppHost.follow();
        click(confirm, R.id.payfor_btn);
        PayWayActivity payWay = (PayWayActivity) AppHost.follow();
        // Confirming finishes the confirm screen; the new order is the last element of the
        // server's orders array, and its number is passed on as orderno.
        assertTrue(confirm.isFinishing());
        JSONArray orders = ShopServer.state().getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals(order.getString("orderNo"), payWay.getIntent().getSerializableExtra("orderno"));

        click(payWay, R.id.china_pay);
        Activity payWeb = AppHost.follow();
        assertEquals(PayWebActivity.class, payWeb.getClass());
        assertTrue(web(payWeb).getLastLoadDataWithBaseURL().data.contains("银联支付未完成，订单 " + order.getString("orderNo")));

        click(payWay, R.id.wx_pay);
        // No WeChat client is installed, so a dialog appears instead of a payment screen; it is
        // dismissed before the next way is tried.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.shownText(dialog.getWindow().getDecorView()).contains("请先安装微信客户端"));
        dialog.dismiss();

        click(payWay, R.id.ali_pay);
        payWeb = AppHost.follow();
        String page = web(payWeb).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("支付宝支付未完成"));
        // The unfinished payment leaves the order at status 0.
        assertEquals(0, order.getIntValue("status"));
        // the page's link to the orders opens the order list and closes the payment screens
        String link = page.substring(page.indexOf("http://"), page.indexOf('"', page.indexOf("http://")));
        web(payWeb).getWebViewClient().shouldOverrideUrlLoading((WebView) payWeb.findViewById(R.id.web_view), link);
        Activity list = AppHost.follow();
        assertEquals(OrderListActivity.class, list.getClass());
        assertEquals(-1, list.getIntent().getSerializableExtra("INTENT_KEY_ORDER_TYPE"));
        assertTrue(payWeb.isFinishing());
        assertTrue(payWay.isFinishing());
    }

    @Test
    public void payingWithoutAnOrderNumberIsRefused() {
        logIn(PHONE);
        PayWayActivity payWay = AppHost.open(PayWayActivity.class, null);
        click(payWay, R.id.ali_pay);
        // Without an orderno extra the tap only shows the toast, so follow() finds no started
        // activity and returns null.
        assertEquals("订单为空", toast());
        assertNull(AppHost.follow());
    }

    @Test
    public void theWeChatResultPageShowsEachAnswer() {
        logIn(PHONE);
        WXPayEntryActivity cancelled = AppHost.open(WXPayEntryActivity.class, null);
        // onResp is called directly on each result screen, and settle runs before each check so
        // that the screen's updates are in place.
        cancelled.onResp(payAnswer(-2));
        AppHost.settle();
        assertEquals("取消支付", shown(cancelled, R.id.success_tips));
        assertEquals(View.GONE, cancelled.findViewById(R.id.ll_next_btn).getVisibility());

        WXPayEntryActivity failed = AppHost.open(WXPayEntryActivity.class, null);
        failed.onResp(payAnswer(-1));
        AppHost.settle();
        assertEquals("支付失败", toast());
        assertEquals("支付失败", shown(failed, R.id.success_tips));

        // WeChat says paid, but the shop's check (over https) cannot confirm it
        WXPayEntryActivity paid = AppHost.open(WXPayEntryActivity.class, null);
        paid.onResp(payAnswer(0));
        AppHost.settle();
        // For code 0 the result screen also runs the shop's own check, and when that check fails
        // it reports failure, not success.
        assertEquals("查询结果失败", toast());
        assertEquals("支付失败", shown(paid, R.id.success_tips));

        // Opened with an empty intent and given no answer, the result screen offers its orders
        // button, which opens the order list.
        WXPayEntryActivity fresh = AppHost.open(WXPayEntryActivity.class, new Intent());
        assertEquals("我的订单", shown(fresh, R.id.to_next_btn));
        click(fresh, R.id.ll_next_btn);
        Activity list = AppHost.follow();
        assertEquals(OrderListActivity.class, list.getClass());
        assertEquals(-1, list.getIntent().getSerializableExtra("INTENT_KEY_ORDER_TYPE"));
    }
}
