/*
 * Buyer-mode screen that shows three totals for the current employer: times used, time bought in
 * hours, and money spent. Taps on its entries start data requests or open other screens.
 * getRootView inflates the layout and caches the views and the hosting MainActivity. updateUI runs
 * again on every onResume and reads the totals from that activity. addListener attaches one shared
 * click listener to all eight tiles.
 */
package com.synezo.timecollection.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.PersonOrdersSituationActivity;
import com.synezo.timecollection.ui.activity.VisaSetActivity;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SpannableUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 买家模式
 */
public class BuyTimeFragment extends BaseFragment {
    private RelativeLayout mPersonaEmployer,mCompanyEmployer,mOngoingOrders,mOrderHistory,mFreeVisaSet;//个人雇主 寻找企业 进行中的订单 历史订单 免签设置
    /**
     * Set from getActivity in getRootView; updateUI reads the employer totals through it.
     */
    private MainActivity mainActivity;
    private TextView mUseTime, mBuyOutTime, mCostOutlay,mUseTimeDown, mBuyOutTimeDown, mCostOutlayDown; //使用次数 购买时长 花费金额
    private int mBuyTime;
    /**
     * Total tiles; each one is disabled whenever its value parses to zero.
     */
    private RelativeLayout mRlDataOne,mRlDataTwo,mRlDataThree;

    /**
     * Created once per getRootView and reused for both order entries; each tap overwrites the same
     * key before the bundle is passed on.
     */
    private Bundle mBundle;//bundle 传递买家订单  1--进行中订单 2--历史订单

    @Override
    public View getRootView() {
        mBundle = new Bundle() ;
        View view = UIUtils.inflate(R.layout.fragment_main_buy_time);
        //个人雇主,寻找企业
        mPersonaEmployer = (RelativeLayout) view.findViewById(R.id.rl_buy_time_persona_employer);
        mCompanyEmployer = (RelativeLayout) view.findViewById(R.id.rl_buy_time_company_employer);
        mOngoingOrders = (RelativeLayout) view.findViewById(R.id.rl_buy_time_ongoing_orders);
        mOrderHistory = (RelativeLayout) view.findViewById(R.id.rl_buy_time_order_history);
        mFreeVisaSet = (RelativeLayout) view.findViewById(R.id.rl_buy_time_free_visa_set);
        //使用次数 购买时长 花费金额
        mUseTime = (TextView) view.findViewById(R.id.tv_buy_sell_one);
        mBuyOutTime = (TextView) view.findViewById(R.id.tv_buy_sell_two);
        mCostOutlay = (TextView) view.findViewById(R.id.tv_buy_sell_three);
        //下面提示
        mUseTimeDown = (TextView) view.findViewById(R.id.tv_buy_sell_one_down);
        mBuyOutTimeDown = (TextView) view.findViewById(R.id.tv_buy_sell_two_down);
        mCostOutlayDown = (TextView) view.findViewById(R.id.tv_buy_sell_three_down);

        mRlDataOne = (RelativeLayout) view.findViewById(R.id.rl_main_data_one);
        mRlDataTwo = (RelativeLayout) view.findViewById(R.id.rl_main_data_two);
        mRlDataThree = (RelativeLayout) view.findViewById(R.id.rl_main_data_three);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        mainActivity = (MainActivity) getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up totals that changed while another screen was in
        // front.
        updateUI();
    }

