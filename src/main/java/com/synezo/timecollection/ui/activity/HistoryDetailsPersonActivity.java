/*
 * Shows one candidate passed in as the "historytoperson" Serializable extra. The candidate's name
 * becomes the title, and head_pic_path loads the avatar. The other fields are filled with fixed
 * text, not from the CandidateInfo. The action button waits one second off the UI thread, then
 * calls getUserInfoRatio for the current uid and closes the screen, while the back control closes
 * it at once.
 */
package com.synezo.timecollection.ui.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.CandidateInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.common.ThreadManager;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;

/**
 * This class is Description 个人收藏详情
 *
 */
public class HistoryDetailsPersonActivity extends BaseActivity {
    private RelativeLayout mBack;
    private TextView mCenter;
    private ImageView mIvWalletState;
    private TextView mTvWalletState;
    private TextView mTvPersonNum;
    private TextView mTvPersonName;
    private TextView mTvPersonTime;
    private MarqueeTextView mTvWorkLocation;
    private TextView mTvDistance;
    private TextView mTvMake;
    private ImageView mIvHistoryIcon;
    private RelativeLayout mRlCallPhone;
    /**
     * Copied from info.name in initData and shown as the title.
     */
    private String personName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_history_person);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mCenter = (TextView) findViewById(R.id.tv_title_center);
        mIvWalletState = (ImageView) findViewById(R.id.iv_history_wallet_state);
        mTvWalletState = (TextView) findViewById(R.id.tv_history_wallet_state);
        mTvPersonNum = (TextView) findViewById(R.id.tv_history_person_num);
        mTvPersonName = (TextView) findViewById(R.id.tv_history_person_name);
        mTvPersonTime = (TextView) findViewById(R.id.tv_history_person_time);
        mTvWorkLocation = (MarqueeTextView) findViewById(R.id.tv_history_work_location);
        mTvDistance = (TextView) findViewById(R.id.tv_history_distance);
        mTvMake = (TextView) findViewById(R.id.tv_person_make);
        mIvHistoryIcon = (ImageView) findViewById(R.id.iv_history_icon);
        mRlCallPhone = (RelativeLayout) findViewById(R.id.rl_history_call_phone);
    }

    @Override
    public void initData() {
        CandidateInfo info = (CandidateInfo) getIntent().getSerializableExtra("historytoperson");
        // If the extra is missing, for example when the screen is started without a bundle, it
        // closes and nothing is filled in.
        if (info == null) {
            exitActivity();
        } else {
            personName = info.name;
            mCenter.setText(personName);
            String pic = info.head_pic_path;
            if (StringUtils.isEmpty(pic)) {
                mIvHistoryIcon.setBackgroundResource(R.drawable.iv_pic);
            } else {
                // The URL is getUrlRes() followed by the relative path; an empty path shows the
                // default iv_pic drawable instead.
                mBitmapUtils.display(mIvHistoryIcon, SynezoApplication.getUrlRes() + pic);
            }
            mTvPersonNum.setText("xxxxxxxxxxx");
            mTvPersonName.setText("ABC");
            mTvPersonTime.setText("13:00--15:00");
            mTvWorkLocation.setText(StringUtils.getCityAddRess("示例省示例市示例区示例大厦1楼"));
            mTvDistance.setText("已结算：20元");
        }
    }

    @Override
    public void addListener() {
        HistoryPersonOnClickListener clickListener = new HistoryPersonOnClickListener();
        mBack.setOnClickListener(clickListener);
        mTvMake.setOnClickListener(clickListener);
        mRlCallPhone.setOnClickListener(clickListener);
    }

    class HistoryPersonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back://title-返回
                    exitActivity();
                    break;
                case R.id.tv_person_make://指定预约
                    // The one-second wait runs on the long pool so the UI thread keeps responding.
                    // The request and the exit both run later, in the runnable handed to
                    // UIUtils.post.
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(1000);
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The request is issued before exitActivity, inside the same
                                    // posted runnable.
                                    UIDataHelper.getInstance().getUserInfoRatio(SynezoApplication.getUid());
                                    exitActivity();
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }
}
