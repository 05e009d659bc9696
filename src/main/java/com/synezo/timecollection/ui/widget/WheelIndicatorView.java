/*
 * Draws a grey full ring and, on top of it, a coloured arc that starts at the top and is split
 * among the items in proportion to their weights. The total sweep is 360 times mFilledPercent/100,
 * times mProgress, which startItemsAnimation drives from 0 to 1 over 1.2 seconds. The setters only
 * store a value and invalidate; all geometry is recomputed in onDraw.
 */
package com.synezo.timecollection.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形进度：灰色底环上从顶部顺时针画出 filledPercent% 的彩色弧，弧内按各 WheelIndicatorItem
 * 的 weight 比例分段、用各自的颜色。startItemsAnimation() 让彩色弧从0长到目标角度。
 */
public class WheelIndicatorView extends View {

	private static final int COLOR_EMPTY = 0xFFE5E5E5;
	private static final long ANIMATION_DURATION = 1200;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final List<WheelIndicatorItem> mItems = new ArrayList<>();
	private final float mStrokeWidth;
	private int mFilledPercent = 0;
	/** 当前动画进度 0..1 */
	private float mProgress = 1f;

	public WheelIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStrokeWidth = 10 * getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		// Butt caps end each segment flush at its angle, so neighbouring colours meet without
		// overlapping.
		mPaint.setStrokeCap(Paint.Cap.BUTT);
	}

	/**
	 * @param filledPercent 彩色部分占整个圆环的百分比
	 */
	public void setFilledPercent(int filledPercent) {
		mFilledPercent = filledPercent;
		invalidate();
	}

	public void addWheelIndicatorItem(WheelIndicatorItem item) {
		mItems.add(item);
		invalidate();
	}

	public void startItemsAnimation() {
		// Each call starts a fresh run from 0; the animator is not kept by the view.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring fits the largest square inside the padding, centred, and is inset by half the
		// stroke so the stroke stays within that square.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + mStrokeWidth / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + mStrokeWidth / 2;
		// For example, a 200x300 view with no padding and a 20 px stroke gives size 200 and an
		// oval from (10,60) to (190,240).
		mOval.set(left, top, left + size - mStrokeWidth, top + size - mStrokeWidth);

		mPaint.setColor(COLOR_EMPTY);
		canvas.drawArc(mOval, 0, 360, false, mPaint);

		float totalWeight = 0;
		for (WheelIndicatorItem item : mItems) {
			totalWeight += item.getWeight();
		}
		// With no items, or with weights that sum to zero or less, only the grey ring is drawn,
		// and the division below is skipped.
		if (totalWeight <= 0) {
			return;
		}
		// For example, 75 percent at progress 0.5 sweeps 135 degrees, and items weighted 1 and 2
		// get 45 and 90 degrees.
		float filledSweep = 360f * mFilledPercent / 100f * mProgress;
		// Canvas angles start at 3 o'clock and run clockwise, so -90 is the top of the ring.
		float start = -90;
		for (WheelIndicatorItem item : mItems) {
			float sweep = filledSweep * item.getWeight() / totalWeight;
			mPaint.setColor(item.getColor());
			canvas.drawArc(mOval, start, sweep, false, mPaint);
			start += sweep;
		}
	}
}
