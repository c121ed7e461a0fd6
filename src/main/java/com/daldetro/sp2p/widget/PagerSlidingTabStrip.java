/*
 * Mirrors a ViewPager as a row of equal-width tabs: setViewPager registers PageListener and builds
 * one inflated tab per adapter page. PageListener records the scrolling page and its offset in
 * currentPosition and currentPositionOffset, which onDraw reads to slide the indicator between
 * tabs, and marks which tab is selected so its title turns orange. A divider line is drawn along
 * the bottom of the whole row.
 */
package com.daldetro.sp2p.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

/**
 * ViewPager 上方的标签栏：每页一个标签（标题取自适配器的 getPageTitle），点击标签切换页面，
 * 当前页下面画指示条，翻页时指示条跟着滑动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private final PageListener pageListener = new PageListener();

	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private Paint rectPaint;

	private int indicatorColor;
	private int indicatorHeight;
	private int underlineColor;
	private int underlineHeight;
	private int tabPadding;
	private int tabTextSize;
	private ColorStateList tabTextColor;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the strip's width, which the zero-width, weight-1
		// tabs need in order to share it.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; without this the indicator and divider would never be
		// painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorColor = Color.rgb(0xff, 0x88, 0x00);
		indicatorHeight = dp(2);
		underlineColor = Color.rgb(0xe5, 0xe5, 0xe5);
		underlineHeight = dp(1);
		tabPadding = dp(12);
		// Kept in pixels, which is why the tabs apply it with COMPLEX_UNIT_PX instead of scaling
		// it a second time.
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		// 选中橙色，未选中灰色
		tabTextColor = new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { indicatorColor, Color.rgb(0x66, 0x66, 0x66) });

		rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 绑定 ViewPager，须在 pager.setAdapter 之后调用
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager must already have its adapter, since notifyDataSetChanged reads getCount from
		// it immediately.
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < count; i++) {
			View tabView = inflater.inflate(R.layout.psts_tab, tabsContainer, false);
			TextView title = (TextView) tabView.findViewById(R.id.psts_tab_title);
			CharSequence text = adapter.getPageTitle(i);
			// A null page title shows as empty text.
			title.setText(text == null ? "" : text);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			// In tabTextColor the first matching state set wins and the empty set matches any
			// state, so the selected entry has to come first.
			title.setTextColor(tabTextColor);
			addTab(i, tabView);
		}
		// Starts from the pager's current page so the indicator is right before any scroll event
		// arrives.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateSelection(currentPosition);
	}

	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, tab.getPaddingTop(), tabPadding, tab.getPaddingBottom());
		// Width 0 with weight 1 splits the row evenly: two tabs on a 720 px strip get 360 px each.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateSelection(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// setSelected on a tab also reaches its title child, and the selected state picks the
			// orange colour from tabTextColor.
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tabCount = tabsContainer.getChildCount();
		// Nothing to draw without tabs, and the layout editor preview skips drawing.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// 指示条，翻页时在当前标签和下一个标签之间插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The next tab is used only while partly scrolled and not on the last tab, so the index
		// never runs past the row.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear interpolation: offset 0.25 between a tab at 0 to 200 px and one at 200 to 400
			// px gives 50 to 250 px.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底部分隔线
		rectPaint.setColor(underlineColor);
		// The divider takes the row's width, so it spans every tab.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Guards against a page index with no tab, so onDraw's getChildAt never gets an
			// out-of-range position.
			if (position >= tabsContainer.getChildCount()) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// 标签平分标签栏宽度（现有的适配器只有两个短标题，放得下），标签栏本身不随翻页滚动
		}

		@Override
		public void onPageSelected(int position) {
			updateSelection(position);
			// During a swipe onPageScrolled keeps currentPosition up to date; only when the offset
			// is 0 is the selected page applied here and redrawn.
			if (currentPositionOffset == 0f) {
				currentPosition = position;
				invalidate();
			}
		}
	}
}
