/*
 * Drives the app's launcher activity under Robolectric, using AppTest's helpers, and checks where
 * each start leads. On the first run the user goes from splash to guide to login. Once the guide's
 * version is stored, a launch goes straight to login. A logged-in user lands on the main screen.
 * The first test's steps must stay in order, because each later launch relies on the preference or
 * login state that the steps before it leave behind.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.synezo.timecollection.helper.AppHelper;
import com.synezo.timecollection.ui.activity.GuideActivity;
import com.synezo.timecollection.ui.activity.LoginActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.fragment.BuyTimeFragment;
import com.synezo.timecollection.ui.fragment.MenuLeftFragment;
import com.synezo.timecollection.ui.fragment.SellTimeFragment;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app as its users start it: splash, guide, login or main. */
public class StartupTest extends AppTest {

    @Test
    public void launcherLeadsThroughGuideToLoginAndALoggedInUserToMainWithTabsAndDrawer() throws Exception {
        // first run: after its 3 s the splash closes and shows the guide, whose last page leads to login
        Activity welcome = launch(2900);
        // launch is given 2900 ms, which is short of the splash's 3 s, so nothing may have started
        // yet; the 100 ms idled next crosses the 3000 ms mark.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        GuideActivity guide = follow(welcome, GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager_activity_guide);
        // The open button stays hidden until the last page shows. Jumping straight to index count
        // - 1 (2 for three pages) and idling lets the page change reach the guide before
        // visibility is checked again.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_guide_activity_open).getVisibility());
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_guide_activity_open).getVisibility());
        click(guide, R.id.btn_guide_activity_open);
        follow(guide, LoginActivity.class);
        // Leaving the guide must store the current version code under this key, which is what lets
        // the next launch skip the guide.
        assertEquals(AppHelper.getInstance().getAppVersionCode(), SharedPreferencesUtils.getInstance().getInt("app_vrsion_code"));

        // the guide's version stored: straight to login
        follow(launch(3000), LoginActivity.class);

        // logged in: the main screen with its buy and sell tabs and the left menu in the drawer
        loggedIn("13800000020", "secret1", "周九");
        // After loggedIn, the launcher must route to MainActivity rather than login; idling lets
        // the pager and its fragments settle before they are inspected.
        MainActivity main = follow(launch(3000), MainActivity.class);
        idle();
        ViewPager tabs = main.findViewById(R.id.vp_main);
        assertEquals(2, tabs.getAdapter().getCount());
        // instantiateItem is used only to read each page's fragment type: page 0 must be the buy
        // fragment and page 1 the sell fragment.
        assertTrue(tabs.getAdapter().instantiateItem(tabs, 0) instanceof BuyTimeFragment);
        assertTrue(tabs.getAdapter().instantiateItem(tabs, 1) instanceof SellTimeFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_left_menu) instanceof MenuLeftFragment);
        click(main, R.id.tv_main_menu);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNoScreen() throws Exception {
        // The launcher class is read from the launcher intent's component, so the test follows
        // whichever activity is declared as launcher; setup brings it to resumed.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(Class.forName(
                launcherIntent(app).getComponent().getClassName()).asSubclass(Activity.class), launcherIntent(app)).setup();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The total of 1000 + 3000 ms passes the splash's 3 s delay, so the test passes only if
        // leaving the splash early keeps its delayed start from running.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
