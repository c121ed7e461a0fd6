/*
 * Shows a list of milestone entries fetched from the server. initValue sets the title and sends a
 * notice request with notice_type 3. onCallbackFromThread parses the reply tagged
 * CODE_BIG_HISTORY_LIST into BigHistoryListVO items and binds them through BigHistoryAdapter. On
 * failure the list shows an error view, and the request is sent again once the network returns.
 */
package com.daldetro.sp2p.activity.more;

import android.app.Activity;
import android.view.View;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.more.adapter.BigHistoryAdapter;
import com.daldetro.sp2p.activity.more.control.BigHistoryResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.discover.BigHistoryListVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class BigHistoryActivity extends BaseActivity implements TopBar.OnLeftLayoutListener{
	
	private TopBar mTopBar;
	/**
	 * Stays null until the first network failure; haveNetView uses that to decide whether to
	 * refetch.
	 */
	private View noNetView;
	private PullToRefreshListView mBig_history_listView;
	private BigHistoryAdapter mTimeAdapter;
	private List<BigHistoryListVO> mBigHistoryList;

	
	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_big_history);
	}

	@Override
	public void initView() {
		mTopBar=(TopBar)findViewById(R.id.big_history_topbar);
		mBig_history_listView=(PullToRefreshListView)findViewById(R.id.big_history_listView);
		// Pull gestures are off, so reloads come only from initValue and haveNetView.
		mBig_history_listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void initListener() {
		mTopBar.setonTopbarLeftLayoutListener(this);
	}

	@Override
	public void initValue() {
		mTopBar.setTopbarTitle("小诺大事记");
		getBigHistoryData();
	}
	@Override
	public void noNetView() {
		// Built once and reused on later failures.
		if(noNetView==null){
			noNetView = createNoNetView("请求失败，请检查您的网络！");
		}
		mBig_history_listView.setEmptyView(noNetView);
	}

	@Override
	public void haveNetView() {
		// A network-restored event with no earlier failure sends no request.
		if (noNetView != null) {
			mBig_history_listView.removeNoDataViews(noNetView);
			getBigHistoryData();
		}
	}
	private void getBigHistoryData(){
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("client_type", "2");
		ps.addBody("notice_type", "3");
		// The last argument comes back as resultCode, which onCallbackFromThread switches on.
		httpsRequest(Constants.BASE_URL + "/app/v4_0_0/getNyNotice.c", ps.toString(), true, "", Constants.CODE_BIG_HISTORY_LIST);
		
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch(resultCode){
		case Constants.CODE_BIG_HISTORY_LIST:
			BigHistoryResponse bigHistoryResponse = new BigHistoryResponse();
			bigHistoryResponse.parseResponse(resultJson);
			if (StateCode.dealCode(bigHistoryResponse, context, -1)) {
				// The list is examined only when StateCode.dealCode accepts the response. A null
				// or empty list shows the no-data view instead of an adapter.
				if (bigHistoryResponse.mBigHistoryList != null && bigHistoryResponse.mBigHistoryList.size() > 0) {
					mBigHistoryList = bigHistoryResponse.mBigHistoryList;
					mTimeAdapter = new BigHistoryAdapter(BigHistoryActivity.this, mBigHistoryList);
					mBig_history_listView.setAdapter(mTimeAdapter);
					// Element 0 exists because of the size check above.
					LogUtil.e("bigHistoryResponse.mBigHistoryList:"+bigHistoryResponse.mBigHistoryList.get(0).title);
				} else {
					View noDataView = createNoDataView("当前无数据!");
					mBig_history_listView.setEmptyView(noDataView);
				}
			}
		}
		// Runs for every callback, including codes the switch ignores.
		LogUtil.e("resultJson:"+resultJson+"resultCode:"+resultCode);
	}

	@Override
	public void onLeftClick() {
		goback();
	}
	
}
