/*
 * Shows a user's ongoing orders as tabbed pages in a ViewPager. The tab titles come from
 * R.array.orderdetaiils, and each page is made by FragmentFactory under "orderdetails". updateView
 * sends server replies to a page: a confirmed payment refreshes page 1, and a work list goes to
 * the page matching the reply's "type". The pages are reached only through mAdapter.getItem, so
 * the factory must return the fragment types that updateView casts to at each position.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.InOrderInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.fragment.InOrderAllFragment;
import com.synezo.timecollection.ui.fragment.InOrderAssessFragment;
import com.synezo.timecollection.ui.fragment.InOrderRefundFragment;
import com.synezo.timecollection.ui.fragment.InOrderStayFragment;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;
import com.synezo.timecollection.ui.widget.PagerTab;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

// ////////////////////////////////////////////////////////////////////////
// 个人的当前订单：
// 订单状态： 进行中的订单 
// ////////////////////////////////////////////////////////////////////////
public class PersonOrdersSituationDetailsActivity extends BaseActivity {
	private TextView mTite;
	private RelativeLayout mBack;
	private PagerTab mPagerTab;
	private ViewPager mViewPager;
	private DetailsPagerAdapter mAdapter;

	/**
	 * These values arrive as the reply's "type". STAY goes to page 1, REFUND to page 2, ASSESS to
	 * page 3 and ALL to page 0.
	 */
	public static final int ORDER_TYPE_STAY = 1;
	public static final int ORDER_TYPE_REFUND = 2;
	public static final int ORDER_TYPE_ASSESS = 3;
	public static final int ORDER_TYPE_ALL = 4;

	private HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_candidate_petails);

		mTite = (TextView) findViewById(R.id.tv_title_center);
		mBack = (RelativeLayout) findViewById(R.id.rl_title_back);

		mPagerTab = (PagerTab) findViewById(R.id.show_tabs);
		mViewPager = (ViewPager) findViewById(R.id.show_pager);
	}

	@Override
	public void initData() {
		mTite.setText("正在进行中的订单");

		mAdapter = new DetailsPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// The tab strip is bound only after the pager has its adapter.
		mPagerTab.setViewPager(mViewPager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setInterface(this);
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
			case R.id.rl_title_back:
				exitActivity();
				break;

			default:
				break;
			}
		}
	}

	public class DetailsPagerAdapter extends FragmentPagerAdapter {
		private String[] mTabTitle;

		public DetailsPagerAdapter(FragmentManager fm) {
			super(fm);
			// The length of this array sets the page count, and getPageTitle indexes it directly,
			// so it must have one entry per page the factory can build.
			mTabTitle = UIUtils.getStringArray(R.array.orderdetaiils);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabTitle[position];
		}

		@Override
		public int getCount() {
			return mTabTitle.length;
		}

		@Override
		public Fragment getItem(int position) {
			LogUtils.d("position:" + position);

			// updateView also calls getItem directly. After a recreation the manager restores the
			// pages under the pager's tags and shows those, so they are reused rather than the
			// factory's.
			Fragment f = shownPage(R.id.show_pager, position);
			return null != f ? f : FragmentFactory.createFragment("orderdetails",
					position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter reuses a fragment already held by the FragmentManager under the
			// pager's tag and calls getItem only when none exists.
			return super.instantiateItem(container,
					position);
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// 刷新界面数据显示
	// /////////////////////////////////////////////////////////////////////
	@Override
	public void updateView(Bundle bundle) {
		super.updateView(bundle);

		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");
		// If "type" is absent it reads as 0, so the work-list switch falls to default and no page
		// is updated.
		int type = bundle.getInt("type");

		switch (cmd) {
		// 正在进行中的订单中，等待中状态的数据
		case UIServiceConstans.CONFIRM_PAYMENT:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				// 该界面有多个订单的数据显示
				InOrderStayFragment inOrderStayFragment = (InOrderStayFragment) mAdapter
						.getItem(1);
				// After the payment is confirmed, the stay page refreshes itself through updateUI.
				inOrderStayFragment.updateUI();
			} else {
				ToastUtils.show(msg);
			}
			break;
		// 正在进行中的订单中，请求的该订单类型相对应的数据列表
		case UIServiceConstans.GET_WORKLIST_BY_STATE:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				InOrderInfo.InOrderInfoList inOrderInfoList = (InOrderInfo.InOrderInfoList) bundle
						.getSerializable("data");
				LogUtils.d("type:" + type + ", inOrderInfoList:"
						+ inOrderInfoList);
				// A successful reply with no data updates no page and shows no message.
				if (inOrderInfoList != null) {
					switch (type) {
					case ORDER_TYPE_STAY:
						// 该界面有多个订单的数据显示
						InOrderStayFragment inOrderStayFragment = (InOrderStayFragment) mAdapter
								.getItem(1);
						inOrderStayFragment.updateView(inOrderInfoList);
						break;
					case ORDER_TYPE_REFUND:
						// 该界面有多个订单的数据显示
						InOrderRefundFragment inOrderRefundFragment = (InOrderRefundFragment) mAdapter
								.getItem(2);
						inOrderRefundFragment.updateView(inOrderInfoList);
						break;
					case ORDER_TYPE_ASSESS:
						// 该界面有多个订单的数据显示
						InOrderAssessFragment inOrderAssessFragment = (InOrderAssessFragment) mAdapter
								.getItem(3);
						inOrderAssessFragment.updateView(inOrderInfoList);
						break;
					case ORDER_TYPE_ALL:
						// 该界面有多个订单的数据显示
						InOrderAllFragment inOrderAllFragment = (InOrderAllFragment) mAdapter
								.getItem(0);
						inOrderAllFragment.updateView(inOrderInfoList);
						break;
					default:
						break;
					}
				}
			} else {
				ToastUtils.show(msg);
			}
			break;
		}
	}

}
