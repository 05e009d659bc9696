/*
 * Builds a bottom sheet with one message and one action button bound to the caller's listener. All
 * window setup, the cancel button and closing when the area above the menu is touched come from
 * PopupWindows.setUp, so the caller dismisses it after handling the action.
 */
package com.synezo.timecollection.ui.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.UIUtils;

/**
 * 底部弹出的确认框：一行提示文字，一个确认按钮（id tv_popup_switch_colse，交给调用者的 listener，
 * 不自动关闭），一个"取消"按钮和点上方空白处关闭窗口。
 */
public class PopupSwitch extends PopupWindow {

	@SuppressLint("InflateParams")
	public PopupSwitch(String msg, String btnText, View.OnClickListener listener) {
		super();
		View popupView = UIUtils.inflate(R.layout.popup_view_switch);
		TextView tvMsg = (TextView) popupView.findViewById(R.id.tv_popup_switch_msg);
		TextView tvConfirm = (TextView) popupView.findViewById(R.id.tv_popup_switch_colse);
		tvMsg.setText(msg);
		tvConfirm.setText(btnText);
		tvConfirm.setOnClickListener(listener);
		PopupWindows.setUp(this, popupView, R.id.ll_popup_switch_menu, R.id.tv_popup_switch_cancel);
	}
}
