/*
 * Builds a bottom sheet of WheelView pickers in one of two layouts chosen by type. Any type other
 * than 1 gives the list layout. Both paths inflate into popupView and then go through setUp, which
 * PopupSwitch also uses. After the user presses confirm, the caller reads the choice with getTime
 * or getOther. Only the wheels of the chosen layout are created, so calling the other getter, or
 * setmBuySell on a list popup, finds null fields.
 */
package com.synezo.timecollection.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择框，两种：
 * type 1 时间段选择（开始、结束的时和分，分钟以10分钟为一档），确定按钮 rl_popup_confirm，用 getTime 取结果；
 * type 2 列表选择（items 中选一项），确定按钮 rl_popup_other_confirm，用 getOther 取结果。
 * 确定按钮交给调用者的 listener 处理，本窗口不自动关闭；取消按钮和点窗口上方空白处关闭窗口。
 */
public class PopupWindows extends PopupWindow {

	private static final int TYPE_TIME = 1;

	private View popupView;
	private WheelView mWvStartHour;
	private WheelView mWvStartMinute;
	private WheelView mWvEndHour;
	private WheelView mWvEndMinute;
	private WheelView mWvOther;
	private TextView mTvTimeTitle;

	/**
	 * @param type 1 时间段，2 列表
	 * @param items type 2 的选项，type 1 传 null
	 * @param listener 确定按钮的点击监听
	 */
	@SuppressLint("InflateParams")
	public PopupWindows(int type, List<String> items, View.OnClickListener listener) {
		super();
		if (type == TYPE_TIME) {
			// initTime must run before setUp because it assigns popupView.
			initTime(listener);
			setUp(this, popupView, R.id.ll_popup_time_menu, R.id.rl_popup_cancel);
		} else {
			initOther(items, listener);
			setUp(this, popupView, R.id.ll_popup_other_menu, R.id.rl_popup_other_cancel);
		}
	}

	/**
	 * 底部弹出窗口的公共设置：全宽、半透明背景，点 cancelId 的按钮或在 menuId 的菜单上方松开手指时关闭窗口。
	 */
	static void setUp(final PopupWindow window, final View popupView, final int menuId, int cancelId) {
		popupView.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setContentView(popupView);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setAnimationStyle(R.style.PopupAnimation);
		// 0x80 alpha gives a half-dimmed backdrop across the full-width window.
		window.setBackgroundDrawable(new ColorDrawable(0x80000000));
		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Read on each touch, so the current layout position of the menu is used.
				int height = popupView.findViewById(menuId).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				// All touches on the root are consumed, so taps outside the menu never reach views
				// underneath.
				return true;
			}
		});
	}

	private void initTime(View.OnClickListener listener) {
		popupView = UIUtils.inflate(R.layout.popup_view_time);
		mTvTimeTitle = (TextView) popupView.findViewById(R.id.tv_popup_time_title);
		mWvStartHour = (WheelView) popupView.findViewById(R.id.wheelview_start_hour);
		mWvStartMinute = (WheelView) popupView.findViewById(R.id.wheelview_start_minute);
		mWvEndHour = (WheelView) popupView.findViewById(R.id.wheelview_end_hour);
		mWvEndMinute = (WheelView) popupView.findViewById(R.id.wheelview_end_minute);
		popupView.findViewById(R.id.rl_popup_confirm).setOnClickListener(listener);

		ArrayList<String> hours = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			// Two-digit strings "00" to "23", which must match the hour text from DateUtils for
			// indexOf to find it.
			hours.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		ArrayList<String> minutes = new ArrayList<>();
		// Six entries: "00", "10" up to "50".
		for (int i = 0; i < 60; i += 10) {
			minutes.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		// 默认开始时间为当前时间30分钟后取整到10分钟，结束时间再晚30分钟
		String start = DateUtils.getStartHour().split(" ")[1];
		String end = DateUtils.getEndHour().split(" ")[1];
		initWheel(mWvStartHour, hours, hours.indexOf(start.split(":")[0]));
		initWheel(mWvStartMinute, minutes, minutes.indexOf(start.split(":")[1]));
		initWheel(mWvEndHour, hours, hours.indexOf(end.split(":")[0]));
		initWheel(mWvEndMinute, minutes, minutes.indexOf(end.split(":")[1]));
	}

	private void initOther(List<String> items, View.OnClickListener listener) {
		popupView = UIUtils.inflate(R.layout.popup_view_other);
		mWvOther = (WheelView) popupView.findViewById(R.id.wheelview_other);
		popupView.findViewById(R.id.rl_popup_other_confirm).setOnClickListener(listener);
		// A list popup always opens on its first item.
		initWheel(mWvOther, items, 0);
	}

	private void initWheel(WheelView wheelView, List<String> items, int index) {
		wheelView.setOffset(2);
		wheelView.setItems(items);
		// WheelView 的行号含头部的 offset 个空行
		wheelView.setSeletion(index + 2);
	}

	/**
	 * 时间框的标题：0 为买时间（雇主），其他为卖时间。
	 */
	public void setmBuySell(int mBuySell) {
		mTvTimeTitle.setText(mBuySell == 0 ? "选择购买时间" : "选择出售时间");
	}

	/**
	 * type 2 当前选中的一项。
	 */
	public String getOther() {
		// Null if this popup was built as a time picker, since mWvOther is never set then.
		return mWvOther.getSeletedItem();
	}

	/**
	 * type 1 选中的时间段，格式 "HH:mm -- HH:mm"；结束时间可以早于开始时间（跨过零点）。
	 * 开始与结束相同，或 isPast 为 true（所选日期含今天）而开始时间早于当前时间30分钟之后时，
	 * 提示原因并返回 ""。
	 */
	public String getTime(boolean isPast) {
		String start = mWvStartHour.getSeletedItem() + ":" + mWvStartMinute.getSeletedItem();
		String end = mWvEndHour.getSeletedItem() + ":" + mWvEndMinute.getSeletedItem();
		// Compared as "HH:mm" text, so identical wheel choices give equal strings.
		if (start.equals(end)) {
			ToastUtils.show("开始时间和结束时间不能相同");
			return "";
		}
		if (isPast) {
			String earliest = DateUtils.getStartHour();
			// This is a string comparison, so it orders correctly only because both sides share
			// the same date-and-time layout with zero-padded fields.
			if ((DateUtils.getYMD() + " " + start).compareTo(earliest) < 0) {
				ToastUtils.show("今天的开始时间不能早于" + earliest.split(" ")[1]);
				return "";
			}
		}
		// Example: 22:00 and 02:00 return "22:00 -- 02:00", which is accepted as crossing
		// midnight.
		return start + " -- " + end;
	}
}
