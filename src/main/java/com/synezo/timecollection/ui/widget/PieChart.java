/*
 * Draws a pie inside the largest square that fits within the padding. onDraw first sums every
 * value, then gives each entity a slice of 360° scaled by that sum, in list order. The list is
 * kept by reference, so changes made to it show on the next redraw.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synezo.timecollection.app.model.TitleValueColorEntity;

import java.util.ArrayList;

/**
 * 饼状图：每个 TitleValueColorEntity 一块扇形，大小按 value 占总和的比例，颜色为它的 color，
 * 从顶部顺时针依次排列。总和为0时画一个灰色整圆。
 */
public class PieChart extends View {

	private static final int COLOR_EMPTY = 0xFFE5E5E5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private ArrayList<TitleValueColorEntity> mData = new ArrayList<>();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setData(ArrayList<TitleValueColorEntity> data) {
		mData = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		// Example: 300×200 with no padding gives size 200, left 50 and top 0, so the square is
		// centred horizontally.
		float left = getPaddingLeft() + (width - size) / 2;
		float top = getPaddingTop() + (height - size) / 2;
		mOval.set(left, top, left + size, top + size);

		float total = 0;
		for (TitleValueColorEntity entity : mData) {
			total += entity.value;
		}
		// Returning here avoids dividing by a zero total below.
		if (total <= 0) {
			mPaint.setColor(COLOR_EMPTY);
			canvas.drawOval(mOval, mPaint);
			return;
		}
		// Canvas angles run clockwise from 3 o'clock, so -90 starts at 12 o'clock.
		float start = -90;
		for (TitleValueColorEntity entity : mData) {
			// Example: values 1 and 3 give total 4 and sweeps of 90° and 270°.
			float sweep = 360f * entity.value / total;
			mPaint.setColor(entity.color);
			// useCenter true fills each slice as a wedge to the centre rather than as an arc
			// segment.
			canvas.drawArc(mOval, start, sweep, true, mPaint);
			start += sweep;
		}
	}
}
