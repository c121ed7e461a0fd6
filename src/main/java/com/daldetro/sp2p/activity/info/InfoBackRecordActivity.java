/*
 * Shows the repayment schedule of one investment in a pull-to-refresh list and lets the user go on
 * to buy the loan. init takes the investment, bid and loan ids and the amount from the launching
 * intent, and reads from or writes to the MyApp cache, so an open without those extras still shows
 * the last loan and amount. initValue labels the table, sets up the list and sends the first
 * request. loadData posts the investment id, and onCallbackFromThread fills the adapter or shows
 * the no-data view, then stops the refresh spinner. The list reloads on a pull and on each resume
 * after a pause.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.adapter.PlanBackAdapter;
import com.daldetro.sp2p.activity.info.control.LoanRecordResponse;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.LoanRecordListVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

/** 
 * 回款计划
 */
public class InfoBackRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	private static final long serialVersionUID = 4372991022371790839L;
	
	private ImageView img_left;
	private TextView  tv_title;
	private TextView tv_money,tv_buy,tv_bot;
	private TextView tv_one,tv_two,tv_thr;
	private View view_nodata;
	private PullToRefreshListView dataListView;
	
	private PlanBackAdapter adapter;
	
	/**
	 * Zero means the extra was absent: an invest_id of 0 skips loading, and a zero bidId or
	 * invest_id makes the buy button do nothing.
	 */
	private long invest_id,bidId;
	private String buyMoney;
	
	/**
	 * Stays false until the first onPause, so onResume reloads only once the screen has been
	 * paused.
	 */
	private boolean isNeedLoad=false;
	private long loanId;
	
	@Override
	public void init() {
		invest_id=getIntent().getLongExtra("id_invest", 0);
		bidId=getIntent().getLongExtra("id_bid", 0);
		buyMoney=getIntent().getStringExtra("money");
		loanId=getIntent().getLongExtra("loanId", 0);
		// A zero loanId falls back on the app-wide cache and a nonzero one replaces it; for
		// example, opening with loanId 7 stores 7, and a later open without the extra reads 7
		// back.
		if (loanId==0) {
			loanId=MyApp.cache_LoanId;
		}else {
			MyApp.cache_LoanId=loanId;
		}
		// A null or empty amount is taken from the cache; otherwise the cache is updated with it.
		// The cache can itself be null, which the check in initValue covers.
		if (StringUtil.isEmpty(buyMoney)) {
			buyMoney=MyApp.cache_buyMoney;
		}else {
			MyApp.cache_buyMoney=buyMoney;
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_info_bidrecord);
	}

	@Override
	public void initView() {
		view_nodata=createNoDataView("目前没有回款记录");
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		tv_title = (TextView) findViewById(R.id.ic_comtitle_tv);
		tv_buy = (TextView) findViewById(R.id.info_bidtv_buy);
		tv_money = (TextView) findViewById(R.id.info_bidtv_money);
		tv_bot = (TextView) findViewById(R.id.info_bidtv_bot);
		tv_one = (TextView) findViewById(R.id.info_bid_one);
		tv_two = (TextView) findViewById(R.id.info_bid_two);
		tv_thr = (TextView) findViewById(R.id.info_bid_thr);
		dataListView = (PullToRefreshListView) findViewById(R.id.info_bid_recordlist);
	}

	@Override
	public void initListener() {
		img_left.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		tv_title.setText("回款计划");
		// The shared record layout is relabelled here for the repayment columns.
		tv_bot.setText("转让金额");
		tv_one.setText("到期还款日");
		tv_two.setText("应收金额(元)");
		tv_thr.setText("回款状态");
		// One params object with width 0 and weight 1 splits the header row into three equal,
		// centred columns.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight=1;
		params.gravity=Gravity.CENTER;
		tv_one.setLayoutParams(params);
		tv_two.setLayoutParams(params);
		tv_thr.setLayoutParams(params);
		// Only pull-down is enabled, because loadData sends no page number and reloads the whole
		// schedule.
		dataListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter=new PlanBackAdapter(context);
		dataListView.setAdapter(adapter);
		dataListView.setRefreshing();
		// Set after setRefreshing, which calls the listener: the first load is sent below.
		dataListView.setOnRefreshListener(this);
		if (buyMoney!=null) {
			tv_money.setText(buyMoney+"元");
		}else {
			tv_money.setText("0.00元");
		}
		// Without an investment id no request is made, and the spinner started above is stopped at
		// once.
		if (invest_id!=0) {
			loadData();
		}else {
			dataListView.onRefreshComplete();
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
		if (isNeedLoad) {
			loadData();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		isNeedLoad=true;
	}
	/**
	 * Posts only the investment id; the reply returns through onCallbackFromThread under
	 * CODE_INVESTBILLSEX.
	 */
	private void loadData(){
		ParamsSimple ps=new ParamsSimple();
		ps.header();
		ps.addBody("invest_id", String.valueOf(invest_id));//投标id
		httpsRequest(Constants.BASE_URL+"/app/v1_0_0/investbillsEx.c", ps.toString(), true, "正在加载...", Constants.CODE_INVESTBILLSEX);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ic_comleft_img:
			goback();
			break;
		case R.id.info_bidtv_buy:
			if (bidId==0||invest_id==0) {
				return;
			}
			final Intent i=new Intent();
			i.putExtra("id_bid", bidId);
			i.putExtra("id_invest", loanId);
			// A logged-in user with real-name status goes to BuyLoanActivity. Without that status,
			// a dialog's confirm button sends the same intent to RealNameMakeSureActivity. A
			// logged-out user is sent to login instead.
			if (UserSpUtil.isLogin()) {
				// 已经登录状态
				if (UserSpUtil.isRealName()) {
					// 已经实名
					i.setClass(context, BuyLoanActivity.class);
					startActivity(i);
				} else {
					// 没有实名
					DialogUtil.showDoubleBtnTipDialog(context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										i.setClass(context,
												RealNameMakeSureActivity.class);
										startActivity(i);
										dialog.dismiss();
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										break;
									}
								}
							}, "您尚未实名认证，请认证", "确定", "取消");
				}
			} else {
				// 还没有登录
				i.putExtra("id_invest", invest_id);
				// The tag goes with the intent to the login screen, and this screen finishes.
				i.putExtra("login_tag", "login_loan_record");
				i.setClass(context, LoginNormalActivity.class);
				startActivity(i);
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
		case Constants.CODE_INVESTBILLSEX:
			LoanRecordResponse recordResponse=new LoanRecordResponse();
			recordResponse.parseResponse(resultJson);
			// On failure, or when billlist is empty, the no-data view becomes the list's empty
			// view.
			if (StateCode.dealCode(recordResponse, context)) {
				LoanRecordListVO recordList=recordResponse.listVO;
				if (recordList.billlist.size()>0) {
					// Removes a no-data view left by an earlier empty result before the new rows
					// are shown.
					dataListView.removeNoDataViews(view_nodata);
					adapter.updateData(recordList);
					adapter.notifyDataSetChanged();
				}else {
					dataListView.setEmptyView(view_nodata);
				}
			}else {
				dataListView.setEmptyView(view_nodata);
			}
			// Runs for success and failure alike, so the pull spinner never stays stuck.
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
		// A pull reloads the full schedule; there is no paging state to reset.
		loadData();
	}


}
