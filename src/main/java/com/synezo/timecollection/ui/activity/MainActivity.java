/*
 * Hosts the two-page buy/sell pager with tab labels and a left drawer menu, and relays service
 * replies to the pages. onResume requests employer and worker data for the logged-in uid;
 * updateView stores each successful reply in the fields behind the two public getters, then
 * refreshes the matching page if its view exists. updateView also handles two replies that open
 * the personal or company employer screen. selectTab keeps the tab highlight in step with the
 * pager, both at start and from the page-change listener.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CompanyInfo;
import com.synezo.timecollection.app.model.EmployerInfo;
import com.synezo.timecollection.app.model.UserInfoState;
import com.synezo.timecollection.app.model.WorkerInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.fragment.MenuLeftFragment;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;

/**
 * 主页：买时间 / 卖时间 两个页签，左侧菜单
 */
public class MainActivity extends BaseActivity {

    /**
     * Static reference assigned in initView and never cleared in this class, so it keeps pointing
     * at the most recently created instance.
     */
    public static MainActivity mMainActivity;
    public DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    private TextView mTvMenu, mTvBuyTime, mTvSellTime;
    /**
     * Start as empty objects rather than null, so the getters return something before the first
     * reply arrives.
     */
    private EmployerInfo mEmployerInfo = new EmployerInfo();//买家数据 3001
    private WorkerInfo mWorkerInfo = new WorkerInfo();//卖家数据 4001

    public EmployerInfo getmEmployerInfo() {
        return mEmployerInfo;
    }

    public WorkerInfo getmWorkerInfo() {
        return mWorkerInfo;
    }

    @Override
    public void initView() {
        mMainActivity = this;
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.dl_main);
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        mTvMenu = (TextView) findViewById(R.id.tv_main_menu);
        mTvBuyTime = (TextView) findViewById(R.id.tv_main_buy_time);
        mTvSellTime = (TextView) findViewById(R.id.tv_main_sell_time);
    }

    @Override
    public void initData() {
        // replace removes any fragment already in the menu container, so only one menu is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_left_menu, new MenuLeftFragment()).commit();
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Explicit first selection, because onPageSelected does not fire for the initial page;
        // without it neither tab would be highlighted.
        selectTab(0);
    }

    @Override
    public void addListener() {
        MainOnClickListener listener = new MainOnClickListener();
        mTvMenu.setOnClickListener(listener);
        mTvBuyTime.setOnClickListener(listener);
        mTvSellTime.setOnClickListener(listener);
        // Tab clicks only move the pager and this listener does the highlighting, so swipes and
        // clicks share one path.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the two requests below, whose replies are handled in
        // updateView.
        setInterface(this);
        //买家、卖家数据
        UIDataHelper.getInstance().sendUid(UIServiceConstans.GET_EMPLOYER_INFO_BY_UID, SynezoApplication.getUid());
        // Both data requests repeat on every resume, so coming back from another screen fetches
        // them again.
        UIDataHelper.getInstance().sendUid(UIServiceConstans.GET_WORK_INFO_BY_UID, SynezoApplication.getUid());
    }

    private void selectTab(int position) {
        mTvBuyTime.setSelected(position == 0);
        mTvSellTime.setSelected(position == 1);
    }

    /**
     * 页签已显示时刷新。position is the factory's (1 buy, 2 sell), one past the pager's; after a
     * recreation the page the pager restored under its tag is the one shown.
     */
    private void updateTab(int position) {
        // Example: a worker reply calls updateTab(2), which looks up pager page 1; if none is
        // found, the factory is asked for position 2 instead.
        BaseFragment fragment = (BaseFragment) shownPage(R.id.vp_main, position - 1);
        if (fragment == null) {
            fragment = FragmentFactory.createFragment(FragmentFactory.MAIN, position);
        }
        // Only a page whose view already exists is refreshed; other pages are left as they are.
        if (fragment.getView() != null) {
            fragment.updateUI();
        }
    }

    @Override
    public void updateView(Bundle bundle) {
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            case UIServiceConstans.GET_EMPLOYER_INFO_BY_UID:
                // Data is replaced only on success with a non-null payload; a failed or empty
                // reply keeps the previous object, skips the refresh and shows no message.
                if (state == ViewUpdateHelper.ON_SUCCESS && bundle.getSerializable("data") != null) {
                    mEmployerInfo = (EmployerInfo) bundle.getSerializable("data");
                    updateTab(1);
                }
                break;
            case UIServiceConstans.GET_WORK_INFO_BY_UID:
                if (state == ViewUpdateHelper.ON_SUCCESS && bundle.getSerializable("data") != null) {
                    mWorkerInfo = (WorkerInfo) bundle.getSerializable("data");
                    updateTab(2);
                }
                break;
            // On success, opens PersonaEmployerActivity with the base value of the returned state,
            // or 0 when the payload is null; on failure, only the message is shown.
            case UIServiceConstans.GET_USER_INFO_RATIO://个人雇主
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserInfoState infoState = (UserInfoState) bundle.getSerializable("data");
                    Bundle bundlePersona = new Bundle();
                    bundlePersona.putInt("state", infoState != null ? infoState.getBase() : 0);
                    IntentUtils.skipActivity(this, PersonaEmployerActivity.class, bundlePersona);
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_COMPANY_DATA://企业雇主
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    CompanyInfo companyInfo = (CompanyInfo) bundle.getSerializable("data");
                    Bundle bundleCompany = new Bundle();
                    bundleCompany.putSerializable("company_to_employer", companyInfo);
                    // Only a company in state 3 goes to the personal employer screen; a null
                    // payload or any other state opens the company screen, and both get the same
                    // bundle, which may hold null.
                    if (companyInfo != null && companyInfo.state == 3) {
                        IntentUtils.skipActivity(this, PersonaEmployerActivity.class, bundleCompany);
                    } else {
                        IntentUtils.skipActivity(this, CompanyEmployerActivity.class, bundleCompany);
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_main_menu:
                    // false opens the drawer without animation.
                    mDrawerLayout.openDrawer(Gravity.LEFT, false);
                    break;
                case R.id.tv_main_buy_time:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.tv_main_sell_time:
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold
         * that page; pager index 0 maps to factory position 1 and index 1 maps to 2.
         */
        @Override
        public Fragment getItem(int position) {
            //"Main"1 买时间，"Main"2 卖时间
            return FragmentFactory.createFragment(FragmentFactory.MAIN, position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at two; selectTab and the click handler work with indices 0 and 1 only.
            return 2;
        }
    }
}
