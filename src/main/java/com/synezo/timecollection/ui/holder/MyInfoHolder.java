/*
 * Shows one stuff row. initView inflates the layout and finds the title and state views, and
 * refreshView copies the data's title and state into them, skipping the update when no data is
 * set.
 */
package com.synezo.timecollection.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.model.MyStuffInfo;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

public class MyInfoHolder extends BaseHolder<MyStuffInfo>{

	TextView tvTitle;
	TextView tvState;
	/**
	 * Shadows BaseHolder's data field; refreshView reassigns it from getData.
	 */
	MyStuffInfo data;
	
	@Override
	protected View initView() {
		View view = UIUtils.inflate(R.layout.lv_item_my_stuff);
		tvTitle = (TextView) ViewUtils.findViewById(view, R.id.tv_item_my_stuff_title);
		tvState = (TextView) ViewUtils.findViewById(view, R.id.tv_item_my_stuff_state);
		return view;
	}
	
	@Override
	public void refreshView() {
		data = getData();
		if(data != null){
			tvTitle.setText(data.stuffTitle);
			tvState.setText(data.stuffState);
		}
	}

}
