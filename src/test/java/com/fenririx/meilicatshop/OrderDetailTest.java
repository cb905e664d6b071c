/*
 * Checks the order detail screen for a shipped order and for an unpaid one, each opened from a
 * list on the Me tab. Progress is read as the last schedule label drawn in the light color.
 * Address, payment breakdown and goods rows are compared with the seeded orders. The head button
 * is followed through receive, assess and cancel, each confirmed in a dialog. The last part
 * changes an order on the server behind an open screen to show that a move its status no longer
 * allows is refused and leaves that status unchanged.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderAssessmentActivity;
import com.fenririx.meilicatshop.views.activity.OrderDetailActivity;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;

import org.junit.Test;

import shopserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends OrderScreens {

    @Test
    public void aShippedOrderShowsItsPartsAndIsReceived() {
        MyTabActivity tabs = logIn(PHONE);
        OrderDetailActivity detail = detail(orders(tabs, R.id.ll_received_order), 1);
        assertEquals("201602010003", ((TextView) detail.findViewById(R.id.tv_order_id)).getText().toString());
        // A shipped order lights steps up to index 2; receiving moves this to 3, and a cancelled
        // order lights none, giving -1.
        assertEquals(2, litStep(detail));
        assertEquals("王小丽", shown(detail, R.id.tv_delivery_name));
        assertEquals("浙江省  杭州市  西湖区  文三路100号", shown(detail, R.id.tv_delivery_address));
        // Each payment part is a label followed by its amount: 100.00 + 100.00 + 26.00 gives the
        // 226.00 total checked next.
        assertEquals(text(R.string.order_pay_method_shopping_card) + "\n100.00\n" + text(R.string.order_pay_method_fenririx_money)
                + "\n100.00\n" + text(R.string.order_pay_method_third) + "\n26.00\n", AppHost.shownText(detail.findViewById(R.id.ll_payment)));
        assertEquals("226.00", shown(detail, R.id.tv_total_price));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        ListView lv = (ListView) detail.findViewById(R.id.lv_content);
        // The list carries a header, so goods rows come from the wrapped adapter; position 1 is a
        // goods row whose tap opens product 5.
        View goods = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(1, null, lv);
        assertEquals("针织开衫\n灰色\n均码\n￥\n88.00\n×\n1\n", AppHost.shownText(goods));
        click(goods.findViewById(R.id.ll_goods_item));
        Intent next = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getSerializableExtra("productId"));

        assertEquals(text(R.string.order_detail_activity_head_btn_label_receive), shown(detail, R.id.tv_head_btn));
        click(detail.findViewById(R.id.tv_head_btn));
        confirmDialog();
        // Receiving sets status 5 on the server, lights the next step and turns the head button
        // into the assessment button.
        assertEquals(5, serverOrder("201602010003").getIntValue("status"));
        assertEquals(3, litStep(detail));
        assertEquals(text(R.string.order_detail_activity_head_btn_label_assessment), shown(detail, R.id.tv_head_btn));
        click(detail.findViewById(R.id.tv_head_btn));
        assertEquals(OrderAssessmentActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void cancellingEndsTheOrderAndAStaleMoveIsRefused() {
        JSONObject order = serverOrder("201603200001");
        // The order is changed on the server before login, so the screen loads 50.00 deducted and
        // 156.00 left to pay; with no shopping card amount, that line is absent from the payment
        // text.
        order.put("fenririxMoney", 50.0);
        order.put("paymentPrice", 156.0);
        MyTabActivity tabs = logIn(PHONE);
        OrderDetailActivity detail = detail(orders(tabs, R.id.ll_pay_order), 0);
        assertEquals(0, litStep(detail));
        assertEquals(text(R.string.order_pay_method_fenririx_money) + "\n50.00\n" + text(R.string.order_pay_method_third) + "\n156.00\n",
                AppHost.shownText(detail.findViewById(R.id.ll_payment)));
        assertEquals(text(R.string.order_detail_activity_btn_pay), shown(detail, R.id.ll_btn));
        // The pay button starts the payment-way screen with the order number as the orderno extra.
        click(detail.findViewById(R.id.ll_btn));
        Intent pay = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("201603200001", pay.getSerializableExtra("orderno"));

        assertEquals(text(R.string.order_detail_activity_head_btn_label_cancel), shown(detail, R.id.tv_head_btn));
        click(detail.findViewById(R.id.tv_head_btn));
        confirmDialog();
        // Cancelling sets status 7 on the very order object fetched above, and hides both the head
        // button and the bottom button.
        assertEquals(7, order.getIntValue("status"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_head_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(-1, litStep(detail));
        // back hands the order and its new status to the caller
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(7, shadowOf(detail).getResultIntent().getIntExtra(OrderDetailActivity.INTENT_KEY_ORDER_STATUS, -1));

        OrderDetailActivity shipped = detail(orders(tabs, R.id.ll_received_order), 0);
        // The screen loaded this order as shipped; moving it to 5 on the server afterwards makes
        // the receive request stale, so the server refuses it.
        serverOrder("201602050004").put("status", 5);
        click(shipped.findViewById(R.id.tv_head_btn));
        confirmDialog();
        assertEquals("当前订单状态不能进行此操作", toast());
        assertEquals(5, serverOrder("201602050004").getIntValue("status"));
    }

    private static String shown(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The last progress step shown lit, -1 when none is. */
    private static int litStep(OrderDetailActivity detail) {
        ViewGroup labels = (ViewGroup) detail.findViewById(R.id.ll_order_detail_schedule_label);
        // Labels are compared by text color alone. For example, lit, lit, lit, dim gives 2, and
        // all dim leaves -1.
        int light = detail.getResources().getColor(R.color.order_detail_activity_schedule_light);
        int last = -1;
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (((TextView) labels.getChildAt(i)).getCurrentTextColor() == light) last = i;
        }
        return last;
    }
}
