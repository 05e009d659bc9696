package com.telvovia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动计数的 TextView：start() 后在2秒内把显示的数从 startValue 逐渐变到 endValue。
 * 数字按 CounterType 显示（NUMBER 取整，DECIMAL 保留两位小数，BOTH 有小数时保留两位、否则取整），
 * 文字由 Formatter 拼出。
 */
public class CounterView extends TextView {

	private static final long DURATION = 2000;

	private CounterType counterType = CounterType.NUMBER;
	private float startValue = 0f;
	private float endValue = 0f;
	private ValueAnimator animator;

	private final Formatter formatter = new Formatter() {
		@Override
		public String format(String text, String unit, float value) {
			return text + formatValue(value) + unit;
		}
	};

	public CounterView(Context context) {
		super(context);
	}

	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CounterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}

	public void setEndValue(float endValue) {
		this.endValue = endValue;
	}

	public void start() {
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
		setText(formatter.format("", "", startValue));
		animator.start();
	}

	private String formatValue(float value) {
		switch (counterType) {
			case DECIMAL:
				return String.format(Locale.US, "%.2f", value);
			case BOTH:
				if (value == (int) value) {
					return String.valueOf((int) value);
				}
				return String.format(Locale.US, "%.2f", value);
			default:
				return String.valueOf((int) value);
		}
	}
}
