// Stand-in for the topnewgrid library's com.topnewgrid.view.OtherGridView ("other labels" grid);
// only what this project uses: a GridView that shows all its rows inside a scroll view.
package com.topnewgrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The labels not chosen yet. Measured to the full height of all rows so that the whole grid shows
 * inside the screen's ScrollView.
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
