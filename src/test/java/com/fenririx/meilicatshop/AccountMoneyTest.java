/*
 * UI tests for the account money log screens, opened from the Me tab. They check the title, the
 * balance, the row order, the income and expense filters and paging by ten. Each test reads what
 * the screen shows and compares it with the seeded server data, plus any entries it adds to
 * ShopServer.state() before opening the screen.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.model.entity.MoneyLogEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountMoneyTest extends MePages {

    /**
     * The rows sit in the inner ListView of the pull-to-refresh list, so every count and item
     * lookup goes through getRefreshableView().
     */
    private static ListView rows(Activity log) {
        return ((PullToRefreshListView) log.findViewById(R.id.plv_log)).getRefreshableView();
    }

    @Test
    public void theCardLogShowsTheBalanceAndFiltersIncomeAndExpense() {
        meTab();
        // Operation 1 opens the shopping card log, as the title asserted next shows.
        Activity log = operation(1);
        assertEquals(text(R.string.account_money_activity_title_shopping_card), textOf(log.getWindow().getDecorView(), R.id.tv_head_title));
        assertEquals("200.00", textOf(log.getWindow().getDecorView(), R.id.tv_money));
        String shown = AppHost.shownText(rows(log));
        // oldest first, time and comment run together
        assertTrue(shown.indexOf("2016-01-10 10:00:00购物卡充值") < shown.indexOf("2016-02-01 10:30:00订单201602010003支付"));
        assertTrue(shown.contains("300.00"));
        // This comment text must not appear anywhere in the card log, so the screen shows only the
        // entries that belong to this log.
        assertFalse(shown.contains("活动返利"));

        // The expense tab keeps only the order payment and the income tab keeps only the recharge,
        // so each filter swaps which entries are shown.
        click(log, R.id.ll_log_type_expense);
        shown = AppHost.shownText(rows(log));
        assertTrue(shown.contains("订单201602010003支付"));
        assertFalse(shown.contains("购物卡充值"));
        click(log, R.id.ll_log_type_income);
        shown = AppHost.shownText(rows(log));
        assertTrue(shown.contains("购物卡充值"));
        assertFalse(shown.contains("订单201602010003支付"));
    }

    @Test
    public void theBalanceLogPagesByTen() {
        // Twelve type 1 entries of 1.5 each are added, with trade times from 2016-03-10 to
        // 2016-03-21 and comments 返利0 to 返利11, which gives the log a second page.
        for (int i = 0; i < 12; i++) {
            JSONObject entry = new JSONObject();
            entry.put("id", "b" + i);
            entry.put("memberId", "1");
            entry.put("account", "fenririx");
            entry.put("tradeTime", "2016-03-" + (10 + i) + " 10:00:00");
            entry.put("comment", "返利" + i);
            entry.put("type", 1);
            entry.put("money", 1.5);
            ShopServer.state().getJSONArray("moneyLogs").add(entry);
        }
        meTab();
        Activity log = operation(3);
        assertEquals(text(R.string.account_money_activity_title_fenririx), textOf(log.getWindow().getDecorView(), R.id.tv_head_title));
        assertEquals("500.00", textOf(log.getWindow().getDecorView(), R.id.tv_money));
        ListView rows = rows(log);
        // ten rows and the loading footer; scrolling to the end brings the second page
        assertEquals(11, rows.getAdapter().getCount());
        // Selecting position 10, the footer, scrolls to the end; settle() lets the next page load
        // before the count is read again.
        rows.setSelection(10);
        AppHost.settle();
        assertEquals(15, rows.getAdapter().getCount());
        // 返利11 has the latest trade time of the added entries, and it lands at index 13, on the
        // second page.
        assertEquals("返利11", ((MoneyLogEntity) rows.getAdapter().getItem(13)).getComment());
    }
}
