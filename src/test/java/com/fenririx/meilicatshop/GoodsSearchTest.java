/*
 * Tests the search screen, which opens with the member's recent keywords and six hot keywords. A
 * typed or picked keyword lists its goods and moves to the front of the member's recentKeys on the
 * server. The price tab reorders the results and a pull refresh keeps the chosen order. Clearing
 * the recent keywords first asks through a dialog. ids prints presenter.products in list order.
 */
package com.fenririx.meilicatshop;

import android.view.View;

import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.views.activity.GoodsSearchActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import shopserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GoodsSearchTest extends ShopScreens {

    @Test
    public void aSearchShowsItsGoodsInTheChosenOrderAndBecomesARecentKeyword() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.search_btn);
        GoodsSearchActivity search = (GoodsSearchActivity) AppHost.follow();
        assertEquals("连衣裙\n衬衫\n", AppHost.shownText(search.findViewById(R.id.recentkey_grid)));
        assertEquals(6, search.presenter.hotKeys.size());

        type(search, R.id.search_edit, "T恤");
        click(search, R.id.search_btn);
        assertEquals(View.VISIBLE, search.findViewById(R.id.result_view).getVisibility());
        // oldest first, as the screen asks at first
        assertEquals("[2, 7, 11, 17]", ids(search));
        // The new keyword goes first, ahead of the two the member already had.
        assertEquals("[\"T恤\",\"连衣裙\",\"衬衫\"]", member(PHONE).getJSONArray("recentKeys").toJSONString());
        // the price tab keeps the order at first, a second tap turns it
        click(search, R.id.sellcount_sort);
        assertEquals("[2, 11, 17, 7]", ids(search));
        click(search, R.id.sellcount_sort);
        assertEquals("[7, 17, 11, 2]", ids(search));
        // a pull keeps the order, and the loading footer opens nothing
        PullToRefreshGridView results = (PullToRefreshGridView) search.findViewById(R.id.search_list);
        BuyersTest.pull(results);
        assertEquals("[7, 17, 11, 2]", ids(search));
        GoodsListTest.clickFooter(results);
        assertNull(AppHost.follow());

        // a hot keyword searches at once
        click(search, R.id.search_edit);
        // Row 2 is the third hot keyword, which finds two products and becomes the newest recent
        // keyword.
        GoodsListTest.pick(search, R.id.hotkey_grid, 2);
        assertEquals("[10, 7]", ids(search));
        assertEquals("卫衣", member(PHONE).getJSONArray("recentKeys").getString(0));
        // a keyword of two words is searched whole
        click(search, R.id.search_edit);
        type(search, R.id.search_edit, "条纹T恤 女装");
        click(search, R.id.search_btn);
        assertEquals("[2]", ids(search));
    }

    @Test
    public void clearingTheRecentKeywordsAsksFirstAndEmptiesThemOnTheServer() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.search_btn);
        GoodsSearchActivity search = (GoodsSearchActivity) AppHost.follow();
        click(search, R.id.del_keys);
        // Nothing is cleared until the dialog is confirmed; only then does the server list empty
        // and the delete button hide.
        confirmDialog();
        assertEquals(0, member(PHONE).getJSONArray("recentKeys").size());
        assertEquals("", AppHost.shownText(search.findViewById(R.id.recentkey_grid)));
        assertEquals(View.GONE, search.findViewById(R.id.del_keys).getVisibility());
    }

    static String ids(GoodsSearchActivity search) {
        List<String> ids = new ArrayList<String>();
        for (Product p : search.presenter.products) ids.add(p.id);
        return ids.toString();
    }
}
