/*
 * Alipay binding screen: sets the title text, and one listener handles both views by id; the next
 * button only shows a toast, and the back area closes the screen.
 */
package com.synezo.timecollection.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.utils.ToastUtils;

public class BindAlipayActivity extends BaseActivity {

	private Button btnNext;

	private RelativeLayout rlBack;
	private TextView tvTitle;

	@Override
	public void initView() {
		setContentView(R.layout.activity_bind_alipay);
		btnNext = (Button) findViewById(R.id.btn_activity_bind_alipay_next);
		rlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		tvTitle = (TextView) findViewById(R.id.tv_title_center);
	}

	@Override
	public void initData() {
		tvTitle.setText(getString(R.string.bind_alipay));
	}

	@Override
	public void addListener() {
		BindAlipayOnClickListener clickListener = new BindAlipayOnClickListener();
		btnNext.setOnClickListener(clickListener);
		rlBack.setOnClickListener(clickListener);
	}

	/**
	 * One instance serves both views, and onClick tells them apart by view id. An id that matches
	 * neither case does nothing.
	 */
	class BindAlipayOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_bind_alipay_next:
				ToastUtils.show("下一步");
				break;
			case R.id.rl_title_back:
				exitActivity();
				break;
			}
		}
	}
}
