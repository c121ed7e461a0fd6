/*
 * Draws a vertical wheel of adapter rows around a highlighted centre slot and moves it by touch.
 * Drags go to doScroll, which adds pixels to scrollingOffset and changes currentItem each time a
 * full itemHeight is crossed. On release, a Scroller fling or justify() starts, and computeScroll
 * feeds the Scroller's position changes back through doScroll. When a fling ends, justify() snaps
 * to the nearest row; when the snap ends, the offset is cleared. Cyclic mode wraps indexes modulo
 * the item count; otherwise the ends stop further movement.
 */
package com.daldetro.sp2p.widget.dialog.SlipDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择控件：竖直排列适配器的条目，中间一行为当前选中项；
 * 上下拖动或快速滑动切换，松手后对齐到最近的条目。
 */
public class WheelView extends View {

	// 默认可见条目数
	private static final int DEF_VISIBLE_ITEMS = 5;
	// 对齐动画时长
	private static final int JUSTIFY_DURATION = 200;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	/**
	 * Row height of 40dp, also the unit in which scrollingOffset turns into item steps.
	 */
	private int itemHeight;
	// 当前项相对中间一行的偏移（像素），正数为向下
	private int scrollingOffset = 0;

	private Paint textPaint;
	private Paint linePaint;
	private int centerTextColor = Color.rgb(0x33, 0x33, 0x33);
	private int otherTextColor = Color.rgb(0xaa, 0xaa, 0xaa);

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * The Scroller reports absolute positions starting at 0, so computeScroll applies only the
	 * change since this value.
	 */
	private int lastScrollY;
	private float lastTouchY;
	/**
	 * True while a snap runs. computeScroll then ends the motion instead of snapping again, and
	 * reaching an end does not cut the snap short.
	 */
	private boolean isJustifying;
	// 正在快速滑动或对齐
	private boolean isAnimating;
	private int minFlingVelocity;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// Keeps the current index if the new adapter still has it; otherwise it resets to 0.
		if (adapter == null || currentItem >= adapter.getItemsCount()) {
			currentItem = 0;
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// The double modulo keeps the result non-negative: count 5 and index -7 give ((-7 % 5)
			// + 5) % 5 = 3.
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The preferred height is visibleItems rows plus padding, e.g. 5 * 40dp.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		int top = centerY - itemHeight / 2;
		int bottom = centerY + itemHeight / 2;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerX = getWidth() / 2f;
		// Distance from a row's centre line to its text baseline, so the text is centred
		// vertically on y.
		float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
		// One extra row on each side keeps partly scrolled edge rows drawn: 5 visible items give i
		// from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// The colour follows the slot i, not the pixel offset, so the highlight moves only
			// when currentItem changes.
			textPaint.setColor(i == 0 ? centerTextColor : otherTextColor);
			canvas.drawText(text, centerX, y + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling or snap.
			scroller.forceFinished(true);
			isAnimating = false;
			isJustifying = false;
			lastTouchY = event.getY();
			// Keeps parents such as a ScrollView from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int moveDelta = (int) (event.getY() - lastTouchY);
			doScroll(moveDelta);
			// Advances only by the whole pixels applied, so the fraction carries over to the next
			// move.
			lastTouchY += moveDelta;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocityY) > minFlingVelocity) {
				lastScrollY = 0;
				// Flings from 0 with very wide bounds; computeScroll turns the positions into
				// changes.
				scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				isAnimating = true;
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * 按像素滚动，跨过整行时切换当前项
	 * @return 非循环时是否到头被挡住
	 */
	private boolean doScroll(int delta) {
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero. Offset 95 with itemHeight 40 gives 2 steps back
		// (dragging down shows earlier items) and leaves 15 px.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		boolean blocked = false;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Without cycling, an overshoot stops at the first item, using only the steps that
			// fit.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		if (!isCyclic) {
			// At an end, any offset pulling past it is dropped and blocked is returned, which
			// stops a fling there.
			if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
				blocked = true;
			}
		}
		currentItem = pos;
		invalidate();
		return blocked;
	}

	/**
	 * 对齐到最近的条目
	 */
	private void justify() {
		int delta;
		// Example with itemHeight 40: offset 25 gives delta 15, which takes doScroll to 40. That
		// is one step back, leaving offset 0. Offset 10 gives delta -10, back to 0.
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		} else {
			delta = -scrollingOffset;
		}
		if (delta == 0) {
			finishScrolling();
			return;
		}
		isJustifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		isAnimating = true;
		invalidate();
	}

	private void finishScrolling() {
		isJustifying = false;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!isAnimating) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			// A fling that hits an end stops at once; a snap runs to completion.
			if (delta != 0 && doScroll(delta) && !isJustifying) {
				scroller.forceFinished(true);
			}
		}
		if (!scroller.isFinished()) {
			// Keeps frames coming until the Scroller finishes.
			postInvalidate();
			return;
		}
		isAnimating = false;
		// 快速滑动结束后再对齐，对齐结束后收尾
		if (isJustifying) {
			// Clears any pixel left over from rounding the snap.
			scrollingOffset = 0;
			finishScrolling();
		} else {
			justify();
		}
	}
}
