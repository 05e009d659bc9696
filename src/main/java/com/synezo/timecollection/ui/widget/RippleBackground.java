/*
 * Stacks four invisible orange circles at the centre of a RelativeLayout and, once started, makes
 * each one grow sixfold while fading out, repeating forever. Each circle's three animators share a
 * start delay of i times a quarter of the duration, which spreads the rings evenly over one
 * 3-second cycle. isRunning blocks a second start. Detaching cancels the AnimatorSet and clears
 * the flag, so a later start builds a new set.
 */
package com.synezo.timecollection.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 水波纹背景：startRippleAnimation() 后，从中心一圈圈扩散并逐渐变淡的圆不断循环出现。
 */
public class RippleBackground extends RelativeLayout {

	private static final int RIPPLE_COUNT = 4;
	private static final long RIPPLE_DURATION = 3000;
	private static final float RIPPLE_SCALE = 6.0f;
	private static final int RIPPLE_COLOR = 0xFFFF7F00;

	private final ArrayList<View> mRippleViews = new ArrayList<>();
	private AnimatorSet mAnimatorSet;
	private boolean isRunning = false;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each ripple starts as a 64 dp square; scaling by 6 makes it 384 dp across.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		// All ripple views share this one Paint, which the anonymous subclasses capture as a final
		// local.
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(RIPPLE_COLOR);
		for (int i = 0; i < RIPPLE_COUNT; i++) {
			View ripple = new View(context) {
				@Override
				protected void onDraw(Canvas canvas) {
					// Draws the largest circle that fits, anchored at the top-left; the ripple
					// views are square, so it fills the whole view.
					float radius = Math.min(getWidth(), getHeight()) / 2f;
					canvas.drawCircle(radius, radius, radius, paint);
				}
			};
			ripple.setVisibility(INVISIBLE);
			LayoutParams params = new LayoutParams(size, size);
			params.addRule(CENTER_IN_PARENT, TRUE);
			addView(ripple, params);
			mRippleViews.add(ripple);
		}
	}

	public void startRippleAnimation() {
		if (isRunning) {
			return;
		}
		ArrayList<Animator> animators = new ArrayList<>();
		// With 3000 ms and 4 ripples, the delays are 0, 750, 1500 and 2250 ms.
		long delay = RIPPLE_DURATION / RIPPLE_COUNT;
		for (int i = 0; i < mRippleViews.size(); i++) {
			View ripple = mRippleViews.get(i);
			ripple.setVisibility(VISIBLE);
			animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleX", 1.0f, RIPPLE_SCALE), i * delay));
			animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleY", 1.0f, RIPPLE_SCALE), i * delay));
			animators.add(repeat(ObjectAnimator.ofFloat(ripple, "alpha", 0.6f, 0f), i * delay));
		}
		mAnimatorSet = new AnimatorSet();
		// An interpolator set on an AnimatorSet is passed to each child animation, so each
		// grow-and-fade cycle eases in and out.
		mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimatorSet.playTogether(animators);
		mAnimatorSet.start();
		isRunning = true;
	}

	private ObjectAnimator repeat(ObjectAnimator animator, long startDelay) {
		// A start delay applies only before the first run and is not repeated, so the stagger set
		// here lasts through every restart.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setStartDelay(startDelay);
		animator.setDuration(RIPPLE_DURATION);
		return animator;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}
		isRunning = false;
		super.onDetachedFromWindow();
	}
}
