/*
 * Shows a full-width, wrap-height popup holding three option buttons and a cancel button over a
 * half-transparent black background. Buttons one to three all go to the caller's listener, which
 * tells them apart by the clicked view and must dismiss the popup itself if it should close.
 * Cancel, or a touch released above the menu block, dismisses it. Positioning and showing are left
 * to the caller.
 */
package com.synezo.timecollection.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.UIUtils;

public class PhotoPopupWindow extends PopupWindow {

	private View popupView;

	@SuppressLint("InflateParams")
	public PhotoPopupWindow(View.OnClickListener itemsOnClick) {
		super();
		// Inflated with UIUtils.getContext() and no parent, so the root takes no layout params
		// from a container.
		popupView = View.inflate(UIUtils.getContext(), R.layout.popup_view_photo, null);
		Button mBtPopupOne = (Button) popupView.findViewById(R.id.bt_popup_one);
		Button mBtPopupTwo = (Button) popupView.findViewById(R.id.bt_popup_two);
		Button mBtPopupThree = (Button) popupView.findViewById(R.id.bt_popup_three);
		Button mBtPopupCancel = (Button) popupView.findViewById(R.id.bt_popup_cancel);

		//添加按钮监听
		mBtPopupOne.setOnClickListener(itemsOnClick);
		mBtPopupTwo.setOnClickListener(itemsOnClick);
		mBtPopupThree.setOnClickListener(itemsOnClick);
		mBtPopupCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 设置SelectPicPopupWindow的View
		setContentView(popupView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		setBackgroundDrawable(dw);
		// popupView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

		popupView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// The menu's top and the touch y are both in popupView coordinates, so a release
				// anywhere above the menu block counts as outside. Returning true consumes every
				// touch that reaches the root view.
				int height = popupView.findViewById(R.id.ll_popup_menu).getTop();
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
