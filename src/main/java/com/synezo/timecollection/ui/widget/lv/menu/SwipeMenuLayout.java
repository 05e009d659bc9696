/*
 * Places a row's content view across the full width with a strip of menu buttons right after it,
 * and moves both left by the current offset to reveal the strip. SwipeMenuListView drives it: its
 * adapter sets the content, menu and position in getView, and its touch handling calls setOffset
 * while dragging and smoothOpen or smoothClose on release. Every offset change passes through
 * setOffset, which clamps it to the strip's measured width and requests a layout, so onLayout
 * alone moves the views. Before the first measure pass that width is 0, so any offset set then
 * becomes 0.
 */
package com.synezo.timecollection.ui.widget.lv.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * SwipeMenuListView 的一行：左边是适配器给的内容，右边紧跟着菜单按钮。offset 为内容向左移开的距离，
 * 0 为菜单收起，等于菜单宽度为菜单完全展开。
 */
class SwipeMenuLayout extends ViewGroup {

	private static final long ANIM_DURATION = 200;

	private View mContentView;
	private final ViewGroup mMenuView;
	private SwipeMenu mMenu;
	private SwipeMenuCreator mCreator;
	private int mPosition;
	private int mOffset = 0;
	private ValueAnimator mAnimator;

	SwipeMenuLayout(Context context) {
		super(context);
		// The strip measures each button at exactly its layout-param width and the strip's height,
		// so its own width is the sum of the item widths; e.g. items of 180 and 200 px give a 380
		// px strip, which is also the fully open offset.
		mMenuView = new ViewGroup(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int height = MeasureSpec.getSize(heightMeasureSpec);
				int width = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
					width += child.getMeasuredWidth();
				}
				setMeasuredDimension(width, height);
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				int left = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
					left += child.getMeasuredWidth();
				}
			}
		};
		// The strip is added first; setContentView later inserts the content at index 0, ahead of
		// it.
		addView(mMenuView);
	}

	void setContentView(View contentView) {
		// Re-binding the same recycled content view is a no-op, so it is not removed and re-added
		// on every getView.
		if (mContentView == contentView) {
			return;
		}
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = contentView;
		addView(contentView, 0);
	}

	View getContentView() {
		return mContentView;
	}

	/**
	 * 按 creator 重新生成菜单按钮；creator 未变时保持原样。
	 */
	void setMenu(SwipeMenuCreator creator, final SwipeMenuListView listView) {
		// mMenu is null only before the first call, so the first call always builds, even with a
		// null creator; later calls rebuild only when the creator object changes.
		if (mMenu != null && creator == mCreator) {
			return;
		}
		mCreator = creator;
		mMenu = new SwipeMenu();
		mMenuView.removeAllViews();
		// A null creator leaves the strip empty, so hasMenu returns false and the list never
		// starts a swipe on this row.
		if (creator == null) {
			return;
		}
		creator.create(mMenu);
		List<SwipeMenuItem> items = mMenu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.getTitle());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			tv.setTextColor(item.getTitleColor());
			tv.setBackgroundDrawable(item.getBackground());
			tv.setMinimumHeight(item.getHeight());
			// The item index is fixed per button, but the position is read from mPosition at click
			// time, so a recycled row reports the position it currently shows.
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClick(SwipeMenuLayout.this, mPosition, mMenu, index);
				}
			});
			mMenuView.addView(tv, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
	}

	boolean hasMenu() {
		return mMenuView.getChildCount() > 0;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	int getMenuWidth() {
		return mMenuView.getMeasuredWidth();
	}

	int getOffset() {
		return mOffset;
	}

	void setOffset(int offset) {
		// e.g. with a 380 px strip, 500 becomes 380 and -40 becomes 0.
		mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		requestLayout();
	}

	void smoothOpen() {
		animateTo(getMenuWidth());
	}

	void smoothClose() {
		animateTo(0);
	}

	void closeMenu() {
		// Cancelling first keeps a running slide from overwriting the reset offset on its next
		// frame.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		setOffset(0);
	}

	private void animateTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// The slide starts from the current offset, so an interrupted slide continues from where
		// it stopped.
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// setContentView must have run before the first measure. Content with a fixed positive
		// height gets exactly that height; wrap or match parent content is measured without a
		// height limit.
		LayoutParams lp = mContentView.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int contentHeight = mContentView.getMeasuredHeight();
		// 行高取内容高度与按钮最小高度中较大者
		int menuHeight = contentHeight;
		for (int i = 0; i < mMenuView.getChildCount(); i++) {
			menuHeight = Math.max(menuHeight, mMenuView.getChildAt(i).getMinimumHeight());
		}
		// The content is measured again only when a button's minimum height is taller, e.g. 120 px
		// content and a 160 px button give a 160 px row with the content stretched to 160.
		if (menuHeight > contentHeight) {
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
		}
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, menuHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The strip starts at the content's right edge, so at an offset equal to the strip width
		// it ends exactly at the row's right edge.
		mContentView.layout(-mOffset, 0, width - mOffset, height);
		mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
	}
}
