/*
 * Shows the user's account screen: a header with the name, the total and detail amounts, a grid of
 * product and record tiles, and buttons to top up or withdraw. onResume picks the logged-in or
 * logged-out layout; the logged-in one posts the account query, whose reply reaches
 * onCallbackFromThread and is drawn by updateAccountUI or, on errors, by showNoDateLoginStyle. A
 * separate bank-card query, first sent from initValue, caches whether a card exists and sets the
 * flags goRecharge reads, so a top-up tap made before that reply is held and completed when the
 * reply lands. The fancinList field is shared by the grid adapter and the grid's click handler,
 * which maps each tile's category to a screen or to the login page.
 */
package com.daldetro.sp2p.activity.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.adapter.MyGridViewAdapter;
import com.daldetro.sp2p.activity.main.control.BMineFragmentResponse;
import com.daldetro.sp2p.activity.main.control.FancingItem;
import com.daldetro.sp2p.activity.mine.BAccountDetailActivity;
import com.daldetro.sp2p.activity.mine.BAccountcenterActivity;
import com.daldetro.sp2p.activity.mine.BBackMoneyPlanActivity;
import com.daldetro.sp2p.activity.mine.BMyCompanyTranceActivity;
import com.daldetro.sp2p.activity.mine.BMyFinancingRightsActivity;
import com.daldetro.sp2p.activity.mine.BMyFlashToEarnActivity;
import com.daldetro.sp2p.activity.mine.BTranceRecordActivity;
import com.daldetro.sp2p.activity.mine.BankCardManagerActivity;
import com.daldetro.sp2p.activity.mine.control.BankCardManagerResponse;
import com.daldetro.sp2p.activity.recharge.OutRechargeActivity;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.TransactionControlActivity;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;
import com.daldetro.sp2p.widget.home.MeasureGridView;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * 账户显示fragment
 */
