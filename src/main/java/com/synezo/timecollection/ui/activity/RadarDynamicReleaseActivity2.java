/*
 * Shows a ripple animation and, after 3 seconds, pops in a found-device image, while a 10-second
 * countdown is shown on the skip button. When the countdown ends, or when skip is pressed, it goes
 * to InOrderCandidateActivity with no extras. It makes no server request: cancel only shows a
 * toast and closes. The Handler and the timer are both cleared in onDestroy, so no delayed work
 * runs after the screen is gone.
 */
package com.synezo.timecollection.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.widget.RippleBackground;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 简述：功能介绍 雷达动态
 */
public class RadarDynamicReleaseActivity2 extends BaseActivity {
    private RelativeLayout mTitleBack;
    private TextView mTitleCenter;
    private TextView mTitleCancel;
    private Button mButtonRadarSkip;
    private RippleBackground mRadarview;
    /**
     * Created and started in initData, and cancelled in onDestroy.
     */
    private CountDown mCountDown;
    /**
     * Holds the delayed reveal posted in initData so that onDestroy can remove it.
     */
    private Handler handler;

    /**
     * Made visible only inside foundDevice(), once the 3-second delay has passed.
     */
    private ImageView foundDevice;
    private ImageView button;

    @Override
    public void initView() {
        setContentView(R.layout.activity_radardynamic2);
        mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTitleCancel = (TextView) findViewById(R.id.tv_title_right);
        mButtonRadarSkip = (Button) findViewById(R.id.bt_radar_skip);
        mRadarview = (RippleBackground) findViewById(R.id.ripplebackground);
        foundDevice = (ImageView) findViewById(R.id.foundDevice);
        button = (ImageView) findViewById(R.id.centerImage);
    }

    @Override
    public void initData() {
        mTitleCenter.setText(getString(R.string.radarrelease_title));
        mTitleCancel.setText(getString(R.string.popup_cancel));
        mTitleCancel.setVisibility(View.VISIBLE);
        // Created here, before the postDelayed call, so that it exists both for posting and for
        // the cleanup in onDestroy.
        handler = new Handler();
        mRadarview.startRippleAnimation();
        // Runs foundDevice() 3,000 ms after the ripple starts, unless the screen is destroyed
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                foundDevice();
            }
        }, 3000);
        // 10,000 ms in ticks of 1,000 ms; onFinish moves on to the candidate screen.
        mCountDown = new CountDown(10000, 1000);
        mCountDown.start();
    }

    /**
     * Plays the X and Y scale animators together over the set's 400 ms with an
     * accelerate-decelerate curve, so the image grows from nothing, overshoots to 1.2 and settles
     * at full size.
     */
    private void foundDevice() {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(400);//设置动画时间
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator()); //设置插值器
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        // The keyframes 0, 1.2 and 1 make the overshoot; the duration set on the AnimatorSet
        // applies to each child.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(foundDevice, "ScaleX", 0f, 1.2f, 1f);
        animatorList.add(scaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(foundDevice, "ScaleY", 0f, 1.2f, 1f);
        animatorList.add(scaleY);
        animatorSet.playTogether(animatorList);
        // The view is made visible just before start, so it first appears at scale 0 rather than
        // flashing at full size.
        foundDevice.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    @Override
    public void addListener() {
        RadarDynamicOnClickListener clickListener = new RadarDynamicOnClickListener();
        mTitleBack.setOnClickListener(clickListener);
        mTitleCancel.setOnClickListener(clickListener);
        mButtonRadarSkip.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountDown.cancel();
        // Passing null removes every pending callback and message, including the 3-second reveal
        // if it has not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    class RadarDynamicOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title_right:
                    // Closes the screen with a toast only; no request is sent to cancel anything.
                    ToastUtils.show("取消发布");
                    exitActivity(RadarDynamicReleaseActivity2.this);
                    break;
                case R.id.bt_radar_skip:
                    // Goes to the same screen as the timer's onFinish, with no Bundle attached.
                    IntentUtils.skipActivity(RadarDynamicReleaseActivity2.this, InOrderCandidateActivity.class);
                    exitActivity(RadarDynamicReleaseActivity2.this);
                    break;
                case R.id.rl_title_back:
                    exitActivity(RadarDynamicReleaseActivity2.this);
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
            // For example, 7,400 ms remaining shows as 7s, because integer division drops the
            // fraction.
            mButtonRadarSkip.setText("跳过（" + millisUntilFinished / 1000 + "s）");
        }

        @Override
        public void onFinish() {
            // The last tick may not reach zero, so the label is set to 0s before the screen moves
            // on.
            mButtonRadarSkip.setText("跳过（" + 0 + "s）");
            IntentUtils.skipActivity(RadarDynamicReleaseActivity2.this, InOrderCandidateActivity.class);
            exitActivity(RadarDynamicReleaseActivity2.this);
        }
    }
}
