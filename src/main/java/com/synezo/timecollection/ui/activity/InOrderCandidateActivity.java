/*
 * Shows the candidates matched to an order, page by page, and lets the user choose which ones to
 * pay for. initData reads the order figures from the intent, sets the application-wide employer
 * flag and asks for the first page. Replies arrive later in updateView, which appends or replaces
 * rows according to requestListType and then recomputes the total through onChangePay.
 * postDataList holds the current selection and is shared by the row checkboxes, the reply handler
 * and the pay button. The pay button hands that selection and totalPay to the application object
 * before opening the next screen.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CandidateInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.PopupSwitch;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 候选人页面。
 * */

public class InOrderCandidateActivity extends BaseActivity {
	private RelativeLayout mTitleBack;
	private TextView mTitleCenter;
	private XListView mXlvNearbyOrder;
	private TextView mCandidateTotal;
	private TextView mCandidatePay;
	private TextView mCandidateNum;
	private TextView mCancel;
	private RelativeLayout mPayBg;

	private CandidateOnClickListener clickListener;

	private CandidateAdapter mAdapter;
	/**
	 * The same list object is given to the adapter at creation, so rows change only by mutating it
	 * and calling notifyDataSetChanged.
	 */
	private ArrayList<CandidateInfo> listCandidate;
	/**
	 * The candidates currently selected for payment; its size times price gives totalPay.
	 */
	private ArrayList<CandidateInfo> postDataList;
	/**
	 * Holds 0 when no list request is pending, 1 for a page that is appended, and 2 for a full
	 * reload that replaces the list.
	 */
	private int requestListType;

	private float selectPrice;
	private float selectHour;
	private float totalPay;
	/**
	 * Offset of the next page, equal to the number of rows loaded so far.
	 */
	private int start = 0;
	private int len = 5;
	/**
	 * Total number of candidates: first taken from the intent, then replaced by the count in every
	 * list reply, and compared with start to decide whether more pages exist.
	 */
	private int max = -1;
	private int positionRefresh = -1;
	private int remaining = 0;
	/**
	 * Unit price per candidate, derived in initData from total and num.
	 */
	private float price = 0;
	private float total = 0;
	private float num = 0;
	private float mNum = 0;
	private int type = 0; // 是否为单占 type ==2为单占
	private PopupSwitch mPopupSwitch;
	private int oid;
	/**
	 * Lets the first onResume after creation skip the reload, since initData has already requested
	 * the first page.
	 */
	public boolean isFirst = true;

	@Override
	public void initView() {
		setContentView(R.layout.activity_order_candidate);

		mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
		mXlvNearbyOrder = (XListView) findViewById(R.id.xlv_nearby_order);
		mCandidateTotal = (TextView) findViewById(R.id.tv_candidate_total);
		mCandidatePay = (TextView) findViewById(R.id.tv_candidate_pay);
		mCandidateNum = (TextView) findViewById(R.id.tv_candidate_num);
		mCancel = (TextView) findViewById(R.id.tv_title_right);
		mPayBg = (RelativeLayout) findViewById(R.id.rl_order_pay_bg);

		mCancel.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		start = 0;
		len = 5;
		positionRefresh = -1;

		// Defaults to len (5) when the extra is absent, so the first page can be requested before
		// the server reports the real count.
		max = getIntent().getIntExtra("max", len);
		price = getIntent().getFloatExtra("price", 0);
		total = getIntent().getFloatExtra("total", 0);
		// num is a float, so the division below is not truncated: total 300 with num 4 gives a
		// unit price of 75.0.
		num = getIntent().getIntExtra("num", 1);
		price = total / num;// 重新出价单价
		mNum = getIntent().getIntExtra("match_num", 0);

		type = getIntent().getIntExtra("type", 0);
		// employerFlag later picks the screen opened by onCandidatePay: company login for 2,
		// payment otherwise.
		if (type == 2) { // 判断为单占
			SynezoApplication.getInstance().employerFlag = 2;
		} else {
			SynezoApplication.getInstance().employerFlag = 1;
		}
		oid = SynezoApplication.getInstance().getOid();

		listCandidate = new ArrayList<>();
		postDataList = new ArrayList<>();

		mTitleCenter.setText(getString(R.string.candidate_title));
		mCancel.setText("取消预约");

		// The adapter receives listCandidate itself, so the list has to exist before this line.
		mAdapter = new CandidateAdapter(mXlvNearbyOrder, listCandidate);
		mXlvNearbyOrder.setAdapter(mAdapter);
		mXlvNearbyOrder.setDividerHeight(5);
		// Sends the first page request with start 0 and len 5; the rows appear only when
		// updateView handles the reply.
		getWorkerList();
		isFirst = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		setInterface(this);
		if (!isFirst) {
			// Returning from another screen reloads the list so row states and the selection match
			// the server again.
			reGetWorkerList();
		} else {
			isFirst = false;
		}
	}

