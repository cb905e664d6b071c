/*
 * Tests for address management: adding an address through the three-level area picker, making it
 * the default, deleting it, validating the form field by field, and editing an existing address.
 * Each test works on the seed member's address list from ShopServer state, reached through the Me
 * tab, and compares the list rows with the stored addresses. The rows are built straight from the
 * list's adapter, so their text follows the current data.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.views.activity.AddressManageActivity;
import com.fenririx.meilicatshop.views.activity.ModifyAddressActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;

import org.junit.Test;

import java.util.List;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressTest extends OrderScreens {

    @Test
    public void anAddressIsAddedWithTheAreaPickerMadeDefaultAndTheOldOneDeleted() {
        AddressManageActivity manage = addresses(logIn(PHONE));
        // Row 1 is the seeded address. Tapping its body leaves the manage screen open, so the list
        // does not act as a picker here.
        assertEquals("王小丽\n13800000000\n浙江省杭州市西湖区文三路100号\n默认地址\n编辑\n删除\n", AppHost.shownText(item(manage, 1)));
        click(item(manage, 1).findViewById(R.id.ll_item));
        assertFalse(manage.isFinishing());

        ModifyAddressActivity modify = add(manage);
        fill(modify, "李四", "13912345678", "天河路1号");
        click(modify, R.id.et_area);
        // The picker opens at the state level with three states.
        assertEquals("浙江省\n广东省\n江苏省\n", AppHost.shownText(modify.findViewById(R.id.lv_area)));
        // the server fails the state's city list once; the state is picked again
        JSONObject guangdong = ShopServer.state().getJSONArray("areas").getJSONObject(1);
        // put returns the old city list, which is restored after one pick. Replacing the list with
        // a string makes the server fail, and the toast shows the server error.
        Object cities = guangdong.put("cities", "none");
        pickArea(modify, 1);
        assertEquals("服务器错误", toast());
        guangdong.put("cities", cities);
        pickArea(modify, 1);
        // After the retry, the picked state shows above the picker while it moves on to the
        // cities.
        assertEquals("广东省", ((TextView) modify.findViewById(R.id.tv_area)).getText().toString());
        // City 0, then district 1, complete the pick. The picker hides and the field shows the
        // joined state, city and district.
        pickArea(modify, 0);
        pickArea(modify, 1);
        assertEquals(View.GONE, modify.findViewById(R.id.ll_area).getVisibility());
        assertEquals("广东省广州市天河区", ((TextView) modify.findViewById(R.id.et_area)).getText().toString());
        click(modify, R.id.tv_save_btn);
        assertTrue(modify.isFinishing());
        comeBack(manage);
        JSONObject added = mine().get(1);
        assertEquals("李四", added.getString("fullName"));
        // District 212 is the one picked; the saved address keeps its id.
        assertEquals(212, added.getIntValue("districtId"));
        assertEquals("李四\n13912345678\n广东省广州市天河区天河路1号\n默认地址\n编辑\n删除\n", AppHost.shownText(item(manage, 2)));

        // Making the new address the default clears isDefault on address 1, and the new address
        // moves to row 1 of the list.
        click(item(manage, 2).findViewById(R.id.ll_default_address));
        assertEquals(1, added.getIntValue("isDefault"));
        assertEquals(0, find("addresses", "id", "1").getIntValue("isDefault"));
        assertEquals("李四", ((TextView) item(manage, 1).findViewById(R.id.tv_full_name)).getText().toString());
        click(item(manage, 2).findViewById(R.id.ll_del_address));
        confirmDialog();
        assertEquals(text(R.string.address_manage_activity_del_success_tip), toast());
        // After deletion only the seeded address remains. The adapter counts 3: the gap row, that
        // address and the add row.
        assertEquals(1, mine().size());
        assertEquals(3, manage.getAdapter().getCount());
    }

    @Test
    public void theFormChecksEachFieldBeforeSaving() {
        ModifyAddressActivity modify = add(addresses(logIn(PHONE)));
        // Each case fills the form, saves and expects one toast. The cases run in the order the
        // form checks its fields: an empty name, an 11-character name, an empty phone, a 10-digit
        // phone, and no area picked.
        String[][] cases = {
                {"", "13912345678", "天河路1号", text(R.string.modify_address_activity_empty_full_name)},
                {"一二三四五六七八九十百", "13912345678", "天河路1号", text(R.string.modify_address_activity_full_name_over_max)},
                {"李四", "", "天河路1号", text(R.string.modify_address_activity_empty_phone)},
                {"李四", "1391234567", "天河路1号", text(R.string.modify_address_activity_error_phone)},
                {"李四", "13912345678", "天河路1号", text(R.string.modify_address_activity_empty_area)},
        };
        for (String[] c : cases) {
            fill(modify, c[0], c[1], c[2]);
            click(modify, R.id.tv_save_btn);
            assertEquals(c[3], toast());
        }
        // State 2, then city 0, then district 0, complete the area, so the next checks reach the
        // street address.
        click(modify, R.id.et_area);
        pickArea(modify, 2);
        pickArea(modify, 0);
        pickArea(modify, 0);
        // A blank address of two spaces counts as empty. An address of 36 characters is over the
        // maximum, while the 10-character name used here passes.
        String[][] after = {
                {"  ", text(R.string.modify_address_activity_empty_address)},
                {"一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六", text(R.string.modify_address_activity_address_over_max)},
        };
        for (String[] c : after) {
            fill(modify, "一二三四五六七八九十", "13912345678", c[0]);
            click(modify, R.id.tv_save_btn);
            assertEquals(c[1], toast());
        }
        // No save succeeded: the form is still open and the member still has one address.
        assertFalse(modify.isFinishing());
        assertEquals(1, mine().size());
    }

    @Test
    public void editingKeepsTheAddressAndAnUnfinishedPickKeepsItsArea() {
        AddressManageActivity manage = addresses(logIn(PHONE));
        click(item(manage, 1).findViewById(R.id.ll_edit_address));
        ModifyAddressActivity modify = (ModifyAddressActivity) AppHost.follow();
        assertEquals(text(R.string.modify_address_activity_title_modify), ((TextView) modify.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals("浙江省杭州市西湖区", ((TextView) modify.findViewById(R.id.et_area)).getText().toString());
        // Only a state is picked. Back then closes the picker without leaving the screen, and the
        // area already saved stays as it was.
        click(modify, R.id.et_area);
        pickArea(modify, 2);
        modify.onBackPressed();
        assertEquals(View.GONE, modify.findViewById(R.id.ll_area).getVisibility());
        assertFalse(modify.isFinishing());
        type(modify, R.id.et_phone, "13700001111");
        click(modify, R.id.tv_save_btn);
        assertTrue(modify.isFinishing());
        List<JSONObject> all = mine();
        assertEquals(1, all.size());
        assertEquals("1", all.get(0).getString("id"));
        assertEquals("13700001111", all.get(0).getString("mobilePhoneNum"));
        // stateId 1 and districtId 111 are the seeded address's own values, so the unfinished pick
        // changed nothing.
        assertEquals(1, all.get(0).getIntValue("stateId"));
        assertEquals(111, all.get(0).getIntValue("districtId"));
    }

    /** The seed member's addresses on the server, in their order. */
    private static List<JSONObject> mine() {
        return all("addresses", "memberId", "1");
    }

    /**
     * Row 7 of the Me page opens address management.
     */
    private static AddressManageActivity addresses(MyTabActivity tabs) {
        click(tabs, R.id.tab_personl_lay);
        click(meRow(tabs, 7).findViewById(R.id.ll_operation));
        return (AddressManageActivity) AppHost.follow();
    }

    /** One row of the address list (0 the gap, then the addresses, then the add row), as the list draws it. */
    private static View item(AddressManageActivity manage, int position) {
        // getView with a null convertView builds a new row every time, so it reflects the
        // adapter's current data even where the list has not laid it out.
        ListView lv = (ListView) manage.findViewById(R.id.lv_content);
        return manage.getAdapter().getView(position, null, lv);
    }

    private static ModifyAddressActivity add(AddressManageActivity manage) {
        // The last adapter position is the add row, whatever the number of addresses.
        click(item(manage, manage.getAdapter().getCount() - 1).findViewById(R.id.ll_add));
        return (ModifyAddressActivity) AppHost.follow();
    }

    private static void fill(Activity modify, String name, String phone, String address) {
        type(modify, R.id.et_full_name, name);
        type(modify, R.id.et_phone, phone);
        type(modify, R.id.et_address, address);
    }

    /** Taps one row of the area picker's current level. */
    private static void pickArea(Activity modify, int index) {
        // Like item(), this builds the row from the adapter, so picking works even for rows the
        // list has not drawn.
        ListView areas = (ListView) modify.findViewById(R.id.lv_area);
        click(areas.getAdapter().getView(index, null, areas).findViewById(R.id.ll_item));
    }
}
