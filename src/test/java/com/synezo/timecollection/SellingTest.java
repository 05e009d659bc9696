/*
 * Drives the worker's selling flows end to end against the test backend. These cover publishing
 * free time on the sell form, picking a work location and calendar days, browsing nearby and
 * accepted orders, applying, being paid, cancelling and answering pushed orders, and the drawer's
 * order lists. Most tests start from workerOnSellTab, which logs in a reviewed worker and waits
 * for a location fix; they then seed employer orders through employerOrders or the backend and
 * open screens from MainActivity. Server-side results are checked by querying the backend
 * directly, after waiting for the toast that ends each request. The order lists carry a header at
 * position 0, so row reads and item clicks are offset by one.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.amap.api.maps.MapView;
import com.facebook.rebound.togglebutton.ToggleButton;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.ui.activity.AcceptedOrderActivity;
import com.synezo.timecollection.ui.activity.CalendarMutualActivity;
import com.synezo.timecollection.ui.activity.LeftMenuMyOrderActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.MyBaseDataActivity;
import com.synezo.timecollection.ui.activity.NearbyOrderActivity;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.ui.activity.SellMyTimeActivity;
import com.synezo.timecollection.ui.activity.WorkingLocationActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;
import com.synezo.timecollection.ui.widget.PagerTab;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Jobs J17-J22: the worker sells his time, finds and takes orders, and looks at his orders. */
public class SellingTest extends AppTest {
    /**
     * The address the worker's location fix resolves to. It is expected as the published offer's
     * position and as the map's first reverse-geocoded centre.
     */
    private static final String FIX = "浙江省杭州市拱墅区武林街道体育场路1号";
    /**
     * uid is the worker logged in by workerOnSellTab; boss is the employer created by
     * employerOrders.
     */
    private int uid, boss;

    /** A worker with a reviewed profile on the main screen's sell-time tab. */
    private MainActivity workerOnSellTab() {
        uid = loggedIn("13900000001", "secret1", "王五");
        backend.review(uid, "base", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_sell_time);
        // Returns only once a map latitude has been stored in the preferences, so later steps that
        // need the fix, such as the nearby distances, have it.
        waitUntil(() -> !SharedPreferencesUtils.getInstance().getString("a_map_latitude", "").isEmpty());
        return main;
    }

    private SellMyTimeActivity sellMyTime(MainActivity main) {
        click(main, R.id.rl_sell_time_sell_my_time);
        return open(main, SellMyTimeActivity.class).get();
    }

    /** The sell form opened from the main screen, once its floor price has come. */
    private ActivityController<SellMyTimeActivity> sellForm(MainActivity main) {
        click(main, R.id.rl_sell_time_sell_my_time);
        ActivityController<SellMyTimeActivity> c = open(main, SellMyTimeActivity.class);
        // The floor price 10 appears once its request has returned, and the form is used only
        // after that.
        waitUntil(() -> text(c.get(), R.id.tv_sell_price_much).equals("10"));
        return c;
    }

    /** Picks the 15th of next month on the form's calendar and comes back to the form. */
    private static void pickNextMonth15(ActivityController<SellMyTimeActivity> c) {
        // Opens the calendar over the form, moves it one month ahead and taps day 15, then goes
        // back. c.resume() returns the form to resumed, as coming back from the calendar would.
        click(c.get(), R.id.iv_sell_calendar_go);
        CalendarMutualActivity cal = openOver(c, CalendarMutualActivity.class).get();
        click(cal, R.id.img_next);
        tapDay(cal, "15");
        click(cal, R.id.rl_title_back);
        c.resume();
    }

    /** Turns the shown time popup's wheels to start and end ("HH:mm") and confirms. */
    private static void pickTime(Activity a, String start, String end) {
        View popup = topWindow(a);
        int[] wheels = {R.id.wheelview_start_hour, R.id.wheelview_start_minute, R.id.wheelview_end_hour, R.id.wheelview_end_minute};
        // Joining start and end gives four parts; for example, "09:00" and "12:00" split into 09,
        // 00, 12 and 00.
        String[] parts = (start + ":" + end).split(":");
        for (int i = 0; i < 4; i++) {
            // Hour wheels turn to the hour itself and minute wheels to the minute divided by ten,
            // so "12:30" sets 12 and 3. Minutes that are not a multiple of ten cannot be reached.
            wheel(popup, wheels[i], Integer.parseInt(parts[i]) / (i % 2 == 0 ? 1 : 10));
        }
        popup.findViewById(R.id.rl_popup_confirm).performClick();
        idle();
    }

