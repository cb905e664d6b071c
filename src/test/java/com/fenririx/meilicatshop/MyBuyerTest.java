/*
 * Checks the followed-buyers page, operation 0 of the me tab. The list is ordered by follow time
 * by default and by sales on request. A row's goods and picture open the goods and buyer screens.
 * Unfollowing, after a confirmation, removes the buyer from both the list and the server's
 * follows. Paging is tested with eleven follows, where coming back to the page reloads from the
 * first page.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;
import com.fenririx.meilicatshop.views.activity.BuyerDetailFragmentActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;


import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyBuyerTest extends MePages {

    /**
     * Adds only the follow entry to the member in the shared server state, so the buyer must
     * already exist among the server's buyers.
     */
    private static void follow(String buyerId, String time) {
        member(PHONE).getJSONArray("follows").add(new JSONObject().fluentPut("buyerId", buyerId).fluentPut("time", time));
    }

    /** The buyers' names in the list's order. */
    private static String order(ListView rows) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Only BuyerInfo items count, so any other kind of item the adapter holds adds no
            // name.
            if (rows.getAdapter().getItem(i) instanceof BuyerInfo) {
                names.append(((BuyerInfo) rows.getAdapter().getItem(i)).nickName).append(' ');
            }
        }
        return names.toString().trim();
    }

    @Test
    public void followedBuyersShowTheirGoodsSortAndUnfollow() {
        // followed last: 莉莉, then 小美买手 (seed), then 阿紫; by sales 小美买手, 阿紫, 莉莉
        follow("2", "2015-12-01 10:00:00");
        follow("3", "2016-02-01 10:00:00");
        meTab();
        Activity page = operation(0);
        // The pull-to-refresh view wraps the ListView whose adapter holds the buyers.
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.plv_content)).getRefreshableView();
        assertEquals("莉莉 小美买手 阿紫", order(rows));
        click(page, R.id.tv_sort_sale);
        assertEquals("小美买手 阿紫 莉莉", order(rows));
        click(page, R.id.tv_sort_time);
        assertEquals("莉莉 小美买手 阿紫", order(rows));

        // inRow scrolls until 阿紫's row is on screen, then the test presses its goods item.
        click(inRow(rows, "阿紫", R.id.ll_goods_item));
        Intent goods = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertFalse(goods.getStringExtra("productId").isEmpty());
        click(inRow(rows, "阿紫", R.id.sdv_buyer_pic));
        Intent buyer = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(BuyerDetailFragmentActivity.class.getName(), buyer.getComponent().getClassName());
        assertEquals("2", buyer.getStringExtra("buyerId"));

        click(inRow(rows, "阿紫", R.id.itv_remove_favorite));
        confirmDialog();
        assertEquals(text(R.string.my_buyer_activity_unfocused_success_tip), toast());
        assertEquals("莉莉 小美买手", order(rows));
        JSONArray follows = member(PHONE).getJSONArray("follows");
        assertEquals(2, follows.size());
        // The removed buyer's id "2" no longer appears anywhere in the follows JSON.
        assertFalse(follows.toJSONString().contains("\"2\""));
    }

    @Test
    public void unfollowingTheLastBuyerShowsTheEmptyPage() {
        meTab();
        Activity page = operation(0);
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.plv_content)).getRefreshableView();
        click(inRow(rows, "小美买手", R.id.itv_remove_favorite));
        confirmDialog();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_content).getVisibility());
        assertTrue(member(PHONE).getJSONArray("follows").isEmpty());
    }

    @Test
    public void comingBackStartsAgainFromTheFirstPage() {
        // eleven followed buyers: two pages
        for (int i = 4; i <= 13; i++) {
            ShopServer.state().getJSONArray("buyers").add(new JSONObject().fluentPut("buyerId", String.valueOf(i))
                    .fluentPut("nickName", "买手" + i).fluentPut("imageURL", "http://m.shop.example/img/b" + i + ".png")
                    .fluentPut("industryBeltName", "杭州四季青").fluentPut("introduction", "新买手"));
            // The follow times rise with i, so 买手13 is the buyer followed most recently.
            follow(String.valueOf(i), "2016-02-" + (10 + i) + " 10:00:00");
        }
        meTab();
        Activity page = operation(0);
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.plv_content)).getRefreshableView();
        // The first page holds ten buyers.
        assertEquals(10, order(rows).split(" ").length);
        // Scrolling to the seeded buyer, the one followed earliest, reaches the end of the list
        // and loads the second page, bringing the count to eleven.
        inRow(rows, "小美买手", R.id.tv_nick);
        assertEquals(11, order(rows).split(" ").length);
        // the list reloads from the first page, and the second follows as its end is still in sight
        comeBack(page);
        // 买手13 has the latest follow time, so it heads the list reloaded from the first page.
        assertTrue(order(rows).startsWith("买手13 "));
        assertEquals(11, order(rows).split(" ").length);
    }
}
