/*
 * Wraps a plain Dialog in a builder for a title, a message and up to two buttons. builder()
 * inflates the layout, keeps the views and creates the Dialog, so every setter, show and dismiss
 * needs builder() called first, or its fields are still null. Each setter fills one view and makes
 * it visible. show adds the divider between the buttons only when both were set. A button click
 * runs the caller's listener and then closes the dialog.
 */
package com.synezo.timecollection.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;

/**
 * 仿iOS的提示对话框：标题、内容、取消/确定按钮，只显示设置过的部分。builder() 必须先调用，之后的 set 方法都可以链式调用。
 */
public class AlertDialog {
	/**
	 * Used both to inflate the layout and to read the screen width.
	 */
	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private TextView btnNeg;
	private TextView btnPos;
	private View imgLine;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = View.inflate(context, R.layout.view_alert_dialog, null);
		txtTitle = (TextView) view.findViewById(R.id.tv_alert_dialog_title);
		txtMsg = (TextView) view.findViewById(R.id.tv_alert_dialog_msg);
		btnNeg = (TextView) view.findViewById(R.id.tv_alert_dialog_neg);
		btnPos = (TextView) view.findViewById(R.id.tv_alert_dialog_pos);
		imgLine = view.findViewById(R.id.v_alert_dialog_line);

		dialog = new Dialog(context);
		// The window title must be removed before setContentView, otherwise requestWindowFeature
		// fails.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 对话框宽度为屏幕宽度的85%
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The factor 0.85 gives, for example, 1080 px × 0.85 = 918 px; the cast truncates any
		// fraction. Height follows the content.
		view.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txtMsg.setText(msg);
		txtMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		// When set to false, both the back key and touches outside stop closing the dialog.
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 点击后先回调 listener，再关闭对话框。
	 */
	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(btnPos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(btnNeg, text, listener);
	}

	/**
	 * Shared by both buttons. The wrapper calls listener.onClick before dismiss, so the listener
	 * still sees the dialog open.
	 */
	private AlertDialog setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		// Visibility is checked only at show time, so both buttons must be set before show for the
		// divider to appear.
		if (btnPos.getVisibility() == View.VISIBLE && btnNeg.getVisibility() == View.VISIBLE) {
			imgLine.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
