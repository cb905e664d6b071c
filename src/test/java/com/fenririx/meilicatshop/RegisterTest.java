/*
 * Walks registration and shop certification. A new phone registers with its SMS code. A registered
 * but uncertified member logs in and is taken through the market step, the style and age step, and
 * the authentication step, each a fragment stacked in vp_content. Form checks are driven from
 * tables of inputs and expected toasts, in the order the screen tests them. Answers from the two
 * earlier steps are kept as a JSON draft in the preferences under CACHE_KEY_REGISTER_INFO and
 * reach the server member at the final submit. Picture steps are faked by answering the camera,
 * album and crop requests with small PNG files.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.crop.CutPicPreviewActivity;
import com.fenririx.meilicatshop.views.activity.LoginActivity;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.activity.RegisterAgreementActivity;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.fragment.RegisterAuthErrorFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterAuthFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterAuthWaitFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterMarketFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterPhoneSuccessFragment;
import com.fenririx.meilicatshop.views.fragment.RegisterStyleAndAgeFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import shopserver.AppHost;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends ShopScreens {
    /**
     * No member holds this phone before the test; it is the one that registers.
     */
    private static final String NEW_PHONE = "13900000009";
    /** Registered, nothing submitted yet. */
    private static final String EMPTY_PHONE = "13800000002";

    @Test
    public void aNewMemberRegistersWithTheSmsCode() {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        click(login, R.id.tv_register_label);
        RegisterActivity register = (RegisterActivity) AppHost.follow();

        click(register, R.id.tv_agreement_name);
        Activity agreement = AppHost.follow();
        assertEquals(RegisterAgreementActivity.class, agreement.getClass());
        assertTrue(AppHost.shownText(agreement.getWindow().getDecorView()).contains("协议的接受"));

        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.tv_get_sms_code_btn);
        assertEquals("验证码已下发，请查收短信", toast());
        TextView smsButton = (TextView) register.findViewById(R.id.tv_get_sms_code_btn);
        // The resend countdown starts at 60 seconds: after 30 seconds it still counts, and after
        // 60 the button shows its first label and is enabled again.
        assertEquals("重新获取(60)", smsButton.getText().toString());
        assertFalse(smsButton.isEnabled());
        AppHost.pass(30000);
        assertTrue(smsButton.getText().toString().startsWith("重新获取("));
        AppHost.pass(30000);
        assertEquals("获取验证码", smsButton.getText().toString());
        assertTrue(smsButton.isEnabled());

        // The code is read from the server's record for this phone, so the right code is entered
        // without a real SMS.
        type(register, R.id.et_sms_code, ShopServer.smsCode(NEW_PHONE));
        type(register, R.id.et_password, PASSWORD);
        type(register, R.id.et_confirm_password, PASSWORD);
        click(register, R.id.ll_register_btn);
        assertTrue(ShopServer.loggedIn(NEW_PHONE));
        // A fresh member has authPath /memberinfo/memberinfo. Certification later sets
        // /memberinfo/OKPage when photos go to review, or /index when an invitation code is
        // accepted.
        assertEquals("/memberinfo/memberinfo", member(NEW_PHONE).getString("authPath"));
        assertEquals(NEW_PHONE, SharedPreferUtil.getStrData(register, "CACHE_KEY_USER_NAME"));
        assertTrue(login.isFinishing());
        assertTrue(top(register) instanceof RegisterPhoneSuccessFragment);
    }

    @Test
    public void registerChecksComeFirstAndTheServerWantsItsOwnCode() {
        RegisterActivity register = AppHost.open(RegisterActivity.class, null);
        // Each row holds phone, code, password, confirm and the expected toast, and each row fills
        // one more field so that the next check is reached. Seven characters is below the 8 to 20
        // range. The last row passes every check on the screen and is refused by the server for
        // the wrong code.
        String[][] cases = {
                {"", "", "", "", text(R.string.empty_phone_number)},
                {"1380000", "", "", "", text(R.string.incorrect_phone_number)},
                {NEW_PHONE, "", "", "", text(R.string.empty_verification_code)},
                {NEW_PHONE, "123456", "", "", text(R.string.empty_password)},
                {NEW_PHONE, "123456", "1234567", "", AppHost.application().getString(R.string.incorrect_password, 8, 20)},
                {NEW_PHONE, "123456", PASSWORD, "", text(R.string.empty_confirm_password)},
                {NEW_PHONE, "123456", PASSWORD, "87654321", text(R.string.equals_password_error)},
                {NEW_PHONE, "123456", PASSWORD, PASSWORD, "验证码错误或已失效"},
        };
        for (String[] c : cases) {
            type(register, R.id.et_phone, c[0]);
            type(register, R.id.et_sms_code, c[1]);
            type(register, R.id.et_password, c[2]);
            type(register, R.id.et_confirm_password, c[3]);
            click(register, R.id.ll_register_btn);
            assertEquals(c[4], toast());
        }
        // Tapping ll_agreement unchecks the agreement, so the same valid form now fails on the
        // agreement tip.
        click(register, R.id.ll_agreement);
        click(register, R.id.ll_register_btn);
        assertEquals(text(R.string.register_fragment_agreement_tip), toast());

        type(register, R.id.et_phone, PHONE);
        // A phone that is already registered is refused at the SMS request, and the countdown does
        // not start. The new phone still has no member, since every attempt failed.
        click(register, R.id.tv_get_sms_code_btn);
        assertEquals("该手机号已注册", toast());
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.tv_get_sms_code_btn)).getText().toString());
        assertNull(member(NEW_PHONE));
    }

    @Test
    public void theMarketStepKeepsItsDraftInThePreferences() {
        // Logging in with EMPTY_PHONE opens the register screen at the phone success step, because
        // nothing is submitted yet.
        RegisterActivity register = registerScreen(EMPTY_PHONE);
        assertTrue(top(register) instanceof RegisterPhoneSuccessFragment);
        click(view(register, R.id.ll_next_btn));
        assertTrue(top(register) instanceof RegisterMarketFragment);
        assertEquals("杭州\n广州\n常熟\n", AppHost.shownText(view(register, R.id.igv_city)));
        assertEquals("四季青服装市场\n九堡服装城\n", AppHost.shownText(view(register, R.id.igv_market)));

        // Picking the second city replaces the market grid with that city's markets.
        clickLabel(register, R.id.igv_city, "广州");
        assertEquals("十三行服装批发市场\n沙河服装市场\n", AppHost.shownText(view(register, R.id.igv_market)));
        clickLabel(register, R.id.igv_market, "沙河服装市场");
        clickLabel(register, R.id.igv_market, "十三行服装批发市场");
        // Favorites keep the order they were picked in, and tapping a favorite removes it.
        assertEquals("沙河服装市场\n十三行服装批发市场\n", AppHost.shownText(view(register, R.id.igv_favorite)));
        clickLabel(register, R.id.igv_favorite, "十三行服装批发市场");
        assertEquals("沙河服装市场\n", AppHost.shownText(view(register, R.id.igv_favorite)));

        typeIn(register, R.id.et_full_name, "张三");
        typeIn(register, R.id.et_shop_name, "三三服饰");
        click(view(register, R.id.ll_next_btn));
        assertTrue(top(register) instanceof RegisterStyleAndAgeFragment);
        // The draft holds both names, and industryBeltMarket holds the id of the one favorite
        // left.
        JSONObject draft = JSON.parseObject(SharedPreferUtil.getStrData(register, "CACHE_KEY_REGISTER_INFO"));
        assertEquals("张三", draft.getString("fullName"));
        assertEquals("三三服饰", draft.getString("shopName"));
        assertEquals("202", draft.getString("industryBeltMarket"));
        // The member's shop name on the server is still empty, because moving between steps writes
        // only the preferences.
        assertEquals("", member(EMPTY_PHONE).getString("shopName"));
    }

    @Test
    public void theMarketStepChecksNamesAndMarketsInOrder() {
        RegisterActivity register = registerScreen(EMPTY_PHONE);
        click(view(register, R.id.ll_next_btn));
        // Each row holds shop name, full name and the expected toast. A full name in Latin letters
        // gets its own error, and the last row fails because no market is picked.
        String[][] cases = {
                {"", "", text(R.string.register_fragment_empty_shop_name)},
                {"三三服饰", "", text(R.string.register_market_fragment_full_name)},
                {"三三服饰", "Zhang San", text(R.string.register_market_fragment_error_full_name)},
                {"三三服饰", "张三", text(R.string.register_market_fragment_empty_focus)},
        };
        for (String[] c : cases) {
            typeIn(register, R.id.et_shop_name, c[0]);
            typeIn(register, R.id.et_full_name, c[1]);
            click(view(register, R.id.ll_next_btn));
            assertEquals(c[2], toast());
        }
        // Each refusal keeps the market step on top and writes no draft.
        assertTrue(top(register) instanceof RegisterMarketFragment);
        assertEquals("", SharedPreferUtil.getStrData(register, "CACHE_KEY_REGISTER_INFO"));
    }

    @Test
    public void theStyleStepAddsStylesAndAgesToTheDraft() {
        RegisterActivity register = toStyleStep();
        assertEquals("韩版\n欧美\n森女\n街头\n", AppHost.shownText(view(register, R.id.igv_style)));
        assertEquals("18岁以下\n18-25岁\n25-35岁\n35岁以上\n", AppHost.shownText(view(register, R.id.igv_age)));
        // Style is checked before age. Tapping one style twice deselects it, which leaves a single
        // style picked.
        click(view(register, R.id.ll_next_btn));
        assertEquals(text(R.string.register_market_fragment_empty_style), toast());
        clickLabel(register, R.id.igv_style, "欧美");
        clickLabel(register, R.id.igv_style, "森女");
        clickLabel(register, R.id.igv_style, "欧美");
        click(view(register, R.id.ll_next_btn));
        assertEquals(text(R.string.register_market_fragment_empty_age), toast());
        clickLabel(register, R.id.igv_age, "18-25岁");
        click(view(register, R.id.ll_next_btn));

        assertTrue(top(register) instanceof RegisterAuthFragment);
        JSONObject draft = JSON.parseObject(SharedPreferUtil.getStrData(register, "CACHE_KEY_REGISTER_INFO"));
        // The draft now adds favoriteStyle 3 for the one style left and customerAgerange 2 for the
        // age picked, and keeps the market id from the earlier step.
        assertEquals("3", draft.getString("favoriteStyle"));
        assertEquals("2", draft.getString("customerAgerange"));
        assertEquals("202", draft.getString("industryBeltMarket"));
    }

    @Test
    public void anInvitationCodeCertifiesTheShopAtOnce() {
        RegisterActivity register = toAuthStep();
        click(view(register, R.id.tv_get_verification_code));
        // Asking how to get a code opens a dialog whose tv_message holds the explanation.
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(text(R.string.register_auth_fragment_verification_dialog), info.getText().toString());
        // An empty code and the literal text null get the app's own messages, while ABC123 gets
        // the server's reply.
        String[][] cases = {
                {"", text(R.string.register_auth_fragment_empty_invitation_code)},
                {"null", text(R.string.register_auth_fragment_error_invitation_code)},
                {"ABC123", "邀请码无效"},
        };
        for (String[] c : cases) {
            typeIn(register, R.id.et_code, c[0]);
            click(view(register, R.id.tv_submit));
            assertEquals(c[1], toast());
        }
        typeIn(register, R.id.et_code, "FR8888");
        click(view(register, R.id.tv_submit));

        // A valid code copies the whole draft onto the server member and sets authPath /index. The
        // app then opens the tab screen with CLEAR_TOP and records the auth type as success.
        JSONObject member = member(EMPTY_PHONE);
        assertEquals("/index", member.getString("authPath"));
        assertEquals("张三", member.getString("fullName"));
        assertEquals("三三服饰", member.getString("shopName"));
        assertEquals("202", member.getString("industryBeltMarket"));
        assertEquals("3", member.getString("favoriteStyle"));
        assertEquals("2", member.getString("customerAgerange"));
        Activity next = AppHost.follow();
        assertEquals(MyTabActivity.class, next.getClass());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(FenririxApp.AUTH_TYPE_SUCCESS, FenririxApp.getInstance().getAuthType());
    }

    @Test
    public void shopPhotosAreUploadedThenSubmittedForReview() throws IOException {
        RegisterActivity register = toAuthStep();
        click(view(register, R.id.tv_resource_auth));
        // Choosing resource certification shows the photo slots. Submit checks the shop sign
        // first, then at least one extra document.
        assertEquals(View.VISIBLE, view(register, R.id.ll_resource_auth).getVisibility());
        click(view(register, R.id.tv_submit));
        assertEquals(text(R.string.register_auth_fragment_shop_sign_empty), toast());

        click(view(register, R.id.ll_shop_sign));
        pickPicture(register, R.id.tv_album);
        assertEquals(View.VISIBLE, view(register, R.id.sdv_shop_sign).getVisibility());
        assertEquals(View.GONE, view(register, R.id.iv_place_holder_shop_sign).getVisibility());
        click(view(register, R.id.tv_submit));
        assertEquals(text(R.string.register_auth_fragment_extra_resource_empty), toast());
        click(view(register, R.id.ll_business_license));
        pickPicture(register, R.id.tv_camera);
        assertEquals(View.VISIBLE, view(register, R.id.sdv_business_license).getVisibility());
        click(view(register, R.id.tv_leasing_contract));
        GridView contracts = (GridView) view(register, R.id.igv_leasing_contract);
        click(contracts.getChildAt(0).findViewById(R.id.ll_item));
        pickPicture(register, R.id.tv_album);
        // One contract picture plus the add slot makes two grid items.
        assertEquals(2, contracts.getAdapter().getCount());

        click(view(register, R.id.tv_submit));
        // Submitting moves to the waiting step, clears the draft, and sets authPath
        // /memberinfo/OKPage on the server.
        assertTrue(top(register) instanceof RegisterAuthWaitFragment);
        assertEquals("", SharedPreferUtil.getStrData(register, "CACHE_KEY_REGISTER_INFO"));
        JSONObject member = member(EMPTY_PHONE);
        assertEquals("/memberinfo/OKPage", member.getString("authPath"));
        assertEquals("张三", member.getString("fullName"));
        String[] urls = {member.getString("shopLogoURL"), member.getString("businessLicenceImageURL"),
                member.getString("contractImageURLs")};
        // Each stored URL is fetched back and must start with the PNG signature bytes. Three
        // distinct URLs show that each picture was stored on its own.
        for (String url : urls) {
            assertTrue(url, url.startsWith("http://m.shop.example/upload/"));
            InputStream served = new URL(url).openStream();
            assertEquals(0x89, served.read());
            assertEquals('P', served.read());
            served.close();
        }
        assertEquals(3, new HashSet<String>(Arrays.asList(urls)).size());

        click(view(register, R.id.ll_index));
        // The home button on the waiting step finishes the register screen.
        assertTrue(register.isFinishing());
    }

    @Test
    public void aCameraPictureStillReachesItsSlotWhenTheSystemEndedTheAppMeanwhile() throws IOException {
        RegisterActivity register = toAuthStep();
        click(view(register, R.id.tv_resource_auth));
        click(view(register, R.id.ll_shop_sign));
        click(shadowOf(AppHost.application()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera));
        ShadowActivity.IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        // The camera request names its output file, so the test writes the picture there itself,
        // as a camera app would.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePicture(photo);
        // the system ends the app behind the camera, then brings the screen back from its saved state
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(register, saved);
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, register.getIntent()).setup(saved).get();
        AppHost.settle();
        // The result reaches the new instance built from the saved bundle. Its crop request must
        // still name the photo's uri, which it can only get from the saved state.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        AppHost.settle();
        ShadowActivity.IntentForResult crop = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(photo).toString(), crop.intent.getStringExtra("path"));
        shadowOf(again).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));
        AppHost.settle();
        // The shop sign preview is looked up in the auth step found among all fragments.
        assertEquals(View.VISIBLE, authStep(again).getView().findViewById(R.id.sdv_shop_sign).getVisibility());
    }

    @Test
    public void contractPhotosStopAtFiveAndADeleteBringsTheAddSlotBack() {
        RegisterActivity register = toAuthStep();
        click(view(register, R.id.tv_resource_auth));
        click(view(register, R.id.tv_leasing_contract));
        GridView contracts = (GridView) view(register, R.id.igv_leasing_contract);
        for (int i = 0; i < 5; i++) {
            // Each pass taps the grid's last child, which is the add slot while fewer than five
            // pictures exist.
            View add = contracts.getChildAt(contracts.getChildCount() - 1);
            assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add).getVisibility());
            click(add.findViewById(R.id.ll_item));
            cropResult(register, R.id.tv_album, new File(register.getCacheDir(), "contract" + i + ".png").getAbsolutePath());
        }
        // At five, the last cell is a picture with no add icon. Deleting one still leaves five
        // cells, because the add slot comes back at the end.
        assertEquals(5, contracts.getAdapter().getCount());
        assertEquals(View.GONE, contracts.getChildAt(4).findViewById(R.id.iv_add).getVisibility());
        click(contracts.getChildAt(0).findViewById(R.id.iv_del));
        assertEquals(5, contracts.getAdapter().getCount());
        assertEquals(View.VISIBLE, contracts.getChildAt(4).findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void theCertificationStateOpensTheWaitingOrTheErrorPage() {
        // 13800000001 is a member under review, and 13800000003 a refused one.
        RegisterActivity waiting = registerScreen("13800000001");
        assertTrue(top(waiting) instanceof RegisterAuthWaitFragment);
        click(view(waiting, R.id.ll_index));
        assertTrue(waiting.isFinishing());

        RegisterActivity refused = registerScreen("13800000003");
        assertTrue(top(refused) instanceof RegisterAuthErrorFragment);
        click(view(refused, R.id.ll_resubmit));
        assertTrue(top(refused) instanceof RegisterMarketFragment);
        // Resubmitting prefills the market step with the member's earlier answers.
        assertEquals("赵敏", ((EditText) view(refused, R.id.et_full_name)).getText().toString());
        assertEquals("敏敏女装", ((EditText) view(refused, R.id.et_shop_name)).getText().toString());
        assertEquals("九堡服装城\n", AppHost.shownText(view(refused, R.id.igv_favorite)));
        // Back from the reopened market step pops to the error step instead of closing the screen.
        refused.onBackPressed();
        AppHost.settle();
        assertTrue(top(refused) instanceof RegisterAuthErrorFragment);
        assertFalse(refused.isFinishing());
    }

    @Test
    public void aTurnedScreenKeepsItsOneStepAndBackLeaves() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        screen.recreate();
        AppHost.settle();
        RegisterActivity register = screen.get();
        // After a recreate the fragment manager must hold a single step, not a restored one plus a
        // freshly added one; back then finishes the activity.
        assertEquals(1, register.getSupportFragmentManager().getFragments().size());
        register.onBackPressed();
        assertTrue(register.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in as a member who is not certified yet, which opens the register screen at the member's step. */
    private RegisterActivity registerScreen(String phone) {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.ll_login_btn);
        return (RegisterActivity) AppHost.follow();
    }

    private RegisterActivity toStyleStep() {
        RegisterActivity register = registerScreen(EMPTY_PHONE);
        click(view(register, R.id.ll_next_btn));
        clickLabel(register, R.id.igv_city, "广州");
        clickLabel(register, R.id.igv_market, "沙河服装市场");
        typeIn(register, R.id.et_full_name, "张三");
        typeIn(register, R.id.et_shop_name, "三三服饰");
        click(view(register, R.id.ll_next_btn));
        return register;
    }

    private RegisterActivity toAuthStep() {
        RegisterActivity register = toStyleStep();
        clickLabel(register, R.id.igv_style, "森女");
        clickLabel(register, R.id.igv_age, "18-25岁");
        click(view(register, R.id.ll_next_btn));
        return register;
    }

    /** The shop authentication step among the steps the screen holds. */
    private static Fragment authStep(FragmentActivity activity) {
        // Searches every fragment the manager holds, not just the top one, and fails the test when
        // none is the auth step.
        for (Fragment step : activity.getSupportFragmentManager().getFragments()) {
            if (step instanceof RegisterAuthFragment) return step;
        }
        throw new AssertionError("no authentication step");
    }

    /** The step shown last: steps are added on top of each other in one container. */
    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.vp_content);
    }

    private static View view(FragmentActivity activity, int id) {
        // Lookups go through the top step's view, so only the current step's fields can be
        // reached.
        return top(activity).getView().findViewById(id);
    }

    private static void typeIn(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** Taps the grid item that shows this label. */
    private static void clickLabel(FragmentActivity activity, int gridId, String label) {
        GridView grid = (GridView) view(activity, gridId);
        // Only laid-out children are searched. A missing label fails with the grid's shown text in
        // the message.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(R.id.tv_label)).getText().toString())) {
                click(item.findViewById(R.id.ll_item));
                return;
            }
        }
        fail("no " + label + " in " + AppHost.shownText(grid));
    }

    /** With the photo menu open: takes a picture by camera or album, and confirms it on the crop screen. */
    private static void pickPicture(RegisterActivity register, int menuItem) throws IOException {
        PopupWindow menu = shadowOf(AppHost.application()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        click(menu.getContentView().findViewById(menuItem));
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // The camera branch writes to the EXTRA_OUTPUT file and answers with an empty intent. The
        // album branch writes a new cache file named with nanoTime and answers with its uri as
        // data, so repeated picks never share a file.
        if (menuItem == R.id.tv_camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePicture(new File(output.getPath()));
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
            File file = new File(register.getCacheDir(), "album" + System.nanoTime() + ".png");
            writePicture(file);
            picked.setData(Uri.fromFile(file));
        }
        shadowOf(register).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        AppHost.settle();

        ShadowActivity.IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(CutPicPreviewActivity.class.getName(), crop.intent.getComponent().getClassName());
        CutPicPreviewActivity preview = AppHost.open(CutPicPreviewActivity.class, crop.intent);
        ImageView image = (ImageView) preview.findViewById(R.id.img_preview);
        // The preview loads its image in the background. The loop waits up to 300 rounds of 10 ms,
        // about three seconds, settling each round, before it requires a drawable.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            sleep();
            AppHost.settle();
        }
        assertNotNull(image.getDrawable());
        click(preview, R.id.tv_preview_ok);
        assertTrue(preview.isFinishing());
        // The preview's own result code and intent are handed back to the register screen as the
        // crop answer.
        shadowOf(register).receiveResult(crop.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        AppHost.settle();
    }

    /** With the photo menu open: picks from the album, and the crop screen answers with this path. */
    private static void cropResult(RegisterActivity register, int menuItem, String path) {
        PopupWindow menu = shadowOf(AppHost.application()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(menuItem));
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        shadowOf(register).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        AppHost.settle();
        ShadowActivity.IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        // The crop screen is never opened here; its answer is built directly with the given path,
        // which need not exist.
        shadowOf(register).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path", path));
        AppHost.settle();
    }

    private static void writePicture(File file) throws IOException {
        file.getParentFile().mkdirs();
        // A 40 by 30 RGB picture with a left half in one color and a right half in another is
        // written as PNG.
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                picture.setRGB(x, y, x < 20 ? 0x3366CC : 0xCC6633);
            }
        }
        ImageIO.write(picture, "png", file);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt flag is set again rather than dropped.
            Thread.currentThread().interrupt();
        }
    }
}
