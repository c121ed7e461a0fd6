/*
 * A PullToRefreshBase whose inner view is an OverScrollView. Its pull checks take the base class's
 * ScrollView path, which compares the scroll position with the first child's height.
 */
package com.daldetro.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页用的下拉刷新控件，内部是OverScrollView
 */
public class OverPullScrollView extends PullToRefreshBase<OverScrollView> {

	public OverPullScrollView(Context context) {
		super(context);
	}

	public OverPullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected OverScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Passes the same attrs on, so layout attributes also apply to the inner scroll view.
		OverScrollView scrollView = new OverScrollView(context, attrs);
		// attrs带着外层的id，内层不要同一个id
		scrollView.setId(View.NO_ID);
		return scrollView;
	}
}