    private static String nextMonth(int day) {
        // Calendar.MONTH counts from 0, hence the +1, and adding a month in December rolls the
        // year over. The day is not clamped, so callers pass only days that every month has.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    @Test
    public void sellMyTimePublishesFreeTime() {
        MainActivity main = workerOnSellTab();
        ActivityController<SellMyTimeActivity> c = sellForm(main);
        SellMyTimeActivity sell = c.get();
        click(sell, R.id.ll_sell_addtime);
        pickTime(sell, "09:00", "12:00");
        assertEquals("09:00 -- 12:00", text(sell, R.id.tv_sell_time_section));
        click(sell, R.id.ll_sell_setprice);
        // Position 4 of the price wheel gives 50, as the next assertion requires, up from the
        // floor of 10.
        wheel(topWindow(sell), R.id.wheelview_other, 4);
        topWindow(sell).findViewById(R.id.rl_popup_other_confirm).performClick();
        assertEquals("50", text(sell, R.id.tv_sell_price_much));
        pickNextMonth15(c);

        click(sell, R.id.tv_sell_time_confirm);
        waitUntil(() -> "发布成功".equals(toast()));
        assertTrue(sell.isFinishing());
        String offer = backend.query("worker", "GetWorkerOrder", "uid", "" + uid);
        // The offer JSON must carry FIX as its position, 50 as min_price, and the one next-month
        // date with the 09:00-12:00 range.
        assertTrue(offer, offer.contains("\"position\":\"" + FIX + "\"") && offer.contains("\"min_price\":50")
                && offer.contains("{\"date_time\":[\"" + nextMonth(15) + "\"],\"time\":[{\"start\":\"09:00\",\"end\":\"12:00\"}]}"));

        // the hung order locks the form; switching push off reaches the server
        SellMyTimeActivity hung = sellMyTime(main);
        // Reopened, the form shows the hung offer: the confirm button reads 已挂出, and the range
        // drops the spaces of the form's own "09:00 -- 12:00".
        waitUntil(() -> text(hung, R.id.tv_sell_time_confirm).equals("已挂出"));
        assertEquals("09:00--12:00", text(hung, R.id.tv_sell_time_section));
        click(hung, R.id.tgb_sell_push);
        topWindow(hung).findViewById(R.id.tv_popup_switch_colse).performClick();
        waitUntil(() -> "调整空闲推送状态成功".equals(toast()));
        // Closing push on the hung offer must set free_state to 2 on the server.
        assertTrue(backend.query("worker", "GetWorkerOrder", "uid", "" + uid).contains("\"free_state\":2"));
    }

    @Test
    public void publishChecksProfileStartTimeOverlapAndDates() {
        MainActivity main = workerOnSellTab();
        // The base profile is marked unreviewed after workerOnSellTab passed, so the first publish
        // meets the incomplete-profile dialog.
        backend.review(uid, "base", false);
        SellMyTimeActivity sell = sellMyTime(main);
        waitUntil(() -> text(sell, R.id.tv_sell_price_much).equals("10"));
        click(sell, R.id.tv_sell_time_confirm);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的资料不全，无法挂出订单\n\r 请先完善资料", text(dialog, R.id.tv_alert_dialog_msg));
        dialog.findViewById(R.id.tv_alert_dialog_pos).performClick();
        // The dialog's positive button starts MyBaseDataActivity with state_base 1.
        Intent profile = started(sell, MyBaseDataActivity.class);
        assertEquals(1, profile.getIntExtra("state_base", 0));

        backend.review(uid, "base", true);
        // The checks run in order: missing start time, then range overlap, then missing dates.
        // Each toast is answered by fixing only what it names.
        click(sell, R.id.tv_sell_time_confirm);
        waitUntil(() -> "请选择开始时间".equals(toast()));
        click(sell, R.id.ll_sell_addtime);
        pickTime(sell, "09:00", "12:00");
        click(sell, R.id.iv_sell_time_add);
        // 11:00-13:00 overlaps 09:00-12:00 and is refused. 12:00-14:00 only touches it at 12:00,
        // so it is accepted as the single extra range.
        pickTime(sell, "11:00", "13:00");
        assertEquals("选择的工作时间段出现交集", toast());
        pickTime(sell, "12:00", "14:00");
        ListView extra = (ListView) sell.findViewById(R.id.rsblv_add_time);
        assertEquals(1, extra.getAdapter().getCount());
        assertEquals("12:00 -- 14:00", text(extra.getAdapter().getView(0, null, extra), R.id.tv_item_select_time));
        click(sell, R.id.tv_sell_time_confirm);
        waitUntil(() -> "请选择日期".equals(toast()));
        // None of the attempts published anything, so the server still answers 暂无订单.
        assertTrue(backend.query("worker", "GetWorkerOrder", "uid", "" + uid).contains("暂无订单"));
    }

    @Test
    public void workLocationIsPickedOnTheMap() {
        // tAddr is cleared first so the wait for FIX sees a fresh reverse geocode, not a value
        // left over from another test.
        SynezoApplication.tAddr = null;
        MainActivity main = workerOnSellTab();
        assertEquals(FIX, SharedPreferencesUtils.getInstance().getString("a_map_work_location", ""));
        click(main, R.id.rl_sell_time_sell_my_time);
        ActivityController<SellMyTimeActivity> c = open(main, SellMyTimeActivity.class);
        click(c.get(), R.id.ll_sell_to_maps);
        WorkingLocationActivity map = openOver(c, WorkingLocationActivity.class).get();
        // the fix centres the map, whose centre is reverse-geocoded; a drag moves it south
        waitUntil(() -> FIX.equals(SynezoApplication.tAddr));
        View mapView = map.findViewById(R.id.map_working_location);
        // A drag from the centre 600 pixels upward moves the map so that ground further south sits
        // under the centre. The new centre's latitude therefore falls below the fix's 30.2741.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, x, y - 600, 0));
        waitUntil(() -> !FIX.equals(SynezoApplication.tAddr));
        assertTrue(SynezoApplication.tLat < 30.27f);

        // a keyword lists the places of the fix's city; picking one moves the map there
        ((EditText) map.findViewById(R.id.map_working_location_search)).setText("雷峰");
        // Typing 雷峰 must list exactly one place within the fix's city; picking it moves the
        // centre, and so tAddr, to that place.
        ListView found = (ListView) map.findViewById(R.id.lv_work_message_location);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        waitUntil(() -> "浙江省杭州市西湖区西湖街道南山路15号".equals(SynezoApplication.tAddr));

        click(map, R.id.rl_title_back);
        // Going back returns result code 200, with the picked address and its latitude of about
        // 30.2312.
        assertEquals(200, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("浙江省杭州市西湖区西湖街道南山路15号", result.getStringExtra("addr"));
        assertEquals(30.2312f, result.getFloatExtra("lat", 0), 0.001f);
        c.resume();
        // The form shows the picked address without its leading province 浙江省.
        assertEquals("杭州市西湖区西湖街道南山路15号", text(c.get(), R.id.tv_txt_address));
    }

    @Test
    public void calendarPicksDaysOfTheShownMonth() {
        MainActivity main = workerOnSellTab();
        // a hung order with two days already past: "modify" opens the calendar without them
        Calendar last = Calendar.getInstance();
        // The offer carries two days of last month, which are already past, and the 15th of next
        // month.
        last.add(Calendar.MONTH, -1);
        String lastMonth = String.format("%d-%02d-", last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        backend.addWorkerOffer(uid, FIX, 120.1631f, 30.2741f, 20,
                new String[]{lastMonth + "10", lastMonth + "11", nextMonth(15)}, new String[]{"08:00-18:00"});
        click(main, R.id.rl_sell_time_sell_my_time);
        ActivityController<SellMyTimeActivity> c = open(main, SellMyTimeActivity.class);
        waitUntil(() -> text(c.get(), R.id.tv_sell_time_confirm).equals("已挂出"));
        // tv_title_right puts the hung form into modify mode. The calendar then opens counting 1天,
        // because the two past days are not carried over.
        click(c.get(), R.id.tv_title_right);
        click(c.get(), R.id.iv_sell_calendar_go);
        CalendarMutualActivity cal = openOver(c, CalendarMutualActivity.class).get();
        assertEquals("1天", text(cal, R.id.tv_days_num));

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Counts next month's days and its Monday-to-Friday days, the expected counts after
        // selecting all days and after selecting working days.
        int days = next.getActualMaximum(Calendar.DAY_OF_MONTH), weekdays = 0;
        for (int d = 1; d <= days; d++) {
            next.set(Calendar.DAY_OF_MONTH, d);
            int w = next.get(Calendar.DAY_OF_WEEK);
            weekdays += w == Calendar.SATURDAY || w == Calendar.SUNDAY ? 0 : 1;
        }
        click(cal, R.id.img_next);
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", text(cal, R.id.tv_title));
        click(cal, R.id.rb_calendar_all_date);
        assertEquals(days + "天", text(cal, R.id.tv_days_num));
        click(cal, R.id.rb_calendar_all_cancel);
        assertEquals("0天", text(cal, R.id.tv_days_num));
        click(cal, R.id.rb_calendar_all_work);
        assertEquals(weekdays + "天", text(cal, R.id.tv_days_num));
        click(cal, R.id.rb_calendar_all_cancel);
        // With no day selected, going back is refused with a toast and the calendar stays open.
        click(cal, R.id.rl_title_back);
        assertEquals("请至少选择一天", toast());
        assertFalse(cal.isFinishing());
        // Tapping 15, then 3, then 15 again toggles 15 off and leaves only the 3rd.
        tapDay(cal, "15");
        tapDay(cal, "3");
        tapDay(cal, "15");
        // Two steps back from next month reach last month, where tapping the 1st must not add a
        // day, so the count stays 1天.
        click(cal, R.id.img_pre);
        click(cal, R.id.img_pre);
        tapDay(cal, "1");
        assertEquals("1天", text(cal, R.id.tv_days_num));
        click(cal, R.id.rl_title_back);
        assertTrue(cal.isFinishing());
        // The date list kept after closing holds only the 3rd of next month.
        assertEquals(Collections.singletonList(nextMonth(3)), SynezoApplication.tOrderTime.getDate());
    }

    /** An employer with orders of the time range at the points (lon, lat pairs); returns their ids. */
    private int[] employerOrders(String range, float... lonLat) {
        // Order i is placed at the i-th longitude/latitude pair, so six floats give three orders.
        // All of them share next month's 15th and the given range.
        boss = backend.addUser("13900000002", "secret2", "赵六");
        int[] ids = new int[lonLat.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = backend.addEmployOrder(boss, "杭州市订单" + i, lonLat[2 * i], lonLat[2 * i + 1], 1, 2, 30, 180,
                    new String[]{nextMonth(15)}, new String[]{range});
        }
        return ids;
    }

    /**
     * Waits until the list shows the given number of rows, then returns it.
     */
    private static ListView list(Activity a, int rows) {
        ListView list = (ListView) a.findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> rows(list) == rows);
        return list;
    }

    private static String row(ListView list, int row, int id) {
        // Adapter position 0 is a header, so data row r sits at position r + 1. The item clicks
        // below likewise use position 1 for the first order.
        return text(list.getAdapter().getView(row + 1, null, list), id);
    }

    /** The order as the server shows it to the worker (trade_state, trade_match_id, ...). */
    private JsonObject offerInfo(int oid) {
        // The server's order info as this worker sees it, including trade_state and
        // trade_match_id.
        return JsonParser.parseString(backend.query("employer", "GetEmployerOrderInfo", "uid", "" + uid,
                "boss_offer_id", "" + oid)).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("boss_offer_info");
    }

    private String tradeState(int oid) {
        // In these tests the state reads 0 when untouched, 1 once applied or accepted, and -1 once
        // cancelled or refused.
        return offerInfo(oid).get("trade_state").getAsString();
    }

    @Test
    public void nearbyAndAcceptedOrdersListAndOpenTheDetail() {
        MainActivity main = workerOnSellTab();
        // six night orders north of the worker's fix (30.2741, 120.1631), the farthest posted first
        int[] ids = employerOrders("22:00-02:00", 120.1631f, 30.3341f, 120.1631f, 30.3241f, 120.1631f, 30.3141f,
                120.1631f, 30.3041f, 120.1631f, 30.2941f, 120.1631f, 30.2841f);
        // ids[0] is the farthest order at 30.3341 and ids[5] the nearest at 30.2841, all on the
        // fix's longitude.
        click(main, R.id.rl_sell_time_nearby_order);
        NearbyOrderActivity near = follow(main, NearbyOrderActivity.class);
        // The list shows nearest first, five rows per page. The nearest order is 0.01° of
        // latitude, about 1.1 km, from the fix, and the 22:00-02:00 range crosses midnight for 4.0
        // hours.
        ListView list = list(near, 5);
        assertEquals("杭州市订单5", row(list, 0, R.id.mtv_item_nearbyorder_location));
        assertEquals("1.1km", row(list, 0, R.id.tv_item_nearbyorder_distance));
        assertEquals("22:00--02:00【4.0小时x1天】", row(list, 0, R.id.tv_item_nearbyorder_time_period));
        // The footer loads the next page, adding the sixth and farthest order.
        near.findViewById(R.id.ll_xlistview_footer_content).performClick();
        list(near, 6);
        assertEquals("杭州市订单0", row(list, 5, R.id.mtv_item_nearbyorder_location));
        // Position 1 is the first data row, the nearest order ids[5].
        list.performItemClick(null, 1, 1);
        Intent detail = started(near, OrderdetailActivity.class);
        assertEquals(ids[5], detail.getIntExtra("pushorderdetail", 0));
        assertEquals("orderdetail", detail.getStringExtra("orderdetail"));
        assertEquals("【4.0小时x1天】", detail.getStringExtra("ordertime"));
        assertEquals(Collections.singletonList(nextMonth(15)), detail.getStringArrayListExtra("ordercalendar"));

        // Applying to ids[2] on the server makes it the only accepted order.
        backend.query("worker", "ApplyOrder", "uid", "" + uid, "boss_offer_id", "" + ids[2]);
        click(main, R.id.rl_sell_time_accepted_order);
        AcceptedOrderActivity accepted = follow(main, AcceptedOrderActivity.class);
        ListView got = list(accepted, 1);
        assertEquals("杭州市订单2", row(got, 0, R.id.mtv_item_nearbyorder_location));
        got.performItemClick(null, 1, 1);
        // Opened from the accepted list, the detail carries acceptedorderflag, with the range
        // included in ordertime.
        detail = shadowOf(accepted).getNextStartedActivity();
        assertEquals(ids[2], detail.getIntExtra("pushorderdetail", 0));
        assertEquals("acceptedorderflag", detail.getStringExtra("orderdetail"));
        assertEquals("22:00--02:00【4.0小时x1天】", detail.getStringExtra("ordertime"));
    }

    @Test
    public void orderDetailAppliesShowsThePayStateAndCancels() {
        MainActivity main = workerOnSellTab();
        int oid = employerOrders("09:00-12:00", 120.1489f, 30.2312f)[0];
        click(main, R.id.rl_sell_time_nearby_order);
        NearbyOrderActivity near = follow(main, NearbyOrderActivity.class);
        list(near, 1).performItemClick(null, 1, 1);
        OrderdetailActivity detail = follow(near, OrderdetailActivity.class);
        // The apply button shows the full pay: 09:00-12:00 is 3 hours, and at 30.0 yuan an hour
        // that gives 90.00.
        waitUntil(() -> text(detail, R.id.tv_fragment_buyer_info_order_receiving).equals("立即接单(90.00元)"));
        assertEquals("赵六", text(detail, R.id.tv_itemfragment_buyer_info_employer));
        assertEquals("【3.0小时x1天】", text(detail, R.id.tv_fragment_buyer_info_time));
        assertEquals("30.0元/小时", text(detail, R.id.tv_fragment_buyer_info_price));
        assertEquals("杭州市订单0", text(detail, R.id.tv_fragment_buyer_info_location));
        // Before payment the third tab, chat, is disabled.
        assertFalse(((PagerTab) detail.findViewById(R.id.show_tabs)).getChildAt(2).isEnabled());
        MapView map = (MapView) detail.findViewById(R.id.map_path_map);
        // The route map is centred on the order's latitude.
        assertEquals(30.2312, map.getMap().getCameraPosition().target.latitude, 1e-4);

        click(detail, R.id.tv_fragment_buyer_info_order_receiving);
        waitUntil(() -> "申请接单成功".equals(toast()));
        // After applying, the apply area hides, the pay state names the employer as paying, and
        // trade_state becomes 1.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_fragment_apply_bg).getVisibility());
        assertTrue(text(detail, R.id.tv_fragment_buyer_info_pay_state).startsWith("雇主赵六正在支付中"));
        assertEquals("1", tradeState(oid));

        // the employer pays; from the accepted orders the detail shows it paid, with chat; the menu cancels
        hire(boss, oid, 1, 90);
        // Once hire has paid, reopening the order from the accepted list shows it paid, with the
        // chat tab enabled.
        click(main, R.id.rl_sell_time_accepted_order);
        AcceptedOrderActivity accepted = follow(main, AcceptedOrderActivity.class);
        list(accepted, 1).performItemClick(null, 1, 1);
        OrderdetailActivity again = follow(accepted, OrderdetailActivity.class);
        waitUntil(() -> text(again, R.id.tv_fragment_buyer_info_pay_state).startsWith("雇主赵六已完成支付"));
        assertTrue(((PagerTab) again.findViewById(R.id.show_tabs)).getChildAt(2).isEnabled());
        // The right title icon opens a menu whose tv_order_menu_seven cancels the order. The
        // screen then finishes and trade_state becomes -1.
        click(again, R.id.rl_title_iv_right);
        topWindow(again).findViewById(R.id.tv_order_menu_seven).performClick();
        waitUntil(() -> "订单取消成功".equals(toast()));
        assertTrue(again.isFinishing());
        assertEquals("-1", tradeState(oid));
    }

    @Test
    public void pushedOrdersAreAcceptedOrRefusedByTheirMatchId() {
        MainActivity main = workerOnSellTab();
        // The worker's offer covers 08:00-18:00 on the 15th, so both 09:00-12:00 orders match him
        // and get trade match ids.
        backend.addWorkerOffer(uid, FIX, 120.1631f, 30.2741f, 20, new String[]{nextMonth(15)}, new String[]{"08:00-18:00"});
        int[] ids = employerOrders("09:00-12:00", 120.1660f, 30.2780f, 120.1519f, 30.2597f);
        assertEquals("0", tradeState(ids[0]));
        // a tapped order notification opens the detail, which accepts at once
        JPushInterface.openNotification(app, 1, "新订单", push(ids[0]));
        // The tapped notification starts the detail from the application context. Opened that way,
        // the detail accepts at once, as the 接收订单 toast and state 1 show.
        startedByApp();
        waitUntil(() -> "接收订单".equals(toast()));
        assertEquals("1", tradeState(ids[0]));
        // an order pushed to the open screen: its details, then refuse
        JPushInterface.deliverMessage(app, "新订单", push(ids[1]));
        // Delivered as a message while MainActivity is open, the push raises an order card. Its
        // details screen then refuses the order, leaving state -1.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_item_nearbyorder_details).performClick();
        OrderdetailActivity refuse = startedByApp();
        waitUntil(() -> text(refuse, R.id.tv_fragment_buyer_info_order_receiving).startsWith("立即接单"));
        click(refuse, R.id.tv_fragment_buyer_info_order_not);
        waitUntil(() -> "拒绝接收订单".equals(toast()));
        assertEquals("-1", tradeState(ids[1]));
    }

    /** The detail screen started by the app's context (a push receiver or the order dialog). */
    private OrderdetailActivity startedByApp() {
        // Runs pending work, then builds the OrderdetailActivity started from the application
        // context into a live screen.
        idle();
        return Robolectric.buildActivity(OrderdetailActivity.class, started(app, OrderdetailActivity.class)).setup().get();
    }

    /** The order push a matched worker gets: type 1, subtype 1, with its match id. */
    private String push(int oid) {
        // JsonElement.toString keeps JSON quoting, so the label and the work_time object are
        // spliced in as valid JSON. The match id is taken from the server's record.
        JsonObject info = offerInfo(oid);
        return "{\"MsgType\":1,\"SubType\":1,\"UserType\":1,\"OrderValue\":{\"oid\":" + oid + ",\"match_id\":"
                + info.get("trade_match_id") + ",\"name\":\"赵六\",\"label\":" + info.get("boss_job_label")
                + ",\"times\":" + info.get("work_time") + "}}";
    }

    @Test
    public void myOrdersShowBothTabsFromTheDrawer() {
        MainActivity main = workerOnSellTab();
        // the worker took six orders and posted one himself
        int[] ids = employerOrders("09:00-12:00", 120.16f, 30.27f, 120.16f, 30.27f, 120.16f, 30.27f, 120.16f, 30.27f,
                120.16f, 30.27f, 120.16f, 30.27f);
        // Applying to all six puts them under the sold tab; the order the worker posts himself
        // goes under the bought tab.
        for (int id : ids) {
            backend.query("worker", "ApplyOrder", "uid", "" + uid, "boss_offer_id", "" + id);
        }
        backend.addEmployOrder(uid, "杭州市我的订单0", 120.16f, 30.27f, 1, 2, 30, 180, new String[]{nextMonth(15)}, new String[]{"09:00-12:00"});
        click(main, R.id.tv_main_menu);
        click(main, R.id.rl_left_menu_my_order);
        LeftMenuMyOrderActivity orders = follow(main, LeftMenuMyOrderActivity.class);
        PagerTab tabs = (PagerTab) orders.findViewById(R.id.show_tabs);
        assertEquals("我卖出的", text(tabs.getChildAt(0)));
        assertEquals("我买入的", text(tabs.getChildAt(1)));
        // The tab fragments are fetched through FragmentFactory by tab index, and the row checks
        // rely on these being the views the pager shows.
        ListView sold = (ListView) FragmentFactory.createFragment("MyOrder", 0).getView();
        ListView bought = (ListView) FragmentFactory.createFragment("MyOrder", 1).getView();
        // The sold tab shows its first page of five rows, and the bought tab its single order.
        waitUntil(() -> rows(sold) == 5 && rows(bought) == 1);
        assertEquals("杭州市订单5", row(sold, 0, R.id.mtv_item_nearbyorder_location));
        assertEquals("订单已结束", row(sold, 0, R.id.tv_item_nearbyorder_sure));
        assertEquals("杭州市我的订单0", row(bought, 0, R.id.mtv_item_maps));
        // The footer loads the sixth and farthest-listed sold order.
        sold.findViewById(R.id.ll_xlistview_footer_content).performClick();
        waitUntil(() -> rows(sold) == 6);
        assertEquals("杭州市订单0", row(sold, 5, R.id.mtv_item_nearbyorder_location));
        // a pull to refresh shows the order posted since
        backend.addEmployOrder(uid, "杭州市我的订单1", 120.16f, 30.27f, 1, 2, 30, 180, new String[]{nextMonth(15)}, new String[]{"09:00-12:00"});
        ((DefaultAdapter<?>) ((WrapperListAdapter) bought.getAdapter()).getWrappedAdapter()).onRefresh();
        // The list's adapter is wrapped for its header and footer, so the inner DefaultAdapter is
        // unwrapped to call onRefresh. The order posted since then shows first.
        waitUntil(() -> rows(bought) == 2);
        assertEquals("杭州市我的订单1", row(bought, 0, R.id.mtv_item_maps));
    }

    @Test
    public void sellFormAppendsAfterAClosedEditAndPublishesWithPushOff() {
        MainActivity main = workerOnSellTab();
        ActivityController<SellMyTimeActivity> c = sellForm(main);
        SellMyTimeActivity sell = c.get();
        click(sell, R.id.ll_sell_addtime);
        pickTime(sell, "09:00", "12:00");
        click(sell, R.id.iv_sell_time_add);
        pickTime(sell, "12:00", "14:00");
        // an edit of the extra range is refused and closed; the row's add icon then appends
        ListView extra = (ListView) sell.findViewById(R.id.rsblv_add_time);
        // Clicking the extra row opens it for editing. 10:00-11:00 overlaps the main 09:00-12:00
        // and is refused, and the popup is then cancelled.
        extra.performItemClick(extra.getAdapter().getView(0, null, extra), 0, 0);
        pickTime(sell, "10:00", "11:00");
        assertEquals("选择的工作时间段出现交集", toast());
        topWindow(sell).findViewById(R.id.rl_popup_cancel).performClick();
        // The row's add icon then adds a new range rather than editing one, so 15:00-16:00 makes
        // two extra ranges.
        extra.getAdapter().getView(0, null, extra).findViewById(R.id.iv_item_add_time).performClick();
        pickTime(sell, "15:00", "16:00");
        assertEquals(2, extra.getAdapter().getCount());
        // push switched off on the open form stays off and goes with the order
        click(sell, R.id.tgb_sell_push);
        topWindow(sell).findViewById(R.id.tv_popup_switch_colse).performClick();
        // toggleOn stays false after the popup. The published offer carries free_state 2, with
        // both extra ranges in the order they were added.
        assertFalse(((ToggleButton) sell.findViewById(R.id.tgb_sell_push)).toggleOn);
        pickNextMonth15(c);
        click(sell, R.id.tv_sell_time_confirm);
        waitUntil(() -> "发布成功".equals(toast()));
        String offer = backend.query("worker", "GetWorkerOrder", "uid", "" + uid);
        assertTrue(offer, offer.contains("\"free_state\":2") && offer.contains("{\"start\":\"12:00\",\"end\":\"14:00\"},{\"start\":\"15:00\",\"end\":\"16:00\"}"));
    }

    @Test
    public void acceptedOrdersLoadOnFromWhereARefreshEnds() {
        MainActivity main = workerOnSellTab();
        // Fourteen floats hold seven orders at the same point, alternating longitude and latitude.
        float[] at = new float[14];
        for (int i = 0; i < at.length; i++) {
            at[i] = i % 2 == 0 ? 120.16f : 30.27f;
        }
        int[] ids = employerOrders("09:00-12:00", at);
        // Only the first two are applied to before the screen opens.
        for (int i = 0; i < 2; i++) {
            backend.query("worker", "ApplyOrder", "uid", "" + uid, "boss_offer_id", "" + ids[i]);
        }
        click(main, R.id.rl_sell_time_accepted_order);
        ActivityController<AcceptedOrderActivity> c = open(main, AcceptedOrderActivity.class);
        list(c.get(), 2);
        // Five more are applied to while the screen stays open.
        for (int i = 2; i < ids.length; i++) {
            backend.query("worker", "ApplyOrder", "uid", "" + uid, "boss_offer_id", "" + ids[i]);
        }
        // five more taken since; back on the screen it refreshes, then loads on from there
        c.pause().resume();
        // Pause and resume refresh the list to its first page of five. The footer then loads the
        // remaining two, giving seven, which checks that paging continues from the refreshed page.
        list(c.get(), 5);
        c.get().findViewById(R.id.ll_xlistview_footer_content).performClick();
        list(c.get(), 7);
    }

    @Test
    public void orderDetailAppliesAfterTheScreenIsRebuilt() {
        MainActivity main = workerOnSellTab();
        int oid = employerOrders("09:00-12:00", 120.1489f, 30.2312f)[0];
        click(main, R.id.rl_sell_time_nearby_order);
        NearbyOrderActivity near = follow(main, NearbyOrderActivity.class);
        list(near, 1).performItemClick(null, 1, 1);
        // The controller is kept so the screen can be recreated later.
        ActivityController<OrderdetailActivity> c = open(near, OrderdetailActivity.class);
        waitUntil(() -> c.get().getmPushOfferInfo() != null);
        // rebuilt from its saved state, the screen's replies reach the pages the pager restored
        c.recreate();
        // After recreate the controller holds a new activity instance. The test waits again for
        // the offer info, and applying must still update the restored pages: the apply area is
        // hidden and trade_state is 1.
        OrderdetailActivity detail = c.get();
        waitUntil(() -> detail.getmPushOfferInfo() != null);
        click(detail, R.id.tv_fragment_buyer_info_order_receiving);
        waitUntil(() -> "申请接单成功".equals(toast()));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_fragment_apply_bg).getVisibility());
        assertEquals("1", tradeState(oid));
    }
}
