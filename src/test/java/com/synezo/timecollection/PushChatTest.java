/*
 * Drives the app's push and chat handling through the JPush and JMessage test entry points, and
 * checks which screen, dialog, notification or chat row each event produces. The order-push tests
 * feed JSON extras built by push from the shared ORDER body in two ways: as tapped notifications,
 * which start screens from the application context, or as deliveries while a screen is open, which
 * raise order or notice dialogs. The chat tests first seed the backend with a hired and paid order
 * through seedPaidOrder and open that order's chat tab. They then exchange messages between the
 * worker's and the employer's chat logins, switching login before each side acts. An @After hook
 * removes the camera folder the chat tests leave on disk.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.ui.activity.AcceptedOrderActivity;
import com.synezo.timecollection.ui.activity.DetailsCandidateActivity;
import com.synezo.timecollection.ui.activity.LeftAboutUsActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.NearbyOrderActivity;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.ui.activity.PersonOrdersSituationActivity;
import com.synezo.timecollection.ui.fragment.ChatFragment;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/** J33 order pushes (EmployerOrderReceiver, cmd 65281, EmployerOrderDialog) and J34 chat (ChatFragment, com.mirirel). */
public class PushChatTest extends AppTest {

    /**
     * The order body every order push carries. Order id 41 and match id 52 differ so that a screen
     * reading the wrong one is caught. One 09:00-17:30 slot over two dates gives the expected
     * 【8.5小时x2天】: 17:30 minus 09:00 is 8.5 hours, over 2 dates.
     */
    private static final String ORDER = "\"OrderValue\":{\"oid\":41,\"match_id\":52,\"name\":\"招聘服务员\",\"label\":\"服务员\","
            + "\"price\":\"20\",\"total\":\"340\",\"position\":\"清华大学\",\"latitude\":39.99,\"longitude\":116.33,\"pic\":\"a.jpg\","
            + "\"times\":{\"date_time\":[\"2030-01-01\",\"2030-01-02\"],\"time\":[{\"start\":\"09:00\",\"end\":\"17:30\"}]}}";

    /**
     * The same order push with its slot moved to 22:00-06:00, which crosses midnight: 2 hours
     * before it plus 6 after gives 8.0 hours, the value the overnight checks expect.
     */
    private static final String NIGHT = push(1, 1, true).replace("09:00", "22:00").replace("17:30", "06:00");

