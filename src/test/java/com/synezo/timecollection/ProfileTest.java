/*
 * Robolectric tests for the worker profile screens opened from the main screen's drawer:
 * completeness and audit states, base data with photos and tags, job labels, life photos,
 * certificates, extended profile with work experience, and the compete page. Each test seeds the
 * backend for a fresh logged-in user, drives the screens through a stack of activity controllers,
 * and then reads the stored records back through backend queries. A lifecycle callback wraps the
 * application's main-thread handler so that waitReply can block until a screen has received a
 * reply with a given cmd. next and back move the stack the way Android would, so a screen's
 * lifecycle runs as a user would trigger it.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.ui.activity.*;
import com.synezo.timecollection.ui.widget.PentagonalView;
import com.synezo.timecollection.ui.widget.WheelIndicatorView;
import com.synezo.timecollection.ui.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Worker profile (J11-J16), reached from the drawer's "my info" and "my compete" rows. */
public class ProfileTest extends AppTest {

    /**
     * Controllers of the screens that are open, bottom first; top() is the last entry, next()
     * pushes and back() pops.
     */
    private final List<ActivityController<?>> stack = new ArrayList<>();
    /** Cmds of the replies that reached a screen. */
    private final List<Integer> replies = new CopyOnWriteArrayList<>();
    /**
     * Set only by fromDrawer, so tests can look at the drawer, for example the avatar, after
     * leaving it.
     */
    private MainActivity main;
    /**
     * Zero until newUser runs; fromDrawer uses zero to decide whether a user still has to be
     * logged in.
     */
    private int uid;

