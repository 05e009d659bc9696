/*
 * Robolectric tests drive the employer's side of the app through its screens against a test
 * backend: posting an order, the radar countdown, checking and paying candidates, following an
 * order through its tabs, rating workers, and the history and favourites screens. Setup helpers
 * come first. employer() logs in and stores the profile and work location in shared preferences,
 * and worker() adds a nearby free-time offer. postedOrder() and overnightOrder() add an order and
 * store its id as order_id, so the most recently added order is the one later screens act on. q()
 * prefixes the uid set by employer() to each query it sends, so employer() must run first in every
 * test.
 */
package com.synezo.timecollection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.amap.api.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.ResponseInfo;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.*;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.activity.*;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;
import com.synezo.timecollection.ui.widget.PopupWindowFullScreenImage;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

/** Jobs J23-J29: the employer posts an order, finds candidates, pays and follows his orders. */
public class EmployerTest extends AppTest {
    /**
     * Year and month of the month after today with the day fixed at 15; the anonymous calendar
     * subclass moves itself one month ahead in its initializer, so the day always lies in the
     * future and the calendar picker reaches it with a single next-month tap.
     */
    private static final String DAY = String.format("%1$tY-%1$tm-15", new GregorianCalendar() {{ add(MONTH, 1); }});
    /**
     * Set by employer(); q() sends it as the first uid argument of every employer query.
     */
    private int uid;

    /** A logged-in employer with a reviewed profile and the work location the app saved. */
    private void employer() {
        // The returned id is kept in uid, which q() and the order helpers need.
        uid = loggedIn("13700000001", "secret1", "赵六");
        // Marks the base profile as reviewed, which the form shows as certified and requires
        // before publishing (postingChecksAsCoded turns this off to see the refusal).
        backend.review(uid, "base", true);
        SharedPreferencesUtils p = SharedPreferencesUtils.getInstance();
        p.put("user_name", "赵六").commit();
        // Runs after the name is stored so the refreshed user info picks the name up.
        SynezoApplication.updateUserInfo();
        // The location, longitude and latitude are stored as strings, the way the form reads them
        // as the employer's work place.
        p.put("a_map_work_location", "浙江省杭州市西湖区文三路1号").commit();
        p.put("a_map_longitude", "120.15").commit();
        p.put("a_map_latitude", "30.27").commit();
    }

    /** A worker who published free time 08:00-18:00 on DAY near the employer. */
    private int worker(String mobile, String name) {
        int w = backend.addUser(mobile, "secret1", name);
        // The offer lies a hundredth of a degree from the employer's stored location, priced at 10
        // an hour, with one free slot 08:00-18:00 on DAY, so orders for 09:00-12:00 on DAY can
        // match it.
        backend.addWorkerOffer(w, "杭州市西湖区", 120.16f, 30.28f, 10f, new String[]{DAY}, new String[]{"08:00-18:00"});
        return w;
    }

    /** An order for 2 people, 09:00-12:00 on DAY, 120 in all, as the form posts it (the id saved as it saves it). */
    private int postedOrder() {
        // The total is the floor times hours times people: 20 × 3 h (09:00-12:00) × 2 = 120, the
        // same figure radar() passes as its total extra.
        int oid = backend.addEmployOrder(uid, "文三路1号", 120.15f, 30.27f, 1, 2, 20f, 120f, new String[]{DAY}, new String[]{"09:00-12:00"});
        // Each call overwrites order_id, so after several calls the last order is the current one.
        SharedPreferencesUtils.getInstance().put("order_id", oid).commit();
        return oid;
    }

