package com.daldetro.sp2p.widget.dialog.SlipDialog;

/**
 * Callbacks for the start and the end of wheel scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滚动时调用
	 * @param wheel
	 */
	public void onScrollingStarted(WheelView wheel);
	/**
	 * 结束滚动时调用
	 * @param wheel
	 */
	public void onScrollingFinished(WheelView wheel);	
}
