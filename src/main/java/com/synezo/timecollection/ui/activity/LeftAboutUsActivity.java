/*
 * Shows the about screen with the app version, plus a set of rows that are all routed through one
 * shared click listener. Some rows only show a placeholder toast, others open a web page screen
 * with a title and address, and one opens a call popup. That popup is built with the same
 * listener, so its confirm button is handled in the same switch, which dials tel directly.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.AppHelper;
import com.synezo.timecollection.ui.widget.PopupSwitch;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;

/**
 * 关于我们页面
 * */

public class LeftAboutUsActivity extends BaseActivity {
	private TextView mTvVerson;
	private String verson;
	private TextView mTvFeedBack;
	private TextView mTvMark;
	private TextView mTvInvoice;
	private TextView mTvCustom;
	private RelativeLayout mRlBack;
	private TextView mTvCenter;
	private TextView mTvProtocol;
	private TextView mTvStrategy;

	private PopupSwitch callPopup;
	/**
	 * Used both as the popup text and as the number dialled on confirm.
	 */
	private String tel = "0000-55501234";

	@Override
	public void initView() {
		setContentView(R.layout.activity_about_us);

		mRlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTvCenter = (TextView) findViewById(R.id.tv_title_center);
		mTvVerson = (TextView) findViewById(R.id.tv_about_verson);
		mTvFeedBack = (TextView) findViewById(R.id.tv_about_feedback);
		mTvMark = (TextView) findViewById(R.id.tv_about_mark);
		mTvInvoice = (TextView) findViewById(R.id.tv_about_invoice);
		mTvCustom = (TextView) findViewById(R.id.tv_about_custom);
		mTvProtocol = (TextView) findViewById(R.id.tv_about_protocol);
		mTvStrategy = (TextView) findViewById(R.id.tv_about_strategy);

	}

	@Override
	public void initData() {
		mTvCenter.setText("关于我们");
		// If the version lookup throws, verson stays null and the label reads "vnull".
		try {
			verson = AppHelper.getInstance().getAppVersionName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mTvVerson.setText("v" + verson);
	}

	@Override
	public void addListener() {
		AboutOnClick onClick = new AboutOnClick();

		mRlBack.setOnClickListener(onClick);
		mTvFeedBack.setOnClickListener(onClick);
		mTvMark.setOnClickListener(onClick);
		mTvInvoice.setOnClickListener(onClick);
		mTvCustom.setOnClickListener(onClick);
		mTvProtocol.setOnClickListener(onClick);
		mTvStrategy.setOnClickListener(onClick);

		// The arguments are the text shown, the button label and the listener that receives the
		// button's click.
		callPopup = new PopupSwitch(tel, "拨打电话", onClick);

	}

	class AboutOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle;
			switch (v.getId()) {
			case R.id.rl_title_back:
				exitActivity();
				break;
			case R.id.tv_about_feedback:
				ToastUtils.show("集时团队正在努力开发中,敬请期待");
				break;
			case R.id.tv_about_mark:
				ToastUtils.show("集时团队正在努力开发中,敬请期待");
				break;
			case R.id.tv_about_invoice:
				ToastUtils.show("集时团队正在努力开发中,敬请期待");
				break;
			case R.id.tv_about_custom:
				// The check keeps the popup from being shown a second time over itself.
				if (!callPopup.isShowing()) {
					callPopup.showAtLocation(
							(View) findViewById(R.id.rl_about_bg),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.tv_about_protocol:
				// The title and page address go to WebViewActivity under the keys webview_title
				// and webview_url.
				bundle = new Bundle();
				bundle.putString("webview_title", "集时协议");
				bundle.putString("webview_url",
						"http://www.app-site.example/ag/agreement.html");
				IntentUtils.skipActivity(LeftAboutUsActivity.this,
						WebViewActivity.class, bundle);
				break;
			case R.id.tv_about_strategy:
				bundle = new Bundle();
				bundle.putString("webview_title", "集时攻略");
				bundle.putString("webview_url",
						"http://www.app-site.example/business/strategy/strategy.html");
				IntentUtils.skipActivity(LeftAboutUsActivity.this,
						WebViewActivity.class, bundle);
				break;

			case R.id.tv_popup_switch_colse:
				// ACTION_CALL dials at once without the dialer screen, which Android allows only
				// with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ tel));
				startActivity(intent);
				// The popup is dismissed only after the call activity has been started.
				callPopup.dismiss();
				break;

			}

		}
	}
}
