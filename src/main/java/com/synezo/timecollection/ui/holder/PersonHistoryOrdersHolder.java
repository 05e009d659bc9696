/*
 * Builds a history-order row. initView inflates the layout, finds its eight text views and gives
 * the timeout label a click listener that shows a "订单超时" toast. refreshView is empty, so setData
 * stores the data but changes no view.
 */
package com.synezo.timecollection.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.model.PersonInOrdersInfo;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

/**
 * 历史订单Holder
 */
public class PersonHistoryOrdersHolder extends BaseHolder<PersonInOrdersInfo>{

	private TextView tvTime;
	private TextView tvMaps;
	private TextView tvCategory;	
	private TextView tvNumber;
	private TextView tvPrice;
	private TextView tvPrompt;
	private TextView tvTotalprice;
	private TextView tvTimeout;
	
	@Override
	protected View initView() {
		View view = UIUtils.inflate(R.layout.lv_item_historyorder);
		tvTime = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_time);
		tvMaps = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_maps);
		tvCategory = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_category);
		tvNumber = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_number);
		tvPrice = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_price);
		tvPrompt = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_prompt);
		tvTotalprice = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_totalprice);
		tvTimeout = (TextView) ViewUtils.findViewById(view, R.id.tv_item_hisorder_timeout);
		
		// One listener per holder, attached only to the timeout label.
		PersonInOrdersHolderOnClickListener holderOnClickListener = new PersonInOrdersHolderOnClickListener();
		tvTimeout.setOnClickListener(holderOnClickListener);
		return view;
	}
	
	@Override
	public void refreshView() {
		
	}
	
	/**
	 * Inner, non-static class, so each listener keeps a reference to its holder.
	 */
	class PersonInOrdersHolderOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Dispatches by view id, so the same listener could serve more views; other ids are
			// ignored.
			switch (v.getId()) {
			case R.id.tv_item_hisorder_timeout:			//订单超时
				ToastUtils.show("订单超时");
				break;
			default:
				break;
			}
		}
		
	}
}