	/**
	 * Requests the next page only while fewer than max rows are loaded and no reload awaits its
	 * reply, and returns whether a request was sent. requestListType 1 makes the reply append.
	 */
	private boolean getWorkerList() {
		boolean result = false;
		remaining = max - start;
		if (remaining > 0 && requestListType != 2) {
			requestListType = 1;
			UIDataHelper.getInstance().getWorkerList(
					SynezoApplication.getInstance().getUid(), oid, start, len);
			result = true;
		}
		return result;
	}

	/**
	 * Reloads from offset 0 and asks for at least as many rows as are shown, so the list keeps its
	 * length; 12 loaded asks for 12, 3 loaded asks for 5. requestListType 2 makes the reply
	 * replace the list, and its reply sets 0.
	 */
	private void reGetWorkerList() {
		requestListType = 2;
		int count = listCandidate.size();
		if (count < len) {
			count = len;
		}
		UIDataHelper.getInstance().getWorkerList(
				SynezoApplication.getInstance().getUid(), oid, 0, count);
	}

	@Override
	public void addListener() {
		clickListener = new CandidateOnClickListener();

		mTitleBack.setOnClickListener(clickListener);
		mCandidatePay.setOnClickListener(clickListener);
		mCancel.setOnClickListener(clickListener);

		// The popup is given the same listener, so its confirm button arrives in onClick under
		// tv_popup_switch_colse.
		mPopupSwitch = new PopupSwitch("取消订单预约？", "确认", clickListener);
	}

