/*
 * Fills one nearby-order row from a NearbyInfo: time line, total, location, job, hourly price,
 * employer, photo and distance. Only the first time slot is read, and its daily hours are shown
 * together with the number of order dates. viewShowState is read inside refreshView, which setData
 * calls, so it must be set before setData to take effect. When it equals MYORDERSELL, the row also
 * shows an ended-order tag.
 */
package com.synezo.timecollection.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.NearbyInfo;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.MapsUtils;
import com.synezo.timecollection.utils.SpannableUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 附近订单Holder
 */
public class NearbyOrderHolder extends BaseHolder<NearbyInfo> {

	/** 附近雇主分为两种状态，一种是正常状态，另一种是附近雇主订单结束或者已被抢单 */
	public static final int MYORDERSELL = 0;
	/**
	 * Starts at -1, which keeps the ended tag hidden until a caller sets it to MYORDERSELL.
	 */
	public int viewShowState = -1;

	/**
	 * Shadows BaseHolder's data field; refreshView assigns it from getData.
	 */
	private NearbyInfo data;

	/** 时间项目 */
	private TextView mTvTimePeriod;
	/** 共计 */
	private TextView mTvtotalPrice;
	/** 地址 */
	private MarqueeTextView mTvLocation;
	/** 工作类型 */
	private TextView mTvJob;
	/** 价钱 */
	private TextView mTvPrice;
	/** 雇主 */
	private TextView mTvEmployer;
	/** 左侧图标 */
	private ImageView mIvIcon;
	/** 距离 */
	private TextView mTvDistance;
	/** 订单状态标签 */
	private TextView mTvSure;

	private OrderTime orderTime;
	private ArrayList<Times> timeList;
	private Times times;
	private ArrayList<String> listDate;

	@Override
	protected View initView() {
		View view = UIUtils.inflate(R.layout.lv_item_nearbyorder);
		mTvTimePeriod = (TextView) view.findViewById(R.id.tv_item_nearbyorder_time_period);
		mTvtotalPrice = (TextView) view.findViewById(R.id.tv_item_nearbyorder_total_prices);
		mTvLocation = (MarqueeTextView) view.findViewById(R.id.mtv_item_nearbyorder_location);
		mTvJob = (TextView) view.findViewById(R.id.tv_item_nearbyorder_job);
		mTvPrice = (TextView) view.findViewById(R.id.tv_item_nearbyorder_price);
		mTvEmployer = (TextView) view.findViewById(R.id.tv_item_nearbyorder_employer);

		mIvIcon = (ImageView) view.findViewById(R.id.iv_item_nearbyorder_icon);
		mTvDistance = (TextView) view.findViewById(R.id.tv_item_nearbyorder_distance);
		mTvSure = (TextView) view.findViewById(R.id.tv_item_nearbyorder_sure);

		return view;
	}

	@Override
	public void refreshView() {
		data = getData();
		// When times is null the time line is skipped and keeps whatever text it had.
		orderTime = data.times;
		if (orderTime != null) {
			timeList = orderTime.getTime();
			// Only the first slot is shown, so the list must hold at least one entry.
			times = timeList.get(0);
			listDate = orderTime.getDate();
			String strStart = times.getStart();
			String strEnd = times.getEnd();

			// getLongValue turns each slot text into a number for getDaySpan. Dividing the span by
			// 3.6E06, the milliseconds in an hour, gives hours: 9000000 becomes 2.5.
			long start = DateUtils.getLongValue(strStart);
			long end = DateUtils.getLongValue(strEnd);
			// 一天之内的时长，单位小时
			double hours = DateUtils.getDaySpan(start, end) / 3.6E06;
			// Formats to exactly one decimal with HALF_UP and no grouping, so 2.25 becomes "2.3"
			// and 8 becomes "8.0".
			NumberFormat nf = NumberFormat.getInstance();
			nf.setRoundingMode(RoundingMode.HALF_UP);//设置舍入模式  
            nf.setMaximumFractionDigits(1);  //设置最多保留小数位  
            nf.setMinimumFractionDigits(1);  //设置最少保留小数位  
            nf.setGroupingUsed(false);
            String format = nf.format(hours);
			// Builds start--end【hours小时xN天】 with N the number of dates. listDate must be non-null
			// here because there is no null check.
			mTvTimePeriod.setText(strStart+"--"+strEnd +("【"+format)+"小时x"+listDate.size()+"天】");
		}

		// Total price is passed to SpannableUtils.formatTotal between "共" and "元".
		mTvtotalPrice.setText(SpannableUtils.formatTotal("共","" + data.totalPrice,"元"));
		mTvLocation.setText(StringUtils.getCityAddRess(data.position));
		mTvJob.setText(data.label);
		mTvPrice.setText(data.minPrice + "元/小时");

		// Type 1 shows the plain name. Type 2 formats the name with its audit state. Any other
		// value leaves the employer text unchanged.
		int orderType = data.orderType;
		// 一般对象
		if (orderType == 1) {
			mTvEmployer.setText(data.name);
		} else if (orderType == 2) {// 中小企业和大企业
			mTvEmployer.setText(SpannableUtils.formatEmployer(data.name, data.auditState));
		}

		String pic = data.pic;
		// An empty pic falls back to the bundled drawable; otherwise the image URL is the app's
		// base resource URL followed by pic.
		if (StringUtils.isEmpty(pic)) {
			mIvIcon.setImageResource(R.drawable.iv_pic);
		} else {
			mBitmapUtils.display(mIvIcon, SynezoApplication.getUrlRes()+pic);
		}

		// Distance from the longitude and latitude stored in the application to the order's
		// coordinates.
		mTvDistance.setText(MapsUtils.getAndYouDistance(SynezoApplication.getInstance().getLon(), SynezoApplication.getInstance().getLat(), data.longitude, data.latitude));

		/** 订单已结束时显示结束标签 */
		if (viewShowState == MYORDERSELL) {
			mTvSure.setBackgroundColor(UIUtils.getColor(R.color.white));
			mTvSure.setTextColor(UIUtils.getColor(R.color.black_text));
			mTvSure.setTextSize(12);
			mTvSure.setText("订单已结束");
			mTvSure.setVisibility(View.VISIBLE);
		}
	}

}
