/*
 * Checks the me tab. The member row and the order row show the server's name, unread count and
 * order counts, and each badge hides when its count is zero. Every operation row, the avatar, the
 * message icon and the order shortcuts start their own screens, and rows recycled by scrolling
 * keep the right layout. The loading dialog can be toggled from another thread, and settings lead
 * to the about page. Row 0 of the list is the member, row 1 the orders, and rows from 2 on are
 * operations, the last of them log out.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.views.activity.AboutActivity;
import com.fenririx.meilicatshop.views.activity.AccountMoneyActivity;
import com.fenririx.meilicatshop.views.activity.AddressManageActivity;
import com.fenririx.meilicatshop.views.activity.AnnouncementListActivity;
import com.fenririx.meilicatshop.views.activity.ModifyUserActivity;
import com.fenririx.meilicatshop.views.activity.MyAuthenticationActivity;
import com.fenririx.meilicatshop.views.activity.MyBuyerActivity;
import com.fenririx.meilicatshop.views.activity.MyRedPacketActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.activity.SystemSettingActivity;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends MePages {

    /**
     * Takes the next activity intent the application started off Robolectric's queue, so each call
     * sees only the screen started by the click just before it.
     */
    private static Intent started() {
        return shadowOf(AppHost.application()).getNextStartedActivity();
    }

    @Test
    public void theMeTabShowsTheMemberUnreadNoticesAndOrderCounts() {
        meTab();
        View member = meRow(tabs, 0);
        assertEquals("王小丽", textOf(member, R.id.tv_fullName));
        // four announcements, one of them read
        assertEquals("3", textOf(member, R.id.tv_msg_number));
        View orders = meRow(tabs, 1);
        // one order to pay, two shipped
        assertEquals("1", textOf(orders, R.id.tv_pay_number));
        assertEquals("2", textOf(orders, R.id.tv_receive_number));
        // Loading the member also caches the avatar link the server holds.
        assertEquals("http://m.shop.example/img/avatar1.png", SharedPreferUtil.getStrData(tabs, "CACHE_KEY_USER_PIC"));
    }

    @Test
    public void nothingUnreadOrOpenHidesTheBadges() {
        JSONObject state = ShopServer.state();
        // Marking every announcement as read and clearing all orders brings each of the three
        // counts to zero.
        JSONArray read = member(PHONE).getJSONArray("readAnnounceIds");
        for (int i = 0; i < state.getJSONArray("announcements").size(); i++) {
            read.add(state.getJSONArray("announcements").getJSONObject(i).getString("id"));
        }
        state.getJSONArray("orders").clear();
        meTab();
        assertEquals(View.GONE, meRow(tabs, 0).findViewById(R.id.tv_msg_number).getVisibility());
        assertEquals(View.GONE, meRow(tabs, 1).findViewById(R.id.tv_pay_number).getVisibility());
        assertEquals(View.GONE, meRow(tabs, 1).findViewById(R.id.tv_receive_number).getVisibility());
    }

    @Test
    public void eachRowOpensItsPage() {
        meTab();
        Class<?>[] pages = {MyBuyerActivity.class, AccountMoneyActivity.class, MyRedPacketActivity.class,
                AccountMoneyActivity.class, MyAuthenticationActivity.class, AddressManageActivity.class,
                SystemSettingActivity.class};
        for (int n = 0; n < pages.length; n++) {
            // The index is n + 2 because the member and order rows come first in the list.
            click(meRow(tabs, n + 2).findViewById(R.id.ll_operation));
            Intent next = started();
            assertEquals(pages[n].getName(), next.getComponent().getClassName());
            // Rows 1 and 3 both open AccountMoneyActivity and differ only in the type extra.
            if (n == 1 || n == 3) {
                // the shopping card's log, then the balance's
                assertEquals(n == 1 ? 1 : 2, next.getIntExtra(AccountMoneyActivity.INTENT_KEY_TYPE, 0));
            }
        }
        click(meRow(tabs, 0).findViewById(R.id.iv_pic));
        assertEquals(ModifyUserActivity.class.getName(), started().getComponent().getClassName());
        click(meRow(tabs, 0).findViewById(R.id.itv_msg));
        assertEquals(AnnouncementListActivity.class.getName(), started().getComponent().getClassName());
        int[] orderRows = {R.id.ll_pay_order, R.id.ll_received_order, R.id.ll_all_order};
        // The pay, received and all-orders rows pass order types 0, 4 and -1; -1 is also what the
        // home tab's my_order shortcut passes.
        int[] orderTypes = {0, 4, -1};
        for (int i = 0; i < orderRows.length; i++) {
            click(meRow(tabs, 1).findViewById(orderRows[i]));
            Intent next = started();
            assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(orderTypes[i], next.getSerializableExtra("INTENT_KEY_ORDER_TYPE"));
        }
    }

    @Test
    public void scrollingToTheEndReusesNoMemberOrOrderRowForAnOperation() {
        meTab();
        ListView rows = (ListView) tabs.findViewById(R.id.plv_content);
        // a finger scrolls the member and order rows out and the last operations in
        rows.scrollListBy(rows.getHeight() / 2);
        AppHost.settle();
        assertEquals(rows.getCount() - 1, rows.getLastVisiblePosition());
        View last = rows.getChildAt(rows.getChildCount() - 1);
        // Had a member or order row been recycled for this position, the last child would not
        // carry the log-out label.
        assertEquals(text(R.string.me_fragment_operation_logout_label), textOf(last, R.id.tv_label));
    }

    @Test
    public void theLoadingDialogComesAndGoesWhenAWorkerThreadAsks() throws InterruptedException {
        meTab();
        // Fragment 3 of the tab screen is the me tab's fragment.
        BaseFragment me = (BaseFragment) tabs.getSupportFragmentManager().getFragments().get(3);
        // Calls from a thread with no Looper, true to show the dialog and false to hide it; the
        // fragment's dialog field then tells whether each call took effect.
        fromAThreadWithoutALooper(me, true);
        assertTrue(me.dialog.isShowing());
        fromAThreadWithoutALooper(me, false);
        assertFalse(me.dialog.isShowing());
    }

    @Test
    public void settingsLeadToTheAboutPage() {
        meTab();
        // Operation 6 is settings, the last operation before log out.
        Activity settings = operation(6);
        assertEquals(text(R.string.system_setting_activity_title), textOf(settings.getWindow().getDecorView(), R.id.tv_head_title));
        click(settings, R.id.ll_about);
        Activity about = AppHost.follow();
        assertEquals(AboutActivity.class, about.getClass());
        String shown = AppHost.shownText(about.getWindow().getDecorView());
        assertTrue(shown.contains("关于我们"));
        assertTrue(shown.contains(text(R.string.app_name)));
    }
}
