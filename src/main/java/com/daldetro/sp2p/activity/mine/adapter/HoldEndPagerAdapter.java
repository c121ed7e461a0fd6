/*
 * Fixes a two-page pager titled 持有中 and 已结束. The page count comes from the title array, so
 * positions are 0 and 1. Subclasses supply the page for each position, built with the stored
 * activity.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 持有中 / 已结束 两页，标题给标签栏；子类在getItem里给出两页
 */
public abstract class HoldEndPagerAdapter extends FragmentPagerAdapter {
	private static final String[] TITLES = { "持有中", "已结束" };
	/**
	 * Subclasses pass this activity into each page they build.
	 */
	protected Activity activity;

	public HoldEndPagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Only positions 0 and 1 are valid; any other position throws
		// ArrayIndexOutOfBoundsException.
		return TITLES[position];
	}
}
