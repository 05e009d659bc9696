/*
 * Measures a GridView as tall as all its rows, so inside a ScrollView every cell is laid out and
 * the outer view does all the scrolling.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：按全部行的高度测量，所以所有格子一次显示出来，由外层负责滚动。
 */
public class RSBugGridView extends GridView {

	public RSBugGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets GridView report its full content height. Shifting
		// right by 2 keeps the value inside the bits MeasureSpec has for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
