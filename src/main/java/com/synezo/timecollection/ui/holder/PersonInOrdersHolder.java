/*
 * Fills an order row from a PersonInOrdersInfo for either a running or an ended order, chosen by
 * the public type field. Because refreshView reads type during setData, type must be set first.
 * For type 1 the in-order area shows and the footer depends on the matched count. Otherwise that
 * area hides and the pay-state label shows EnumHistory's text for offer_state. Both cases fill the
 * time line from the first slot, plus location, job, head count and prices.
 */
package com.synezo.timecollection.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.enums.EnumHistory;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.PersonInOrdersInfo;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 进行中订单Holder
 */
public class PersonInOrdersHolder extends BaseHolder<PersonInOrdersInfo>{

	private TextView tvTime;
	private MarqueeTextView tvMaps;
	private TextView tvCategory;	
	private TextView tvNumber;
	private TextView tvPrice;
	private TextView tvPrompt;
	private TextView tvTotalprice;
	private TextView tvTimeout;
	private TextView tvPayState;
	private LinearLayout llItemInorder;

	private Times mTimes;
	private OrderTime mOrderTime;
	private ArrayList<String> listDate;
	private ArrayList<Times> timeList;
	/**
	 * Shadows BaseHolder's data field; reassigned from getData on every refresh.
	 */
	private PersonInOrdersInfo data;
	
	/** 1为进行中的订单，其他为已结束的订单 */
	public int type;
	
	@Override
	protected View initView() {
		View view = UIUtils.inflate(R.layout.lv_item_inorder);
		tvTime = (TextView) ViewUtils.findViewById(view, R.id.tv_item_time);
		tvMaps = (MarqueeTextView) ViewUtils.findViewById(view, R.id.mtv_item_maps);
		tvCategory = (TextView) ViewUtils.findViewById(view, R.id.tv_item_category);
		tvNumber = (TextView) ViewUtils.findViewById(view, R.id.tv_item_number);
		tvPrice = (TextView) ViewUtils.findViewById(view, R.id.tv_item_price);
		tvPrompt = (TextView) ViewUtils.findViewById(view, R.id.tv_item_prompt);
		tvTotalprice = (TextView) ViewUtils.findViewById(view, R.id.tv_item_totalprice);
		tvTimeout = (TextView) ViewUtils.findViewById(view, R.id.tv_item_timeout);
		tvPayState = (TextView) ViewUtils.findViewById(view, R.id.tv_order_pay_state);
		llItemInorder = (LinearLayout) ViewUtils.findViewById(view, R.id.ll_item_inorder);
		
		return view;
	}
	
	@Override
	public void refreshView() {
		data = getData();
		int offer_state = data.offer_state;
		if(type == 1){
			tvPayState.setVisibility(View.GONE);
			llItemInorder.setVisibility(View.VISIBLE);
			// Zero matched people shows the waiting message; any other count shows the link-style
			// text for details.
			if(data.match_poeple_num == 0){
				tvTimeout.setText("您的需求已发布，请耐心等待");
			}else{
				tvTimeout.setText("查看订单详情");
			}
		}else{
			llItemInorder.setVisibility(View.GONE);
			tvPayState.setVisibility(View.VISIBLE);
			tvTimeout.setText("订单已结束");
			tvPayState.setText(EnumHistory.getKey(data.offer_state));			
		}
		
		// A null times leaves tvTime with its previous text. A non-null times needs at least one
		// slot in its list.
		mOrderTime = data.times;
		if(mOrderTime != null){
			timeList = mOrderTime.getTime();
			//只取第一个时间段
			mTimes = timeList.get(0);
			
			listDate = mOrderTime.getDate();
			long start = DateUtils.getLongValue(mTimes.getStart());
			long end = DateUtils.getLongValue(mTimes.getEnd());
			// 一天之内的时长，单位小时
			double hours = DateUtils.getDaySpan(start, end) / 3.6E06;
			NumberFormat nf = NumberFormat.getInstance();
			nf.setRoundingMode(RoundingMode.HALF_UP);//设置舍入模式  
            nf.setMaximumFractionDigits(1);  //设置最多保留小数位  
            nf.setMinimumFractionDigits(1);  //设置最少保留小数位  
            nf.setGroupingUsed(false);
            String format = nf.format(hours);
			// A null date list counts as 0 days. For example, 2.5 hours over 3 dates ends with
			// "【2.5小时*3天】", using '*' where NearbyOrderHolder uses 'x'.
			tvTime.setText(mTimes.getStart()+"--"+mTimes.getEnd() + ("【"+format)  +"小时*"+(listDate == null ? 0 : listDate.size()) +"天】" );
		}
		tvMaps.setText(StringUtils.getCityAddRess(data.position));
		tvCategory.setText(data.boss_job_label);
		// Concatenating turns the int into text. Passing a bare int to setText would be read as a
		// string resource id.
		tvNumber.setText(data.num + "人");
		tvPrice.setText(data.min_price + "元/小时");
		// The "" prefix converts the count to a String for the same reason.
		tvPrompt.setText(""+data.match_poeple_num);  
		tvTotalprice.setText("共" + data.total+"元");
	}
}
