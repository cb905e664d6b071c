/*
 * Checks the red packet page, opened as the Me tab's third operation. The seeded packets split
 * into three unused and two used-or-expired, each shown with its text. Empty tips appear when no
 * packet is unused or when there are none at all. One test drives MyRedPacketAdapter directly with
 * a single recycled row, to show that the state image follows each new packet.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.views.adapter.MyRedPacketAdapter;

import org.junit.Test;

import java.util.Arrays;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RedPacketTest extends MePages {

    @Test
    public void redPacketsAreSplitIntoUnusedAndUsedOrExpired() {
        meTab();
        Activity page = operation(2);
        ListView unused = (ListView) page.findViewById(R.id.lv_unused);
        ListView failure = (ListView) page.findViewById(R.id.lv_failure);
        // Three seeded packets are unused; the other two are one used and one past its end.
        assertEquals(3, unused.getAdapter().getCount());
        assertEquals(2, failure.getAdapter().getCount());
        String shown = AppHost.shownText(unused);
        assertTrue(shown.contains("满200减20"));
        assertTrue(shown.contains("满200元可用"));
        assertTrue(shown.contains("有效期 2016-03-01 09:00:00 至 2099-12-31 23:59:59"));
        shown = AppHost.shownText(failure);
        // one used, one past its end
        assertTrue(shown.contains("春节红包"));
        assertTrue(shown.contains("元旦红包"));
    }

    @Test
    public void aReusedStateRowShowsTheStateOfItsNewPacket() {
        meTab();
        Activity page = operation(2);
        ListView failure = (ListView) page.findViewById(R.id.lv_failure);
        RedPacketEntity unknown = new RedPacketEntity();
        unknown.setStatus(3);
        // a packet of a state with no image, a used one, an unused one
        MyRedPacketAdapter adapter = new MyRedPacketAdapter(page, Arrays.asList(unknown,
                (RedPacketEntity) failure.getAdapter().getItem(0),
                (RedPacketEntity) ((ListView) page.findViewById(R.id.lv_unused)).getAdapter().getItem(0)),
                R.layout.red_packet_failure_item);
        // The same row is passed back as convertView each time. The used packet makes the state
        // image visible, and the unused packet must then clear its drawable instead of keeping the
        // used one's.
        View row = adapter.getView(0, null, failure);
        ImageView state = (ImageView) adapter.getView(1, row, failure).findViewById(R.id.iv_red_packet_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        adapter.getView(2, row, failure);
        assertNull(state.getDrawable());
    }

    @Test
    public void noUnusedOrNoPacketsAtAllShowTheirTips() {
        JSONArray packets = ShopServer.state().getJSONArray("redPackets");
        for (int i = 0; i < packets.size(); i++) {
            // Setting every packet to status 1 leaves none unused, so the unused tip replaces that
            // list while the failure section stays visible.
            packets.getJSONObject(i).put("status", 1);
        }
        meTab();
        Activity page = operation(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty_unused_tip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lv_unused).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_failure).getVisibility());
        // Clearing the server's array and coming back reloads the page, which now shows the empty
        // view instead of the content.
        packets.clear();
        comeBack(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_content).getVisibility());
    }
}
