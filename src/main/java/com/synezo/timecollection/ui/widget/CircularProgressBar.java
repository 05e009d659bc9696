/*
 * Draws a ring-style progress view: a thin red inner circle, a thin blue outer circle, a green arc
 * filling the band between them, and a fixed drawable scaled inside the inner circle. The arc
 * starts at the top and sweeps clockwise by mProgress degrees, which callers set directly before a
 * redraw. onDraw derives every radius from the width and the view's left edge, and onMeasure falls
 * back to a 120dp default unless the size is exact.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.UIUtils;

public class CircularProgressBar extends ImageView {

	/** 绘画参数 **/
	private Paint mPaint;
	/** 当前进度（圆弧扫过的角度） **/
	public int mProgress;
	
	private Context mContext;

	public CircularProgressBar(Context context) {
		super(context);
		mContext = context;
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setStyle(Paint.Style.STROKE);// 设置画笔风格为空心
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPaint();
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// center is used for both x and y, so the rings sit mid-height only when the view is
		// square. With left 0 and width 240: center 120, outerCircle 120, innerCircle |120 - 60| =
		// 60, ringWidth 60.
		int center = getWidth() / 2;
		int outerCircle = Math.abs((center - getLeft()));// 获取圆环的外层高度
		int innerCircle = Math.abs((center - getLeft() - outerCircle / 2));// 获取圆环的内层高度
		int ringWidth = outerCircle - innerCircle;
		
		mPaint.setARGB(255, 255, 0, 0);
		mPaint.setStrokeWidth(2);// 设置圆环的宽度
		canvas.drawCircle(center, center, innerCircle - 1, mPaint);// 画出圆环

		mPaint.setARGB(255, 0, 0, 255);
		canvas.drawCircle(center, center, outerCircle, mPaint);// 画出圆环
		
		// 绿色半径
		mPaint.setARGB(255, 0, 255, 0);
		mPaint.setStrokeWidth(ringWidth);// 设置圆环的宽度
		// A stroke is centred on the oval's edge, so the oval radius is innerCircle plus half the
		// ring. In the example top 30 and bottom 210 give radius 90, and the 60px stroke covers
		// radii 60 to 120.
		int top = center - (ringWidth/2+innerCircle);
		int bottom = center + (ringWidth/2+innerCircle);

		RectF oval = new RectF(top , top, bottom, bottom);// 用于定义的圆弧的形状和大小的界限

		/** 根据进度画圆弧 **/
		canvas.drawArc(oval, 270, mProgress, false, mPaint);

		/** 绘制图片 **/
		int x = Math.abs(center - innerCircle );
		int width = center + innerCircle;
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.iv_left_collect);
		
		Rect dst = new Rect();
		// The icon square is inset by a third of the inner radius on each side. In the example x
		// is 60, so dst runs from 80 to 160, inside the inner circle's span of 60 to 180.
		dst.left = (center - innerCircle)/3 + x;
		dst.top = (center - innerCircle)/3 + x;
		dst.right = width - (center - innerCircle)/3;
		dst.bottom = width - (center - innerCircle)/3;
		canvas.drawBitmap(bm, null, dst, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		/** 解析xml中定义的宽度和高度 **/
		int realWidth = measureRealWH(widthMeasureSpec);
		int realHeight = measureRealWH(heightMeasureSpec);
		/** 设置测量后的宽度和高度 **/
		setMeasuredDimension(realWidth, realHeight);// 调用此方法才能获取到宽度和高度
	}

	/**
	 * 获取xml中定义的宽度和高度
	 */
	private int measureRealWH(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);// 获取模式
		int size = MeasureSpec.getSize(measureSpec);// 获取值

		int realWH;
		if (mode == MeasureSpec.EXACTLY) {// match_parent 精确值
			realWH = size;
		} else {// wrap_content
			realWH = UIUtils.dip2px(120);// 默认宽高 120dp

			// Under AT_MOST the default is capped by the parent's limit, e.g. a 360px default with
			// 200px available gives 200. UNSPECIFIED keeps the full default.
			if (mode == MeasureSpec.AT_MOST) {// 最大值模式
				realWH = Math.min(realWH, size);// 取控件自身测量的宽高和父控件的剩余空间的较小值
			}
		}
		return realWH;// 返回测量的宽度或高度
	}
}
