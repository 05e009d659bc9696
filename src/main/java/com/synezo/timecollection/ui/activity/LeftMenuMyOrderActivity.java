/*
 * Shows the user's orders in a two-tab pager, with tab titles and page count taken from
 * R.array.left_my_order and linked to a PagerTab strip. Each onResume registers this activity for
 * updates again. Order-list responses then arrive in updateView, which routes received orders to
 * the fragment at position 0 and employer orders to the fragment at position 1. Both routes cast
 * the page they fetch to the fragment type they expect.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.NearbyInfo;
import com.synezo.timecollection.app.model.PersonInOrdersInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.fragment.LeftMyBuyOrderFragment;
import com.synezo.timecollection.ui.fragment.LeftMySellOrderFragment;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;
import com.synezo.timecollection.ui.widget.PagerTab;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

/**
 * 西类:我的订单界面
 *
 */
public class LeftMenuMyOrderActivity extends BaseActivity {

    private RelativeLayout mBack;                                    // 返回
    private TextView mTite;                                            // 标题
    private ViewPager mViewPager;                                    // ViewPager
    private PagerTab mPagerTab;                                        // 指示器
    private DetailsPagerAdapter mAdapter;                            // ViewPager适配器

    @Override
    public void initView() {
        setContentView(R.layout.activity_candidate_petails);

        // 标题
        mTite = (TextView) findViewById(R.id.tv_title_center);
        // 返回
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        // 指示器
        mPagerTab = (PagerTab) findViewById(R.id.show_tabs);
        // ViewPager
        mViewPager = (ViewPager) findViewById(R.id.show_pager);

    }

    @Override
    public void initData() {
        mTite.setText("我的订单");

        // Built with the support fragment manager, so the manager owns the page fragments and
        // restores them when the activity is recreated.
        mAdapter = new DetailsPagerAdapter(
                getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // 关联 指示控件
        mPagerTab.setViewPager(mViewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so order responses still reach updateView after the user returns
        // from another screen.
        setInterface(this);
    }

    /**
     * 把返回交给请求它的页
     */
    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        // Read once before the switch; each case casts it to the list type its command carries.
        Object data = bundle.getSerializable("data");
        switch (cmd) {
            // Failure shows msg as a toast. Success with null data does nothing. Otherwise
            // position 0 must be a LeftMySellOrderFragment, or the cast throws ClassCastException.
            case UIServiceConstans.GET_RECEIVED_ORDER: // 我卖出的：接到的订单
                if (state != ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show(msg);
                } else if (data != null) {
                    ((LeftMySellOrderFragment) mAdapter.getItem(0)).updateView((NearbyInfo.NearbyInfoList) data);
                }
                break;
            // Same handling as above, but position 1 must be a LeftMyBuyOrderFragment.
            case UIServiceConstans.GET_EMPLOYER_ORDER_LIST: // 我买入的：雇主的订单
                if (state != ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show(msg);
                } else if (data != null) {
                    ((LeftMyBuyOrderFragment) mAdapter.getItem(1)).updateView((PersonInOrdersInfo.PersonList) data);
                }
                break;
        }
    }

    @Override
    public void addListener() {
        DetailsOnClickListener clickListener = new DetailsOnClickListener();
        mBack.setOnClickListener(clickListener);

    }

    class DetailsOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_title_back: // 返回
                    exitActivity();
                    break;
            }
        }

    }

    /**
     * 内部类:ViewPager适配器
     *
     */
    public class DetailsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets the page count, and updateView casts positions 0 and 1. So
         * the array needs at least two entries, in that order.
         */
        private String[] mTabTitle = UIUtils
                .getStringArray(R.array.left_my_order);

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager passes only positions below getCount, which is the array length, so this
            // index stays in bounds.
            return mTabTitle[position];
        }

        @Override
        public int getCount() {
            return mTabTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            // updateView calls this too. After a recreation the manager restores the pages under the
            // pager's tags and shows those, so they are reused rather than the factory's.
            Fragment f = shownPage(R.id.show_pager, position);
            // When no page is found, the factory builds a fragment for this position under the key
            // "MyOrder".
            return null != f ? f : FragmentFactory.createFragment("MyOrder", position);
        }
    }

}
