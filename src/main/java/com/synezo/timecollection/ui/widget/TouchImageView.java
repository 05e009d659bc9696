/*
 * Lets an ImageView be pinch-zoomed, panned and double-tapped, while its configured scaleType
 * remains the unzoomed state. The first zoom copies the current image matrix, records its scale as
 * mBaseScale and switches to MATRIX. After that, scale and scroll gestures edit mMatrix, run
 * fixBounds and apply the result. When the scale comes back down to mBaseScale, reset restores the
 * saved scaleType. The internal switches go through super.setScaleType, because the override would
 * otherwise record MATRIX handling and reset the zoom flag.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的大图：双指缩放（最大为原显示大小的4倍），放大后单指拖动查看，图片边缘不离开屏幕；
 * 双击在放大2倍与原显示之间切换。原显示方式就是使用者设置的 scaleType。
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Scratch array for Matrix.getValues, reused so that reading the scale does not allocate.
	 */
	private final float[] mValues = new float[9];
	private final RectF mRect = new RectF();
	private ScaleType mOriginalScaleType;
	/** 进入缩放时原显示的缩放比例 */
	private float mBaseScale = 1f;
	/**
	 * True while mMatrix, rather than the scale type, positions the image.
	 */
	private boolean isZoomed = false;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOriginalScaleType = getScaleType();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (isZoomed) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					fixBounds();
					setImageMatrix(mMatrix);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed) {
					reset();
				} else {
					zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
		// A MATRIX request is not remembered as the original type, and any other type set from
		// outside also ends a zoom.
		if (scaleType != ScaleType.MATRIX) {
			mOriginalScaleType = scaleType;
			isZoomed = false;
		}
	}

	private void reset() {
		if (isZoomed) {
			isZoomed = false;
			super.setScaleType(mOriginalScaleType);
		}
	}

	private float getCurrentScale() {
		mMatrix.getValues(mValues);
		// The horizontal scale entry is taken as the current zoom level.
		return mValues[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		if (!isZoomed) {
			// 从当前显示方式的矩阵开始缩放
			mMatrix.set(getImageMatrix());
			// mBaseScale is the floor for zooming out and the base for the 4x ceiling.
			mBaseScale = getCurrentScale();
			isZoomed = true;
			super.setScaleType(ScaleType.MATRIX);
		}
		float scale = getCurrentScale();
		// The target is clamped to between base and four times base, and factor is recomputed to
		// reach it exactly. For example, base 0.5, current 1.8 and factor 1.5 give 2.7, which is
		// clamped to 2.0, so the applied factor is 2.0/1.8.
		float target = Math.max(mBaseScale, Math.min(scale * factor, mBaseScale * MAX_SCALE));
		factor = target / scale;
		mMatrix.postScale(factor, factor, focusX, focusY);
		fixBounds();
		setImageMatrix(mMatrix);
		// Zooming back down to the base scale leaves matrix mode, and the original scale type lays
		// the image out again.
		if (target <= mBaseScale) {
			reset();
		}
	}

	/**
	 * 图片比控件大时不留空边，比控件小时居中。
	 */
	private void fixBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		float dx = 0;
		float dy = 0;
		int width = getWidth();
		int height = getHeight();
		// For example, an image mapped 200 wide in a 300-wide view is centred with dx = 50 - left,
		// while a 600-wide image whose left edge is at 20 gets dx = -20, which closes the gap.
		if (mRect.width() <= width) {
			dx = (width - mRect.width()) / 2 - mRect.left;
		} else if (mRect.left > 0) {
			dx = -mRect.left;
		} else if (mRect.right < width) {
			dx = width - mRect.right;
		}
		// The vertical axis follows the same three cases as the horizontal one above.
		if (mRect.height() <= height) {
			dy = (height - mRect.height()) / 2 - mRect.top;
		} else if (mRect.top > 0) {
			dy = -mRect.top;
		} else if (mRect.bottom < height) {
			dy = height - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Once zoomed, or during a pinch, this stops a scrolling parent from taking the gesture.
		if (isZoomed || event.getPointerCount() > 1) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Every event is consumed, so both detectors see each complete gesture from down to up.
		return true;
	}
}
