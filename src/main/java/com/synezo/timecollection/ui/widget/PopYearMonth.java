/*
 * Shows a popup with four wheels for a start year and month and an end year and month. Each
 * wheel's onSelected callback writes its item into a field, and the getters expose those fields.
 * The confirm click goes only to the caller's listener, which is expected to read the getters.
 * Confirm does not dismiss the popup, while cancel or a release above the menu does. The
 * constructor needs non-empty year and month lists from DateUtils.
 */
package com.synezo.timecollection.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;

public class PopYearMonth extends PopupWindow {

	private ArrayList<String> years;
	private ArrayList<String> months;
	private String startYear;
	private String startMonth;
	private String endYear;
	private String endMonth;
	private View.OnClickListener listener;

	public PopYearMonth(View.OnClickListener listener) {
		this.years = DateUtils.getYears();
		this.months = DateUtils.getMonths();
		// Both years default to the last entry of the year list and both months to the first entry
		// of the month list. These values stand until a wheel fires onSelected.
		this.startYear = this.years.get(this.years.size()-1);
		this.startMonth = this.months.get(0);
		this.endYear = this.years.get(this.years.size()-1);
		this.endMonth = this.months.get(0);

		this.listener = listener;
		initPop();
	}

	public String getStartYear() {
		return startYear;
	}
	public String getStartMonth() {
		return startMonth;
	}
	public String getEndYear() {
		return endYear;
	}
	public String getEndMonth() {
		return endMonth;
	}

	private void initPop() {
		final View popupView = UIUtils.inflate(R.layout.popup_view_year_month);
		RelativeLayout mPopupCancel = (RelativeLayout) popupView.findViewById(R.id.rl_popup_year_month_cancel);
		RelativeLayout mPopupConfirm = (RelativeLayout) popupView.findViewById(R.id.rl_popup_year_month_confirm);
		WheelView mWheelviewStartYear = (WheelView) popupView.findViewById(R.id.wheelview_start_year);
		WheelView mWheelviewStartMonth = (WheelView) popupView.findViewById(R.id.wheelview_start_month);
		WheelView mWheelviewEndYear = (WheelView) popupView.findViewById(R.id.wheelview_end_year);
		WheelView mWheelviewEndMonth = (WheelView) popupView.findViewById(R.id.wheelview_end_month);

		//添加按钮监听
		mPopupConfirm.setOnClickListener(listener);
		mPopupCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			PopYearMonth.this.dismiss();
			}
		});

		mWheelviewStartYear.setOffset(1);
		mWheelviewStartYear.setItems(this.years);
		// Both year wheels receive years.size() as their selection, while the month wheels get no
		// selection call. The fields still hold the constructor defaults until a wheel reports a
		// choice.
		mWheelviewStartYear.setSeletion(this.years.size());
		mWheelviewStartYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
		    @Override
		    public void onSelected(int selectedIndex, String item) {
				// Only the item string is kept. The selected index is dropped, so the getters
				// return the label text as the list holds it.
				PopYearMonth.this.startYear = item;
		    }
		});

		mWheelviewStartMonth.setOffset(1);
		mWheelviewStartMonth.setItems(this.months);
		mWheelviewStartMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				PopYearMonth.this.startMonth = item;
			}
		});

		mWheelviewEndYear.setOffset(1);
		mWheelviewEndYear.setItems(this.years);
		mWheelviewEndYear.setSeletion(this.years.size());
		mWheelviewEndYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				PopYearMonth.this.endYear = item;
			}
		});

		mWheelviewEndMonth.setOffset(1);
		mWheelviewEndMonth.setItems(this.months);
		mWheelviewEndMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				PopYearMonth.this.endMonth = item;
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

				// The menu's top and the touch y are both in popupView coordinates. A release
				// above the menu block dismisses the popup, and every touch on the root is
				// consumed.
				int height = popupView.findViewById(R.id.ll_popup_year_month_menu).getTop();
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
