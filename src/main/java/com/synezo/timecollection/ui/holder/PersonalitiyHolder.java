/*
 * Shows one key/value row of a DemandInfo. initView inflates the row and finds the key and value
 * views, and refreshView writes demandKey and demandValue into them.
 */
package com.synezo.timecollection.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.model.DemandInfo;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

/**
 * 个性需求Holder
 */
public class PersonalitiyHolder extends BaseHolder<DemandInfo>{
	
	/**
	 * Holds the inflated row as well as returning it from initView.
	 */
	View view ;
	private TextView mdemandKey;
	private TextView mdemandValue;
	private DemandInfo data;
	@Override
	protected View initView() {
		view = UIUtils.inflate(R.layout.lv_item_demand);
		mdemandKey = (TextView) ViewUtils.findViewById(view, R.id.tv_item_demand_key);
		mdemandValue = (TextView) ViewUtils.findViewById(view, R.id.tv_item_demand_value);
		return view;
	}
	
	@Override
	public void refreshView() {
		// Needs non-null data: unlike MyInfoHolder there is no null guard, so setData(null) throws
		// here.
		data = getData();
		mdemandKey.setText(data.demandKey);
		mdemandValue.setText(data.demandValue);
	}

}
