/*
 * Turns pages of a ViewPager on a timer using a main-thread Handler. startAutoScroll posts
 * scrollTask. scrollTask moves one page and re-posts itself while isAutoScroll is true, so
 * interval and isCycle take effect on the next tick. Reaching the end either jumps back to page 0
 * or stops the loop, and detaching from the window also stops it.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：startAutoScroll() 后每隔 interval 毫秒翻到下一页；setCycle(true) 时
 * 最后一页之后回到第一页，否则停在最后一页。
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * In milliseconds, used both for the first delay and for each repeat.
	 */
	private long interval = 1500;
	private boolean isCycle = true;
	private boolean isAutoScroll = false;
	/**
	 * Bound to the main looper, so setCurrentItem always runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// scrollOnce may have called stopAutoScroll, which clears this flag and ends the loop.
			if (isAutoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing any pending task first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	private void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		int count = getAdapter().getCount();
		// With 0 or 1 pages nothing moves, but the task keeps re-posting while isAutoScroll is
		// true.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// For example, with count 3 and current 2, next is 3 ≥ 3: it wraps to 0 without animation,
		// or stops when cycling is off.
		if (next >= count) {
			if (isCycle) {
				setCurrentItem(0, false);
			} else {
				stopAutoScroll();
			}
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开界面后不再翻页，避免持有已关闭的界面
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
