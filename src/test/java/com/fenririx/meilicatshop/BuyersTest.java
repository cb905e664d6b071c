/*
 * Drives the buyers tab and a buyer's shop screen through Robolectric, asserting on what the views
 * show and on the test server's state that they change. Each test logs in, opens a screen and acts
 * through clicks, scrolls and a simulated pull gesture. After direct view calls it runs
 * AppHost.settle, so that queued work finishes before the next assertion. The helpers unwrap the
 * pull-to-refresh views, read texts and product ids out of adapters, and check the first member's
 * follows straight in ShopServer.state(). Some tests also edit that state up front to set up a
 * case.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.precenter.HomePresenter;
import com.fenririx.meilicatshop.views.activity.BuyerDetailFragmentActivity;
import com.fenririx.meilicatshop.views.activity.BuyerSearchConditionActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.fragment.BuyerFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.GridViewWithHeaderAndFooter;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyersTest extends ShopScreens {

    /**
     * Page one of the feed holds ten products. Scrolling brings a second page of eight, so the
     * whole feed spans two pages and 18 products.
     */
    @Test
    public void theBuyersTabShowsTheFeedByPageAndFollowsABuyer() {
        MyTabActivity tabs = logIn(PHONE);
        // The goods tab shows the BuyerFragment, whose list is the home_list pull-to-refresh view.
        click(tabs, R.id.tab_goods_lay);
        ListView feed = feed(tabs);
        // newest first, ten a page, each with its buyer, below the header
        assertEquals("17,16,12,11,8,6,5,14,1,7", ids(feed.getAdapter()));
        // Child 0 is the feed header, so child 1 is the first product row: product 17, of buyer 3.
        View first = feed.getChildAt(1);
        assertEquals("莉莉", shown(first, R.id.buyer_nick));
        assertEquals(View.VISIBLE, first.findViewById(R.id.collect_btn).getVisibility());
        // The follow is checked on the server through follows rather than in the view, and the
        // rebound row then hides its follow button.
        click(first.findViewById(R.id.collect_btn));
        assertEquals(text(R.string.collect_buyer_success), toast());
        assertTrue(follows("3"));
        assertEquals(View.GONE, feed.getChildAt(1).findViewById(R.id.collect_btn).getVisibility());
        // its pictures open the product, the row opens its buyer's shop
        GridView pictures = (GridView) feed.getChildAt(1).findViewById(R.id.goods_img_grid);
        // The second picture of the row opens product 17, the product that row stands for.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        AppHost.settle();
        assertEquals("17", AppHost.follow().getIntent().getSerializableExtra("productId"));
        // Position 1 with id 0 is the first product row, and a click on it opens the shop of buyer
        // 3 rather than the product.
        feed.performItemClick(feed.getChildAt(1), 1, 0);
        AppHost.settle();
        Activity shop = AppHost.follow();
        assertEquals(BuyerDetailFragmentActivity.class, shop.getClass());
        assertEquals("3", shop.getIntent().getSerializableExtra("buyerId"));
        // the rest come when the end of the list shows
        scrollToEnd(feed);
        assertEquals(18, ids(feed.getAdapter()).split(",").length);
        // the header and the loading row at the end open no shop
        int last = feed.getCount() - 1;
        feed.performItemClick(feed.getAdapter().getView(last, null, feed), last, -1);
        feed.performItemClick(feed.getAdapter().getView(0, null, feed), 0, -1);
        AppHost.settle();
        // getNextStartedActivity pops the next queued start, so null means neither the header
        // click nor the footer click started anything.
        assertNull(shadowOf(AppHost.application()).getNextStartedActivity());
    }

    /**
     * The second scrollToEnd, made after the short page, loads nothing more, and the presenter's
     * pageNum stays at 2.
     */
    @Test
    public void aShortPageEndsPagingUntilAPullRefreshesThePageOneFromTheServer() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.tab_goods_lay);
        ListView feed = feed(tabs);
        scrollToEnd(feed);
        scrollToEnd(feed);
        assertEquals(18, ids(feed.getAdapter()).split(",").length);
        // Fragment index 1 of the tab activity is the BuyerFragment, and its presenter's pageNum
        // counts the pages loaded so far.
        HomePresenter presenter = ((BuyerFragment) tabs.getSupportFragmentManager().getFragments().get(1)).presenter;
        assertEquals(2, presenter.pageNum);
        // follows made elsewhere show after a pull: buyer 2's rows lose their follow button
        ShopServer.state().getJSONArray("members").getJSONObject(0).getJSONArray("follows")
                .add(new JSONObject().fluentPut("buyerId", "2").fluentPut("time", "2016-04-01 10:00:00"));
        // The list goes back to its top first, because the pull gesture is made from the top of
        // the view.
        feed.setSelection(0);
        AppHost.settle();
        pull((PullToRefreshBase<?>) tabs.findViewById(R.id.home_list));
        // The pull reloads page one only: the ten ids come back, not 18.
        assertEquals("17,16,12,11,8,6,5,14,1,7", ids(feed.getAdapter()));
        // Adapter position 3 is product 12, one of buyer 2's goods, so its follow button hides.
        // Position 1 is product 17 of buyer 3, which is still not followed.
        assertEquals(View.GONE, feed.getAdapter().getView(3, null, feed).findViewById(R.id.collect_btn).getVisibility());
        assertEquals(View.VISIBLE, feed.getAdapter().getView(1, null, feed).findViewById(R.id.collect_btn).getVisibility());
    }

    @Test
    public void aProductWithNoBuyerRebindsARowWithoutTheOldBuyer() {
        // Product 16, second in the feed, is pointed at buyerId 99 so that it has no buyer.
        find("products", "id", "16").put("buyerId", "99");
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.tab_goods_lay);
        ListView feed = feed(tabs);
        // The view for position 1 (product 17, with its buyer) is passed as convertView for
        // position 2. The adapter must therefore clear the old nick and hide the follow button
        // when it rebinds the row.
        View row = feed.getAdapter().getView(2, feed.getAdapter().getView(1, null, feed), feed);
        assertEquals("", shown(row, R.id.buyer_nick));
        assertEquals(View.GONE, row.findViewById(R.id.collect_btn).getVisibility());
        // with no buyer, a tap on the row has no shop to open
        feed.performItemClick(row, 2, 0);
        assertNull(shadowOf(AppHost.application()).getNextStartedActivity());
    }

    @Test
    public void theSearchConditionsShowTheServersStylesAndAges() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.tab_goods_lay);
        // the search entry sits in the header of the buyers' feed
        click(feed(tabs).getChildAt(0).findViewById(R.id.search_lay));
        BuyerSearchConditionActivity search = (BuyerSearchConditionActivity) AppHost.follow();
        ListView categories = (ListView) search.findViewById(R.id.category_list);
        ListView conditions = (ListView) search.findViewById(R.id.content_list);
        // shownText yields each visible text followed by a newline, so the two categories give two
        // lines: style, then age.
        assertEquals(text(R.string.search_style_cn) + "\n" + text(R.string.search_age_cn) + "\n", AppHost.shownText(categories));
        assertEquals("韩版\n欧美\n森女\n街头\n", AppHost.shownText(conditions));
        // Picking category 1 swaps the conditions list to the four age ranges and moves the
        // indicator to that row.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        AppHost.settle();
        assertEquals("18岁以下\n18-25岁\n25-35岁\n35岁以上\n", AppHost.shownText(conditions));
        assertEquals(View.VISIBLE, categories.getChildAt(1).findViewById(R.id.indicator_lay).getVisibility());
        assertEquals(View.GONE, categories.getChildAt(0).findViewById(R.id.indicator_lay).getVisibility());
        click(search, R.id.back_btn);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aBuyersShopShowsItsInfoAndGoodsInGridOrListAndFollows() {
        BuyerDetailFragmentActivity shop = openShop("2");
        // gridHeaderView sits above the grid. The list mode has its own listHeaderView, and both
        // show the same buyer.
        View header = shop.gridHeaderView;
        assertEquals("阿紫", shown(header, R.id.buyer_nick));
        assertEquals("85 粉丝", shown(header, R.id.fans_count));
        assertEquals("1461件", shown(header, R.id.cell_count));
        assertEquals("十三行潮流款，韩版为主。", shown(header, R.id.buyer_dec));
        GridViewWithHeaderAndFooter grid = grid(shop);
        // Buyer 2's six goods in the default order, newest first.
        assertEquals("12,11,8,7,10,9", ids(grid.getAdapter()));
        // the first product cell follows the header's row
        int cell = grid.getNumColumns();
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, 0);
        AppHost.settle();
        Activity goods = AppHost.follow();
        assertEquals(GoodsDetailActivity.class, goods.getClass());
        assertEquals("12", goods.getIntent().getSerializableExtra("productId"));
        // list view of the same goods
        click(shop, R.id.right_btn);
        assertEquals(text(R.string.switch_grid_view), shown(shop.getWindow().getDecorView(), R.id.right_btn));
        ListView list = list(shop);
        assertTrue(list.isShown());
        assertFalse(grid.isShown());
        assertEquals("12,11,8,7,10,9", ids(list.getAdapter()));
        // follow from the header
        click(shop.listHeaderView.findViewById(R.id.collect_btn));
        assertEquals(text(R.string.collect_buyer_success), toast());
        assertTrue(follows("2"));
        // The follow made from the list header also hides the grid header's button, so both
        // headers read one follow state.
        assertEquals(View.GONE, shop.gridHeaderView.findViewById(R.id.collect_btn).getVisibility());
        // a pull reads the buyer back: one fan more
        pull((PullToRefreshBase<?>) shop.findViewById(R.id.goods_list));
        assertEquals("86 粉丝", shown(shop.listHeaderView, R.id.fans_count));
    }

    @Test
    public void sortTabsReorderTheShopsGoodsAndAPullGoesBackToTheNewest() {
        BuyerDetailFragmentActivity shop = openShop("2");
        GridViewWithHeaderAndFooter grid = grid(shop);
        // The sales sort puts the best-selling goods first, giving the same six as 7,8,11,10,9,12.
        click(shop.gridHeaderView.findViewById(R.id.sellcount_sort));
        assertEquals("7,8,11,10,9,12", ids(grid.getAdapter()));
        // The recommend sort also starts with product 7; only the first id is checked.
        click(shop.gridHeaderView.findViewById(R.id.recommend_sort_sort));
        assertEquals("7", ids(grid.getAdapter()).split(",")[0]);
        // the list view sorts the same shared goods
        click(shop, R.id.right_btn);
        click(shop.listHeaderView.findViewById(R.id.sellcount_sort));
        assertEquals("7,8,11,10,9,12", ids(list(shop).getAdapter()));
        // A pull restores the default newest-first order and drops the chosen sort.
        pull((PullToRefreshBase<?>) shop.findViewById(R.id.goods_list));
        assertEquals("12,11,8,7,10,9", ids(list(shop).getAdapter()));
    }

    @Test
    public void aShopMadeAgainFromItsSavedStateShowsItsGoods() {
        BuyerDetailFragmentActivity shop = openShop("2");
        Bundle saved = new Bundle();
        // The shop's state is saved through the instrumentation. A new activity is then built from
        // the same intent and that bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shop, saved);
        BuyerDetailFragmentActivity again = Robolectric.buildActivity(BuyerDetailFragmentActivity.class, shop.getIntent()).setup(saved).get();
        AppHost.settle();
        // Exactly two fragments after the restore, so re-creation adds none beside those restored
        // from the bundle.
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertEquals("12,11,8,7,10,9", ids(grid(again).getAdapter()));
    }

    @Test
    public void furtherPagesOfTheShopsGoodsKeepTheChosenSort() {
        // five more goods of buyer 2, the newest and the least sold, make a second page
        for (int i = 1; i <= 5; i++) {
            // fastjson's JSONObject(Map) wraps the map it is given. Copying into a HashMap first
            // keeps the remove and the new id off product 12, while nested values stay shared.
            JSONObject copy = new JSONObject(new HashMap<String, Object>(find("products", "id", "12")));
            copy.remove("rec");
            // The copies get ids 91 to 95, onlineTime on days one to five and saleQty 1 to 5. By
            // default they lead, and by sales they trail in the order 95 to 91.
            ShopServer.state().getJSONArray("products").add(copy.fluentPut("id", "9" + i)
                    .fluentPut("onlineTime", "2016-04-0" + i + " 09:00:00").fluentPut("saleQty", i));
        }
        BuyerDetailFragmentActivity shop = openShop("2");
        // Eleven goods in sales order. The trailing ones arrive with the second page, so a page
        // fetched in the default order would break this sequence.
        String bySales = "7,8,11,10,9,12,95,94,93,92,91";
        click(shop.gridHeaderView.findViewById(R.id.sellcount_sort));
        // scrollToEnd loads the next page while the sales sort is the chosen one.
        scrollToEnd(grid(shop));
        assertEquals(bySales, ids(grid(shop).getAdapter()));
        click(shop, R.id.right_btn);
        // Default and then sales resets the list mode's sort and chooses it again before paging
        // there.
        click(shop.listHeaderView.findViewById(R.id.default_sort));
        click(shop.listHeaderView.findViewById(R.id.sellcount_sort));
        scrollToEnd(list(shop));
        assertEquals(bySales, ids(list(shop).getAdapter()));
    }

    private BuyerDetailFragmentActivity openShop(String buyerId) {
        logIn(PHONE);
        // Logs in as PHONE, then starts the shop activity with the given buyerId extra, the key
        // the feed's row click was shown to pass.
        return AppHost.open(BuyerDetailFragmentActivity.class,
                new Intent(AppHost.application(), BuyerDetailFragmentActivity.class).putExtra("buyerId", buyerId));
    }

    /**
     * The feed, grid and list are pull-to-refresh wrappers, and getRefreshableView returns the
     * inner view that the tests click and scroll.
     */
    private static ListView feed(MyTabActivity tabs) {
        return ((PullToRefreshListView) tabs.findViewById(R.id.home_list)).getRefreshableView();
    }

    private static GridViewWithHeaderAndFooter grid(Activity shop) {
        return ((PullToRefreshGridView) shop.findViewById(R.id.goods_grid)).getRefreshableView();
    }

    private static ListView list(Activity shop) {
        return ((PullToRefreshListView) shop.findViewById(R.id.goods_list)).getRefreshableView();
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * fastjson writes the follows without spaces, so the exact pair matches. The closing quote
     * keeps buyer 2 from matching buyer 21.
     */
    private static boolean follows(String buyerId) {
        JSONObject member = ShopServer.state().getJSONArray("members").getJSONObject(0);
        return member.getJSONArray("follows").toJSONString().contains("\"buyerId\":\"" + buyerId + "\"");
    }

    /** The product ids an adapter holds, header, footer and filler cells left out. */
    private static String ids(Adapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Product) {
                // A comma goes before every id but the first, so 17 and then 16 give 17,16.
                out.append(out.length() == 0 ? "" : ",").append(((Product) item).id);
            }
        }
        return out.toString();
    }

    private static void scrollToEnd(AbsListView list) {
        // Selecting the last position brings the end of the list into view, which starts the next
        // page; settle lets that load finish.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppHost.settle();
    }

    /** A finger pulls the view down from its top far enough to refresh, then lets go. */
    static void pull(PullToRefreshBase<?> view) {
        // All four events share one downTime, are 50 ms apart and sit at the view's horizontal
        // centre.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Down at 20, a small move to 40, then a jump to 420: a 400-pixel drag, held at 420 when
        // the finger lifts.
        float[] ys = {20, 40, 420, 420};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 50, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled once it has been dispatched.
            event.recycle();
        }
        // settle lets the refresh started by the release run to its end.
        AppHost.settle();
    }
}
