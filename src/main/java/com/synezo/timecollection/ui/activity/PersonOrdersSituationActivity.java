/*
 * Lists an employer's orders, either ongoing (type 1) or history, in a paged XListView.
 * getEmployOrderList asks the server for the next page from start, and reGetEmployOrderList asks
 * from offset 0 for enough rows to replace what is shown. Both go through UIDataHelper, and the
 * reply arrives in updateView, which merges it according to requestListType and updates start and
 * max. After the first resume, every later resume reloads the list. Tapping a row stores its order
 * id in shared preferences and opens the details, candidate or history screen.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.PersonInOrdersInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.holder.PersonInOrdersHolder;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// ////////////////////////////////////////////////////////////////////////
// 个人的当前订单：
// 订单状态： 正在进行中， 还没有接手的订单 
// ////////////////////////////////////////////////////////////////////////
public class PersonOrdersSituationActivity extends BaseActivity {
	private TextView mTitleCenter;
	private RelativeLayout mTitleBack;
	private ImageView mTitleRight;
	private XListView mXlvNearbyOrder;

	/**
	 * Offset of the next page; after each reply it equals the number of rows held in listInOrder.
	 */
	private int start = 0;
	/**
	 * Page size, and also the minimum row count asked for by a reload.
	 */
	private int len = 5;
	/**
	 * Total order count reported by the server.
	 */
	private int max = -1;
	/**
	 * Read from "buytime_to_order" (default 1): 1 shows ongoing orders and any other value shows
	 * history. It is sent to the server and copied into each row holder.
	 */
	private int type = 1;
	/**
	 * 1 means the pending response should be appended as a new page, 2 means it replaces the whole
	 * list; the reply to a reload sets 0.
	 */
	private int requestListType;
	/**
	 * Recomputed on each getEmployOrderList call as max - start.
	 */
	private int remaining = -1;
	/**
	 * Lets the first onResume skip a reload, because initData has already sent the first request.
	 */
	private boolean isFirst = true;

	public PersonInOrdersAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; updateView is the only place it is filled or cleared.
	 */
	private ArrayList<PersonInOrdersInfo> listInOrder;

	@Override
	public void initView() {
		setContentView(R.layout.activity_nearby_order);

		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
		mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTitleRight = (ImageView) findViewById(R.id.iv_title_right);
		mXlvNearbyOrder = (XListView) findViewById(R.id.xlv_nearby_order);
	}

	@Override
	public void initData() {
		type = getIntent().getIntExtra("buytime_to_order", 1);
		start = 0;
		len = 5;
		// max starts equal to len, so the first call sees remaining = 5 - 0 = 5 and sends a
		// request before any count is known.
		max = len;

		if (type == 1) {
			mTitleCenter.setText(getString(R.string.ongoing_orders));
		} else {
			mTitleCenter.setText(getString(R.string.order_history));
		}

		listInOrder = new ArrayList<PersonInOrdersInfo>();

		mTitleRight.setBackgroundResource(R.drawable.iv_left_about_us);
		mTitleRight.setVisibility(View.INVISIBLE);

		mXlvNearbyOrder.setBackgroundResource(R.color.gray);
		mAdapter = new PersonInOrdersAdapter(mXlvNearbyOrder, listInOrder);

		mXlvNearbyOrder.setAdapter(mAdapter);

		// requestListType is still 0 here, so this first page request is not blocked.
		getEmployOrderList();
		isFirst = true;
	}

	@Override
	public void addListener() {
		InOrderOnClickListener clickListener = new InOrderOnClickListener();
		mTitleBack.setOnClickListener(clickListener);
		mTitleRight.setOnClickListener(clickListener);
	}

	class InOrderOnClickListener implements View.OnClickListener {
		int position;

		public InOrderOnClickListener(int position) {
			super();
			this.position = position;
		}

		public InOrderOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_title_back:
				exitActivity();
				break;
			case R.id.iv_title_right:
				ToastUtils.show("弹出提示框 ? ");
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setInterface(PersonOrdersSituationActivity.this);
		// 再次回到该界面时重新获取列表
		if (!isFirst) {
			// A later return replaces the whole list, so changes made on the screens opened from
			// here are shown.
			reGetEmployOrderList();
		} else {
			isFirst = false;
		}
	}

	// ///////////////////////////////////////////////////////////////
	// listview adapter
	// ///////////////////////////////////////////////////////////////
	class PersonInOrdersAdapter extends DefaultAdapter<PersonInOrdersInfo> {

		public PersonInOrdersAdapter(AbsListView mListView,
				List<PersonInOrdersInfo> mDatas) {
			super(mListView, mDatas);
		}

		@Override
		public BaseHolder<PersonInOrdersInfo> getHolder() {
			PersonInOrdersHolder holder = new PersonInOrdersHolder();
			// Each new holder is given the current list type.
			holder.type = type;
			return holder;
		}

		@Override
		public List<PersonInOrdersInfo> myOnLoadMore() {
			// Rows are never returned here; they arrive later through updateView. The result is an
			// empty list when a page request was sent and null when nothing was sent.
			List<PersonInOrdersInfo> list = null;
			if (getEmployOrderList()) {
				list = new ArrayList<PersonInOrdersInfo>();
			}
			return list;
		}

		@Override
		public List<PersonInOrdersInfo> myOnRefresh() {
			reGetEmployOrderList();
			// The reload only starts the request; the replacement rows come through updateView.
			return super.myOnRefresh();
		}

		@Override
		public void onItemClickInner(int position) {
			super.onItemClickInner(position);
			
			PersonInOrdersInfo personInOrdersInfo = getItem(position);

			// The chosen order's boss_offer_id is committed under "order_id" before any screen is
			// opened.
			SharedPreferencesUtils.getInstance()
					.put("order_id", personInOrdersInfo.boss_offer_id)
					.commit();
			if (type == 1) {
				// 正在进行中的订单
				// Only the exact string "true" opens the details; null or any other value opens
				// the candidate screen with this bundle.
				if ("true".equals(personInOrdersInfo.isStart)) {
					IntentUtils
							.skipActivity(PersonOrdersSituationActivity.this,
									PersonOrdersSituationDetailsActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putFloat("price", personInOrdersInfo.min_price);
					bundle.putFloat("total", personInOrdersInfo.total);
					bundle.putInt("num", personInOrdersInfo.num);
					bundle.putInt("match_num",
							personInOrdersInfo.match_poeple_num);
					bundle.putInt("type", personInOrdersInfo.type);

					IntentUtils.skipActivity(PersonOrdersSituationActivity.this,
							InOrderCandidateActivity.class, bundle);
				}
			} else {
				// 历史订单：订单编号及其工人
				Bundle bundle = new Bundle();
				// The id is turned into a String by concatenation, because the extra is put as a
				// String.
				bundle.putString("historyordernum", "" + personInOrdersInfo.boss_offer_id);
				IntentUtils.skipActivity(PersonOrdersSituationActivity.this,
						HistoryDetailsActivity.class, bundle);
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////
	// 请求服务器数据
	// //////////////////////////////////////////////////////////////////////
	/**
	 * 还有未加载的数据时发起请求并返回true，否则返回false
	 */
	private boolean getEmployOrderList() {
		// Example: max 12 and start 10 give 2, so 5 rows are requested from offset 10; after 2
		// arrive, start is 12 and no further request is sent. Nothing is sent while a reload
		// awaits its reply.
		remaining = max - start;
		boolean result = false;
		if (remaining > 0 && requestListType != 2) {
			requestListType = 1;
			UIDataHelper.getInstance().getEmployOrderList(
					SynezoApplication.getInstance().getUid(), type, start, len);
			result = true;
		}
		return result;
	}

	private void reGetEmployOrderList() {
		// Set before sending, so the reply is treated as a replacement whenever it arrives.
		requestListType = 2;
		// A reload asks from offset 0 for as many rows as are shown, but at least one page: 13
		// shown requests 13, 2 shown requests 5. start is set when the reply arrives.
		int count = listInOrder.size();
		if (count < len) {
			count = len;
		}
		UIDataHelper.getInstance().getEmployOrderList(
				SynezoApplication.getInstance().getUid(), type, 0, count);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through exitActivity and returns false; every other key goes to
		// the base handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出该页面
			exitActivity();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// //////////////////////////////////////////////////////////////////
	// 接受服务器数据的处理
	// //////////////////////////////////////////////////////////////////
	@Override
	public void updateView(Bundle bundle) {
		super.updateView(bundle);
		// Only GET_EMPLOYER_ORDER_LIST is handled; replies for any other cmd are ignored here.
		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");

		switch (cmd) {
		case UIServiceConstans.GET_EMPLOYER_ORDER_LIST:
			// 获取人的当前订单列表信息
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				PersonInOrdersInfo.PersonList personList = (PersonInOrdersInfo.PersonList) bundle
						.getSerializable("data");
				if (personList != null) {
					// max is refreshed from every successful reply, so the next remaining check
					// uses the server's latest total.
					max = personList.getCount();
					ArrayList<PersonInOrdersInfo> personInOrdersInfos = personList
							.getPersonInOrdersInfos();
					if (personInOrdersInfos != null) {
						// The pending request's type decides how this response is merged; a
						// reload's reply clears it.
						if (requestListType == 1) {
							listInOrder.addAll(personInOrdersInfos);
							// For example, start 5 plus a page of 5 rows gives 10.
							start += personInOrdersInfos.size();
						} else {
							listInOrder.clear();
							listInOrder.addAll(personInOrdersInfos);
							// A reload replaces the list and resets start to the new size: 13
							// shown, then 12 returned, gives start 12.
							start = listInOrder.size();
							requestListType = 0;
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// On failure the list and start stay as they were, and only the message is shown.
				ToastUtils.show(msg);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
