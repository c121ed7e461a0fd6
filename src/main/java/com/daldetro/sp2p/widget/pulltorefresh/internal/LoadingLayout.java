/*
 * Builds the pull hint row used as the header or footer of a pull-to-refresh view, with an arrow,
 * a progress circle and two labels inflated from one layout. The constructor loads the header or
 * footer string set and calls reset. The owner then moves the row through pullToRefresh,
 * releaseToRefresh and refreshing, and back with reset. Whether the progress circle is visible
 * marks the refreshing state, and the label setters read it to decide whether new text shows at
 * once.
 */
package com.daldetro.sp2p.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.widget.pulltorefresh.ILoadingLayout;

/**
 * 下拉/上拉时显示的提示布局（pull_to_refresh_header_vertical）：箭头、进度圈和一行提示文字。
 * The header uses the pull labels, the footer the from_bottom labels.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private TextView mSubHeaderText;
	/** 尾部的箭头朝上，头部的朝下 */
	private boolean mIsFooter;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context, boolean isFooter) {
		super(context);
		// Decides the arrow's resting angle and which string set is loaded below.
		mIsFooter = isFooter;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		if (isFooter) {
			mPullLabel = context.getText(R.string.pull_to_refresh_from_bottom_pull_label);
			mRefreshingLabel = context.getText(R.string.pull_to_refresh_from_bottom_refreshing_label);
			mReleaseLabel = context.getText(R.string.pull_to_refresh_from_bottom_release_label);
		} else {
			mPullLabel = context.getText(R.string.pull_to_refresh_pull_label);
			mRefreshingLabel = context.getText(R.string.pull_to_refresh_refreshing_label);
			mReleaseLabel = context.getText(R.string.pull_to_refresh_release_label);
		}
		// Puts the new row in the resting state: pull label shown, arrow shown, progress hidden.
		reset();
	}

	/** 内容的高度，拉过它就可以松手刷新 */
	public int getContentSize() {
		// Child 0 is the first view the constructor's inflate call added.
		View inner = getChildAt(0);
		// Measuring UNSPECIFIED on both axes gives the height the content wants, however far the
		// row is pulled or clipped at the moment.
		inner.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return inner.getMeasuredHeight();
	}

	/** 未拉动时的状态 */
	public void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		// The header arrow rests at 0 degrees and the footer arrow at 180. releaseToRefresh swaps
		// the two angles, so the arrow flips once the pull passes the content height.
		mHeaderImage.setRotation(mIsFooter ? 180 : 0);
		mHeaderProgress.setVisibility(View.GONE);
	}

	/** 拉动中，还没到松手刷新的距离 */
	public void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		// Resets the angle as well, so pulling back below the threshold after passing it flips the
		// arrow back.
		mHeaderImage.setRotation(mIsFooter ? 180 : 0);
	}

	/** 拉过了头部的高度，松手即刷新 */
	public void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		mHeaderImage.setRotation(mIsFooter ? 0 : 180);
	}

	/** 刷新中 */
	public void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		// INVISIBLE rather than GONE keeps the arrow's space, so the text doesn't shift while
		// refreshing.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Unless refreshing, the main text changes at once. While refreshing the label is only
		// stored and appears at the next reset.
		if (mHeaderProgress.getVisibility() != View.VISIBLE) {
			mHeaderText.setText(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		// The label is always stored, but shows now only if already refreshing. Otherwise it
		// appears at the next refreshing call.
		if (mHeaderProgress.getVisibility() == View.VISIBLE) {
			mHeaderText.setText(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		// Only stored; it appears at the next releaseToRefresh.
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// Null or empty text hides the sub label so it takes no space.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHeaderImage.setImageDrawable(drawable);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}
}
