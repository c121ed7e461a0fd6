package com.daldetro.sp2p.start;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;

/** A finger pulling a pull-to-refresh view down, as the touch system delivers it. */
final class Gestures {

	private Gestures() {
	}

	/**
	 * Pulls the header out. A page not scrolled to its top is first dragged to it: its scroll view
	 * keeps that gesture, so the pull takes a second one.
	 */
	static void pullDown(PullToRefreshBase<?> pullView) {
		if (pullView.getRefreshableView().getScrollY() > 0) {
			drag(pullView);
		}
		drag(pullView);
	}

	/** Down near the top, moves well past the header's height (its negative top padding), up. */
	private static void drag(View pullView) {
		long t = SystemClock.uptimeMillis();
		float x = pullView.getWidth() / 2f;
		float y = 10;
		float distance = -4 * pullView.getPaddingTop() + 100;
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
		}
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + distance, 0));
	}
}