public class BMineFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
    /*
     * 头像和姓名显示区域
     */
    public PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Header area; only the logged-out branch of onResume attaches its listener, and its click
     * opens login only if the user is still logged out.
     */
    private LinearLayout uparea_ll;
    private ImageView userheard_iv;
    /**
     * Shown while logged in; showLoginStyle and showNoLoginStyle swap it with no_login_rl, setting
     * one VISIBLE and the other INVISIBLE.
     */
    private RelativeLayout login_account_rl;
    private RelativeLayout no_login_rl;
    private TextView login_account_tv;
    // 总资产显示
    private TextView money_tv;

    // 中间金钱显示区域
    private TextView useable_money_tv;// 可用资金
    private TextView waitget_money_tv;// 待收额度
    private TextView expect_money_tv;// 预计收益
    /**
     * Clicking it opens BAccountDetailActivity; its listener is attached only in showLoginStyle.
     */
    private LinearLayout account_money_ll;// 显示细则区域

    /**
     * A tile click is resolved through fancinList by position, so every place that replaces the
     * list also sets a new adapter over it in the same step.
     */
    private MeasureGridView product_detail_gv;
    private MyGridViewAdapter myGridViewAdapter;

    /**
     * Backs both the adapter and the click handler. showNoLoginStyle refills it in place,
     * showNoDateLoginStyle fills it only when empty, and updateAccountUI swaps in the server's
     * list.
     */
    public ArrayList<FancingItem> fancinList = new ArrayList<FancingItem>();

    private Button out_money_bt;
    private Button into_money_bt;

    /**
     * True only after a bank-card reply that StateCode.dealCode accepted; a refused reply resets
     * it to false, and goRecharge then queries again.
     */
    private boolean isCheckHasBank = false;

    /**
     * Checked means amounts are masked with asterisks; every draw path reads isChecked() directly,
     * and each adapter receives it when created.
     */
    private CheckBox eye_turn_iv;

    /**
     * Set once any bank-card reply has arrived, accepted or not, and never cleared here; while it
     * is false, goRecharge shows a loading dialog that the reply dismisses.
     */
    private boolean isFinishHanBank = false;

    /**
     * Marks a top-up tap that is waiting on a bank-card reply; the reply clears it and opens the
     * recharge or transaction screen itself.
     */
    private boolean isNeedCheckHasBank = false;

    @Override
    public void init() {

    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container,

    Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.bfragment_account, null);
        return view;
    }

    @Override
    public void initView() {
	// Later methods dereference these fields without null checks, so they rely on this lookup
	// having run first.
	pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.account_pulltofresh_sv);
	uparea_ll = (LinearLayout) rootView.findViewById(R.id.uparea_ll);

	login_account_rl = (RelativeLayout) rootView.findViewById(R.id.login_account_rl);
	no_login_rl = (RelativeLayout) rootView.findViewById(R.id.no_login_rl);
	login_account_tv = (TextView) rootView.findViewById(R.id.login_account_tv);

	money_tv = (TextView) rootView.findViewById(R.id.money_tv);

	useable_money_tv = (TextView) rootView.findViewById(R.id.useable_money_tv);
	waitget_money_tv = (TextView) rootView.findViewById(R.id.waitget_money_tv);
	expect_money_tv = (TextView) rootView.findViewById(R.id.expect_money_tv);

	account_money_ll = (LinearLayout) rootView.findViewById(R.id.account_money_ll);

	product_detail_gv = (MeasureGridView) rootView.findViewById(R.id.product_detail_gv);

	out_money_bt = (Button) rootView.findViewById(R.id.out_money_bt);
	into_money_bt = (Button) rootView.findViewById(R.id.into_money_bt);

	eye_turn_iv = (CheckBox) rootView.findViewById(R.id.eye_turn_iv);
	// Restores the saved mask setting before any amount is drawn.
	eye_turn_iv.setChecked(UserSpUtil.getMoneyVisible());

	userheard_iv = (ImageView) rootView.findViewById(R.id.userheard_iv);
    }

    @Override
    public void onResume() {
	super.onResume();
	// The grid list is reused across resumes. The logged-out builder refills it; the others only fill
	// it when it is empty, so repeated onResume calls do not add duplicates.
	if (UserSpUtil.isLogin()) {
	    // The layout is chosen again on each resume, so coming back from login or logout redraws
	    // the header; the logged-in path also fetches the account again.
	    showLoginStyle();
	} else {
	    // The listener stays attached after a later login, which is why onClick checks the login
	    // state again.
	    uparea_ll.setOnClickListener(this);
	    showNoLoginStyle();
	}
    }

    private void showLoginStyle() {
	no_login_rl.setVisibility(View.INVISIBLE);
	account_money_ll.setVisibility(View.VISIBLE);
	login_account_rl.setVisibility(View.VISIBLE);
	// A verified real name takes precedence over the account name; names longer than three
	// characters are cut, so a four-character name shows only its first three.
	if (UserSpUtil.isRealName()) {
	    String realNameStr = UserSpUtil.getRealityName();
	    if (3 < realNameStr.length()) {
		login_account_tv.setText(realNameStr.substring(0, 3));
	    } else {
		login_account_tv.setText(realNameStr);
	    }
	} else {
	    login_account_tv.setText(UserSpUtil.getUserName());
	}
	login_account_tv.setOnClickListener(this);
	account_money_ll.setOnClickListener(this);
	// Every logged-in draw fetches the account again, including eye-toggle clicks, which reach
	// here through NoHttpUpdateAccountDate.
	httpsRequestDate();
    }

    private void showNoLoginStyle() {
	// Undoes showLoginStyle, for a user who has just logged out of this screen.
	no_login_rl.setVisibility(View.VISIBLE);
	account_money_ll.setVisibility(View.INVISIBLE);
	login_account_rl.setVisibility(View.INVISIBLE);
	money_tv.setText("");
	waitget_money_tv.setText("- -");
	expect_money_tv.setText("- -");
	useable_money_tv.setText("- -");

	// Logged-out tiles carry an empty amount; the third argument is the category that onItemClick
	// switches on.
	FancingItem shanzhuanItem = new FancingItem("", "闪赚计划", 0L);
	FancingItem qinuobaoItem = new FancingItem("", "企诺宝", 1L);
	FancingItem jingcxuan_zhaiquanItem = new FancingItem("", "精选债权", 2L);
	FancingItem zhaiyingbao_Item = null;
	// The extra tile appears only when the isSaler preference is true.
	if (MyApp.preferenceUtils.getBoolean("isSaler", false)) {
	    zhaiyingbao_Item = new FancingItem("", "债盈宝", 3L);
	}

	FancingItem backMoneyItem = new FancingItem("", "回款计划", 101L);
	FancingItem traceRecordItem = new FancingItem("", "交易记录", 102L);
	FancingItem jingQingQiDaiItem = new FancingItem("", "敬请期待", 103L);

	// The local list replaces what the grid showed, also the server's list of a user who has logged out.
	fancinList.clear();
	fancinList.add(shanzhuanItem);
	fancinList.add(qinuobaoItem);
	fancinList.add(jingcxuan_zhaiquanItem);
	if (zhaiyingbao_Item != null) {
	    fancinList.add(zhaiyingbao_Item);
	}
	fancinList.add(backMoneyItem);
	fancinList.add(traceRecordItem);
	// Pads the grid to full rows of three. Without the extra tile the list has five items and 5 %
	// 3 = 2, so the placeholder makes six; with it the list already has six and no placeholder is
	// added.
	if (fancinList.size() % 3 != 0) {
	    fancinList.add(jingQingQiDaiItem);
	}

	// A new adapter is built with the current mask state instead of notifying the old one.
	myGridViewAdapter = new MyGridViewAdapter(context, fancinList, eye_turn_iv.isChecked());
	product_detail_gv.setAdapter(myGridViewAdapter);

	if (pullToRefreshScrollView.isRefreshing()) {
	    pullToRefreshScrollView.onRefreshComplete();
	}
    }

    /**
     * Draws zero amounts for a logged-in account whose query was refused with ERR_UNREALNAME or
     * any error other than NOT_LOGIN.
     */
    private void showNoDateLoginStyle() {
	// The three detail amounts are masked only when the box is checked and the user is logged in;
	// the total below is masked on the box alone.
	if (eye_turn_iv.isChecked() && UserSpUtil.isLogin()) {
	    waitget_money_tv.setText("* * *");
	    expect_money_tv.setText("* * *");
	    useable_money_tv.setText("* * *");
	} else {
	    waitget_money_tv.setText("0.00");
	    expect_money_tv.setText("0.00");
	    useable_money_tv.setText("0.00");
	}
	String spanString = "￥0.00";
	if (eye_turn_iv.isChecked()) {
	    money_tv.setText("* * * *");
	} else {
	    money_tv.setText(spanString);
	}
	FancingItem shanzhuanItem = new FancingItem("0.00元", "闪赚计划", 0L);
	FancingItem qinuobaoItem = new FancingItem("0.00元", "企诺宝", 1L);
	FancingItem jingcxuan_zhaiquanItem = new FancingItem("0.00元", "精选债权", 2L);
	FancingItem backMoneyItem = new FancingItem("", "回款计划", 101L);
	FancingItem traceRecordItem = new FancingItem("", "交易记录", 102L);
	FancingItem jingQingQiDaiItem = new FancingItem("", "敬请期待", 103L);

	// Adds the zero tiles only to an empty list. After showNoLoginStyle or a server reply the list
	// is not empty, so those tiles are kept and only the adapter is rebuilt.
	if (fancinList.size() == 0) {
	    fancinList.add(shanzhuanItem);
	    fancinList.add(qinuobaoItem);
	    fancinList.add(jingcxuan_zhaiquanItem);
	    fancinList.add(backMoneyItem);
	    fancinList.add(traceRecordItem);
	    fancinList.add(jingQingQiDaiItem);
	}

	myGridViewAdapter = new MyGridViewAdapter(context, fancinList, eye_turn_iv.isChecked());
	product_detail_gv.setAdapter(myGridViewAdapter);

	if (pullToRefreshScrollView.isRefreshing()) {
	    pullToRefreshScrollView.onRefreshComplete();
	}
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void initValue() {
	// Starts the bank-card query early, so goRecharge usually finds isCheckHasBank and
	// isFinishHanBank already set.
	checkbankCard();
    }

    /**
     * Posts the account query with the header parameters from ParamsSimple;
     * Constants.CODE_QUERY_ACCOUNT is the code onCallbackFromThread switches on to parse the
     * reply.
     */
    private void httpsRequestDate() {
	ParamsSimple ps = new ParamsSimple();
	ps.header();
	httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/queryAccount.c", ps.toString(), false, "", Constants.CODE_QUERY_ACCOUNT, false);
    }

    @Override
    public void initListener() {
	userheard_iv.setOnClickListener(this);
	out_money_bt.setOnClickListener(this);
	into_money_bt.setOnClickListener(this);
	pullToRefreshScrollView.setOnRefreshListener(this);
	product_detail_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes fancinList directly, so the list must be the one the current
		// adapter was built from.
		FancingItem fancingItem = fancinList.get(position);
		Intent i;
		// The long category is cast to int. Categories 0, 1, 2, 101 and 102 open their screens
		// when logged in, 3 and 4 only show a notice, and the placeholder 103 matches no case and
		// does nothing. No local builder creates category 4, so such a tile can only come from the
		// server's list.
		switch ((int) fancingItem.category) {
		    case 0:
			if (UserSpUtil.isLogin()) {
			    Intent financingPlanIntent = new Intent(context, BMyFlashToEarnActivity.class);
			    startActivity(financingPlanIntent);
			} else {
			    // While logged out, each tile passes its own login_tag extra to the login screen,
			    // which then slides in from the bottom; categories 3 and 4 and the header share
			    // login_mine.
			    i = new Intent();
			    i.putExtra("login_tag", "logintag_bmyflashtoearn");
			    i.setClass(context, LoginNormalActivity.class);
			    startActivity(i);
			    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		    case 1:
			if (UserSpUtil.isLogin()) {
			    Intent companyTranceIntent = new Intent(context, BMyCompanyTranceActivity.class);
			    startActivity(companyTranceIntent);
			} else {
			    i = new Intent();
			    i.putExtra("login_tag", "logintag_bmycompanytrance");
			    i.setClass(context, LoginNormalActivity.class);
			    startActivity(i);
			    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		    case 2:
			if (UserSpUtil.isLogin()) {
			    Intent myFinancingIntent = new Intent(context, BMyFinancingRightsActivity.class);
			    startActivity(myFinancingIntent);
			} else {
			    i = new Intent();
			    i.putExtra("login_tag", "logintag_bmyfinancingrights");
			    i.setClass(context, LoginNormalActivity.class);
			    startActivity(i);
			    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		    case 3:
			if (UserSpUtil.isLogin()) {
			    // Category 3 is the tile added for isSaler users; when logged in it opens nothing.
			    showToast("该版本暂不支持查看此详情功能");
			} else {
			    i = new Intent();
			    i.putExtra("login_tag", "login_mine");
			    i.setClass(context, LoginNormalActivity.class);
			    startActivity(i);
			    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		    case 4:
			if (UserSpUtil.isLogin()) {
			    showToast("该版本暂不支持查看此详情功能");
			} else {
			    i = new Intent();
			    i.putExtra("login_tag", "login_mine");
			    i.setClass(context, LoginNormalActivity.class);
			    startActivity(i);
			    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		    case 101:
			if (UserSpUtil.isLogin()) {
			    Intent backMoneyDetailIntent = new Intent(context, BBackMoneyPlanActivity.class);
			    startActivity(backMoneyDetailIntent);
			} else {
			    i = new Intent();
			    i.putExtra("login_tag", "logintag_bbackmoneyplan");
			    i.setClass(context, LoginNormalActivity.class);
			    startActivity(i);
			    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		    case 102:
			if (UserSpUtil.isLogin()) {
			    Intent tranceRecordIntent = new Intent(context, BTranceRecordActivity.class);
			    startActivity(tranceRecordIntent);
			} else {
			    i = new Intent();
			    i.putExtra("login_tag", "logintag_btrancerecord");
			    i.setClass(context, LoginNormalActivity.class);
			    startActivity(i);
			    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		}
	    }
	});
	eye_turn_iv.setOnClickListener(this);
    }

    @Override
    public Fragment getClassName() {
	return this;
    }

    @Override
    public void onCallbackFromThread(String resultJson) {

    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {

	// Both the account reply and the bank-card reply arrive here, told apart by the request code
	// passed to httpsRequest.
	switch (resultCode) {
	    case Constants.CODE_QUERY_ACCOUNT:
		BMineFragmentResponse bMineFragmentResponse = new BMineFragmentResponse();
		bMineFragmentResponse.parseResponse(resultJson);
		// dealCode decides success; on failure, the result code picks between the zero-amount
		// layout and the session-timeout dialog.
		if (StateCode.dealCode(bMineFragmentResponse, context, -1)) {
		    updateAccountUI(bMineFragmentResponse);
		} else {
		    if (bMineFragmentResponse.getResultCode() == Constants.ERR_UNREALNAME) {
			showNoDateLoginStyle();
		    } else if (bMineFragmentResponse.getResultCode() == Constants.NOT_LOGIN) {
			// Confirming opens login, clears the stored login flag so the next onResume takes the
			// logged-out path, and finishes the host activity.
			DialogUtil.showOneBtnTipDialog((Activity) context, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent();
				i.putExtra("login_tag", "login_mine");
				i.setClass(context, LoginNormalActivity.class);
				startActivity(i);
				((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
				UserSpUtil.setIsLogin(false);
				dialog.dismiss();
				((BaseActivity) context).finish();
			    }
			}, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm), false);
		    } else {

			showNoDateLoginStyle();
		    }
		}
		break;

	    case Constants.CODE_BANKCARDLIST:
		BankCardManagerResponse mBankCardManagerResponse = new BankCardManagerResponse();
		mBankCardManagerResponse.parseResponse(resultJson);
		if (StateCode.dealCode(mBankCardManagerResponse, context, -1)) {
		    // A card in either list, withdrawal or recharge, counts as having a bank card.
		    if (mBankCardManagerResponse.getWithDrawCardList().size() > 0 || mBankCardManagerResponse.getRechangeCardList().size() > 0) {
			UserSpUtil.setHasBankCard(true);
		    } else {
			UserSpUtil.setHasBankCard(false);
		    }
		    isCheckHasBank = true;
		} else {
		    // A refused reply records no card and leaves isCheckHasBank false, so the next top-up
		    // tap queries again.
		    UserSpUtil.setHasBankCard(false);
		    isCheckHasBank = false;
		}
		// A top-up that was waiting is completed below. If the first query failed, the tap set
		// isNeedCheckHasBank and queried again, and this reply opens the recharge or transaction
		// screen using the fresh card flag.
		isFinishHanBank = true;
		if (loadingDialog != null && loadingDialog.isShowing()) {
		    loadingDialog.dismiss();
		}
		if (isNeedCheckHasBank) {
		    isNeedCheckHasBank = false;
		    if (UserSpUtil.isHasBankCard()) {
			startActivity(new Intent(getContext(), RechargeActivity.class));
		    } else {
			startActivity(new Intent(getContext(), TransactionControlActivity.class));
		    }
		}
		break;

	}
    }

    /**
     * Draws an accepted account reply. A null server list keeps the current tiles, and each amount
     * is written only when it is non-empty, so a missing field leaves the previous text in place.
     */
    private void updateAccountUI(BMineFragmentResponse bMineFragmentResponse) {
	if (bMineFragmentResponse.fancinList != null) {
	    fancinList = bMineFragmentResponse.fancinList;
	    myGridViewAdapter = new MyGridViewAdapter(context, fancinList, eye_turn_iv.isChecked());
	    product_detail_gv.setAdapter(myGridViewAdapter);
	}
	if (StringUtil.isNotEmpty(bMineFragmentResponse.waitCorpus)) {
	    if (eye_turn_iv.isChecked()) {
		waitget_money_tv.setText("* * *");
	    } else {
		waitget_money_tv.setText(bMineFragmentResponse.waitCorpus);
	    }
	}
	if (StringUtil.isNotEmpty(bMineFragmentResponse.waitIncome)) {
	    if (eye_turn_iv.isChecked()) {
		expect_money_tv.setText("* * *");
	    } else {
		expect_money_tv.setText(bMineFragmentResponse.waitIncome);
	    }
	}
	if (StringUtil.isNotEmpty(bMineFragmentResponse.balance)) {
	    if (eye_turn_iv.isChecked()) {
		useable_money_tv.setText("* * *");
	    } else {
		useable_money_tv.setText(bMineFragmentResponse.balance);
	    }
	}
	// A shown, nonzero total is passed to StringUtil.makeAprStr with the range from 1 to length
	// minus 3. For "￥1234.56" (length 8) that is 1 to 5, the digits "1234" without the symbol or
	// ".56". A total of exactly "0.00" is set as plain text.
	if (StringUtil.isNotEmpty(bMineFragmentResponse.sumAsset)) {
	    if (eye_turn_iv.isChecked()) {
		money_tv.setText("* * * *");
	    } else if (!bMineFragmentResponse.sumAsset.equals("0.00")) {
		String spanString = "￥" + bMineFragmentResponse.sumAsset;
		money_tv.setText(StringUtil.makeAprStr(spanString, 1, spanString.length() - 3, 34, -1));
	    } else {
		money_tv.setText("￥" + bMineFragmentResponse.sumAsset);
	    }
	}
	// Each draw path ends a running pull-to-refresh itself, so the spinner stops whichever reply
	// arrives.
	if (pullToRefreshScrollView.isRefreshing()) {
	    pullToRefreshScrollView.onRefreshComplete();
	}

    }

    @Override
    public void onClick(View v) {
	super.onClick(v);
	Intent i;
	switch (v.getId()) {
	    case R.id.uparea_ll:
		// The header listener stays attached after login, so the login state is checked here.
		if (!UserSpUtil.isLogin()) {
		    i = new Intent();
		    i.putExtra("login_tag", "login_mine");
		    i.setClass(context, LoginNormalActivity.class);
		    startActivity(i);
		    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		}
		break;

	    case R.id.userheard_iv:
	    case R.id.login_account_tv:
		Intent AccountcenterIntent = new Intent(getContext(), BAccountcenterActivity.class);
		startActivity(AccountcenterIntent);
		break;
	    case R.id.eye_turn_iv:
		// The CheckBox toggles before its click listener runs, so the redraw and the saved
		// preference both use the new state; the redraw also fetches the account again.
		NoHttpUpdateAccountDate(true);
		UserSpUtil.setMoneyVisible(eye_turn_iv.isChecked());
		break;
	    case R.id.account_money_ll:
		Intent loginedIntent = new Intent(getContext(), BAccountDetailActivity.class);
		startActivity(loginedIntent);
		break;

	    case R.id.out_money_bt:
		viewTimeClickable(out_money_bt, 1500L);
		goOutRecharge();
		break;
	    case R.id.into_money_bt:
		viewTimeClickable(into_money_bt, 1500L);
		goRecharge();
		break;
	}
    }

    /**
     * Routes a top-up by bank-card status. With both flags true the cached card flag is current
     * and the screen opens at once. Otherwise a loading dialog shows if no reply has arrived yet,
     * and a new query is sent if the last reply was not accepted; the routing is then done in
     * onCallbackFromThread.
     */
    private void goRecharge() {
	if (UserSpUtil.isLogin()) {

	    if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {
		showToast(getString(R.string.net_disvisiable));
	    } else if (isCheckHasBank && isFinishHanBank) {
		if (UserSpUtil.isHasBankCard()) {
		    startActivity(new Intent(getContext(), RechargeActivity.class));
		} else {
		    startActivity(new Intent(getContext(), TransactionControlActivity.class));
		}
	    } else {
		if (!isFinishHanBank) {
		    loadingDialog = new CustomLoadingDialog(context, "正在加载用户信息", true);
		    loadingDialog.show();
		}
		// While the first query is still pending both flags are false, so this sends a second
		// query; whichever reply arrives first completes the tap and clears isNeedCheckHasBank,
		// and the later reply opens nothing.
		if (!isCheckHasBank) {
		    isNeedCheckHasBank = true;
		    checkbankCard();
		}
	    }

	} else {
	    Intent i;
	    i = new Intent();
	    i.putExtra("login_tag", "login_mine");
	    i.setClass(context, LoginNormalActivity.class);
	    startActivity(i);
	    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}
    }

    /**
     * Unlike goRecharge, withdrawal uses the stored card flag without waiting for a bank-card
     * reply; with no card it offers the binding dialog.
     */
    private void goOutRecharge() {
	if (UserSpUtil.isLogin()) {
	    if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {
		showToast(getString(R.string.net_disvisiable));
	    } else {
		if (UserSpUtil.isHasBankCard()) {
		    startActivity(new Intent(getContext(), OutRechargeActivity.class));
		} else {
		    notBindCardDialog();
		}
	    }
	} else {
	    Intent i;
	    i = new Intent();
	    i.putExtra("login_tag", "login_mine");
	    i.setClass(context, LoginNormalActivity.class);
	    startActivity(i);
	    ((FragmentActivity) getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}
    }

    /**
     * 重新显示登录状态并刷新账户数据
     */
    private void NoHttpUpdateAccountDate(boolean isCheck) {
	// The redraw goes through showLoginStyle, which also sends the account request.
	showLoginStyle();

    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

	// A missing network only adds a toast; the refresh still continues below.
	if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {
	    showToast(getResources().getString(R.string.net_disvisiable));
	}

	// Only a logged-in pull with the header shown queries the server; any other pull is ended at
	// once so the spinner does not stay up.
	if (pullToRefreshScrollView.isShowHeader() && UserSpUtil.isLogin()) {
	    updateAccountDate(false);
	} else {
	    pullToRefreshScrollView.onRefreshComplete();
	}
    }

    private void updateAccountDate(boolean isCheck) {
	// A failed network check ends the refresh immediately, and the request is sent either way.
	if (!(CheckNetWorkUtil.checkNetWork(context, isCheck))) {
	    pullToRefreshScrollView.onRefreshComplete();
	}
	httpsRequestDate();
    }

    private void notBindCardDialog() {

	// The positive button opens bank-card management and the negative button only closes the
	// dialog.
	DialogUtil.showDoubleBtnTipDialog((Activity) context, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		    case DialogInterface.BUTTON_POSITIVE:
			context.startActivity(new Intent(context, BankCardManagerActivity.class));
			dialog.dismiss();
			break;
		    case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
	    }
	}, context.getString(R.string.xiaonuo_tip), context.getString(R.string.outrecharge_nocard), context.getString(R.string.goto_bind), context.getString(R.string.cancel), true);
    }

    /**
     * Posts the bank-card list query; the reply, tagged Constants.CODE_BANKCARDLIST, updates the
     * cached card flag and the three bank flags in onCallbackFromThread.
     */
    private void checkbankCard() {
	ParamsSimple ps = new ParamsSimple();
	ps.header();
	httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/bankcardlist.c", ps.toString(), true, "", Constants.CODE_BANKCARDLIST, false);
    }
}