	class CandidateOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_title_back:
				// Back opens the order overview screen explicitly before closing, rather than only
				// finishing.
				IntentUtils.skipActivity(InOrderCandidateActivity.this,
						PersonOrdersSituationActivity.class);
				exitActivity();
				break;
			case R.id.tv_candidate_pay:
				onCandidatePay();
				break;
			case R.id.tv_title_right:
				mPopupSwitch.showAtLocation(
						(View) findViewById(R.id.rl_order_candidate_bg),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				break;
			case R.id.tv_popup_switch_colse:
				mPopupSwitch.dismiss();
				// The result comes back to updateView as REMOVE_EMPLOYER_ORDER, which closes this
				// screen on success.
				UIDataHelper.getInstance().removeEmployOrder(
						SynezoApplication.getInstance().getUid(), oid);
				break;
			default:
				break;
			}
		}

	}

	private void onCandidatePay() {
		// max > 0 means the server reported candidates; an empty selection is covered separately
		// because onChangePay disables the button.
		if (max > 0) {
			SynezoApplication.getInstance().mPayTotal = totalPay;
			// This stores the list reference itself, so later changes to postDataList are visible
			// through payOrderId.
			SynezoApplication.getInstance().payOrderId = postDataList;
			if (SynezoApplication.getInstance().employerFlag == 2) {
				IntentUtils.skipActivity(this, CompanyLoginActivity.class);
			} else {
				IntentUtils.skipActivity(this, PayActivity.class);
			}
		} else {
			ToastUtils.show("未获取到候选人，无法支付");
		}
	}

	/**
	 * Called after every checkbox change and every list reply, so the count, total and button
	 * state always follow postDataList. With 3 selected at 75.0 each, totalPay is 225.0 and the
	 * label shows "总价：225.0元".
	 */
	public void onChangePay() {
		int size = postDataList.size();
		mCandidateNum.setText(String.valueOf(size));
		totalPay = 0;
		if (size > 0) {
			mCandidatePay.setText("支付");
			mCandidatePay.setEnabled(true);
			mCandidatePay.setBackgroundResource(R.drawable.shape_orange_radius);
			totalPay = postDataList.size() * price;
			mCandidateTotal.setText("总价：" + totalPay + "元");
		} else {
			mCandidatePay.setText("请选择");
			mCandidatePay.setEnabled(false);
			mCandidatePay.setBackgroundResource(R.color.gray_text);
			mCandidateTotal.setText("总价：" + totalPay + "元");
		}
	}

	class CandidateAdapter extends DefaultAdapter<CandidateInfo> {

		public CandidateAdapter(AbsListView mListView,
				List<CandidateInfo> mDatas) {
			super(mListView, mDatas);
		}

		@Override
		public BaseHolder<CandidateInfo> getHolder() {
			return new CandidateHolder();
		}

		@Override
		public List<CandidateInfo> myOnRefresh() {
			// Only starts the reload; the new rows replace the list when the reply reaches
			// updateView.
			reGetWorkerList();
			return super.myOnRefresh();
		}

		@Override
		public List<CandidateInfo> myOnLoadMore() {
			// Returns an empty list when a page request was sent and null when none was, either
			// because all max rows are loaded or because a reload is pending.
			ArrayList<CandidateInfo> list = null;
			if (getWorkerList()) {
				list = new ArrayList<>();
			}
			return list;
		}

		@Override
		public void onItemClickInner(int position) {
			super.onItemClickInner(position);

			// position indexes listCandidate, the same list the adapter displays.
			CandidateInfo candidateInfo = listCandidate.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("candidate_to_details_uid", candidateInfo.user_id);
			bundle.putInt("candidate_to_details_wid",
					candidateInfo.trade_match_id);
			bundle.putString("candidate_to_details_name", candidateInfo.name);
			bundle.putInt("candidate_to_details_state", candidateInfo.state);
			IntentUtils.skipActivity(InOrderCandidateActivity.this,
					DetailsCandidateActivity.class, bundle);
		}

	}

	class CandidateHolder extends BaseHolder<CandidateInfo> {

		private ImageView ivPic;
		private TextView tvName;
		private TextView tvTimeout;
		private TextView tvPrice;
		private CheckBox cbSelect;
		private TextView tvMessage;
		private RelativeLayout rlRefresh;
		private LinearLayout llState;
		private TextView tvCommunication;

		/**
		 * The item most recently bound to this holder; the checkbox listener reads this field
		 * rather than a captured copy.
		 */
		private CandidateInfo data;

		@Override
		protected View initView() {
			View view = UIUtils.inflate(R.layout.lv_item_candidate);

			ivPic = (ImageView) ViewUtils.findViewById(view, R.id.iv_candidate_pic);
			tvName = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_name);
			tvTimeout = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_timeout);
			tvPrice = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_price);
			cbSelect = (CheckBox) ViewUtils.findViewById(view, R.id.cb_candidate_select);
			tvMessage = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_message);
			rlRefresh = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_candidate_refresh);
			llState = (LinearLayout) ViewUtils.findViewById(view, R.id.ll_item_candidate_state);
			tvCommunication = (TextView) ViewUtils.findViewById(view,
					R.id.tv_candidate_communication);

			CandidateHolderOnClickListener clickListener = new CandidateHolderOnClickListener();
			tvMessage.setOnClickListener(clickListener);
			rlRefresh.setOnClickListener(clickListener);
			tvCommunication.setOnClickListener(clickListener);
			return view;
		}

		@Override
		public void refreshView() {
			data = getData();
			// Rows in state 7 hide the state block and show the communication button instead.
			if (data.state == 7) {
				llState.setVisibility(View.GONE);
				tvCommunication.setVisibility(View.VISIBLE);
			} else {
				llState.setVisibility(View.VISIBLE);
				tvCommunication.setVisibility(View.GONE);
			}

			// setChecked runs while the listener from the previous binding is still attached;
			// because that listener reads the reassigned data field, any change it reports applies
			// to the item now bound.
			cbSelect.setChecked(data.checked);
			tvName.setText(data.name);
			mBitmapUtils.display(ivPic, SynezoApplication.getUrlRes()
					+ data.head_pic_path);

			selectPrice = data.min_price;
			selectHour = data.sell_hour;

			String degree = data.degree;
			// An empty degree or accept value is shown as "--" instead of a number.
			if (StringUtils.isEmpty(degree)) {
				degree = "--";
			}
			tvTimeout.setText(degree + "分");

			String accept = data.accept;
			if (StringUtils.isEmpty(accept)) {
				accept = "--";
			}
			tvPrice.setText(accept + "次");

			// Keeps data.checked and postDataList in step; the contains checks, which use
			// CandidateInfo's equals, keep one entry per candidate.
			cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean b) {
					LogUtils.d("b:" + b);

					data.checked = b;
					if (b) {
						if (!postDataList.contains(data)) {
							postDataList.add(data);
						}
					} else {
						if (postDataList.contains(data)) {
							postDataList.remove(data);
						}
					}
					onChangePay();

				}
			});
		}

		class CandidateHolderOnClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				int positionTo = getPosition();

				// Looks the row up by the holder's current position, so the action targets the
				// item now shown in this row.
				CandidateInfo candidateInfo = listCandidate.get(positionTo);

				switch (v.getId()) {
				case R.id.tv_candidate_message:
					Bundle bundle = new Bundle();
					bundle.putInt("candidate_to_details_uid",
							candidateInfo.user_id);
					bundle.putInt("candidate_to_details_wid",
							candidateInfo.trade_match_id);
					bundle.putString("candidate_to_details_name",
							candidateInfo.name);
					bundle.putInt("candidate_to_details_state",
							candidateInfo.state);
					IntentUtils.skipActivity(InOrderCandidateActivity.this,
							DetailsCandidateActivity.class, bundle);
					break;
				case R.id.rl_candidate_refresh:
					// On success updateView reloads the list, which brings in the replacement
					// candidate.
					UIDataHelper.getInstance().removeWorker(
							SynezoApplication.getInstance().getUid(),
							candidateInfo.trade_match_id);

					break;
				case R.id.tv_candidate_communication:
					ToastUtils.show("聊天");
					break;
				}
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The hardware back key takes the same route as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IntentUtils.skipActivity(InOrderCandidateActivity.this,
					PersonOrdersSituationActivity.class);
			exitActivity();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void updateView(Bundle bundle) {
		super.updateView(bundle);

		// Every reply carries the command, a result state and an optional message under these
		// keys.
		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");

		switch (cmd) {
		case UIServiceConstans.GET_WORKER_LIST:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				CandidateInfo.CandidateInfoList candidateInfoList = (CandidateInfo.CandidateInfoList) bundle
						.getSerializable("data");
				if (candidateInfoList != null) {
					ArrayList<CandidateInfo> candidateInfos = candidateInfoList
							.getCandidateInfos();
					// Replaced by the server count on every successful reply; this count limits
					// later paging in getWorkerList.
					max = candidateInfoList.getCount();

					LogUtils.d("max:" + max);

					// A count of zero or less empties both the rows and the selection, resets
					// start, and brings the total down to 0.
					if (max <= 0) {
						postDataList.clear();
						listCandidate.clear();
						start = 0;
						mAdapter.notifyDataSetChanged();
						onChangePay();
						break;
					}

					if (requestListType == 1) {
						// Example: start 5 and a page of 5 give start 10; with max 12 the next
						// request still asks for len 5 from offset 10.
						start += candidateInfos.size();
						listCandidate.addAll(candidateInfos);
					} else {
						// A full reload rebuilds the selection from scratch, and paging goes on
						// after the rows it returned.
						postDataList.clear();
						listCandidate.clear();
						listCandidate.addAll(candidateInfos);
						// Example: a reload that returns 12 rows sets start to 12, so the next
						// page begins after them.
						start = candidateInfos.size();
						requestListType = 0;
					}
					// Every newly loaded candidate not in state 7 is selected, as its checked flag
					// shows; rows the user unchecked stay out, and state 7 rows are never added here.
					for (CandidateInfo c : candidateInfos) {
						if (c.state != 7 && !postDataList.contains(c)) {
							postDataList.add(c);
						}
					}

					mAdapter.notifyDataSetChanged();
					onChangePay();
				}

			} else {
				// On failure the list is left unchanged and only the server message is shown.
				ToastUtils.show(msg);
			}
			break;
		case UIServiceConstans.REMOVE_WORKER:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				ToastUtils.show("更换成功");
				// The reload keeps the number of rows shown while fetching the replacement
				// candidate.
				reGetWorkerList();
			} else {
				ToastUtils.show("更换失败！" + msg);
			}
			break;

		case UIServiceConstans.REMOVE_EMPLOYER_ORDER:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				ToastUtils.show("取消成功");
				// After the order is cancelled the screen closes instead of staying on an order
				// that no longer exists.
				exitActivity();
			} else {
				ToastUtils.show("取消失败！" + msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
