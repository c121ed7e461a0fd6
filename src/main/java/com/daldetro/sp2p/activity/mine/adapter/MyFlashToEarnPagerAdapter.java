package com.daldetro.sp2p.activity.mine.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldetro.sp2p.activity.mine.Fragment.MyFlashToEarnEndFragment;
import com.daldetro.sp2p.activity.mine.Fragment.MyFlashToEarnHoldFragment;

/**
 * 我的闪赚：持有中 / 已结束 两页，标题给标签栏
 * 
 * The activity must implement FragmentBackCallInterface, which both pages cast it to.
 */
public class MyFlashToEarnPagerAdapter extends FragmentPagerAdapter {
	private static final String[] TITLES = { "持有中", "已结束" };
	private Activity activity;

	public MyFlashToEarnPagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new MyFlashToEarnHoldFragment(activity);
		}
		return new MyFlashToEarnEndFragment(activity);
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
