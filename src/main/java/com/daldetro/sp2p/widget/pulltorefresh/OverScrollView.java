/*
 * A ScrollView with the two standard constructors and no behaviour of its own; OverPullScrollView
 * uses it as its inner view.
 */
package com.daldetro.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * OverPullScrollView里的ScrollView，也单独用在详情页的布局里
 */
public class OverScrollView extends ScrollView {

	public OverScrollView(Context context) {
		super(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
