/*
 * Shows one pending order for payment and drives the payment steps through the main service.
 * initData reads the employer flag, total, order id and match ids from SynezoApplication and
 * requests the order details; when they arrive, a deadline is stored, a one-second countdown
 * starts and the pay button is enabled. Paying chains the replies in updateView: personal goes
 * CHECK_PAY_INFO, PREPAY_WORKER_LIST, CHECK_PAY_RESULT; company goes COMPANY_PREPAY_SUM,
 * CHECK_PAY_RESULT. Any failure in that chain, or the final result, ends in showResult.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CandidateInfo;
import com.synezo.timecollection.app.model.CompanyPrepayInfo;
import com.synezo.timecollection.app.model.PayInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 
 * @description: 付款界面：显示待付款订单及剩余支付时间，个人支付或公司余额支付，支付后打开付款结果界面
 */
public class PayActivity extends BaseActivity {
	private RelativeLayout mTitleBack;
	private TextView mTitleCenter;

	private TextView mTvOrderCode;
	private TextView mTvPosition;
	private TextView mTvCreateDate;
	private TextView mTvCountdown;
	private TextView mTvTotal;
	private TextView mTvPayType;
	private TextView mBtnPay;

	private int employerFlag;// 1个人，2公司
	private float mTotal;
	private int oid;
	/**
	 * Filled from trade_match_id of each entry in the application's payOrderId list; after
	 * initData it is empty rather than null when that list is absent.
	 */
	private ArrayList<Integer> mids;
	private PayInfo mPayInfo;
	// 剩余支付时间的截止时刻存于本地存储，退出登录时重置为-1
	private String countdownKey;

	private Handler mCountdownHandler = new Handler();
	/**
	 * Re-reads the stored deadline on every tick instead of keeping it in a field, so a reset to
	 * -1 elsewhere shows as timed out on the next tick.
	 */
	private Runnable mCountdown = new Runnable() {
		@Override
		public void run() {
			long end = Long.parseLong(SharedPreferencesUtils.getInstance().getString(countdownKey, "-1"));
			long remain = end - System.currentTimeMillis();
			// Only the else branch posts the next tick, so the chain stops once the deadline is -1
			// or has passed. Example: remain 125000 ms shows 2分5秒, since 125000/60000 is 2 and 125
			// % 60 is 5.
			if (end == -1 || remain <= 0) {
				mTvCountdown.setText("支付已超时");
			} else {
				mTvCountdown.setText("剩余支付时间：" + remain / 60000 + "分" + remain / 1000 % 60 + "秒");
				mCountdownHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_pay);

		mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);

		mTvOrderCode = (TextView) findViewById(R.id.tv_pay_order_code);
		mTvPosition = (TextView) findViewById(R.id.tv_pay_position);
		mTvCreateDate = (TextView) findViewById(R.id.tv_pay_create_date);
		mTvCountdown = (TextView) findViewById(R.id.tv_pay_countdown);
		mTvTotal = (TextView) findViewById(R.id.tv_pay_total);
		mTvPayType = (TextView) findViewById(R.id.tv_pay_type);
		mBtnPay = (TextView) findViewById(R.id.tv_pay_commit);
	}

	@Override
	public void initData() {
		employerFlag = SynezoApplication.getInstance().employerFlag;
		mTotal = SynezoApplication.getInstance().mPayTotal;
		oid = SynezoApplication.getOid();
		mids = new ArrayList<>();
		if (SynezoApplication.getInstance().payOrderId != null) {
			for (CandidateInfo candidateInfo : SynezoApplication.getInstance().payOrderId) {
				mids.add(candidateInfo.trade_match_id);
			}
		}
		// Flag 2 selects the company key and the balance label; any other value is treated as
		// personal. A missing company_balance extra shows as 0.
		if (employerFlag == 2) {
			countdownKey = "company_pay_countdown_time";
			mTvPayType.setText("公司余额支付（余额：" + getIntent().getFloatExtra("company_balance", 0) + "元）");
		} else {
			countdownKey = "person_pay_countdown_time";
			mTvPayType.setText("个人支付");
		}

		mTitleCenter.setText("付款");
		mTvTotal.setText(mTotal + "元");
		// 订单信息到达前不能付款
		mBtnPay.setEnabled(false);

		Bundle b = new Bundle();
		b.putInt("boss_offer_id", oid);
		b.putInt("uid", SynezoApplication.getUid());
		b.putSerializable("trade_match_ids", mids);
		UIDataHelper.getInstance().send(UIServiceConstans.GET_PAY_INFO, b);
	}

