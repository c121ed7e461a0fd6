/*
 * Shows one held investment's details in one of two modes chosen by the "type" extra: "1" loads a
 * transfer record by pid and pack_invest_id, and "2" loads an enterprise-promise record by
 * packInvestId. initValue sends a detail request and a repayment-list request, and
 * onCallbackFromThread dispatches each reply by result code to fill the header, progress bars,
 * dates, list and contract rows. The detail reply sets mIsClickAble before the rows are built.
 * Tapping a row stores its index in mContractId, asks the server whether that contract exists, and
 * on success opens PdfActivity. A login-timeout reply redirects to login, and every reply ends
 * with a scroll to the top.
 */
package com.daldetro.sp2p.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.PdfActivity;
import com.daldetro.sp2p.activity.mine.adapter.CreditorTwoAdapter;
import com.daldetro.sp2p.activity.mine.control.CheckPdfResponse;
import com.daldetro.sp2p.activity.mine.control.CompanyPromiseBidResponse;
import com.daldetro.sp2p.activity.mine.control.CreditorDetailsTwoResponse;
import com.daldetro.sp2p.activity.mine.control.CreditorMoneyListResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.CompanyPromiseDtetailsBean;
import com.daldetro.sp2p.bean.mine.ContractsBeanTwo;
import com.daldetro.sp2p.bean.mine.CreditorDetailsTwoBean;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.CustomSeekBar;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.pulltorefresh.OverScrollView;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description:债权转让详情界面【活期理财】
 */
