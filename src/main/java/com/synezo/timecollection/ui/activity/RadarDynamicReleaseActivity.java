/*
 * Shows a radar animation and a 10-second countdown while a posted order waits, then asks for the
 * candidate worker list, either when the countdown ends or when the skip button is pressed.
 * Replies come back through updateView, keyed by the "cmd" value in the Bundle. A positive
 * candidate count forwards price, total, num and type to InOrderCandidateActivity, and a count of
 * zero or less opens PersonOrdersSituationActivity. The title's cancel action asks the server to
 * remove the order, and the screen exits only after that succeeds. onDestroy stops both the timer
 * and the radar.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CandidateInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.RadarDynamicView;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 简述：功能介绍 雷达动态
 */
public class RadarDynamicReleaseActivity extends BaseActivity {
    private RelativeLayout mTitleBack;
    private TextView mTitleCenter;
    private TextView mTitleRight;
    private TextView mTextViewDown;
    private Button mButtonRadarSkip;
    private RadarDynamicView mRadarview;
    /**
     * Created and started in initData, and cancelled in onDestroy, so it must exist before the
     * screen is destroyed.
     */
    private CountDown mCountDown;

    /**
     * Holds the count from the last successful worker-list reply and stays 0 until one arrives.
     */
    private int max = 0;

    @Override
    public void initView() {
        // The layout has to be set before any findViewById call, or those calls cannot find the
        // views.
        setContentView(R.layout.activity_radardynamic);
        mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mButtonRadarSkip = (Button) findViewById(R.id.bt_radar_skip);
        mTextViewDown = (TextView) findViewById(R.id.tv_radar_down);
        mRadarview = (RadarDynamicView) findViewById(R.id.radarview);
    }

    @Override
    public void initData() {
        mTitleCenter.setText(getString(R.string.radarrelease_title));
        mTitleRight.setText(getString(R.string.popup_cancel));
        mTitleRight.setVisibility(View.VISIBLE);
        mRadarview.start();
        // Counts down 10,000 ms in ticks of 1,000 ms, so the label counts down from about 10
        // seconds to 0.
        mCountDown = new CountDown(10000, 1000);
        mCountDown.start();
    }

    @Override
    public void addListener() {
        RadarDynamicOnClickListener clickListener = new RadarDynamicOnClickListener();
        mTitleBack.setOnClickListener(clickListener);
        mTitleRight.setOnClickListener(clickListener);
        mButtonRadarSkip.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, onFinish could still fire after the screen is gone and send a worker-list
        // request for it.
        mCountDown.cancel();
        mRadarview.stop();
    }

    //用于 获取抢单列表
    private void getWorkerList() {
        // Passes the user and order ids from the application together with 0 and 5; the reply is
        // handled in the GET_WORKER_LIST branch of updateView.
        UIDataHelper.getInstance().getWorkerList(SynezoApplication.getUid(), SynezoApplication.getOid(), 0, 5);
    }

    @Override
    public void updateView(Bundle data) {
        super.updateView(data);
        // Each reply carries cmd, state and msg, and a missing int key reads as 0.
        int cmd = data.getInt("cmd");
        int state = data.getInt("state");
        String msg = data.getString("msg");
        switch (cmd) {
            case UIServiceConstans.REMOVE_EMPLOYER_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("取消成功");
                    // The screen closes only on success; on failure it stays open and shows the
                    // server message.
                    exitActivity();
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_WORKER_LIST:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    CandidateInfo.CandidateInfoList candidateInfoList = (CandidateInfo.CandidateInfoList) data.getSerializable("data");
                    if (candidateInfoList != null) {
                        ArrayList<CandidateInfo> candidateInfos = candidateInfoList.getCandidateInfos();
                        // For example, a count of 3 forwards max 3 to the candidate screen, while
                        // a count of 0 opens the order-situation screen instead.
                        max = candidateInfoList.getCount();
                        if (max <= 0) {
                            IntentUtils.skipActivity(this, PersonOrdersSituationActivity.class);
                            exitActivity(this);
                            // Returning here skips building the Bundle, so nothing below runs for
                            // an empty result.
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("max", max);
                        // The price passed on is the min_price of the first candidate in the list.
                        bundle.putFloat("price", candidateInfos.get(0).min_price);
                        // Passes on extras from the intent that opened this screen, with defaults
                        // of 0 for total, 1 for num and 0 for type.
                        bundle.putFloat("total", getIntent().getFloatExtra("total", 0));
                        bundle.putInt("num", getIntent().getIntExtra("num", 1));
                        bundle.putInt("type", getIntent().getIntExtra("type", 0));
                        IntentUtils.skipActivity(this, InOrderCandidateActivity.class, bundle);
                        exitActivity(this);
                    }
                } else {
                    ToastUtils.show(msg);
                    // Unlike a failed cancel, a failed list request also closes the screen after
                    // the toast.
                    exitActivity();
                }
                break;
        }
    }

    /**
     * One instance serves the back area, the cancel text and the skip button, and the view id
     * picks the action.
     */
    class RadarDynamicOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title_right:
                    // Does not exit here; exit waits for the REMOVE_EMPLOYER_ORDER success reply
                    // in updateView.
                    UIDataHelper.getInstance().removeEmployOrder(SynezoApplication.getUid(), SynezoApplication.getOid());
                    break;
                case R.id.bt_radar_skip:
                    getWorkerList();
                    break;
                case R.id.rl_title_back:
                    exitActivity();
                    break;
            }
        }
    }

    class CountDown extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时时间,总时长
         * @param countDownInterval 自动回调onTick方法的时间间隔
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so for example 4,600 ms remaining shows as 4.
            mTextViewDown.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // The last tick is not guaranteed to land on 0, so the label is set to 0 explicitly
            // before the request.
            mTextViewDown.setText("0秒");
            getWorkerList();
        }
    }
}