    /**
     * 找到控件之后进行更新填充数据
     */
    @Override
    public void updateUI() {
        //使用次数
        String times = mainActivity.getmEmployerInfo().getUse();
        // Empty counts default to "0" so parseFloat has a number to read; a non-numeric value
        // still makes parseFloat throw NumberFormatException.
        if (StringUtils.isEmpty(times)) {
            times = "0";
        }
        // Comparing as a float makes "0" and "0.0" both count as zero; a disabled tile does not
        // fire its click listener.
        if (Float.parseFloat(times) == 0f){
            mRlDataOne.setEnabled(false);
        }else {
            mRlDataOne.setEnabled(true);
        }
        SpannableStringBuilder useTimes = SpannableUtils.formatDealInfo(times, " 次");
        //获取到时长兑换成小时
        String buyOutTime  = mainActivity.getmEmployerInfo().getTime();
        if (StringUtils.isEmpty(buyOutTime)) {
            buyOutTime = "0.0";
        }
        // The value is treated as seconds and converted to hours below.
        float seconds = Float.parseFloat(buyOutTime);
        if (seconds == 0f){
            mRlDataTwo.setEnabled(false);
        }else {
            mRlDataTwo.setEnabled(true);
        }
        //除以3600
        float time = seconds / 3600;

        // The default-locale formatter with HALF_UP and exactly one fraction digit turns 1.25 into
        // "1.3" and 0 into "0.0". Grouping is off, so large values print without separators; the
        // decimal mark follows the device locale.
        NumberFormat format = NumberFormat.getInstance();
        format.setRoundingMode(RoundingMode.HALF_UP);//设置进位模式
        //设置保留小数位数
        format.setMaximumFractionDigits(1);
        format.setMinimumFractionDigits(1);
        format.setGroupingUsed(false);
        SpannableStringBuilder buyoutTime = SpannableUtils.formatDealInfo(format.format(time), " 小时");

        //花费金额
        String money = mainActivity.getmEmployerInfo().getPay();
        if (StringUtils.isEmpty(money)) {
            money = "0.0";
        }
        //花费金额等于0 则不可点击
        if (Float.parseFloat(money) == 0f){
            mRlDataThree.setEnabled(false);
        }else {
            mRlDataThree.setEnabled(true);
        }
        SpannableStringBuilder balance = SpannableUtils.formatDealInfo(money, " 元");
        // All three values and captions are set only after every parse above has succeeded.
        mUseTime.setText(useTimes);
        mBuyOutTime.setText(buyoutTime);
        mCostOutlay.setText(balance);
        // Captions come from string resources, so getString needs the fragment to be attached.
        mUseTimeDown.setText(getString(R.string.use_times));
        mBuyOutTimeDown.setText(getString(R.string.buy_out_time));
        mCostOutlayDown.setText(getString(R.string.cost_outlay));
    }

    /**
     * 添加监听..
     */
    @Override
    public void addListener() {
        // One listener instance serves every tile and picks its action by view id.
        BuyTimeOnClickListener listener = new BuyTimeOnClickListener();
        mPersonaEmployer.setOnClickListener(listener);
        mCompanyEmployer.setOnClickListener(listener);
        mOngoingOrders.setOnClickListener(listener);
        mOrderHistory.setOnClickListener(listener);
        mFreeVisaSet.setOnClickListener(listener);


        mRlDataOne.setOnClickListener(listener);
        mRlDataTwo.setOnClickListener(listener);
        mRlDataThree.setOnClickListener(listener);
    }

    /**
     * 自定义监听
     */
    class BuyTimeOnClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_buy_time_persona_employer: //个人雇主
                    // Only starts a request for the current user through UIDataHelper; this branch
                    // opens no screen itself.
                    UIDataHelper.getInstance().getUserInfoRatio(SynezoApplication.getUid());
                    break;
                case R.id.rl_buy_time_company_employer:
                    // Also only starts a request for the current user, here for company data.
                    UIDataHelper.getInstance().getCompanyData(SynezoApplication.getUid());
                    break;

                case R.id.rl_buy_time_ongoing_orders: //进行中订单
                    //数据传递
                    mBundle.putInt("buytime_to_order",1);
                    IntentUtils.skipActivity(getActivity(),PersonOrdersSituationActivity.class,mBundle);
                    break;

                case R.id.rl_buy_time_order_history: //历史订单
                    // Value 2 asks for history and replaces any 1 left in the shared bundle by an
                    // earlier tap.
                    mBundle.putInt("buytime_to_order",2);
                    IntentUtils.skipActivity(getActivity(),PersonOrdersSituationActivity.class,mBundle);
                    break;

                case R.id.rl_buy_time_free_visa_set: //免签设置
                    // A fresh bundle carries the free_visa_set string under main_freevisaset to
                    // the visa settings screen.
                    Bundle visa = new Bundle();
                    visa.putString("main_freevisaset", getString(R.string.free_visa_set));
                    IntentUtils.skipActivity(getActivity(), VisaSetActivity.class, visa);
                    break;
            }
        }
    }
}
