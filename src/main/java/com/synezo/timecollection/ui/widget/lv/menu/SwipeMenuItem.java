/*
 * Plain settings holder read by SwipeMenuLayout.setMenu. The width becomes the button's exact
 * width, the height is only its minimum height, which can make the whole row taller, and titleSize
 * is applied in sp. Fields left unset keep Java defaults, such as a zero width, a null title or a
 * null background.
 */
package com.synezo.timecollection.ui.widget.lv.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一个按钮：背景、宽、高（像素）、文字、文字大小（sp）和颜色。
 */
public class SwipeMenuItem {

	private Drawable background;
	private int width;
	private int height;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
