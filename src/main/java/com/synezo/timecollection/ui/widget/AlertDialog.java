package com.synezo.timecollection.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.StringUtils;

/**
 * 仿iOS的提示对话框：标题、内容、取消/确定按钮。builder() 必须先调用，之后的 set 方法都可以链式调用。
 */
public class AlertDialog {
	private final Context context;
	private Dialog dialog;
	private LinearLayout lLayoutBg;
	private TextView txtTitle;
	private TextView txtMsg;
	private TextView btnNeg;
	private TextView btnPos;
	private View imgLine;
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = View.inflate(context, R.layout.view_alert_dialog, null);
		lLayoutBg = (LinearLayout) view.findViewById(R.id.ll_alert_dialog_bg);
		txtTitle = (TextView) view.findViewById(R.id.tv_alert_dialog_title);
		txtTitle.setVisibility(View.GONE);
		txtMsg = (TextView) view.findViewById(R.id.tv_alert_dialog_msg);
		txtMsg.setVisibility(View.GONE);
		btnNeg = (TextView) view.findViewById(R.id.tv_alert_dialog_neg);
		btnNeg.setVisibility(View.GONE);
		btnPos = (TextView) view.findViewById(R.id.tv_alert_dialog_pos);
		btnPos.setVisibility(View.GONE);
		imgLine = view.findViewById(R.id.v_alert_dialog_line);
		imgLine.setVisibility(View.GONE);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// 对话框宽度为屏幕宽度的85%
		int width = context.getResources().getDisplayMetrics().widthPixels;
		lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		if (StringUtils.isEmpty(title)) {
			txtTitle.setText("标题");
		} else {
			txtTitle.setText(title);
		}
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		if (StringUtils.isEmpty(msg)) {
			txtMsg.setText("内容");
		} else {
			txtMsg.setText(msg);
		}
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 点击后先回调 listener（可为 null），再关闭对话框。
	 */
	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		if (StringUtils.isEmpty(text)) {
			btnPos.setText("确定");
		} else {
			btnPos.setText(text);
		}
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		if (StringUtils.isEmpty(text)) {
			btnNeg.setText("取消");
		} else {
			btnNeg.setText(text);
		}
		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * 没有标题和内容时显示"提示"；一个按钮都没有时显示一个只关闭对话框的"确定"。
	 */
	private void setLayout() {
		if (!showTitle && !showMsg) {
			txtTitle.setText("提示");
			txtTitle.setVisibility(View.VISIBLE);
		}
		if (showTitle) {
			txtTitle.setVisibility(View.VISIBLE);
		}
		if (showMsg) {
			txtMsg.setVisibility(View.VISIBLE);
		}
		if (!showPosBtn && !showNegBtn) {
			btnPos.setText("确定");
			btnPos.setVisibility(View.VISIBLE);
			btnPos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		if (showPosBtn) {
			btnPos.setVisibility(View.VISIBLE);
		}
		if (showNegBtn) {
			btnNeg.setVisibility(View.VISIBLE);
		}
		if (showPosBtn && showNegBtn) {
			imgLine.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
