/*
 * Hosts the recharge flow as a series of fragments in frame_content: real-name verification, add
 * bank card, then recharge. initValue skips the first step when UserSpUtil reports the user as
 * real-named, and it marks the matching stage on the certification indicator. Each fragment calls
 * jump with itself to move on. A RechargeFragment ends the screen through goback.
 */
package com.daldetro.sp2p.activity.recharge.Realnametransaction;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.rechargediter.CertificationLinerLayout;

public class TransactionControlActivity extends BaseActivity implements
		TopBar.OnLeftLayoutListener, JumpCallBack{
	
	private TopBar topBar;
	private FrameLayout commFrameLayout;
	private FragmentManager fragmentManager;
	private CertificationLinerLayout certiLinerLayout;
	
	@Override
	public Activity initContext() {
		return this;
	}
	
	@Override
	public void init() {
		// init must run before initValue and jump, because both use fragmentManager for their
		// transactions.
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_transaction_control);
	}

	@Override
	public void initView() {
		topBar = (TopBar) findViewById(R.id.top_bar);
		commFrameLayout = (FrameLayout) findViewById(R.id.frame_content);
		certiLinerLayout = (CertificationLinerLayout) findViewById(R.id.line_certification);
	}

	@Override
	public void initListener() {
		
		topBar.setonTopbarLeftLayoutListener(this);
	}

	@Override
	public void initValue() {

		topBar.setTopbarTitle(getString(R.string.recharge_cz));
		// 判断是否已经实名
		if (!UserSpUtil.isRealName()) {
			RealNameFragment realNameFragment = new RealNameFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_content, realNameFragment).commit();
			// 左侧图片
			certiLinerLayout.setLeftSelected(true);
		} else {
			AddBankFragment addBankFragment = new AddBankFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_content, addBankFragment).commit();
			// 中间图片
			certiLinerLayout.setLeftMidSelect(true);

		}
		
	}

	@Override
	public void noNetView() {
		
	}

	@Override
	public void haveNetView() {
		
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		
	}

	@Override
	public void onLeftClick() {
		goback();
	}
	
	@Override
	public void jump(Fragment fragment) {
		 // Each step replaces the container with a new fragment instance, so the previous step's
		 // state is not kept.
		 if (fragment instanceof RealNameFragment) {
         
        	 AddBankFragment addBankFragment = new AddBankFragment();
             		fragmentManager.beginTransaction().replace(
             				R.id.frame_content, addBankFragment).commit();
             		// 中间图片
             		certiLinerLayout.setLeftMidSelect(true);
         } else if (fragment instanceof AddBankFragment) {
        	RechargeFragment rechargeFragment = new RechargeFragment();
         		fragmentManager.beginTransaction().replace(
         				R.id.frame_content, rechargeFragment).commit();
         		// 右侧图片
         		certiLinerLayout.setAllSelect(true);
         }else if(fragment instanceof RechargeFragment){
         	
         	goback();
         }
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
