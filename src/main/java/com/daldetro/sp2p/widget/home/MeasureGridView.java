/*
 * Lets a GridView sit inside a scrolling parent by measuring it to the height of all its rows.
 * updateGridViewStyle picks the column count from the item count.
 */
package com.daldetro.sp2p.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：按全部内容的高度测量，不自己滚动
 */
public class MeasureGridView extends GridView {

	public MeasureGridView(Context context) {
		super(context);
	}

	public MeasureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by 2 so it fits in the 30 bits a MeasureSpec keeps for the
		// size; AT_MOST lets the grid take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 按产品个数设置列数，与HomeProductTypeAdapter的布局一致：1个一列，偶数两列，其他奇数三列
	 */
	public void updateGridViewStyle(int count) {
		// Examples: 4 items give two columns, 5 give three, and 0 counts as even and gives two.
		if (count == 1) {
			setNumColumns(1);
		} else if (count % 2 == 0) {
			setNumColumns(2);
		} else {
			setNumColumns(3);
		}
	}
}
