/*
 * Adds pull-to-refresh to a view supplied by a subclass. init stacks a header LoadingLayout, a
 * FrameLayout around that view and a footer LoadingLayout, with negative padding hiding header and
 * footer. onInterceptTouchEvent starts a drag when the finger moves past touch slop, more up or
 * down than sideways, toward an end the mode allows and the inner view has reached. onTouchEvent
 * then calls pullEvent, which scrolls this layout by half the finger distance. Once the header or
 * footer size is passed, the state goes to release-to-refresh. Releasing in that state calls
 * startRefreshing and the listener; otherwise everything resets. onRefreshComplete returns to the
 * reset state.
 */
package com.daldetro.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daldetro.sp2p.widget.pulltorefresh.internal.EmptyViewMethodAccessor;
import com.daldetro.sp2p.widget.pulltorefresh.internal.LoadingLayout;

/**
 * 下拉刷新/上拉加载的基类：竖直的LinearLayout，依次放头部提示、可刷新的View（外包一层FrameLayout，
 * 无数据布局也放在这里）和尾部提示。头尾用负的padding藏起来，拉动时整体scrollTo露出来。
 * 拉过头部的高度再松手就进入刷新状态并回调OnRefreshListener，直到onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动距离与手指移动距离之比的倒数 */
	private static final float FRICTION = 2.0f;

	/**
	 * pullEvent moves between the two pull states; REFRESHING blocks new drags until
	 * onRefreshComplete.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** 可以从哪一端拉动 */
	public static enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能下拉（刷新） */
		PULL_FROM_START,
		/** 只能上拉（加载更多） */
		PULL_FROM_END,
		/** 两端都可以 */
		BOTH;

		/**
		 * Used both when starting a drag and when checking whether any pull is possible.
		 */
		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 刷新的回调 */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private int mHeaderSize;
	private int mFooterSize;

	private Mode mMode = Mode.PULL_FROM_START;
	/** 正在拉动或刷新的一端：PULL_FROM_START为头部，PULL_FROM_END为尾部 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private int mState = STATE_RESET;

	private OnRefreshListener<T> mOnRefreshListener;

	private int mTouchSlop;
	private float mInitialMotionY, mInitialMotionX, mLastMotionY;
	private boolean mIsBeingDragged = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/** 创建被包住的View，attrs是本控件在布局里的属性 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的View已在顶部，可以下拉：列表类看第一项，ScrollView类看滚动位置 */
	protected boolean isReadyForPullStart() {
		if (mRefreshableView instanceof AbsListView) {
			return isAbsListViewAtTop((AbsListView) mRefreshableView);
		}
		// A non-list view counts as at the top when its scrollY is 0.
		return mRefreshableView.getScrollY() == 0;
	}

	/** 可刷新的View已在底部，可以上拉：列表类看最后一项，ScrollView类看内容是否滚到底 */
	protected boolean isReadyForPullEnd() {
		if (mRefreshableView instanceof AbsListView) {
			return isAbsListViewAtBottom((AbsListView) mRefreshableView);
		}
		// Casts to ViewGroup, so a non-list view has to be a ViewGroup such as ScrollView; with no
		// child it counts as at the bottom.
		View child = ((ViewGroup) mRefreshableView).getChildAt(0);
		if (child == null) {
			return true;
		}
		// Example: a 2000 px child in an 800 px view is at the bottom once scrollY reaches 1200.
		return mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Runs during the superclass constructor, before the subclass's own field initialisers, so
		// createRefreshableView cannot rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderLayout = new LoadingLayout(context, false);
		mFooterLayout = new LoadingLayout(context, true);

		// The header and footer heights are read once here and used for the padding, the pull
		// threshold and the refresh scroll.
		mHeaderSize = mHeaderLayout.getContentSize();
		mFooterSize = mFooterLayout.getContentSize();
		// super.addView bypasses this class's addView override, which would forward into the inner
		// view.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderSize));
		// Height 0 with weight 1 lets the wrapper take all the space left between header and
		// footer.
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		// The padding applied next equals these two heights, so with scrollY 0 both stay just
		// outside the visible area.
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterSize));
		// 头尾在可见区域之外
		setPadding(0, -mHeaderSize, 0, -mFooterSize);
	}

	/**
	 * 布局文件里写在本控件下的子View放进可刷新的View（如ScrollView的内容）
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children declared inside this control in a layout file arrive here and go into the inner
		// view; a non-ViewGroup inner view throws.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	/** 被包住的View（ListView、ScrollView等） */
	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			// While refreshing, the shown header or footer stays in place.
			if (mState != STATE_REFRESHING) {
				resetHeaderAndFooter();
			}
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 头部“下拉刷新”的文字 */
	public void setPullLabel(CharSequence pullLabel) {
		mHeaderLayout.setPullLabel(pullLabel);
	}

	/** 头部“松开刷新”的文字 */
	public void setReleaseLabel(CharSequence releaseLabel) {
		mHeaderLayout.setReleaseLabel(releaseLabel);
	}

	public final boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** 头部正在拉出或刷新 */
	public final boolean isShowHeader() {
		// mCurrentMode keeps its last value after a reset, so the state check is what makes this
		// false when nothing is shown.
		return mState != STATE_RESET && mCurrentMode == Mode.PULL_FROM_START;
	}

	/** 尾部正在拉出或加载 */
	public final boolean isShowFooter() {
		return mState != STATE_RESET && mCurrentMode == Mode.PULL_FROM_END;
	}

	/**
	 * 像下拉过一样开始刷新：显示头部的刷新状态并回调OnRefreshListener
	 */
	public final void setRefreshing() {
		// The listener is called only when not already refreshing, so repeated calls do not start
		// duplicate refreshes.
		if (!isRefreshing()) {
			setRefreshing(true);
			callRefreshListener();
		}
	}

	/**
	 * true：只显示头部的刷新状态，不回调（调用方自己发请求）；false：同onRefreshComplete
	 */
	public final void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (!isRefreshing()) {
				// Only PULL_FROM_END shows the footer; every other mode, DISABLED included, shows
				// the header.
				startRefreshing(mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
			}
		} else {
			onRefreshComplete();
		}
	}

	/** 刷新结束，收起头尾 */
	public final void onRefreshComplete() {
		// Works from any state and also clears the drag flag, ending any drag in progress.
		mState = STATE_RESET;
		mIsBeingDragged = false;
		resetHeaderAndFooter();
	}

	/**
	 * 显示无数据/无网络布局。列表类的View在没有数据时才显示它（AdapterView的emptyView）
	 */
	public void setEmptyView(View newEmptyView) {
		if (newEmptyView == null) {
			return;
		}
		// A view can have only one parent, so it is detached from any earlier one first.
		ViewGroup parent = (ViewGroup) newEmptyView.getParent();
		if (parent != null) {
			parent.removeView(newEmptyView);
		}
		// Layered over the inner view in the FrameLayout, filling it and centred.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mRefreshableViewWrapper.addView(newEmptyView, lp);
		// Only an inner view implementing EmptyViewMethodAccessor is told about it; otherwise it
		// simply stays on top in the wrapper.
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		}
	}

	/** 去掉setEmptyView加上的布局 */
	public void removeNoDataViews(View emptyView) {
		if (emptyView == null) {
			return;
		}
		if (emptyView.getParent() == mRefreshableViewWrapper) {
			mRefreshableViewWrapper.removeView(emptyView);
		}
		// Clears the inner view's link only if it still points at this view, so a newer empty view
		// set since then is kept.
		if (mRefreshableView instanceof EmptyViewMethodAccessor
				&& ((android.widget.AdapterView<?>) mRefreshableView).getEmptyView() == emptyView) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(null);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		// The mask removes the pointer index bits, so secondary-pointer events map to their base
		// action.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Up or cancel ends any drag and leaves the event to the children.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once dragging, the rest of the gesture stays with this view.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = mInitialMotionY = event.getY();
				mInitialMotionX = event.getX();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRefreshing()) {
					// 刷新中不再拉动，交给子View滚动
					return false;
				}
				if (isReadyForPull()) {
					final float y = event.getY();
					final float diff = y - mLastMotionY;
					final float absDiff = Math.abs(diff);
					// Example with slop 16: a move of 20 down and 5 sideways starts a pull; 20
					// down and 25 sideways does not.
					if (absDiff > mTouchSlop && absDiff > Math.abs(event.getX() - mInitialMotionX)) {
						if (diff >= 1f && mMode.permitsPullFromStart() && isReadyForPullStart()) {
							// pullEvent measures from mInitialMotionY, so the slop distance
							// already moved counts toward the pull.
							mLastMotionY = y;
							mIsBeingDragged = true;
							mCurrentMode = Mode.PULL_FROM_START;
						} else if (diff <= -1f && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
							mLastMotionY = y;
							mIsBeingDragged = true;
							mCurrentMode = Mode.PULL_FROM_END;
						}
					}
				}
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While refreshing, touches are not taken, so the inner view keeps scrolling.
		if (!isPullToRefreshEnabled() || isRefreshing()) {
			return false;
		}
		// Down events flagged at a screen edge are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Claims the gesture on down only when an allowed end is reached, so the following
				// moves also come here.
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mInitialMotionX = event.getX();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move that arrives before any drag re-runs the intercept test, which can start
				// one.
				if (mIsBeingDragged || onInterceptTouchEvent(event)) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Releasing before reaching the full size snaps back without calling the
					// listener.
					if (mState == STATE_RELEASE_TO_REFRESH) {
						// 拉过了头部：开始刷新并回调
						startRefreshing(mCurrentMode);
						callRefreshListener();
					} else {
						onRefreshComplete();
					}
					return true;
				}
				break;
		}
		return false;
	}

	private boolean isPullToRefreshEnabled() {
		return mMode != Mode.DISABLED;
	}

	private boolean isReadyForPull() {
		return (mMode.permitsPullFromStart() && isReadyForPullStart())
				|| (mMode.permitsPullFromEnd() && isReadyForPullEnd());
	}

	/** 按手指移动的距离拉出头部或尾部 */
	private void pullEvent() {
		final int size;
		final int value;
		if (mCurrentMode == Mode.PULL_FROM_START) {
			// Pulling down makes the difference negative; it is clamped at 0 and halved. Example:
			// start 100, now 260 gives -160 / 2 = -80, a scroll of 80 px up that reveals the
			// header.
			value = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			size = mHeaderSize;
		} else {
			value = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			size = mFooterSize;
		}
		// Limits the scroll to three times the header or footer size in either direction.
		scrollTo(0, Math.max(-size * 3, Math.min(size * 3, value)));
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
		// value 0, with the finger back at its start, leaves the state unchanged.
		if (value != 0) {
			if (Math.abs(value) >= size) {
				// The LoadingLayout callbacks fire only when the state changes, not on every move.
				if (mState != STATE_RELEASE_TO_REFRESH) {
					mState = STATE_RELEASE_TO_REFRESH;
					layout.releaseToRefresh();
				}
			} else if (mState != STATE_PULL_TO_REFRESH) {
				mState = STATE_PULL_TO_REFRESH;
				layout.pullToRefresh();
			}
		}
	}

	private void startRefreshing(Mode end) {
		mCurrentMode = end;
		mState = STATE_REFRESHING;
		if (end == Mode.PULL_FROM_END) {
			mFooterLayout.refreshing();
			// Scrolling by exactly the footer size keeps the footer in view while loading; the
			// header uses the negative of its size.
			scrollTo(0, mFooterSize);
		} else {
			mHeaderLayout.refreshing();
			scrollTo(0, -mHeaderSize);
		}
	}

	private void resetHeaderAndFooter() {
		mHeaderLayout.reset();
		mFooterLayout.reset();
		// Scrolling back to 0 hides both behind the negative padding again.
		scrollTo(0, 0);
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	/** 列表类View是否已到顶部（没有数据或被无数据布局替换时也算） */
	static boolean isAbsListViewAtTop(AbsListView list) {
		Adapter adapter = list.getAdapter();
		// No adapter, an empty adapter or a hidden list counts as at the end, so pulling works
		// over an empty view.
		if (adapter == null || adapter.isEmpty() || list.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (list.getFirstVisiblePosition() <= 0) {
			View first = list.getChildAt(0);
			// At position 0, the list is at the top only when the first child's top is not above
			// the top padding.
			return first == null || first.getTop() >= list.getPaddingTop();
		}
		return false;
	}

	/** 列表类View是否已到底部 */
	static boolean isAbsListViewAtBottom(AbsListView list) {
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getVisibility() != View.VISIBLE) {
			return true;
		}
		int lastItem = list.getCount() - 1;
		if (list.getLastVisiblePosition() >= lastItem) {
			// The child index is relative to the first visible position, because an AbsListView's
			// children are only its on-screen rows.
			View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
			// The last row counts as at the bottom when its bottom edge is within the bottom
			// padding.
			return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return false;
	}
}
