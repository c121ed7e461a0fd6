/*
 * Wraps a plain ScrollView for PullToRefreshBase and watches its own size changes to infer the
 * soft keyboard's state. At unchanged width, a height drop of more than 100dp reports -3 (shown)
 * to the listener given to setOnkbdStateListener. A rise of the same size reports -2 (hidden).
 */
package com.daldetro.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView。布局里写在它下面的子View放进内部的ScrollView。
 * 高度明显变小/变大时（软键盘弹出/收起）通知OnKybdsChangeListener。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/** 软键盘显示 */
	private static final int KEYBOARD_STATE_SHOW = -3;
	/** 软键盘隐藏 */
	private static final int KEYBOARD_STATE_HIDE = -2;
	/** 高度变化超过它才算软键盘的显示/隐藏 */
	private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

	/**
	 * Null until set, and onSizeChanged does nothing without it.
	 */
	private OnKybdsChangeListener mOnKybdsChangeListener;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 软键盘状态的回调：-3显示，-2隐藏 */
	public interface OnKybdsChangeListener {
		public void onKeyBoardStateChange(int state);
	}

	public void setOnkbdStateListener(OnKybdsChangeListener listener) {
		mOnKybdsChangeListener = listener;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// attrs带着外层的id，内层不要同一个id
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout, where oldh is 0 and any height is new. Also skips width changes
		// such as rotation, where the height change doesn't come from the keyboard.
		if (mOnKybdsChangeListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// At density 3 the threshold is 300px. Going from 1800 to 1400 px (a 400 drop) reports the
		// keyboard shown; a 200 drop reports nothing.
		int minHeight = (int) (KEYBOARD_MIN_HEIGHT_DP * getResources().getDisplayMetrics().density);
		if (oldh - h > minHeight) {
			mOnKybdsChangeListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h - oldh > minHeight) {
			mOnKybdsChangeListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}
}
