/*
 * Shows how complete the user's profile is and the review status of each section. Each onResume
 * requests the user info ratio for the current uid. So coming back from an editing screen fetches
 * the states again. updateView turns the response into text plus a status icon for the base,
 * language, driving and education rows, and sets the fill of the wheel indicator. The rows open
 * their editing screens, and the base row also passes on its last received state.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.MyStuffInfo;
import com.synezo.timecollection.app.model.UserInfoState;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.WheelIndicatorItem;
import com.synezo.timecollection.ui.widget.WheelIndicatorView;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;

/**
 * 西类:我的信息界面
 *
 */
public class LeftMenuMyInfoActivity extends BaseActivity {
    private TextView mTitle;
    private RelativeLayout mBack;
    private RelativeLayout rlBase;
    private RelativeLayout mRLPromote;
    private RelativeLayout mRLLife;
    private RelativeLayout mRLEdu;
    private RelativeLayout mRLLang;
    private RelativeLayout mRLDriv;

    private ImageView tvDrivingState;
    private ImageView tvLangagesState;
    private ImageView tvBaseState;
    private ImageView tvNameDropState;
    private ImageView tvLifeState;
    private ImageView tvDucationState;

    private TextView tvBaseIntroductions;
    private TextView tvNameDropIntroductions;
    private TextView tvLifeIntroductions;
    private TextView tvDucationIntroductions;
    private TextView tvLangagesIntroductions;
    private TextView tvDrivingIntroductions;
    private WheelIndicatorView mWiv;
    private WheelIndicatorItem orangeItem;
    private ArrayList<MyStuffInfo> myStuffInfos;
    private RelativeLayout rlOccupation;



    /**
     * Section state codes from the response: 1 not submitted, 2 under review, 3 approved. Any
     * other value leaves a row's text and icon as they were.
     */
    static final int UNCOMMITTED = 1;
    static final int UNAUDITED = 2;
    static final int AUDIT = 3;
    /**
     * Kept after the response so the click handler can pass it on. It is 0 before any response
     * arrives, which matches none of the three codes.
     */
    private int stateBase;
    int stateLan ;
    int stateDri ;
    int stateEdu ;
    int stateDegree ;
    private Bundle bundle;

    @Override    /*初始化界面*/
    public void initView() {
        setContentView(R.layout.activity_leftmenu_mydata);
        mTitle = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mWiv = (WheelIndicatorView) findViewById(R.id.wiv_leftmenu_mydata);

        tvBaseIntroductions = (TextView) findViewById(R.id.tv_activity_leftmenu_mydata_base_introductions);
        tvBaseState = (ImageView) findViewById(R.id.tv_activity_leftmenu_mydata_base_state);

        tvNameDropIntroductions = (TextView) findViewById(R.id.tv_activity_leftmenu_mydata_name_drop_introductions);

        tvLifeIntroductions = (TextView) findViewById(R.id.tv_activity_leftmenu_mydata_life_introductions);
        tvLifeState = (ImageView) findViewById(R.id.tv_activity_leftmenu_mydata_life_state);

        tvDucationIntroductions = (TextView) findViewById(R.id.tv_activity_leftmenu_mydata_education_introductions);
        tvDucationState = (ImageView) findViewById(R.id.tv_activity_leftmenu_mydata_education_state);

        tvLangagesIntroductions = (TextView) findViewById(R.id.tv_activity_leftmenu_mydata_langages_introductions);
        tvLangagesState = (ImageView) findViewById(R.id.tv_activity_leftmenu_mydata_langages_state);

        tvDrivingIntroductions = (TextView) findViewById(R.id.tv_activity_leftmenu_mydata_driving_introductions);
        tvDrivingState = (ImageView) findViewById(R.id.tv_activity_leftmenu_mydata_driving_state);

        rlOccupation = (RelativeLayout) findViewById(R.id.rl_activity_leftmenu_mydata_occupation);
        rlBase = (RelativeLayout) findViewById(R.id.rl_activity_leftmenu_mydata_base);
        mRLPromote = (RelativeLayout) findViewById(R.id.rl_activity_leftmenu_promote);
        mRLLife = (RelativeLayout) findViewById(R.id.rl_activity_leftmenu_life);
        mRLEdu = (RelativeLayout) findViewById(R.id.rl_activity_leftmenu_edu);
        mRLLang = (RelativeLayout) findViewById(R.id.rl_activity_leftmenu_lang);
        mRLDriv = (RelativeLayout) findViewById(R.id.rl_activity_leftmenu_driv);



        mTitle.setText(getString(R.string.my_info));



    }

