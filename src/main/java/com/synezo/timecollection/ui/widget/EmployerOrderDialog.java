/*
 * Shows one pushed order in a titleless Dialog built from the nearby-order list item layout. Calls
 * must run in order: constructor, builder() to inflate the views, create the Dialog, wire the
 * details click and fill the texts, then optional setCancelable or setPositiveButton, then show().
 * Every later method uses the dialog or tvSure that builder() creates. Tapping the details area
 * opens OrderdetailActivity with the order's ids and time summary, closes the dialog and cancels
 * the notification whose id was passed in.
 */
package com.synezo.timecollection.ui.widget;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.PushOrderDetail;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.MapsUtils;
import com.synezo.timecollection.utils.SpannableUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class EmployerOrderDialog {
	private final Context context;
	private Dialog dialog;
	/**
	 * Id of the notification to cancel once the details are opened. A value of 0 skips the cancel.
	 */
	private int notifactionId;
	private PushOrderDetail info;
	/**
	 * Loads the employer picture from its URL into ivIcon.
	 */
	BitmapUtils bitmapUtils;
	private RelativeLayout rlLayout;
	private TextView tvTimePeriod;
	private TextView tvTotalPrices;
	private MarqueeTextView tvLocation;

	private TextView tvJob;

	private TextView tvDistance;

	private TextView tvPrice;

	private TextView tvEmployer;

	private ImageView ivIcon;

	private TextView tvSure;
	/**
	 * Set only by setPositiveButton. When it stays false, show() leaves the confirm view's
	 * visibility as the layout defines it.
	 */
	private boolean showPosBtn = false;
	private LinearLayout llDetails;
	
	public EmployerOrderDialog(Context context,PushOrderDetail info,int id) {
		this.context = context;
		this.info = info;
		this.notifactionId = id;
		bitmapUtils = new BitmapUtils(context);
	}
	
	public EmployerOrderDialog builder(){
		View view = UIUtils.inflate(R.layout.lv_item_nearbyorder);
		llDetails = (LinearLayout) view.findViewById(R.id.ll_item_nearbyorder_details);
		rlLayout = (RelativeLayout) view.findViewById(R.id.rl_lv_item_nearbyorder);
		// 时间段
		tvTimePeriod = (TextView) view.findViewById(R.id.tv_item_nearbyorder_time_period);
		// 多少钱
		tvTotalPrices = (TextView) view.findViewById(R.id.tv_item_nearbyorder_total_prices);
		// 地址
		tvLocation = (MarqueeTextView) view.findViewById(R.id.mtv_item_nearbyorder_location);
		// 标签
		tvJob = (TextView) view.findViewById(R.id.tv_item_nearbyorder_job);
		// 距离我
		tvDistance = (TextView) view.findViewById(R.id.tv_item_nearbyorder_distance);
		// 每小时多少元
		tvPrice = (TextView) view.findViewById(R.id.tv_item_nearbyorder_price);
		// 哪个雇主
		tvEmployer = (TextView) view.findViewById(R.id.tv_item_nearbyorder_employer);
		// header 图片
		ivIcon = (ImageView) view.findViewById(R.id.iv_item_nearbyorder_icon);
		// 确定
		tvSure = (TextView) view.findViewById(R.id.tv_item_nearbyorder_sure);
		
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		
		llDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳到订单详情页
				Bundle bundle = new Bundle();
				// 传时间
				OrderTime mOrderTime = info.times;
				if (mOrderTime != null) {
					ArrayList<Times> timeList = mOrderTime.getTime();
					// Only the first time slot gives the hours, while the day count is the size of
					// the date list. A 4.0-hour slot over 3 dates gives 【4.0小时x3天】. An empty slot
					// list throws here.
					Times times = timeList.get(0);
					ArrayList<String> listDate = mOrderTime.getDate();
					String strStart = times.getStart();
					String strEnd = times.getEnd();
					long start = DateUtils.getLongValue(strStart);
					long end = DateUtils.getLongValue(strEnd);
					// The span within one day, so an overnight slot counts past midnight, is
					// printed as a double: a slot 8.5 hours long shows "8.5小时"
					// and a whole hour shows "8.0小时".
					double hours = DateUtils.getDaySpan(start, end) / (double) (1000 * 60 * 60);
					bundle.putString("ordertime", "【" + hours + "小时x" + listDate.size() + "天】");
					bundle.putStringArrayList("ordercalendar", listDate);
				}
				// The activity receives the order id, match id, name and label under these keys.
				// ordertime and ordercalendar are present only when info.times is non-null.
				bundle.putString("orderdetail", "jpush");
				bundle.putInt("pushorderdetail", info.oid);
				bundle.putInt("match_id", info.mid);
				bundle.putString("ordertitlename", info.name);
				bundle.putString("orderlabel", info.label);
				bundle.putString("jpush_to_order", "jpush_details");
				IntentUtils.skipActivityUnconditional(OrderdetailActivity.class,bundle);
				dialog.dismiss();
				// 清掉通知栏
				if (notifactionId != 0) {
					NotificationManager notificationManager = (NotificationManager) UIUtils.getContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(notifactionId);
				}
				
			}
		});
		
		// Replaces the item layout's params with wrap_content FrameLayout params, matching the
		// Dialog's content frame that now holds the view.
		rlLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		
		// Must come after the findViewById calls above, since it writes into those views.
		upDataView();
		
		return this;
	}
	
	/**
	 * A null info leaves the layout's own defaults in place, and so does a null times for the
	 * time period. Like the click handler, a times must hold at least one slot.
	 */
	private void upDataView() {
		if (info != null) {
			OrderTime times = info.times;
			if (times != null) {
				ArrayList<String> date = times.getDate();
				// The bracketed day count is the number of dates, whatever the number of slots.
				int days = date.size();
				ArrayList<Times> time = times.getTime();
				Times slot = time.get(0);
				String start = slot.getStart();
				String end = slot.getEnd();
				long longStart = DateUtils.getLongValue(start);
				long longEnd = DateUtils.getLongValue(end);
				double hours = DateUtils.getDaySpan(longStart, longEnd) / (double) (1000 * 60 * 60);

				// Gives "start-end" followed by the same bracket the click handler builds, e.g.
				// start-end【4.0小时x3天】.
				tvTimePeriod.setText(start + "-" + end + "【" + hours + "小时x" + days + "天】");
			}
			tvLocation.setText(info.position);
			tvJob.setText(info.label);
			tvPrice.setText(info.price + "元/小时");
			tvEmployer.setText(info.name);
			// The stored picture path is appended to the application's resource base URL.
			bitmapUtils.display(ivIcon, SynezoApplication.getUrlRes() + info.pic);
			tvTotalPrices.setText(SpannableUtils.formatTotal("共", info.total, "元"));
			// Arguments go longitude first, then latitude: the device's current position from the
			// application, then the order's position.
			tvDistance.setText(MapsUtils.getAndYouDistance(SynezoApplication.getInstance().getLon(), SynezoApplication.getInstance().getLat(), info.longitude,
					info.latitude));
		}
 		
	}

	public EmployerOrderDialog setCancelable(boolean cancel){
		dialog.setCancelable(cancel);
		return this;
	}
	
	/**
	 * Empty text falls back to "确认". The listener is called without a null check and before the
	 * dialog is dismissed, so it must be non-null.
	 */
	public EmployerOrderDialog setPositiveButton(String text,final View.OnClickListener listener) {
		showPosBtn = true;
		if (StringUtils.isEmpty(text)) {
			tvSure.setText("确认");
		} else {
			tvSure.setText(text);
		}
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	
	public void show() {
		// Visibility is applied right before showing, so setPositiveButton may be called at any
		// point after builder().
		setLayout();
		dialog.show();
	}
	
	private void setLayout() {

		if (showPosBtn) {
			tvSure.setVisibility(View.VISIBLE);
		}
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
}
