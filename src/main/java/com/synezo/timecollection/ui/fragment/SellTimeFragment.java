/*
 * Fills three stat rows from the host MainActivity's worker info and routes taps on four action
 * rows to their screens. getRootView binds the views and keeps the host. onResume calls updateUI
 * on every resume, so the totals are read again whenever the fragment comes back to the front.
 */
package com.synezo.timecollection.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.ui.activity.AcceptedOrderActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.NearbyOrderActivity;
import com.synezo.timecollection.ui.activity.SellMyTimeActivity;
import com.synezo.timecollection.ui.activity.VisaApplyActivity;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SpannableUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Shows the seller's totals: orders taken, time sold and income. It also links to the sell,
 * accepted-order, nearby-order and exemption-apply screens.
 */
public class SellTimeFragment extends BaseFragment{

    private RelativeLayout mItemSellMyTime,mAcceptedOrderl,mNearbyOrder,mFreeVisaApply,mRlDataOne,mRlDataTwo,mRlDataThree;
    private TextView mSellOrdersNum, mSellOutTime, mSellTotalIncome,
            mSellOrdersNumDown, mSellOutTimeDown, mSellTotalIncomeDown;
    /**
     * Stored in getRootView; updateUI reads the worker info through it, so getRootView must run
     * before onResume.
     */
    private MainActivity mainActivity;
    private int mBuyTime;

    @Override //绘制UI
    public View getRootView() {
        View view = UIUtils.inflate(R.layout.fragment_main_sell_time);

        mItemSellMyTime = (RelativeLayout) view.findViewById(R.id.rl_sell_time_sell_my_time);
        mAcceptedOrderl = (RelativeLayout) view.findViewById(R.id.rl_sell_time_accepted_order);
        mNearbyOrder = (RelativeLayout) view.findViewById(R.id.rl_sell_time_nearby_order);
        mFreeVisaApply = (RelativeLayout) view.findViewById(R.id.rl_sell_time_free_visa_apply);

        mSellOrdersNum = (TextView) view.findViewById(R.id.tv_buy_sell_one);
        mSellOutTime = (TextView) view.findViewById(R.id.tv_buy_sell_two);
        mSellTotalIncome = (TextView) view.findViewById(R.id.tv_buy_sell_three);
        mSellOrdersNumDown = (TextView) view.findViewById(R.id.tv_buy_sell_one_down);
        mSellOutTimeDown = (TextView) view.findViewById(R.id.tv_buy_sell_two_down);
        mSellTotalIncomeDown = (TextView) view.findViewById(R.id.tv_buy_sell_three_down);
        mRlDataOne = (RelativeLayout) view.findViewById(R.id.rl_main_data_one);
        mRlDataTwo = (RelativeLayout) view.findViewById(R.id.rl_main_data_two);
        mRlDataThree = (RelativeLayout) view.findViewById(R.id.rl_main_data_three);
        // The cast requires MainActivity as the host; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }


    //初始化数据
    @Override
    public void updateUI() {
        // 接单次数
        String times = mainActivity.getmWorkerInfo().getAccept();
        // An empty count becomes "0" so that parseFloat has a number to read; a non-numeric string
        // would still throw NumberFormatException.
        if(StringUtils.isEmpty(times)){
            times = "0";
        }
        float f = Float.parseFloat(times);
        // A zero value disables the row and any other value enables it again, since the same view
        // is reused on every resume.
        if (f == 0) {
            mRlDataOne.setEnabled(false);
        }else{
            mRlDataOne.setEnabled(true);
        }
        // The raw string, not the parsed float, is what goes to formatDealInfo along with the unit
        // suffix.
        SpannableStringBuilder ssbOne = SpannableUtils.formatDealInfo(times, " 次");

        // The work time is read as seconds and converted to hours below.
        String buyOutTime = mainActivity.getmWorkerInfo().getWorktime();
        if(StringUtils.isEmpty(buyOutTime)){
            buyOutTime = "0.0";
        }
        float mBuyTime = Float.parseFloat(buyOutTime);
        if (mBuyTime == 0) {
            mRlDataTwo.setEnabled(false);
        }else {
            mRlDataTwo.setEnabled(true);
        }
        // Seconds to hours: "5400" gives 1.5 and "4500" gives 1.25.
        float buyTimeFloat = mBuyTime / 3600f;
        NumberFormat nf = NumberFormat.getInstance();
        // HALF_UP with exactly one fraction digit prints 1.25 as "1.3" and 3600 seconds as "1.0".
        // With grouping off, 10000 hours prints as "10000.0". The decimal separator follows the
        // default locale.
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMaximumFractionDigits(1);
        nf.setMinimumFractionDigits(1);
        nf.setGroupingUsed(false);
        SpannableStringBuilder ssbTwo = SpannableUtils.formatDealInfo(nf.format(buyTimeFloat), " 小时");

        // 累计收入
        String money = mainActivity.getmWorkerInfo().getRecv();
        if(StringUtils.isEmpty(money)){
            money = "0.0";
        }
        float fThree = Float.parseFloat(money);
        if (fThree == 0) {
            mRlDataThree.setEnabled(false);
        }else {
            mRlDataThree.setEnabled(true);
        }
        // As with the count, income is passed on as the original string, so its digits are not
        // rounded here.
        SpannableStringBuilder ssbThree = SpannableUtils.formatDealInfo(money, " 元");

        //更改布局内容
        mSellOrdersNum.setText(ssbOne);
        mSellOutTime.setText(ssbTwo);
        mSellTotalIncome.setText(ssbThree);
        // The three labels are set again from string resources on each update.
        mSellOrdersNumDown.setText(getString(R.string.order_receiving_times));
        mSellOutTimeDown.setText(getString(R.string.sale_times));
        mSellTotalIncomeDown.setText(getString(R.string.accumulated_income));
    }


    @Override  //添加事件
    public void addListener(){
        // Clicks on the three stat rows reach the default branch, since the switch has no case for
        // their ids.
        SellTimeFragmentOnClickListener onClickListener = new SellTimeFragmentOnClickListener();
        mItemSellMyTime.setOnClickListener(onClickListener);
        mAcceptedOrderl.setOnClickListener(onClickListener);
        mNearbyOrder.setOnClickListener(onClickListener);
        mFreeVisaApply.setOnClickListener(onClickListener);
        mRlDataOne.setOnClickListener(onClickListener);
        mRlDataTwo.setOnClickListener(onClickListener);
        mRlDataThree.setOnClickListener(onClickListener);
    }

    class SellTimeFragmentOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_sell_time_sell_my_time: //进入卖时间
                    IntentUtils.skipActivity(getActivity(), SellMyTimeActivity.class);
                    break;
                case R.id.rl_sell_time_accepted_order: //进入已接单
                    IntentUtils.skipActivity(getActivity(), AcceptedOrderActivity.class);
                    break;
                case R.id.rl_sell_time_nearby_order: //进入附近竞拍
                    IntentUtils.skipActivity(getActivity(), NearbyOrderActivity.class);
                    break;
                case R.id.rl_sell_time_free_visa_apply: //进入申请免签
                    // VisaApplyActivity receives the free_visa_apply string under the key
                    // main_freevisaset.
                    Bundle visa = new Bundle();
                    visa.putString("main_freevisaset", getString(R.string.free_visa_apply));
                    IntentUtils.skipActivity(getActivity(), VisaApplyActivity.class, visa);
                    break;
                default:
                    break;
            }
        }
    }
}
