/*
 * A TextView that counts a number up or down: start() builds a fresh float animator from the
 * current start and end values, and each frame writes the truncated value through the formatter.
 */
package com.telvovia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动计数的 TextView：start() 后在2秒内把显示的数从 startValue 逐渐变到 endValue，
 * 数字取整，文字由 Formatter 拼出。
 */
public class CounterView extends TextView {

	private static final long DURATION = 2000;

	private float startValue = 0f;
	private float endValue = 0f;
	private ValueAnimator animator;

	private final Formatter formatter = new Formatter() {
		@Override
		public String format(String text, String unit, float value) {
			// The int cast drops the fraction toward zero, so 2.9 shows as 2 and -0.5 as 0; every
			// call here passes text and unit empty.
			return text + (int) value + unit;
		}
	};

	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}

	public void setEndValue(float endValue) {
		this.endValue = endValue;
	}

	public void start() {
		// A second start() would otherwise leave two animators writing the text at once.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(startValue, endValue);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(formatter.format("", "", (Float) animation.getAnimatedValue()));
			}
		});
		// Shows the start value at once, before the first animation frame arrives.
		setText(formatter.format("", "", startValue));
		animator.start();
	}
}
