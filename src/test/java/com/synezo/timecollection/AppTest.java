package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.AppHelper;
import com.synezo.timecollection.service.MainService;
import com.synezo.timecollection.ui.activity.LoginActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.widget.WheelView;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * Base of the app's tests: the backend stand-in on the port the app's setting names, the app
 * started as Android starts it (its Application, then the service it asks for), and waiting on
 * the main looper for network replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackendAndService() throws Exception {
        backend = BackendServer.start(18080);
        app = RuntimeEnvironment.getApplication();
        // FragmentFactory caches fragments for the life of the process; each test is a new process
        Field cache = FragmentFactory.class.getDeclaredField("fragmentHashMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // and BaseActivity's slot for the screen in front
        Field front = BaseActivity.class.getDeclaredField("mIActivityOperate");
        front.setAccessible(true);
        front.set(null, null);
        startRequestedServices();
    }

    @After
    public void stopBackend() {
        backend.stop();
        setBillingPaid(false);
        // the push and chat stand-ins live as long as the JVM too
        JPushInterface.reset();
        JMessageClient.reset();
    }

    /** The billing stand-in answers unpaid; only a test switches it, through this. */
    protected static void setBillingPaid(boolean paid) {
        try {
            Field answer = BackendServer.class.getDeclaredField("paid");
            answer.setAccessible(true);
            answer.set(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Android runs the services the app started; Robolectric only records them. */
    protected void startRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MainService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Idles the main looper until the condition holds (network replies come from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Replies that reach the screen handler, as BaseActivity's handler would get them. */
    protected List<Bundle> catchReplies() {
        final List<Bundle> replies = new ArrayList<>();
        SynezoApplication.setMainThreadHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.getData());
            }
        });
        return replies;
    }

    /** Logs a user in as LoginActivity leaves it: the prefs the app reads. */
    protected int loggedIn(String mobile, String pwd, String name) {
        int uid = backend.addUser(mobile, pwd, name);
        SharedPreferencesUtils.getInstance().put("user_id_2", uid).commit();
        SynezoApplication.updateUserInfo();
        return uid;
    }

    protected static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Starts the app from the manifest's launcher and lets the splash wait for the given time. */
    protected Activity launch(long millis) throws Exception {
        Intent intent = launcherIntent(app);
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        return a;
    }

    /** The login screen of a start after the first (the guide has stored the app's version). */
    protected LoginActivity toLogin() throws Exception {
        SharedPreferencesUtils.getInstance().put("app_vrsion_code", AppHelper.getInstance().getAppVersionCode()).commit();
        return follow(launch(3000), LoginActivity.class);
    }

    /** Types a mobile and a password into the login screen and taps log in. */
    protected static void logIn(LoginActivity login, String mobile, String pwd) {
        type(login, R.id.pet_login_phone, mobile);
        type(login, R.id.et_login_pwd, pwd);
        click(login, R.id.tv_login_login);
    }

    /** The last startActivity of a screen (or of the app, for receivers), checked by the screen it names. */
    protected static Intent started(ContextWrapper from, Class<? extends Activity> expected) {
        Intent next = ((ShadowContextWrapper) Shadow.extract(from)).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return next;
    }

    /** Follows the last startActivity of the given screen, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return open(from, expected).get();
    }

    /** As follow, keeping the controller; the extras are copied through a Parcel as Android copies them. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent next = started(from, expected);
        Parcel p = Parcel.obtain();
        next.writeToParcel(p, 0);
        p.setDataPosition(0);
        ActivityController<T> c = Robolectric.buildActivity(expected, Intent.CREATOR.createFromParcel(p)).setup();
        p.recycle();
        idle();
        return c;
    }

    /** Opens the screen the caller started, the caller paused first as Android does. */
    protected static <T extends Activity> ActivityController<T> openOver(ActivityController<?> caller, Class<T> expected) {
        caller.pause();
        return open(caller.get(), expected);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Focuses the field and types into it. */
    protected static void type(Activity a, int id, String s) {
        type(a.getWindow().getDecorView(), id, s);
    }

    protected static void type(View root, int id, String s) {
        EditText e = root.findViewById(id);
        e.requestFocus();
        e.setText(s);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The top window of a screen: its popup when one shows. */
    protected static View topWindow(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Turns a popup's wheel to the given entry. */
    protected static void wheel(View popup, int id, int index) {
        ((WheelView) popup.findViewById(id)).setSeletion(index + 2);
    }

    /** Taps a day of the month the calendar shows. */
    protected static void tapDay(Activity cal, String day) {
        GridView gv = (GridView) cal.findViewById(R.id.gv_calendar);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (day.equals(gv.getAdapter().getItem(i))) {
                gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
            }
        }
        idle();
    }

    /** Tomorrow, as the app writes dates. */
    protected static String tomorrow() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
    }

    /** Data rows an XListView shows (its header and footer left out). */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The adapter behind an XListView's header and footer. */
    protected static DefaultAdapter<?> adapter(ListView lv) {
        return (DefaultAdapter<?>) ((WrapperListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /**
     * The list shows fewer rows than the server now has (6): a reload brings the first page, a
     * second reload with a load-more sent before its reply brings it again, and the next
     * load-more brings the sixth row.
     */
    protected static void reloadAndPageOn(ListView lv, Runnable reload) {
        reload.run();
        waitUntil(() -> rows(lv) == 5);
        Object first = adapter(lv).getItem(0);
        reload.run();
        adapter(lv).onLoadMore();
        waitUntil(() -> adapter(lv).getItem(0) != first || rows(lv) != 5);
        assertEquals(5, rows(lv));
        adapter(lv).onLoadMore();
        waitUntil(() -> rows(lv) >= 6);
        assertEquals(6, rows(lv));
    }

    /** The candidates of an employer's order, as its candidate list gets them. */
    protected JsonArray workList(int boss, int oid) {
        return JsonParser.parseString(backend.query("employer", "GetWorkerList", "uid", "" + boss, "boss_offer_id", "" + oid))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("work_list");
    }

    /** The employer pays for the order's first n candidates, the billing stand-in switched to paid meanwhile. */
    protected void hire(int boss, int oid, int n, float total) {
        JsonArray all = workList(boss, oid), mids = new JsonArray();
        for (int i = 0; i < n; i++) {
            mids.add(all.get(i).getAsJsonObject().get("trade_match_id"));
        }
        setBillingPaid(true);
        try {
            backend.query("pay", "PrepayWorkerList", "uid", "" + boss, "boss_offer_id", "" + oid, "total", "" + total,
                    "trade_match_ids", mids.toString());
        } finally {
            setBillingPaid(false);
        }
    }

    /** Logs the chat client in; returns its result code. */
    protected static int chatLogin(String user, String pwd) {
        final int[] result = {-1};
        JMessageClient.login(user, pwd, new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                result[0] = code;
            }
        });
        return result[0];
    }
}
