package com.daldetro.sp2p.widget.swipe.swipelist;

/**
 * Provide menu some properties.
 * 			
 */
public interface SwipeMenuCreator {

	/**
	 * Implementations configure the passed menu in place; nothing is returned.
	 */
	void create(SwipeMenu menu);
}
