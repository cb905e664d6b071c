/*
 * Tests the goods detail screen opened from the category grid. It checks the product's name,
 * price, stock, comment count and praise rate, the shipping and returns badges, and the cart
 * count. It then walks the three-page pager of description, properties and buyer, and a picture
 * pager that opens full screen in a popup. Its cart and rating rows start the tab activity on the
 * cart tab and the comment screen. The static helpers popup and openDetail are shared with other
 * tests; openDetail starts the screen straight from an intent carrying the product id.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenririx.meilicatshop.views.activity.CommemtFragmentActivity;
import com.fenririx.meilicatshop.views.activity.GoodsActivity;
import com.fenririx.meilicatshop.views.activity.GoodsDetailActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import shopserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailTest extends ShopScreens {

    @Test
    public void aGoodsCellOpensItsDetailWithPicturesPropertiesAndBuyer() {
        MyTabActivity tabs = logIn(PHONE);
        click(tabs, R.id.category_btn);
        GoodsActivity goods = (GoodsActivity) AppHost.follow();
        // the ninth newest is product 1
        GoodsListTest.click(((PullToRefreshGridView) goods.findViewById(R.id.goods_grid)).getRefreshableView(), 8);
        GoodsDetailActivity detail = (GoodsDetailActivity) AppHost.follow();

        String shown = AppHost.shownText(detail.findViewById(R.id.top_lay));
        assertTrue(shown.contains("碎花雪纺连衣裙"));
        // From the seed: 320 in stock and four comments, two of them positive, so 2 of 4 gives the
        // 50.00% praise rate.
        assertTrue(shown.contains("59.50"));
        assertTrue(shown.contains("共320件"));
        assertTrue(shown.contains("(4)"));
        assertTrue(shown.contains("好评50.00%"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.baoyou_lay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.return_lay).getVisibility());
        // the seed cart holds one row
        assertEquals("1", AppHost.shownText(detail.findViewById(R.id.goods_count)).trim());

        ViewPager tabsPager = (ViewPager) detail.findViewById(R.id.detail_pager);
        assertEquals(3, tabsPager.getAdapter().getCount());
        WebView web = (WebView) detail.findViewById(R.id.web_view);
        // The description is loaded into the web view as HTML data, so the check reads the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("精选面料"));
        // A ViewPager builds only the pages next to the current one, so the third page is made
        // only once selected; settle lets it finish before its text is read.
        tabsPager.setCurrentItem(2);
        AppHost.settle();
        String all = AppHost.shownText(tabsPager);
        // Each property shows its name and value on consecutive lines.
        assertTrue(all.contains("面料\n棉"));
        assertTrue(all.contains("小美买手"));

        // five pictures; a tap shows them full screen
        ViewPager pictures = (ViewPager) detail.findViewById(R.id.goods_img_pager);
        assertEquals(5, pictures.getAdapter().getCount());
        click(pictures.getChildAt(0));
        // The full-screen pictures live in a popup window, found by the id of their inner pager.
        View photos = popup(detail, R.id.view_pager);
        assertNotNull(photos);
        assertEquals("5", AppHost.shownText(photos.findViewById(R.id.total_page)).trim());
        // the tapped picture, first of five
        assertEquals(0, ((ViewPager) photos.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("1", AppHost.shownText(photos.findViewById(R.id.current_page)).trim());

        click(detail, R.id.to_scart_lay);
        Intent cart = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(MyTabActivity.class.getName(), cart.getComponent().getClassName());
        // Index 2 tells the tab activity to open on its cart tab.
        assertEquals(2, cart.getSerializableExtra("index"));

        click(detail, R.id.rate_lay);
        Activity comments = AppHost.follow();
        assertEquals(CommemtFragmentActivity.class, comments.getClass());
        assertEquals("1", comments.getIntent().getSerializableExtra("productId"));
    }

    @Test
    public void aHotTagShowsTheHotLabel() {
        // Setting goodRCMDTags to "5" on product 1 before the detail loads is what makes the first
        // mode cell show the hot label.
        find("products", "id", "1").put("goodRCMDTags", "5");
        logIn(PHONE);
        GridView modes = (GridView) openDetail("1").findViewById(R.id.mode_grid);
        // Asks the adapter for the first cell directly, so no layout pass is needed.
        TextView label = (TextView) modes.getAdapter().getView(0, null, modes).findViewById(R.id.mode_btn);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(text(R.string.detail_hot), label.getText().toString());
    }

    /** The root of the shown popup window holding a view with this id, or null. */
    static View popup(Activity activity, int id) {
        // Walks the window manager's views from the last added, so the newest popup wins; the
        // activity's own decor view is skipped because it may hold the same id.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            if (v.isAttachedToWindow() && v.findViewById(id) != null && v != activity.getWindow().getDecorView()) return v;
        }
        return null;
    }

    /**
     * Opens the detail directly with the productId extra, without going through a goods grid.
     */
    static GoodsDetailActivity openDetail(String productId) {
        Intent intent = new Intent(AppHost.application(), GoodsDetailActivity.class);
        intent.putExtra("productId", productId);
        return AppHost.open(GoodsDetailActivity.class, intent);
    }
}
