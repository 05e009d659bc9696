/*
 * Holds state for the whole process. onCreate records the instance and device details, starts the
 * push and IM libraries, the receiver and the network service, and then loads the signed-in user
 * from preferences. Static fields pass values between screens and cache the user's id, name and
 * avatar. updateUserInfo has to be called after those preferences change, or the getters keep
 * returning the old values. The static URL getters use the stored instance, so they work only
 * after onCreate has run. Each call picks a server address from one of two sets of string
 * resources.
 */
package com.synezo.timecollection.app;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.mirirel.NotificationClickEventReceiver;
import com.synezo.timecollection.R;
import com.synezo.timecollection.app.model.CandidateInfo;
import com.synezo.timecollection.app.model.ExtraInfo;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.service.MainService;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.StringUtils;

import java.util.ArrayList;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/**
 * 应用：用户状态（存于本地存储）、服务器地址、主线程和服务的 Handler、页面间传递的临时数据
 */
public class SynezoApplication extends Application {

    /**
     * 极光 IM 用户名前缀，用户名是 JIMUserName + uid，密码是手机号
     */
    public static String JIMUserName = "synezo_";
    /**
     * 注册来源
     */
    public static String default_source = "android";
    /**
     * 定位不到城市时的默认城市
     */
    public static String default_site = "北京市";
    /**
     * Empty until onCreate fills them.
     */
    public static String imei = "";
    public static String mobile_model = "";

    /**
     * 选择日期/时间、工作地点的界面返回给发布界面的数据
     */
    public static OrderTime tOrderTime;
    public static float tLon;
    public static float tLat;
    public static String tAddr;
    /**
     * 个性化需求
     */
    public static ExtraInfo applicationExtraInfo;

    /**
     * 雇主类型：1个人，2公司
     */
    public int employerFlag = 1;
    /**
     * 待支付总额和待支付的候选人
     */
    public float mPayTotal;
    public ArrayList<CandidateInfo> payOrderId;

    /**
     * Set in onCreate; getUrlBase, getUrlRes and getUrlPush dereference it.
     */
    private static SynezoApplication instance;

    private static Handler mMainThreadHandler;
    private static Handler mMainServiceHandler;

    /**
     * -1 stands for "no user" until updateUserInfo reads a stored id.
     */
    private static int mUid = -1;
    private static String mName;
    private static String mPic;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built in onCreate, which runs on the main thread, so it posts there until a screen
        // replaces it through setMainThreadHandler.
        mMainThreadHandler = new Handler();
        // Stores the Settings.Secure ANDROID_ID, which needs no runtime permission to read.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mobile_model = Build.MODEL;

        //极光推送和极光 IM
        JPushInterface.init(this);
        JMessageClient.init(this);
        new NotificationClickEventReceiver(this);

        //所有网络请求经由 MainService
        startService(new Intent(this, MainService.class));

        // The user is loaded last, so getUid returns -1 during the earlier steps of onCreate.
        updateUserInfo();
    }

    public static SynezoApplication getInstance() {
        return instance;
    }

    /**
     * 用户信息写入本地存储后调用：重新读取 uid、用户名、头像
     */
    public static void updateUserInfo() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // A missing "user_id_2" gives -1, the same value getUid reports for no user.
        mUid = prefs.getInt("user_id_2", -1);
        mName = prefs.getString("user_name", null);
        mPic = prefs.getString("user_pic", null);
    }

    /**
     * 用户id，未登录为 -1
     */
    public static int getUid() {
        return mUid;
    }

    public static String getName() {
        return mName;
    }

    public static String getPic() {
        return mPic;
    }

    /**
     * 当前订单id
     */
    public static int getOid() {
        // Read from preferences on each call rather than cached like the uid; 0 when no order is
        // stored.
        return SharedPreferencesUtils.getInstance().getInt("order_id", 0);
    }

    /**
     * 定位得到的经度，没有定位时为 0
     */
    public float getLon() {
        String lon = SharedPreferencesUtils.getInstance().getString("a_map_longitude", "");
        // A stored "116.40" gives 116.4f; an empty or missing value gives 0.
        return StringUtils.isEmpty(lon) ? 0 : Float.parseFloat(lon);
    }

    /**
     * 定位得到的纬度，没有定位时为 0
     */
    public float getLat() {
        String lat = SharedPreferencesUtils.getInstance().getString("a_map_latitude", "");
        return StringUtils.isEmpty(lat) ? 0 : Float.parseFloat(lat);
    }

    /**
     * 服务器：本地存储 "url_base" 为 "2" 时用第二个服务器，否则用第一个
     */
    private static boolean isSecondServer() {
        // Only the exact string "2" picks the second server. A missing key defaults to "1", and
        // any other value, such as "3", also uses the first.
        return "2".equals(SharedPreferencesUtils.getInstance().getString("url_base", "1"));
    }

    /**
     * 接口地址
     */
    public static String getUrlBase() {
        // Resolved on each call, so a change to url_base applies to the next address built, with
        // no restart.
        return instance.getString(isSecondServer() ? R.string.url_base_2 : R.string.url_base_1);
    }

    /**
     * 图片、文件地址前缀
     */
    public static String getUrlRes() {
        return instance.getString(isSecondServer() ? R.string.url_res_2 : R.string.url_res_1);
    }

    /**
     * 递推页面地址
     */
    public static String getUrlPush() {
        return instance.getString(isSecondServer() ? R.string.url_push_2 : R.string.url_push_1);
    }

    /**
     * The handler of the screen created or resumed last (BaseActivity sets it). It overrides
     * Context.getMainThreadHandler(), so callers reach it through getInstance().
     */
    @Override
    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static void setMainThreadHandler(Handler handler) {
        mMainThreadHandler = handler;
    }

    public static Handler getMainServiceHandler() {
        return mMainServiceHandler;
    }

    public static void setMainServiceHandler(Handler handler) {
        mMainServiceHandler = handler;
    }
}