    /**
     * Nothing is loaded here. The request is sent in onResume instead, so it repeats on every
     * return to this screen rather than running once.
     */
    @Override//准备数据
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, before the request below is sent.
        setInterface(this);

        //获取UserInfoState
        UIDataHelper.getInstance().getUserInfoRatio(SynezoApplication.getUid());
    }

    @Override
    public void updateView(Bundle bundle) {
        // Only GET_USER_INFO_RATIO is handled. A failed state shows msg as a toast, and other
        // commands are ignored.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            case UIServiceConstans.GET_USER_INFO_RATIO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserInfoState infoState = (UserInfoState) bundle.getSerializable("data");
                    // All five values are stored in fields; stateBase is read again later, when
                    // the base row is clicked.
                    stateBase = infoState.getBase();
                    stateLan = infoState.getLan();
                    stateDri = infoState.getDri();
                    stateEdu = infoState.getEdu();
                    stateDegree = infoState.getDegree();

                    //得到数据之后改变对应UI:状态改变之后,旁边文字需要改变; 圆圈的比例也需要改变

                    updateItemBase(stateBase);
                    updateItemLan(stateLan);
                    updateItemDri(stateDri);
                    updateItemEdu(stateEdu);
                    // The overall completion degree goes only to the wheel. The four section
                    // states go only to their rows.
                    initWIV(stateDegree);

                } else {
                    ToastUtils.show(msg);
                }
                break;



            default:
                break;
        }
    }

    /**
     * Maps the education state code to a hint text and a status icon. Code 1 uses the
     * education-specific hint, while codes 2 and 3 use the review texts shared by all four rows.
     * Unknown codes change nothing.
     */
    private void updateItemEdu(int edu) {
        switch (edu){
            case UNCOMMITTED: //未提交
                tvDucationIntroductions.setText(getString(R.string.info_hint_education)); //修改为提交提示
                tvDucationState.setBackgroundResource(R.drawable.iv_state_hint_error); //提交警告
                break;
            case UNAUDITED: //未审核
                tvDucationIntroductions.setText(getString(R.string.info_check_checking)); //修改为 提交审核文字
                tvDucationState.setBackgroundResource(R.drawable.iv_state_hint_warning); //审核警告
                break;
            case AUDIT: //审核
                tvDucationIntroductions.setText(getString(R.string.info_check_success)); //修改为提交成功文字
                tvDucationState.setBackgroundResource(R.drawable.iv_state_hint_success); //审核成功
                break;
        }
    }

    /**
     * Same mapping for driving; only the not-submitted hint (info_hint_drive) differs from the
     * other rows.
     */
    private void updateItemDri(int dri) {
        switch (dri){
            case UNCOMMITTED: //未提交
                tvDrivingIntroductions.setText(getString(R.string.info_hint_drive)); //修改为提交提示
                tvDrivingState.setBackgroundResource(R.drawable.iv_state_hint_error); //提交警告
                break;
            case UNAUDITED: //未审核
                tvDrivingIntroductions.setText(getString(R.string.info_check_checking)); //修改为 提交审核文字
                tvDrivingState.setBackgroundResource(R.drawable.iv_state_hint_warning); //审核警告
                break;
            case AUDIT: //审核
                tvDrivingIntroductions.setText(getString(R.string.info_check_success)); //修改为提交成功文字
                tvDrivingState.setBackgroundResource(R.drawable.iv_state_hint_success); //审核成功
                break;
        }
    }

    /**
     * Same mapping for languages, with info_hint_language as the not-submitted hint.
     */
    private void updateItemLan(int lan) {
        switch (lan){
            case UNCOMMITTED: //未提交
                tvLangagesIntroductions.setText(getString(R.string.info_hint_language)); //修改为提交提示
                tvLangagesState.setBackgroundResource(R.drawable.iv_state_hint_error); //提交警告
                break;
            case UNAUDITED: //未审核
                tvLangagesIntroductions.setText(getString(R.string.info_check_checking)); //修改为 提交审核文字
                tvLangagesState.setBackgroundResource(R.drawable.iv_state_hint_warning); //审核警告
                break;
            case AUDIT: //审核
                tvLangagesIntroductions.setText(getString(R.string.info_check_success)); //修改为提交成功文字
                tvLangagesState.setBackgroundResource(R.drawable.iv_state_hint_success); //审核成功
                break;
        }
    }

    /**
     * Same mapping for the base section. Its code is also what the base row's click passes on.
     */
    private void updateItemBase(int base) {
        switch (base){
            case UNCOMMITTED: //未提交
                tvBaseIntroductions.setText(getString(R.string.info_hint_base)); //修改为提交提示
                tvBaseState.setBackgroundResource(R.drawable.iv_state_hint_error); //提交警告
                break;
            case UNAUDITED: //未审核
                tvBaseIntroductions.setText(getString(R.string.info_check_checking)); //修改为 提交审核文字
                tvBaseState.setBackgroundResource(R.drawable.iv_state_hint_warning); //审核警告
                break;
            case AUDIT: //审核
                tvBaseIntroductions.setText(getString(R.string.info_check_success)); //修改为提交成功文字
                tvBaseState.setBackgroundResource(R.drawable.iv_state_hint_success); //审核成功
                break;
        }
    }

    /**
     * Only setFilledPercent takes the response value. The orange item's 0.3f is fixed and does not
     * follow degree; it is added on the first refresh only.
     */
    private void initWIV(int degree) {
        mWiv.setFilledPercent(degree);
        if (orangeItem == null) {
            orangeItem = new WheelIndicatorItem(0.3f, UIUtils.getColor(R.color.orange));
            mWiv.addWheelIndicatorItem(orangeItem);
        }
        // Runs on every refresh, so the wheel animates again each time this screen resumes and
        // data arrives.
        mWiv.startItemsAnimation();
    }

    @Override//设置监听器
    public void addListener() {
        // One listener instance serves all eight rows and tells them apart by view id.
        LeftMenuMyInfoOnClickListener clickListener = new LeftMenuMyInfoOnClickListener();
        mBack.setOnClickListener(clickListener);
        rlOccupation.setOnClickListener(clickListener);
        rlBase.setOnClickListener(clickListener);
        mRLPromote.setOnClickListener(clickListener);
        mRLLife.setOnClickListener(clickListener);
        mRLEdu.setOnClickListener(clickListener);
        mRLLang.setOnClickListener(clickListener);
        mRLDriv.setOnClickListener(clickListener);

    }

    /*内部类,实现所有带有点击事件*/
    class LeftMenuMyInfoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_activity_leftmenu_mydata_base: //基本资料

                    Bundle bundle = new Bundle();
                    // Sends the base state last received, under the key "state_base". If the row
                    // is clicked before any response, this is 0.
                    bundle.putInt("state_base", stateBase);

                    IntentUtils.skipActivity(LeftMenuMyInfoActivity.this, MyBaseDataActivity.class, bundle);

                    break;
                case R.id.rl_activity_leftmenu_promote: //名人推荐

                    IntentUtils.skipActivity(LeftMenuMyInfoActivity.this, ActivePromoteWorthActivity.class);


                    break;
                case R.id.rl_activity_leftmenu_life:  //生活照
                    IntentUtils.skipActivity(LeftMenuMyInfoActivity.this, BasicsDataLifePhoto.class);
                    break;
                case R.id.rl_activity_leftmenu_edu:   //学历证明
                    IntentUtils.skipActivity(LeftMenuMyInfoActivity.this, BasicsDataEducationalPhoto.class);

                    break;
                case R.id.rl_activity_leftmenu_lang:  //语言
                    IntentUtils.skipActivity(LeftMenuMyInfoActivity.this, BasicsDataLangagesPhoto.class);
                    break;
                case R.id.rl_activity_leftmenu_driv:   //驾照
                    IntentUtils.skipActivity(LeftMenuMyInfoActivity.this, BasicsDataDrivingPhoto.class);
                    break;
                case R.id.rl_activity_leftmenu_mydata_occupation: //个人资料

                    IntentUtils.skipActivity(LeftMenuMyInfoActivity.this, BasicsDataLabel.class);

                    break;
                case R.id.rl_title_back:
                    // Back is handled by the same listener as the rows. This call passes the
                    // activity explicitly.
                    exitActivity(LeftMenuMyInfoActivity.this);
                    break;
            }
        }
    }
}