    /** Each screen's reply handler gets a counter in front, before its requests go out. */
    @Before
    public void countReplies() {
        // Registered before any screen is built, so every screen a test opens goes through these
        // callbacks.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Takes the handler the new screen has just installed and puts a wrapper in its place
            // that records the reply's cmd and then passes the same message on, so the screen
            // still handles it.
            @Override
            public void onActivityPostCreated(Activity a, Bundle b) {
                final Handler screen = SynezoApplication.getInstance().getMainThreadHandler();
                SynezoApplication.setMainThreadHandler(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        replies.add(msg.getData().getInt("cmd"));
                        screen.handleMessage(msg);
                    }
                });
            }

            // The handler current at resume time is wrapped again, so a screen that comes back
            // through back() also has its replies counted.
            @Override
            public void onActivityPostResumed(Activity a) {
                onActivityPostCreated(a, null);
            }

            // The interface needs bodies for these; the tests need nothing from them.
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /**
     * Integer.valueOf makes this the remove(Object) overload rather than remove(int index). Each
     * wait consumes one matching entry, so a second wait for the same cmd needs a second reply.
     */
    private void waitReply(int cmd) {
        waitUntil(() -> replies.remove(Integer.valueOf(cmd)));
    }

    /** Logs a new user in; "key", "value" pairs are stored as base data first. */
    private void newUser(String... base) {
        // The same account is used in every test; the returned id is kept for the seeding and
        // read-back queries.
        uid = loggedIn("13800000021", "secret1", "13800000021");
        // The uid pair goes in front of the caller's pairs. For example, six strings give an array
        // of eight: "uid", the id, then the six strings in order.
        if (base.length > 0) {
            String[] kv = new String[base.length + 2];
            kv[0] = "uid";
            kv[1] = "" + uid;
            System.arraycopy(base, 0, kv, 2, base.length);
            backend.query("user", "AddUserBaseInfo", kv);
        }
    }

    /**
     * Reads back the record a screen should have saved, so assertions check what reached the
     * backend and not just the UI.
     */
    private String stored(String method) {
        return backend.query("user", method, "uid", "" + uid);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Opens the screen the top one started; the top one pauses and stops, as on Android. */
    private <T extends Activity> T next(Class<T> screen) {
        // The caller is stopped only after the new screen is opened over it, keeping the
        // pause-then-stop order.
        ActivityController<?> caller = stack.get(stack.size() - 1);
        ActivityController<T> c = openOver(caller, screen);
        caller.stop();
        stack.add(c);
        return c.get();
    }

    /** The top screen has finished: the one below comes back. */
    private Activity back() {
        // Fails fast if the screen did not finish itself, so back() cannot hide a screen that
        // stayed open.
        assertTrue(top().isFinishing());
        // The finished screen is torn down first, then the one below goes through restart, start
        // and resume. This is how its resume refresh runs, for example an audit state turning to
        // "checking".
        stack.remove(stack.size() - 1).pause().stop().destroy();
        stack.get(stack.size() - 1).restart().start().resume();
        return top();
    }

    /** Opens the main screen (a new user unless one is logged in) and taps a drawer row. */
    private <T extends Activity> T fromDrawer(int row, Class<T> screen) {
        // Seeded tests call newUser themselves; the others get a bare user here.
        if (uid == 0) {
            newUser();
        }
        // setup() creates, starts and resumes the main screen; idle() then lets its startup work
        // run before the drawer row is tapped.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        stack.add(c);
        idle();
        click(main, row);
        return next(screen);
    }

    /**
     * The first call opens the my-info screen through the drawer. Later calls tap the row on
     * whatever screen is on top, which is my-info again after back().
     */
    private <T extends Activity> T myInfoRow(int row, Class<T> screen) {
        if (stack.isEmpty()) {
            fromDrawer(R.id.rl_left_menu_my_info, LeftMenuMyInfoActivity.class);
        }
        click(top(), row);
        return next(screen);
    }

    /** A picture file as the album hands it back. */
    private static Intent album() throws Exception {
        // An 8x8 PNG written to a temp file; the screen reads it through a file Uri, as it would a
        // picked album image.
        File f = File.createTempFile("pick", ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return new Intent().setData(Uri.fromFile(f));
    }

    /** A picture as the camera hands it back. */
    private static Intent camera() {
        // The camera result carries the bitmap in the "data" extra and has no data Uri; pick()
        // tells the two apart by that.
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    private static View popupView(int id) {
        // Asserts that the latest popup is still showing, so a closed popup fails here instead of
        // giving a stale view.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps camera or album in the photo popup the screen opened, then hands the host's result back. */
    private static void pick(Activity a, Intent result) {
        // A result without a data Uri comes from camera(), so bt_popup_two is tapped; an album
        // result taps bt_popup_three. The tap must start an activity for result, or
        // getNextStartedActivityForResult has nothing to answer.
        popupView(result.getData() == null ? R.id.bt_popup_two : R.id.bt_popup_three).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        idle();
    }

    /** Confirms the list popup on its first entry. */
    private static void confirmFirst() {
        // The confirm button takes whichever entry the wheel is on, which is the first one when
        // the wheel has not been rolled.
        popupView(R.id.rl_popup_other_confirm).performClick();
        idle();
    }

    /** The completeness the wheel was given (it only draws it). */
    private static int wheelPercent(Activity info) {
        // Reads the private field by reflection; if the field is renamed, the AssertionError makes
        // the failure point here.
        try {
            Field f = WheelIndicatorView.class.getDeclaredField("mFilledPercent");
            f.setAccessible(true);
            return f.getInt(info.findViewById(R.id.wiv_leftmenu_mydata));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myInfoShowsCompletenessAndAuditStates() {
        // Base data and an approved education review are seeded; language and driving stay empty.
        newUser("real_name", "张三", "sex", "1", "IDCard", "110101199001011234");
        backend.review(uid, "edu", true);
        LeftMenuMyInfoActivity info = fromDrawer(R.id.rl_left_menu_my_info, LeftMenuMyInfoActivity.class);
        // The completeness arrives with a reply, so the test waits for a non-zero value before
        // asserting the exact 16.
        waitUntil(() -> wheelPercent(info) > 0);
        assertEquals(16, wheelPercent(info));
        assertEquals(info.getString(R.string.info_hint_base), text(info, R.id.tv_activity_leftmenu_mydata_base_introductions));
        assertEquals(info.getString(R.string.info_check_success), text(info, R.id.tv_activity_leftmenu_mydata_education_introductions));
        assertEquals(info.getString(R.string.info_hint_language), text(info, R.id.tv_activity_leftmenu_mydata_langages_introductions));
        assertEquals(info.getString(R.string.info_hint_drive), text(info, R.id.tv_activity_leftmenu_mydata_driving_introductions));
    }

    @Test
    public void baseDataIsSavedWithPhotosAndTheAvatarReachesTheDrawer() throws Exception {
        MyBaseDataActivity base = myInfoRow(R.id.rl_activity_leftmenu_mydata_base, MyBaseDataActivity.class);
        GridView tags = base.findViewById(R.id.gv_my_base_data_tag);
        // Eight tag cells mean the tag list has arrived and been laid out.
        waitUntil(() -> tags.getChildCount() == 8);
        type(base, R.id.et_activity_my_base_data_name, "张三丰");
        type(base, R.id.idcet_my_base_data_id_card, "11010119900101123x");
        click(base, R.id.ll_activity_my_base_data_select_sex);
        confirmFirst();
        // The first entry of the sex list is shown as "男" after confirmFirst.
        assertEquals("男", text(base, R.id.tv_activity_my_base_data_sex));
        click(base, R.id.iv_my_base_data_id_card_front);
        pick(base, album());
        click(base, R.id.iv_my_base_data_id_card_opposite);
        // The three photo slots are filled from album, camera and album, covering both pick()
        // paths.
        pick(base, camera());
        click(base, R.id.iv_my_base_data_icon);
        pick(base, album());
        tags.getChildAt(1).findViewById(R.id.cb_gv_item_tag).performClick();
        tags.getChildAt(3).findViewById(R.id.cb_gv_item_tag).performClick();
        // Position 0 is drawn into the recycled view of position 1, which was just ticked;
        // position 0 was not ticked, so the box must come back unticked and not carry over
        // position 1's state.
        CheckBox recycled = tags.getAdapter().getView(0, tags.getChildAt(1), tags).findViewById(R.id.cb_gv_item_tag);
        assertFalse(recycled.isChecked());

        click(base, R.id.btn_my_base_data_submit_data);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog appears after submit; the negative button is tapped, and the read-back below
        // shows the data was still saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_neg).performClick();
        String stored = stored("GetBaseUserInfo");
        // The lowercase x typed into the ID field must be stored in upper case.
        assertTrue(stored, stored.contains("\"real_name\":\"张三丰\"") && stored.contains("11010119900101123X")
                && stored.contains("\"job_label\":10") && stored.contains("\"sex\":1"));
        ImageView head = main.findViewById(R.id.iv_left_menu_head);
        // The new avatar must also show up in the drawer of the main screen under the stack.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);

        // Returning to my-info turns the base row to "checking" and raises the completeness from
        // 16 to 33.
        LeftMenuMyInfoActivity info = (LeftMenuMyInfoActivity) back();
        waitUntil(() -> text(info, R.id.tv_activity_leftmenu_mydata_base_introductions)
                .equals(info.getString(R.string.info_check_checking)));
        assertEquals(33, wheelPercent(info));
    }

    @Test
    public void labelsMoveBetweenTheGridsAndTheirSumIsSaved() {
        // The stored label sum is 3; the grids must split the labels into two of mine and six
        // others.
        newUser("real_name", "张三", "sex", "2", "IDCard", "110101199001011234", "job_label", "3");
        BasicsDataLabel labels = myInfoRow(R.id.rl_activity_leftmenu_mydata_occupation, BasicsDataLabel.class);
        // Tapping save before the profile has arrived must queue no message 2006 on the service
        // handler.
        labels.findViewById(R.id.tv_label_save).performClick(); // before the profile has come: nothing is sent
        assertFalse(SynezoApplication.getMainServiceHandler().hasMessages(2006));
        GridView mine = labels.findViewById(R.id.userGridView);
        GridView others = labels.findViewById(R.id.otherGridView);
        waitUntil(() -> mine.getChildCount() == 2 && others.getChildCount() == 6);

        others.performItemClick(others.getChildAt(0), 0, 0); // 沟通能力强 (4) joins mine
        // One second of looper time lets the delayed work after each move finish before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mine.performItemClick(mine.getChildAt(0), 0, 0);     // 吃苦耐劳 (1) leaves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One label joined and one left, so the counts stay 2 and 6.
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals(6, others.getAdapter().getCount());

        click(labels, R.id.tv_label_save);
        waitUntil(() -> "修改资料成功".equals(toast()) && labels.isFinishing());
        String stored = stored("GetBaseUserInfo");
        // The sum is 3 + 4 - 1 = 6, and the name from the seeded record is still there, so saving
        // labels keeps the other base fields.
        assertTrue(stored, stored.contains("\"job_label\":6") && stored.contains("\"real_name\":\"张三\""));
    }

    @Test
    public void lifePhotosAreUploadedShownAgainAndReplaced() throws Exception {
        BasicsDataLifePhoto life = myInfoRow(R.id.rl_activity_leftmenu_life, BasicsDataLifePhoto.class);
        RecyclerView list = life.findViewById(R.id.rlv_life_add);
        // Waits for the reply with cmd 2022 before tapping, so the list has been filled.
        waitReply(2022);
        // The add cell stays at position 0, so both picks go through it, once by camera and once
        // by album.
        for (Intent result : new Intent[]{camera(), album()}) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_photo_add).performClick();
            pick(life, result);
        }
        // Tapping the shown photo at position 1 and picking again replaces that photo instead of
        // adding a third.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_add_photo_show).performClick();
        pick(life, album());
        click(life, R.id.tv_title_right);
        waitUntil(() -> "上传成功".equals(toast()));
        String first = stored("GetLifePic");
        // Two stored photos with ids 1 and 2 and no id 3 show that the replacement did not add an
        // entry.
        assertTrue(first, first.matches(".*\"id\":1,.*\"id\":2,.*") && !first.contains("\"id\":3"));

        back();
        BasicsDataLifePhoto again = myInfoRow(R.id.rl_activity_leftmenu_life, BasicsDataLifePhoto.class);
        RecyclerView shown = again.findViewById(R.id.rlv_life_add);
        // Three items: the two stored photos plus the add cell at position 0.
        waitUntil(() -> shown.getAdapter().getItemCount() == 3);
        idle();
        // The first pager page is kept so the test can check that replacing a photo removes that
        // page.
        View oldPage = ((ViewPager) again.findViewById(R.id.vp_life_photo_new)).getChildAt(0);
        shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_add_photo_show).performClick();
        pick(again, album());
        assertTrue(oldPage.getParent() == null);
        click(again, R.id.tv_title_right);
        waitUntil(again::isFinishing);
        String stored = stored("GetLifePic");
        // The record must differ from the first upload and still hold only ids 1 and 2.
        assertTrue(stored, !stored.equals(first) && stored.matches(".*\"id\":1,.*\"id\":2,.*") && !stored.contains("\"id\":3"));
    }

    @Test
    public void certificatesWithTheirChecksAreUploadedAndShownAfterReopening() throws Exception {
        // Columns per row: drawer row, screen class, cmd to wait for, type selector, type text,
        // image view, toast when no type, toast when no photo, read-back method, expected stored
        // fragment.
        Object[][] screens = {
                {R.id.rl_activity_leftmenu_edu, BasicsDataEducationalPhoto.class, 2021, R.id.ll_edu_select, R.id.tv_edu_select,
                        R.id.iv_edu_img, "请选择学历类型", "请选择学历证书照片", "GetEducation", "\"education\":2"},
                {R.id.rl_activity_leftmenu_driv, BasicsDataDrivingPhoto.class, 2020, R.id.ll_driv_select, R.id.tv_driv_select,
                        R.id.iv_driv_img, "请选择驾照类型", "请选择驾照证书", "GetDriver", "\"driver\":2"},
                {R.id.rl_activity_leftmenu_lang, BasicsDataLangagesPhoto.class, 2019, R.id.ll_lan_select, R.id.tv_lan_select,
                        R.id.iv_lan_img, "请选择语言类型", "请选择语言证书", "GetLanguage", "\"language\":2"},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = myInfoRow((Integer) s[0], (Class<Activity>) s[1]);
            waitReply((Integer) s[2]);
            // Saving with nothing chosen gives the type toast; after a type is chosen, the photo
            // toast.
            click(a, R.id.tv_title_right);
            assertEquals(s[6], toast());
            click(a, (Integer) s[3]);
            confirmFirst();
            click(a, R.id.tv_title_right);
            assertEquals(s[7], toast());
            click(a, (Integer) s[5]);
            pick(a, album());
            // Changing the type clears the photo, so saving again must give the photo toast.
            click(a, (Integer) s[3]); // another type: the photo picked for the first one is not sent
            // Rolled one row past the first entry, so the expected fragment holds 2.
            roll(R.id.wheelview_other, 1);
            popupView(R.id.rl_popup_other_confirm).performClick();
            // Reset so that the assertion below reads a toast shown by this save and not the
            // earlier one with the same text.
            ShadowToast.reset();
            click(a, R.id.tv_title_right);
            assertEquals(s[7], toast());
            click(a, (Integer) s[5]);
            pick(a, album());
            click(a, R.id.tv_title_right);
            waitUntil(() -> "上传成功".equals(toast()) && a.isFinishing());
            assertTrue(stored((String) s[8]).contains((String) s[9]));
            back();
            @SuppressWarnings("unchecked")
            Activity again = myInfoRow((Integer) s[0], (Class<Activity>) s[1]);
            // After reopening, both the stored picture and the type text must come back from the
            // backend.
            waitUntil(() -> ((ImageView) again.findViewById((Integer) s[5])).getDrawable() instanceof BitmapDrawable
                    && !text(again, (Integer) s[4]).isEmpty());
            // The title's back button finishes the screen, which back() needs before it pops.
            click(again, R.id.rl_title_back);
            back();
        }
        // After the three rows the my-info screen is on top; the last row handled, language, must
        // show "checking".
        Activity info = top();
        waitUntil(() -> text(info, R.id.tv_activity_leftmenu_mydata_langages_introductions)
                .equals(info.getString(R.string.info_check_checking)));
    }

    @Test
    public void extendedProfileWithWorkExperienceIsSaved() {
        ActivePromoteWorthActivity worth = myInfoRow(R.id.rl_activity_leftmenu_promote, ActivePromoteWorthActivity.class);
        // Waits for the reply with cmd 2012 so the choice lists are filled before tapping.
        waitReply(2012);
        click(worth, R.id.ll_worth_educations);
        confirmFirst();
        click(worth, R.id.ll_worth_marriage);
        confirmFirst();
        // The first education entry is shown as "博士" and stored as 1, as the read-back below
        // checks.
        assertEquals("博士", text(worth, R.id.tv_worth_educations));
        type(worth, R.id.et_activity_active_worth_height, "175");
        type(worth, R.id.et_activity_active_worth_weight, "65");
        type(worth, R.id.et_activity_active_worth_hobby, "读书");
        click(worth, R.id.tv_worth_add_work);
        ListView rows = worth.findViewById(R.id.lv_worth_work_message);
        // A fresh row view from the adapter; the text typed into it must still reach the saved
        // record.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.tv_lv_item_worth_work_year_select).performClick();
        popupView(R.id.rl_popup_year_month_confirm).performClick();
        type(row, R.id.et_lv_item_worth_work_name_input, "示例公司");
        type(row, R.id.et_lv_item_worth_work_job_title_input, "店员");

        click(worth, R.id.tv_worth_save);
        waitUntil(() -> "提交成功".equals(toast()));
        String stored = stored("GetExpandUserInfo");
        assertTrue(stored, stored.contains("\"education\":1") && stored.contains("\"marry\":1")
                && stored.contains("\"height\":175") && stored.contains("\"weight\":65")
                && stored.contains("\"avocation\":\"读书\"") && stored.contains("\"company\":\"示例公司\"")
                && stored.contains("\"start_time\":\"" + Calendar.getInstance().get(Calendar.YEAR) + " - 01\""));
    }

    @Test
    public void competeShowsGaugePentagonAndGrid() {
        newUser();
        backend.review(uid, "base", true);
        LeftMenuMyCompeteActivity compete = fromDrawer(R.id.rl_left_menu_my_compete, LeftMenuMyCompeteActivity.class);
        GridView grid = compete.findViewById(R.id.gv_activity_compete);
        // Nine grid items mean the compete data has arrived.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9);
        assertEquals("70", text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_gv_item_my_compete_rate)));
        ViewPager pager = compete.findViewById(R.id.vp_activity_compete);
        // Three seconds of looper time let the pages settle before their children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("70", text(((ViewGroup) pager.getChildAt(0)).getChildAt(2)));
        PentagonalView pentagon = (PentagonalView) ((ViewGroup) pager.getChildAt(1)).getChildAt(1);
        // The pentagon gets five values, and the fourth is 25.
        assertEquals(5, pentagon.data.size());
        assertEquals(Integer.valueOf(25), pentagon.data.get(3));
    }

    @Test
    public void nameAndIdChecksAsCoded() {
        newUser("real_name", "李四", "sex", "2", "IDCard", "110101199001011234", "job_label", "1");
        MyBaseDataActivity base = myInfoRow(R.id.rl_activity_leftmenu_mydata_base, MyBaseDataActivity.class);
        View submit = base.findViewById(R.id.btn_my_base_data_submit_data);
        // Submit is enabled once the seeded profile has filled the fields.
        waitUntil(submit::isEnabled);
        assertEquals("女", text(base, R.id.tv_activity_my_base_data_sex));
        // "Tom" is not Chinese, one character is too short, and seven characters are over the 2-6
        // limit.
        String[][] names = {{"Tom", "请输入合法的中文姓名"}, {"李", "姓名长度2-6字"}, {"欧阳司马东方娜", "姓名长度2-6字"}};
        for (String[] n : names) {
            type(base, R.id.et_activity_my_base_data_name, n[0]);
            ShadowToast.reset();
            click(base, R.id.btn_my_base_data_submit_data);
            assertEquals(n[1], toast());
        }
        // An empty ID disables submit, and so does an empty name with a valid ID.
        type(base, R.id.idcet_my_base_data_id_card, "");
        assertFalse(submit.isEnabled());
        type(base, R.id.idcet_my_base_data_id_card, "110101199001011234");
        type(base, R.id.et_activity_my_base_data_name, "");
        assertFalse(submit.isEnabled());
        GridView tags = base.findViewById(R.id.gv_my_base_data_tag);
        tags.getChildAt(0).findViewById(R.id.cb_gv_item_tag).performClick(); // the stored tag is unticked
        assertFalse(((CheckBox) tags.getAdapter().getView(0, null, tags).findViewById(R.id.cb_gv_item_tag)).isChecked());
        // Nothing passed submit, so the stored name is still the seeded one.
        assertTrue(stored("GetBaseUserInfo").contains("\"real_name\":\"李四\""));
    }

    @Test
    public void atMostFiveLifePhotos() throws Exception {
        BasicsDataLifePhoto life = myInfoRow(R.id.rl_activity_leftmenu_life, BasicsDataLifePhoto.class);
        RecyclerView list = life.findViewById(R.id.rlv_life_add);
        waitReply(2022);
        // Five picks fill the list; the sixth tap adds nothing and shows the limit toast, so no
        // result is handed back.
        for (int i = 0; i < 6; i++) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_photo_add).performClick();
            if (i < 5) {
                pick(life, album());
            }
        }
        assertEquals("最多显示5张图片", toast());
        // Six items: five photos plus the add cell.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void workExperienceChecksAsCoded() {
        ActivePromoteWorthActivity worth = myInfoRow(R.id.rl_activity_leftmenu_promote, ActivePromoteWorthActivity.class);
        waitReply(2012);
        click(worth, R.id.tv_worth_add_work);
        // The second add is refused while the first row is empty, so the count stays 1.
        click(worth, R.id.tv_worth_add_work);
        assertEquals("请填写正确的职场经历", toast());
        ListView rows = worth.findViewById(R.id.lv_worth_work_message);
        assertEquals(1, rows.getAdapter().getCount());
        ShadowToast.reset();
        // Saving with the empty row is refused with the same toast.
        click(worth, R.id.tv_worth_save);
        assertEquals("请填写正确的职场经历", toast());

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_lv_item_worth_work_year_select).performClick();
        idle();
        // Rolling the end year back one row makes it earlier than the start year; rolling forward
        // again makes the years equal.
        roll(R.id.wheelview_end_year, -1);
        popupView(R.id.rl_popup_year_month_confirm).performClick();
        assertEquals("工作起始年份不能大于结束年份", toast());
        roll(R.id.wheelview_end_year, 1);
        // Both month wheels start at 01. The start is rolled to 03 and the end, at first, stays at
        // 01, giving the month toast; the end is then rolled to 04 (1 + 3).
        roll(R.id.wheelview_start_month, 2);
        popupView(R.id.rl_popup_year_month_confirm).performClick();
        assertEquals("工作起始月份不能大于结束月份", toast());
        roll(R.id.wheelview_end_month, 3);
        popupView(R.id.rl_popup_year_month_confirm).performClick();
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);
        // With equal years and months 03 to 04, the row shows both ends in this format.
        assertEquals(year + " - 03  至  " + year + " - 04",
                text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_lv_item_worth_work_year_select)));
    }

    /** Rolls a wheel of the year/month popup by some rows and lets go, as a finger would. */
    private static void roll(int wheelId, int rows) {
        WheelView wheel = (WheelView) popupView(wheelId);
        ViewGroup items = (ViewGroup) wheel.getChildAt(0);
        // Offset per row is the column's height divided by its item count, with rows multiplied in
        // first. For example, a 400-pixel column of 10 items with rows 2 gives 800 / 10 = 80
        // pixels.
        wheel.scrollTo(0, wheel.getScrollY() + rows * items.getHeight() / items.getChildCount());
        long t = SystemClock.uptimeMillis();
        // The lifted finger makes the wheel settle on a row; 200 ms of looper time lets the settle
        // finish before the popup is confirmed.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void aStoredProfileWithoutSexWaitsForOne() {
        // The seeded record has no sex, so submit must stay disabled until one is chosen.
        newUser("real_name", "李四", "IDCard", "110101199001011234", "job_label", "1");
        MyBaseDataActivity base = myInfoRow(R.id.rl_activity_leftmenu_mydata_base, MyBaseDataActivity.class);
        View submit = base.findViewById(R.id.btn_my_base_data_submit_data);
        // Waiting for the stored name shows the profile has been applied before the disabled state
        // is checked.
        waitUntil(() -> "李四".equals(text(base, R.id.et_activity_my_base_data_name)));
        assertFalse(submit.isEnabled());
        click(base, R.id.ll_activity_my_base_data_select_sex);
        confirmFirst();
        assertTrue(submit.isEnabled());
    }

    @Test
    public void atMostTenWorkExperiences() {
        newUser();
        StringBuilder ten = new StringBuilder();
        // Builds a JSON array of ten equal entries: "[" before the first, "," before each later
        // one, and "]" added when it is stored.
        for (int i = 0; i < 10; i++) {
            ten.append(i == 0 ? "[" : ",").append("{\"company\":\"c\",\"position\":\"p\",\"start_time\":\"2020 - 01\",\"end_time\":\"2020 - 02\"}");
        }
        backend.query("user", "AddUserInfoExpand", "uid", "" + uid, "experience", ten + "]");
        ActivePromoteWorthActivity worth = myInfoRow(R.id.rl_activity_leftmenu_promote, ActivePromoteWorthActivity.class);
        waitReply(2012);
        ListView rows = worth.findViewById(R.id.lv_worth_work_message);
        // All ten stored rows are listed, and one more add leaves the count at ten.
        assertEquals(10, rows.getAdapter().getCount());
        click(worth, R.id.tv_worth_add_work);
        assertEquals(10, rows.getAdapter().getCount());
    }
}
