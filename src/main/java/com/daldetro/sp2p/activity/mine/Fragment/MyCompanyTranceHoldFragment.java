/*
 * Lists held records fetched page by page from the qnbPackDataList endpoint with status 1, using a
 * pull-to-refresh list. initView sets up the paging: a pull-down sets pagCount back to 0, and each
 * refresh requests page pagCount + 1 with ten rows. onCallbackFromThread parses the reply. For
 * page 1 it swaps in the new list and adapter; for later pages it appends to the shared
 * companyTranceList. It then moves pagCount to the page the server returned. The host activity
 * must implement FragmentBackCallInterface, which gets two totals on each success. An expired
 * login turns into a dialog that leads to the login screen.
 */
package com.daldetro.sp2p.activity.mine.Fragment;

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
import com.daldetro.sp2p.activity.mine.adapter.MyCompanyTranceAdapter;
import com.daldetro.sp2p.activity.mine.control.CompanyTranceReponse;
import com.daldetro.sp2p.activity.mine.control.StaticListener;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.bean.mine.CompanyTranceInfo;
import com.daldetro.sp2p.bean.mine.CompanyTranceItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyCompanyTranceHoldFragment extends BaseFragment {
	
	/**
	 * Page number last returned by the server while the list had rows. A value of 0 makes the next
	 * reply replace the list, and the request then asks for page 1.
	 */
	private int pagCount;
	private MyCompanyTranceAdapter myFinancingPlanAdapter;
	private ArrayList<CompanyTranceItem> companyTranceList;
	private PullToRefreshListView fancingPlanHoldListView;
	private View view_nopaln;
	/**
	 * Passed as the request's status field and to the adapter, so this fragment and the status-2
	 * list share one endpoint and one adapter class.
	 */
	private int REQUESTSTATE = 1;// 请求参数
	
	/**
	 * Fires only from the offline check in initView. It tells the user the request failed and
	 * stops the refresh indicator.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			showToast("请求失败，请检查您的网络");
			fancingPlanHoldListView.onRefreshComplete();
			super.handleMessage(msg);
		};
	};
	
	
	public MyCompanyTranceHoldFragment(){
		
	}
	
	public MyCompanyTranceHoldFragment(Context context) {
		this.fragmentBackCallInterface = (FragmentBackCallInterface) context;
	}
	
	private FragmentBackCallInterface fragmentBackCallInterface;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fragment the system rebuilds comes through the no-arg constructor, so the host
		// activity is taken here too.
		fragmentBackCallInterface = (FragmentBackCallInterface) activity;
	}

	@Override
	public void init() {
		pagCount = 0;
		companyTranceList = new ArrayList<CompanyTranceItem>();
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_card, null);
		return rootView;
	}

	@Override
	public void initView() {
		//初始化控件页面
		view_nopaln = createNoDataView("您暂无持有中的企诺宝，欢迎抢购",false,R.drawable.icon_noproduct);
		fancingPlanHoldListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		fancingPlanHoldListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置模式
		fancingPlanHoldListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pulling down resets to page 1. Pulling up keeps pagCount, so after page
						// 2 it asks for page 3.
						if (refreshView.isShowHeader()) {// 下拉刷新
							pagCount = 0;
						}
						HttpsNetRequest(pagCount + 1,REQUESTSTATE);
					}
				});
		fancingPlanHoldListView.setOnItemClickListener( new StaticListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (isTimeEnabled()) {
			        Intent intent = new Intent(context,DetailsOfCreditorTwoActivity.class);
			        // Position 0 is counted as the header row, so the record index is position -
			        // 1.
			        intent.putExtra("id_invest", companyTranceList.get(position-1).pack_invest_id);
			        intent.putExtra("id_pid", companyTranceList.get(position-1).pid);
			        intent.putExtra("type", "2");		
					startActivity(intent);
				}
			}
		});
		fancingPlanHoldListView.setRefreshing();
		// No network means no reply, so the handler ends the refresh state after 2000 ms.
		if( !DeviceUtil.isConnectNet(getContext())){
			handler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	@Override
	public void initValue() {
	}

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

	/**
	 * Sends pn as the page, ps as a fixed page size of 10, and status. The result is routed back
	 * to onCallbackFromThread under CODE_QNBPACKDATALIST.
	 */
	private void HttpsNetRequest(int pn,int status) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pn", String.valueOf(pn));
		ps.addBody("ps", String.valueOf(10));
		ps.addBody("status", String.valueOf(status));
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/my/qnbPackDataList.c", ps.toString(),false, "", Constants.CODE_QNBPACKDATALIST, false);
	}

	@Override
	public void onCallbackFromThread(String resultJson) {

	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_QNBPACKDATALIST:
			CompanyTranceReponse companyTranceReponse = new CompanyTranceReponse();
			companyTranceReponse.parseResponse(resultJson);
			if (StateCode.dealCode(companyTranceReponse, context,1)) {
				// Forwards the two totals from the reply to the host activity before the list
				// itself is handled.
				fragmentBackCallInterface.setActivityResult(companyTranceReponse.waitCopus,companyTranceReponse.waitInterest);
				CompanyTranceInfo fpInfo = companyTranceReponse.mCompanyTranceInfo;
				// A reply to a pull-down or first load, with pagCount 0, replaces the list and the
				// adapter. Any later page is only appended when it has rows.
				if (pagCount == 0) {
					if (fpInfo.companyTranceList == null) {
						companyTranceList = null;
					} else {
						companyTranceList = fpInfo.companyTranceList;
					}
					if (companyTranceList != null && companyTranceList.size() != 0) {
						fancingPlanHoldListView.removeNoDataViews(view_nopaln);
					} else {
						fancingPlanHoldListView.setEmptyView(view_nopaln);
					}
					myFinancingPlanAdapter = new MyCompanyTranceAdapter(context, companyTranceList,REQUESTSTATE);
					fancingPlanHoldListView.setAdapter(myFinancingPlanAdapter);
				} else {
					if (fpInfo.companyTranceList != null && fpInfo.companyTranceList.size() > 0) {// 判断返回数据的条数是否大于0，大于：追加
						companyTranceList.addAll(fpInfo.companyTranceList);
						myFinancingPlanAdapter.setData(companyTranceList);
					}
				}
				// pagCount follows the server's pn, for example 2 after the second page. It is
				// left at 0 while the list is empty, so the next refresh retries page 1.
				if (companyTranceList != null && companyTranceList.size() > 0) {
					pagCount = (int) fpInfo.pn;
				}
				myFinancingPlanAdapter.notifyDataSetChanged();
				fancingPlanHoldListView.onRefreshComplete();
				// No toast appears when everything fit on page 1; it appears only once a longer
				// list has run out.
				if (!fpInfo.hasNext && fpInfo.pn != 1) {// 没有更多数据，且返回的页数不等于1时
					showToast("已经加载完全部内容");
				}
			} else if (companyTranceReponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
				// For an empty result, the first page shows the no-data view and a later page
				// reports that the end was reached.
				fancingPlanHoldListView.onRefreshComplete();
				if (pagCount == 0) {
					fancingPlanHoldListView.setEmptyView(view_nopaln);
				} else
					showToast("已经加载完全部内容");
			} else if(companyTranceReponse.getResultCode() == Constants.NOT_LOGIN){
				// Session expired: the dialog's confirm button opens the login screen with a
				// login_tag naming this screen, slides it in from the bottom, clears the stored
				// login flag, dismisses the dialog and finishes the host activity.
				DialogUtil.showOneBtnTipDialog((Activity)context,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra("login_tag","logintag_bmycompanytrance");
						i.setClass(context,LoginNormalActivity.class);
						startActivity(i);
						((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();
						((BaseActivity)context).finish();
					}
				}, getResources().getString(R.string.login_timeout),getResources().getString(R.string.login_timeout_tip),getResources().getString(R.string.confirm), false);
			} else {
				// Any other code only stops the refresh indicator.
				fancingPlanHoldListView.onRefreshComplete();
			}
			break;
		default:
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
