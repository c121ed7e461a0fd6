/*
 * Shows one investment plan and lets the user buy it with an amount typed into the input field.
 * Each resume or pull-to-refresh sends three HTTPS requests: plan detail, available balance and
 * bank card list. onCallbackFromThread routes each reply by its request code. Plan detail feeds
 * updataUI, which fills the header, binds agreement links and uses productState to set the buy
 * button. buyPid checks login, the amount multiple, the remaining quota, the novice cap and the
 * balance before the confirmed invest request. Flags shared between the balance row and the
 * bank-card reply let a recharge tap finish once the card list arrives.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.control.BuyPlanEdTextWatcher;
import com.daldetro.sp2p.activity.info.control.PlanDetailResponse;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.control.BalanceResponse;
import com.daldetro.sp2p.activity.mine.control.BankCardManagerResponse;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.TransactionControlActivity;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.PidDetailVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

/**
 * 
 * 描述:购买产品
 * 
 */
public class BuyProductActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

	private PullToRefreshScrollView scrollView;
	private TextView tv_aprv, tv_type, tv_botLeft, tv_botMid, tv_botRight, tv_info_mid, tv_deal1, tv_deal2, tv_deal3, tv_loginstate, tv_exchange, tv_inverst, tv_leftMoneyv, tv_buymoney, tv_leftmoeny, tv_comTitle;
	private EditText edTvMoeny;
	private ImageView img_back, img_state, buy_img_clear, img_comRight;
	private RelativeLayout layout_info;
	private Button btn_buy;
	private FrameLayout layout_inverst;
	private LinearLayout layout_input;

	/**
	 * Placeholder values shown by initValue until the plan detail arrives; updataUI overwrites all
	 * three.
	 */
	private String periods = "0", show_amount = "0", carry_interest_day = "";
	/**
	 * id comes from the launching intent under "id_pid" and defaults to 0, which blocks the jump
	 * to the detail screen; type is copied from the loaded plan detail.
	 */
	private long id, type;
	private PidDetailVO pidDetail;
	/**
	 * Starts true so the first load shows a loading dialog; onPause clears it, so reloads on later
	 * resumes run silently.
	 */
	private boolean isShow = true;// 是否开启动画
	/**
	 * Set only by updataUI for types 0, 1 and 2; buyPid applies the max-invest cap only while it
	 * is true.
	 */
	private boolean isNew = true;// 是否是新手专享,新手专享特殊判断
	/**
	 * Read from "type_login" with -1 when absent, and forwarded unchanged to the login and result
	 * screens.
	 */
	private int buyType = 0;// 用于判断是直接购买还是登录后购买
	/**
	 * Only plans of type 2 in a closed state set this to true; while it is true, a tap on the info
	 * row does not open the detail screen.
	 */
	private boolean isSalt = false;// 是否是已售罄
	private boolean isFromLogin;// 是否从登录页面中进入
	/**
	 * True only after a bank card list request succeeded; the recharge link uses it to decide
	 * whether the cached UserSpUtil card flag can be trusted.
	 */
	private boolean isCheckHasBank = false;
	/**
	 * Set once any bank card list reply arrives, success or not; the recharge link shows a waiting
	 * dialog until then.
	 */
	private boolean isFinishHanBank = false;
	/**
	 * Raw balance string from the last successful balance reply; buyPid compares only its integer
	 * part with the amount.
	 */
	private String cacheBalance = "0";// 接口中的实际金额
	/**
	 * Marks a recharge tap that is waiting on the bank card list; the CODE_BANKCARDLIST branch
	 * clears it and then opens the matching recharge screen.
	 */
	private boolean isNeedCheckHasBank = false;// 是否需要校验银行卡，充值点击用到

	/**
	 * buyPid returns at once while this is null, so no purchase can start before a balance reply
	 * has been parsed.
	 */
	private BalanceResponse balanceresponse;

	/**
	 * Kept so each rebuild of the plan UI can detach the previous watcher before adding a new one.
	 */
	private BuyPlanEdTextWatcher buyPlanEdTextWatcher;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
		// isFromLogin tells the plan UI methods to restore the amount saved before the login
		// screen was opened.
		buyType = this.getIntent().getIntExtra("type_login", -1);
		id = this.getIntent().getLongExtra("id_pid", 0l);
		isFromLogin = this.getIntent().getBooleanExtra("isFromLogin", false);
	}

	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_buyproduct);

	}

	@Override
	public void initView() {
		img_back = (ImageView) this.findViewById(R.id.ic_comleft_img);
		img_comRight = (ImageView) this.findViewById(R.id.ic_comright_iv);
		tv_comTitle = (TextView) this.findViewById(R.id.ic_comtitle_tv);
		scrollView = (PullToRefreshScrollView) this.findViewById(R.id.pro_scrollview);
		tv_aprv = (TextView) this.findViewById(R.id.protop_tvaprv);
		tv_type = (TextView) this.findViewById(R.id.protop_tvtype);
		tv_botLeft = (TextView) this.findViewById(R.id.protop_tvbot_left);
		tv_botMid = (TextView) this.findViewById(R.id.protop_tvbot_mid);
		tv_botRight = (TextView) this.findViewById(R.id.protop_tvbot_right);
		tv_info_mid = (TextView) this.findViewById(R.id.pro_tvinfo_mid);
		layout_info = (RelativeLayout) this.findViewById(R.id.pro_r_info);
		btn_buy = (Button) this.findViewById(R.id.pro_btn_buy);
		tv_deal1 = (TextView) this.findViewById(R.id.pro_deal_1);
		tv_deal2 = (TextView) this.findViewById(R.id.pro_deal_2);
		tv_deal3 = (TextView) this.findViewById(R.id.pro_deal_3);
		tv_loginstate = (TextView) this.findViewById(R.id.pro_tv_loginstate_left);
		tv_exchange = (TextView) this.findViewById(R.id.pro_tv_loginstate_right);
		img_state = (ImageView) this.findViewById(R.id.pro_img_state);
		layout_input = (LinearLayout) this.findViewById(R.id.pro_buy_input_layout);
		layout_inverst = (FrameLayout) this.findViewById(R.id.pro_layout_inverst);
		tv_inverst = (TextView) this.findViewById(R.id.pro_tv_inverst);
		edTvMoeny = (EditText) this.findViewById(R.id.pro_ed_buymoeny);
		buy_img_clear = (ImageView) this.findViewById(R.id.buy_img_clear);
		tv_leftMoneyv = (TextView) this.findViewById(R.id.pro_tv_leftmoneyv);
		tv_leftmoeny = (TextView) this.findViewById(R.id.pro_tv_leftmoney);
		tv_buymoney = (TextView) this.findViewById(R.id.pro_tv_buymoney);

	}

	@Override
	public void initListener() {

		img_back.setOnClickListener(this);
		buy_img_clear.setOnClickListener(this);
		layout_info.setOnClickListener(this);
		// Keyboard shown or hidden (-3 and -2 per the comments) toggles the input cursor and hides
		// the top plan block, so the input stays visible while typing.
		scrollView.setOnkbdStateListener(new PullToRefreshScrollView.OnKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {

				switch (state) {
				case -3:// 显示
					// A new Handler binds to the calling thread's Looper; a 0 ms delay runs the
					// view change on a later pass of that queue rather than inside the listener
					// callback.
					Handler handlerShow = new Handler();
					handlerShow.postDelayed(new Runnable() {
						public void run() {
							edTvMoeny.setCursorVisible(true);
							BuyProductActivity.this.findViewById(R.id.protop_layout).setVisibility(View.GONE);
						}
					}, 0);

					break;
				case -2:// 隐藏
					Handler handlerHide = new Handler();
					handlerHide.postDelayed(new Runnable() {
						public void run() {
							edTvMoeny.setCursorVisible(false);
							BuyProductActivity.this.findViewById(R.id.protop_layout).setVisibility(View.VISIBLE);
						}
					}, 0);

					break;
				}
			}
		});
		scrollView.setOnRefreshListener(this);

	}

	@Override
	public void initValue() {

		img_comRight.setImageResource(R.drawable.icon_question);
		img_comRight.setVisibility(View.VISIBLE);

		tv_type.setVisibility(View.INVISIBLE);
		tv_deal1.setVisibility(View.INVISIBLE);
		tv_deal2.setVisibility(View.INVISIBLE);
		tv_deal3.setVisibility(View.INVISIBLE);
		// These header texts use the placeholder values; updataUI repeats the same three lines
		// with real data.
		tv_botLeft.setText("期限" + periods + "个月");
		tv_botMid.setText("计划总金额" + show_amount + "万");
		tv_botRight.setText(carry_interest_day + "起息");

		SpannableString loginStr = new SpannableString("您还未登录，购买前请先登录");
		// Colours only the last two characters of the prompt; for this 13-character string that is
		// the span from 11 to 13.
		loginStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_2a3776)), loginStr.length() - 2, loginStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_loginstate.setText(loginStr);

		tv_comTitle.setFocusable(true);

	}

	/**
	 * 
	 * 描述:提前加載數據
	 * 
	 */
	private void loadData(boolean isShow) {

		// Plan detail request keyed by the plan id; its reply arrives as CODE_PLANDETAIL. isShow
		// decides whether a loading dialog with the given text appears.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pid", String.valueOf(id));
		httpsRequest(Constants.BASE_URL + "/app/v2_0_0/queryPackDetail.c", ps.toString(), isShow, "正在加载...", Constants.CODE_PLANDETAIL);

		// Balance and bank card requests are fired right after, without a dialog, each answered
		// under its own request code.
		loadExpect();

		checkbankCard();

	}

	/**
	 * 获取可用余额
	 */

	private void loadExpect() {

		// Header-only request; the reply sets cacheBalance and the login/balance row under
		// CODE_BALANCE.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/balance.c", ps.toString(), false, "", Constants.CODE_BALANCE);

	}

	/**
	 * 校验用户银行卡
	 */
	private void checkbankCard() {

		// Header-only request; its reply updates the stored has-card flag and may finish a pending
		// recharge tap.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/bankcardlist.c", ps.toString(), false, "", Constants.CODE_BANKCARDLIST);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a network only a toast is shown and any running pull-refresh is closed; nothing
		// is loaded.
		if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {

			showToast(getResources().getString(R.string.net_disvisiable));
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
		} else {
			loadData(isShow);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Later resumes reload silently, because isShow stays false from here on.
		isShow = false;
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buy_img_clear:
			edTvMoeny.setText("");

			break;
		case R.id.pro_r_info:
			/**
			 * 
			 * 描述:跳转到计划详情
			 * 
			 */
			if (id != 0l && pidDetail != null) {
				// Sold-out type 2 plans keep the row inert; every other loaded plan opens the
				// detail screen with its id and type.
				if (isSalt == false) {
					startActivity(new Intent(context, ProductDetailActivity.class).putExtra("id_pid", id).putExtra("id_type", pidDetail.getType()));
				}

			}

			break;
		case R.id.ic_comleft_img:
			goback();
			break;
		default:
			break;
		}
		// Local handling runs first, then the click also goes to BaseActivity's onClick.
		super.onClick(v);
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {

		switch (resultCode) {
		case Constants.CODE_BALANCE:// 余额请求

			balanceresponse = new BalanceResponse();
			balanceresponse.parseResponse(resultJson);
			// On success the row switches from the login prompt to the balance, and the recharge
			// link is shown.
			if (StateCode.dealCode(balanceresponse, context, 1)) {
				if (!StringUtil.isEmpty(balanceresponse.balance)) {

					// An empty balance string keeps the previous cacheBalance and leaves the row
					// unchanged.
					cacheBalance = balanceresponse.balance;
					tv_loginstate.setText("可用余额  " + balanceresponse.balance + "元");
					tv_loginstate.setTextColor(getResources().getColor(R.color.text_503216));

					tv_exchange.setVisibility(View.VISIBLE);
					// Each successful balance reply installs a new listener, replacing the
					// previous one.
					tv_exchange.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (UserSpUtil.isLogin()) {// 查看银行卡信息
								// Both flags true means the card list was already fetched
								// successfully, so the cached has-card flag picks RechargeActivity
								// or TransactionControlActivity directly.
								if (isCheckHasBank && isFinishHanBank) {

									if (UserSpUtil.isHasBankCard()) {// 有银行卡

										startActivity(new Intent(getContext(), RechargeActivity.class).putExtra("id_pid", id));

									} else {// 无银行卡
										startActivity(new Intent(getContext(), TransactionControlActivity.class).putExtra("id_pid", id));
									}

								} else {
									// No card reply yet: show a waiting dialog, which the
									// CODE_BANKCARDLIST branch dismisses.
									if (!isFinishHanBank) {
										loadingDialog = new CustomLoadingDialog(context, "正在加载用户信息", true);
										loadingDialog.show();
									}

									// No successful card reply: mark the tap as pending and
									// request the list again, so the reply performs the
									// navigation.
									if (!isCheckHasBank) {
										isNeedCheckHasBank = true;
										checkbankCard();
									}

								}

							}
						}
					});

				}
			} else {// 如果请求不通并且不清除缓存的情况
				// Not logged in or token rejected: clear the login flag locally and turn the row
				// back into a login prompt.
				if (balanceresponse.getResultCode() == Constants.NOT_LOGIN || balanceresponse.getResultCode() == Constants.ERR_TK_FAIL) {// 未登录或者被挤
					UserSpUtil.setIsLogin(false);

					SpannableString loginStr = new SpannableString("您还未登录，购买前请先登录");
					loginStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_2a3776)), loginStr.length() - 2, loginStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_loginstate.setText(loginStr);
					tv_exchange.setVisibility(View.INVISIBLE);
					tv_loginstate.setVisibility(View.VISIBLE);
					// Saves the typed amount first, so after login this screen can restore it;
					// goback then leaves this screen.
					tv_loginstate.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							saveCurrentMoenty();
							Intent i = new Intent();
							i.putExtra("login_tag", "login_product");
							i.putExtra("type_login", buyType);
							i.putExtra("id_pid", id);
							i.setClass(context, LoginNormalActivity.class);
							startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
							goback();

						}
					});

				} else {
					// Other failures with a network up show a zero balance but keep the same
					// recharge flow as the success branch; with no network the row is left as it
					// was.
					if (CheckNetWorkUtil.netWorkIsAvailable(context)) {// 网络请求或者解析数据异常

						tv_loginstate.setText("可用余额0.00元");
						tv_loginstate.setTextColor(getResources().getColor(R.color.text_503216));
						tv_exchange.setVisibility(View.VISIBLE);
						tv_exchange.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (UserSpUtil.isLogin()) {// 查看银行卡信息
									if (isCheckHasBank && isFinishHanBank) {

										if (UserSpUtil.isHasBankCard()) {// 有银行卡

											startActivity(new Intent(getContext(), RechargeActivity.class).putExtra("id_pid", id));

										} else {// 无银行卡
											startActivity(new Intent(getContext(), TransactionControlActivity.class).putExtra("id_pid", id));
										}

									} else {
										if (!isFinishHanBank) {
											loadingDialog = new CustomLoadingDialog(context, "正在加载用户信息", true);
											loadingDialog.show();
										}

										if (!isCheckHasBank) {
											isNeedCheckHasBank = true;
											checkbankCard();
										}

									}

								}
							}
						});

					}
				}

			}
			break;
		case Constants.CODE_BANKCARDLIST:// 银行卡列表

			BankCardManagerResponse mBankCardManagerResponse = new BankCardManagerResponse();
			mBankCardManagerResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mBankCardManagerResponse, context)) {
				// A card in either the withdrawal or the recharge list counts as having a bank
				// card.
				if (mBankCardManagerResponse.getWithDrawCardList().size() > 0 || mBankCardManagerResponse.getRechangeCardList().size() > 0) {
					UserSpUtil.setHasBankCard(true);
				} else {
					UserSpUtil.setHasBankCard(false);
				}

				// Only a successful reply marks the check as done; after a failure, a later
				// recharge tap will request the list again.
				isCheckHasBank = true;

			} else {
				// A failed reply stores "no card", so a pending recharge below goes to
				// TransactionControlActivity.
				UserSpUtil.setHasBankCard(false);
				isCheckHasBank = false;
			}

			// Set in both outcomes, so the recharge link stops showing a waiting dialog once any
			// reply has come back.
			isFinishHanBank = true;

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			/**
			 * 执行充值跳转动作
			 * */
			if (isNeedCheckHasBank) {
				// Cleared before navigating, so a later card reply from a refresh does not open
				// the recharge screen again.
				isNeedCheckHasBank = false;
				if (UserSpUtil.isHasBankCard()) {// 有银行卡
					startActivity(new Intent(getContext(), RechargeActivity.class).putExtra("id_pid", id));

				} else {// 无银行卡
					startActivity(new Intent(getContext(), TransactionControlActivity.class).putExtra("id_pid", id));

				}

			}

			break;

		case Constants.CODE_PLANDETAIL:// 理财详情请求
			PlanDetailResponse detailResponse = new PlanDetailResponse();
			detailResponse.parseResponse(resultJson);
			if (StateCode.dealCode(detailResponse, context)) {

				// pidDetail is stored even before updataUI; buyPid and the info row only check
				// that it is non-null.
				pidDetail = detailResponse.getPidDetailVO();
				if (pidDetail != null) {
					updataUI(detailResponse);
				}

			} else {
				if (detailResponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
				}

			}
			// Only this reply ends a pull-refresh; the balance and card replies never close it.
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			break;


		case Constants.CODE_BUYPLAN:// 购买请求
			PlanDetailResponse detailInvestResponse = new PlanDetailResponse();
			detailInvestResponse.parseResponse(resultJson);
			// A successful purchase clears the new-user flag, opens the result screen with the
			// amount and expected earnings, and closes this screen.
			if (StateCode.dealCode(detailInvestResponse, context, 1)) {
				/**
				 * 已成功购买，将新手标识设为false，（不再是新手用户），直接进入下个加载流程
				 * */
				UserSpUtil.setIsNewUser(false);

				Intent i = new Intent(context, BuyingResultsActivity.class);

				// Values are read from the views at reply time, so they reflect what was on screen
				// when the invest reply arrived.
				i.putExtra("buy_money", edTvMoeny.getText().toString().trim());
				i.putExtra("earnings", tv_inverst.getText().toString().trim());

				i.putExtra("financingJump", Constants.PID_TO_BUYRESULT);
				i.putExtra("type_login", buyType);
				i.putExtra("id_pid", id);
				i.putExtra("result", true);
				i.putExtra("id_type", type);
				startActivity(i);
				finish();

			} else {
				// A failed purchase still goes to the result screen, with result=false and without
				// the amount or earnings extras.
				if (detailInvestResponse.getResultCode() == Constants.ERR_BUY_FAILE) {
					Intent i = new Intent(context, BuyingResultsActivity.class);

					i.putExtra("financingJump", Constants.PID_TO_BUYRESULT);
					i.putExtra("type_login", buyType);
					i.putExtra("id_pid", id);
					i.putExtra("result", false);
					startActivity(i);
					finish();
				} else if (detailInvestResponse.getResultCode() == Constants.ERR_BID_STATUS || detailInvestResponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
					/**
					 * 产品已下架；
					 */
					String content = "抱歉,该理财产品已下架!建议您选购其他理财产品";
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "理财产品已下架", content, "确定");
					// The plan is unavailable, so the buy button is disabled and relabelled; a
					// refresh runs productState again, which rebuilds the button state.
					btn_buy.setEnabled(false);
					btn_buy.setBackgroundResource(R.drawable.btn_com_buy_shape_enable);
					btn_buy.setText("理财产品已下架");

				} else if (detailInvestResponse.getResultCode() == Constants.NOT_LOGIN) {
					// Session expired during purchase: the dialog is not cancelable (trailing
					// false). Its button saves the amount, clears login, opens the login screen
					// and finishes this one.
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							saveCurrentMoenty();
							Intent i = new Intent();
							i.putExtra("login_tag", "login_product");
							i.setClass(context, LoginNormalActivity.class);
							startActivity(i);
							getContext().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
							UserSpUtil.setIsLogin(false);
							dialog.dismiss();
							context.finish();

						}
					}, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm), false);
				} else if (detailInvestResponse.getResultCode() == Constants.ERR_PLAN_BLOCKING) {
					/**
					 * 账务清算中
					 */
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "账务清算中", "该理财产品正在账务清算中，建议您选购其它理财产品", "我知道了", true);

					// Same lockout as the unavailable-plan branch, but with the settlement label.
					btn_buy.setEnabled(false);
					btn_buy.setBackgroundResource(R.drawable.btn_com_buy_shape_enable);
					btn_buy.setText("正在账务清算中");
				} else if (detailInvestResponse.getResultCode() == -67) {// 被约束
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "示例提醒您", "抱歉，新手专享只有首次出借的用户才能购买，请选购其他产品~", "我知道了");
				} else {
					// Any other code gets the shared handling, and the plan is then reloaded
					// without a loading dialog.
					StateCode.dealCode(detailInvestResponse, context);
					loadData(false);
				}

			}
			break;
		default:
			break;
		}

	}

	private void saveCurrentMoenty() {
		// The amount is stored under "user_money"; recorverCacheValue reads it back once and then
		// empties it.
		String tempMoney = edTvMoeny.getText().toString().trim();
		MyApp.preferenceUtils.putString("user_money", tempMoney);
	}

	private void updataUI(PlanDetailResponse detailResponse) {

		// Agreement labels stay hidden until a detail has loaded; for type 2 all three show, and
		// for types 0 and 1 the third is hidden again below.
		tv_type.setVisibility(View.VISIBLE);
		tv_deal1.setVisibility(View.VISIBLE);
		tv_deal2.setVisibility(View.VISIBLE);
		tv_deal3.setVisibility(View.VISIBLE);

		pidDetail = detailResponse.getPidDetailVO();

		// The header strings are cached in the fields as well, so the placeholder text is no
		// longer used.
		periods = String.valueOf(pidDetail.getPeriods());
		show_amount = pidDetail.getComputePlanAmount();
		carry_interest_day = pidDetail.getCarry_interest_day();
		tv_comTitle.setText(pidDetail.getTitle());
		tv_aprv.setText(pidDetail.getApr_format());
		tv_type.setText(pidDetail.getRepayment_type());

		tv_botLeft.setText("期限" + periods + "个月");
		tv_botMid.setText("计划总金额" + show_amount + "万");
		tv_botRight.setText(carry_interest_day + "起息");

		// Types 0, 1 and 2 each get their own agreement texts, isNew value and UI method; other
		// types skip all of that, so no amount watcher or button state is set.
		type = (int) pidDetail.getType();
		// 根据产品类型显示不同的协议文档
		switch ((int) type) {
		case 0:
			tv_deal1.setText("《闪赚计划中介服务协议》");
			tv_deal2.setText("《示例理财风险备用金协议》");
			tv_deal3.setVisibility(View.INVISIBLE);

			// Only type 1 turns on the novice cap checked in buyPid.
			isNew = false;
			updataPlanUI();
			dealClickControl(tv_deal1, tv_deal2, tv_deal3, (int) type);

			break;
		case 1:
			tv_deal1.setText("《闪赚计划中介服务协议》");
			tv_deal2.setText("《示例理财风险备用金协议》");
			tv_deal3.setVisibility(View.INVISIBLE);

			isNew = true;
			updataPlanNewUI();
			dealClickControl(tv_deal1, tv_deal2, tv_deal3, (int) type);

			break;
		case 2:
			tv_deal1.setText("《企诺宝咨询服务协议》");
			tv_deal2.setText("《企诺宝债权转让协议》");
			tv_deal3.setText("《示例理财风险备用金协议》");

			isNew = false;
			updateP2cUI();
			dealClickControl(tv_deal1, tv_deal2, tv_deal3, (int) type);
			break;

		default:
			break;
		}
		// Bound again on every detail load; the click reads the current field text and hands it to
		// buyPid.
		btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String moeny = edTvMoeny.getText().toString().trim();
				buyPid(moeny);
			}
		});

	}

	private void dealClickControl(TextView tv_deal1, TextView tv_deal2, TextView tv_deal3, int type) {

		// Three intents are built up front and captured by the click listeners, so each agreement
		// link opens WebActivity with its title and address.
		final Intent oneIntent = new Intent(context, WebActivity.class);
		final Intent twoIntent = new Intent(context, WebActivity.class);
		final Intent thrIntent = new Intent(context, WebActivity.class);
		// Types 0 and 1 share the same two agreements; the third intent gets no extras, and its
		// label is hidden for these types.
		switch (type) {
		case 0:
		case 1:
			twoIntent.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_risk.c");
			twoIntent.putExtra("web_title", "示例理财风险备用金协议");

			oneIntent.putExtra("web_title", "闪赚计划中介服务协议");
			oneIntent.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_pkg_borrow.c");
			break;
		case 2:
			thrIntent.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_risk.c");
			thrIntent.putExtra("web_title", "示例理财风险备用金协议");

			twoIntent.putExtra("web_title", "企诺宝债权转让协议");

			oneIntent.putExtra("web_title", "企诺宝咨询服务协议");

			// For type 2 the first two agreement addresses depend on the sub-type: 1 and 3 get
			// their own static pages, and any other value puts no web_url extra on either intent.
			if (pidDetail.getP2c_detail_type() == 1) {// 特殊处理特殊的新手标
				twoIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app/transfer_protocol_first.html");
				oneIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app/p2c-xy4.html");

			} else if (pidDetail.getP2c_detail_type() == 3) {

				twoIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app/transfer_protocol_next.html");
				oneIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app/p2c-xy3.html");
			}

			break;

		default:
			break;
		}

		tv_deal1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(oneIntent);
			}
		});

		tv_deal2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(twoIntent);
			}
		});

		tv_deal3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(thrIntent);
			}
		});

	}

	private void updateP2cUI() {

		tv_info_mid.setText("明星企业,稳健增值");
		productState(pidDetail.getPack_status());
		// Removing the old watcher first keeps a single watcher on the field after each refresh.
		// The new one gets the rate, remaining money, periods and views it updates as the user
		// types.
		edTvMoeny.removeTextChangedListener(buyPlanEdTextWatcher);
		buyPlanEdTextWatcher = new BuyPlanEdTextWatcher(pidDetail.getApr_format(), tv_inverst, btn_buy, String.valueOf(pidDetail.getLeft_money()), edTvMoeny, String.valueOf(pidDetail.getPeriods()), layout_inverst, buy_img_clear);
		edTvMoeny.addTextChangedListener(buyPlanEdTextWatcher);
		// Runs after the watcher is attached, so the restored amount also updates the earnings and
		// button through the watcher.
		if (isFromLogin) {// 从登录页面跳转来，判断有缓存值，则设置缓存
			recorverCacheValue();
		}

		// isSalt was just set by productState, so a sold-out type 2 plan also hides the arrow on
		// the info row.
		if (isSalt) {
			findViewById(R.id.pro_imginfo_right).setVisibility(View.INVISIBLE);
		}
		img_comRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_title", "常见问题");
				intent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app/p2cQuestion.html");
				startActivity(intent);

			}
		});

	}

	/**
	 * 执行缓存逻辑
	 */
	private void recorverCacheValue() {

		// Restores the amount once: after reading, the stored value is overwritten with an empty
		// string.
		if (edTvMoeny != null) {
			edTvMoeny.setText(MyApp.preferenceUtils.getString("user_money", ""));
			MyApp.preferenceUtils.putString("user_money", "");

		}
	}

	private void updataPlanNewUI() {

		tv_info_mid.setText("分散出借于多个优选债权");

		productState(pidDetail.getPack_status());

		// Same watcher rebuild as the other plan types; this path differs only in the info text
		// and the FAQ page.
		edTvMoeny.removeTextChangedListener(buyPlanEdTextWatcher);
		buyPlanEdTextWatcher = new BuyPlanEdTextWatcher(pidDetail.getApr_format(), tv_inverst, btn_buy, String.valueOf(pidDetail.getLeft_money()), edTvMoeny, String.valueOf(pidDetail.getPeriods()), layout_inverst, buy_img_clear);
		edTvMoeny.addTextChangedListener(buyPlanEdTextWatcher);

		if (isFromLogin) {// 从登录页面跳转来，判断有缓存值，则设置缓存
			recorverCacheValue();
		}
		img_comRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_title", "常见问题");
				intent.putExtra("web_url", Constants.BASE_URL + "/app/v2_0_0/question.c");
				startActivity(intent);

			}
		});

	}

	private void updataPlanUI() {

		tv_info_mid.setText("分散出借于多个优选债权");

		productState(pidDetail.getPack_status());

		// Same steps as updataPlanNewUI; the two differ only in the isNew value that updataUI set
		// before calling them.
		edTvMoeny.removeTextChangedListener(buyPlanEdTextWatcher);
		buyPlanEdTextWatcher = new BuyPlanEdTextWatcher(pidDetail.getApr_format(), tv_inverst, btn_buy, String.valueOf(pidDetail.getLeft_money()), edTvMoeny, String.valueOf(pidDetail.getPeriods()), layout_inverst, buy_img_clear);
		edTvMoeny.addTextChangedListener(buyPlanEdTextWatcher);

		if (isFromLogin) {// 从登录页面跳转来，判断有缓存值，则设置缓存
			recorverCacheValue();
		}

		img_comRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_title", "常见问题");
				intent.putExtra("web_url", Constants.BASE_URL + "/app/v2_0_0/question.c");
				startActivity(intent);

			}
		});

	}

	private void productState(long state) {

		// Pack status 2 is open, unless nothing is left; 3, 4 and 5 are closed states with their
		// own badge and button text; other values leave the button disabled with no badge.
		int s = (int) state;

		tv_leftMoneyv.setText(pidDetail.getShow_left_money());

		// Disabled first, so only the open-with-money branch below enables it.
		btn_buy.setEnabled(false);// 默认是灰色状态
		switch (s) {
		case 2:

			// Status 2 with zero left money is treated like status 3: badge shown, login row
			// hidden, input not focusable.
			if (pidDetail.getLeft_money() == 0) {// 已售罄

				findViewById(R.id.pro_r_loginstate).setVisibility(View.GONE);
				img_state.setImageResource(R.drawable.pro_ic_sellout);
				img_state.setVisibility(View.VISIBLE);
				edTvMoeny.setFocusable(false);
				btn_buy.setText("已售罄");
				btn_buy.setBackgroundResource(R.drawable.btn_com_buy_shape_enable);

				// Only type 2 plans mark isSalt; other types keep whatever value isSalt already
				// had.
				if (pidDetail.getType() == 2) {// 已售罄
					isSalt = true;
				}

			} else {// 投标中

				tv_leftMoneyv.setTextColor(context.getResources().getColor(R.color.text_333333));
				tv_leftmoeny.setTextColor(context.getResources().getColor(R.color.text_333333));
				tv_buymoney.setTextColor(context.getResources().getColor(R.color.text_333333));
				btn_buy.setEnabled(true);

				// Hint example: a start amount shown as "100" with max_invest_amount 1000000 gives
				// "100元的整数倍,限额10000元" for a novice plan, since the cap is divided by 100.
				String hint = pidDetail.getShow_start_invest_amount() + "元的整数倍";
				if (pidDetail.getType() == 1) {// 新手专享
					hint = pidDetail.getShow_start_invest_amount() + "元的整数倍,限额" + (pidDetail.getMax_invest_amount() / 100) + "元";
				}
				isSalt = false;

				edTvMoeny.setHint(hint);
			}
			break;
		case 3:

			// Closed state: the amount field can no longer take focus, and the button, already
			// disabled above, is relabelled.
			img_state.setImageResource(R.drawable.pro_ic_sellout);
			img_state.setVisibility(View.VISIBLE);
			edTvMoeny.setFocusable(false);
			btn_buy.setText("已售罄");
			btn_buy.setBackgroundResource(R.drawable.btn_com_buy_shape_enable);
			if (pidDetail.getType() == 2) {// 已售罄
				isSalt = true;
			}
			findViewById(R.id.pro_r_loginstate).setVisibility(View.GONE);
			break;
		case 4:
			img_state.setImageResource(R.drawable.pro_ic_backmoney);
			img_state.setVisibility(View.VISIBLE);
			edTvMoeny.setFocusable(false);
			btn_buy.setText("回款中");
			btn_buy.setBackgroundResource(R.drawable.btn_com_buy_shape_enable);
			if (pidDetail.getType() == 2) {// 已售罄
				isSalt = true;
			}
			findViewById(R.id.pro_r_loginstate).setVisibility(View.GONE);
			break;
		case 5:
			img_state.setImageResource(R.drawable.pro_ic_payments);
			img_state.setVisibility(View.VISIBLE);
			edTvMoeny.setFocusable(false);
			btn_buy.setText("已回款");
			btn_buy.setBackgroundResource(R.drawable.btn_com_buy_shape_enable);
			if (pidDetail.getType() == 2) {// 已售罄
				isSalt = true;
			}
			findViewById(R.id.pro_r_loginstate).setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * 描述:购买计划
	 * 
	 * @param money
	 */
	private void buyPid(final String money) {
		// Called before any check, so it applies even when the method returns early.
		viewTimeClickable(btn_buy, 2000);
		// Both the plan detail and a balance reply must be in; until then taps do nothing.
		if (pidDetail == null || balanceresponse == null) {
			return;
		}
		// Logged-out users are sent to the login screen with the amount saved, and this screen is
		// left.
		if (!UserSpUtil.isLogin()) {
			saveCurrentMoenty();
			Intent i = new Intent();
			i.putExtra("login_tag", "login_product");
			i.putExtra("type_login", buyType);
			i.putExtra("id_pid", id);
			i.setClass(context, LoginNormalActivity.class);
			startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			UserSpUtil.setIsLogin(false);
			goback();

			return;
		}

		if (StringUtil.isEmpty(money)) {
			showToast("请输入购买金额");
			return;
		}
		// An amount of exactly "0" returns without any toast.
		if (money.equals("0")) {
			return;
		}

		/**
		 * 购买金额和起投金额整数倍判断
		 */
		long checkMoney = Long.valueOf(money);// 投资金额
		// Long.valueOf needs the amount to be a plain integer string. The start amount is divided
		// by 100, e.g. 10000 becomes 100.0, so an amount of 250 leaves 250 % 100.0 = 50 and is
		// rejected.
		double startInvertd = Double.valueOf(pidDetail.getStart_invest_amount());// 起投金额
		if (checkMoney % (startInvertd / 100) != 0) {
			showToast("购买金额需为" + FrommatUtil.getRealMoney(String.valueOf(startInvertd / 100)) + "元的整数倍");
			return;
		}

		/**
		 * 判断购买金额与计划的剩余金额
		 */

		if (pidDetail.getLeft_money() / 100 < checkMoney) {// 注意转化坑
			// Reached when the remaining quota divided by 100 is below the amount, e.g. left_money
			// 500000 gives 5000, so an amount of 6000 is refused.
			showToast("购买金额不得高于剩余额度");
			return;
		}

		/**
		 * 新手专享
		 */
		if (isNew) {

			// Novice cap check with the same division by 100: max_invest_amount 1000000 allows up
			// to 10000.
			if (pidDetail.getMax_invest_amount() / 100 < checkMoney) {
				showToast("新手专享的最高购买限额为" + (pidDetail.getMax_invest_amount() / 100) + ".00元，请重新输入购买金额");
				return;
			}

		}

		/**
		 * 只比较整数位
		 */
		String truePidLeftValue = FrommatUtil.getRealMoney(cacheBalance);
		// Only digits before any decimal point are kept, e.g. "1234.56" gives "1234".
		int place = truePidLeftValue.length();
		if (truePidLeftValue.contains(".")) {
			place = truePidLeftValue.indexOf(".");
		}

		String leftValue = truePidLeftValue.substring(0, place);
		// A longer amount string is rejected by length alone, before Long.valueOf runs on the
		// balance. For example, "12345" against "1234" fails on length, and "2000" against "1234"
		// fails on value.
		if (money.length() > leftValue.length() || checkMoney > Long.valueOf(leftValue)) {
			DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// The recharge target again comes from the cached has-card flag, this time
						// without waiting for a card-list reply.
						if (UserSpUtil.isLogin()) {// 查看银行卡信息
							if (UserSpUtil.isHasBankCard()) {// 有银行卡

								startActivity(new Intent(getContext(), RechargeActivity.class).putExtra("id_pid", id));

							} else {// 无银行卡
								startActivity(new Intent(getContext(), TransactionControlActivity.class).putExtra("id_pid", id));
							}
						}
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
					dialog.dismiss();
				}
			}, "可用余额不足", "您的账户可用余额不足，请先充值", "去充值", "取消", -1, -1, getResources().getColor(R.color.text_black), -1);

			return;
		}

		// The formatted amount is used only as the dialog title; the request below sends the raw
		// money string.
		final String buyMoney = FrommatUtil.getFromatMoney(money, 2);
		DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					// The button stops taking clicks once the purchase is confirmed; the reply
					// arrives as CODE_BUYPLAN.
					btn_buy.setClickable(false);
					dialog.dismiss();
					ParamsSimple ps = new ParamsSimple();
					ps.header();
					ps.addBody("pid", String.valueOf(id));
					ps.addBody("client", "2");
					ps.addBody("money", money);
					httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/pack/doInvest.c", ps.toString(), true, "正在购买...", Constants.CODE_BUYPLAN, false);
					break;
				}
			}
		}, buyMoney + "元", "您是否确认支付并购买该理财产品？", "确定", "取消", -1, -1, getResources().getColor(R.color.text_black), -1);
		// Keeps the cursor at the end of the current field text.
		edTvMoeny.setSelection(edTvMoeny.getText().toString().length());

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Same network guard as onResume; without a network the pull indicator is closed at once.
		if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {
			showToast(getResources().getString(R.string.net_disvisiable));
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
		} else {
			// Refresh reloads silently; the plan-detail reply closes the pull indicator.
			loadData(false);
		}
	}

}
