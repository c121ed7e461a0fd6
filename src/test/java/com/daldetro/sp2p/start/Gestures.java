package com.daldetro.sp2p.start;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger pulling a pull-to-refresh view down from its top, as the touch system delivers it. */
final class Gestures {

	private Gestures() {
	}

	/** Down near the top, moves well past the header's height (its negative top padding), up. */
	static void pullDown(View pullView) {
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
