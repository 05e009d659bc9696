// Stand-in for the toggle button library com.facebook.rebound.togglebutton.ToggleButton
// (a switch-style View); only the members this project calls.
package com.facebook.rebound.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track with a round knob: on = green track, knob on the right;
 * off = grey track, knob on the left. A click flips it unless setCustomToggle(true), in which case
 * the owner decides and calls setToggleOn / setToggleOff / toggle.
 */
public class ToggleButton extends View {

	private static final int COLOR_ON = 0xFF4EBB7F;
	private static final int COLOR_OFF = 0xFFCCCCCC;
	private static final int COLOR_KNOB = 0xFFFFFFFF;

	/** Current state; read directly by callers. */
	public boolean toggleOn = false;
	private boolean customToggle = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void toggle() {
		toggleOn = !toggleOn;
		invalidate();
	}

	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	/**
	 * @param customToggle true: a click does not change the state by itself
	 */
	public void setCustomToggle(boolean customToggle) {
		this.customToggle = customToggle;
	}

	@Override
	public boolean performClick() {
		if (!customToggle) {
			toggle();
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2;
		rect.set(0, 0, width, height);
		paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, radius, radius, paint);
		float knobRadius = radius - height / 15;
		float cx = toggleOn ? width - radius : radius;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, radius, knobRadius, paint);
	}
}
