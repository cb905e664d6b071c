/*
 * Checks the profile screen opened from the me tab's avatar. A nickname that is already set is
 * locked, and the wheel calendar turns a birthday into text, clamping the day to the month. The
 * photo menu leads to the album and the crop screen, and the cropped file is uploaded. Save writes
 * gender, birthday, nickname and avatar to the server member. A second test covers the checks
 * before save and the confirmation asked when a nickname is set for the first time. Robolectric
 * only records the started album and crop intents, so the test hands their results back through
 * receiveResult.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.crop.CutPicPreviewActivity;
import com.fenririx.meilicatshop.views.activity.ModifyUserActivity;
import com.fenririx.meilicatshop.views.view.WheelView.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Calendar;

import javax.imageio.ImageIO;

import shopserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyUserTest extends MePages {

    /** A picture in the phone's gallery. */
    private static Uri galleryPicture() throws Exception {
        // A real PNG on disk, so the crop screen can decode it; its 60-pixel width is checked
        // again after the upload.
        File file = File.createTempFile("gallery", ".png");
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                // A single colour is enough, since only the picture's size is asserted later.
                image.setRGB(x, y, 0x3366CC);
            }
        }
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** The crop screen loads its picture off the main thread. */
    private static void waitForPicture(Activity crop) throws InterruptedException {
        ImageView picture = (ImageView) crop.findViewById(R.id.img_preview);
        // Waits up to 200 rounds of 20 ms, about four seconds, and lets the main looper run each
        // round so the loaded drawable can be set.
        for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            AppHost.settle();
        }
        assertTrue(picture.getDrawable() != null);
    }

    @Test
    public void aNewBirthdayGenderAndCroppedAvatarAreSaved() throws Exception {
        meTab();
        click(meRow(tabs, 0).findViewById(R.id.iv_pic));
        ModifyUserActivity modify = (ModifyUserActivity) AppHost.follow();
        EditText nick = (EditText) modify.findViewById(R.id.et_nick);
        assertEquals("小丽", nick.getText().toString());
        // a nickname once set cannot be changed
        assertFalse(nick.isFocusable());
        TextView birth = (TextView) modify.findViewById(R.id.tv_birth);
        assertEquals("1990-5-3", birth.getText().toString());

        // the calendar opens on the birthday; the user turns the year and month wheels
        click(birth);
        View calendar = modify.findViewById(R.id.cd_birth);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        WheelView year = (WheelView) calendar.findViewById(R.id.wv_year);
        WheelView month = (WheelView) calendar.findViewById(R.id.wv_month);
        WheelView day = (WheelView) calendar.findViewById(R.id.wv_day);
        // Item 2 is the third day, matching the 3 in the seeded birthday 1990-5-3.
        assertEquals(2, day.getCurrentItem());
        // the 30th, then February of a leap year: the day moves back to the 29th
        year.setCurrentItem(year.getCurrentItem() + 2);
        day.setCurrentItem(29);
        month.setCurrentItem(1);
        click(calendar.findViewById(R.id.cd_confirm));
        assertEquals("1992-2-29", birth.getText().toString());
        assertEquals(View.GONE, calendar.getVisibility());
        assertEquals(View.GONE, modify.findViewById(R.id.view_mask).getVisibility());
        // Male is stored as gender 1 on save.
        click(modify, R.id.ll_male);

        // the photo menu's cancel closes it
        click(modify, R.id.ll_upload_pic);
        // This reference is kept for the second opening of the menu below, so the same popup is
        // expected both times.
        PopupWindow menu = shadowOf(AppHost.application()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_cancel));
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, modify.findViewById(R.id.view_mask).getVisibility());

        // a picture from the album, cropped
        click(modify, R.id.ll_upload_pic);
        click(menu.getContentView().findViewById(R.id.tv_album));
        ShadowActivity host = shadowOf(modify);
        Intent album = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Hands back the album's result as if the user picked the temporary picture; the screen
        // then starts the crop screen for a result.
        host.receiveResult(album, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        AppHost.settle();
        Intent cropping = host.getNextStartedActivityForResult().intent;
        // Robolectric does not run the started crop screen, so the test opens it by hand with the
        // same intent.
        CutPicPreviewActivity crop = AppHost.open(CutPicPreviewActivity.class, cropping);
        waitForPicture(crop);
        click(crop, R.id.tv_preview_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop writes its output to the file named in the path extra, and that file must not
        // be empty.
        assertTrue(new File(cropped.getStringExtra("path")).length() > 0);
        // Returning the crop's result to the profile screen makes it use the new picture when
        // saving.
        host.receiveResult(cropping, Activity.RESULT_OK, cropped);
        AppHost.settle();

        click(modify, R.id.ll_save_btn);
        assertEquals(text(R.string.modify_user_activity_update_success), toast());
        assertTrue(modify.isFinishing());
        JSONObject me = member(PHONE);
        assertEquals(1, me.getIntValue("gender"));
        assertEquals("1992-2-29", me.getString("strBirthday"));
        assertEquals("小丽", me.getString("nickName"));
        // the server holds the chosen picture
        assertEquals(60, ImageIO.read(new URL(me.getString("avatarImageURL"))).getWidth());
        // back on the me tab the new avatar is fetched
        comeBack(tabs);
        assertEquals(me.getString("avatarImageURL"), SharedPreferUtil.getStrData(tabs, "CACHE_KEY_USER_PIC"));
    }

    @Test
    public void checksAndTheFirstNicknameConfirmation() {
        // without a session the base data never loads
        ModifyUserActivity unloaded = AppHost.open(ModifyUserActivity.class, null);
        // Picking a gender does not help; the save still ends with the network error toast.
        click(unloaded, R.id.ll_female);
        click(unloaded, R.id.ll_save_btn);
        assertEquals(text(R.string.net_work_error), toast());

        // A blank nickname and birthday on the server make the screen start empty, so both checks
        // and the first-nickname confirmation are reached.
        member(PHONE).put("nickName", "");
        member(PHONE).put("strBirthday", "");
        logIn(PHONE);
        ModifyUserActivity modify = AppHost.open(ModifyUserActivity.class, null);
        click(modify, R.id.ll_save_btn);
        assertEquals(text(R.string.empty_nick), toast());
        type(modify, R.id.et_nick, "丽丽");
        click(modify, R.id.ll_save_btn);
        assertEquals(text(R.string.empty_birth), toast());
        // with no birthday the calendar opens on today
        click(modify, R.id.tv_birth);
        click(modify.findViewById(R.id.cd_confirm));
        Calendar today = Calendar.getInstance();
        // Built with a one-based month and no leading zeros, the same form as 1990-5-3 above.
        String birthday = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        assertEquals(birthday, textOf(modify.getWindow().getDecorView(), R.id.tv_birth));
        click(modify, R.id.ll_save_btn);
        // The save first asks the user to confirm the new nickname, and the server member is
        // unchanged until the dialog is confirmed.
        assertEquals("", member(PHONE).getString("nickName"));
        confirmDialog();
        assertEquals("丽丽", member(PHONE).getString("nickName"));
        assertEquals(birthday, member(PHONE).getString("strBirthday"));
        // the saved gender is the one the server held (female)
        assertEquals(0, member(PHONE).getIntValue("gender"));
        // No new picture was chosen, so the avatar link stays the seed's.
        assertEquals("http://m.shop.example/img/avatar1.png", member(PHONE).getString("avatarImageURL"));
    }
}
