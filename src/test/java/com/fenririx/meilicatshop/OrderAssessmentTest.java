/*
 * Tests the order rating screen, reached from the fifth row of the all-orders list, whose order
 * holds two goods items. The first test submits with one item unrated, which must be refused with
 * that row marked and no comment added. It then rates both items and checks the two comments added
 * on the server and the order's new status. The second test hands a row to the adapter again for
 * the other item and checks that the first item's typed text is not carried over.
 */
package com.fenririx.meilicatshop;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.OrderAssessmentActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderAssessmentTest extends OrderScreens {

    @Test
    public void everyItemNeedsStarsAndTheRatesBecomeTheGoodsComments() {
        MyTabActivity tabs = logIn(PHONE);
        OrderListActivity list = orders(tabs, R.id.ll_all_order);
        // Row 4 of the all-orders list is order 201601200005, and its button opens the rating
        // screen.
        click(row(list, 4).findViewById(R.id.tv_btn));
        OrderAssessmentActivity rate = (OrderAssessmentActivity) AppHost.follow();
        ListView items = (ListView) rate.findViewById(R.id.wlv_content);
        assertEquals(2, items.getChildCount());
        // The comment count before submitting serves two checks: the refused submit must leave it
        // unchanged, and the new comments are then found by ids count+1 and count+2.
        int comments = ShopServer.state().getJSONArray("comments").size();

        star(items, 0, 4);
        click(rate, R.id.tv_submit);
        assertEquals(text(R.string.order_assessment_activity_zero_star), toast());
        // Only the second item lacks stars, so it alone gets the error border drawable, while the
        // rated first row keeps a plain color background.
        assertTrue(items.getChildAt(0).getBackground() instanceof ColorDrawable);
        assertEquals(R.drawable.order_assessment_error_border, shadowOf(items.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(comments, ShopServer.state().getJSONArray("comments").size());

        star(items, 1, 2);
        // Tapping the second star fills stars 1 and 2 and leaves 3 to 5 empty.
        assertEquals("★\n★\n☆\n☆\n☆\n", AppHost.shownText(items.getChildAt(1).findViewById(R.id.ll_star)));
        EditText first = (EditText) items.getChildAt(0).findViewById(R.id.et_assessment);
        // The text is typed while the field has focus, and focus then moves to the second field as
        // a user leaving it would; the first comment is expected to carry this text.
        first.requestFocus();
        first.setText("面料好");
        items.getChildAt(1).findViewById(R.id.et_assessment).requestFocus();
        click(rate, R.id.tv_submit);
        // A successful submit leaves the order at status 6 on the server.
        assertEquals(6, serverOrder("201601200005").getIntValue("status"));
        JSONObject good = find("comments", "id", String.valueOf(comments + 1));
        assertEquals("8", good.getString("productId"));
        assertEquals("面料好", good.getString("comment"));
        assertEquals(4, good.getIntValue("starNum"));
        assertEquals(text(R.string.order_assessment_activity_rank_code_good), good.getString("reviewRankCode"));
        // The 2-star item gets the bad rank code and, having no typed text, its comment is that
        // rank code's text; the 4-star item above ranks good and keeps its typed text.
        JSONObject bad = find("comments", "id", String.valueOf(comments + 2));
        assertEquals("14", bad.getString("productId"));
        assertEquals(text(R.string.order_assessment_activity_rank_code_bad), bad.getString("reviewRankCode"));
        assertEquals(text(R.string.order_assessment_activity_rank_code_bad), bad.getString("comment"));
        // Submitting finishes the rating screen and opens an order list whose title is the pay
        // list's title.
        assertTrue(rate.isFinishing());
        OrderListActivity next = (OrderListActivity) AppHost.follow();
        assertEquals(text(R.string.order_list_activity_pay_title), AppHost.shownText(next.findViewById(R.id.tv_head_title)).trim());
    }

    @Test
    public void aReusedRowShowsTheTextOfItsOwnItem() {
        MyTabActivity tabs = logIn(PHONE);
        click(row(orders(tabs, R.id.ll_all_order), 4).findViewById(R.id.tv_btn));
        ListView items = (ListView) AppHost.follow().findViewById(R.id.wlv_content);
        EditText first = (EditText) items.getChildAt(0).findViewById(R.id.et_assessment);
        first.requestFocus();
        first.setText("面料好");
        items.getChildAt(1).findViewById(R.id.et_assessment).requestFocus();
        // the first item's row, reused for the second item, which has no text yet
        items.getAdapter().getView(1, items.getChildAt(0), items);
        // The recycled row's field must now be empty because item 1 has no text; keeping the first
        // item's words would show them on the wrong item.
        assertEquals("", first.getText().toString());
    }

    /** Taps the given star (1 to 5) of one item. */
    private static void star(ListView items, int item, int stars) {
        View row = items.getChildAt(item);
        // Stars are the children of ll_star in order, so star n sits at index n-1.
        click(((ViewGroup) row.findViewById(R.id.ll_star)).getChildAt(stars - 1));
    }
}
