/*
 * Shows the repayment bills for one investment, identified by the "invest_id" intent extra, in a
 * list with pull-to-refresh disabled. The request is sent from haveNetView after any no-network
 * view is removed, while noNetView shows that view instead. onCallbackFromThread parses the
 * investBills reply and, on success, replaces mList, switches between the no-data view and the
 * rows, and sets a new adapter.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.view.View;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.adapter.BackMoneyAdapter;
import com.daldetro.sp2p.activity.mine.control.BackMoneyDetailResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.BmdBillItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BackMoneyDetailActivity extends BaseActivity implements
		TopBar.OnLeftLayoutListener {
	
	private TopBar mTopBar;
	private PullToRefreshListView mBackMoneyList;
	private List<BmdBillItem> mList;
	private String mInvest_id;
	private View mNoDataView,mNoNetView;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_backmoneydetail);
	}

	@Override
	public void init() {
		// Null when the extra is absent; the value is sent unchanged as the request's invest_id.
		mInvest_id = getIntent().getStringExtra("invest_id");
		mList = new ArrayList<BmdBillItem>();
	}

	@Override
	public void initView() {
		mNoDataView = createNoDataView("您目前没有回款记录");
		mTopBar = (TopBar) findViewById(R.id.topbar_details_list);
		mBackMoneyList = (PullToRefreshListView) findViewById(R.id.back_money_listView);
	}

	private void backMobeyDetailHttps() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("invest_id", mInvest_id);
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/investBills.c",
				ps.toString(), true, "", Constants.CODE_INVESTBILLS);
	}

	@Override
	public void initListener() {
		mTopBar.setonTopbarLeftLayoutListener(this);
	}

	@Override
	public void initValue() {
		mTopBar.setTopbarTitle("回款详情");
		mBackMoneyList.setMode(PullToRefreshBase.Mode.DISABLED);
		
	}

	@Override
	public void noNetView() {
		// Created once and reused until haveNetView clears it.
		if(mNoNetView == null) {
			mNoNetView = createNoNetView("请求失败，请检查您的网络！");
		}
		mBackMoneyList.setEmptyView(mNoNetView);
		
	}

	@Override
	public void haveNetView() {
		if(mNoNetView != null) {
			mBackMoneyList.removeNoDataViews(mNoNetView);
			mNoNetView = null;
		}
		// Each call sends a new request, so the list reloads whenever the network is reported
		// available.
		backMobeyDetailHttps();
		
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		LogUtil.e(">>>>>>>>>>>>>>>>resultJson:"+resultJson+"resultCode:"+resultCode);
		switch (resultCode) {
		case Constants.CODE_INVESTBILLS: {
			BackMoneyDetailResponse mBackMoneyDetailResponse = new BackMoneyDetailResponse();
			mBackMoneyDetailResponse.parseResponse(resultJson);
			// On a failed reply nothing here changes, so the list keeps its previous contents.
			if(StateCode.dealCode(mBackMoneyDetailResponse, context, -1)) {
				mList = mBackMoneyDetailResponse.mList;
				LogUtil.e(">>>>>>>>>>>>>>mList:"+(mList == null ? 0 : mList.size()));
				// A null or empty list shows the no-data view; the adapter below is still set with
				// that list.
				if(mList == null || mList.size() == 0) {
					mBackMoneyList.setEmptyView(mNoDataView);
				}else  {
					mBackMoneyList.removeNoDataViews(mNoDataView);
				}
				mBackMoneyList.setAdapter(new BackMoneyAdapter(mList,this));
				
			}
			
		}
			break;

		default:
			break;
		}
		
	}

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void onLeftClick() {
		// The top bar's left button acts as back.
		goback();
		
	}

}
