package com.daldetro.sp2p.activity.mine.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldetro.sp2p.activity.mine.Fragment.MyFinancingRightEndFragment;
import com.daldetro.sp2p.activity.mine.Fragment.MyFinancingRightHoldFragment;

/**
 * 我的债权：持有中 / 已结束 两页，标题给标签栏
 * 
 * The activity must implement FragmentBackCallInterface, which both pages cast it to.
 */
public class MyFinancingPagerAdapter extends FragmentPagerAdapter {
	private static final String[] TITLES = { "持有中", "已结束" };
	private Activity activity;

	public MyFinancingPagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new MyFinancingRightHoldFragment(activity);
		}
		return new MyFinancingRightEndFragment(activity);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
