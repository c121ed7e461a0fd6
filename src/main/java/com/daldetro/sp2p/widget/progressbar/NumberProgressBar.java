/*
 * Draws a thin horizontal bar whose filled length is progress / max of the padded width.
 * setProgress clamps to 0..max. setProgresslenth ignores maxima of 0 or below and lowers the
 * current progress to the new max. Both redraw. onMeasure reserves the height of 10sp text or the
 * 1.5dp bar, whichever is taller.
 */
package com.daldetro.sp2p.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平进度条，只画已完成部分（列表里的投资进度）。
 */
public class NumberProgressBar extends View {

	private int mMaxProgress = 100;
	private int mCurrentProgress = 0;

	// 高度仍按原来百分比文字的大小留出，列表行的高度不变
	private float mTextSize;
	private float mReachedBarHeight;

	private Paint mReachedBarPaint;
	private RectF mRect = new RectF();

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;

		// 10sp converted with scaledDensity, so it follows the user's font scale.
		mTextSize = 10 * scaled;
		mReachedBarHeight = 1.5f * density;

		mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mReachedBarPaint.setColor(Color.rgb(0xff, 0x88, 0x00));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: with density and scaledDensity 3, it is max(30, 4.5) = 30 px plus vertical
		// padding.
		int wanted = (int) Math.max(mTextSize, mReachedBarHeight)
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		float width = right - left;
		if (width <= 0 || mMaxProgress <= 0) {
			return;
		}
		// Example: width 300 and progress 40 of 200 put the end 60 px from the left.
		float reachedEnd = left + width * mCurrentProgress / mMaxProgress;

		if (mCurrentProgress > 0) {
			// The bar is centred vertically; at progress 0 nothing is drawn.
			mRect.set(left, centerY - mReachedBarHeight / 2, reachedEnd, centerY + mReachedBarHeight / 2);
			canvas.drawRect(mRect, mReachedBarPaint);
		}
	}

	/**
	 * 设置进度，超出 0..最大值 的部分截掉
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > mMaxProgress) {
			progress = mMaxProgress;
		}
		mCurrentProgress = progress;
		invalidate();
	}

	/**
	 * 设置进度条的最大值
	 */
	public void setProgresslenth(int max) {
		// A max of 0 or below leaves the old max.
		if (max > 0) {
			mMaxProgress = max;
			if (mCurrentProgress > max) {
				mCurrentProgress = max;
			}
			invalidate();
		}
	}

	/**
	 * 只画已完成部分：现在总是如此，参数不再起作用（调用方随后调的setProgress会重画）
	 */
	public void setProgresOnlyDrawReached(boolean onlyDrawReached) {
	}
}
