package com.daldetro.sp2p.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldetro.sp2p.R;

/**
 * 带百分比数字的水平进度条：左边已完成部分，中间百分比文字，右边未完成部分。
 * setProgresOnlyDrawReached(true) 时只画已完成部分（列表里的投资进度）。
 */
public class NumberProgressBar extends View {

	private int mMaxProgress = 100;
	private int mCurrentProgress = 0;

	private int mReachedBarColor;
	private int mUnreachedBarColor;
	private int mTextColor;
	private float mTextSize;
	private float mReachedBarHeight;
	private float mUnreachedBarHeight;
	private float mOffset;
	private boolean mIfDrawText = true;
	// 只画已完成部分
	private boolean mOnlyDrawReached = false;

	private Paint mReachedBarPaint;
	private Paint mUnreachedBarPaint;
	private Paint mTextPaint;
	private RectF mRect = new RectF();

	private OnProgressBarListener mListener;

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

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);
		mReachedBarColor = a.getColor(R.styleable.NumberProgressBar_progress_reached_color, Color.rgb(0xff, 0x88, 0x00));
		mUnreachedBarColor = a.getColor(R.styleable.NumberProgressBar_progress_unreached_color, Color.rgb(0xe5, 0xe5, 0xe5));
		mTextColor = a.getColor(R.styleable.NumberProgressBar_progress_text_color, Color.rgb(0xff, 0x88, 0x00));
		mTextSize = a.getDimension(R.styleable.NumberProgressBar_progress_text_size, 10 * scaled);
		mReachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, 1.5f * density);
		mUnreachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, 1.0f * density);
		mOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, 3 * density);
		// 0 = visible, 1 = invisible
		mIfDrawText = a.getInt(R.styleable.NumberProgressBar_progress_text_visibility, 0) == 0;
		mMaxProgress = a.getInt(R.styleable.NumberProgressBar_progress_max, 100);
		mCurrentProgress = a.getInt(R.styleable.NumberProgressBar_progress_current, 0);
		a.recycle();

		mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mReachedBarPaint.setColor(mReachedBarColor);
		mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUnreachedBarPaint.setColor(mUnreachedBarColor);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = (int) Math.max(Math.max(mTextSize, mReachedBarHeight), mUnreachedBarHeight)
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
		float reachedEnd = left + width * mCurrentProgress / mMaxProgress;

		if (mOnlyDrawReached) {
			// 只画已完成部分，高度取已完成条的高度
			if (mCurrentProgress > 0) {
				mRect.set(left, centerY - mReachedBarHeight / 2, reachedEnd, centerY + mReachedBarHeight / 2);
				canvas.drawRect(mRect, mReachedBarPaint);
			}
			return;
		}

		if (!mIfDrawText) {
			if (mCurrentProgress > 0) {
				mRect.set(left, centerY - mReachedBarHeight / 2, reachedEnd, centerY + mReachedBarHeight / 2);
				canvas.drawRect(mRect, mReachedBarPaint);
			}
			if (reachedEnd < right) {
				mRect.set(reachedEnd, centerY - mUnreachedBarHeight / 2, right, centerY + mUnreachedBarHeight / 2);
				canvas.drawRect(mRect, mUnreachedBarPaint);
			}
			return;
		}

		String text = (mCurrentProgress * 100 / mMaxProgress) + "%";
		float textWidth = mTextPaint.measureText(text);
		// 文字跟在已完成部分后面，到头时停在右端
		float textStart = mCurrentProgress > 0 ? reachedEnd + mOffset : left;
		if (textStart + textWidth > right) {
			textStart = right - textWidth;
		}
		float barEnd = textStart - mOffset;
		if (mCurrentProgress > 0 && barEnd > left) {
			mRect.set(left, centerY - mReachedBarHeight / 2, barEnd, centerY + mReachedBarHeight / 2);
			canvas.drawRect(mRect, mReachedBarPaint);
		}
		float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, textStart, textY, mTextPaint);
		float unreachedStart = textStart + textWidth + mOffset;
		if (unreachedStart < right) {
			mRect.set(unreachedStart, centerY - mUnreachedBarHeight / 2, right, centerY + mUnreachedBarHeight / 2);
			canvas.drawRect(mRect, mUnreachedBarPaint);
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
		if (mListener != null) {
			mListener.onProgressChange(mCurrentProgress, mMaxProgress);
		}
		invalidate();
	}

	/**
	 * 设置进度条的最大值
	 */
	public void setProgresslenth(int max) {
		if (max > 0) {
			mMaxProgress = max;
			if (mCurrentProgress > max) {
				mCurrentProgress = max;
			}
			invalidate();
		}
	}

	/**
	 * true 时只画已完成部分，不画文字和未完成部分
	 */
	public void setProgresOnlyDrawReached(boolean onlyDrawReached) {
		mOnlyDrawReached = onlyDrawReached;
		invalidate();
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		mListener = listener;
	}
}
