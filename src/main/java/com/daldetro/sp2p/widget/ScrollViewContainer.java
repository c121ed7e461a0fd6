/*
 * Stacks its children one container-height apart and moves between them by scrolling itself:
 * scrollY 0 shows the top page and scrollY equal to the height shows the bottom one. A drag is
 * intercepted only from the top page, already at its end, moving upward; it follows the finger,
 * then on release chageStateToUP or chageStateToDown sets mState and animates with the Scroller,
 * which computeScroll steps each frame. onLayout uses mState to restore the page after a size
 * change.
 */
package com.daldetro.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器：第一个子控件是上页，第二个子控件是下页，各占满容器。
 * 上页滑到底后继续上拉（允许上拉时）翻到下页；chageStateToUP / chageStateToDown 直接翻到下页 / 回到上页。
 */
public class ScrollViewContainer extends ViewGroup {

	// 当前显示的页
	private static final int STATE_TOP = 0;
	private static final int STATE_BOTTOM = 1;

	private int mState = STATE_TOP;
	private boolean mCanPullUp = true;
	private boolean mDragging = false;
	private float mLastY;
	private float mDownY;
	private int mTouchSlop;
	private Scroller mScroller;

	public ScrollViewContainer(Context context) {
		this(context, null);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The container always takes the size it is offered and gives every child exactly that
		// size.
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i sits i heights down, so the second child starts where the first ends.
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		// 尺寸变化后保持在当前页
		if (changed) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// Jumping without animation keeps the visible page aligned to the new height.
			scrollTo(0, mState == STATE_BOTTOM ? height : 0);
		}
	}

	/**
	 * 是否允许从上页上拉到下页
	 */
	public void setIsCanPullUp(boolean canPullUp) {
		mCanPullUp = canPullUp;
	}

	/**
	 * 翻到下页
	 */
	public void chageStateToUP() {
		mState = STATE_BOTTOM;
		smoothScrollTo(getHeight());
	}

	/**
	 * 回到上页
	 */
	public void chageStateToDown() {
		mState = STATE_TOP;
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int y) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		int dy = y - getScrollY();
		// Starts from the current scroll, so an interrupted drag or animation carries on over 300
		// ms from where it stands.
		mScroller.startScroll(0, getScrollY(), 0, dy, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Posting another invalidate keeps computeScroll running until the Scroller reports it
			// has finished.
			postInvalidate();
		}
	}

	/**
	 * 上页已经滚到底、向上拉并且允许上拉时才开始拖动
	 */
	private boolean canStartDrag(float dy) {
		View top = getChildAt(0);
		// dy is measured from the down point; below minus the touch slop means the finger moved up
		// far enough, and canScrollVertically(1) false means the top page cannot scroll further.
		// From the bottom page no drag starts, so it returns only through chageStateToDown.
		return mState == STATE_TOP && mCanPullUp && top != null && dy < -mTouchSlop
				&& !top.canScrollVertically(1);
	}

	/**
	 * 还没在拖动且满足条件时开始拖动，从这次事件的位置算起
	 */
	private void startDragIfReady(MotionEvent ev) {
		if (!mDragging && canStartDrag(ev.getY() - mDownY)) {
			mDragging = true;
			// Resetting mLastY here makes the drag start from this point instead of jumping by the
			// slop distance.
			mLastY = ev.getY();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfReady(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Returning true once dragging has started takes later events away from the child and
		// routes them to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			// Claiming the down event keeps move events coming when no child consumed them.
			return true;
		case MotionEvent.ACTION_MOVE:
			startDragIfReady(ev);
			if (mDragging) {
				float dy = ev.getY() - mLastY;
				mLastY = ev.getY();
				// Moving the finger up gives a negative dy, which raises scrollY and reveals the
				// bottom page; the clamps keep it between the two page positions.
				int y = (int) (getScrollY() - dy);
				if (y < 0) {
					y = 0;
				}
				if (y > getHeight()) {
					y = getHeight();
				}
				scrollTo(0, y);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// 拉过四分之一高度就翻到下页，否则弹回上页
				if (getScrollY() > getHeight() / 4) {
					// The quarter uses integer division: with a height of 1000, release at scrollY
					// 300 flips to the bottom page and at 250 springs back.
					chageStateToUP();
				} else {
					chageStateToDown();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
