/*
 * Supplies the ExpandableListView that PullToRefreshBase wraps and passes adapters straight to it.
 * Its inner list sends setEmptyView calls to the outer view. It keeps ExpandableListView's own
 * version reachable through setEmptyViewInternal.
 */
package com.daldetro.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.daldetro.sp2p.widget.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的ExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView lv = new InternalExpandableListView(context, attrs);
		// The list gets the platform's android.R.id.list id instead of the id that came with
		// attrs.
		lv.setId(android.R.id.list);
		return lv;
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** 内部的ExpandableListView，setEmptyView交给外层处理 */
	private class InternalExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

		public InternalExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Sends the call to the outer view, so an empty view set on the inner list is handled
			// the same way as one set on the wrapper.
			PullToRefreshExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// This is the only path to ExpandableListView's own setEmptyView, because the override
			// above redirects every other call.
			super.setEmptyView(emptyView);
		}
	}
}
