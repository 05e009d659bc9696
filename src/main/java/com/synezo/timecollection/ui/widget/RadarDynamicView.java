/*
 * Draws a radar face of four concentric rings and a cross, with a sweep-gradient beam that turns a
 * little on each frame. start() posts a self-reposting Runnable that moves the angle on by 3
 * degrees and invalidates. stop() and detaching from the window clear the running flag and remove
 * the Runnable, which ends the loop. onDraw rebuilds the gradient only when the view size changes;
 * on every other frame it just rotates it through one shared Matrix.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画：几圈同心圆和十字线，上面一道扇形扫描光束绕圆心转动。start() 开始转动，stop() 停止。
 */
public class RadarDynamicView extends View {

	private static final int COLOR_LINE = 0xFFFFB366;
	private static final int COLOR_SCAN = 0xFFFF7F00;
	/**
	 * Roughly one frame at 60 fps; at 3 degrees per frame a full turn takes 120 frames, about 1.9
	 * seconds.
	 */
	private static final long FRAME_DELAY = 16;

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mScanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	private Shader mShader;
	private int mShaderWidth;
	private int mShaderHeight;
	private float mDegrees = 0;
	private boolean isRunning = false;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			// The modulo keeps the angle within 0..357, so it never grows without bound.
			mDegrees = (mDegrees + 3) % 360;
			invalidate();
			if (isRunning) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public RadarDynamicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(COLOR_LINE);
		mLinePaint.setStrokeWidth(2);
		mScanPaint.setStyle(Paint.Style.FILL);
	}

	public void start() {
		// Without this guard, a second call would post a second frame loop and the beam would turn
		// twice as fast.
		if (isRunning) {
			return;
		}
		isRunning = true;
		post(mFrame);
	}

	public void stop() {
		isRunning = false;
		removeCallbacks(mFrame);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The 2 px inset keeps the outer ring's 2 px stroke inside the view; a view too small for
		// this draws nothing.
		float radius = Math.min(cx, cy) - 2;
		if (radius <= 0) {
			return;
		}
		for (int i = 1; i <= 4; i++) {
			canvas.drawCircle(cx, cy, radius * i / 4, mLinePaint);
		}
		canvas.drawLine(cx - radius, cy, cx + radius, cy, mLinePaint);
		canvas.drawLine(cx, cy - radius, cx, cy + radius, mLinePaint);

		// The gradient is centred at absolute coordinates, so it has to be rebuilt when the width
		// or height changes.
		if (mShader == null || mShaderWidth != getWidth() || mShaderHeight != getHeight()) {
			mShaderWidth = getWidth();
			mShaderHeight = getHeight();
			// The colour stays transparent for the first three quarters of the turn, then rises to
			// the full scan colour at the end, which gives a fading tail behind the beam's edge.
			mShader = new SweepGradient(cx, cy, new int[]{Color.TRANSPARENT, 0x00FF7F00, COLOR_SCAN}, new float[]{0f, 0.75f, 1f});
		}
		// Rotating the shader's local matrix about the centre moves the beam without allocating a
		// new gradient.
		mMatrix.setRotate(mDegrees, cx, cy);
		mShader.setLocalMatrix(mMatrix);
		mScanPaint.setShader(mShader);
		canvas.drawCircle(cx, cy, radius, mScanPaint);
	}
}
