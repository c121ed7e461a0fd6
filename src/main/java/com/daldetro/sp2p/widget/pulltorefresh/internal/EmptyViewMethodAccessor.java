/*
 * Methods for setting a view that is shown when the content is empty.
 */
package com.daldetro.sp2p.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	public void setEmptyView(View emptyView);
	
	void setEmptyViewInternal(View emptyView);
	
}
