/*
 * Checks the certification page, operation 4 of the me tab. It shows the member's certified
 * details and lets the member toggle focused markets, styles and customer age ranges in grids,
 * saving them as comma-separated id lists on the server member. Each of the three needs at least
 * one choice. Only the proof the member gave is shown: the invitation code, the pictures, or both.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import shopserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyAuthenticationTest extends MePages {

    private Activity page;

    /**
     * Finds the cell showing this label in the given grid and presses it, which toggles that
     * choice on or off.
     */
    private void press(int grid, String label) {
        click(inRow((ViewGroup) page.findViewById(grid), label, R.id.ll_item));
    }

    @Test
    public void theMembersFocusIsEditedAndSaved() {
        meTab();
        page = operation(4);
        String shown = AppHost.shownText(page.getWindow().getDecorView());
        assertTrue(shown.contains("王小丽"));
        assertTrue(shown.contains("丽人服饰"));
        assertTrue(shown.contains("MLC2016"));
        String focused = AppHost.shownText(page.findViewById(R.id.igv_focus_market));
        assertTrue(focused.contains("四季青服装市场"));
        assertTrue(focused.contains("十三行服装批发市场"));

        // drop a market, add one of the second city, add a style, drop an age range
        press(R.id.igv_focus_market, "四季青服装市场");
        // The city is picked first so that the market pressed next in igv_market is one of that
        // city's.
        press(R.id.igv_market_city, "广州");
        press(R.id.igv_market, "沙河服装市场");
        press(R.id.igv_style, "森女");
        press(R.id.igv_age, "18-25岁");
        click(page, R.id.tv_btn_save);
        assertEquals(text(R.string.my_focus_save_success), toast());
        assertTrue(page.isFinishing());
        JSONObject me = member(PHONE);
        // Seeded as 101,201, the list becomes 201,202 after one market is dropped and one added.
        assertEquals("201,202", me.getString("industryBeltMarket"));
        assertEquals("1,2,3", me.getString("favoriteStyle"));
        assertEquals("3", me.getString("customerAgerange"));
    }

    @Test
    public void eachFocusNeedsAChoice() {
        meTab();
        page = operation(4);
        press(R.id.igv_focus_market, "四季青服装市场");
        press(R.id.igv_focus_market, "十三行服装批发市场");
        click(page, R.id.tv_btn_save);
        assertEquals(text(R.string.my_focus_empty_tip_market), toast());
        press(R.id.igv_market, "九堡服装城");
        press(R.id.igv_style, "韩版");
        press(R.id.igv_style, "欧美");
        click(page, R.id.tv_btn_save);
        assertEquals(text(R.string.my_focus_empty_tip_style), toast());
        press(R.id.igv_style, "街头");
        press(R.id.igv_age, "18-25岁");
        press(R.id.igv_age, "25-35岁");
        click(page, R.id.tv_btn_save);
        assertEquals(text(R.string.my_focus_empty_tip_age), toast());
        // None of the three failed saves changed the server's markets, which stay as seeded.
        assertEquals("101,201", member(PHONE).getString("industryBeltMarket"));
    }

    @Test
    public void onlyTheCodeOrThePicturesTheMemberGaveAreShown() {
        // certified by invitation code, without pictures
        member(PHONE).put("shopLogoURL", "");
        member(PHONE).put("businessLicenceImageURL", "");
        meTab();
        page = operation(4);
        assertEquals(View.GONE, page.findViewById(R.id.ll_license_info).getVisibility());
        assertEquals("MLC2016", textOf(page.getWindow().getDecorView(), R.id.tv_invitation_code));
        // certified by pictures, without a code
        member(PHONE).put("invitationCode", "");
        member(PHONE).put("shopLogoURL", "http://m.shop.example/img/logo1.png");
        // Pressing operation 4 again opens a fresh page that reads the changed member.
        page = operation(4);
        assertEquals(View.GONE, page.findViewById(R.id.ll_invitation_code).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_license_info).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_license_type).getVisibility());
    }
}
