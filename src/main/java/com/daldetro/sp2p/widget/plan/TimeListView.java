/*
 * ListView that keeps one row aligned with a selection band near the top quarter of the view and
 * snaps rows into it. The band is computed on the first draw, and the first row is then scrolled
 * into it. When scrolling stops, a row whose top-left corner or centre falls inside the band is
 * scrolled to the band's top and marked selected in the TimeAdapter. Touch scrolling clears the
 * selection. setAdapter accepts only a TimeAdapter and reaches it through the
 * HeaderViewListAdapter wrapper that exists because of the footer added in the constructor.
 */
package com.daldetro.sp2p.widget.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.more.adapter.TimeAdapter;
import com.daldetro.sp2p.util.LogUtil;

public class TimeListView extends ListView implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {

	/**
	 * Selection band; it stays null until the first onDraw, so getMiddleRectF returns null before
	 * then.
	 */
	private RectF rect;
	private TimeAdapter wrappedAdapter;
	private HeaderViewListAdapter headerListViewAdapter;
	private boolean isFirst = true;
	/**
	 * Half the band's height in pixels; the band spans height/4 minus and plus this value.
	 */
	private int itemHeight = 105;

	public TimeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View listViewFooter = View.inflate(context, R.layout.item_time_footer, null);
		// With a footer present, getAdapter returns a HeaderViewListAdapter, which the cast in
		// setAdapter depends on.
		addFooterView(listViewFooter);
		iniListener();
	}

	private void iniListener() {
		// setDivider resets the divider height to the new drawable's, so the original height is
		// saved here and restored afterwards.
		int dividerHeight = getDividerHeight();
		setDivider(getResources().getDrawable(android.R.color.transparent));
		setDividerHeight(dividerHeight);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (!(adapter instanceof TimeAdapter))
			throw new IllegalArgumentException("adapter must be TimeAdapter");
		headerListViewAdapter = (HeaderViewListAdapter) getAdapter();
		wrappedAdapter = (TimeAdapter) headerListViewAdapter.getWrappedAdapter();
		wrappedAdapter.setSelectedPosition(1);
		setOnScrollListener(this);
		LogUtil.e(">>>>>>>>>>>>>>>wrappedAdapter:"+wrappedAdapter);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawMiddleRect(canvas);
		performFirstSelectedPosition();// 让头部的view自动处于第一项；
	}

	// 计算中间的选中区域
	private void drawMiddleRect(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int left = 0;
		// Example: with a view height of 840, the band runs from 210-105=105 to 210+105=315.
		int top = height / 4 - itemHeight;
		int bottom = height / 4 + itemHeight;

		// The rect is built only once, so a later change of size does not move the band.
		if (rect == null) {
			rect = new RectF(left, top, width, bottom);
		}
	}

	private void performFirstSelectedPosition() {
		if (isFirst) {
			View childAt = getChildAt(0);
			if (childAt != null) {
				// Scrolling by the gap between the first row's top and the band's top aligns that
				// row with the band; isFirst is cleared only once a child exists, so later draws
				// retry until rows are laid out.
				int distance = childAt.getTop() - (int) rect.top;
				smoothScrollBy(distance, 0);
				isFirst = false;
			}
		}
	}

	public RectF getMiddleRectF() {
		return rect;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int childCount = getChildCount();// 当前ListView展示的item数量
			for (int i = 0; i < childCount; i++) {// 判断某个item是否在选中的区域；
				View child = getChildAt(i);
				if (child != null) {
					int left = child.getLeft();
					int right = child.getRight();
					int top = child.getTop();
					int bottom = child.getBottom();
					RectF rect = getMiddleRectF();

					LogUtil.e("left:"+left+"right:"+right+"top:"+top+"bottom:"+bottom);
					LogUtil.e("rect.contains(left, top):"+rect.contains(left, top)+"rect.contains:"+rect.contains((left+right)/2,(top+bottom)/2));
					LogUtil.e("left:"+left+"right:"+right+"(left + right) / 2:"+( left + right) / 2+"(top + bottom) / 2):"+(top + bottom) / 2);

					if (rect != null) {
						if (rect.contains(left, top) || rect.contains((left + right) / 2, (top + bottom) / 2)) {// 如果item
							// 的左上角或者中心在矩形中，就属于当前选中，让它自动居中；
							int distance = top - (int) rect.top;

							// 此判断是为了防止在滑动到底部的时候，最下面的item无法居中的现象；
							if (getLastVisiblePosition() != getAdapter().getCount() - 1 || getChildAt(getChildCount() - 1).getBottom() > getHeight()) {
								smoothScrollBy(distance, 0);
							}
							// Adding child index i to the first visible position gives the row's
							// adapter position.
							int position = firstVisiblePosition + i;
							wrappedAdapter.setSelectedPosition(position);// 更新当前选中项；
						}
					}
				}
			}
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			wrappedAdapter.setSelectedPosition(-1);// 滑动时不要选中状态，防止背景颜色的变换；
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object itemAtPosition = parent.getItemAtPosition(position);
		int lastVisiblePosition = parent.getLastVisiblePosition();
		LogUtil.e(">>>>>>>>>>>lastPosition:"+lastVisiblePosition);
		if (itemAtPosition != null && view != null) {
			RectF rect = getMiddleRectF();
			// 最后的item不能参加点击事件
			if ((rect == null || position < parent.getCount() - 4) && rect != null) {
				// 同上面的自动居中原理一样
				int distance = view.getTop() - (int) rect.top;
				// Uses a 200 ms animation, while the other snaps use a duration of 0.
				smoothScrollBy(distance, 200);
				wrappedAdapter.setSelectedPosition(position);
			}
		}
	}

}
