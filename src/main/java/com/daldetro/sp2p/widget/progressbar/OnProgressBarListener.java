package com.daldetro.sp2p.widget.progressbar;

/**
 * Fired on every progress change; max is passed with each call.
 */
public interface OnProgressBarListener {
	/**
	 * called each time each progress change.
	 * @param progress
	 * @param max
	 */
	public void onProgressChange(int progress, int max);
	
}
