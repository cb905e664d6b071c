/*
 * Drives the news screens through the home tab's news grid, checking them against the news array
 * the test server holds. One test opens an item as a logged-in member and checks its title, source
 * and web body. It then checks the recommendation grid that appears once the page has finished
 * loading, and pages it. The other test pages the home grid as a guest and opens an id the server
 * lacks. A shared helper writes any grid's adapter items as a comma-joined id string, so each
 * expected batch reads like "2,3,4,5,6,7".
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenririx.meilicatshop.model.entity.NewsEntity;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.NewsDetailActivity;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends ShopScreens {

    @Test
    public void aNewsItemOpensWithItsTextAndOtherNewsByTheBatch() {
        MyTabActivity tabs = logIn(PHONE);
        Activity detail = openNews(tabs, 0);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        // The seeded news array is read back so that title and source are compared with the
        // server's own record; index 0 is the grid's first cell.
        JSONArray news = ShopServer.state().getJSONArray("news");
        View content = contentRow(detail);
        assertEquals(news.getJSONObject(0).getString("subject"), ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(news.getJSONObject(0).getString("source"), ((TextView) content.findViewById(R.id.tv_source)).getText().toString());
        WebView body = (WebView) content.findViewById(R.id.wv_content);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("碎花与条纹"));
        // the recommendations show once the body has loaded: the six newest of the others
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        // The content row is fetched again after settling instead of reusing the earlier
        // reference, because the list may hand back a different child once it redraws.
        AppHost.settle();
        content = contentRow(detail);
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_recommend).getVisibility());
        assertEquals("2,3,4,5,6,7", recommended(content));
        // "换一批" shows the last two, then starts over
        click(content.findViewById(R.id.ll_refresh_recommend));
        // The other news are ids 2 to 9. The first batch takes six (2 to 7) and the second takes
        // the two that remain (8, 9). One more tap starts over at the first batch.
        assertEquals("8,9", recommended(contentRow(detail)));
        click(contentRow(detail).findViewById(R.id.ll_refresh_recommend));
        assertEquals("2,3,4,5,6,7", recommended(contentRow(detail)));
        // a recommended item opens its own detail
        GridView grid = (GridView) contentRow(detail).findViewById(R.id.wgv_recommend);
        // Cell 1 of the first batch is id 3, so the opened detail carries "3" in its intent and
        // shows the subject at array index 2, since ids count from 1.
        click(grid.getAdapter().getView(1, null, grid));
        Activity next = AppHost.follow();
        assertEquals("3", next.getIntent().getStringExtra(NewsDetailActivity.INTENT_KEY_NEWS_ID));
        assertTrue(AppHost.shownText(next.findViewById(R.id.lv_content)).contains(news.getJSONObject(2).getString("subject")));
    }

    @Test
    public void theHomeTabsChangeButtonPagesTheNewsAndWrapsAroundForAGuestToo() {
        // The first_install preference is set before the tab screen opens, and nobody logs in, so
        // the grid and detail checks below run as a guest.
        SharedPreferUtil.setStrData(AppHost.application(), "first_install", "1");
        MyTabActivity tabs = AppHost.open(MyTabActivity.class, null);
        GridView grid = (GridView) tabs.findViewById(R.id.infor_grid);
        // The grid shows four news per page. Nine items give pages 1 to 4, 5 to 8 and a short page
        // holding only 9, and a fourth tap wraps back to 1 to 4.
        assertEquals("1,2,3,4", ids(grid));
        click(tabs, R.id.change_btn);
        assertEquals("5,6,7,8", ids(grid));
        click(tabs, R.id.change_btn);
        assertEquals("9", ids(grid));
        click(tabs, R.id.change_btn);
        assertEquals("1,2,3,4", ids(grid));
        // the detail screen is not behind the login gate
        assertEquals(NewsDetailActivity.class, openNews(tabs, 0).getClass());
        // news the server does not hold: its message
        AppHost.open(NewsDetailActivity.class, new Intent(AppHost.application(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.INTENT_KEY_NEWS_ID, "99"));
        // For an id with no server record, the screen reports the toast checked here rather than
        // filling a detail row.
        assertEquals("资讯不存在", toast());
    }

    private static Activity openNews(MyTabActivity tabs, int cell) {
        // Builds a fresh cell view from the adapter for the given position, taps its
        // ll_recommend_item child, and returns whatever activity that tap started.
        GridView grid = (GridView) tabs.findViewById(R.id.infor_grid);
        click(grid.getAdapter().getView(cell, null, grid).findViewById(R.id.ll_recommend_item));
        return AppHost.follow();
    }

    private static View contentRow(Activity detail) {
        // Title, source, web body and recommendations all sit in the first child of the detail's
        // list.
        ListView list = (ListView) detail.findViewById(R.id.lv_content);
        return list.getChildAt(0);
    }

    private static String recommended(View content) {
        return ids((GridView) content.findViewById(R.id.wgv_recommend));
    }

    /** The news ids a grid shows, read from its adapter's items. */
    private static String ids(GridView grid) {
        // Ids are read from the adapter rather than from the drawn children, so items the grid has
        // not laid out still count.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (i > 0) out.append(',');
            out.append(((NewsEntity) grid.getAdapter().getItem(i)).getId());
        }
        return out.toString();
    }
}
