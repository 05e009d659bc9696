/*
 * Callback that is given a SwipeMenu to fill in.
 */
package com.synezo.timecollection.ui.widget.lv.menu;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
