/*
 * Settings screen that opens the sell-time, basic-label and matching screens and runs logout.
 * Logout takes two clicks through one listener. The exit row shows a PopupSwitch that is given the
 * same listener, and the logout steps run on a click from id tv_popup_switch_colse. Those steps
 * clear the stored user keys, switch to LoginActivity and finish the main screen. They then log
 * out of JMessage on the main service handler, clear the JPush alias and tags, and stop push.
 */
package com.synezo.timecollection.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.widget.PopupSwitch;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.Set;

/**
 * 设置页面
 */
public class LeftSettingActivity extends BaseActivity{

    //售卖时间
    private TextView tvTime;
    //基础标签签
    private TextView tvLabel;
    //匹配度管理
    private TextView tvMatching;
    //屏蔽管理
    private TextView tvShielding;
    //退出登录
    private TextView tvExit;
    //标题栏
    private TextView tvTitle;
    //后退
    private RelativeLayout rlBack;
    //退出登录弹框
    private PopupSwitch settingPopup;

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        tvTime= (TextView) findViewById(R.id.tv_activity_setting_time);
        tvLabel= (TextView) findViewById(R.id.tv_activity_setting_label);
        tvMatching= (TextView) findViewById(R.id.tv_activity_setting_matching);
        tvShielding= (TextView) findViewById(R.id.tv_activity_setting_shielding);
        tvExit= (TextView) findViewById(R.id.tv_activity_setting_exit);
        rlBack= (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitle= (TextView) findViewById(R.id.tv_title_center);
    }

    @Override
    public void initData() {
        tvTitle.setText("设置");
    }

    @Override
    public void addListener() {
        SettingOnClickListener clickListener = new SettingOnClickListener();
        tvExit.setOnClickListener(clickListener);
        tvLabel.setOnClickListener(clickListener);
        tvTime.setOnClickListener(clickListener);
        rlBack.setOnClickListener(clickListener);
        tvMatching.setOnClickListener(clickListener);
        // Built here, so it exists before any click on the exit row reaches onClick.
        settingPopup = new PopupSwitch("退出当前账号？","确认",clickListener);
    }

    class SettingOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_activity_setting_time:
                    IntentUtils.skipActivity(LeftSettingActivity.this,SellMyTimeActivity.class);
                    break;
                case R.id.tv_activity_setting_label:
                    IntentUtils.skipActivity(LeftSettingActivity.this,BasicsDataLabel.class);
                    break;
                case R.id.tv_activity_setting_matching:
                    IntentUtils.skipActivity(LeftSettingActivity.this,LeftSetMatchingActivity.class);
                    break;
                case R.id.tv_activity_setting_exit:
                    // The guard stops a second tap from showing the popup again while it is open;
                    // the popup is anchored to the bottom centre of the page's root layout.
                    if (!settingPopup.isShowing()) {
                        settingPopup.showAtLocation((View) LeftSettingActivity.this.findViewById(R.id.rl_activity_setting_bg),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.rl_title_back:
                    exitActivity();
                    break;
                case R.id.tv_popup_switch_colse:
                    //将本地存储中用户id设置了-1
                    SharedPreferencesUtils.getInstance().put("user_id_2", -1).commit();
                    SharedPreferencesUtils.getInstance().put("user_name", null).commit();
                    SharedPreferencesUtils.getInstance().put("user_pic", null).commit();
                    SharedPreferencesUtils.getInstance().put("person_pay_countdown_time", "-1").commit();
                    SharedPreferencesUtils.getInstance().put("company_pay_countdown_time", "-1").commit();
                    SynezoApplication.updateUserInfo();

                    IntentUtils.skipActivity(LeftSettingActivity.this,LoginActivity.class);
                    // mMainActivity is a static reference that may be null, so it is checked
                    // before finish.
                    if (MainActivity.mMainActivity != null) {
                        MainActivity.mMainActivity.finish();
                    }
                    // JMessage logout is handed to the main service handler instead of running
                    // inside this click handler.
                    SynezoApplication.getMainServiceHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            JMessageClient.logout();
                            LogUtils.d("极光IM退出登录");
                        }
                    });


                    //调用极光方法
                    JPushInterface.setAliasAndTags(getApplicationContext(), "", null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            LogUtils.d("isPushStopped i:" + i + ", s:" + s);
                            // stopPush runs once the alias request has its result, not on a pause
                            // of the main thread.
                            //调用极光方法
                            JPushInterface.stopPush(getApplicationContext());
                        }
                    });

                    // The popup is dismissed before the activity exits, so its window is not left
                    // attached to a finished activity.
                    settingPopup.dismiss();
                    exitActivity();
                    break;
            }
        }
    }
}
