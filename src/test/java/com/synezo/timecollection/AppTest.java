package com.synezo.timecollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.service.MainService;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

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
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Follows the last startActivity of the given screen, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
