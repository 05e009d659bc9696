package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.synezo.timecollection.helper.AppHelper;
import com.synezo.timecollection.ui.activity.GuideActivity;
import com.synezo.timecollection.ui.activity.LoginActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.NearbyOrderActivity;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.ui.fragment.BuyTimeFragment;
import com.synezo.timecollection.ui.fragment.MenuLeftFragment;
import com.synezo.timecollection.ui.fragment.SellTimeFragment;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The app as its users start it: splash, guide, login or main; and an order's details from the nearby list. */
public class StartupTest extends AppTest {

    @Test
    public void launcherLeadsThroughGuideToLoginAndALoggedInUserToMainWithTabsAndDrawer() throws Exception {
        // first run: after its 3 s the splash closes and shows the guide, whose last page leads to login
        Activity welcome = launch(2900);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        GuideActivity guide = follow(welcome, GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager_activity_guide);
        assertEquals(View.GONE, guide.findViewById(R.id.btn_guide_activity_open).getVisibility());
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_guide_activity_open).getVisibility());
        click(guide, R.id.btn_guide_activity_open);
        follow(guide, LoginActivity.class);
        assertEquals(AppHelper.getInstance().getAppVrsionCode(), SharedPreferencesUtils.getInstance().getInt("app_vrsion_code"));

        // the guide's version stored: straight to login
        follow(launch(3000), LoginActivity.class);

        // logged in: the main screen with its buy and sell tabs and the left menu in the drawer
        loggedIn("13800000020", "secret1", "周九");
        MainActivity main = follow(launch(3000), MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager tabs = main.findViewById(R.id.vp_main);
        assertEquals(2, tabs.getAdapter().getCount());
        assertTrue(tabs.getAdapter().instantiateItem(tabs, 0) instanceof BuyTimeFragment);
        assertTrue(tabs.getAdapter().instantiateItem(tabs, 1) instanceof SellTimeFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_left_menu) instanceof MenuLeftFragment);
        click(main, R.id.tv_main_menu);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void nearbyOrderOpensItsDetailsWithTitlePriceAndLocationOnTheBuyerTab() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        int boss = backend.addUser("13800000021", "secret1", "钱七");
        backend.addEmployOrder(boss, "河北省廊坊市广阳区", 116.7f, 39.5f, 2, 1, 25f, 200f,
                new String[]{day}, new String[]{"09:00-17:00"});
        loggedIn("13800000022", "secret1", "吴十");

        NearbyOrderActivity nearby = Robolectric.buildActivity(NearbyOrderActivity.class).setup().get();
        XListView list = nearby.findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        shadowOf(list).performItemClick(1);
        OrderdetailActivity order = follow(nearby, OrderdetailActivity.class);
        waitUntil(() -> order.getmPushOfferInfo() != null);

        assertEquals("钱七", text(order, R.id.tv_title_center));
        waitUntil(() -> !text(order, R.id.tv_fragment_buyer_info_price).isEmpty());
        assertEquals("搬家帮手", text(order, R.id.tv_fragment_buyer_info_job));
        assertEquals("25.0元/小时", text(order, R.id.tv_fragment_buyer_info_price));
        assertEquals("廊坊市广阳区", text(order, R.id.tv_fragment_buyer_info_location));
        assertEquals("【8.0小时x1天】", text(order, R.id.tv_fragment_buyer_info_time));
    }
}
