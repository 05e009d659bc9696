/*
 * Drives the app's main screen under Robolectric: each test logs a fresh user in through the login
 * screen, then works the left drawer, the tabs and the screens the menu rows open, checking them
 * against users and orders seeded through backend. The helpers chain together: newUserOnMain adds
 * the user and calls loginToMain, which goes through toLogin and toMain. toMain keeps the opened
 * screen in mainScreen, so the @After hook can pause it and tests can later destroy or replace it.
 * fromDrawer adds drawerRow and follow to reach one menu screen. A started screen is either built
 * with follow, or only its intent is read with next or waitForStart.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.event.EventUpDataIcon;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.activity.*;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;
import com.synezo.timecollection.utils.BusUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/** J7-J10: the main screen, its drawer and the menu screens, reached as the user reaches them. */
public class MainScreenTest extends AppTest {

    /**
     * Set by toMain and replaced by the avatar test; null until a test reaches the main screen.
     */
    private ActivityController<MainActivity> mainScreen;

    /** Pausing clears the screen BaseActivity hands replies to (a static), as leaving it would. */
    @After
    public void leaveMainScreen() throws Exception {
        // Stays null when a test fails or ends before any main screen was opened.
        if (mainScreen != null) {
            mainScreen.pause();
        }
    }

    /** Logs in through the login screen of the launcher and opens the main screen it starts. */
    private MainActivity loginToMain(String mobile) throws Exception {
        return toMain(toLogin(), mobile);
    }

    /**
     * Login replies arrive asynchronously, so this waits until the login screen has recorded a
     * started activity before open builds it from that intent.
     */
    private MainActivity toMain(LoginActivity login, String mobile) {
        // The password matches the one newUserOnMain gives addUser, so any user added that way can
        // log in here.
        logIn(login, mobile, "secret1");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        mainScreen = open(login, MainActivity.class);
        return mainScreen.get();
    }

    /**
     * Adds the user to backend before logging in; the mobile number must be new to backend in each
     * test.
     */
    private MainActivity newUserOnMain(String mobile, String name) throws Exception {
        backend.addUser(mobile, "secret1", name);
        return loginToMain(mobile);
    }

    /** A new user's main screen, a tap on a drawer row, and the screen it opens. */
    private <T extends Activity> T fromDrawer(String mobile, String name, int row, Class<T> screen) throws Exception {
        MainActivity main = newUserOnMain(mobile, name);
        drawerRow(main, row);
        return follow(main, screen);
    }

