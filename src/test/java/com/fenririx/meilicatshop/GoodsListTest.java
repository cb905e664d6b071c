/*
 * Tests the goods list screen reached from the home tab's shortcuts and series links. It loads ten
 * products a page, newest first. Three drop-downs, for style, category (parent then child) and
 * sort, narrow or reorder the list, and each reload replaces presenter.products. The static
 * helpers are shared with other tests: scrollToEnd selects the last row to load the next page,
 * pick and click tap an adapter row and settle, clickFooter taps the loading footer, and ids
 * prints the product ids in list order.
 */
package com.fenririx.meilicatshop;

import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.model.entity.buyer.Product;
import com.fenririx.meilicatshop.views.activity.GoodsActivity;
import com.fenririx.meilicatshop.views.activity.GoodsSearchActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.internal.GridViewWithHeaderAndFooter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GoodsListTest extends ShopScreens {

    @Test
    public void theCategoryShortcutListsGoodsByPageAndTheDropDownsFilterThem() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.category_btn);
        GoodsActivity goods = (GoodsActivity) AppHost.follow();
        // newest first, ten a page; the last cell in sight loads the next page
        assertEquals("17", goods.presenter.products.get(0).id);
        scrollToEnd(((PullToRefreshGridView) goods.findViewById(R.id.goods_grid)).getRefreshableView());
        // Two pages, ten plus eight, make 18 distinct ids; the set would shrink if a product were
        // listed twice.
        assertEquals(18, new HashSet<String>(Arrays.asList(ids(goods).split(", "))).size());

        click(goods, R.id.style_btn);
        // Row 1 of the shared drop-down list picks a style, which keeps five products.
        pick(goods, R.id.cd_other_list, 1);
        assertEquals("[17, 6, 1, 7, 2]", ids(goods));
        assertEquals("韩版", AppHost.shownText(goods.findViewById(R.id.style_name)).trim());

        click(goods, R.id.category_btn);
        // A category takes a parent and then a child; on top of the earlier style filter it leaves
        // three products.
        pick(goods, R.id.c_title_list, 1);
        pick(goods, R.id.c_content_list, 2);
        assertEquals("[17, 7, 2]", ids(goods));
        assertEquals("T恤", AppHost.shownText(goods.findViewById(R.id.category_name)).trim());

        click(goods, R.id.sort_btn);
        // The sort drop-down reuses cd_other_list; row 1 is the best-seller order, which reverses
        // these three.
        pick(goods, R.id.cd_other_list, 1);
        assertEquals("[2, 7, 17]", ids(goods));
        assertEquals("爆款", AppHost.shownText(goods.findViewById(R.id.sort_name)).trim());

        // The search bar opens the search screen, while the grid below still belongs to the goods
        // screen.
        click(goods, R.id.search_lay);
        assertEquals(GoodsSearchActivity.class, AppHost.follow().getClass());
        PullToRefreshGridView grid = (PullToRefreshGridView) goods.findViewById(R.id.goods_grid);
        click(grid.getRefreshableView(), 0);
        assertEquals("2", AppHost.follow().getIntent().getSerializableExtra("productId"));
        // the loading footer opens nothing
        clickFooter(grid);
        assertNull(AppHost.follow());
    }

    @Test
    public void aSeriesLinkAndTheBestSellerShortcutPresetTheirFilters() {
        MyTabActivity tabs = logIn(PHONE);
        ListView series = (ListView) tabs.findViewById(R.id.related_list);
        // The second series row's picture opens the list filtered to that series, with the
        // condition bar hidden.
        click(series.getAdapter().getView(1, null, series).findViewById(R.id.related_pic));
        GoodsActivity goods = (GoodsActivity) AppHost.follow();
        assertEquals("[12, 3, 9, 4, 18]", ids(goods));
        assertEquals("通勤系列", AppHost.shownText(goods.findViewById(R.id.age_name)).trim());
        assertEquals(android.view.View.GONE, goods.findViewById(R.id.condition_lay).getVisibility());

        click(tabs, R.id.bomb_index);
        goods = (GoodsActivity) AppHost.follow();
        assertEquals("2", goods.presenter.products.get(0).id);
        assertEquals("爆款", AppHost.shownText(goods.findViewById(R.id.sort_name)).trim());
        // the drop-down opens on the preset row; picking it again changes nothing
        click(goods, R.id.sort_btn);
        pick(goods, R.id.cd_other_list, 1);
        // Picking the preset row again shows the condition bar while the list stays as it was.
        assertEquals(android.view.View.VISIBLE, goods.findViewById(R.id.condition_lay).getVisibility());
    }

    @Test
    public void noCategoriesOrAParentWithoutSubCategoriesStillListTheGoods() {
        MyTabActivity tabs = logIn(PHONE);
        JSONArray categories = ShopServer.state().getJSONArray("categories");
        // A copy, so the seed categories can be put back after the server's list has been emptied.
        JSONArray seed = (JSONArray) categories.clone();
        // With no categories at all, the list must still load its goods.
        categories.clear();
        click(tabs, R.id.category_btn);
        GoodsActivity goods = (GoodsActivity) AppHost.follow();
        assertEquals("17", goods.presenter.products.get(0).id);

        categories.addAll(seed);
        // A parent whose child array is empty; picking it shows no sub-categories and the goods
        // are still listed.
        categories.add(new JSONObject().fluentPut("id", "4").fluentPut("cn", "配饰").fluentPut("c", new JSONArray()));
        click(tabs, R.id.category_btn);
        goods = (GoodsActivity) AppHost.follow();
        click(goods, R.id.category_btn);
        pick(goods, R.id.c_title_list, 4);
        assertEquals(0, ((GridView) goods.findViewById(R.id.c_content_list)).getAdapter().getCount());
        assertEquals("配饰", AppHost.shownText(goods.findViewById(R.id.category_name)).trim());
        assertEquals("17", goods.presenter.products.get(0).id);
    }

    static void scrollToEnd(AbsListView list) {
        // Selecting the last row brings it into sight, which makes the screen load the next page;
        // settle lets that request finish.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppHost.settle();
    }

    static String ids(GoodsActivity goods) {
        List<String> ids = new ArrayList<String>();
        for (Product p : goods.presenter.products) ids.add(p.id);
        return ids.toString();
    }

    /** Taps a row of a list or grid on the screen. */
    static void pick(android.app.Activity activity, int id, int position) {
        click((AdapterView<?>) activity.findViewById(id), position);
    }

    /** Taps the footer row of a grid: it follows the product cells. */
    static void clickFooter(PullToRefreshGridView grid) {
        GridViewWithHeaderAndFooter cells = grid.getRefreshableView();
        // The footer fills a whole row after the product cells, so its first cell sits one
        // row-width before the end: a count of 12 in two columns gives position 10.
        click(cells, cells.getAdapter().getCount() - cells.getNumColumns());
    }

    static void click(AdapterView<?> list, int position) {
        // Builds the row view through the adapter and passes it with its position and id as a real
        // tap would; settle runs whatever the listener started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppHost.settle();
    }
}