    /**
     * Builds the extras JSON of a push. For example, push(0, 0, false) gives
     * {"MsgType":0,"SubType":0}, and withOrder appends ORDER as the OrderValue member.
     */
    private static String push(int type, int subType, boolean withOrder) {
        return "{\"MsgType\":" + type + ",\"SubType\":" + subType + (withOrder ? "," + ORDER : "") + "}";
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** ChatFragment keeps camera photos in the relative folder "sdcard/JPushDemo/pictures/". */
    @After
    public void deleteCameraFiles() {
        // The paths are relative, so they resolve against the test's working directory; the tree
        // is removed children first because File.delete does not remove a non-empty directory.
        deleteTree(new File("sdcard/JPushDemo"));
        // Removes the top folder only if nothing else is left in it, since delete returns false on
        // a non-empty directory.
        new File("sdcard").delete();
    }

    /**
     * Recursive delete: listFiles returns null for a plain file or a missing path, which ends the
     * recursion, and each directory is deleted after its contents.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    // ---- J33 ----

    @Test
    public void tappedOrderNotificationOpensTheOrderWithItsMatchId() {
        // A tapped order notification starts OrderdetailActivity from the application context. The
        // started intent is then built into a live screen to check that both ids, the computed
        // duration, the date list and the title reached it.
        int id = JPushInterface.deliverNotification(app, "您有新订单", push(1, 1, true));
        JPushInterface.openNotification(app, id, "您有新订单", push(1, 1, true));
        idle();

        Intent next = started(app, OrderdetailActivity.class);
        OrderdetailActivity order = Robolectric.buildActivity(OrderdetailActivity.class, next).setup().get();
        assertEquals(41, order.oid);
        assertEquals(52, order.mid);
        assertEquals("jpush", order.btFlag);
        // the buyer-info tab consumes (clears) this flag once its request returns
        assertEquals("jpush_order", next.getStringExtra("jpush_to_order"));
        assertEquals("【8.5小时x2天】", order.orderTime);
        assertEquals(Arrays.asList("2030-01-01", "2030-01-02"), order.dateList);
        assertEquals("招聘服务员", text(order, R.id.tv_title_center));
    }

    @Test
    public void inAppOrderPushShowsTheOrderDialogWhoseButtonOpensTheOrder() {
        loggedIn("13800000011", "secret1", "张三");
        // MainActivity is paused while another screen is built and torn down, then resumed, so the
        // later dialog must attach to the screen that is in front again and not to the destroyed
        // one.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity screen = main.get();
        // the user visits another screen and comes back
        main.pause();
        Robolectric.buildActivity(LeftAboutUsActivity.class).setup().pause().stop().destroy();
        main.resume();
        idle();

        // deliverNotification returns the notification id, which is used below to check that
        // taking the order cancels exactly that notification.
        int id = JPushInterface.deliverNotification(app, "您有新订单", push(1, 1, true));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the hosting screen; unwrapping it with getBaseContext checks
        // which activity the dialog belongs to.
        assertSame(screen, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("服务员", ((TextView) dialog.findViewById(R.id.tv_item_nearbyorder_job)).getText().toString());
        // The period text is the slot followed by the duration: 09:00-17:30 then 【8.5小时x2天】.
        assertEquals("09:00-17:30【8.5小时x2天】", ((TextView) dialog.findViewById(R.id.tv_item_nearbyorder_time_period)).getText().toString());
        TextView take = (TextView) dialog.findViewById(R.id.tv_item_nearbyorder_sure);
        assertEquals("立即接单", take.getText().toString());
        assertNotNull(shadowOf(notifications()).getNotification(id));

        // a second order pushed on the same screen shows its own card and takes its own order
        JPushInterface.deliverNotification(app, "您有新订单", push(1, 1, true).replace("41", "43").replace("52", "53").replace("服务员", "收银员"));
        idle();
        // The second card comes from a copy of the push with order 43, match 53 and the label 收银员.
        // Its button must open match 53 while the first card stays open.
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("收银员", ((TextView) second.findViewById(R.id.tv_item_nearbyorder_job)).getText().toString());
        second.findViewById(R.id.tv_item_nearbyorder_sure).performClick();
        idle();
        assertEquals(53, started(screen, OrderdetailActivity.class).getIntExtra("match_id", 0));

        // The first card is used only after the second was handled, which proves each card keeps
        // its own order rather than the most recently pushed one.
        take.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(notifications()).getNotification(id));
        Intent next = started(screen, OrderdetailActivity.class);
        assertEquals(41, next.getIntExtra("pushorderdetail", 0));
        assertEquals(52, next.getIntExtra("match_id", 0));
        assertEquals("jpush_order", next.getStringExtra("jpush_to_order"));
    }

    @Test
    public void pushBranches() {
        // tapped notifications: each subtype's screen
        int[][] routes = {{3, 0}, {6, 0}, {5, 0}, {7, 1}, {8, 1}, {9, 1}, {10, 1}, {11, 1}, {13, 1}, {12, 2}, {14, 2}};
        // Each pair is {subtype, expected buytime_to_order}. Subtype 5 opens NearbyOrderActivity,
        // a second value of 0 opens AcceptedOrderActivity, and any other opens
        // PersonOrdersSituationActivity; for example, {12, 2} expects
        // PersonOrdersSituationActivity with extra 2.
        for (int[] route : routes) {
            JPushInterface.openNotification(app, 0, "", push(1, route[0], false));
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            Class<?> expected = route[0] == 5 ? NearbyOrderActivity.class
                    : route[1] == 0 ? AcceptedOrderActivity.class : PersonOrdersSituationActivity.class;
            assertEquals("subtype " + route[0], expected.getName(), next.getComponent().getClassName());
            assertEquals(route[1], next.getIntExtra("buytime_to_order", 0));
            // The new-task flag is needed because these screens are started from the application
            // context, not from an activity.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // an order subtype without its order, type 3, a push without extras, and chat messages
        // without a known type open nothing
        JPushInterface.openNotification(app, 0, "", push(1, 1, false));
        // Together with the line above, these cover an order subtype with no OrderValue, MsgType
        // 3, and null extras; none of them may start a screen.
        JPushInterface.openNotification(app, 0, "", push(3, 1, false));
        JPushInterface.openNotification(app, 0, "", null);
        // A chat text with no MsgType extra and one whose MsgType is "3" stand for messages with
        // no route. Each is clicked from a conversation created for the chat names "a" and "b".
        TextContent typed = new TextContent("好的");
        typed.setStringExtra("MsgType", "3");
        for (TextContent content : new TextContent[]{new TextContent("你好"), typed}) {
            JMessageClient.clickNotification(JMessageClient.getConversation("a", "b", true).createSendMessage(content));
        }
        idle();
        // One check after all the clicks covers every case above, because any screen started by
        // them would be queued here.
        assertNull(shadowOf(app).getNextStartedActivity());

        // an overnight slot counts its hours past midnight
        JPushInterface.openNotification(app, 0, "", NIGHT);
        // The tapped overnight push computes 8.0 hours across midnight for the detail's ordertime
        // extra.
        idle();
        assertEquals("【8.0小时x2天】", started(app, OrderdetailActivity.class).getStringExtra("ordertime"));

        // a custom message reaches the current screen as cmd 65281 with the push extras
        List<Bundle> replies = catchReplies();
        // This is a custom message rather than a notification. The first captured reply must carry
        // cmd 65281, with the push extras unchanged under JPushInterface.EXTRA_EXTRA.
        JPushInterface.deliverMessage(app, "msg", push(0, 0, false));
        idle();
        assertEquals(65281, replies.get(0).getInt("cmd"));
        assertEquals(push(0, 0, false), replies.get(0).getString(JPushInterface.EXTRA_EXTRA));

        // type 0 on an open screen: the notice, whose 确认 closes it and clears the notification
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two notices are delivered and only the second's id is kept. The latest dialog must show
        // the second notification's title as its message, and confirming with 确认 must cancel that
        // notification.
        JPushInterface.deliverNotification(app, "第一条通知", push(0, 0, false));
        int id = JPushInterface.deliverNotification(app, "系统维护通知", push(0, 0, false));
        idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("提示信息", ((TextView) notice.findViewById(R.id.tv_alert_dialog_title)).getText().toString());
        assertEquals("系统维护通知", ((TextView) notice.findViewById(R.id.tv_alert_dialog_msg)).getText().toString());
        notice.findViewById(R.id.tv_alert_dialog_pos).performClick();
        idle();
        assertFalse(notice.isShowing());
        assertNull(shadowOf(notifications()).getNotification(id));

        // type 1: tapping the order card itself opens its details ("jpush_details")
        id = JPushInterface.deliverNotification(app, "您有新订单", push(1, 1, true));
        idle();
        // Tapping the card body rather than its button opens the details with "jpush_details".
        // This screen is started from the application context, not from the screen, as the null
        // check on the screen's started activities confirms.
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.ll_item_nearbyorder_details).performClick();
        idle();
        assertFalse(card.isShowing());
        assertNull(shadowOf(notifications()).getNotification(id));
        Intent details = started(app, OrderdetailActivity.class);
        assertEquals("jpush_details", details.getStringExtra("jpush_to_order"));
        assertEquals(52, details.getIntExtra("match_id", 0));
        assertEquals("【8.5小时x2天】", details.getStringExtra("ordertime"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // an overnight order's card, its details and its 立即接单
        JPushInterface.deliverNotification(app, "您有新订单", NIGHT);
        // Two overnight cards are shown, so that after the latest card's button is used, the
        // earlier card can still open its details.
        JPushInterface.deliverNotification(app, "您有新订单", NIGHT);
        idle();
        card = ShadowDialog.getLatestDialog();
        assertEquals("22:00-06:00【8.0小时x2天】", text(card, R.id.tv_item_nearbyorder_time_period));
        card.findViewById(R.id.tv_item_nearbyorder_sure).performClick();
        idle();
        assertEquals("【8.0小时x2天】", started(screen, OrderdetailActivity.class).getStringExtra("ordertime"));
        // getShownDialogs keeps every dialog shown, in order, so size minus 2 is the first of the
        // two overnight cards.
        ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2)
                .findViewById(R.id.ll_item_nearbyorder_details).performClick();
        idle();
        assertEquals("【8.0小时x2天】", started(app, OrderdetailActivity.class).getStringExtra("ordertime"));

        // an order pushed without its times still shows its card; a type 1 push without an order shows none
        String times = ORDER.substring(ORDER.indexOf(",\"times\""), ORDER.length() - 1);
        // The times substring runs from ,"times" to just before ORDER's final brace. Removing it
        // leaves OrderValue closed and valid JSON, only without a times member.
        JPushInterface.deliverNotification(app, "您有新订单", push(1, 1, true).replace(times, ""));
        idle();
        card = ShadowDialog.getLatestDialog();
        assertEquals("服务员", text(card, R.id.tv_item_nearbyorder_job));
        // Subtype 3 with no order body must not raise a card, so the latest dialog is still the
        // card shown before it.
        JPushInterface.deliverNotification(app, "订单已被接受", push(1, 3, false));
        idle();
        assertSame(card, ShadowDialog.getLatestDialog());
    }

    // ---- J34 ----

    private int boss;
    /**
     * Set by seedPaidOrder for the chat tests: the worker's user id, the employer order id and its
     * trade match id.
     */
    private int worker;
    private int oid;
    private int match;

    /**
     * Chat logins use the app's JIMUserName prefix plus the user id as both user name and
     * password, and the login call must return 0.
     */
    private static void chatLogin(int uid) {
        assertEquals(0, chatLogin(SynezoApplication.JIMUserName + uid, SynezoApplication.JIMUserName + uid));
    }

    /** The backend holds one employer order the logged-in worker was hired and paid for. */
    private void seedPaidOrder() {
        // The employer is only added on the backend; the worker is the logged-in app user, and his
        // chat login follows.
        boss = backend.addUser("13800000021", "secret1", "王老板");
        worker = loggedIn("13800000022", "secret1", "李工");
        chatLogin(worker);
        String[] dates = {"2030-01-01", "2030-01-02"};
        String[] ranges = {"09:00-17:30"};
        // an earlier order nobody matched, so order and match ids differ
        backend.addEmployOrder(boss, "清华大学", 116.33f, 39.99f, 1L, 1, 20f, 340f, new String[]{"2031-01-01"}, ranges);
        // The worker's offer uses the same place, dates and range as the next order and is added
        // before it, so that order gets a trade match with him.
        backend.addWorkerOffer(worker, "清华大学", 116.33f, 39.99f, 10f, dates, ranges);
        oid = backend.addEmployOrder(boss, "清华大学", 116.33f, 39.99f, 1L, 1, 20f, 340f, dates, ranges);
        // The match id is read back from the server's view of the order for this worker. The match
        // is then accepted and paid through hire, which leaves the order paid with its chat tab
        // open.
        JsonObject info = JsonParser.parseString(backend.query("employer", "GetEmployerOrderInfo",
                "uid", "" + worker, "boss_offer_id", "" + oid)).getAsJsonObject();
        match = info.getAsJsonObject("data").getAsJsonObject("boss_offer_info").get("trade_match_id").getAsInt();
        backend.query("worker", "AcceptOrder", "uid", "" + worker, "trade_match_id", "" + match);
        hire(boss, oid, 1, 340f);
    }

    /** The order's detail screen as NearbyOrderActivity starts it, on its chat tab. */
    private OrderdetailActivity openOrderChat() {
        seedPaidOrder();
        // These extras copy how NearbyOrderActivity starts the detail screen.
        Intent intent = new Intent(app, OrderdetailActivity.class);
        intent.putExtra("pushorderdetail", oid);
        intent.putExtra("orderdetail", "orderdetail");
        intent.putExtra("ordertitlename", "王老板的订单");
        intent.putExtra("orderlabel", "服务员");
        final OrderdetailActivity order = Robolectric.buildActivity(OrderdetailActivity.class, intent).setup().get();
        // The offer info arrives asynchronously; the tabs are used only once it is present.
        waitUntil(() -> order.getmPushOfferInfo() != null);
        // The third tab is the chat tab. It is enabled here because the order was paid; the
        // selling tests show it disabled before payment.
        View chatTab = ((ViewGroup) order.findViewById(R.id.show_tabs)).getChildAt(2);
        assertTrue(chatTab.isEnabled());
        chatTab.performClick();
        idle();
        assertNotNull(chat(order).getView());
        return order;
    }

    /**
     * Finds the chat fragment among the detail screen's fragments, and fails the test with an
     * AssertionError if none was added.
     */
    private static ChatFragment chat(OrderdetailActivity order) {
        for (Fragment f : order.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return (ChatFragment) f;
            }
        }
        throw new AssertionError("no chat tab");
    }

