/*
 * Shows the user's holdings as tabbed pages from MyFinancingPagerAdapter, with a header of amount
 * and income text views on the same layout the company screen uses. The adapter is handed this
 * activity as its FragmentBackCallInterface, so header values arrive through setActivityResult
 * rather than from requests made here; onCallbackFromThread is left empty.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.adapter.MyFinancingPagerAdapter;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.widget.PagerSlidingTabStrip;

public class BMyFinancingRightsActivity extends BaseActivity implements FragmentBackCallInterface {

	private ImageView ic_comleft_img;
	private TextView ic_comtitle_tv,myfinancplanmoney_tv,myfinancplanreturn_tv;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private ViewPager viewPager;

	private MyFinancingPagerAdapter myFinancingPagerAdapter;   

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
		ic_comleft_img= (ImageView) findViewById(R.id.ic_comleft_img);
		ic_comtitle_tv= (TextView) findViewById(R.id.ic_comtitle_tv);
		myfinancplanmoney_tv=(TextView)findViewById(R.id.myfinancplanmoney_tv);
		myfinancplanreturn_tv=(TextView)findViewById(R.id.myfinancplanreturn_tv);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
	}

	@Override
	public void initListener() {
		ic_comleft_img.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		ic_comtitle_tv.setText("我的债权");
		// Pages come from the support fragment manager; the tab strip is linked after the adapter
		// is set, so it can build its tabs from the pager.
		myFinancingPagerAdapter =
				new MyFinancingPagerAdapter(this,  getSupportFragmentManager());
		viewPager.setAdapter(myFinancingPagerAdapter);
		pagerSlidingTabStrip.setViewPager(viewPager);
	}
	
	@Override
	public void onClick(View v) {
		// The base click handling runs before the back icon check.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ic_comleft_img:
			goback();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void setActivityResult(String amount, String income) {
		myfinancplanmoney_tv.setText(amount);
		myfinancplanreturn_tv.setText(income);
	}

	@Override
	public void noNetView() {
		
	}

	@Override
	public void haveNetView() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		
	}
	
	@Override
	public void goback(int animIn, int animOut) {
		// Any animation ids passed in are dropped in favour of a fixed slide in from the left and
		// out to the right.
		super.goback(R.anim.sild_in_from_left, R.anim.slid_out_from_right);
	}
	
}