    /** Opens the drawer and taps one of its rows. */
    private static void drawerRow(MainActivity main, int row) {
        // The drawer must be open before the row tap, which the assertion below checks.
        click(main, R.id.tv_main_menu);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        click(main, row);
        // the drawer slides shut as it is drawn, frame by frame
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 30 rounds of 50 ms give the close animation up to 1.5 s of main-looper time; the loop
        // stops early as soon as the drawer reports closed.
        for (int i = 0; i < 30 && main.mDrawerLayout.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    /** Lets animations and layout passes run. */
    private static void settle() {
        // One second of main-looper time, enough for the queued animation and layout callbacks
        // these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent waitForStart(Activity a) {
        // peek leaves the intent in place while polling; get then takes it, so a later call waits
        // for the next start rather than seeing this one again.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screen a started next, checked by its simple name. */
    private static Intent next(Activity a, String screen) {
        // The intent is only read; the screen it names is not created.
        Intent next = waitForStart(a);
        // The short class name drops the package, so ".ui.activity.LeftSettingActivity" becomes
        // "LeftSettingActivity" after the replace.
        assertEquals(screen, next.getComponent().getShortClassName().replace(".ui.activity.", ""));
        return next;
    }

    /** boss posts an order for tomorrow 09:00-12:00, worker applies and boss pays 60 for him. */
    private void applyAndHire(int boss, int worker) {
        // The single 09:00-12:00 slot gives 3 hours, the figure the tab test expects as "3.0 小时".
        int oid = backend.addEmployOrder(boss, "北京市朝阳区", 116.4f, 39.9f, 1, 1, 20f, 60f,
                new String[]{tomorrow()}, new String[]{"09:00-12:00"});
        // The worker applies through the worker side of backend, and only then does hire pay for
        // him.
        backend.query("worker", "ApplyOrder", "uid", "" + worker, "boss_offer_id", "" + oid);
        hire(boss, oid, 1, 60f);
    }

    private static File png(File dir, String name, int width) throws Exception {
        File f = new File(dir, name);
        // A blank image, 20 pixels high; its width is the only thing the tests read back through
        // bitmapWidth, as a marker of which file a view shows.
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static int bitmapWidth(ImageView v) {
        // Returns -1 while the view holds no BitmapDrawable (nothing loaded yet), so waitUntil
        // loops keep polling instead of failing.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
    }

    @Test
    public void drawerShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        UserBaseInfo info = new UserBaseInfo();
        info.setUid(backend.addUser("13800000011", "secret1", "王五"));
        // The picture is a 30-pixel-wide file in the app's cache folder, so the drawer head can be
        // recognised by width.
        info.setPic(png(app.getCacheDir(), "head.png", 30).getPath());
        // Replies are caught so the test can wait for the call addUserBaseInfo makes to be
        // answered before logging in.
        List<Bundle> replies = catchReplies();
        UIDataHelper.getInstance().addUserBaseInfo(info);
        waitUntil(() -> !replies.isEmpty());
        MainActivity main = loginToMain("13800000011");
        assertEquals("王五", text(main, R.id.tv_left_menu_name));
        ImageView head = main.findViewById(R.id.iv_left_menu_head);
        // The head loads asynchronously; 30 is the width of the file set as the user's picture
        // above.
        waitUntil(() -> bitmapWidth(head) == 30);
        // MyBaseDataActivity posts the new avatar after saving it
        BusUtils.getBus().post(new EventUpDataIcon(png(app.getCacheDir(), "new.png", 40).getPath()));
        waitUntil(() -> bitmapWidth(head) == 40);

        // rows and screens are parallel: the row at index i must start the screen named at index
        // i.
        int[] rows = {R.id.rl_left_menu_sys_message, R.id.rl_left_menu_my_wallet, R.id.rl_left_menu_my_info,
                R.id.rl_left_menu_my_compete, R.id.rl_left_menu_my_order, R.id.rl_left_menu_my_collect,
                R.id.rl_left_menu_sys_setting, R.id.rl_left_menu_invitation, R.id.rl_left_menu_complaints};
        String[] screens = {"LeftSystemMsgActivity", "LeftMenuMyWalletActivity", "LeftMenuMyInfoActivity",
                "LeftMenuMyCompeteActivity", "LeftMenuMyOrderActivity", "HistoryDetailsActivity",
                "LeftSettingActivity", "MyQRCodeActivity", "LeftAboutUsActivity"};
        for (int i = 0; i < rows.length; i++) {
            // drawerRow reopens the drawer on each pass, because it leaves the drawer closed after
            // every tap.
            drawerRow(main, rows[i]);
            Intent next = next(main, screens[i]);
            // Only the collect row is checked for an extra; it carries a string whose value equals
            // its key.
            if (rows[i] == R.id.rl_left_menu_my_collect) {
                assertEquals("historyordernum", next.getStringExtra("historyordernum"));
            }
        }
    }

    @Test
    public void tabsShowTheCountsTheServerComputesFromTheUsersOrders() throws Exception {
        int me = backend.addUser("13800000012", "secret1", "赵六");
        int other = backend.addUser("13800000013", "secret1", "钱七");
        // Each user hires the other once, so the logged-in user has one order as employer and one
        // as worker.
        applyAndHire(me, other);
        applyAndHire(other, me);
        MainActivity main = loginToMain("13800000012");
        // The counts load after the screen opens, so the first tile is polled before the others
        // are read.
        waitUntil(() -> text(main, R.id.tv_buy_sell_one).equals("1 次"));
        assertEquals("3.0 小时", text(main, R.id.tv_buy_sell_two));
        assertEquals("60.00 元", text(main, R.id.tv_buy_sell_three));

        // Tab index 2 is read here as the sell side: the same count and hours as the buy side, but
        // 0.00 in money.
        View sell = FragmentFactory.createFragment(FragmentFactory.MAIN, 2).getView();
        waitUntil(() -> text(sell, R.id.tv_buy_sell_one).equals("1 次"));
        assertEquals("3.0 小时", text(sell, R.id.tv_buy_sell_two));
        assertEquals("0.00 元", text(sell, R.id.tv_buy_sell_three));
        // a zero tile takes no taps
        assertTrue(sell.findViewById(R.id.rl_main_data_two).isEnabled());
        assertFalse(sell.findViewById(R.id.rl_main_data_three).isEnabled());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutSignsTheUserOut() throws Exception {
        // The settings screen of a new user, opened from the drawer; its main screen is kept to
        // check later that it finishes on logout.
        LeftSettingActivity setting = fromDrawer("13800000015", "周九", R.id.rl_left_menu_sys_setting, LeftSettingActivity.class);
        MainActivity main = mainScreen.get();
        // Kept to show that cancelling leaves the logged-in uid unchanged, and that the later
        // login restores it.
        int me = backend.uidOf("13800000015");
        assertEquals("设置", text(setting, R.id.tv_title_center));
        click(setting, R.id.tv_activity_setting_time);
        next(setting, "SellMyTimeActivity");
        click(setting, R.id.tv_activity_setting_label);
        next(setting, "BasicsDataLabel");

        // cancel keeps the user
        click(setting, R.id.tv_activity_setting_exit);
        // The exit row asks for confirmation in a popup; the same popup object is used again for
        // the second tap below.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_popup_switch_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(me, SynezoApplication.getUid());

        click(setting, R.id.tv_activity_setting_exit);
        long start = System.nanoTime();
        // The button id is used as the app spells it.
        popup.getContentView().findViewById(R.id.tv_popup_switch_colse).performClick();
        // the screen does not freeze while push is stopped
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        // Lets the logout steps queued on the main looper run before the state is checked.
        settle();
        // A stored user id of -1 means no user is kept for the next launch.
        assertEquals(-1, SharedPreferencesUtils.getInstance().getInt("user_id_2"));
        assertEquals(-1, SynezoApplication.getUid());
        assertNull(SynezoApplication.getName());
        assertNull(JMessageClient.getMyInfo());
        assertNull(JPushInterface.getAlias());
        assertTrue(JPushInterface.isPushStopped(app));
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());

        // Android destroys the finished screen; the login screen it opened leads to a new main screen
        mainScreen.pause().stop().destroy();
        // Logging in again through the login screen that settings started replaces mainScreen with
        // the new main screen.
        MainActivity again = toMain(follow(setting, LoginActivity.class), "13800000015");
        assertEquals(me, SynezoApplication.getUid());
        // This user has no orders, so the first tile shows a count of 0.
        waitUntil(() -> text(again, R.id.tv_buy_sell_one).equals("0 次"));
        drawerRow(again, R.id.rl_left_menu_sys_setting);
        next(again, "LeftSettingActivity");
    }

    @Test
    public void aboutUsShowsTheVersionCallsServiceAndOpensItsPages() throws Exception {
        LeftAboutUsActivity about = fromDrawer("13800000016", "吴十", R.id.rl_left_menu_complaints, LeftAboutUsActivity.class);
        // The version text is read from the screen as it is laid out.
        assertEquals("v1.0", text(about, R.id.tv_about_verson));

        click(about, R.id.tv_about_custom);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The service number is shown in the popup before any call is made.
        assertEquals("0000-55501234", text(popup.getContentView(), R.id.tv_popup_switch_msg));
        popup.getContentView().findViewById(R.id.tv_popup_switch_colse).performClick();
        // Confirming the popup starts a call intent for the same number, and the popup closes.
        Intent call = waitForStart(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-55501234", call.getDataString());
        assertFalse(popup.isShowing());

        click(about, R.id.tv_about_protocol);
        Intent page = next(about, "WebViewActivity");
        assertEquals("集时协议", page.getStringExtra("webview_title"));
        assertEquals("http://www.app-site.example/ag/agreement.html", page.getStringExtra("webview_url"));
        click(about, R.id.tv_about_strategy);
        assertEquals("集时攻略", next(about, "WebViewActivity").getStringExtra("webview_title"));
        click(about, R.id.tv_about_feedback);
        // Feedback opens no screen; it only shows a toast.
        assertEquals("集时团队正在努力开发中,敬请期待", toast());
    }

    @Test
    public void systemMessageRowsDeleteBySwiping() throws Exception {
        LeftSystemMsgActivity msgs = fromDrawer("13800000017", "郑一", R.id.rl_left_menu_sys_message, LeftSystemMsgActivity.class);
        assertEquals("系统消息", text(msgs, R.id.tv_title_center));
        ListView list = msgs.findViewById(R.id.smlv_msg);
        // The ListView wraps the adapter, so the wrapper is unwrapped to reach the DefaultAdapter
        // holding the rows' data.
        DefaultAdapter<String> adapter = (DefaultAdapter<String>) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(0, adapter.getCount());
        // the screen fills no messages of its own: give it two
        adapter.getDatas().add("第一条");
        adapter.getDatas().add("第二条");
        adapter.notifyDataSetChanged();
        settle();

        // The first row holds the first message; its vertical middle is where the swipe runs.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe starts 10 pixels inside the list's right edge and moves left in two steps,
        // ending 90 dp to the left.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - UIUtils.dip2px(90), y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - UIUtils.dip2px(90), y, 0));
        settle();
        // The row's second child holds the swipe menu, and its first child is the delete item.
        View menu = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", ((TextView) menu).getText().toString());
        // The item's x is relative to its parent, so the parent's left is added; the item should
        // begin exactly 90 dp from the list's right edge, as far as the swipe moved.
        assertEquals(list.getWidth() - UIUtils.dip2px(90), (int) menu.getX() + ((View) menu.getParent()).getLeft());

        menu.performClick();
        settle();
        // Deleting the first row leaves one message, and the second moves up to position 0.
        assertEquals(1, adapter.getCount());
        assertEquals("第二条", text(list.getChildAt(0), R.id.tv_system_msg_content));
    }

    @Test
    public void matchLevelHighlightsTheChosenStep() throws Exception {
        LeftSettingActivity setting = fromDrawer("13800000018", "王二", R.id.rl_left_menu_sys_setting, LeftSettingActivity.class);
        click(setting, R.id.tv_activity_setting_matching);
        LeftSetMatchingActivity match = follow(setting, LeftSetMatchingActivity.class);
        settle();
        View slider = match.findViewById(R.id.rsv_large);
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // A tap on the slider's last pixel picks its highest step, so the third label turns blue
        // while the first stays black.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        assertEquals(UIUtils.getColor(R.color.blue), ((TextView) match.findViewById(R.id.tv_match_three)).getCurrentTextColor());
        assertEquals(UIUtils.getColor(R.color.black_text), ((TextView) match.findViewById(R.id.tv_match_one)).getCurrentTextColor());
    }

    @Test
    public void myQrCodeEncodesTheUid() throws Exception {
        MyQRCodeActivity qr = fromDrawer("13800000019", "李三", R.id.rl_left_menu_invitation, MyQRCodeActivity.class);
        // The code is read straight from the drawable that the screen set on its image view.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_my_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels fills one ARGB int per pixel, row by row, the layout RGBLuminanceSource
        // expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text must be the user's uid in decimal.
        assertEquals(String.valueOf(backend.uidOf("13800000019")), read);
    }

    @Test
    public void bigImageShowsADrawableAUrlOrAFileAndClosesWithoutOne() throws Exception {
        MainActivity main = newUserOnMain("13800000020", "张四");
        click(main, R.id.rl_buy_time_company_employer);
        // The company screen is built from the intent the main screen started, so it gets the same
        // extras.
        CompanyEmployerActivity company = Robolectric.buildActivity(CompanyEmployerActivity.class,
                next(main, "CompanyEmployerActivity")).setup().get();
        click(company, R.id.iv_company_license_eg);
        BigImageShow big = follow(company, BigImageShow.class);
        ImageView image = big.findViewById(R.id.tiv_big_img);
        // The license example opens the big image with a drawable resource, checked by the
        // resource id it was created from.
        assertEquals(R.drawable.img_company_yyzz_demo, shadowOf(image.getDrawable()).getCreatedFromResId());

        // a new name each run: the app caches pictures by URL in a folder that outlives the run
        String url = png(backend.getResDir(), "big" + System.currentTimeMillis() + ".png", 30).getName();
        BigImageShow fromUrl = Robolectric.buildActivity(BigImageShow.class,
                new Intent(app, BigImageShow.class).putExtra("img_to_bigimg_url", url)).setup().get();
        // The fetched picture arrives asynchronously, so its width is polled.
        waitUntil(() -> bitmapWidth((ImageView) fromUrl.findViewById(R.id.tiv_big_img)) == 30);

        File file = png(app.getCacheDir(), "local.png", 30);
        BigImageShow fromFile = Robolectric.buildActivity(BigImageShow.class,
                new Intent(app, BigImageShow.class).putExtra("img_to_bigimg_sd", file.getPath())).setup().get();
        // A local file is shown by the time setup returns, so no wait is needed here.
        assertEquals(30, bitmapWidth((ImageView) fromFile.findViewById(R.id.tiv_big_img)));

        // With neither extra, the screen shows a toast and finishes itself.
        BigImageShow none = Robolectric.buildActivity(BigImageShow.class, new Intent(app, BigImageShow.class)).setup().get();
        assertEquals("加载大图片失败", toast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void avatarRowOffersCameraAndGalleryAndAClosedMainScreenTakesNoNewAvatar() throws Exception {
        MainActivity main = newUserOnMain("13800000021", "孙五");
        click(main, R.id.tv_main_menu);
        // The person row shows a popup over the still-open drawer instead of starting a screen.
        click(main, R.id.rl_left_menu_person);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        // The third popup button starts a pick intent, and the popup closes.
        popup.getContentView().findViewById(R.id.bt_popup_three).performClick();
        assertEquals(Intent.ACTION_PICK, waitForStart(main).getAction());
        assertFalse(popup.isShowing());

        ImageView oldHead = main.findViewById(R.id.iv_left_menu_head);
        // The first main screen is destroyed and a new one built, so the icon event reaches a
        // screen that was never tapped.
        mainScreen.pause().stop().destroy();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView head = mainScreen.get().findViewById(R.id.iv_left_menu_head);
        BusUtils.getBus().post(new EventUpDataIcon(png(app.getCacheDir(), "new.png", 40).getPath()));
        // The new screen's head takes the posted 40-pixel-wide picture.
        waitUntil(() -> bitmapWidth(head) == 40);
        // The sleep and idle give any listener still held by the destroyed screen time to act; its
        // head must not show the new picture.
        Thread.sleep(300);
        idle();
        assertTrue(bitmapWidth(oldHead) != 40);
    }
}