    /** The main screen's buy-time tab after a tap on a tile, paused once the tile's screen starts. */
    private ActivityController<MainActivity> buyTab(int tile) {
        // setup() takes the main screen through create, start and resume before the tab is tapped.
        var main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tv_main_buy_time);
        click(main.get(), tile);
        // Waits until the tile's tap has queued a start intent, since the click may only start the
        // next screen after the looper runs.
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        // Paused so the started screen can come to the foreground over the main screen.
        main.pause();
        return main;
    }

    /** Picks the work slot from one full hour to another in the time popup. */
    private static void pickTime(Activity a, int from, int to) {
        click(a, R.id.tv_buy_time_select);
        View p = topWindow(a);
        // Wheel positions are passed as the hour values, so pickTime(a, 9, 12) gives the
        // 09:00-12:00 slot that postedOrder() also uses; both minute wheels go to position 0.
        wheel(p, R.id.wheelview_start_hour, from);
        wheel(p, R.id.wheelview_start_minute, 0);
        wheel(p, R.id.wheelview_end_hour, to);
        wheel(p, R.id.wheelview_end_minute, 0);
        p.findViewById(R.id.rl_popup_confirm).performClick();
        // Runs the work the confirm button posts so the price floor can start updating.
        idle(0);
    }

    /** Picks DAY in the calendar the form opens. */
    private static void pickDay(ActivityController<PersonaEmployerActivity> form) {
        // Day 15 of next month is DAY.
        days(form, "15");
    }

    /**
     * Advances the paused main looper's clock by the given seconds and runs what falls due, which
     * is how countdowns and delayed finishes are reached; 0 runs only what is due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String q(String model, String method, String... kv) {
        // The uid pair is put first and the caller's key/value pairs follow, so kv must hold an
        // even number of strings.
        List<String> args = new ArrayList<>(Arrays.asList("uid", "" + uid));
        args.addAll(Arrays.asList(kv));
        return backend.query(model, method, args.toArray(new String[0]));
    }

    private static void edit(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void tap(ListView lv, int row) {
        // The offset of one skips the list's leading header position, so row 0 is the first data
        // row; the position and id both carry the same offset.
        lv.performItemClick(lv.getAdapter().getView(row + 1, null, lv), row + 1, row + 1);
        idle(0);
    }

    private static int rows(Activity a) {
        // Reads the row count of the xlv_nearby_order list, the id each of these list screens
        // uses.
        return rows((ListView) a.findViewById(R.id.xlv_nearby_order));
    }

    @Test
    public void personPostsAnOrderThatOpensTheRadar() {
        employer();
        worker("13900000001", "王五");
        var main = buyTab(R.id.rl_buy_time_persona_employer);
        var form = open(main.get(), PersonaEmployerActivity.class);
        var a = form.get();
        // Title is the stored user name followed by the certified mark, since employer() marked
        // the base profile reviewed.
        assertEquals("赵六【已认证】", text(a, R.id.tv_title_center));
        waitUntil(() -> text(a, R.id.tv_buy_category).equals("家政保洁"));
        click(a, R.id.rl_buy_04_category);
        // Choosing the second category raises the hourly floor from 20.00 to 25.00, awaited below.
        wheel(topWindow(a), R.id.wheelview_other, 1);
        topWindow(a).findViewById(R.id.rl_popup_other_confirm).performClick();
        pickTime(a, 9, 12);
        waitUntil(() -> text(a, R.id.et_buy_hour_price).equals("25.00"));
        pickDay(form);
        type(a, R.id.et_buy_personnum, "2");
        // 25 an hour × 3 hours × 2 people × 1 day = 150.
        assertEquals("150.00", text(a, R.id.et_buy_total_show));
        edit(a, R.id.et_person_content, "搬家");

        click(a, R.id.tv_buy_time_confirm);
        waitUntil(() -> "发布成功".equals(toast()));
        // Publishing closes the form and opens the radar with the order's total, head count and
        // type.
        assertTrue(a.isFinishing());
        Intent radar = started(a, RadarDynamicReleaseActivity.class);
        assertEquals(150f, radar.getFloatExtra("total", 0), 0.001);
        assertEquals(2, radar.getIntExtra("num", 0));
        assertEquals(1, radar.getIntExtra("type", 0));
        String list = q("employer", "GetEmployOrderList", "order_type", "1");
        // The order is stored with the chosen category's label, the 25.0 floor as min_price and
        // one matched person out of two, the single nearby worker.
        assertTrue(list, list.contains("\"position\":\"浙江省杭州市西湖区文三路1号\",\"offer_state\":3,\"boss_job_label\":\"搬家帮手\","
                + "\"min_price\":25.0,\"total\":150.0,\"is_start\":\"false\",\"match_poeple_num\":1,\"people_number\":2"));

        // a second order: the type left as shown, a typed price above the floor
        main.resume();
        click(main.get(), R.id.rl_buy_time_persona_employer);
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        // The main screen was resumed above, so the second form is opened over it rather than from
        // buyTab().
        var second = openOver(main, PersonaEmployerActivity.class);
        var b = second.get();
        waitUntil(() -> text(b, R.id.tv_buy_category).equals("家政保洁"));
        pickTime(b, 9, 12);
        // The category left as shown keeps the lower floor of 20.00.
        waitUntil(() -> text(b, R.id.et_buy_hour_price).equals("20.00"));
        pickDay(second);
        type(b, R.id.et_buy_hour_price, "28");
        type(b, R.id.et_buy_personnum, "1");
        // A typed price above the floor is kept, though reformatted to one decimal.
        assertEquals("28.0", text(b, R.id.et_buy_hour_price));
        click(b, R.id.tv_buy_time_confirm);
        waitUntil(b::isFinishing);
        list = q("employer", "GetEmployOrderList", "order_type", "1");
        // 28 × 3 hours × 1 person = 84.
        assertTrue(list, list.contains("\"boss_job_label\":\"家政保洁\",\"min_price\":28.0,\"total\":84.0"));
    }

    /** Picks an image from the album for the given tile, as the gallery answers. */
    private static void attach(Activity a, int tile) throws Exception {
        click(a, tile);
        // The third popup button is the album choice; its tap starts the pick intent fetched
        // below.
        topWindow(a).findViewById(R.id.bt_popup_three).performClick();
        File f = File.createTempFile("pic", ".jpg");
        f.deleteOnExit();
        // A real 4×4 JPEG is written so the screen gets a decodable image from the returned uri.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", f);
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Answers the pick intent as the gallery would, with RESULT_OK and the file uri as data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static String demand(Activity d, int row) {
        // Reads the value of one requirement row straight from the adapter's DemandInfo item, so
        // rows below the visible ones can still be checked.
        return ((DemandInfo) ((ListView) d.findViewById(R.id.lv_demand_personality)).getAdapter().getItem(row)).demandValue;
    }

    @Test
    public void companyDetailsLeadToTheCompanyFormAndRequirementsRaiseTheFloor() throws Exception {
        employer();
        var main = buyTab(R.id.rl_buy_time_company_employer);
        var c = open(main.get(), CompanyEmployerActivity.class).get();
        edit(c, R.id.et_company_name, "云谷科技");
        attach(c, R.id.iv_company_code);
        attach(c, R.id.iv_company_license);
        click(c, R.id.bt_company_submit);
        waitUntil(() -> "企业资料审核中，请耐心等待".equals(toast()));
        // The company screen only finishes two seconds after the toast, hence the extra idle.
        idle(2);
        assertTrue(c.isFinishing());
        // Before the company review the form's title shows the company name with the uncertified
        // mark.
        assertEquals("云谷科技【未认证】", text(open(c, PersonaEmployerActivity.class).get(), R.id.tv_title_center));
        // audit_state 2 is what the backend reports after this submission, before any review.
        assertTrue(q("employer", "GetCompanyInfo").contains("\"audit_state\":2"));

        backend.review(uid, "company", true);
        main.resume();
        click(main.get(), R.id.rl_buy_time_company_employer);
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        var form = openOver(main, PersonaEmployerActivity.class);
        var a = form.get();
        assertEquals("云谷科技【已认证】", text(a, R.id.tv_title_center));
        // After the company review the app holds employer flag 2.
        assertEquals(2, SynezoApplication.getInstance().employerFlag);
        waitUntil(() -> text(a, R.id.tv_buy_category).equals("促销员"));
        pickTime(a, 9, 12);
        // The company category starts at a floor of 18.00.
        waitUntil(() -> text(a, R.id.et_buy_hour_price).equals("18.00"));
        pickDay(form);

        click(a, R.id.tv_buy_customized);
        var d = openOver(form, DemandCustomizationActivity.class).get();
        ListView lv = (ListView) d.findViewById(R.id.lv_demand_personality);
        // Row 0 is the sex requirement; wheel position 0 selects the first value, checked just
        // below.
        lv.performItemClick(null, 0, 0);
        wheel(topWindow(d), R.id.wheelview_other, 0);
        topWindow(d).findViewById(R.id.rl_popup_other_confirm).performClick();
        assertEquals("男", demand(d, 0));
        click(d, R.id.tv_title_right);
        assertTrue(d.isFinishing());
        form.resume();
        // Adding the requirement raises the hourly floor from 18.00 to 20.00.
        waitUntil(() -> text(a, R.id.et_buy_hour_price).equals("20.00"));

        click(a, R.id.tv_buy_customized);
        var again = openOver(form, DemandCustomizationActivity.class).get();
        // The requirement chosen earlier is shown again when the screen is reopened.
        assertEquals("男", demand(again, 0));
        click(again, R.id.rl_title_back);
        // Leaving with the back button clears the shared extra info that saving had filled.
        assertNull(SynezoApplication.applicationExtraInfo);
    }

    /** The radar as the form opens it after posting. */
    private static ActivityController<RadarDynamicReleaseActivity> radar() {
        // Extras as the form sends them for postedOrder(): total 120, 2 people, type 1.
        Intent i = new Intent().putExtra("total", 120f).putExtra("num", 2).putExtra("type", 1);
        return Robolectric.buildActivity(RadarDynamicReleaseActivity.class, i).setup();
    }

    @Test
    public void radarCountsDownToTheCandidatesCancelsOrFindsNone() {
        employer();
        worker("13900000001", "王五");
        postedOrder();
        var r = radar().get();
        idle(4);
        // Four seconds in, the countdown label reads 5 seconds.
        assertEquals("5秒", text(r, R.id.tv_radar_down));
        idle(7);
        // Eleven seconds in, the countdown has ended and the radar closes itself.
        waitUntil(() -> r.isFinishing());
        Intent next = started(r, InOrderCandidateActivity.class);
        // max is 1 because only one worker's offer matches the order.
        assertEquals(1, next.getIntExtra("max", 0));
        assertEquals(120f, next.getFloatExtra("total", 0), 0.001);
        assertEquals(2, next.getIntExtra("num", 0));
        assertEquals(1, next.getIntExtra("type", 0));

        var cancel = radar().get();
        // The title's right button cancels the current order.
        click(cancel, R.id.tv_title_right);
        waitUntil(() -> "取消成功".equals(toast()));
        assertTrue(cancel.isFinishing());
        // The cancelled order moves to the order_type 2 list with offer_state 6.
        assertTrue(q("employer", "GetEmployOrderList", "order_type", "2").contains("\"offer_state\":6"));

        // An order placed in another city, far from the worker's offer; it becomes the current
        // order so the next radar acts on it.
        int far = backend.addEmployOrder(uid, "北京市", 116.4f, 39.9f, 1, 1, 20f, 60f, new String[]{DAY}, new String[]{"09:00-12:00"});
        SharedPreferencesUtils.getInstance().put("order_id", far).commit();
        var none = radar().get();
        // Skipping from this radar leads to the order list screen, not the candidates.
        click(none, R.id.bt_radar_skip);
        waitUntil(() -> none.isFinishing());
        follow(none, PersonOrdersSituationActivity.class);

        var r2 = Robolectric.buildActivity(RadarDynamicReleaseActivity2.class).setup().get();
        // This second radar screen shows its found-device view three seconds in, and its skip
        // button opens the candidate list.
        idle(3);
        assertEquals(View.VISIBLE, r2.findViewById(R.id.foundDevice).getVisibility());
        click(r2, R.id.bt_radar_skip);
        assertTrue(r2.isFinishing());
        follow(r2, InOrderCandidateActivity.class);
    }

    /** The candidate list the radar opens when its countdown ends. */
    private ActivityController<InOrderCandidateActivity> candidates() {
        var r = radar().get();
        // Eleven seconds covers the whole countdown checked in
        // radarCountsDownToTheCandidatesCancelsOrFindsNone.
        idle(11);
        waitUntil(() -> r.isFinishing());
        var c = open(r, InOrderCandidateActivity.class);
        // Returns only once the candidate list has rows, so callers can tap them at once.
        waitUntil(() -> rows(c.get()) > 0);
        return c;
    }

    @Test
    public void candidatesAreCheckedReplacedPaidForOrCancelled() {
        employer();
        worker("13900000001", "王五");
        worker("13900000002", "钱七");
        postedOrder();
        var cc = candidates();
        var c = cc.get();
        // Both candidates start checked, at 60 each: 2 people, 120 in all.
        assertEquals("2", text(c, R.id.tv_candidate_num));
        assertEquals("总价：120.0元", text(c, R.id.tv_candidate_total));
        // Unchecking the first candidate halves the count and total: 1 person, 60.
        c.findViewById(R.id.cb_candidate_select).performClick();
        assertEquals("1", text(c, R.id.tv_candidate_num));
        assertEquals("总价：60.0元", text(c, R.id.tv_candidate_total));

        click(c, R.id.rl_candidate_refresh);
        // The refresh button replaces the unchecked candidate, leaving one row.
        waitUntil(() -> "更换成功".equals(toast()) && rows(c) == 1);

        click(c, R.id.tv_candidate_pay);
        openOver(cc, PayActivity.class);
        cc.resume();
        assertEquals(60f, SynezoApplication.getInstance().mPayTotal, 0.001);
        // Only the checked candidate is sent to payment: total 60 and one order id.
        assertEquals(1, SynezoApplication.getInstance().payOrderId.size());

        click(c, R.id.tv_title_right);
        // The popup's close option cancels the order and closes the list.
        topWindow(c).findViewById(R.id.tv_popup_switch_colse).performClick();
        waitUntil(() -> "取消成功".equals(toast()));
        assertTrue(c.isFinishing());
    }

    @Test
    public void candidateDetailsShowBehaviourProfileAndLocation() throws Exception {
        employer();
        int w = worker("13900000001", "王五");
        backend.addJudge(w, "钱七", "准时，做事认真");
        File pic = File.createTempFile("life", ".jpg");
        pic.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", pic);
        PhotoInfo photo = new PhotoInfo();
        photo.setPath(pic.getPath());
        // Collects the helper's replies so the upload below can be awaited.
        List<android.os.Bundle> replies = catchReplies();
        UIDataHelper.getInstance().addUserPic(new UserPicInfo(w, new ArrayList<>(Arrays.asList(photo))));
        // Waits for the upload's reply so the photo is stored before the details screen loads it.
        waitUntil(() -> !replies.isEmpty());
        postedOrder();
        var list = candidates();
        click(list.get(), R.id.tv_candidate_message);
        var d = openOver(list, DetailsCandidateActivity.class).get();
        assertEquals("王五", text(d, R.id.tv_title_center));
        GridView grid = (GridView) d.findViewById(R.id.rsgv_action_data);
        waitUntil(() -> grid.getAdapter() != null && d.findViewById(R.id.rl_layout_photo).getVisibility() == View.VISIBLE);
        // The action grid has 9 cells; the judged list below holds the one added judgement.
        assertEquals(9, grid.getAdapter().getCount());
        ListView judged = (ListView) d.findViewById(R.id.xlv_action_xlv);
        assertEquals(1, rows(judged));
        // Position 1 is the first judgement, after the list's header.
        View judge = judged.getAdapter().getView(1, null, judged);
        assertEquals("钱七", text(judge, R.id.tv_gv_item_data_num));
        assertEquals("准时，做事认真", text(judge, R.id.tv_gv_item_data_text));
        ViewPager photos = (ViewPager) d.findViewById(R.id.avp_action_img_new);
        assertEquals(1, photos.getAdapter().getCount());
        photos.getChildAt(0).performClick();
        // Tapping the first photo opens the full-screen image popup.
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof PopupWindowFullScreenImage);
        waitUntil(() -> text(d, R.id.tv_details_name).equals("王五"));
        // The price is the worker offer's 10 an hour from worker().
        assertEquals("10.00元/小时", text(d, R.id.tv_details_price));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_candidate_bottom).getVisibility());
        // Opened from the candidate list, the fourth tab stays disabled; from the order details
        // below it is enabled.
        assertFalse(((ViewGroup) d.findViewById(R.id.show_tabs)).getChildAt(3).isEnabled());

        ((ViewPager) d.findViewById(R.id.show_pager)).setCurrentItem(2);
        idle(0);
        MapView map = (MapView) d.findViewById(R.id.map_path_map);
        // The map is centred on the worker's offer at 30.28, 120.16.
        assertEquals(30.28, map.getMap().getCameraPosition().target.latitude, 0.001);
        assertEquals(120.16, map.getMap().getCameraPosition().target.longitude, 0.001);
    }

    private static ListView tab(int position) {
        // Fragment.getView() is null until the fragment has built its view, which is why callers
        // wait on tab(n) != null.
        return (ListView) FragmentFactory.createFragment("orderdetails", position).getView();
    }

    @Test
    public void myOrdersLeadToCandidatesOrToTabsWhereWorkIsConfirmedAndRated() {
        employer();
        worker("13900000001", "王五");
        int started = postedOrder();
        // Hires the one worker for the first order; the second order is then posted and becomes
        // the current one.
        hire(uid, started, 1, 60);
        int waiting = postedOrder();
        var main = buyTab(R.id.rl_buy_time_ongoing_orders);
        var lc = open(main.get(), PersonOrdersSituationActivity.class);
        var list = lc.get();
        assertEquals("进行中的订单", text(list, R.id.tv_title_center));
        ListView lv = (ListView) list.findViewById(R.id.xlv_nearby_order);
        // Both orders are in progress, so the list shows two rows.
        waitUntil(() -> rows(list) == 2);
        tap(lv, 0);
        // Row 0 is the order still waiting for candidates; tapping it selects it and opens the
        // candidate list with its total and head count.
        assertEquals(waiting, SynezoApplication.getOid());
        Intent cand = started(list, InOrderCandidateActivity.class);
        assertEquals(120f, cand.getFloatExtra("total", 0), 0.001);
        assertEquals(2, cand.getIntExtra("num", 0));

        tap(lv, 1);
        assertEquals(started, SynezoApplication.getOid());
        // Tapping the hired order opens its tabbed details instead.
        var dc = openOver(lc, PersonOrdersSituationDetailsActivity.class);
        var d = dc.get();
        // Each of the first two tabs has three adapter items once the hired part is loaded.
        waitUntil(() -> tab(0).getAdapter().getCount() == 3 && tab(1).getAdapter().getCount() == 3);
        tab(0).findViewById(R.id.tv_item_inorder_all_im).performClick();
        var chat = openOver(dc, DetailsCandidateActivity.class).get();
        // Opened from the order details, the candidate screen starts on its fourth tab, which is
        // enabled.
        assertEquals(3, ((ViewPager) chat.findViewById(R.id.show_pager)).getCurrentItem());
        assertTrue(((ViewGroup) chat.findViewById(R.id.show_tabs)).getChildAt(3).isEnabled());
        dc.resume();

        tab(1).findViewById(R.id.tv_item_inorder_stay_rights).performClick();
        var rights = openOver(dc, ApplyRightsActivity.class).get();
        edit(rights, R.id.et_apply_rights_reason, "迟到两小时");
        click(rights, R.id.tv_apply_rights_to);
        ViewGroup result = (ViewGroup) follow(rights, ApplyRightsResultActivity.class).findViewById(android.R.id.content);
        // The result screen's content view holds a single text whose value is checked.
        assertEquals("成功", ((TextView) result.getChildAt(0)).getText().toString());
        dc.resume();

        tab(1).findViewById(R.id.tv_item_inorder_stay_cancel).performClick();
        // Cancelling from the stay tab drops its adapter count from 3 to 2.
        waitUntil(() -> tab(1).getAdapter().getCount() == 2);
        // The cancelled part is listed under part_state 3.
        assertTrue(q("employer", "GetWorkListByState", "boss_offer_id", "" + started, "part_state", "3").contains("王五"));

        ((ViewPager) d.findViewById(R.id.show_pager)).setCurrentItem(3);
        // The fourth tab only builds its view once the pager reaches it, hence the null check.
        waitUntil(() -> tab(3) != null && tab(3).getAdapter().getCount() == 3);
        tab(3).findViewById(R.id.tv_item_inorder_assess_to).performClick();
        var rate = openOver(dc, OrderAssessActivity.class).get();
        assertEquals("王五", text(rate, R.id.tv_assess_name));
        waitUntil(() -> ((GridView) rate.findViewById(R.id.rsbv_assess_label)).getAdapter() != null);
        click(rate, R.id.rb_assess_05);
        rate.findViewById(R.id.cb_gv_item_tag).performClick();
        edit(rate, R.id.et_assess_content, "准时认真");
        click(rate, R.id.tv_assess_submit);
        // Submitting a rating with five stars, one tag and a text succeeds and closes the screen.
        assertEquals("提交成功", toast());
        assertTrue(rate.isFinishing());

        main.resume();
        click(main.get(), R.id.rl_buy_time_order_history);
        var history = openOver(main, PersonOrdersSituationActivity.class).get();
        assertEquals("历史订单", text(history, R.id.tv_title_center));
        waitUntil(() -> rows(history) == 1);
        // The finished order appears once in the history, marked as ended and completed.
        assertEquals("订单已结束", text(history, R.id.tv_item_timeout));
        assertEquals("已完成", text(history, R.id.tv_order_pay_state));
    }

    /**
     * Day 15 and day 16 of next month; only the day part matches "-15", since the year is not
     * preceded by a dash and months never reach 15.
     */
    private static final String[] DAYS = {DAY, DAY.replace("-15", "-16")};
    /**
     * Counter over every hireNew() call in one test, so each new worker gets a distinct mobile and
     * name.
     */
    private int workers;

    /** An order for up to 20 people, 22:00-06:00 on DAYS; it becomes the current order. */
    private int overnightOrder() {
        // 20 people × 8 hours (22:00 to 06:00 the next morning) × 2 days × 20 an hour = 6400.
        int oid = backend.addEmployOrder(uid, "文三路1号", 120.15f, 30.27f, 1, 20, 20f, 6400f, DAYS, new String[]{"22:00-06:00"});
        SharedPreferencesUtils.getInstance().put("order_id", oid).commit();
        return oid;
    }

    /** n new workers, free 20:00-08:00 on DAYS, hired for the order. */
    private void hireNew(int oid, int n) {
        // Each worker's free slot 20:00-08:00 on both days covers the overnight order.
        for (int i = 0; i < n; i++, workers++) {
            int w = backend.addUser("1391000" + (1000 + workers), "secret1", "工人" + workers);
            backend.addWorkerOffer(w, "杭州市西湖区", 120.16f, 30.28f, 10f, DAYS, new String[]{"20:00-08:00"});
        }
        JsonArray mids = new JsonArray();
        // Collects the match ids of the order's work list, skipping entries whose match_state is
        // 7.
        for (JsonElement c : workList(uid, oid)) {
            if (c.getAsJsonObject().get("match_state").getAsInt() != 7) {
                mids.add(c.getAsJsonObject().get("trade_match_id"));
            }
        }
        // Payment is marked as made only around the prepay call and reset right after it.
        setBillingPaid(true);
        // The total is sent as 320 whatever the number of workers.
        q("pay", "PrepayWorkerList", "boss_offer_id", "" + oid, "total", "320", "trade_match_ids", mids.toString());
        setBillingPaid(false);
    }

    /** The order's first n parts still to be confirmed: confirmed by the employer, or cancelled by their worker. */
    private void settle(int oid, int n, boolean confirm) {
        // Reads the part_state 1 list once, so n must not exceed its length or get(i) throws.
        JsonArray stay = JsonParser.parseString(q("employer", "GetWorkListByState", "boss_offer_id", "" + oid, "part_state", "1"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("labor_info_list");
        for (int i = 0; i < n; i++) {
            JsonObject part = stay.get(i).getAsJsonObject();
            if (confirm) {
                q("pay", "ConfirmPayment", "boss_offer_id", "" + oid, "trade_part_id", part.get("trade_part_id").getAsString());
            } else {
                // Sent without q(), so no employer uid goes with it; the worker's own id cancels
                // the part.
                backend.query("worker", "WorkerCancelOrder", "labor_user_id", part.get("labor_user_id").getAsString(), "boss_offer_id", "" + oid);
            }
        }
    }

    private static View row(ListView lv, int i) {
        // Unlike tap(), this offsets by the list's actual header count.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** A server reply whose orders come without a date list. */
    private static ResponseInfo<String> undated(String reply) {
        // Removes each "date_time" array and its trailing comma; for example
        // "date_time":["x"],"a":1 becomes "a":1. The pattern stops at the first closing bracket,
        // so dates must not contain one.
        return new ResponseInfo<>(200, reply.replaceAll("\"date_time\":\\[[^\\]]*\\],?", ""));
    }

    @Test
    public void overnightOrdersCountHoursIntoTheNextDayAndOrdersWithoutDatesStillShow() {
        employer();
        int oid = overnightOrder();
        // Three workers hired, then one part confirmed and one cancelled, leaving tabs of 3, 1, 1
        // and 1 rows.
        hireNew(oid, 3);
        settle(oid, 1, true);
        settle(oid, 1, false);
        var lc = Robolectric.buildActivity(PersonOrdersSituationActivity.class).setup();
        ListView lv = (ListView) lc.get().findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> rows(lv) == 1);
        // The hours count past midnight: 22:00 to 06:00 is 8.0 hours, on 2 days.
        assertEquals("22:00--06:00【8.0小时*2天】", text(row(lv, 0), R.id.tv_item_time));
        // Feeding the list reply, without dates, to the helper's success handler adds the same
        // order again as a second row.
        ViewUpdateHelper.getInstance().onSuccess(3004, -1, undated(q("employer", "GetEmployOrderList", "order_type", "1")));
        waitUntil(() -> rows(lv) == 2);
        // An order without dates counts 0 days.
        assertEquals("22:00--06:00【8.0小时*0天】", text(row(lv, 1), R.id.tv_item_time));

        tap(lv, 0);
        var d = openOver(lc, PersonOrdersSituationDetailsActivity.class).get();
        // part_state sent for each pager position: tab 0 uses 4, tab 1 uses 1, tab 2 uses 2 and
        // tab 3 uses 3.
        int[] states = {4, 1, 2, 3};
        for (int p = 0; p < 4; p++) {
            // The lambdas below need effectively final copies of the loop index; the first tab
            // holds all 3 parts, the others 1 each.
            int tab = p, n = p == 0 ? 3 : 1;
            ((ViewPager) d.findViewById(R.id.show_pager)).setCurrentItem(p);
            waitUntil(() -> tab(tab) != null && rows(tab(tab)) == n);
            assertEquals("22:00--06:00【8.0小时x2天】", text(row(tab(p), 0), R.id.tv_item_inorder_time));
            String reply = q("employer", "GetWorkListByState", "boss_offer_id", "" + oid, "part_state", "" + states[p]);
            ViewUpdateHelper.getInstance().onSuccess(3026, states[p], undated(reply));
            // The undated copy is appended after the tab's rows, doubling the count.
            waitUntil(() -> rows(tab(tab)) == 2 * n);
            // Row n is the first appended row, whose date text stays empty.
            assertEquals("", text(row(tab(p), n), R.id.tv_item_inorder_date));
        }
    }

    @Test
    public void reloadsReplaceTheRowsAndLoadingMoreGoesOnAfterThem() {
        employer();
        postedOrder();
        postedOrder();
        var lc = Robolectric.buildActivity(PersonOrdersSituationActivity.class).setup();
        ListView lv = (ListView) lc.get().findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> rows(lv) == 2);
        for (int i = 0; i < 4; i++) {
            postedOrder();
        }
        // Passes a pause and resume of the screen as the reload used on the list.
        reloadAndPageOn(lv, () -> lc.pause().resume());
        lc.pause();

        // the order's tabs show 3, 1, 1 and 1 rows; each tab in turn gets 6 and is reloaded
        int oid = overnightOrder();
        hireNew(oid, 3);
        settle(oid, 1, true);
        settle(oid, 1, false);
        var d = Robolectric.buildActivity(PersonOrdersSituationDetailsActivity.class).setup().get();
        // a refresh of the stay tab sent while its first page is on the way
        FragmentFactory.createFragment("orderdetails", 1).updateUI();
        // Run in tab order so counts carry over: the stay list grows from 1 to 6 with 3 then 2
        // hires, 5 worker cancellations take the third tab from 1 to 6, and 4 more hires then 5
        // confirmations take the last tab from 1 to 6.
        Runnable[] more = {() -> hireNew(oid, 3), () -> hireNew(oid, 2), () -> settle(oid, 5, false),
                () -> { hireNew(oid, 4); settle(oid, 5, true); }};
        for (int p = 0; p < 4; p++) {
            int tab = p, n = p == 0 ? 3 : 1;
            ((ViewPager) d.findViewById(R.id.show_pager)).setCurrentItem(p);
            waitUntil(() -> tab(tab) != null && rows(tab(tab)) == n);
            more[p].run();
            // The tab's adapter refresh is the reload here.
            reloadAndPageOn(tab(p), () -> adapter(tab(tab)).onRefresh());
        }
    }

    @Test
    public void favouritesAndHistoryScreensDoWhatTheirCodeDoes() {
        employer();
        worker("13900000001", "王五");
        // a finished order: its one worker hired and his work confirmed; a later order is the current one
        int oid = postedOrder();
        hire(uid, oid, 1, 60);
        // Reads the trade_part_id of the first entry in the order's part_state 4 list.
        String part = JsonParser.parseString(q("employer", "GetWorkListByState", "boss_offer_id", "" + oid, "part_state", "4"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("labor_info_list").get(0).getAsJsonObject()
                .get("trade_part_id").getAsString();
        // Confirming the only part finishes the order, so it moves to the history; the next
        // postedOrder() becomes the current order.
        q("pay", "ConfirmPayment", "boss_offer_id", "" + oid, "trade_part_id", part);
        postedOrder();
        var main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tv_main_menu);
        click(main.get(), R.id.rl_left_menu_my_collect);
        var fav = openOver(main, HistoryDetailsActivity.class).get();
        assertEquals("我的收藏", text(fav, R.id.tv_title_center));
        // No favourites were added, so the list is empty.
        assertEquals(0, rows(fav));

        main.resume();
        click(main.get(), R.id.rl_buy_time_order_history);
        var lc = openOver(main, PersonOrdersSituationActivity.class);
        waitUntil(() -> rows(lc.get()) == 1);
        tap((ListView) lc.get().findViewById(R.id.xlv_nearby_order), 0);
        // Tapping the history row selects the finished order before its details open.
        assertEquals(oid, SynezoApplication.getOid());
        var hc = openOver(lc, HistoryDetailsActivity.class);
        var h = hc.get();
        assertEquals("订单编号" + oid, text(h, R.id.tv_title_center));
        waitUntil(() -> rows(h) == 1);
        // The details report the one hired person.
        assertEquals("选定：1人", text(h, R.id.tv_select_person));
        tap((ListView) h.findViewById(R.id.xlv_nearby_order), 0);
        var person = openOver(hc, HistoryDetailsPersonActivity.class).get();
        assertEquals("王五", text(person, R.id.tv_title_center));
        click(person, R.id.tv_person_make);
        // The person screen's button closes it.
        waitUntil(() -> person.isFinishing());

        var old = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        // The older history screen shows a single text as its content.
        assertEquals("历史订单", ((TextView) ((ViewGroup) old.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    private void publishExpecting(Activity a, String message) {
        // Clears earlier toasts so the wait below only ends on the toast from this tap.
        ShadowToast.reset();
        click(a, R.id.tv_buy_time_confirm);
        waitUntil(() -> toast() != null);
        assertEquals(message, toast());
    }

    @Test
    public void postingChecksAsCoded() {
        employer();
        backend.review(uid, "base", false);
        var main = buyTab(R.id.rl_buy_time_persona_employer);
        var form = open(main.get(), PersonaEmployerActivity.class);
        var a = form.get();
        assertEquals("赵六【未认证】", text(a, R.id.tv_title_center));
        click(a, R.id.tv_buy_time_confirm);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // With the base profile not reviewed, publishing shows a dialog asking for the profile to
        // be completed.
        assertEquals("您的资料不全，无法发布订单\n\r 请先完善资料", text(ShadowDialog.getLatestDialog(), R.id.tv_alert_dialog_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_pos).performClick();
        // The dialog's positive button starts a screen with state_base 1.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("state_base", 0));

        backend.review(uid, "base", true);
        publishExpecting(a, "请选择工作时间段");
        pickTime(a, 9, 12);
        waitUntil(() -> text(a, R.id.et_buy_hour_price).equals("20.00"));
        publishExpecting(a, "请选择工作日期");
        pickDay(form);
        type(a, R.id.et_buy_personnum, "");
        // Checks run in this order: time slot, date, head count, hourly floor, then total.
        publishExpecting(a, "请输入需求人数");
        type(a, R.id.et_buy_personnum, "1");
        type(a, R.id.et_buy_hour_price, "5");
        // Five is below the 20.0 floor for this slot.
        publishExpecting(a, "小时金额不能低于20.0元");
        type(a, R.id.et_buy_total_show, "1");
        // A total typed below the floor resets the hourly price to the floor.
        assertEquals("20.00", text(a, R.id.et_buy_hour_price));
        // The total floor is 20 × 3 hours × 1 person × 1 day = 60.
        publishExpecting(a, "总价不能低于60.0元");
        EditText content = (EditText) a.findViewById(R.id.et_person_content);
        // new char[1001] holds only '\0', so the replace yields 1001 copies of one character; the
        // field keeps 1000.
        content.setText(new String(new char[1001]).replace('\0', '字'));
        assertEquals(1000, content.length());

        var company = Robolectric.buildActivity(CompanyEmployerActivity.class).setup().get();
        click(company, R.id.bt_company_submit);
        // The company form refuses an empty company name.
        assertEquals("请填写企业名称", toast());
    }

    @Test
    public void ratingChecksAsCoded() {
        employer();
        InOrderInfo info = new InOrderInfo();
        info.lName = "王五";
        // Only the worker's name is set; the rating screen opens on it and loads its tags.
        var rate = Robolectric.buildActivity(OrderAssessActivity.class, new Intent().putExtra("to_assess", info)).setup().get();
        waitUntil(() -> ((GridView) rate.findViewById(R.id.rsbv_assess_label)).getAdapter() != null);
        click(rate, R.id.tv_assess_submit);
        assertEquals("请选择满意程度", toast());
        click(rate, R.id.rb_assess_03);
        click(rate, R.id.tv_assess_submit);
        // Submitting checks the satisfaction rating, then a tag, then the text.
        assertEquals("请选择印象标签", toast());
        rate.findViewById(R.id.cb_gv_item_tag).performClick();
        click(rate, R.id.tv_assess_submit);
        assertEquals("请给对方评价", toast());
        EditText content = (EditText) rate.findViewById(R.id.et_assess_content);
        content.setText(new String(new char[1001]).replace('\0', '好'));
        assertEquals(1000, content.length());
        // None of the refused submits closed the screen.
        assertFalse(rate.isFinishing());
    }

    /** Picks the given days of next month in the calendar the form opens (a picked day is unpicked). */
    private static void days(ActivityController<PersonaEmployerActivity> form, String... days) {
        click(form.get(), R.id.iv_buy_calendar_go);
        var cal = openOver(form, CalendarMutualActivity.class).get();
        // The calendar starts on the current month; one tap moves to the month of DAY.
        click(cal, R.id.img_next);
        for (String day : days) {
            tapDay(cal, day);
        }
        click(cal, R.id.rl_title_back);
        // Resuming the form and draining the looper lets its fields reflect the new dates before
        // the caller reads them.
        form.resume();
        idle(0);
    }

    @Test
    public void postingFormWritesPlainNumbersAndItsFloorFollowsTheDates() {
        employer();
        var main = buyTab(R.id.rl_buy_time_persona_employer);
        var form = open(main.get(), PersonaEmployerActivity.class);
        var a = form.get();
        waitUntil(() -> text(a, R.id.tv_buy_category).equals("家政保洁"));
        // the calendar returns while the head count field is focused and still empty
        type(a, R.id.et_buy_personnum, "");
        // Picks day 15 and day 16.
        days(form, "15", "16");
        type(a, R.id.et_buy_personnum, "3");
        pickTime(a, 8, 18);
        waitUntil(() -> text(a, R.id.et_buy_hour_price).equals("20.00"));
        // 20 an hour × 10 hours (08:00-18:00) × 3 people × 2 days = 1200.
        assertEquals("1200.00", text(a, R.id.et_buy_total_show));
        click(a, R.id.img_price_add);
        // The add button raises the price by 1: 21 × 60 = 1260.
        assertEquals("1260.00", text(a, R.id.et_buy_total_show));

        // one day fewer: the floor is asked for again, so the lower total is no longer refused
        type(a, R.id.et_buy_hour_price, "21");
        // Tapping the picked 16 again unpicks it, leaving one day.
        days(form, "16");
        // The floor is asked for again and the typed price is reformatted, so the text changes
        // from "21".
        waitUntil(() -> !text(a, R.id.et_buy_hour_price).equals("21"));
        // 21 × 10 hours × 3 people × 1 day = 630.
        assertEquals("630.00", text(a, R.id.et_buy_total_show));
        click(a, R.id.tv_buy_time_confirm);
        waitUntil(() -> "发布成功".equals(toast()));
        String list = q("employer", "GetEmployOrderList", "order_type", "1");
        assertTrue(list, list.contains("\"min_price\":21.0,\"total\":630.0"));
    }

    @Test
    public void requirementsKeepTheSexOfAWomansHeight() {
        employer();
        var d = Robolectric.buildActivity(DemandCustomizationActivity.class).setup().get();
        ((ListView) d.findViewById(R.id.lv_demand_personality)).performItemClick(null, 2, 2);
        wheel(topWindow(d), R.id.wheelview_other, 4);
        topWindow(d).findViewById(R.id.rl_popup_other_confirm).performClick();
        click(d, R.id.tv_title_right);
        // The saved requirements are passed back in the extra the screen reads on opening.
        Intent saved = new Intent().putExtra("to_demandcustomization", SynezoApplication.applicationExtraInfo);
        var again = Robolectric.buildActivity(DemandCustomizationActivity.class, saved).setup().get();
        assertEquals("女", demand(again, 0));
        // The sex row takes the sex of the chosen height, and the height row keeps the combined
        // value.
        assertEquals("女_160以下", demand(again, 2));
    }

    @Test
    public void candidateListPagesOnAfterAReloadAndKeepsAnUncheckedCandidateOut() {
        employer();
        postedOrder();
        Intent i = new Intent().putExtra("total", 120f).putExtra("num", 2).putExtra("type", 1);
        var cc = Robolectric.buildActivity(InOrderCandidateActivity.class, i).setup();
        var c = cc.get();
        // Before any worker exists the list opens with a total of 0.
        waitUntil(() -> text(c, R.id.tv_candidate_total).equals("总价：0.0元"));
        for (int w = 1; w <= 6; w++) {
            worker("1390000000" + w, "工人" + w);
        }
        cc.pause().resume();
        // After the reload the six new workers show as five rows, the first page.
        waitUntil(() -> rows(c) == 5);
        c.findViewById(R.id.cb_candidate_select).performClick();
        // Unchecking one candidate lowers the count from 5 to 4.
        assertEquals("4", text(c, R.id.tv_candidate_num));
        click(c, R.id.ll_xlistview_footer_content);
        waitUntil(() -> rows(c) > 5);
        assertEquals(6, rows(c));
        // The next page adds the sixth worker, checked, while the unchecked candidate stays out of
        // the count: 5.
        assertEquals("5", text(c, R.id.tv_candidate_num));
    }

    @Test
    public void candidateDetailsReloadFivePentagonValuesAndSurviveRecreation() {
        employer();
        worker("13900000001", "王五");
        postedOrder();
        var list = candidates();
        click(list.get(), R.id.tv_candidate_message);
        var dc = openOver(list, DetailsCandidateActivity.class);
        var d = dc.get();
        waitUntil(() -> ((GridView) d.findViewById(R.id.rsgv_action_data)).getAdapter() != null);
        ViewPager pager = (ViewPager) d.findViewById(R.id.show_pager);
        pager.setCurrentItem(1);
        // Going through the other pages and back makes the first page load its data again.
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        waitUntil(() -> ((GridView) d.findViewById(R.id.rsgv_action_data)).getAdapter() != null);
        ViewGroup star = (ViewGroup) ((ViewGroup) d.findViewById(R.id.vp_action_widge)).getChildAt(1);
        // The star page's last child is the pentagon, holding five values after the reload.
        assertEquals(5, ((com.synezo.timecollection.ui.widget.PentagonalView) star.getChildAt(star.getChildCount() - 1)).data.size());

        dc.recreate();
        var again = dc.get();
        // The details still load the worker's name after the screen is recreated.
        waitUntil(() -> text(again, R.id.tv_details_name).equals("王五"));
    }

    @Test
    public void rightsPromptNamesItsReasonAndRatingRowsShowTheTagsSubmitted() {
        employer();
        // Stores base info with job label 3 before the rights screen opens.
        q("user", "AddUserBaseInfo", "real_name", "赵六", "IDCard", "", "job_label", "3");
        var rights = Robolectric.buildActivity(ApplyRightsActivity.class).setup().get();
        click(rights, R.id.tv_apply_rights_to);
        // The rights screen refuses an empty reason.
        assertEquals("请填写维权原因", toast());

        InOrderInfo info = new InOrderInfo();
        info.lName = "王五";
        var rate = Robolectric.buildActivity(OrderAssessActivity.class, new Intent().putExtra("to_assess", info)).setup().get();
        GridView grid = (GridView) rate.findViewById(R.id.rsbv_assess_label);
        waitUntil(() -> grid.getAdapter() != null);
        View row = grid.getChildAt(0);
        CheckBox tag = (CheckBox) row.findViewById(R.id.cb_gv_item_tag);
        // The first tag starts checked.
        assertTrue(tag.isChecked());
        tag.performClick();
        grid.getAdapter().getView(0, row, grid);
        // Rebinding the row view through getView keeps the tag unchecked after the click.
        assertFalse(tag.isChecked());
    }

    @Test
    public void candidateAndHistoryListsSendNoPageWhileAReloadIsOnItsWay() {
        employer();
        worker("13900000001", "工人1");
        worker("13900000002", "工人2");
        int oid = postedOrder();
        // The order number is passed as a string extra; both nearby workers appear as candidates.
        var hc = Robolectric.buildActivity(HistoryDetailsActivity.class, new Intent().putExtra("historyordernum", "" + oid)).setup();
        waitUntil(() -> rows(hc.get()) == 2);
        Intent i = new Intent().putExtra("total", 120f).putExtra("num", 2).putExtra("type", 1);
        var cc = Robolectric.buildActivity(InOrderCandidateActivity.class, i).setup();
        waitUntil(() -> rows(cc.get()) == 2);
        for (int w = 3; w <= 6; w++) {
            worker("1390000000" + w, "工人" + w);
        }
        // Four more workers are added so each list has a page beyond its reload.
        reloadAndPageOn((ListView) cc.get().findViewById(R.id.xlv_nearby_order), () -> cc.pause().resume());
        reloadAndPageOn((ListView) hc.get().findViewById(R.id.xlv_nearby_order), () -> hc.pause().resume());
    }

    /** The list a tabbed screen's pager shows at a position. */
    private static ListView page(android.support.v4.app.FragmentActivity a, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
        // this finds the fragment the pager made.
        return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.show_pager + ":" + position).getView();
    }

    @Test
    public void tabbedScreensShowTheirRepliesOnThePagesShownAfterRecreation() {
        employer();
        int oid = overnightOrder();
        hireNew(oid, 3);
        var main = Robolectric.buildActivity(MainActivity.class).setup();
        // The three hired workers for the overnight order show on the main screen as a count of 1.
        waitUntil(() -> text(main.get(), R.id.tv_buy_sell_one).equals("1 次"));
        main.recreate();
        waitUntil(() -> text(main.get(), R.id.tv_buy_sell_one).equals("1 次"));

        var orders = Robolectric.buildActivity(LeftMenuMyOrderActivity.class).setup();
        waitUntil(() -> rows(page(orders.get(), 1)) == 1);
        // The second page of the order screen still shows its one row after recreation.
        orders.recreate();
        waitUntil(() -> rows(page(orders.get(), 1)) == 1);

        var tabs = Robolectric.buildActivity(PersonOrdersSituationDetailsActivity.class).setup();
        waitUntil(() -> rows(page(tabs.get(), 0)) == 3);
        tabs.recreate();
        // The first details tab still shows the three hired parts after recreation.
        waitUntil(() -> rows(page(tabs.get(), 0)) == 3);
    }
}
