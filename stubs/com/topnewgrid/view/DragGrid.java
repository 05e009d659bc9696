// Stand-in for the topnewgrid library's com.topnewgrid.view.DragGrid ("my labels" grid);
// only what this project uses: a GridView that shows all its rows inside a scroll view.
package com.topnewgrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The user's own labels. Measured to the full height of all rows so that the whole grid shows
 * inside the screen's ScrollView.
 */
public class DragGrid extends GridView {

	public DragGrid(Context context) {
		super(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
