/*
 * Makes a single-line TextView scroll its text forever by reporting itself as always focused and
 * by ignoring focus-loss and window-focus-loss callbacks, so the marquee is never stopped.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文本：始终当作已获得焦点，所以过长的文字会一直滚动，不需要用户点中它。
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
		// Being selected is a further condition for the marquee to run.
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		// The marquee runs only while the view is focused, so this always reports true.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// 失去焦点时不通知父类，跑马灯不会停下
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing window focus, for example when a dialog opens, would otherwise pause the marquee.
		if (hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}
}
