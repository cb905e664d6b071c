/*
 * Screen tests for the product comment screen, which is reached from a goods detail by tapping its
 * rating row and following the started activity. The first test reads the pager titles of the
 * three rank tabs and the text each tab shows. The second adds eleven moderate comments to the
 * server's comment array before opening the screen, then checks paging and an empty tab. The tab
 * helper finds a tab's fragment by its flag rather than by its place in the fragment manager.
 */
package com.fenririx.meilicatshop;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenririx.meilicatshop.views.activity.CommemtFragmentActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.fragment.CommentFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentTest extends ShopScreens {

    @Test
    public void theTabsCountTheCommentsOfEachRankAndListThem() {
        logIn(PHONE);
        GoodsDetailActivity detail = GoodsDetailTest.openDetail("1");
        click(detail, R.id.rate_lay);
        CommemtFragmentActivity comments = (CommemtFragmentActivity) AppHost.follow();
        ViewPager pager = (ViewPager) comments.findViewById(R.id.commemt_pager);
        // Each title carries its rank's count: product 1 has two positive comments, one moderate
        // and one negative, four in all, which GoodsDetailTest also sees as (4).
        assertEquals("好评(2)", pager.getAdapter().getPageTitle(0));
        assertEquals("中评(1)", pager.getAdapter().getPageTitle(1));
        assertEquals("差评(1)", pager.getAdapter().getPageTitle(2));
        String positive = AppHost.shownText(tab(comments, 0).getView());
        // newest first
        assertTrue(positive.indexOf("款式好看，走货快。") < positive.indexOf("面料很舒服，颜色正。"));
        // Each row also shows the property the buyer chose and the quantity bought.
        assertTrue(positive.contains("颜色 : 红色"));
        assertTrue(positive.contains("5件"));
        String negative = AppHost.shownText(tab(comments, 2).getView());
        assertTrue(negative.contains("色差大。"));
        // The negative tab lists only its own rank, so a positive comment's text must not appear
        // in it.
        assertTrue(!negative.contains("面料很舒服"));
    }

    @Test
    public void aRankPagesItsCommentsAndARankWithoutAnyShowsTheEmptyView() {
        logIn(PHONE);
        // Eleven moderate comments for product 2 whose create times rise with i, so m0 is the
        // oldest and m10 the newest.
        for (int i = 0; i < 11; i++) {
            ShopServer.state().getJSONArray("comments").add(new JSONObject().fluentPut("id", "m" + i).fluentPut("productId", "2")
                    .fluentPut("memberName", "m" + i).fluentPut("comment", "c" + i).fluentPut("createTime", "2016-04-" + (10 + i))
                    .fluentPut("reviewRankCode", "moderate"));
        }
        GoodsDetailActivity detail = GoodsDetailTest.openDetail("2");
        click(detail, R.id.rate_lay);
        CommemtFragmentActivity comments = (CommemtFragmentActivity) AppHost.follow();
        // The title counts all eleven, although the first page holds only ten.
        assertEquals("中评(11)", ((ViewPager) comments.findViewById(R.id.commemt_pager)).getAdapter().getPageTitle(1));
        // ten a page; the last row in sight loads the second
        CommentFragment moderate = tab(comments, 1);
        GoodsListTest.scrollToEnd(moderate.getListView().getRefreshableView());
        // Ten from page one plus one from page two; newest first puts c10 at index 0 and c0 at
        // index 10.
        assertEquals(11, moderate.presenter.comments.size());
        assertEquals("c10", moderate.presenter.comments.get(0).comment);
        assertEquals("c0", moderate.presenter.comments.get(10).comment);
        View negative = tab(comments, 2).getView();
        // Product 2 has no negative comment, so that tab shows its empty view with the
        // no-more-data text.
        assertEquals(View.VISIBLE, negative.findViewById(R.id.no_data_view).getVisibility());
        assertEquals("没有数据了", AppHost.shownText(negative.findViewById(R.id.text)).trim());
    }

    /**
     * Maps the index to a flag (0 positive, 1 moderate, 2 negative) and returns the
     * CommentFragment carrying that flag, whatever order the fragment manager keeps them in;
     * throws AssertionError when no fragment matches.
     */
    static CommentFragment tab(CommemtFragmentActivity comments, int index) {
        String flag = new String[]{"positive", "moderate", "negative"}[index];
        for (Fragment f : comments.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment && flag.equals(((CommentFragment) f).flag)) return (CommentFragment) f;
        }
        throw new AssertionError("no tab " + flag);
    }
}
