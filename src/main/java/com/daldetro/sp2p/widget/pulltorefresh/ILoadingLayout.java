/*
 * Text and icon setters for a pull-to-refresh loading indicator: labels for the pull, release and
 * refreshing states, a last-updated label, a drawable and the label typeface.
 */
package com.daldetro.sp2p.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public void setPullLabel(CharSequence pullLabel);
	public void setRefreshingLabel(CharSequence refreshingLabel);
	public void setReleaseLabel(CharSequence releaseLabel);
	public void setLastUpdatedLabel(CharSequence label);
	public void setLoadingDrawable(Drawable drawable);
	public void setTextTypeface(Typeface tf);
}
