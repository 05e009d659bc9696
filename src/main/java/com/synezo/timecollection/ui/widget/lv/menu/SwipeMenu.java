/*
 * Ordered holder for a row's menu items; SwipeMenuLayout builds one button per item, and an item's
 * list index is the index reported on click.
 */
package com.synezo.timecollection.ui.widget.lv.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由 SwipeMenuCreator 往里添加按钮，按钮从左到右排列。
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
