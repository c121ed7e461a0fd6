/*
 * Builds a vertical column of text rows from a list of titles and reports taps to one callback.
 * initViews inflates one TextView row per title; each click passes this layout, the number of
 * titles and the row's index. setSelectedIndex recolours the rows by position and casts every
 * child to TextView.
 */
package com.daldetro.sp2p.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

import java.util.List;

/**
 * 下拉弹窗里的竖排条目，点击条目回调 OnClickCallback
 */
public class PopUpwindowLayout extends LinearLayout {

	/**
	 * 条目点击回调
	 */
	public interface OnClickCallback {
		/**
		 * @param parentView 条目所在的布局
		 * @param size 条目总数
		 * @param index 点击的条目
		 */
		void onItemClick(LinearLayout parentView, int size, int index);
	}

	/**
	 * Read at click time, so it can be set before or after initViews.
	 */
	private OnClickCallback clickCallback;

	public PopUpwindowLayout(Context context) {
		this(context, null);
	}

	public PopUpwindowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 按标题生成条目，textSize 为像素字号
	 */
	public void initViews(final List<String> titles, float textSize) {
		// Clears earlier rows so repeated calls do not append duplicates.
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView item = (TextView) inflate(getContext(), R.layout.popwindow_text_item, null);
			item.setText(titles.get(i));
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Captures the loop index for the listener.
			final int index = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickCallback != null) {
						// size comes from the titles list captured when the rows were built.
						clickCallback.onItemClick(PopUpwindowLayout.this, titles.size(), index);
					}
				}
			});
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 选中的条目用 selectedColor，其余用 normalColor
	 */
	public void setSelectedIndex(int index, int selectedColor, int normalColor) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView item = (TextView) getChildAt(i);
			// Sets the selected state as well as the colour, so state-based drawables in the row
			// layout can react. An out-of-range index leaves every row in normalColor.
			item.setSelected(i == index);
			item.setTextColor(i == index ? selectedColor : normalColor);
		}
	}

	public void setClickCallback(OnClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}
}
