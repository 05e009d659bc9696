/*
 * Adds a pull-to-refresh header and a pull-or-tap load-more footer to a ListView. The header is a
 * list header row whose layout height grows as the finger drags down at the top. The footer grows
 * as its content's bottom margin increases while dragging up at the end of the list. On release,
 * passing the header content height, or 50 dp of footer margin, starts a load and calls the
 * listener, and one shared Scroller animates the height or margin back. The caller ends each load
 * with stopRefresh or stopLoadMore, which clears the matching flag.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.synezo.timecollection.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 顶部固定有一个头部行（所以数据行的位置从1开始），下拉超过头部高度后松手开始刷新并回调
 * IXListViewListener.onRefresh，直到 stopRefresh；setPullLoadEnable(true) 后底部出现"查看更多"，
 * 点它或在底部上拉超过50dp后松手回调 onLoadMore，直到 stopLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	/**
	 * Display states shared by header and footer: idle, past the release threshold, and loading.
	 */
	private static final int STATE_LOADING = 2;

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/**
	 * Finger travel is divided by 1.8, so a 180 px drag opens the header by 100 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no tracked position; onTouchEvent then takes the current event's raw y.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Selects which value the running Scroller drives: the header height or the footer's bottom
	 * margin.
	 */
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderContentHeight;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mPullLoadDelta;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mPullLoadDelta = (int) (50 * getResources().getDisplayMetrics().density);

		mHeaderView = (LinearLayout) View.inflate(context, R.layout.xlistview_header, null);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.tv_xlistview_header_hint);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.tv_xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pb_xlistview_header);
		// Reads the header content's layout height; a pull past this height triggers a refresh,
		// and a running refresh holds the header at it.
		mHeaderContentHeight = mHeaderView.findViewById(R.id.rl_xlistview_header_content).getLayoutParams().height;
		// 头部平时高度为0，下拉时逐渐露出
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, but it still occupies list position 0.
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.ll_xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.tv_xlistview_footer_hint);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pb_xlistview_footer);
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部行只加一次，且放在所有数据之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The footer is added before super.setAdapter, so the list wraps the adapter with its
			// header and footer rows.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		} else {
			// Enabling clears any in-progress load flag and shows the idle text.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		// Does nothing when no refresh is running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// With mPullRefreshing now false, resetHeaderHeight animates the header down to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderState(int state) {
		switch (state) {
			case STATE_READY:
				mHeaderHint.setText("松开刷新数据");
				mHeaderProgress.setVisibility(View.INVISIBLE);
				break;
			case STATE_LOADING:
				mHeaderHint.setText("正在加载...");
				mHeaderProgress.setVisibility(View.VISIBLE);
				break;
			default:
				mHeaderHint.setText("下拉刷新");
				mHeaderProgress.setVisibility(View.INVISIBLE);
				break;
		}
	}

	private void setFooterState(int state) {
		switch (state) {
			case STATE_READY:
				mFooterHint.setText("松开载入更多");
				mFooterProgress.setVisibility(View.GONE);
				break;
			case STATE_LOADING:
				mFooterHint.setText("正在加载...");
				mFooterProgress.setVisibility(View.VISIBLE);
				break;
			default:
				mFooterHint.setText("查看更多");
				mFooterProgress.setVisibility(View.GONE);
				break;
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights are clamped to 0, so an upward drag can only close the header.
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		// During a refresh the loading hint stays, whatever the height.
		if (!mPullRefreshing) {
			// For example, with a 60 px content height, a header of 61 px or more shows the
			// release hint.
			setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
		}
		// 保持停在顶部
		setSelection(0);
	}

	/**
	 * 松手后头部缩回：正在刷新时停在头部完整高度，否则缩回0。
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// During a refresh, a header at or below full height stays where it is; only extra pull
		// beyond full height is animated away.
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller animates a height value here, not a scroll position; computeScroll applies
		// each step.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// The hint changes only while load-more is enabled and idle; the threshold is 50 dp of
			// bottom margin.
			setFooterState(height > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Stops onLoadMore firing twice for one load, whether it was started by a tap or by a
		// pull.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets a starting position for the first event after a reset when no ACTION_DOWN has set
		// one.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A positive deltaY means the finger moved down since the last event.
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// At the top, the header grows while it is already open or the finger moves down.
				// At the last row with load-more enabled, the footer grows while it is open or the
				// finger moves up.
				if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉，露出头部
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
						&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
					// 在底部上拉
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			default:
				// Every other action, including UP and CANCEL, ends the drag and clears the
				// tracked position.
				mLastY = -1;
				if (getFirstVisiblePosition() == 0) {
					// Releasing past the content height starts a refresh once; resetHeaderHeight
					// then settles the header at full height.
					if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight) {
						mPullRefreshing = true;
						setHeaderState(STATE_LOADING);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
				}
				if (getLastVisiblePosition() == getCount() - 1) {
					// Releasing with more than 50 dp of footer margin starts loading; the margin
					// then animates back to 0.
					if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// The list's own scrolling still handles every event.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Applies the Scroller's next value to the header height or footer margin; postInvalidate
		// keeps computeScroll running until the animation finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
