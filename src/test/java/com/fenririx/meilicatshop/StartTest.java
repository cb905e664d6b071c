/*
 * Checks a first start with no saved state: the splash screen, then the welcome screen, then the
 * main tab screen showing the home fragment, with both earlier screens finishing.
 */
package com.fenririx.meilicatshop;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.SplashActivity;
import com.fenririx.meilicatshop.views.activity.WelcomeActivity;
import com.fenririx.meilicatshop.views.fragment.IndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs without the ShopScreens base, so no server is started and the first_install preference that
 * logIn writes is left unset.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartGoesThroughWelcomeToTheHomeTab() {
        Activity splash = AppHost.open(SplashActivity.class, null);
        AppHost.pass(700);
        Activity welcome = AppHost.follow();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        AppHost.pass(1500);
        Activity tabs = AppHost.follow();
        assertEquals(MyTabActivity.class, tabs.getClass());
        AppHost.pass(600);
        assertTrue(splash.isFinishing());
        assertTrue(welcome.isFinishing());
        // The home fragment is expected first in the manager's list and visible once the tabs have
        // settled.
        Fragment home = ((MyTabActivity) tabs).getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof IndexFragment);
        assertTrue(home.isVisible());
    }
}