	@Override
	public void addListener() {
		PayOnClickListener clickListener = new PayOnClickListener();
		mTitleBack.setOnClickListener(clickListener);
		mBtnPay.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setInterface(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the countdown from updating views after the activity is
		// destroyed.
		mCountdownHandler.removeCallbacks(mCountdown);
	}

	/**
	 * 个人支付先取支付信息（6003），公司支付从公司余额预付（6002）
	 */
	private void pay() {
		// Disabled first so a second tap cannot start a parallel payment; showResult enables it
		// again on failure.
		mBtnPay.setEnabled(false);
		if (employerFlag == 2) {
			CompanyPrepayInfo companyPrepayInfo = new CompanyPrepayInfo();
			companyPrepayInfo.setUid(SynezoApplication.getUid());
			companyPrepayInfo.setOid(oid);
			companyPrepayInfo.setTotal(mTotal);
			companyPrepayInfo.setMids(mids);
			// Session id and company id come from intent extras; a missing company_id becomes 0
			// and a missing session_id becomes null.
			companyPrepayInfo.setSid(getIntent().getStringExtra("session_id"));
			companyPrepayInfo.setCid(getIntent().getIntExtra("company_id", 0));
			Bundle b = new Bundle();
			b.putSerializable("company_perpay_sum", companyPrepayInfo);
			UIDataHelper.getInstance().send(UIServiceConstans.COMPANY_PREPAY_SUM, b);
		} else {
			UIDataHelper.getInstance().send(UIServiceConstans.CHECK_PAY_INFO, payBundle());
		}
	}

	/**
	 * Shared by the CHECK_PAY_INFO and PREPAY_WORKER_LIST steps, so both carry the same uid, order
	 * id, total and match ids.
	 */
	private Bundle payBundle() {
		Bundle b = new Bundle();
		b.putInt("uid", SynezoApplication.getUid());
		b.putInt("boss_offer_id", oid);
		b.putFloat("total", mTotal);
		b.putSerializable("trade_match_ids", mids);
		return b;
	}

	/**
	 * 打开付款结果界面；付款成功时本界面关闭
	 */
	private void showResult(int state, String msg) {
		Bundle bundle = new Bundle();
		bundle.putInt("pay_result", state);
		bundle.putFloat("pay_money", mTotal);
		bundle.putString("pay_error_msg", msg);
		bundle.putSerializable("pay_info", mPayInfo);
		// The result screen opens before anything is finished, for success and failure alike.
		IntentUtils.skipActivity(this, PayResultActivity.class, bundle);
		// On success, the deadline is cleared to -1, the company login screen closes if its static
		// reference is set, and this screen exits; on failure, the button is enabled for another
		// try.
		if (state == ViewUpdateHelper.ON_SUCCESS) {
			SharedPreferencesUtils.getInstance().put(countdownKey, "-1").commit();
			if (CompanyLoginActivity.mCompanyLoginActivity != null) {
				CompanyLoginActivity.mCompanyLoginActivity.finish();
			}
			exitActivity();
		} else {
			mBtnPay.setEnabled(true);
		}
	}

	@Override
	public void updateView(Bundle bundle) {
		super.updateView(bundle);
		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");
		switch (cmd) {
		case UIServiceConstans.GET_PAY_INFO:// 待付款订单
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				mPayInfo = (PayInfo) bundle.getSerializable("data");
				if (mPayInfo != null) {
					mTvOrderCode.setText(mPayInfo.getOfferCode());
					mTvPosition.setText(mPayInfo.getPosition());
					mTvCreateDate.setText(mPayInfo.getOrderTime());
					// The deadline is now plus getTime, treated as milliseconds, and each arrival
					// of details resets it; for example, getTime 900000 puts the deadline 15
					// minutes ahead.
					SharedPreferencesUtils.getInstance().put(countdownKey,
							String.valueOf(System.currentTimeMillis() + mPayInfo.getTime())).commit();
					// Cancels any pending tick before running one directly, so only one countdown
					// chain is queued.
					mCountdownHandler.removeCallbacks(mCountdown);
					mCountdown.run();
					mBtnPay.setEnabled(true);
				}
			} else {
				// On failure only a toast appears, and the pay button stays disabled from
				// initData, so no payment can start without order details.
				ToastUtils.show(msg);
			}
			break;
		case UIServiceConstans.CHECK_PAY_INFO:// 个人支付信息，之后预付
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				UIDataHelper.getInstance().send(UIServiceConstans.PREPAY_WORKER_LIST, payBundle());
			} else {
				showResult(state, msg);
			}
			break;
		case UIServiceConstans.PREPAY_WORKER_LIST:// 个人预付
		case UIServiceConstans.COMPANY_PREPAY_SUM:// 公司余额预付
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				// Both prepay paths meet here; the result check sends only the match ids.
				Bundle b = new Bundle();
				b.putSerializable("trade_match_ids", mids);
				UIDataHelper.getInstance().send(UIServiceConstans.CHECK_PAY_RESULT, b);
			} else {
				showResult(state, msg);
			}
			break;
		case UIServiceConstans.CHECK_PAY_RESULT:// 支付结果
			showResult(state, msg);
			break;
		default:
			break;
		}
	}

	class PayOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_title_back:
				// Going back leaves the stored deadline in place, unlike a successful payment.
				exitActivity();
				break;
			case R.id.tv_pay_commit:
				pay();
				break;
			default:
				break;
			}
		}
	}
}
