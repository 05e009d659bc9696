/*
 * Turns off swipe paging with one flag while setCurrentItem still changes pages from code.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNoScroll(true) 后手指不能左右滑动翻页，只能由代码（例如页签）切换页面。
 */
public class NoScrollViewPager extends ViewPager {

	private boolean noScroll = false;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll) {
			// Not intercepting lets the child pages still get their own touches.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll) {
			// Returning false ignores the drag, so no swipe ever starts.
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
