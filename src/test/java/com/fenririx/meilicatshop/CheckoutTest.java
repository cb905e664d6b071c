/*
 * Walks checkout from the cart through the confirm page to the pay-password screens. It checks
 * what each page shows, the toasts its checks raise and the order parameters it passes on. It also
 * checks the orders, balances, red packets and money logs left in the test server's state.
 * openConfirm must run first, because it fills the confirm, header and footer fields the helpers
 * use; the header is the goods list's first adapter view and the footer its last. The red packet
 * and address pickers hand their results back to the confirm page by hand through receiveResult,
 * and tests change ShopServer.state() mid-flow so that the server's own checks refuse.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.model.entity.order.ConfirmOrderInfo;
import com.fenririx.meilicatshop.views.activity.AddressManageActivity;
import com.fenririx.meilicatshop.views.activity.ConfirmOrderActivity;
import com.fenririx.meilicatshop.views.activity.InputPayPwdActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;
import com.fenririx.meilicatshop.views.activity.PayforSuccessActivity;
import com.fenririx.meilicatshop.views.activity.SetPayPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 to J23 and J26: confirm the seed cart row (2 × 29.00 = 58.00) and pay for it. The member has a shopping card
 * of 200, a balance of 500, pay password 123456 and, for these goods, the red packet "无门槛红包" (5). J22 starts
 * from the seed member who has the same cart row, card money and a balance, but no pay password.
 */
public class CheckoutTest extends ShopScreens {

    /** The seed member with card money and balance who has set no pay password yet. */
    private static final String NO_PAY_PASSWORD = "13800000004";

    /**
     * The confirm page, plus the goods list's first and last adapter views. The first holds the
     * address and delivery part, the last the card, balance, red packet and remark part.
     */
    private ConfirmOrderActivity confirm;
    private View header, footer;

    private void openConfirm() {
        openConfirm(PHONE);
    }

    private void openConfirm(String phone) {
        // Logs in as the given phone, then goes from the cart tab's checkout button to the confirm
        // page.
        MyTabActivity tabs = logIn(phone);
        click(tabs, R.id.tab_scart_lay);
        click(tabs, R.id.payfor_btn);
        confirm = (ConfirmOrderActivity) AppHost.follow();
        ListView goods = (ListView) confirm.findViewById(R.id.goods_list);
        header = goods.getAdapter().getView(0, null, goods);
        footer = goods.getAdapter().getView(goods.getAdapter().getCount() - 1, null, goods);
    }

