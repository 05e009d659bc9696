/*
 * Lets a ScrollView sit inside another one by updating the outer view's disallow-intercept flag on
 * each touch event. On down it blocks the outer view whenever the inner one can scroll at all. On
 * each move it checks the finger's direction against canScrollVertically. On up or cancel it gives
 * control back. parentScrollView must be assigned before the first touch, and every event still
 * reaches the normal ScrollView handling.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌在另一个 ScrollView 里的 ScrollView。手指在里面滑动时，只要自己还能朝那个方向滚动，
 * 就让 parentScrollView 不拦截触摸；滚到头后再交给外层滚动。
 */
public class InnerScrollView extends ScrollView {

	/**
	 * 外层的 ScrollView，由使用者赋值。
	 */
	public ScrollView parentScrollView;

	/**
	 * The y of the previous event, used to find each move's direction.
	 */
	private float lastY;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				// At touch-down the direction is not yet known, so the outer view is blocked if
				// the inner one can move either way.
				parentScrollView.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// A move with no vertical change leaves the last decision in place.
				if (dy != 0) {
					// 手指下移时内容向上滚（-1），手指上移时向下滚（1）
					boolean canScroll = canScrollVertically(dy > 0 ? -1 : 1);
					parentScrollView.requestDisallowInterceptTouchEvent(canScroll);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The flag must be cleared at the end of each gesture so the next touch on the
				// outer view can scroll it.
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
