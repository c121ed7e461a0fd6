/*
 * Pairs the two tab titles from HoldEndPagerAdapter with the company pages: position 0 gives the
 * holding page and any other position gives the ended page.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daldetro.sp2p.activity.mine.Fragment.MyCompanyTranceEndFragment;
import com.daldetro.sp2p.activity.mine.Fragment.MyCompanyTranceHoldFragment;

/**
 * 我的企诺宝：持有中 / 已结束 两页
 * 
 * The activity must implement FragmentBackCallInterface, which both pages cast it to.
 */
public class CompanyTrancePagerAdapter extends HoldEndPagerAdapter {

	public CompanyTrancePagerAdapter(Activity activity, FragmentManager fm) {
		super(activity, fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// A new fragment is built on each call. FragmentPagerAdapter calls getItem only when
			// no fragment for that position is attached yet.
			return new MyCompanyTranceHoldFragment(activity);
		}
		return new MyCompanyTranceEndFragment(activity);
	}
}
