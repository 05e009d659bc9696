/*
 * Draws a horizontal bar with three evenly spaced slots and a round thumb, and turns touches into
 * a slot index. While a finger is down, the thumb follows it freely through mSliderX. On release
 * or cancel, the thumb snaps to the nearest slot, mSliderX returns to -1, and the listener is
 * called only if the index changed. Slot positions are recomputed from the current width and
 * padding on every call, so nothing has to be refreshed after layout.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分档滑块：一条横线上等距的3个档位，按住拖动或点击时滑块落到最近的档位，档位变化时回调
 * OnSlideListener.onSlide(档位序号，从0开始)。左侧到当前档位的线段为蓝色。
 */
public class RangeSliderView extends View {

	public interface OnSlideListener {
		void onSlide(int index);
	}

	private static final int RANGE_COUNT = 3;
	private static final int COLOR_FILLED = 0xFF2E8AE6;
	private static final int COLOR_EMPTY = 0xFFCCCCCC;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mSlotRadius;
	private final float mSliderRadius;
	private final float mBarHeight;
	private int mCurrentIndex = 0;
	/**
	 * A negative value means no drag is in progress, and the thumb is drawn at mCurrentIndex's
	 * slot.
	 */
	private float mSliderX = -1;
	private OnSlideListener mListener;

	public RangeSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mSlotRadius = 6 * density;
		mSliderRadius = 12 * density;
		mBarHeight = 3 * density;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mListener = listener;
	}

	private float getSlotX(int index) {
		float start = getPaddingLeft() + mSliderRadius;
		float end = getWidth() - getPaddingRight() - mSliderRadius;
		// The slots span the padded width, inset by the thumb radius so the thumb never overhangs.
		// For example, with no padding, width 300 and radius 12, the slots are at 12, 150 and 288.
		return start + (end - start) * index / (RANGE_COUNT - 1);
	}

	private int getNearestIndex(float x) {
		int nearest = 0;
		float min = Float.MAX_VALUE;
		for (int i = 0; i < RANGE_COUNT; i++) {
			float d = Math.abs(getSlotX(i) - x);
			// Strict less-than means a point exactly halfway between two slots goes to the lower
			// index.
			if (d < min) {
				min = d;
				nearest = i;
			}
		}
		return nearest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is three thumb radii plus vertical padding: two radii for the thumb's
		// diameter and one spare.
		int height = (int) (mSliderRadius * 2 + mSliderRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float sliderX = mSliderX < 0 ? getSlotX(mCurrentIndex) : mSliderX;
		mPaint.setColor(COLOR_EMPTY);
		canvas.drawRect(getSlotX(0), y - mBarHeight / 2, getSlotX(RANGE_COUNT - 1), y + mBarHeight / 2, mPaint);
		mPaint.setColor(COLOR_FILLED);
		canvas.drawRect(getSlotX(0), y - mBarHeight / 2, sliderX, y + mBarHeight / 2, mPaint);
		for (int i = 0; i < RANGE_COUNT; i++) {
			float x = getSlotX(i);
			// Slots at or left of the thumb take the filled colour, so they match the blue segment
			// drawn just above.
			mPaint.setColor(x <= sliderX ? COLOR_FILLED : COLOR_EMPTY);
			canvas.drawCircle(x, y, mSlotRadius, mPaint);
		}
		mPaint.setColor(COLOR_FILLED);
		canvas.drawCircle(sliderX, y, mSliderRadius, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Clamping to the first and last slot keeps the dragged thumb on the bar even when the
		// finger goes past either end.
		float x = Math.max(getSlotX(0), Math.min(event.getX(), getSlotX(RANGE_COUNT - 1)));
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Stops a scrolling parent from taking over the drag once it has started on the
				// slider.
				getParent().requestDisallowInterceptTouchEvent(true);
				mSliderX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				mSliderX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mSliderX = -1;
				int index = getNearestIndex(x);
				if (index != mCurrentIndex) {
					mCurrentIndex = index;
					mListener.onSlide(index);
				}
				// performClick runs only for a real release, not for a cancel.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					performClick();
				}
				break;
		}
		invalidate();
		return true;
	}
}
