package com.synezo.timecollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synezo.timecollection.ui.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: starts the app under Robolectric from the manifest's launcher and prints what the
 * screen shows, then follows the screens it opens by itself (the splash leads on). Its name does
 * not match Surefire's includes, so `mvn test` skips it. The backend stand-in must be running.
 */
public class LaunchApp extends AppTest {

    @Override
    public void startBackendAndService() throws Exception {
        try {
            super.startBackendAndService();
        } catch (java.net.BindException running) {
            // the stand-in already runs on this machine: use it
            app = org.robolectric.RuntimeEnvironment.getApplication();
            startRequestedServices();
        }
    }

    @Override
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void launch() throws Exception {
        Activity a = launch(0);
        for (int screens = 0; a != null && screens < 4; screens++) {
            idle();
            System.out.println("== " + a.getClass().getSimpleName());
            dump(a.getWindow().getDecorView(), 0);
            // let the screen's own timers run (the splash waits before it moves on)
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            if (a instanceof GuideActivity) {
                System.out.println("(swipes to the last guide page and taps its button)");
                android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewpager_activity_guide);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                click(a, R.id.btn_guide_activity_open);
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            a = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
