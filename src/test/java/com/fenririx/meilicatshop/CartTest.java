/*
 * Exercises the cart tab against the test server's cart. Counts change through the row's add and
 * reduce buttons and through the typed-quantity popup. Selection drives the bottom bar's total and
 * checkout button, and deletion empties the cart. openCart must run first, because it sets the
 * tabs and cart fields that the helpers read. Rows are built fresh from the adapter on each call,
 * so every assertion sees the row as bound at that moment, and serverCount reads the quantity
 * straight from ShopServer.state().
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.ConfirmOrderActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.fragment.ScartFragment;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J20: the cart tab. The seed cart holds one row: 2 × 条纹纯棉T恤 黑色 M at 29.00, stock 34. */
public class CartTest extends ShopScreens {

    private MyTabActivity tabs;
    private ScartFragment cart;

    private void openCart() {
        tabs = logIn(PHONE);
        click(tabs, R.id.tab_scart_lay);
        // Fragment index 2 is the cart fragment, shown after the cart tab is clicked.
        cart = (ScartFragment) tabs.getSupportFragmentManager().getFragments().get(2);
    }

    private View row(int position) {
        ListView list = cart.getListView().getRefreshableView();
        // With a null convertView, each call inflates and binds a new row from the adapter's
        // current data.
        return cart.getAdapter().getView(position, null, list);
    }

    /** A view of the bottom bar (the rows hold a total_price_tv too). */
    private String shown(int id) {
        View bar = (View) tabs.findViewById(R.id.payfor_btn).getParent();
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    private int serverCount() {
        // The productNum of the first server cart row, where the app's count changes land.
        return ShopServer.state().getJSONArray("cart").getJSONObject(0).getIntValue("productNum");
    }

    /** The typed-quantity popup of the first row, opened by a click on its count. */
    private View typeCountPopup() {
        click(row(0).findViewById(R.id.eidt_count_tv));
        return popupContent(cart, "pw_input_size");
    }

    @Test
    public void theCartTabShowsAndChangesTheServersCart() {
        openCart();
        assertEquals(1, cart.getAdapter().getCount());
        String line = AppHost.shownText(row(0));
        assertTrue(line.contains("条纹纯棉T恤") && line.contains("颜色 : 黑色") && line.contains("尺码 : M"));
        // Two items at 29.00 give 58.00, and the checkout label counts 2.
        assertEquals("去结算(2)", shown(R.id.payfor_btn));
        assertEquals("￥58.00", shown(R.id.total_price_tv));

        // Each add or reduce is checked on the server: 3 items make 87.00, and one reduce brings
        // the count back to 2.
        click(row(0).findViewById(R.id.add_btn));
        assertEquals(3, serverCount());
        assertEquals("￥87.00", shown(R.id.total_price_tv));
        click(row(0).findViewById(R.id.reduce_btn));
        assertEquals(2, serverCount());

        View popup = typeCountPopup();
        ((EditText) popup.findViewById(R.id.eidt_count_tv)).setText("5");
        click(popup.findViewById(R.id.confirm_btn));
        assertEquals(5, serverCount());
        // The typed 5 is saved, and the row reads it back as five chosen items.
        assertEquals("已选择5件商品", ((TextView) row(0).findViewById(R.id.checked_count_tv)).getText().toString());

        // unselected, nothing goes to checkout; selected again, the cart row goes
        click(row(0).findViewById(R.id.select_btn));
        // With the only row unselected, the total drops to 0.00 and checkout just shows a toast;
        // follow returns null because nothing started.
        assertEquals("￥0.00", shown(R.id.total_price_tv));
        click(tabs, R.id.payfor_btn);
        assertEquals("请先选择商品", toast());
        assertNull(AppHost.follow());
        click(tabs, R.id.all_select_btn);
        assertEquals("去结算(5)", shown(R.id.payfor_btn));
        click(tabs, R.id.payfor_btn);
        Activity confirm = AppHost.follow();
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        // cartProductIds carries the id of the selected cart row, here 1.
        assertEquals("1", confirm.getIntent().getSerializableExtra("cartProductIds"));

        click(row(0).findViewById(R.id.del_btn));
        // confirmDialog accepts the delete prompt. The server cart is then empty, and the empty
        // view with its link to the goods appears.
        confirmDialog();
        assertEquals("删除成功", toast());
        assertEquals("[]", AddToCartTest.cart());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.no_data_view).getVisibility());
        click(tabs, R.id.to_goods_btn);
        // to_goods_btn brings back fragment 0, the first tab.
        assertTrue(tabs.getSupportFragmentManager().getFragments().get(0).isVisible());
    }

    @Test
    public void quantitiesStayBetweenOneAndTheStock() {
        openCart();
        View popup = typeCountPopup();
        EditText count = (EditText) popup.findViewById(R.id.eidt_count_tv);
        // 99 exceeds the stock of 34, so the field is clamped to 34 with a toast, and add at that
        // maximum is refused the same way.
        count.setText("99");
        assertEquals("已达到库存的最大值", toast());
        assertEquals("34", count.getText().toString());
        click(popup.findViewById(R.id.add_btn));
        assertEquals("已达到库存的最大值", toast());
        // Eleven digits overflow an int, so the text is rejected and reset to 2, the row's saved
        // count rather than the 34 shown last.
        count.setText("99999999999");
        assertEquals("请输入整数", toast());
        assertEquals("2", count.getText().toString());
        // 0 is raised to the minimum of 1, which confirm saves. Reduce at 1 then leaves the count
        // at 1.
        count.setText("0");
        assertEquals("1", count.getText().toString());
        click(popup.findViewById(R.id.confirm_btn));
        assertEquals(1, serverCount());
        click(row(0).findViewById(R.id.reduce_btn));
        assertEquals(1, serverCount());

        // stock sold elsewhere meanwhile: the server refuses and the count stays
        JSONObject product = ShopServer.state().getJSONArray("products").getJSONObject(1);
        for (int i = 0; i < product.getJSONArray("sizes").size(); i++) {
            product.getJSONArray("sizes").getJSONObject(i).put("inventoryQty", 1);
        }
        click(row(0).findViewById(R.id.add_btn));
        assertEquals("已达到库存的最大值", toast());
        // Both the server count and the row's shown count stay at 1 after the refusal.
        assertEquals(1, serverCount());
        assertEquals("1", ((TextView) row(0).findViewById(R.id.eidt_count_tv)).getText().toString());
    }
}