    private static String shown(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    private View cardRow(int position) {
        // Position 0 is the shopping card row, and position 1 the balance row.
        ListView cards = (ListView) footer.findViewById(R.id.card_list);
        return cards.getAdapter().getView(position, null, cards);
    }

    /** Types an amount for the card (0) or balance (1) row in its popup and confirms it. */
    private void useAmount(int position, String amount) {
        ListView cards = (ListView) footer.findViewById(R.id.card_list);
        // An item click, with the position as id, opens the amount popup, which is found by its
        // layout name pw_price.
        cards.performItemClick(cardRow(position), position, position);
        AppHost.settle();
        View popup = popupContent(confirm, "pw_price");
        ((EditText) popup.findViewById(R.id.this_use_price)).setText(amount);
        click(popup.findViewById(R.id.yes_btn));
    }

    /** Picks a red packet by name on the red packet screen (null: none) and hands the choice back. */
    private void pickRedPacket(String name) {
        click(footer.findViewById(R.id.redpackge_lay));
        Activity red = AppHost.follow();
        // A null name taps no_use_lay so that no packet is used. Otherwise every row whose text
        // contains the name is clicked.
        if (name == null) {
            click(red, R.id.no_use_lay);
        } else {
            ListView list = (ListView) red.findViewById(R.id.lv_unused);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (AppHost.shownText(row).contains(name)) list.performItemClick(row, i, i);
            }
        }
        // The picker's result code and intent are fed to the confirm page as the answer to the
        // picker's own intent, and settle runs what that triggers.
        ShadowActivity shadow = shadowOf(red);
        shadowOf(confirm).receiveResult(red.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppHost.settle();
    }

    /** Picks an address by name from the address list and hands it back. */
    private void pickAddress(String name) {
        click(header.findViewById(R.id.consignor_info_lay));
        Activity addresses = AppHost.follow();
        ListView rows = (ListView) addresses.findViewById(R.id.lv_content);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // ll_item is the clickable part of an address row.
            if (AppHost.shownText(row).contains(name)) click(row.findViewById(R.id.ll_item));
        }
        // Same hand-back as for red packets, but no settle follows here.
        shadowOf(confirm).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    private static JSONObject lastOrder() {
        JSONArray orders = ShopServer.state().getJSONArray("orders");
        // The last entry of the server's orders, taken as the one the current test just placed.
        return orders.getJSONObject(orders.size() - 1);
    }

    @Test
    public void theConfirmPageShowsTheOrderAndChecksIt() {
        // A clone of the default address, with id 2 and isDefault 0, so the page still opens on
        // the default and the second one can be picked.
        JSONObject other = (JSONObject) ShopServer.state().getJSONArray("addresses").getJSONObject(0).clone();
        other.put("id", "2");
        other.put("fullName", "李四");
        other.put("isDefault", 0);
        ShopServer.state().getJSONArray("addresses").add(other);
        openConfirm();
        assertTrue(AppHost.shownText(confirm.findViewById(R.id.goods_list)).contains("条纹纯棉T恤"));
        assertEquals("王小丽 13800000000", shown(header, R.id.consignor_name));
        assertTrue(shown(header, R.id.order_addrs_tv).endsWith("文三路100号"));
        assertEquals("￥58.00", shown(footer, R.id.subtotal_price));
        // the card covers the whole order, the balance is not touched
        assertEquals("购物卡\n-￥58.00\n", AppHost.shownText(cardRow(0)));
        assertEquals("余额\n-￥0.00\n", AppHost.shownText(cardRow(1)));
        // The card's 58.00 leaves 0.00 to pay.
        assertEquals("￥0.00", shown(confirm, R.id.total_price));
        assertEquals(View.VISIBLE, footer.findViewById(R.id.redpackge_lay).getVisibility());
        GridView grid = (GridView) header.findViewById(R.id.delivery_grid);
        // There are two delivery options. The second, with id 2, is chosen and ends up in
        // deliveryId.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ((EditText) footer.findViewById(R.id.remarks_info)).setText("请尽快发货");
        // another address is picked from the address list
        pickAddress("李四");
        assertEquals("李四 13800000000", shown(header, R.id.consignor_name));

        click(confirm, R.id.payfor_btn);
        Activity next = AppHost.follow();
        assertEquals(InputPayPwdActivity.class, next.getClass());
        // the_third_pay is false because the card covers the total, leaving nothing for another
        // payment.
        assertEquals(false, next.getIntent().getSerializableExtra("the_third_pay"));
        ConfirmOrderInfo info = (ConfirmOrderInfo) next.getIntent().getSerializableExtra("orderParams");
        assertEquals("1", info.cartProductIds);
        assertEquals("2", info.deliveryId);
        assertEquals("2", info.deliveryAddressId);
        assertEquals(58.0, info.shop_use_price, 0.001);
        assertEquals("请尽快发货", info.comment);
        // Still seven orders: none is placed before the pay password is entered.
        assertEquals(7, ShopServer.state().getJSONArray("orders").size());
    }

    @Test
    public void amountsRedPacketsAndAddressAreChecked() {
        // A clone of red packet index 2 with a denomination of 100, above the 58.00 order.
        JSONObject big = (JSONObject) ShopServer.state().getJSONArray("redPackets").getJSONObject(2).clone();
        big.put("redPacketId", "9");
        big.put("redPacketName", "大红包");
        big.put("denomination", 100);
        ShopServer.state().getJSONArray("redPackets").add(big);
        openConfirm();
        // 300 exceeds the card's 200 and 100 exceeds the 58.00 due; both are refused with the same
        // toast.
        useAmount(0, "300");
        assertEquals("本次使用不可大于可用金额或超过应付金额", toast());
        useAmount(0, "100");
        assertEquals("本次使用不可大于可用金额或超过应付金额", toast());
        // the card is lowered to 20; a balance of 39 then lowers the card to what is left
        useAmount(0, "20");
        assertEquals("￥38.00", shown(confirm, R.id.total_price));
        useAmount(1, "39");
        // 58 − 20 = 38 is due, and 39 from the balance is more than that. The card therefore drops
        // to 58 − 39 = 19, and 0.00 is left to pay.
        assertEquals("-￥19.00", shown(cardRow(0), R.id.cart_price));
        assertEquals("￥0.00", shown(confirm, R.id.total_price));
        // the balance was spent elsewhere meanwhile: the server's check refuses the order
        member(PHONE).put("fenririxMoney", 30);
        click(confirm, R.id.payfor_btn);
        // The server's check refuses here, not the page: 39 is above the 30 now held.
        assertEquals("本次使用不可大于可用金额或超过应付金额", toast());
        assertNull(AppHost.follow());

        // A packet of 100 over a 58.00 total is refused on the page.
        pickRedPacket("大红包");
        assertEquals("红包金额大于总价格", toast());
        // the refused packet is not sent with the order
        member(PHONE).put("fenririxMoney", 500);
        click(confirm, R.id.payfor_btn);
        // With the balance restored the order goes on, and redPacketIds is null because the
        // refused packet never took.
        assertNull(((ConfirmOrderInfo) AppHost.follow().getIntent().getSerializableExtra("orderParams")).redPacketIds);
        pickRedPacket(null);
        // Choosing none resets the packet row to its prompt.
        assertEquals("请选择使用红包", shown(footer.findViewById(R.id.redpackge_lay), R.id.cart_price));

        // without an address the order cannot go on; the address button opens the address list to pick one
        ShopServer.state().getJSONArray("addresses").clear();
        // A second confirm page opens with no addresses on the server, so the add-address button
        // shows instead.
        openConfirm();
        assertEquals(View.VISIBLE, header.findViewById(R.id.add_addrs_btn).getVisibility());
        click(confirm, R.id.payfor_btn);
        assertEquals("请先填写收货地址", toast());
        click(header.findViewById(R.id.add_addrs_btn));
        Intent addresses = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), addresses.getComponent().getClassName());
        // The address list is asked to return a pick, flagged by INTENT_KEY_FOR_RESULT.
        assertEquals(true, addresses.getSerializableExtra(AddressManageActivity.INTENT_KEY_FOR_RESULT));
    }

    @Test
    public void theServersCheckSeesEveryCartRowAndTheChosenRedPacket() {
        // a second cart row (1 × 白色 M), so the confirm page holds two
        JSONObject row = (JSONObject) ShopServer.state().getJSONArray("cart").getJSONObject(0).clone();
        row.put("id", "3");
        row.put("colorName", "白色");
        row.put("productNum", 1);
        ShopServer.state().getJSONArray("cart").add(row);
        openConfirm();
        assertEquals("￥87.00", shown(footer, R.id.subtotal_price));
        pickRedPacket("无门槛红包");
        // the red packet was spent elsewhere meanwhile: the server's check refuses the order
        find("redPackets", "redPacketId", "3").put("status", 1);
        click(confirm, R.id.payfor_btn);
        assertEquals("红包不可用", toast());
        assertNull(AppHost.follow());
        // Back at status 0, the same packet passes the check and the flow reaches the pay
        // password.
        find("redPackets", "redPacketId", "3").put("status", 0);
        click(confirm, R.id.payfor_btn);
        assertEquals(InputPayPwdActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void withoutTheOrderInfoTheOrderAsksForADelivery() {
        // the server fails the order info (addresses, deliveries, balances) the page asks for after the goods
        ShopServer.state().put("deliveries", "none");
        // The address can still be picked, but with no delivery chosen the order stops at the
        // delivery check.
        openConfirm();
        pickAddress("王小丽");
        assertEquals("王小丽 13800000000", shown(header, R.id.consignor_name));
        click(confirm, R.id.payfor_btn);
        assertEquals("请选择配送方式", toast());
        assertNull(AppHost.follow());
    }

    @Test
    public void aFirstPayPasswordIsSetWithTheSmsCode() {
        // This member has no pay password, so paying leads to SetPayPwdActivity first.
        openConfirm(NO_PAY_PASSWORD);
        // 20 from the card leaves 38 to pay, which later makes the_third_pay true.
        useAmount(0, "20");
        click(confirm, R.id.payfor_btn);
        SetPayPwdActivity set = (SetPayPwdActivity) AppHost.follow();
        assertEquals(NO_PAY_PASSWORD, shown(set, R.id.et_phone));
        // The phone is prefilled and cannot be edited.
        assertFalse(set.findViewById(R.id.et_phone).isEnabled());
        click(set, R.id.tv_get_sms_code_btn);
        assertEquals("验证码已下发，请查收短信", toast());
        // ShopServer.smsCode gives the code the server issued for that phone.
        type(set, R.id.et_sms_code, ShopServer.smsCode(NO_PAY_PASSWORD));
        type(set, R.id.et_password, "654321");
        type(set, R.id.et_confirm_password, "654321");
        click(set, R.id.ll_forget_btn);
        assertEquals("保存密码成功", toast());
        // The new password is stored in the member record as typed.
        assertEquals("654321", member(NO_PAY_PASSWORD).getString("payPassword"));
        assertTrue(set.isFinishing());
        // The screen finishes with MY_RESULT_CODE, and the next screen is InputPayPwdActivity.
        assertEquals(SetPayPwdActivity.MY_RESULT_CODE, shadowOf(set).getResultCode());
        Activity input = AppHost.follow();
        assertEquals(InputPayPwdActivity.class, input.getClass());
        assertEquals(true, input.getIntent().getSerializableExtra("the_third_pay"));
    }

    @Test
    public void payPasswordChecksShowTheirMessages() {
        openConfirm(NO_PAY_PASSWORD);
        useAmount(0, "20");
        click(confirm, R.id.payfor_btn);
        SetPayPwdActivity set = (SetPayPwdActivity) AppHost.follow();
        // Each case gives the code, the password and the confirmation to type, plus the toast
        // expected. The cases run through the checks in order: code, password, length,
        // confirmation, match, and then the server's code check.
        String[][] cases = {
                {"", "654321", "654321", "验证码不能为空"},
                {"1", "", "", text(R.string.empty_password)},
                // the length is checked on the Base64 text: 3 characters make 4
                {"1", "123", "123", AppHost.application().getString(R.string.incorrect_password, 8, 20)},
                {"1", "654321", "", text(R.string.empty_confirm_password)},
                {"1", "654321", "654322", text(R.string.equals_password_error)},
                {"1", "654321", "654321", "验证码错误或已失效"},
        };
        // All three fields are typed again for every case, so no value carries over.
        for (String[] c : cases) {
            type(set, R.id.et_sms_code, c[0]);
            type(set, R.id.et_password, c[1]);
            type(set, R.id.et_confirm_password, c[2]);
            click(set, R.id.ll_forget_btn);
            assertEquals(c[3], toast());
        }
        // No case saves a password, and the screen stays open.
        assertEquals("", member(NO_PAY_PASSWORD).getString("payPassword"));
        assertFalse(set.isFinishing());
    }

    @Test
    public void thePayPasswordPaysPartFromCardAndBalanceAndTheRestGoesToPayment() {
        openConfirm();
        // 58 − 20 from the card − 18 from the balance leaves 20.00 for another payment, so
        // the_third_pay is true.
        useAmount(0, "20");
        useAmount(1, "18");
        assertEquals("￥20.00", shown(confirm, R.id.total_price));
        click(confirm, R.id.payfor_btn);
        InputPayPwdActivity input = (InputPayPwdActivity) AppHost.follow();
        assertEquals(true, input.getIntent().getSerializableExtra("the_third_pay"));
        click(input, R.id.ll_forget_btn);
        // An empty password and a wrong one are each refused on this screen, and no order is
        // placed.
        assertEquals("密码不能为空", toast());
        type(input, R.id.et_pwd, "111111");
        click(input, R.id.ll_forget_btn);
        assertEquals("支付密码错误", toast());
        assertEquals(7, ShopServer.state().getJSONArray("orders").size());

        type(input, R.id.et_pwd, "123456");
        click(input, R.id.ll_forget_btn);
        // The right password places the order and leads to PayWayActivity, carrying its orderNo,
        // for the remaining 20.
        Activity payWay = AppHost.follow();
        assertEquals(PayWayActivity.class, payWay.getClass());
        JSONObject order = lastOrder();
        assertEquals(order.getString("orderNo"), payWay.getIntent().getSerializableExtra("orderno"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals(20.0, order.getDoubleValue("shoppingCardMoney"), 0.001);
        assertEquals(18.0, order.getDoubleValue("fenririxMoney"), 0.001);
        assertEquals(20.0, order.getDoubleValue("paymentPrice"), 0.001);
        // Card 200 − 20 = 180 and balance 500 − 18 = 482. The last two money logs are the card
        // entry and then the balance entry of 18.
        assertEquals(180.0, member(PHONE).getDoubleValue("shoppingCardMoney"), 0.001);
        assertEquals(482.0, member(PHONE).getDoubleValue("fenririxMoney"), 0.001);
        JSONArray logs = ShopServer.state().getJSONArray("moneyLogs");
        assertEquals("card", logs.getJSONObject(logs.size() - 2).getString("account"));
        assertEquals("fenririx", logs.getJSONObject(logs.size() - 1).getString("account"));
        assertEquals(18.0, logs.getJSONObject(logs.size() - 1).getDoubleValue("money"), 0.001);
        // The cart is emptied, and both the input page and the confirm page finish.
        assertEquals("[]", AddToCartTest.cart());
        assertTrue(input.isFinishing());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void anOrderPaidInFullByRedPacketAndCardShowsTheSuccessPage() {
        openConfirm();
        pickRedPacket("无门槛红包");
        // The packet of 5 leaves 58 − 5 = 53, which the card covers in full.
        assertEquals("-￥5.0", shown(footer.findViewById(R.id.redpackge_lay), R.id.cart_price));
        assertEquals("-￥53.00", shown(cardRow(0), R.id.cart_price));
        click(confirm, R.id.payfor_btn);
        InputPayPwdActivity input = (InputPayPwdActivity) AppHost.follow();
        // Nothing is left to pay, so the next page is the success page rather than a payment
        // choice.
        assertEquals(false, input.getIntent().getSerializableExtra("the_third_pay"));
        type(input, R.id.et_pwd, "123456");
        click(input, R.id.ll_forget_btn);
        Activity success = AppHost.follow();
        assertEquals(PayforSuccessActivity.class, success.getClass());
        assertEquals("恭喜您，支付成功，您可以去订单中心查看您的订单", shown(success, R.id.success_tips));
        assertTrue(input.isFinishing());
        assertTrue(confirm.isFinishing());

        JSONObject order = lastOrder();
        assertEquals(3, order.getIntValue("status"));
        assertEquals(5.0, order.getDoubleValue("totalRedPackets"), 0.001);
        // Card 200 − 53 = 147 and the balance stays at 500. The packet at index 2 is marked spent
        // with status 1.
        assertEquals(147.0, member(PHONE).getDoubleValue("shoppingCardMoney"), 0.001);
        assertEquals(500.0, member(PHONE).getDoubleValue("fenririxMoney"), 0.001);
        assertEquals(1, ShopServer.state().getJSONArray("redPackets").getJSONObject(2).getIntValue("status"));
        JSONArray logs = ShopServer.state().getJSONArray("moneyLogs");
        JSONObject log = logs.getJSONObject(logs.size() - 1);
        assertEquals("card", log.getString("account"));
        // The last money log is the card's 53.
        assertEquals(53.0, log.getDoubleValue("money"), 0.001);

        click(success, R.id.ll_next_btn);
        Activity orders = AppHost.follow();
        assertEquals(OrderListActivity.class, orders.getClass());
        assertEquals(-1, orders.getIntent().getSerializableExtra("INTENT_KEY_ORDER_TYPE"));
    }
}