public class DetailsOfCreditorTwoActivity extends BaseActivity implements
		View.OnClickListener, TopBar.OnLeftLayoutListener, CustomSeekBar.CursorCallBack {

	/** 顶部标题栏 */
	private TopBar mTopBar;
	/**
	 * Holds the repayment rows; its height is forced to the sum of its rows, so the outer scroll
	 * view does all the scrolling.
	 */
	private ListView mCreditor_listView;
	/** 项目描述 */
	private TextView mCreditor_des;
	/** 出售时应收金额 */
	private TextView mDeserve_money;
	/** 债权金额 */
	private TextView mCreditor_money;
	/** 剩余期限 */
	private TextView mCreditor_time;
	/** 历史年化收益率 */
	private TextView mCreditor_rate;
	/** 还款进度进度条 */
	private ProgressBar mCreditor_progressBar;
	/** 已还款进度的小图标 */
	private ImageView mCreditor_stateImg, mBtn_red_dot;
	/** 债权金额 */
	private TextView mCreditor_money_text;
	/** 债权状态 */
	private TextView mCreditor_status_text;
	/** 申购日期 */
	private TextView mBuy_data_two;
	/** 起息日期 */
	private TextView mStart_earn_two;
	/** 到期日期 */
	private TextView mEarn_end_two;
	/** 可出售债权处的还款进度进度条 */
	private CustomSeekBar mCreditor_progressBar_two;
	/** 当前所在的位置显示 */
	private TextView mTxt_cursor;
	/** 预期收益或实际收益 */
	private TextView mDeserver_money_context;
	/** 匹配记录】 */
	private TextView mCreditor_record_tv;
	/** 特别提示 */
	private TextView mWarn_recoder;
	/** 借款人信息: */
	private TextView mCreditor_information;
	/** 合同生成后加载合同的控件 */
	private TextView mContractName;
	/** 【具体的层布局 */
	private LinearLayout mCreditor_protocol;
	/** 合同/项目信息是否可点开 */
	private boolean mIsClickAble;
	/** 合同类型 */
	private int mContractId, mPdfType;
	/** 预览退出时的图标显示 */
	private ImageView mPreview_quitter;
	/** 详细 */
	public List<ContractsBeanTwo> mContracts;
	// 传过来需要的参数
	private int mProgress;
	/** 债权转让的原始投资记录id、企业承诺债权类型 */
	private Long mPid;
	/** 债权转让详鸹界面传来的投资记录 */
	private Long mPack_invest_id;
	/** 债权转让实体 */
	private CreditorDetailsTwoBean mCreditorDetails;
	/**
	 * Filled only by a CODE_COMPANYPROMISE reply, so it stays null in transfer mode.
	 */
	public CompanyPromiseDtetailsBean mCompanyPromiseDetails;

	/**
	 * Mode read from the intent: "1" for transfer, "2" for enterprise promise; any other value,
	 * including null, makes initValue send no request at all.
	 */
	private String mType;
	/**
	 * Never changed in this class, so both list requests always ask for page 1.
	 */
	private int mPageNumber = 0;
	private OverScrollView mScrollView;
	/**
	 * Set from the detail title but only logged; the PDF screen takes its title from the top bar
	 * instead.
	 */
	private String mPdfTitle;

	@Override
	public Activity initContext() {

		return this;
	}

	@Override
	public void init() {
		// A missing extra becomes 0L, which is then sent to the server as the string "0".
		mPid = getIntent().getLongExtra("id_pid", 0L);
		mType = getIntent().getStringExtra("type");
		mPack_invest_id = getIntent().getLongExtra("id_invest", 0L);
		LogUtil.e(">>>>>>>>>mPid:" + mPid + "mType:" + mType
				+ "mPack_invest_id:" + mPack_invest_id);

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_details_creditor_two);
	}

	@Override
	public void initView() {
		mTopBar = (TopBar) findViewById(R.id.creditor_topbar_two);
		mScrollView = (OverScrollView) findViewById(R.id.creditor_two_scrollView);
		// 项目描述
		mCreditor_des = (TextView) findViewById(R.id.tv_creditor_des);
		/** 债权金额 */
		mCreditor_money = (TextView) findViewById(R.id.tv_creditor_money_two);
		/** 历史年化收益率 */
		mCreditor_rate = (TextView) findViewById(R.id.tv_creditor_rate_two);
		/** 剩余期限 */
		mCreditor_time = (TextView) findViewById(R.id.tv_creditor_time_two);
		/** 出售时应收金 */
		mDeserve_money = (TextView) findViewById(R.id.tv_deserve_money_two);
		/** 预计收益或期望收益 */
		mDeserver_money_context = (TextView) findViewById(R.id.tv_deserve_money_context);
		/** 当前所在的位置显示 */
		mTxt_cursor = (TextView) findViewById(R.id.txt_cursor);
		/** 投资限制的红色 */
		mBtn_red_dot = (ImageView) findViewById(R.id.iv_btn_red_dot);
		/** 上面还款进度进度条 */
		mCreditor_progressBar = (ProgressBar) findViewById(R.id.creditor_progressBar);
		/** 下面可出售债权处的还款进度进度条 */
		mCreditor_progressBar_two = (CustomSeekBar) findViewById(R.id.creditor_progressBar_two);
		/** 还款进度的小图标 */
		mCreditor_stateImg = (ImageView) findViewById(R.id.creditor_stateImg_two);
		/** 预览退出时的图标显示 */
		mPreview_quitter = (ImageView) findViewById(R.id.iv_preview_quitter);
		/** 【匹配记录】 */
		mCreditor_record_tv = (TextView) findViewById(R.id.creditor_record_tv);
		/** 借款人信息: */
		mCreditor_information = (TextView) findViewById(R.id.tv_creditor_information);
		/** 债权金额 */
		mCreditor_money_text = (TextView) findViewById(R.id.tv_creditor_money);
		/** 债权状态 */
		mCreditor_status_text = (TextView) findViewById(R.id.tv_creditor_status);
		/** 申购日期 */
		mBuy_data_two = (TextView) findViewById(R.id.tv_buy_data_two);
		/** 起息日期 */
		mStart_earn_two = (TextView) findViewById(R.id.tv_start_earn_two);
		/** 到期日期 */
		mEarn_end_two = (TextView) findViewById(R.id.tv_earn_end_two);
		/** 特别提示 */
		mWarn_recoder = (TextView) findViewById(R.id.tv_warn_recoder);
		/** 债权适配加载的List */
		mCreditor_listView = (ListView) findViewById(R.id.creditor_listView_two);
		/** 合同页面 */
		mCreditor_protocol = (LinearLayout) findViewById(R.id.ll_creditor_protocol_two);

	}

	@Override
	public void initListener() {
		// Cursor moves from the lower seek bar arrive in positionChange, and taps on the top bar's
		// left side arrive in onLeftClick.
		mCreditor_progressBar_two.setCursorCallBack(this);
		mTopBar.setonTopbarLeftLayoutListener(this);
	}

	@Override
	public void initValue() {
		mTopBar.setTitleTextColor(getResources().getColor(R.color.text_white));
		mTopBar.setLeftIconResource(R.drawable.btn_back);
		mTopBar.setBackgroundLine(getResources().getColor(R.color.color_10FFFFFF));
		mTopBar.setTopbarBackgroundColor(getResources().getColor(
				R.color.color_cd282c));
		// Each mode sends its detail request and its list request back to back; the labels set in
		// each branch are the only static text that differs between the modes.
		if ("1".equals(mType)) {
			getCreditorDetailsData();
			getCreditorBackMoneyList(false);
			mCreditor_record_tv.setText("匹配记录");
			mCreditor_information.setText("借款人信息");
			
		} else if ("2".equals(mType)) {
			getCompanyPromiseCreditorDetails();
			getCompanyPromiseCreditorBackMoneyList();
			mCreditor_record_tv.setText("项目信息");
			mCreditor_information.setText("融资方信息");
		}
		// These two labels are set in every mode, including an unrecognised type that sent no
		// request.
		mCreditor_money_text.setText("债权金额");
		mCreditor_status_text.setText("债权状态");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume jumps back to the header, for example after returning from the PDF or login
		// screen; the null check covers a lookup that found no scroll view.
		if (mScrollView != null) {
			mScrollView.fullScroll(View.FOCUS_UP);
		}
	
	}
	/**
	 * Does nothing, so connectivity changes neither refresh nor hide any view on this screen.
	 */
	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	/** 获取债权转让详情的数据 */
	private void getCreditorDetailsData() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// Both ids go out as decimal strings; the same pair also keys the list request below.
		ps.addBody("pid", String.valueOf(mPid));
		ps.addBody("pack_invest_id", String.valueOf(mPack_invest_id));
		String url = Constants.BASE_URL
				+ "/app/user/v4_0_0/pack/investor/packInvestBidsDetail.c";
		httpsRequest(url, ps.toString(), true, "",
				Constants.CODE_CREDITORDETAILS);
	}

	/** 获取债权回款列表的数据 */
	private void getCreditorBackMoneyList(boolean isShowDialog) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// Page size 500 with page number mPageNumber + 1 (0 + 1 = 1) asks for up to 500 rows in a
		// single page, and nothing in this screen requests a second page.
		ps.addBody("ps", "500");
		ps.addBody("pn", String.valueOf(mPageNumber + 1));
		ps.addBody("pid", String.valueOf(mPid));
		ps.addBody("pack_invest_id", String.valueOf(mPack_invest_id));
		String url = Constants.BASE_URL
				+ "/app/user/v4_0_0/pack/investor/packInvestBidsList.c";
		httpsRequest(url, ps.toString(), isShowDialog, "",
				Constants.CODE_CREDITORLIST);
	}

	/** 检查合同是否生成 */
	private void checkOutProtocolAvailable() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// Sends the pack investment id, not the contract's own id, together with mPdfType, which
		// the row click listener sets to the tapped contract's type just before calling this.
		ps.addBody("id", String.valueOf(mPack_invest_id));
		ps.addBody("type", String.valueOf(mPdfType));
		String url = Constants.BASE_URL
				+ "/app/user/v4_0_0/checkEsignContractV4.c";
		httpsRequest(url, ps.toString(), true, "",
				Constants.CODE_CHECK_PDF);
	}

	/**
	 * 企业承诺债权详情
	 */
	private void getCompanyPromiseCreditorDetails() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// This mode keys everything by packInvestId alone; mPid is not sent.
		ps.addBody("packInvestId", String.valueOf(mPack_invest_id));
		String url = Constants.BASE_URL + "/app/user/v4_0_0/my/qnbDtlData.c";
		httpsRequest(url, ps.toString(), true, "",
				Constants.CODE_COMPANYPROMISE);

	}

	/**
	 * 企业承诺债权回款列表
	 */
	private void getCompanyPromiseCreditorBackMoneyList() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("ps", "500");
		ps.addBody("pn", String.valueOf(mPageNumber + 1));
		ps.addBody("packInvestId", String.valueOf(mPack_invest_id));
		String url = Constants.BASE_URL
				+ "/app/user/v4_0_0/my/queryPackInvestBidPage.c";
		// Passes false as the third argument, as initValue does for the transfer list call.
		httpsRequest(url, ps.toString(), false, "",
				Constants.CODE_COMPANYLIST);
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		CreditorMoneyListResponse mMoneyListResponse;
		switch (resultCode) {
		// Transfer detail reply. StateCode.dealCode decides success; on failure only NOT_LOGIN
		// gets handling in this method, and any other failure leaves the views as they were.
		case Constants.CODE_CREDITORDETAILS:
			// 债权转让详情
			CreditorDetailsTwoResponse creditorDetailsResponse = new CreditorDetailsTwoResponse();
			creditorDetailsResponse.parseResponse(resultJson);
			if (StateCode.dealCode(creditorDetailsResponse, context, -1)) {
				if (creditorDetailsResponse.mCreditorDetails != null) {
					mCreditorDetails = creditorDetailsResponse.mCreditorDetails;
					mContracts = creditorDetailsResponse.mCreditorDetails.contracts;
					// Order matters below: changeContractsWarnButtonStatus must set mIsClickAble
					// before initContractLayoutDisplay reads it to choose the clickable or
					// disabled row layout.
					if (mCreditorDetails != null) {
						mTopBar.setTopbarTitle(mCreditorDetails.title);
						mCreditor_des.setText(mCreditorDetails.repayment_type);
						// 债权金额
						mCreditor_money
								.setText(mCreditorDetails.sInvestAmount);
						// 上次年化收益
						mCreditor_rate.setText(mCreditorDetails.show_apr + "%");
						// 剩余期限
						mCreditor_time.setText(mCreditorDetails.periods + "个月");
						// 待收金额
						mDeserve_money.setText(mCreditorDetails.exceptAmount);
						// 合同标题
						mPdfTitle = mCreditorDetails.title;
						// 上面还款进度
						int fristProgress = new BigDecimal(String.valueOf(mCreditorDetails.beforeInterPercent))
								.multiply(new BigDecimal(100)).intValue();
						// Both percentages arrive as fractions and are scaled through a BigDecimal
						// built from their string form, so 0.58 becomes exactly 58 rather than 57
						// from the binary double product 57.999…; intValue then drops any
						// remainder.
						mProgress = new BigDecimal(String.valueOf(mCreditorDetails.afterInterPercent))
								.multiply(new BigDecimal(100)).intValue();
						// 根据债权状态来设置界面显示
						initHoldDidStatusDisplay(fristProgress);
						mCreditor_progressBar.setProgress(fristProgress);
						// 下方根据状态显示进度条小圆点
						mCreditor_progressBar_two.setProgress(mProgress);
						// 申购日期
						mBuy_data_two.setText(mCreditorDetails.create_time);
						// 起息日期
						mStart_earn_two.setText(mCreditorDetails.sCreate_interest_day);
						// 到期日期
						mEarn_end_two.setText(mCreditorDetails.end_interest_day);
						// 根据是否可查看项目信息按钮状态
						changeContractsWarnButtonStatus(mCreditorDetails.hasMatch);
						// 加载合同layout的显示
						initContractLayoutDisplay();
						// Status 1 repeats the hold look, 2 switches to the settled look, and 3 to
						// the early-exit look; any other value keeps the hold look applied above.
						switch (mCreditorDetails.status) {
						case 1:
							// 还款中/持有中
							initHoldDidStatusDisplay(fristProgress);
							break;
						case 2:
							// 已结清/已收回报
							initColsedDidStatusDisplay();
							break;
						case 3:
							// 预约槙
							initPreviewEndBidStatusDisplay();
						default:
							break;
						}
					}
				}
			} else if (creditorDetailsResponse.getResultCode() == Constants.NOT_LOGIN) {
				// 登录超时，提示重新登录
				DialogUtil.showOneBtnTipDialog(context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The login screen receives a tag, type "1" and both ids, which
								// are the same extras this screen reads in init.
								Intent i = new Intent();
								i.putExtra("login_tag", "login_creditor_two");
								i.putExtra("type", "1");
								i.putExtra("id_pid", mPid);
								i.putExtra("id_invest", mPack_invest_id);
								i.setClass(context,
										LoginNormalActivity.class);
								startActivity(i);
								overridePendingTransition(
										R.anim.slide_in_from_bottom,
										R.anim.slide_out_to_bottom);
								// Clears the stored login flag, then dismisses the dialog and
								// closes this screen.
								UserSpUtil.setIsLogin(false);
								dialog.dismiss();
								finish();
							}
						}, getResources().getString(R.string.login_timeout),
						getResources().getString(
								R.string.login_timeout_tip),
						getResources().getString(R.string.confirm), false);
			}
			break;
		// Both modes share one list parser and one adapter; the adapter is given mType to tell the
		// two apart.
		case Constants.CODE_CREDITORLIST:
		case Constants.CODE_COMPANYLIST:
			// 债权回款列表
			mMoneyListResponse = new CreditorMoneyListResponse();
			mMoneyListResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mMoneyListResponse, context, -1)) {
				if (mMoneyListResponse != null
						&& mMoneyListResponse.mCreditorMoneyListBean != null) {
					if (mMoneyListResponse.mCreditorMoneyListBean.record != null) {
						// A new adapter replaces any earlier one; a null record list leaves the
						// previous adapter and height as they were.
						CreditorTwoAdapter creditorAdapter = new CreditorTwoAdapter(
								this,
								mMoneyListResponse.mCreditorMoneyListBean.record,
								mType);
						LogUtil.e(">>>>>>>>>>>>>>>>>>>>Money back list:"
								+ mMoneyListResponse.mCreditorMoneyListBean.record);
						mCreditor_listView.setAdapter(creditorAdapter);
						// Must run after setAdapter, because the height is measured from the
						// adapter's rows.
						setListViewHeightBasedOnChildren(mCreditor_listView);
					}
				}
			}
			break;
		// Contract-check reply: success or any positive result code opens the PDF for mContractId,
		// -18 and -68 show the wait-an-hour toast, and any other code shows nothing here.
		case Constants.CODE_CHECK_PDF:
			// 检测合同是否生成完毕
			CheckPdfResponse checkPdfResponse = new CheckPdfResponse();
			checkPdfResponse.parseResponse(resultJson);
			// 检查是否有合同跳转到查看合同界面没，没的话就提示还没有生成合同
			if (StateCode.dealCode(checkPdfResponse, context, -1)) {
				goDownLoadPdfFiles();
			} else if (checkPdfResponse.getResultCode() > 0L) {
				goDownLoadPdfFiles();
			} else if (checkPdfResponse.getResultCode() == -18L) {
				showToast("合同生成需要一段时间，请一小时后点击查看");
			} else if (checkPdfResponse.getResultCode() == -68L) {
				showToast("合同生成需要一段时间，请一小时后点击查看");
			}
			break;
		case Constants.CODE_COMPANYPROMISE:
			// Enterprise-promise detail reply. It mirrors the transfer branch with different field
			// names, has no case 3, and applies the hold look only for status 1.
			CompanyPromiseBidResponse promiseBidResponse = new CompanyPromiseBidResponse();
			promiseBidResponse.parseResponse(resultJson);
			if (StateCode.dealCode(promiseBidResponse, context, -1)) {
				if (promiseBidResponse.mCompanyPromiseDetails != null) {
					mCompanyPromiseDetails = promiseBidResponse.mCompanyPromiseDetails;
					mContracts = promiseBidResponse.mCompanyPromiseDetails.contracts;
					// Reads get(0) only when the list is non-empty, since get on an empty List
					// throws IndexOutOfBoundsException.
					if (mContracts != null && mContracts.size() > 0) {
						LogUtil.e(">>>>>>>>mContracts"+mContracts.get(0).id);
					}
					if (mCompanyPromiseDetails != null) {
						mTopBar.setTopbarTitle(mCompanyPromiseDetails.sTitle);
						mCreditor_des.setText(mCompanyPromiseDetails.repayment_type);
						// 债权金额
						mCreditor_money
								.setText(mCompanyPromiseDetails.invest_amount);
						// 上次年化收益
						mCreditor_rate.setText(mCompanyPromiseDetails.apr + "%");
						// 剩余期限
						mCreditor_time
								.setText(mCompanyPromiseDetails.periods + "个月");
						// 待收金额
						mDeserve_money
								.setText(mCompanyPromiseDetails.except_amount);
						// 合同标题
						mPdfTitle = mCompanyPromiseDetails.sTitle;
						// 上面还款进度
						int fristProgress = new BigDecimal(String.valueOf(mCompanyPromiseDetails.carryInterset))
								.multiply(new BigDecimal(100)).intValue();
						// carryInterset and endInterset are fractions, as in the transfer branch.
						// For example, 0.755 becomes 75, because intValue truncates.
						mProgress = new BigDecimal(String.valueOf(mCompanyPromiseDetails.endInterset))
								.multiply(new BigDecimal(100)).intValue();
						// Unlike the transfer branch, the hold look is not applied before the bars
						// are set, so statuses other than 1 and 2 leave the status views
						// untouched.
						mCreditor_progressBar.setProgress(fristProgress);
						// 下方根据状态显示进度条小圆点
						mCreditor_progressBar_two.setProgress(mProgress);
						// 申购日期
						mBuy_data_two.setText(mCompanyPromiseDetails.buy_time);
						// 起息日期
						mStart_earn_two
								.setText(mCompanyPromiseDetails.carry_interest_day);
						// 到期日期
						mEarn_end_two
								.setText(mCompanyPromiseDetails.end_interest_day);
						// Uses the boolean infoCreated where the transfer branch tests hasMatch ==
						// 1, and must run before initContractLayoutDisplay for the same reason.
						changeContractsWarnButtonStatusTwo(mCompanyPromiseDetails.infoCreated);
						// 加载合同layout的显示
						initContractLayoutDisplay();
						switch (mCompanyPromiseDetails.status) {
						case 1:
							// 还款中/持有中
							initHoldDidStatusDisplay(fristProgress);
							break;
						case 2:
							// 已结清/已收回报
							initColsedDidStatusDisplay();
							break;
						default:
							break;
						}
					}
				}
			} else if (promiseBidResponse.getResultCode() == Constants.NOT_LOGIN) {
				// 登录超时，提示重新登录
				DialogUtil.showOneBtnTipDialog(context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The same redirect as the transfer branch, but with type "2" and
								// its own tag, so the extras match this mode.
								Intent i = new Intent();
								i.putExtra("login_tag", "login_company_promise");
								i.putExtra("type", "2");
								i.putExtra("id_pid", mPid);
								i.putExtra("id_invest", mPack_invest_id);
								i.setClass(context,
										LoginNormalActivity.class);
								startActivity(i);
								overridePendingTransition(
										R.anim.slide_in_from_bottom,
										R.anim.slide_out_to_bottom);
								UserSpUtil.setIsLogin(false);
								dialog.dismiss();
								finish();
							}
						}, getResources().getString(R.string.login_timeout),
						getResources().getString(
								R.string.login_timeout_tip),
						getResources().getString(R.string.confirm), false);
			}
			break;
		default:
			break;
		}
		// Sent after every result code, handled or not, so the page returns to the top once the
		// views are filled; the handler never reads the message number.
		handler.sendEmptyMessage(100);
		LogUtil.e(">>>>>>>>>>>>>>>>resultJson:" + resultJson + "resultCode:"
				+ resultCode);
	}

	/** 回调处理后滚动到顶部 */
	private Handler handler = new Handler() {
		// Built with the no-argument Handler constructor, so it runs on the looper of the thread
		// that created this activity, and the scroll happens as a separate message rather than
		// inside the callback.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mScrollView.fullScroll(View.FOCUS_UP);
		}

	};

	/**
	 * 设置没有滚做效果
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs for width and height, so each row reports its
			// own preferred size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px, tall enough
		// to show every row without inner scrolling.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/** 加载合同layout的显示 */
	private void initContractLayoutDisplay() {
		// Appends rows to mCreditor_protocol without clearing it first; an empty or null contract
		// list adds nothing and leaves the container's params alone.
		if (mContracts != null && mContracts.size() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0F);
			for (int i = 0; i < mContracts.size(); i++) {
				// The layout is chosen from mIsClickAble, so one of the warn-button methods must
				// have run first.
				View view = chooseContractItemKindIsClickAble(mIsClickAble);
				mContractName = (TextView) view
						.findViewById(R.id.creditor_item_name);
				mContractName.setText(mContracts.get(i).title);
				// The loop index becomes the view id, and the click listener reads it back as the
				// contract index; for example, the third row gets id 2 and opens
				// mContracts.get(2).
				mContractName.setId(i);
				// 判断合同类型
				mPdfType = mContracts.get(i).type;
				if (mIsClickAble) {
					// 可点击
					mContractName.setEnabled(true);
				} else {// 不可点击
					mContractName.setEnabled(false);
				}
				// 给加载的合同添加显示和点击事件
				mContractName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mContractId = v.getId();
						// 按点击的合同检查类型
						mPdfType = mContracts.get(mContractId).type;
						// The PDF opens only when the check reply reaches onCallbackFromThread,
						// which uses the mContractId stored just above.
						checkOutProtocolAvailable();
					}
				});
				// Inserting at index i keeps the rows in list order, ahead of any children the
				// container already held.
				mCreditor_protocol.addView(view, i);
			}
			// Replaces the container's params with match-parent width, wrap-content height and
			// zero weight.
			mCreditor_protocol.setLayoutParams(layoutParams);
		}

	}

	/**
	 * 获取相应 合同 项目信息 反之获取点击的item
	 * 
	 * @param isClick
	 *            true代表有响应
	 */
	private View chooseContractItemKindIsClickAble(boolean isClick) {
		// 获取相应的合同项布局文件对象并作处理
		View disclickable_view = null;
		// Both layouts must contain a TextView with id creditor_item_name, because the caller
		// looks it up whichever layout is chosen.
		if (isClick) {
			disclickable_view = View.inflate(this,
					R.layout.item_contract_clickable, null);
		} else {
			disclickable_view = View.inflate(this,
					R.layout.item_contract_disclickable, null);
		}
		return disclickable_view;
	}

	/**
	 * @param hasMach
	 *            1已匹配
	 */
	private void changeContractsWarnButtonStatus(int hasMach) {
		// Only the exact value 1 counts as matched; 0, negative numbers or any other value leave
		// the contract rows disabled.
		if (hasMach == 1) {
			// 有合同
			// 有事件可以点击
			mIsClickAble = true;
			mWarn_recoder.setText("合同若无法正常打开，请到PC官网下载查看");
			mWarn_recoder.setVisibility(View.VISIBLE);
		} else {
			// 无合同的前期匹配记录
			mIsClickAble = false;
			mWarn_recoder.setText("起息前匹配记录不可见");
			mWarn_recoder.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description: 根据是否已生成合同设置“项目信息/合同信息”点击事件是否可触发
	 * @param infoCreated
	 *            true已生成
	 */
	private void changeContractsWarnButtonStatusTwo(boolean infoCreated) {
		// Same outcome as changeContractsWarnButtonStatus but keyed by a boolean; only the
		// not-ready message differs.
		if (infoCreated) {
			// 有合同
			// 有事件可以点击
			mIsClickAble = true;
			mWarn_recoder.setText("合同若无法正常打开，请到PC官网下载查看");
			mWarn_recoder.setVisibility(View.VISIBLE);
		} else {
			// 无合同的前期匹配记录
			mIsClickAble = false;
			mWarn_recoder.setText("起息前不可查看合同和项目信息");
			mWarn_recoder.setVisibility(View.VISIBLE);
		}
	}

	/** 设置持有中或还款中状态 */
	private void initHoldDidStatusDisplay(int fristProgress) {
		// 预期收益
		mDeserver_money_context.setText("预期收益(元)");
		// Only exactly 100 counts as fully repaid; a fraction of 0.999 truncates to 99 and takes
		// the else branch.
		if (fristProgress == 100) {
			// The thumb set here is replaced by setSecondProgressThumbGone a few lines down; what
			// this branch leaves behind is the dot background, the end-date colour and the end
			// image.
			mCreditor_progressBar_two.setThumb(getResources().getDrawable(
					R.drawable.btn_red_dot));
			// 进度显示红色
			mBtn_red_dot.setBackgroundResource(R.drawable.btn_red_dot);
			// 设置第二个进度条小圆点可见
			setSecondProgressThumbGone(false);
			/** 到期日期的字体为蓝色 */
			mEarn_end_two.setTextColor(getResources().getColor(
					R.color.color_324682));
			// 原先第一个进度条显示蓝色
			mCreditor_stateImg.setBackgroundResource(R.drawable.btn_blue_endimg);
		} else {
			// 进度显示黑色
			mBtn_red_dot.setBackgroundResource(R.drawable.btn_black_dot);
			// 债权处进度小圆点换成黑色
			mCreditor_progressBar_two.setThumb(getResources().getDrawable(
					R.drawable.btn_black_dot));
			// 设置第二个进度条小圆点去掉
			setSecondProgressThumbGone(true);
			// 原先第一个进度条显示黑色
			mCreditor_stateImg.setBackgroundResource(R.drawable.btn_gary_endimg);
		}
	}

	/** 根据进度是否是100显示或隐藏小图标，参数为true时隐藏 */
	@SuppressLint("NewApi")
	private void setSecondProgressThumbGone(boolean gone) {
		// The red-dot drawable is set in both branches, and only its visibility differs.
		if (gone) {
			// 隐藏小圆点
			mCreditor_progressBar_two.setThumb(getResources().getDrawable(
					R.drawable.btn_red_dot));
			mCreditor_progressBar_two.getThumb().setVisible(false, false);
		} else {
			// 显示小圆点
			mCreditor_progressBar_two.setThumb(getResources().getDrawable(
					R.drawable.btn_red_dot));
			// The second argument restarts the drawable's animation, if it has one, as it becomes
			// visible.
			mCreditor_progressBar_two.getThumb().setVisible(true, true);
		}
	}

	/** 设置已结清/已回款状态字符 */
	@SuppressLint("NewApi")
	private void initColsedDidStatusDisplay() {
		// 实际收益
		mDeserver_money_context.setText("已收收益(元)");
		// 上方删除的小图标显示成回款
		mPreview_quitter.setVisibility(View.VISIBLE);
		// Reuses the same corner icon view as the early-exit look, only with the repaid image.
		mPreview_quitter.setBackgroundResource(R.drawable.btn_already_back_money);
		/** 原先第一个进度条显示 红色 */
		mCreditor_stateImg.setBackgroundResource(R.drawable.btn_red_endimg);
	}

	/** 设置已预约槙状态字符 */
	@SuppressLint("NewApi")
	private void initPreviewEndBidStatusDisplay() {
		// 实际收益
		mDeserver_money_context.setText("实际收益(元)");
		// 上方删除的小图标显示成预约槙
		mPreview_quitter.setVisibility(View.VISIBLE);
		mPreview_quitter.setBackgroundResource(R.drawable.btn_preview_quitter);
		/** 原先第一个进度条显示 灰色 */
		mCreditor_stateImg.setBackgroundResource(R.drawable.btn_gary_endimg);
		/** 到期日期的字体为黑色 */
		mEarn_end_two.setTextColor(getResources().getColor(R.color.text_333333));
		/** 可出售债权 右上方字样显示 提前退出字样 */
		mCreditor_progressBar_two.setPercentDisplay("提前退出");
		// Neither initHoldDidStatusDisplay nor initColsedDidStatusDisplay resets the progress
		// drawable set here.
		mCreditor_progressBar_two.setThumb(getResources().getDrawable(
				R.drawable.line_end_time));
		mCreditor_progressBar_two.setProgressDrawable(getResources()
				.getDrawable(R.drawable.progress_background_red));
	}

	/** 点击合同名称进入查看合同详情 */
	private void goDownLoadPdfFiles() {
		// Uses mContractId from the most recent row tap; the extras carry that contract's title,
		// download URL and type, plus the pack investment id and the current top-bar title.
		Intent mIntent = new Intent(this, PdfActivity.class);
		LogUtil.e("mContractId:" + mContractId);
		mIntent.putExtra("pdf_dir", mContracts.get(mContractId).title);
		mIntent.putExtra("pdf_id", String.valueOf(mPack_invest_id));
		mIntent.putExtra("pdf_url", mContracts.get(mContractId).downURL);
		mIntent.putExtra("pdf_type", mContracts.get(mContractId).type);
		// The top-bar title was set from the detail reply's title, so it equals mPdfTitle.
		mIntent.putExtra("pdf_title", mTopBar.getTopBarTitle());
		LogUtil.e(">>>>>>>>>>>>>mPack_invest_id:" + mPack_invest_id
				+ "pdf_title:" + mPdfTitle);
		context.startActivity(mIntent);
	}

	/** 实现 TopBar.OnLeftLayoutListener 接口 */
	@Override
	public void onLeftClick() {
		goback();
	}

	/** 实现 CursorCallBack 接口 */
	@Override
	public void positionChange(int yPos, String value) {
		// 当前出售价格在上面那个进度条显示
		mTxt_cursor.setText(value);
		// 小圆点显示上面进度条
		int width = mCreditor_progressBar.getWidth();
		// Example: a 600 px bar and yPos -300 give 300 px of left padding; at progress 0 it
		// becomes 340 and at 100 it becomes 230, which moves the label inward at both ends.
		int mPadding = width + yPos;
		// 进度为0或100时调整偏移
		if (mProgress == 0) {
			// mProgress is 0 until a detail reply sets it, so cursor callbacks before then also
			// take this +40 branch.
			mTxt_cursor.setPadding(mPadding + 40, 0, 0, 0);
		} else if (mProgress == 100) {
			mTxt_cursor.setPadding(mPadding - 70, 0, 0, 0);
		} else {
			mTxt_cursor.setPadding(mPadding, 0, 0, 0);
		}

	}
}
