/*
 * Shows the user's flash-earn holdings screen: a fixed title, two summary amounts, and a tab strip
 * over a paged set of lists. The base activity's hooks bind views in initView, attach the back
 * listener, then build the pager adapter in initValue, so initView has to run before the others or
 * the fields are still null. The two amounts are written only through setActivityResult, the
 * FragmentBackCallInterface callback, and the activity keeps no data of its own.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.adapter.MyFlashToEarnPagerAdapter;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.widget.PagerSlidingTabStrip;

public class BMyFlashToEarnActivity extends BaseActivity implements FragmentBackCallInterface{
	private ImageView ic_comleft_img;
	private TextView ic_comtitle_tv;
	private TextView myfinancplanreturn_tv;//累计收益
	private TextView myfinancplanmoney_tv;//持有本金
	
	private MyFlashToEarnPagerAdapter financingPlanPagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip pagerSlidingTabStrip;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_flashcompanyright);
	}

	@Override
	public void initView() {
		ic_comleft_img = (ImageView) findViewById(R.id.ic_comleft_img);
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		myfinancplanreturn_tv = (TextView) findViewById(R.id.myfinancplanreturn_tv);
		myfinancplanmoney_tv = (TextView) findViewById(R.id.myfinancplanmoney_tv);
		pagerSlidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.tab);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	public void initListener() {
		ic_comleft_img.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		ic_comtitle_tv.setText("我的闪赚");
		financingPlanPagerAdapter = new MyFlashToEarnPagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(financingPlanPagerAdapter);
		// Binding the strip ties its tabs to this pager, so it is done after the pager has been
		// given its adapter.
		pagerSlidingTabStrip.setViewPager(viewPager);
	}

	@Override
	public void noNetView() {
		
	}

	@Override
	public void haveNetView() {
		
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; the back icon is the only view handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ic_comleft_img:// 返回
			goback();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
	
	}

	@Override
	public void setActivityResult(String resultNum, String resultNumIncome) {//返回数据改变
		// The arguments land crosswise to their order: resultNumIncome fills the cumulative-return
		// view and resultNum fills the principal view, both shown as given without formatting.
		myfinancplanreturn_tv.setText(resultNumIncome);
		myfinancplanmoney_tv.setText(resultNum);
		
	}
	@Override
	public void goback(int animanIn,int animanOut) {
	// Whatever animations the caller passes are ignored; this screen always leaves sliding in from
	// the left and out to the right.
	super.goback(R.anim.sild_in_from_left, R.anim.slid_out_from_right);
	}
}