    /**
     * Each row is built afresh through the adapter. An image row hides its text view and is
     * recorded as "[image]", so a text and a photo read as ["明天几点到？", "[image]"].
     */
    private static List<String> shownTexts(ChatFragment chat) {
        ListView list = (ListView) chat.getView().findViewById(R.id.chat_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) item.findViewById(R.id.chat_item_text);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "[image]");
        }
        return texts;
    }

    /**
     * The conversation opened under the employer's chat name with the worker's; the tests read
     * what the worker sent from it.
     */
    private Conversation bossSide() {
        return JMessageClient.getConversation(SynezoApplication.JIMUserName + boss, SynezoApplication.JIMUserName + worker, false);
    }

    @Test
    public void sentTextReachesTheEmployerHisReplyShowsLiveAndEachNotificationOpensItsScreen() {
        OrderdetailActivity order = openOrderChat();
        View root = chat(order).getView();
        ((TextView) root.findViewById(R.id.chat_input_et)).setText("明天几点到？");
        // Sending must show the text as the only row and also clear the input field.
        root.findViewById(R.id.send_msg_btn).performClick();
        idle();
        assertEquals(Arrays.asList("明天几点到？"), shownTexts(chat(order)));
        assertEquals("", text(root, R.id.chat_input_et));
        Message sent = bossSide().getAllMessage().get(0);
        assertEquals("明天几点到？", ((TextContent) sent.getContent()).getText());

        // the employer taps the notification of the worker's message: the candidate's chat
        chatLogin(boss);
        // Logged in as the employer, clicking the worker's message starts DetailsCandidateActivity
        // for that worker and match, tagged jim_tag.
        JMessageClient.clickNotification(sent);
        Intent next = started(app, DetailsCandidateActivity.class);
        assertEquals(worker, next.getIntExtra("candidate_to_details_uid", 0));
        assertEquals(match, next.getIntExtra("candidate_to_details_wid", 0));
        assertEquals("jim_tag", next.getStringExtra("jim_tag"));
        // his candidate screen (his order screens saved the order as current) sets what his messages carry
        SharedPreferencesUtils.getInstance().put("order_id", oid).commit();
        // Creating the candidate screen, with the order saved as current, writes the MsgType,
        // boss_offer_id and user_id preferences. The employer's reply copies those into its
        // extras, so the screen is created before they are read.
        Robolectric.buildActivity(DetailsCandidateActivity.class, next).create();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();

        // his reply (MsgType 1) refreshes the open conversation; its notification opens the order's chat
        TextContent reply = new TextContent("八点到");
        // Copies each preference onto the reply as a string extra, with "" where one is absent.
        for (String key : new String[]{"MsgType", "boss_offer_id", "user_id"}) {
            reply.setStringExtra(key, prefs.getString(key, ""));
        }
        // The worker logs back in before the reply arrives, so the reply lands in his open chat.
        chatLogin(worker);
        Message received = JMessageClient.receiveMessage(SynezoApplication.JIMUserName + boss, reply);
        idle();
        assertEquals(Arrays.asList("明天几点到？", "八点到"), shownTexts(chat(order)));
        // The reply arrived while the conversation was on screen, so it counts as read and the
        // unread count stays 0.
        assertEquals(0, JMessageClient.getSingleConversation(SynezoApplication.JIMUserName + boss).getUnReadMsgCnt());
        // Clicking the reply, which carries MsgType 1, starts the order's detail screen for oid.
        // Rebuilding that screen shows the whole conversation on its chat tab.
        JMessageClient.clickNotification(received);
        next = started(app, OrderdetailActivity.class);
        assertEquals(oid, next.getIntExtra("pushorderdetail", 0));
        final OrderdetailActivity opened = Robolectric.buildActivity(OrderdetailActivity.class, next).setup().get();
        waitUntil(() -> opened.getmPushOfferInfo() != null);
        assertEquals(Arrays.asList("明天几点到？", "八点到"), shownTexts(chat(opened)));
    }

    @Test
    public void cameraPhotoIsCompressedAndSent() throws Exception {
        OrderdetailActivity order = openOrderChat();
        // Storage is reported as mounted before the camera button is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat(order).getView().findViewById(R.id.pick_from_camera_btn).performClick();
        idle();

        // The capture intent's EXTRA_OUTPUT names the file the camera would write. The test writes
        // a 2000x3000 JPEG there itself, then reports RESULT_OK.
        Intent camera = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(2000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(order).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        assertEquals(Arrays.asList("[image]"), shownTexts(chat(order)));
        ImageContent sent = (ImageContent) bossSide().getAllMessage().get(0).getContent();
        // The sent image must be a different and smaller file than the photo, which shows that a
        // compressed copy is what gets sent.
        assertFalse(sent.getLocalPath().equals(photo.getAbsolutePath()));
        assertTrue(new File(sent.getLocalPath()).length() < photo.length());
    }

    @Test
    public void cameraPhotoTakenInTheAfternoonKeepsItsHourAndAMissingOneIsReported() throws Exception {
        OrderdetailActivity order = openOrderChat();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the photo is taken at 15 o'clock local time
        TimeZone zone = TimeZone.getDefault();
        // This is the whole-hour offset that makes the local hour 15. With the UTC hour at 20, (15
        // - 20 + 24) % 24 = 19, which is mapped to -5 to keep the zone within -11..+12 hours, and
        // 20 - 5 = 15.
        int offset = (int) ((15 - System.currentTimeMillis() / 3600000 % 24 + 24) % 24);
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "afternoon"));
        // Only the click runs in that zone; finally restores the default zone so that later code
        // and tests see the original one.
        try {
            chat(order).getView().findViewById(R.id.pick_from_camera_btn).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        Intent camera = shadowOf(order).getNextStartedActivityForResult().intent;
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Characters 10 and 11 of the photo's file name hold its hour, which must read 15 and not
        // the 12-hour 03.
        assertEquals("15", photo.getName().substring(10, 12));

        // the camera says OK but left no file
        shadowOf(order).receiveResult(camera, Activity.RESULT_OK, null);
        // Nothing was written at the output path, so the result must end in the failure toast and
        // an empty chat list.
        idle();
        assertEquals("图片发送失败", toast());
        assertEquals(new ArrayList<String>(), shownTexts(chat(order)));
    }
}
