/*
 * Lists the user's plan records that are still held, page by page in a pull-to-refresh list, with
 * each request sending status 1 to the plan-list endpoint. A header pull zeroes pagCount, so the
 * callback replaces the list and adapter with page 1. A footer pull asks for pagCount + 1, and the
 * callback appends that page. Accepted responses pass the two totals to the host activity through
 * FragmentBackCallInterface, and a not-logged-in code opens a dialog that leads to the login
 * screen and closes the host. Without network, the handler warns the user and ends the refresh
 * state after two seconds.
 */
package com.daldetro.sp2p.activity.mine.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorTwoActivity;
import com.daldetro.sp2p.activity.mine.FragmentBackCallInterface;
import com.daldetro.sp2p.activity.mine.adapter.MyFinancingPlanAdapter;
import com.daldetro.sp2p.activity.mine.control.FinancingPlanReponse;
import com.daldetro.sp2p.activity.mine.control.StaticListener;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.bean.mine.FinancingPlanInfo;
import com.daldetro.sp2p.bean.mine.FinancingPlanItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyFlashToEarnHoldFragment extends BaseFragment {
	private PullToRefreshListView fancingPlanHoldListView;
	private View view_nopaln;
	private ArrayList<FinancingPlanItem> financingPlanList;
	private MyFinancingPlanAdapter myFinancingPlanAdapter;
	private int pagCount; // 页码(请求成功后更新为当前页，用来加载新添内容)
	/**
	 * Stays 1 for every request from this fragment; the ended-plans fragment sends 2 to the same
	 * endpoint.
	 */
	private int REQUESTSTATE = 1;
	/**
	 * Built with no Looper argument, so it posts to the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() { // 无网络时提示并结束刷新状态
		@Override
		public void handleMessage(Message msg) {
			showToast("请求失败，请检查您的网络");
			fancingPlanHoldListView.onRefreshComplete();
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
	
	public MyFlashToEarnHoldFragment() {
		super();
	}
	/**
	 * Lint flags fragments with non-default constructors, since the system recreates them through
	 * the no-arg one, which leaves fragmentBackCallInterface null until onAttach takes it from the
	 * host activity. The context must implement that interface or the cast throws.
	 */
	@SuppressLint("ValidFragment")
	public MyFlashToEarnHoldFragment(Context context){
		super();
		fragmentBackCallInterface = (FragmentBackCallInterface) context;
	}

	@Override
	public void init() {
		// Zero marks that no page has loaded, so the next response replaces the list rather than
		// appending to it.
		pagCount = 0;
		financingPlanList = new ArrayList<FinancingPlanItem>();
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_card, null);
		return rootView;
	}

	@Override
	public void initView() {
		view_nopaln = createNoDataView("您暂无持有中的闪赚计划，欢迎抢购", false,
				R.drawable.icon_noproduct);
		fancingPlanHoldListView = (PullToRefreshListView) rootView
				.findViewById(R.id.listView);
		fancingPlanHoldListView.setMode(PullToRefreshBase.Mode.BOTH);
		fancingPlanHoldListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Example: with pages 1 to 3 loaded, pagCount is 3, so a footer pull asks
						// for page 4, while a header pull resets to 0 and asks for page 1.
						if (refreshView.isShowHeader()) {
							pagCount = 0;
						}
						HttpsNetRequest(pagCount + 1, REQUESTSTATE);
					}
				});
		fancingPlanHoldListView.setOnItemClickListener(new StaticListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isTimeEnabled()) {
					Intent intent = new Intent(context,DetailsOfCreditorTwoActivity.class);
					intent.putExtra("type", "1");
					// Positions run one ahead of financingPlanList indexes, so position 1 opens
					// the record at index 0.
					intent.putExtra("id_pid", financingPlanList.get(position-1).pid);
					intent.putExtra("id_invest", financingPlanList.get(position-1).pack_invest_id);
					LogUtil.e("financingPlanList.get(position-1).pack_invest_id:"+financingPlanList.get(position-1).pack_invest_id+"financingPlanList.get(position-1).pid"+financingPlanList.get(position-1).pid);
					startActivity(intent);

				}
			}
		});
		// The delayed warning is queued only when the device reports no connection; otherwise the
		// request's callback ends the refresh state.
		fancingPlanHoldListView.setRefreshing();
		// 是否有网络
		if (!DeviceUtil.isConnectNet(getContext())) {
			handler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	@Override
	public void initValue() {
	}

	/**
	 * Left empty because the refresh listener is installed once, in initView.
	 */
	@Override
	public void initListener() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Fragment getClassName() {
		return this;
	}

	private void HttpsNetRequest(int pn, int status) {
		// Sends pn and status as body fields under CODE_PACKINVESTDATALIST, the code
		// onCallbackFromThread switches on to route the reply.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pn", String.valueOf(pn));
		ps.addBody("status", String.valueOf(status));
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/pack/investor/packinvestdatalist.c", ps.toString(),
				false, "", Constants.CODE_PACKINVESTDATALIST, false);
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

				// First page: recordList replaces the list outright, or null when it is missing,
				// and a fresh adapter is set either way so the rows and the empty view follow that
				// page.
				if (pagCount == 0) {
					if (fpInfo.recordList == null) {
						financingPlanList = null;
					} else {
						financingPlanList = fpInfo.recordList;
					}

					if (financingPlanList != null && financingPlanList.size() != 0) {
						fancingPlanHoldListView.removeNoDataViews(view_nopaln);
						
					} else {
						fancingPlanHoldListView.setEmptyView(view_nopaln);
					}

					myFinancingPlanAdapter = new MyFinancingPlanAdapter(context,financingPlanList,1);
					fancingPlanHoldListView.setAdapter(myFinancingPlanAdapter);
					
				} else {
					
					// Later pages append whenever the reply carries rows, onto the list kept from
					// earlier pages.
					if (fpInfo.recordList != null && fpInfo.recordList.size() > 0) {
						financingPlanList.addAll(fpInfo.recordList);
						myFinancingPlanAdapter.setData(financingPlanList);
					}

				}

				// Example: a reply reporting pn 2 with rows present sets pagCount to 2, so the
				// next footer pull asks for page 3; an empty list leaves pagCount as it was.
				if (financingPlanList != null && financingPlanList.size() > 0) {
					pagCount = (int) fpInfo.pn;
				}
				myFinancingPlanAdapter.notifyDataSetChanged();
				fancingPlanHoldListView.onRefreshComplete();
				
				// The end-of-data toast is skipped when the reply is page 1, so a single short
				// page shows no message.
				if (!fpInfo.hasNext && fpInfo.pn != 1) {
					showToast("已经加载完全部内容");
				}
				
			} else if (mFinancingPlanReponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
				// An empty-data code shows the empty view on a first load and the end-of-data
				// toast on later pages.
				fancingPlanHoldListView.onRefreshComplete();
				if (pagCount == 0) {
					fancingPlanHoldListView.setEmptyView(view_nopaln);
				} else {
					showToast("已经加载完全部内容");
				}
			} else if (mFinancingPlanReponse.getResultCode() == Constants.NOT_LOGIN) {
					
					// For a not-logged-in code, context must be an Activity for the dialog and a
					// BaseActivity for finish, or the casts throw. The button opens the login
					// screen with a login_tag extra, clears the stored login flag and closes the
					// host activity. This branch does not end the refresh state.
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent();
									i.putExtra("login_tag","logintag_bmyflashtoearn");
									i.setClass(context, LoginNormalActivity.class);
									startActivity(i);
									((FragmentActivity) getContext()).overridePendingTransition(
											R.anim.slide_in_from_bottom,
											R.anim.slide_out_to_bottom);
									UserSpUtil.setIsLogin(false);
									dialog.dismiss();
									((BaseActivity) context).finish();
								}
							}, getResources().getString(R.string.login_timeout),
							getResources().getString(R.string.login_timeout_tip),
							getResources().getString(R.string.confirm), false);
				} else {
					// Any other failure only ends the refresh state and keeps the rows already
					// shown.
					fancingPlanHoldListView.onRefreshComplete();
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
