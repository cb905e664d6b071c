/*
 * Tests for the add-to-cart popup on the goods detail screen. They pick sizes across colours and
 * check the colour, size and piece counts and the sum price. They also cover stock limits on
 * buttons and typed counts, a stock change that the server refuses, and cases where the popup must
 * not open. The cart is checked on the server side through cart(), which reads the seed member's
 * rows from ShopServer state.
 */
package com.fenririx.meilicatshop;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.view.viewpadger.PagerIndicator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddToCartTest extends ShopScreens {

    @Test
    public void pickedSizesOfTwoColoursGoIntoTheCartAndTheBadgeCountsThem() {
        logIn(PHONE);
        GoodsDetailActivity detail = GoodsDetailTest.openDetail("1");
        click(detail, R.id.add_scart_tv);
        View spec = GoodsDetailTest.popup(detail, R.id.add_cart_btn);
        // Two adds on the first size of the first colour, then one on the second size of the
        // second colour, give 2 colours, 2 sizes and 3 pieces.
        sizeButton(spec, 0, R.id.add_btn);
        sizeButton(spec, 0, R.id.add_btn);
        // Child 1 of the indicator is the second colour; tapping it switches the size list to that
        // colour's sizes.
        click(((PagerIndicator) spec.findViewById(R.id.indication_list)).getChildView(1));
        assertEquals("S\nM\nL\n", sizeNames(spec));
        sizeButton(spec, 1, R.id.add_btn);
        assertEquals("2 2 3", counts(spec));
        assertEquals("178.50", shown(spec, R.id.sum_price));

        click(spec, R.id.add_cart_btn);
        assertEquals("加入进货车成功", toast());
        // Besides the two new rows, the cart holds the row for product 2 that was already there,
        // so the badge reads 3, one for each cart row.
        assertEquals("[1 红色 S 2, 1 蓝色 M 1, 2 黑色 M 2]", cart());
        assertEquals("3", shown(detail.getWindow().getDecorView(), R.id.goods_count));
        assertEquals("3", shown(spec, R.id.goods_count));
        // After a successful add, the popup's counts reset to zero.
        assertEquals("0 0 0", counts(spec));
    }

    @Test
    public void theCountStopsAtTheStockAndTakesOnlyWholeNumbers() {
        logIn(PHONE);
        GoodsDetailActivity detail = GoodsDetailTest.openDetail("16");
        click(detail, R.id.add_scart_tv);
        View spec = GoodsDetailTest.popup(detail, R.id.add_cart_btn);
        // 120 is out of stock
        sizeButton(spec, 2, R.id.add_btn);
        assertEquals("已达到库存的最大值", toast());
        assertEquals("0 0 0", counts(spec));
        // nothing picked: the button sends nothing
        click(spec, R.id.add_cart_btn);
        assertEquals("已达到库存的最大值", toast());

        // typed counts: above the stock is cut to it, a non-number is refused
        sizeButton(spec, 0, R.id.eidt_count_tv);
        View input = GoodsDetailTest.popup(detail, R.id.confirm_btn);
        EditText count = (EditText) input.findViewById(R.id.eidt_count_tv);
        count.setText("50");
        assertEquals("已达到库存的最大值", toast());
        assertEquals("42", count.getText().toString());
        count.setText("4x");
        assertEquals("请输入整数", toast());
        assertEquals("0", count.getText().toString());
        count.setText("7");
        click(input, R.id.confirm_btn);
        // The typed 7 replaces the count, giving one colour, one size and 7 pieces.
        assertEquals("1 1 7", counts(spec));

        // the stock sold meanwhile is refused by the server and the cart stays as it was
        ShopServer.state().getJSONArray("products").getJSONObject(15).getJSONArray("sizes").getJSONObject(0).put("inventoryQty", 5);
        click(spec, R.id.add_cart_btn);
        assertEquals("库存不足", toast());
        assertEquals("[2 黑色 M 2]", cart());
    }

    @Test
    public void thePopupStaysShutWithoutDetailOrStock() {
        logIn(PHONE);
        // Product 999 has no detail, so the add button shows the network error toast instead of
        // opening a popup.
        GoodsDetailActivity missing = GoodsDetailTest.openDetail("999");
        assertEquals("商品不存在", toast());
        click(missing, R.id.add_scart_tv);
        assertEquals(text(R.string.net_work_error), toast());

        // Every size of the product at index 4, product 5, is set to zero stock before its detail
        // screen opens.
        for (Object size : ShopServer.state().getJSONArray("products").getJSONObject(4).getJSONArray("sizes")) {
            ((JSONObject) size).put("inventoryQty", 0);
        }
        GoodsDetailActivity soldOut = GoodsDetailTest.openDetail("5");
        click(soldOut, R.id.choose_spec);
        assertEquals("库存不足", toast());
        assertNull(GoodsDetailTest.popup(soldOut, R.id.add_cart_btn));
    }

    /** Clicks a view of one row of the popup's size list. */
    static void sizeButton(View spec, int row, int id) {
        // getChildAt takes a laid-out child, so row counts from the first visible row of the size
        // list.
        ListView list = (ListView) spec.findViewById(R.id.size_list);
        click(list.getChildAt(row).findViewById(id));
    }

    /**
     * One line per size row, each ending in a newline, so S M L reads "S\nM\nL\n".
     */
    static String sizeNames(View spec) {
        StringBuilder names = new StringBuilder();
        ListView list = (ListView) spec.findViewById(R.id.size_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(shown(list.getChildAt(i), R.id.size_name_tv)).append('\n');
        }
        return names.toString();
    }

    /** Colours, sizes and pieces picked, as the popup shows them. */
    static String counts(View spec) {
        return shown(spec, R.id.tv_color_count) + " " + shown(spec, R.id.tv_size_count) + " " + shown(spec, R.id.tv_total_count);
    }

    /**
     * Text is trimmed so that surrounding whitespace in the layout does not affect the
     * comparisons.
     */
    static String shown(View root, int id) {
        return AppHost.shownText(root.findViewById(id)).trim();
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** The seed member's cart rows as "product colour size count", sorted. */
    static String cart() {
        // Rows are sorted, so the result does not depend on the order in which the server stores
        // them.
        List<String> rows = new ArrayList<String>();
        for (JSONObject row : all("cart", "memberId", "1")) {
            rows.add(row.getString("productId") + " " + row.getString("colorName") + " " + row.getString("sizeAbbr") + " " + row.getIntValue("productNum"));
        }
        java.util.Collections.sort(rows);
        return rows.toString();
    }
}
