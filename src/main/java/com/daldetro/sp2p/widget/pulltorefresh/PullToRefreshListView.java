/*
 * Supplies the ListView that PullToRefreshBase wraps and forwards adapter, item-click and header
 * calls to it. createRefreshableView adds an empty, non-selectable FrameLayout as the first header
 * before any caller can add one. Adapter and click positions therefore include that frame: with
 * one more header added later, the first data row is at position 2. The inner list's setEmptyView
 * goes to the outer view, and setEmptyViewInternal reaches ListView's own.
 */
package com.daldetro.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldetro.sp2p.widget.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新、上拉加载更多的ListView。
 * 列表的第0行是一个不可点击的头（放刷新提示的位置），所以数据从position 1开始，
 * 再用addHeaderView加的头依次往后排。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		FrameLayout headerFrame = new FrameLayout(context);
		// The null data object and false isSelectable make row 0 unclickable. Because it is added
		// here, it comes before every header added through addHeaderView.
		lv.addHeaderView(headerFrame, null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void addHeaderView(View v) {
		// Headers added here sit after the blank frame, and each one shifts data positions by one.
		getRefreshableView().addHeaderView(v);
	}

	public boolean removeHeaderView(View v) {
		return getRefreshableView().removeHeaderView(v);
	}

	/** 内部的ListView，setEmptyView交给外层处理 */
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Sends the call to the outer view, so the wrapper manages the empty view.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches ListView's own setEmptyView, past the redirect above.
			super.setEmptyView(emptyView);
		}
	}
}
