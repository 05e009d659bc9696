/*
 * Draws a short word in white, centred on a grey pill, as a drawable of fixed size. The
 * constructor sizes its bounds from the text size and the measured word, and the intrinsic size
 * methods report those bounds. Alpha is applied to both paints, and the colour filter to the
 * background paint.
 */
package com.synezo.timecollection.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 输入框右侧的小按钮图标：灰色圆角底上写一个短词（"×"、"显示"、"隐藏"），供本包的输入框使用。
 */
class WordDrawable extends Drawable {

	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final String word;

	/**
	 * @param word 显示的文字
	 * @param textSize 文字大小（像素），图标高度为它的1.6倍
	 */
	WordDrawable(String word, float textSize) {
		this.word = word;
		bgPaint.setColor(0xFFCCCCCC);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// For example, at text size 32 px the height is 51, and the width is at least 51 or the
		// word width plus 32, so one character still gets a near-round shape.
		int height = (int) (textSize * 1.6f);
		int width = Math.max(height, (int) (textPaint.measureText(word) + textSize));
		// setCompoundDrawables uses a drawable's existing bounds, so they are set here once.
		setBounds(0, 0, width, height);
	}

	@Override
	public int getIntrinsicWidth() {
		return getBounds().width();
	}

	@Override
	public int getIntrinsicHeight() {
		return getBounds().height();
	}

	@Override
	public void draw(Canvas canvas) {
		rect.set(getBounds());
		// A radius of half the height turns both ends into semicircles.
		float radius = rect.height() / 2;
		canvas.drawRoundRect(rect, radius, radius, bgPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative, so subtracting half of ascent+descent lowers the baseline until the
		// glyphs sit centred on centerY.
		float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
		canvas.drawText(word, rect.centerX(), baseline, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		bgPaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		bgPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the pill's rounded corners leave transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}
}
