/*
 * Shows a vertical column of strings inside a ScrollView, padded with offset blank rows at each
 * end so the first and last real items can reach the centre row. The row height is measured once,
 * from the first TextView created, and fixes the view's height at offset*2+1 rows. After a finger
 * lifts, scrollerTask polls scrollY every 50 ms until it stops changing. It then snaps to the
 * nearest row, sets selectedIndex and notifies the listener. refreshItemView recolours the rows
 * for any scroll position, and draw adds two lines around the centre row.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，显示 offset*2+1 行，中间一行为选中项，停止滚动后对齐到最近的一行
 * 并回调 OnWheelViewListener。列表头尾各补 offset 个空行，所以第一项的行号是 offset，
 * setSeletion 与回调里的序号都按这种含空行的行号计。
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int COLOR_SELECTED = 0xFFFF7F00;
	private static final int COLOR_NORMAL = 0xFF999999;

	private LinearLayout views;
	private final List<String> items = new ArrayList<>();
	private int offset = 1;
	private int displayItemCount;
	/**
	 * This is an index into items, which includes the leading blank rows.
	 */
	private int selectedIndex = 1;
	/**
	 * Measured once and used for every row; 0 means no row has been created yet, and the methods
	 * that divide by it check for that first.
	 */
	private int itemHeight = 0;
	private final Paint linePaint = new Paint();
	private OnWheelViewListener onWheelViewListener;

	private int initialY;
	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			// Compares with the position recorded 50 ms earlier; any difference means the list is
			// still moving.
			if (initialY != newY) {
				// 仍在惯性滚动，稍后再看
				initialY = newY;
				postDelayed(this, 50);
				return;
			}
			if (itemHeight == 0) {
				return;
			}
			// For example, with itemHeight 40 and offset 1, stopping at 95 gives divided 2 and
			// remainder 15. That is not over 20, so it snaps to 80 and selects row 3.
			int remainder = initialY % itemHeight;
			int divided = initialY / itemHeight;
			if (remainder == 0) {
				selectedIndex = divided + offset;
				onSelectedCallBack();
			} else if (remainder > itemHeight / 2) {
				smoothScrollTo(0, initialY - remainder + itemHeight);
				selectedIndex = divided + offset + 1;
				onSelectedCallBack();
			} else {
				smoothScrollTo(0, initialY - remainder);
				selectedIndex = divided + offset;
				onSelectedCallBack();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		views = new LinearLayout(getContext());
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint.setColor(COLOR_SELECTED);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
	}

	/**
	 * 选中行上下各显示几行，须在 setItems 之前调用。
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		// The leading and trailing blank rows let the first and last real items reach the centre
		// row.
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// The first real item sits in the centre row when scrollY is 0.
		selectedIndex = offset;
		refreshItemView(0);
	}

	/**
	 * @param position 含头部空行的行号，第一项为 offset；超出范围时取最近的一项
	 */
	public void setSeletion(int position) {
		// With no real items there is nothing to select.
		if (items.size() <= offset * 2) {
			return;
		}
		// For example, with offset 1 and 5 items (7 rows), position 9 clamps to 5, the last real
		// item, which is scrolled 4 rows down.
		int index = Math.max(offset, Math.min(position, items.size() - offset - 1));
		selectedIndex = index;
		final int p = index - offset;
		// Scrolls immediately when rows have a height, then again in a posted task that runs after
		// pending layout, when the content is tall enough to reach that position.
		if (itemHeight > 0) {
			scrollTo(0, p * itemHeight);
		}
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, p * itemHeight);
			}
		});
		// Recolours at once for the target position, without waiting for the scroll callback.
		refreshItemView(p * itemHeight);
	}

	/**
	 * 当前选中的一项，没有选项时为 ""。
	 */
	public String getSeletedItem() {
		return items.isEmpty() ? "" : items.get(selectedIndex);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		// 10 dp of padding on each side, together with the 18 sp single-line text, sets the row
		// height.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		tv.setPadding(padding, padding, padding, padding);
		// Every row gets the same text size, padding and single-line setting, so one unconstrained
		// measurement serves all of them.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	private void refreshItemView(int y) {
		// The centre row for scroll y is y/itemHeight rows down plus offset, moved one further
		// when the remainder passes half a row, the same rule scrollerTask snaps by.
		int position = itemHeight == 0 ? 0 : y / itemHeight + offset;
		int remainder = itemHeight == 0 ? 0 : y % itemHeight;
		if (remainder > itemHeight / 2) {
			position = position + 1;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			// Only the row at the computed position gets the selected colour; all others are reset
			// to normal.
			itemView.setTextColor(position == i ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private void onSelectedCallBack() {
		// Recolours from the actual scroll position before the listener reads the selection.
		refreshItemView(getScrollY());
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定为 displayItemCount 行
		if (itemHeight > 0 && displayItemCount > 0) {
			// For example, 40 px rows with offset 1 fix the height at 120 px; before any rows
			// exist, the parent's spec is used unchanged.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Recolours on every scroll step, so the highlight follows the finger and the snap
		// animation.
		refreshItemView(t);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (itemHeight > 0) {
			// 选中行上下的两条分隔线，画在可见区域（随滚动平移）
			float top = getScrollY() + itemHeight * offset;
			float bottom = top + itemHeight;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		}
	}

	@Override
	public void fling(int velocityY) {
		// Dividing the velocity by 3 shortens flings, so fewer rows pass before the wheel settles.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_UP starts snapping; any fling that follows is waited out by the polling
		// task.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollerTask();
		}
		return super.onTouchEvent(ev);
	}

	private void startScrollerTask() {
		// Removing a pending run first leaves a single polling loop per release.
		initialY = getScrollY();
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, 50);
	}
}
