/*
 * Lists the user's ended plan records page by page in a pull-to-refresh list, with each request
 * sending status 2 to the plan-list endpoint. A header pull zeroes pagCount, so the callback
 * replaces the list and adapter with page 1. A footer pull asks for pagCount + 1, and the callback
 * appends that page. Each accepted response passes the two totals to the host activity through
 * FragmentBackCallInterface and moves pagCount to the page the server reports.
 */
package com.daldetro.sp2p.activity.mine.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorTwoActivity;
import com.daldetro.sp2p.activity.mine.FragmentBackCallInterface;
import com.daldetro.sp2p.activity.mine.adapter.MyFinancingPlanAdapter;
import com.daldetro.sp2p.activity.mine.control.FinancingPlanReponse;
import com.daldetro.sp2p.activity.mine.control.StaticListener;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.bean.mine.FinancingPlanInfo;
import com.daldetro.sp2p.bean.mine.FinancingPlanItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyFlashToEarnEndFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private View view_nopaln;
	private ArrayList<FinancingPlanItem> financingPlanList;
	private MyFinancingPlanAdapter myFinancingPlanAdapter;
	private int pagCount; // 页码(请求成功后更新为当前页，用来加载新添内容)
	/**
	 * Stays 2 for every request from this fragment; the holding-plans fragment sends 1 to the same
	 * endpoint.
	 */
	private int REQUESTSTATE = 2;
	/**
	 * Built with no Looper argument, so it posts to the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() {// 无网络时结束刷新状态
		@Override
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();
			super.handleMessage(msg);
		}
	};
	private FragmentBackCallInterface fragmentBackCallInterface;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fragment the system rebuilds comes through the no-arg constructor, so the host
		// activity is taken here too.
		fragmentBackCallInterface = (FragmentBackCallInterface) activity;
	}

	public MyFlashToEarnEndFragment() {
		super();
	}
	public MyFlashToEarnEndFragment(Context context){
		super();
		// The context must implement FragmentBackCallInterface or this cast throws. Through the
		// no-arg constructor the field stays null until onAttach takes it from the host activity.
		fragmentBackCallInterface = (FragmentBackCallInterface) context;
	}
	
	@Override
	public void init() {
		// Zero means no page has loaded yet, so the next response replaces the list instead of
		// appending.
		pagCount = 0;
		financingPlanList = new ArrayList<FinancingPlanItem>();
	}
	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_card, null);
		return rootView;
	}
	@Override
	public void initView() {
		view_nopaln = createNoDataView("您暂无已结束的闪赚计划", false, R.drawable.icon_noproduct);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after pages 1 and 2 have loaded, pagCount is 2, so a footer pull asks
				// for page 3, while a header pull resets to 0 and asks for page 1.
				if (refreshView.isShowHeader()) {
					pagCount = 0;
				}
				HttpsNetRequest(pagCount + 1, REQUESTSTATE);
			}
		});
		
		listView.setOnItemClickListener(new StaticListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isTimeEnabled()) {
					Intent intent = new Intent(context,DetailsOfCreditorTwoActivity.class);
					// List positions run one ahead of financingPlanList indexes, so position 1
					// opens the record at index 0.
					intent.putExtra("id_invest", financingPlanList.get(position-1).pack_invest_id);
					intent.putExtra("id_pid", financingPlanList.get(position-1).pid);
					intent.putExtra("type", "1");
					startActivity(intent);
					}
			}
		});
		// The delayed message is queued only when the device reports no connection; otherwise the
		// request's callback ends the refresh state.
		listView.setRefreshing();
		//是否有网络
				if (!DeviceUtil.isConnectNet(getContext())) {
					handler.sendEmptyMessageDelayed(0, 2000);
					
				}
	}

	@Override
	public void initValue() {

	}

	@Override
	public void initListener() {

		// Installs a listener identical to the one from initView, so either call order leaves the
		// same paging behaviour.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isShowHeader()) {
					pagCount = 0;
				}
				HttpsNetRequest(pagCount + 1, REQUESTSTATE);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Fragment getClassName() {
		return this;
	}

	private void HttpsNetRequest(int pn, int status) {//status~~~1:持有中,2:已结束
		// Sends pn and status as body fields under CODE_PACKINVESTDATALIST, the code
		// onCallbackFromThread switches on to route the reply.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pn", String.valueOf(pn));
		ps.addBody("status", String.valueOf(status));
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/pack/investor/packinvestdatalist.c", ps.toString(), false, "",
				Constants.CODE_PACKINVESTDATALIST, false);
	}

	@Override
	public void onCallbackFromThread(String resultJson) {
	}

	@SuppressWarnings("unused")
	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {

		switch (resultCode) {
		case Constants.CODE_PACKINVESTDATALIST:
			
			FinancingPlanReponse mFinancingPlanReponse = new FinancingPlanReponse();
			mFinancingPlanReponse.parseResponse(resultJson);
			if (StateCode.dealCode(mFinancingPlanReponse, context, 1)) {
				fragmentBackCallInterface.setActivityResult(mFinancingPlanReponse.allInvestAmount, mFinancingPlanReponse.allExceptAmount);
				FinancingPlanInfo fpInfo = mFinancingPlanReponse.mFinancingPlanInfo;

				// First page: the server's recordList replaces the list outright, or null when it
				// is missing, and a new adapter is set either way so the rows and the empty view
				// follow that page.
				if (pagCount == 0) {
				    if (fpInfo.recordList == null) {
						financingPlanList = null;
					} else {
						financingPlanList = fpInfo.recordList;
					}
					
					if (financingPlanList != null && financingPlanList.size() != 0) {
						listView.removeNoDataViews(view_nopaln);
					} else {
						listView.setEmptyView(view_nopaln);
					}

					myFinancingPlanAdapter = new MyFinancingPlanAdapter(context, financingPlanList,2);
					listView.setAdapter(myFinancingPlanAdapter);
					
				} else {
					// Later pages append only onto a list that already has rows; if it is null or
					// empty, the new page is dropped.
					if (financingPlanList != null && financingPlanList.size() > 0 && fpInfo.recordList != null) {
						financingPlanList.addAll(fpInfo.recordList);
						myFinancingPlanAdapter.setData(financingPlanList);
					}

				}

				// Example: a reply reporting pn 3 with rows present sets pagCount to 3, so the
				// next footer pull asks for page 4; with no rows, pagCount keeps its value.
				if (financingPlanList != null && financingPlanList.size() > 0) {
					pagCount = (int) fpInfo.pn;
				}
				myFinancingPlanAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				// The end-of-data toast is held back when the reply is page 1, so a single short
				// page shows no message.
				if (!fpInfo.hasNext && fpInfo.pn != 1) {
					showToast("已经加载完全部内容");
				}
			} else if (mFinancingPlanReponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
				// An empty-data code shows the empty view on a first load and the end-of-data
				// toast on later pages.
				listView.onRefreshComplete();
				if (pagCount == 0) {
					listView.setEmptyView(view_nopaln);
				} else {
					showToast("已经加载完全部内容");
				}
			} else {
				// Any other failure only ends the refresh state and keeps the rows already shown.
				listView.onRefreshComplete();
			}

			break;
		}

	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}
}
