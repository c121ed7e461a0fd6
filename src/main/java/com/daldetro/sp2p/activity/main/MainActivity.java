/*
 * Shows four bottom-tab pages in one container, switching between them by hiding the visible
 * fragment and showing or adding the chosen one. The intent's "page" extra is turned into a
 * checked radio button by selectPage. The check fires onCheckedChanged, which creates that tab's
 * fragment on first use and passes it to showFragment. currentFragment records the page on screen,
 * so choosing it again does nothing, and timeRreshUtils is handed each newly shown page.
 * initListener and initValue both use main_tab_rg, so initView must run before either of them.
 */
package com.daldetro.sp2p.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.fragment.BMineFragment;
import com.daldetro.sp2p.activity.main.fragment.DiscoverFragment;
import com.daldetro.sp2p.activity.main.fragment.HomeFragment;
import com.daldetro.sp2p.activity.main.fragment.InvestmentFragment;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.TimeRreshUtils;

/**
 * 主界面：底部菜单 首页、理财、发现、我的
 * 
 * The "page" extra selects the tab: 0 首页, 1 理财, 2 我的, 3 发现; without it 首页. The screen is a
 * single instance, so a new "page" arrives through onNewIntent.
 */
public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Checking a button here, whether the user taps it or selectPage checks it, reaches
	 * onCheckedChanged and so the fragment switch.
	 */
	private RadioGroup main_tab_rg;

	/**
	 * Each tab fragment is built the first time its tab is chosen and then reused, so it keeps its
	 * state when the user leaves the tab and returns.
	 */
	private HomeFragment homeFragment;
	private InvestmentFragment investmentFragment;
	private DiscoverFragment discoverFragment;
	private BMineFragment mineFragment;
	// 当前显示的菜单页
	private Fragment currentFragment;
	// 底部菜单切换刷新辅助类
	private TimeRreshUtils timeRreshUtils;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
		timeRreshUtils = new TimeRreshUtils(context);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initView() {
		main_tab_rg = (RadioGroup) findViewById(R.id.main_tab_rg);
	}

	@Override
	public void initListener() {
		main_tab_rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void initValue() {
		selectPage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This replaces the stored intent so that later getIntent calls see the new extras and not
		// the launching ones, such as the FG_INFO_TV_TAG read when the investment tab is first
		// built.
		setIntent(intent);
		selectPage(intent);
	}

	/**
	 * 根据 page 选中菜单; checking an already checked button does nothing.
	 */
	private void selectPage(Intent intent) {
		// For example, page=2 checks main_rb_mine. A missing extra, or an unknown value such as 7,
		// falls to default and checks the home tab.
		switch (intent.getIntExtra("page", 0)) {
		case 1:
			main_tab_rg.check(R.id.main_rb_money);
			break;
		case 2:
			main_tab_rg.check(R.id.main_rb_mine);
			break;
		case 3:
			main_tab_rg.check(R.id.main_rb_more);
			break;
		default:
			main_tab_rg.check(R.id.main_rb_home);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment tabFragment;
		switch (checkedId) {
		case R.id.main_rb_money:
			if (investmentFragment == null) {
				// The tag is read from the current intent only when this fragment is first built.
				// A later intent that carries a different tag does not reach the existing
				// fragment.
				investmentFragment = new InvestmentFragment(
						getIntent().getStringExtra(Constants.FG_INFO_TV_TAG));
			}
			tabFragment = investmentFragment;
			break;
		case R.id.main_rb_more:
			if (discoverFragment == null) {
				discoverFragment = DiscoverFragment.getInstance();
			}
			tabFragment = discoverFragment;
			break;
		case R.id.main_rb_mine:
			if (mineFragment == null) {
				mineFragment = new BMineFragment();
			}
			tabFragment = mineFragment;
			break;
		// The default branch covers main_rb_home and any other id.
		default:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			tabFragment = homeFragment;
			break;
		}
		showFragment(tabFragment);
	}

	/**
	 * 隐藏当前菜单页，显示选中的菜单页（第一次选中时加入），然后交给 TimeRreshUtils 判断是否刷新
	 */
	private void showFragment(Fragment tabFragment) {
		// Without this guard, reselecting the same tab would run an empty transaction and trigger
		// another refresh.
		if (tabFragment == currentFragment) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		if (tabFragment.isAdded()) {
			ft.show(tabFragment);
		} else {
			ft.add(R.id.main_fg_content, tabFragment);
		}
		// commitAllowingStateLoss lets the switch go ahead even after the activity state has been
		// saved. The cost is that the switch may not survive a state restore.
		ft.commitAllowingStateLoss();
		// The fragment is attached now, so a refresh below finds its context.
		getSupportFragmentManager().executePendingTransactions();
		// currentFragment is set only after the transaction, so the next switch hides this page.
		currentFragment = tabFragment;
		timeRreshUtils.RefreshFragment(tabFragment);
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	public void noNetView() {

	}

}
