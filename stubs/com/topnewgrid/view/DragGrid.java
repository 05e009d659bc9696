// Stand-in for the topnewgrid library's com.topnewgrid.view.DragGrid ("my labels" grid);
// only what this project uses: a GridView that shows all its rows inside a scroll view.
package com.topnewgrid.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user's own labels; measured as OtherGridView is, to the full height of all rows.
 */
public class DragGrid extends OtherGridView {

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
