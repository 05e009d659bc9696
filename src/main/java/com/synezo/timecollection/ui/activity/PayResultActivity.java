/*
 * Shows the outcome of a payment, with the result, amount, error message and order details taken
 * from the launching intent's extras. initView binds the views and hides the title's back arrow.
 * initData reads the extras and fills either the success or the failure layout, so it needs the
 * views from initView. One listener serves the two bottom buttons and picks its target by view id.
 */
package com.synezo.timecollection.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.model.PayInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;

/**
 * 
 * @description: 付款界面的的付款结果显示界面
 */
public class PayResultActivity extends BaseActivity {
	private RelativeLayout mTitleBack;
	private TextView mTitleCenter;

	private ImageView mImgTitle;
	private TextView mTvTitle;
	private ImageView mImgEmployerPic;
	private TextView mTvEmployerName;
	private ImageView mImgWorkerPic;
	private TextView mTvWorkerName;
	private TextView mTvOrderMoney;
	private TextView mTvWorkType;
	private TextView mTvWorkTime;
	private MarqueeTextView mTvWorkPosition;
	private TextView mTvPayDate;
	private TextView mBtnResult;
	private TextView mBtnOrder;

	/**
	 * Set in initData from "pay_result"; only ViewUpdateHelper.ON_SUCCESS counts as success, and a
	 * missing extra falls back to ON_FAILURE, so an absent result shows the failure layout.
	 */
	private int mState = 0;
	private float mMoney = 0.0F;
	private String msg = "";
	private PayInfo mPayInfo;

	@Override
	public void initView() {
		setContentView(R.layout.activity_pay_result);

		mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);

		mImgTitle = (ImageView) findViewById(R.id.img_pay_title);
		mTvTitle = (TextView) findViewById(R.id.tv_pay_title);
		mImgEmployerPic = (ImageView) findViewById(R.id.img_pay_employer_pic);
		mTvEmployerName = (TextView) findViewById(R.id.tv_pay_employer_name);
		mImgWorkerPic = (ImageView) findViewById(R.id.img_pay_worker_pic);
		mTvWorkerName = (TextView) findViewById(R.id.tv_pay_worker_name);

		mTvOrderMoney = (TextView) findViewById(R.id.tv_pay_order_money);
		mTvWorkType = (TextView) findViewById(R.id.tv_pay_worker_type);
		mTvWorkTime = (TextView) findViewById(R.id.tv_pay_worker_time);
		mTvWorkPosition = (MarqueeTextView) findViewById(R.id.mtv_pay_worker_position);

		mTvPayDate = (TextView) findViewById(R.id.tv_pay_resoult_date);
		mBtnResult = (TextView) findViewById(R.id.tv_pay_resoult);
		mBtnOrder = (TextView) findViewById(R.id.tv_pay_order);

		// With the back arrow gone, the two result buttons are the on-screen ways to leave this
		// screen.
		mTitleBack.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		mState = getIntent().getIntExtra("pay_result", ViewUpdateHelper.ON_FAILURE);
		// -1.0 is used when no "pay_money" extra is present, and it is then displayed as "-1.0".
		mMoney = getIntent().getFloatExtra("pay_money", -1.0F);
		msg = getIntent().getStringExtra("pay_error_msg");
		mPayInfo = (PayInfo) getIntent().getSerializableExtra("pay_info");

		// 3 表示付款成功
		if (mState == ViewUpdateHelper.ON_SUCCESS) {
			mImgTitle.setImageDrawable(getResources().getDrawable(
					R.drawable.img_icon_pay_sucess));
			mTvTitle.setText("恭喜您！付款成功！");
			mBtnResult.setText("返回首页");
		} else {
			mImgTitle.setImageDrawable(getResources().getDrawable(
					R.drawable.img_icon_pay_falure));
			// The failure title appends the error text after the fixed prefix, and the same text
			// is also shown as a toast.
			mTvTitle.setText("呜...付款失败了！" + msg);
			mBtnResult.setText("重新支付");
			ToastUtils.show(msg);
		}

		// String.valueOf(float) keeps one decimal for whole amounts: 12 shows as "12.0" and 12.5
		// as "12.5".
		mTvOrderMoney.setText(String.valueOf(mMoney));
		mTvWorkTime.setText(mPayInfo.getOrderTime());
		// 兼职的类型需要动态改变
		mTvWorkType.setText("");
		mTvWorkPosition.setText(mPayInfo.getPosition());
		// The date is today's date at display time, formatted like 2000年01月01日, not a date read
		// from the payment.
		mTvPayDate.setText(DateUtils.getYMD("yyyy年MM月dd日"));
	}

	@Override
	public void addListener() {
		PayOnClickListener lickListener = new PayOnClickListener();
		mBtnResult.setOnClickListener(lickListener);
		mBtnOrder.setOnClickListener(lickListener);
	}

	/**
	 * One instance is shared by both buttons; any other view id falls into the empty default
	 * branch.
	 */
	class PayOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_pay_resoult:
				// On success the home screen is opened before this one closes; on failure ("重新支付")
				// the screen only closes, with nothing opened.
				if (mState == ViewUpdateHelper.ON_SUCCESS) {
					// 返回首页
					IntentUtils.skipActivity(PayResultActivity.this,
							MainActivity.class);
				}
				exitActivity();
				break;
			case R.id.tv_pay_order:
				// 跳转到当前所在的订单界面
				IntentUtils.skipActivity(PayResultActivity.this,
						PersonOrdersSituationActivity.class);
				exitActivity();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on every resume, so this screen is passed to setInterface again each time it
		// returns to the front.
		setInterface(PayResultActivity.this);
	}
}
