/*
 * Draws one dot per ViewPager page in a single row and marks the current page in another colour.
 * setViewPager links the pager: page changes update mCurrent, and adapter data changes go through
 * mObserver to updateCount, which re-reads the count and the page and asks for a new layout.
 * onMeasure sizes the view to fit the dots, and onDraw centres them.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页的圆点为橙色，其余为灰色，水平居中排列。
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xFFFF7F00;
	private static final int COLOR_NORMAL = 0xFFCCCCCC;

	private ViewPager mViewPager;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The radius and spacing come from density-independent values converted once: 3.5 dp and 8 dp.
	 */
	private final float mRadius;
	private final float mSpacing;
	private int mCount;
	private int mCurrent;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateCount();
		}
	};

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3.5f * density;
		mSpacing = 8 * density;
	}

	/**
	 * 适配器必须先设置好；之后适配器 notifyDataSetChanged 时圆点数会跟着变。
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		// The adapter must already be set on the pager; the observer is registered on the adapter
		// instance present now.
		viewPager.getAdapter().registerDataSetObserver(mObserver);
		updateCount();
	}

	private void updateCount() {
		mCount = mViewPager.getAdapter().getCount();
		mCurrent = mViewPager.getCurrentItem();
		// requestLayout is needed because the count changes the measured width, and invalidate
		// redraws the colours.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example with density 2: radius 7 and spacing 16, so 3 dots take 3·14 + 2·16 = 74 px plus
		// horizontal padding. With 0 dots, max keeps the spacing term from going negative.
		int width = (int) (mCount * mRadius * 2 + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
		// The height is twice the dot diameter, which leaves room above and below.
		int height = (int) (mRadius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCount <= 0) {
			return;
		}
		float total = mCount * mRadius * 2 + (mCount - 1) * mSpacing;
		// The row starts at half the leftover width, and adding the radius moves from the row's
		// left edge to the first centre.
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += mRadius * 2 + mSpacing;
		}
	}

	/**
	 * The dot changes only once a page is selected, not during the drag.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
