/*
 * Splash screen that shows a full-screen layout, reads the app's version code and name, then opens
 * the next screen after a fixed delay. initData calls handleAction, and so does updateView after a
 * successful version-update message; handleAction posts a delayed runnable on the application's
 * main thread handler. When it runs, the runnable picks the guide, main or login screen and then
 * calls exitActivity. onDestroy removes the stored runnable if the splash is destroyed before it
 * fires.
 */
package com.synezo.timecollection.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.VersionInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.AppHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

public class WelcomeActivity extends BaseActivity {

    /**
     * Milliseconds the splash stays up: 3000 gives three seconds before the switch.
     */
    private static final long delay = 3000;
    /**
     * Stays 0 when the version lookup throws, so the guide check then compares the stored code
     * against 0.
     */
    private int appVrsionCode;
    private String appVersionName;
    private Handler skipHandler;
    /**
     * Held so onDestroy can remove the runnable that handleAction posted.
     */
    private Runnable skipRunnable;

    /**
     * 加载布局
     */
    @Override
    public void initView() {

        //全屏包括statusBar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);
    }


    /**
     * 加载数据
     */
    @Override
    public void initData() {

        // A failed lookup is only printed, and handleAction below still schedules the switch.
        try {
            appVrsionCode = AppHelper.getInstance().getAppVersionCode();
            appVersionName = AppHelper.getInstance().getAppVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //处理事件
        handleAction();
    }

    @Override
    public void updateView(Bundle bundle) {
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        // Only the version-update command is handled and other commands are ignored. On failure
        // the message is toasted and no switch is scheduled here.
        if (cmd == UIServiceConstans.UPDATE_VERSION) {
            if (state == ViewUpdateHelper.ON_SUCCESS) {
                VersionInfo versionInfo = (VersionInfo) bundle.getSerializable("data");
                LogUtils.d("versionInfo:" + versionInfo);
                //处理事件
                handleAction();
            } else if (state == ViewUpdateHelper.ON_FAILURE) {
                ToastUtils.show(msg);
            }
        }

    }

    /**
     * 处理事件
     */
    private void handleAction() {

        // Posted to the main thread handler, so the screen switch runs on the UI thread after the
        // delay; onDestroy removes it when the splash is left before.
        skipHandler = SynezoApplication.getInstance().getMainThreadHandler();
        skipHandler.postDelayed(skipRunnable = new Runnable() {

            @Override
            public void run() {
                // A stored version code below this app's (first run or update) shows the guide first.
                if (SharedPreferencesUtils.getInstance().getInt("app_vrsion_code") < appVrsionCode) {
                    IntentUtils.skipActivity(WelcomeActivity.this, GuideActivity.class);
                } else {
                    // A uid other than -1 opens MainActivity, and -1 opens LoginActivity.
                    IntentUtils.skipActivity(WelcomeActivity.this, SynezoApplication.getUid() != -1 ? MainActivity.class : LoginActivity.class);
                }
                WelcomeActivity.this.exitActivity(WelcomeActivity.this);
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // skipHandler is set only inside handleAction, so it is null if that never ran.
        if (skipHandler != null) {
            skipHandler.removeCallbacks(skipRunnable);
        }
    }

}
