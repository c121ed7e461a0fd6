/*
 * Lists the purchase records of one bid with pull-down refresh and pull-up paging, and offers a
 * buy button whose label depends on the bid state. init reads the bid id, amount, bottom-bar flag
 * and bid state from the intent, and shares the amount through the MyApp cache. onRefresh and
 * onResume set isRefresh and page, and loadData asks for page page+1 with 20 records.
 * onCallbackFromThread then replaces or appends rows according to isRefresh and stores the page
 * number the server returned. The buy button checks login and real-name status before opening
 * BuyBidActivity.
 */
package com.daldetro.sp2p.activity.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.adapter.BidRecordAdapter;
import com.daldetro.sp2p.activity.info.control.BidRecordResponse;
import com.daldetro.sp2p.activity.info.control.BuyBtnConrtol;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.BidRecordListVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

/** 
 * 购买记录
 */
public class InfoBidRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	private static final long serialVersionUID = 8802837535457817238L;
	
	private ImageView img_left;
	private TextView  tv_title;
	private TextView tv_money,tv_buy;
	private View view_nodata;
	private RelativeLayout r_bot;
	private PullToRefreshListView dataListView;
	
	private BidRecordAdapter recordAdapter;
	/**
	 * Holds the most recent page parsed from the server.
	 */
	private BidRecordListVO recordList;
	
	private long bidId;
	private String money;
	/**
	 * Count of pages already loaded. The request sends page+1, so 0 asks for page 1, and after the
	 * server returns pn 3 the next pull-up asks for page 4.
	 */
	private int page;
	
	/**
	 * True when the next reply should replace the list (first load, pull-down, resume); false when
	 * it should be appended (pull-up).
	 */
	private boolean isRefresh;
	private boolean isNeedLoad=false;
	private long bidState=1;//1 可购买，其他为已售罄
	/**
	 * False hides the bottom buy bar.
	 */
	private boolean isShowBuy=true;

	@Override
	public void init() {
		bidId=getIntent().getLongExtra("id_bid", 0);
		money=getIntent().getStringExtra("money");
		isShowBuy=getIntent().getBooleanExtra("isShowBuy", true);
		bidState=getIntent().getLongExtra("bid_state", 1);
		page=0;
		// A null or empty amount comes from the cache; otherwise the cache is updated with it.
		if (StringUtil.isEmpty(money)) {
			money=MyApp.cache_buyMoney;
		}else {
			MyApp.cache_buyMoney=money;
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_info_bidrecord);
	}

	@Override
	public void initView() {
		view_nodata=createNoDataView("目前还沒有购买记录");
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		tv_title = (TextView) findViewById(R.id.ic_comtitle_tv);
		tv_buy = (TextView) findViewById(R.id.info_bidtv_buy);
		tv_money = (TextView) findViewById(R.id.info_bidtv_money);
		dataListView = (PullToRefreshListView) findViewById(R.id.info_bid_recordlist);
		r_bot=(RelativeLayout) findViewById(R.id.info_bidr_bot);
	}

	@Override
	public void initListener() {
		img_left.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		dataListView.setOnRefreshListener(this);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void initValue() {
		tv_title.setText("购买记录");
		// With the bar hidden, the list is anchored under the title row and to the parent's
		// bottom, so it fills the freed space.
		if (!isShowBuy) {
			r_bot.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.BELOW, R.id.info_bid_listtitle);
			dataListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			dataListView.setLayoutParams(params);
		}
		// BOTH enables header and footer pulls, which onRefresh tells apart.
		dataListView.setMode(PullToRefreshBase.Mode.BOTH);
		recordAdapter=new BidRecordAdapter(context);
		dataListView.setAdapter(recordAdapter);
		if (money!=null) {
			tv_money.setText(money+"元");
		}else {
			tv_money.setText("0.00元");
		}
		// With a bid id, the first page is requested and marked as a refresh so its reply replaces
		// the list; without one, nothing loads.
		if (bidId!=0) {
			loadData();
			isRefresh=true;
		}
		new BuyBtnConrtol(tv_buy, (int)bidState, 2, false);
		// State 1 shows the buy label; any other value shows the sold-out label on a grey
		// background.
		if (bidState==1) {
			tv_buy.setText("立即购买");
		}else {
			tv_buy.setText("已售罄");
			tv_buy.setBackgroundColor(Color.parseColor("#d7d7d7"));
		}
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
		// isRefresh and page are reset first, so the load this refresh starts replaces the list
		// from page 1.
		if (isNeedLoad) {
			isRefresh=true;
			page=0;
			dataListView.setRefreshing();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		isNeedLoad=true;
	}
	private void loadData(){
		ParamsSimple ps=new ParamsSimple();
		ps.header();
		ps.addBody("bid", String.valueOf(bidId));
		ps.addBody("pn", String.valueOf(page+1));
		ps.addBody("ps", "20");
		// The flag passed with the loading text is true only while the list is not showing its own
		// refresh spinner.
		httpsRequest(Constants.BASE_URL+"/app/v1_0_0/queryBidInvestorList.c", ps.toString(), !dataListView.isRefreshing(), "正在加载...", Constants.CODE_BIDINVESTOR);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ic_comleft_img:
			goback();
			break;
		case R.id.info_bidtv_buy:
			final Intent iBuy=new Intent();
			iBuy.putExtra("id_bid", bidId);
			// A logged-in user with real-name status goes to BuyBidActivity; otherwise a dialog
			// offers RealNameMakeSureActivity with the same intent.
			if (UserSpUtil.isLogin()) {
				UserSpUtil.isRealName();
				if (UserSpUtil.isRealName()) {
					// 已经实名
					iBuy.setClass(context, BuyBidActivity.class);
					startActivity(iBuy);
				}else {
					// 没有实名
					DialogUtil.showDoubleBtnTipDialog(context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										iBuy.setClass(context, RealNameMakeSureActivity.class);
										startActivity(iBuy);
										dialog.dismiss();
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										break;
									}
								}}, "您尚未实名认证，请认证", "确定", "取消");
				}
			}else{
				// A logged-out user goes to login with this tag and the bid id, and this screen
				// finishes.
				iBuy.putExtra("login_tag", "login_info_record");
				iBuy.setClass(context, LoginNormalActivity.class);
				startActivity(iBuy);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_BIDINVESTOR:
			BidRecordResponse recordResponse=new BidRecordResponse();
			recordResponse.parseResponse(resultJson);
			// On success, a refresh replaces the rows, or shows the no-data view if the page is
			// empty; a page load appends a non-empty result.
			if (StateCode.dealCode(recordResponse, context,1)) {
				recordList=recordResponse.listVO;
				if (isRefresh) {
					if (recordList.record.size()>0) {
						dataListView.removeNoDataViews(view_nodata);
						recordAdapter.updateData(recordList);
					}else {
						dataListView.setEmptyView(view_nodata);
					}
				}else {
					// A page load clears the no-data view even when it brings no rows.
					dataListView.removeNoDataViews(view_nodata);
					if (recordList.record.size()>0) {
						recordAdapter.addData(recordList);
					}
				}
				// page follows the server's pn only when rows came back. An empty page leaves it
				// unchanged, so with page 2 the next pull-up asks for page 3 again.
				if (recordList.record.size()>0) {
					page=(int) recordList.pn;
				}
			}else {
				// On failure, a refresh shows the empty view. If rows are already listed, the
				// toast reports that everything has been loaded.
				if (isRefresh) {
					dataListView.setEmptyView(view_nodata);
				}
				if(recordAdapter.getCount()!=0){
					showToast("已加载完全部数据");
				}
			}
			// Runs in every outcome, so the adapter redraws and the spinner stops.
			recordAdapter.notifyDataSetChanged();
			dataListView.onRefreshComplete();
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
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A header pull restarts from page 1; a footer pull keeps page and appends. If neither is
		// showing, both fields keep their last values.
		if (refreshView.isShowHeader()) {
			isRefresh=true;
			page=0;
		}else if (refreshView.isShowFooter()) {
			isRefresh=false;
		}
		loadData();
	}


}
