package com.synezo.timecollection.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.UIUtils;

/**
 * 底部弹出的确认框：一行提示文字，一个确认按钮（id tv_popup_switch_colse，交给调用者的 listener，
 * 不自动关闭），一个"取消"按钮和点上方空白处关闭窗口。
 */
public class PopupSwitch extends PopupWindow {

	private View popupView;

	@SuppressLint("InflateParams")
	public PopupSwitch(String msg, String btnText, View.OnClickListener listener) {
		super();
		popupView = UIUtils.inflate(R.layout.popup_view_switch);
		TextView tvMsg = (TextView) popupView.findViewById(R.id.tv_popup_switch_msg);
		TextView tvConfirm = (TextView) popupView.findViewById(R.id.tv_popup_switch_colse);
		TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_popup_switch_cancel);
		tvMsg.setText(msg);
		tvConfirm.setText(btnText);
		tvConfirm.setOnClickListener(listener);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int height = popupView.findViewById(R.id.ll_popup_switch_menu).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
