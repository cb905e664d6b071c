/*
 * Tests for the announcement list and detail screens, reached from the message entry on the Me
 * page. They check newest-first order, content shown without its HTML, title colours for read and
 * unread items, that opening an announcement records it as read and lowers the unread count, and
 * paging by ten. They also check how the detail screen handles a missing id or an unknown one.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.model.entity.AnnouncementEntity;
import com.fenririx.meilicatshop.views.activity.AnnouncementDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnnouncementTest extends MePages {

    private static int color(int id) {
        return AppHost.application().getResources().getColor(id);
    }

    /**
     * The title colour tells read from unread; inRow finds the row by its subject.
     */
    private static int titleColor(ListView rows, String subject) {
        return ((TextView) inRow(rows, subject, R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void readingAnAnnouncementMarksItReadAndLowersTheCount() {
        meTab();
        click(meRow(tabs, 0).findViewById(R.id.itv_msg));
        Activity list = AppHost.follow();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.plv_msg)).getRefreshableView();
        // newest first, the content without its HTML
        assertEquals("2016-03-15 09:00:00", ((AnnouncementEntity) rows.getAdapter().getItem(0)).getPublishTime());
        TextView content = (TextView) inRow(rows, "春节物流安排", R.id.tv_content);
        assertEquals("春节期间物流暂停，2月15日起恢复发货。", content.getText().toString().trim());
        // The unread and read colours come from two colour resources. The seeded unread item uses
        // the first and the read one the second.
        int unreadColor = color(R.color.announcement_list_activity_item_label);
        int readColor = color(R.color.announcement_list_activity_item_label_selected);
        assertEquals(unreadColor, titleColor(rows, "春节物流安排"));
        assertEquals(readColor, titleColor(rows, "欢迎使用进货平台"));

        click(inRow(rows, "春节物流安排", R.id.ll_go_to_detail));
        Activity detail = AppHost.follow();
        String page = AppHost.shownText(detail.getWindow().getDecorView());
        assertTrue(page.contains("春节物流安排"));
        assertTrue(page.contains("2016-01-20 09:00:00"));
        // Opening the detail adds the announcement's id to the member's readAnnounceIds on the
        // server.
        assertTrue(member(PHONE).getJSONArray("readAnnounceIds").contains("2"));

        comeBack(list);
        // Coming back, the same row now shows the read colour, and the Me page's message count
        // reads 2.
        assertEquals(readColor, titleColor(rows, "春节物流安排"));
        comeBack(tabs);
        assertEquals("2", textOf(meRow(tabs, 0), R.id.tv_msg_number));
    }

    @Test
    public void theListPagesByTen() {
        // Eleven notices dated 2015-06-10 to 2015-06-20 are added, all older than the seeded ones,
        // so they come after them in newest-first order.
        for (int i = 0; i < 11; i++) {
            JSONObject notice = new JSONObject();
            notice.put("id", "n" + i);
            notice.put("subject", "通知" + i);
            notice.put("publishTime", "2015-06-" + (10 + i) + " 09:00:00");
            notice.put("announceType", 1);
            notice.put("content", "<p>内容" + i + "</p>");
            ShopServer.state().getJSONArray("announcements").add(notice);
        }
        meTab();
        click(meRow(tabs, 0).findViewById(R.id.itv_msg));
        Activity list = AppHost.follow();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.plv_msg)).getRefreshableView();
        // The first page holds exactly ten rows, and this list shows no footer row among them.
        assertEquals(10, rows.getAdapter().getCount());
        // Selecting the last row scrolls to the end, and settle() lets the second page load before
        // the count is read again.
        rows.setSelection(9);
        AppHost.settle();
        assertEquals(15, rows.getAdapter().getCount());
        // the second page's content without its HTML too
        assertEquals("内容0", ((AnnouncementEntity) rows.getAdapter().getItem(14)).getContent().trim());
    }

    @Test
    public void aDetailWithoutIdOrOfNoAnnouncementTellsSo() {
        // With no intent, and so no id, the detail screen shows the empty tip and finishes itself.
        Activity none = AppHost.open(AnnouncementDetailActivity.class, null);
        assertEquals(text(R.string.announcement_detail_activity_empty_tip), toast());
        assertTrue(none.isFinishing());
        logIn(PHONE);
        // An id that matches no announcement brings the server's "not found" message as a toast.
        AppHost.open(AnnouncementDetailActivity.class, new Intent(AppHost.application(), AnnouncementDetailActivity.class)
                .putExtra(AnnouncementDetailActivity.INTENT_KEY_ID, "99"));
        assertEquals("公告不存在", toast());
    }
}
