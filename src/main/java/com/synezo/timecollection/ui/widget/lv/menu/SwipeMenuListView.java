/*
 * Wraps any adapter it is given so that each row view is a SwipeMenuLayout, then uses the touch
 * stream to drag those rows sideways. dispatchTouchEvent records the down point, the row under it
 * and that row's starting offset, and closes any other open row. checkSwipeStart, called from both
 * onInterceptTouchEvent and onTouchEvent, decides at most once per gesture between a horizontal
 * swipe and a vertical scroll. While swiping, onTouchEvent moves the row and, on release, opens or
 * closes it. mOpenLayout tracks the single open row, so getView and the next touch know which row
 * to keep open.
 */
package com.synezo.timecollection.ui.widget.lv.menu;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑的 ListView：每一行向左滑动露出 SwipeMenuCreator 生成的菜单按钮，滑过菜单宽度一半松手
 * 则展开，否则收起；同一时间只展开一行，点别处收起。点菜单按钮回调 OnMenuItemClickListener
 * （行位置、该行菜单、按钮序号），回调返回 false 时菜单随即收起。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Minimum movement in pixels, scaled for screen density, before a drag counts as a swipe or a
	 * scroll.
	 */
	private final int mTouchSlop;

	private float mDownX;
	private float mDownY;
	/**
	 * The touched row's offset at ACTION_DOWN, so dragging an already open row continues from its
	 * open position.
	 */
	private int mStartOffset;
	private boolean mSwiping;
	private boolean mScrollingVertically;
	private SwipeMenuLayout mTouchLayout;
	/**
	 * The row whose menu is open or opening, or null.
	 */
	private SwipeMenuLayout mOpenLayout;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
		// 已显示的行在下次取行时按新的 creator 生成菜单
		ListAdapter adapter = getAdapter();
		// The check fails when no adapter is set yet, or when ListView has wrapped MenuAdapter in
		// its own header/footer adapter.
		if (adapter instanceof MenuAdapter) {
			((MenuAdapter) adapter).notifyChanged();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new MenuAdapter(adapter));
	}

	void onMenuItemClick(SwipeMenuLayout layout, int position, SwipeMenu menu, int index) {
		if (!mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
			layout.smoothClose();
			// The marker is cleared only when it is this row, so a different row opened meanwhile
			// stays tracked.
			if (mOpenLayout == layout) {
				mOpenLayout = null;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mScrollingVertically = false;
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index; e.g. position 12 with first visible position
			// 10 is child 2.
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mTouchLayout = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
			// Touching another row or empty space closes the open row at once; touching the open
			// row itself keeps it, so the drag resumes from mStartOffset.
			if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
				mOpenLayout.smoothClose();
				mOpenLayout = null;
			}
			mStartOffset = mTouchLayout == null ? 0 : mTouchLayout.getOffset();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 手指横向移动超过 touchSlop 且明显比纵向多时开始侧滑。
	 */
	private boolean checkSwipeStart(MotionEvent ev) {
		// Any event except ACTION_MOVE, or a gesture already decided, returns false, so the
		// decision is made at most once per gesture.
		if (mSwiping || mScrollingVertically || mTouchLayout == null || !mTouchLayout.hasMenu()
				|| ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// Vertical wins ties and is checked first; e.g. with a slop of 16, dx 20 and dy 20 marks a
		// scroll, while dx 30 and dy 10 starts a swipe.
		if (dy > mTouchSlop && dy >= dx) {
			mScrollingVertically = true;
			return false;
		}
		if (dx > mTouchSlop && dx > dy) {
			mSwiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture from the row's children, such as a menu button, and
		// sends the remaining events to onTouchEvent.
		if (checkSwipeStart(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping && checkSwipeStart(ev)) {
			// 取消列表自己的按下、长按和滚动
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mSwiping) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					// Moving the finger left raises the offset; e.g. start 0, down at x 500 and
					// now at x 380 gives 120, which setOffset then clamps.
					mTouchLayout.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// More than half the menu width opens it; e.g. with a 380 px menu, an offset
					// of 191 opens and 190 closes.
					if (mTouchLayout.getOffset() > mTouchLayout.getMenuWidth() / 2) {
						mTouchLayout.smoothOpen();
						mOpenLayout = mTouchLayout;
					} else {
						mTouchLayout.smoothClose();
						if (mOpenLayout == mTouchLayout) {
							mOpenLayout = null;
						}
					}
					mSwiping = false;
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 把适配器的每一行包进 SwipeMenuLayout；交给原适配器复用的仍是它自己的行视图。
	 */
	private class MenuAdapter extends DataSetObserver implements WrapperListAdapter {

		private final ListAdapter mAdapter;
		private final DataSetObservable mObservable = new DataSetObservable();

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// The wrapper observes the wrapped adapter and passes its change and invalidation
			// notices on to the list's observers through mObservable.
			mAdapter.registerDataSetObserver(this);
		}

		void notifyChanged() {
			mObservable.notifyChanged();
		}

		@Override
		public void onChanged() {
			mObservable.notifyChanged();
		}

		@Override
		public void onInvalidated() {
			mObservable.notifyInvalidated();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			View content;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				content = mAdapter.getView(position, layout.getContentView(), parent);
			} else {
				layout = new SwipeMenuLayout(getContext());
				content = mAdapter.getView(position, null, parent);
			}
			layout.setContentView(content);
			layout.setMenu(mMenuCreator, SwipeMenuListView.this);
			layout.setPosition(position);
			// Every row except the tracked open one is reset to closed at once, with any running
			// slide cancelled, so recycled rows show no leftover menu.
			if (layout != mOpenLayout) {
				layout.closeMenu();
			}
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mObservable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mObservable.unregisterObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
