/*
 * Clips the ImageView's normal drawing to the largest circle centred in the view.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件内最大的圆裁剪后显示。
 */
public class RoundImageView extends ImageView {

	private final Path mClipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The path is rebuilt on every draw, so it follows size changes without a separate size
		// hook.
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
		// Restoring to the saved count removes the clip again, so it does not extend past this
		// method's drawing.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
