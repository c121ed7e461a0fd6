/*
 * Shows the user's held creditor-right items as a paged pull-to-refresh list, ten per page,
 * requested with type 1 from the loan-data list endpoint. A pull-down resets pagCount and reloads
 * page 1; a pull-up asks for pagCount + 1. onCallbackFromThread replaces or appends to
 * companyTranceList, then records the returned page. Successful replies push waitCorpus and
 * waitInterest to the host activity through FragmentBackCallInterface. A not-logged-in reply sends
 * the user to the login screen and closes the host activity.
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
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorActivity;
import com.daldetro.sp2p.activity.mine.FragmentBackCallInterface;
import com.daldetro.sp2p.activity.mine.adapter.MyFinancingRightAdapter;
import com.daldetro.sp2p.activity.mine.control.MyFinancingReponse;
import com.daldetro.sp2p.activity.mine.control.StaticListener;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.bean.mine.MyFinancingInfo;
import com.daldetro.sp2p.bean.mine.MyFinancingItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyFinancingRightHoldFragment extends BaseFragment{

	private PullToRefreshListView fancingPlanHoldListView;
	private View view_nopaln;
	/**
	 * Last page loaded. 0 means nothing is loaded or a pull-down reset happened, so the next reply
	 * replaces the list and a new adapter is built.
	 */
	private int pagCount;
	
	/**
	 * Sent as the "type" field; 1 selects held items.
	 */
	private int REQUESTSTATE = 1;
	private MyFinancingRightAdapter myFinancingPlanAdapter; //债权适配器
	private ArrayList<MyFinancingItem> companyTranceList; //债权数据
	
	/**
	 * Posted from initView when there is no connection. It shows a network-failure toast and ends
	 * the refresh that no reply would otherwise end.
	 */
	private Handler handler = new Handler() {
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
	
	public MyFinancingRightHoldFragment() { }
	
	@SuppressLint("ValidFragment")
	public MyFinancingRightHoldFragment(Context context) { 
		// The context must implement FragmentBackCallInterface, or this cast throws
		// ClassCastException.
		fragmentBackCallInterface = (FragmentBackCallInterface) context; //强制转型
	}
	
	@Override
	public void init() {
		// Starts unpaged with an empty list before any reply.
		pagCount = 0;
		companyTranceList = new ArrayList<MyFinancingItem>();
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_card, null);
		return rootView;
	}

	@Override
	public void initView() {
		view_nopaln = createNoDataView("您暂无持有中的精选债权，欢迎抢购", false, R.drawable.icon_noproduct);
		
		fancingPlanHoldListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		// BOTH enables pull-down to reload and pull-up to load more.
		fancingPlanHoldListView.setMode(PullToRefreshBase.Mode.BOTH);
		fancingPlanHoldListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down resets pagCount, so page 1 is requested. A pull-up after page 2
				// requests page 3.
				if (refreshView.isShowHeader()) {
					pagCount = 0;
				}
				HttpsNetRequest(pagCount + 1, REQUESTSTATE);
			}
		});
		fancingPlanHoldListView.setOnItemClickListener(new StaticListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (isTimeEnabled()) {
				MyFinancingItem myFinancingItem = companyTranceList.get(position - 1); //因为有头部
				Intent jumpIntent = new Intent(context, DetailsOfCreditorActivity.class);
				jumpIntent.putExtra("id_invest", myFinancingItem.id);
				jumpIntent.putExtra("invest_type", String.valueOf(myFinancingItem.invest_type));
				startActivity(jumpIntent);
			}
			}
		});
		
		
		fancingPlanHoldListView.setRefreshing(); //第一次打开自动刷新和调用网络请求一致的
		if (!DeviceUtil.isConnectNet(getContext())) {
			 // The failure toast and refresh stop come 2000 ms after opening.
			 handler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	@Override
	public void initValue() {}

	@Override
	public void initListener() {}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public Fragment getClassName() {
		return this;
	}
	
	/** 网络请求
	 * @param pn 第几页
	 * @param type 1代表持有中的债权 2代表已结束的债权
	 */
	private void HttpsNetRequest(int pn, int type) { //请求网络
		ParamsSimple ps = new ParamsSimple();
		ps.header();//添加公共信息
		ps.addBody("pn", String.valueOf(pn));
		// Page size is fixed at 10.
		ps.addBody("ps", String.valueOf(10));
		ps.addBody("type", String.valueOf(type));				//为1持有中
		// The reply is handled in onCallbackFromThread under CODE_LOANDATALIST.
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/my/loanDataList.c", ps.toString(), false, "", Constants.CODE_LOANDATALIST, false);
	}

	@Override
	public void onCallbackFromThread(String resultJson) {}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_LOANDATALIST:
				MyFinancingReponse myFinancingReponse = new MyFinancingReponse();
				myFinancingReponse.parseResponse(resultJson);
				
				// A successful state code takes the normal path. Empty-data, not-logged-in and
				// other codes are handled in the branches below.
				if (StateCode.dealCode(myFinancingReponse, context, 1)) {
					fragmentBackCallInterface.setActivityResult(myFinancingReponse.waitCorpus, myFinancingReponse.waitInterest);
					MyFinancingInfo fpInfo = myFinancingReponse.mMyFinancingInfo;
					// On a fresh load the list comes from this page alone. The empty view is shown
					// or removed, and the adapter is rebuilt with type 1.
					if (pagCount == 0) {
						if (fpInfo.myFinancingList == null) {
							companyTranceList = null; // 根据当前页查到的数据给列表赋值
						} else {
							companyTranceList = fpInfo.myFinancingList; // 根据当前页查到的数据给列表赋值
						}
		
						if (companyTranceList == null || companyTranceList.size() == 0) {
							fancingPlanHoldListView.setEmptyView(view_nopaln);
						} else {
							fancingPlanHoldListView.removeNoDataViews(view_nopaln); // 假如存在空数据就移除它
						}
						myFinancingPlanAdapter = new MyFinancingRightAdapter(context, companyTranceList, 1);
						fancingPlanHoldListView.setAdapter(myFinancingPlanAdapter);
					} else {
						// On later pages only non-empty results are appended and handed to the
						// existing adapter.
						if (fpInfo.myFinancingList != null && fpInfo.myFinancingList.size() > 0) {
							companyTranceList.addAll(fpInfo.myFinancingList); // 追加当前页查到的数据
							myFinancingPlanAdapter.setData(companyTranceList);
						}
					}
		
					// pagCount moves only when items exist. A reply for page 2 sets it to 2, so
					// the next pull-up asks for page 3.
					if (companyTranceList != null && companyTranceList.size() > 0) {
						pagCount = (int) fpInfo.pn;
					}
					myFinancingPlanAdapter.notifyDataSetChanged();
					fancingPlanHoldListView.onRefreshComplete();
					// The "all loaded" toast appears only past page 1 when no next page exists.
					if (!fpInfo.hasNext && fpInfo.pn != 1) {
						showToast("已经加载完全部内容"); // 提示没有更多了
		
					}
				} else if (myFinancingReponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
					// An empty-data reply keeps pagCount. The first load shows the empty view,
					// while later pages report that everything is loaded.
					fancingPlanHoldListView.onRefreshComplete();
					if (pagCount == 0) {
						fancingPlanHoldListView.setEmptyView(view_nopaln);
					} else {
						showToast("已经加载完全部内容"); // 提示没有更多了
					}
				} else if (myFinancingReponse.getResultCode() == Constants.NOT_LOGIN) { //要登录再重新登陆
					// Shows a one-button login-timeout dialog that cannot be dismissed any other
					// way. Confirming opens LoginNormalActivity with the login_tag extra and a
					// slide-up animation, clears the stored login flag, then finishes the host
					// activity, which the cast requires to be a BaseActivity.
					DialogUtil.showOneBtnTipDialog((Activity) context, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent();
							i.putExtra("login_tag", "logintag_bmyfinancingrights");
							i.setClass(context, LoginNormalActivity.class);
							startActivity(i);
							((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
							UserSpUtil.setIsLogin(false);
							dialog.dismiss();
							((BaseActivity) context).finish();
						}
					}, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip),
							getResources().getString(R.string.confirm), false);
				} else {
					// Other failures only stop the refresh indicator.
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
	public void haveNetView() {}
}
