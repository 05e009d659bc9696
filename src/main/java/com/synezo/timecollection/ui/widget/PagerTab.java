/*
 * Builds one equal-width TextView tab per adapter page and keeps it in sync with the ViewPager
 * through OnPageChangeListener. onPageScrolled stores the position and offset that dispatchDraw
 * uses to slide the indicator. onPageSelected moves the selected state that colours the text. Tab
 * clicks call setCurrentItem, which comes back through the same listener. Tabs are built only in
 * setViewPager, so adapter changes made later do not add or remove tabs.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的页签栏：每页一个等宽的标题（取自适配器的 getPageTitle），点标题切换到该页，
 * 当前页标题变色并在下方画指示线，指示线随翻页滑动。getChildAt(i) 就是第 i 个页签，
 * 对它 setEnabled(false) 后点它不再切换页面。
 */
public class PagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xFFFF7F00;
	private static final int COLOR_NORMAL = 0xFF333333;
	/**
	 * Colour for a tab that was disabled with setEnabled(false).
	 */
	private static final int COLOR_DISABLED = 0xFFBBBBBB;

	private ViewPager mViewPager;
	private final Paint mIndicatorPaint = new Paint();
	/**
	 * 2 dp converted to pixels at construction.
	 */
	private int mIndicatorHeight;
	private int mCurrentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from mCurrentPosition to the next tab, as reported by
	 * onPageScrolled.
	 */
	private float mCurrentOffset = 0;

	public PagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mIndicatorPaint.setColor(COLOR_SELECTED);
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
	}

	/**
	 * 适配器必须先设置好；页签按适配器当前的页数建立。
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		// Clears tabs from any earlier call, so calling this again rebuilds them instead of adding
		// more.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		// A ColorStateList uses the first matching state, so not-enabled comes first: a disabled
		// tab stays grey even when it is selected. The empty set is the fallback.
		ColorStateList colors = new ColorStateList(
				new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_selected}, new int[]{}},
				new int[]{COLOR_DISABLED, COLOR_SELECTED, COLOR_NORMAL});
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(colors);
			tab.setPadding(0, padding, 0, padding);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the width.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Starts on the pager's current page so the marking is right before any scroll.
		mCurrentPosition = viewPager.getCurrentItem();
		mCurrentOffset = 0;
		updateSelected();
	}

	private void updateSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == mCurrentPosition);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The indicator is drawn after the children, so it sits on top of the tab text area.
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// min keeps the index within the tabs if the position is past the last tab.
		View tab = getChildAt(Math.min(mCurrentPosition, count - 1));
		float left = tab.getLeft();
		float right = tab.getRight();
		if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
			View next = getChildAt(mCurrentPosition + 1);
			// Example: tabs 360 px wide, position 0, offset 0.5 gives left 0 + 360·0.5 = 180 and
			// right 360 + 360·0.5 = 540, half-way to tab 1.
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging back toward an earlier page, position is the left-hand page and the
		// offset shrinks toward 0.
		mCurrentPosition = position;
		mCurrentOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
		mCurrentOffset = 0;
		// Selection colours change only here, while the indicator follows the drag through
		// onPageScrolled.
		updateSelected();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
