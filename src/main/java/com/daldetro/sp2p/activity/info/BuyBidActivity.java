/*
 * Runs the purchase confirmation screen for one of two kinds of item: a single financing product,
 * when the "id_bid" extra is set, or a plan, read from "id_pid" only when no product id came in.
 * initValue picks the mode. Product mode loads detail through loadData. Plan mode relabels the
 * screen and calls initplanbuy. onResume refetches the account balance every time the screen
 * resumes. All server replies come back through onCallbackFromThread, keyed by request code.
 * Detail replies fill the views and set up the amount watcher for the current mode. The commit
 * button routes the entered amount to buyBid or buyPid. Each checks the amount against the
 * remaining quota and the displayed balance, then asks for confirmation before sending the invest
 * request. The purchase reply decides whether the screen opens the result page, the main page or
 * login, or reloads the detail.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.control.BidDetailResponse;
import com.daldetro.sp2p.activity.info.control.BuyBidResponse;
import com.daldetro.sp2p.activity.info.control.BuyEdTextWatcher;
import com.daldetro.sp2p.activity.info.control.BuyPlanEdTextWatcher;
import com.daldetro.sp2p.activity.info.control.PlanDetailResponse;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.control.BalanceResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.BidDetailVO;
import com.daldetro.sp2p.bean.info.PidDetailVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.encrypt.IncomeCalculater;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.ImageTextLinerLayout;

/**
 * @ClassName: BuyBidActivity
 * @Description: 购买理财产品界面
 * 
 */
public class BuyBidActivity extends BaseActivity {
	private static final long serialVersionUID = 1074153111935194321L;

	// 充值页面请求对应
	private static final int RECHARGE_REQUEST = 0X00;
	private static final int RECHARGE_RESULT = 0X01;
	// 创建文本监听器
	private BuyEdTextWatcher edTextWatcher;
	// 协议是否勾选
	private boolean isImgSelelt = true;
	// 预期总收益
	private String expect = "0.00";
	// 充值按钮
	private TextView recharge_text;
	/**
	 * Plan detail from the last successful CODE_PLANDETAIL reply; while it is null, buyPid does
	 * nothing.
	 */
	private PidDetailVO pidDetailVO;
	/**
	 * Plan-mode amount watcher, rebuilt on every plan detail reply; the field reference lets the
	 * old one be detached before the new one is added.
	 */
	private BuyPlanEdTextWatcher planEdTextWatcher;
	/**
	 * 理财产品详情
	 */
	private BidDetailVO bidDetail;
	private TextView buy_tv_1;
	private boolean isEnable = true;
	/**
	 * 是否需要清空输入框
	 */
	private boolean isNeedClearEd = false;

	/**
	 * A non-zero product id wins; pidId is read only when the product id is missing or 0, so an
	 * intent carrying both ids opens product mode. Both ids default to 0, meaning absent.
	 */
	@Override
	public void init() {
		// 获取理财产品的id
		bidId = getIntent().getLongExtra("id_bid", 0);
		// 没有理财产品id时获取计划id
		if (bidId == 0) {
			pidId = getIntent().getLongExtra("id_pid", 0);
		}

	}

	/**
	 * 标题控件
	 */
	private TextView tv_title;
	/**
	 * 返回按钮
	 */
	private ImageView img_left;
	/**
	 * 产品名称
	 */
	private TextView tv_bidTitle;
	/**
	 * 年化利率
	 */
	private TextView tv_apr;
	/**
	 * 投资期限
	 */
	private TextView tv_time;
	/**
	 * 封闭期或计划总金额
	 */
	private TextView tv_money;
	/**
	 * 剩余可购买
	 */
	private TextView tv_leftBuy;
	/**
	 * 输入购买金额
	 */
	private EditText ed_moneyBuy;
	/**
	 * 账户余额
	 */
	private TextView tv_expect;
	/**
	 * 确认购买
	 */
	private Button btn_commit;
	/**
	 * 协议是否同意
	 */
	private ImageView img_deal;
	/**
	 * 理财产产品id
	 */
	private long bidId;
	/**
	 * 计划id
	 */
	private long pidId;
	/**
	 * 类型
	 */
	private TextView tv_type;
	/**
	 * 第一个协议文本
	 */
	private TextView tv_deal1;
	/**
	 * 第二个协议文本
	 */
	private TextView tv_deal2;
	/**
	 * 余额
	 */
	private BalanceResponse balanceresponse;
	/**
	 * 第三个文本，可以点击
	 */
	private TextView buy_tv_12;
	/**
	 * 预期收益描述
	 */
	private TextView respect_inverst;
	/**
	 * 立即投资
	 */
	private TextView buy_tv_buy;
	/**
	 * 清除图片
	 */
	private ImageView buy_img_clear;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_buybid);
	}

	/**
	 * Binds every view field, including the label fields declared further down; initListener and
	 * initValue dereference these fields, so they depend on this having run first.
	 */
	@Override
	public void initView() {
		expect_yeare_turn = (TextView) findViewById(R.id.expect_yeare_turn);
		buy_tv_add = (ImageTextLinerLayout) findViewById(R.id.buy_tv_add);
		tv_title = (TextView) findViewById(R.id.ic_comtitle_tv);
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		tv_bidTitle = (TextView) findViewById(R.id.buy_tv_bidtitle);
		tv_apr = (TextView) findViewById(R.id.buy_tv_apr);
		brrow_end_time = (TextView) findViewById(R.id.brrow_end_time);
		close_duration = (TextView) findViewById(R.id.close_duration);
		tv_type = (TextView) findViewById(R.id.buy_tv_type);
		tv_time = (TextView) findViewById(R.id.buy_tv_time);
		tv_money = (TextView) findViewById(R.id.buy_tv_money);
		tv_leftBuy = (TextView) findViewById(R.id.buy_tv_leftbuy);
		ed_moneyBuy = (EditText) findViewById(R.id.buy_ed_moneybuy);
		tv_expect = (TextView) findViewById(R.id.buy_tv_expectmoney);
		btn_commit = (Button) findViewById(R.id.buy_btn_commit);
		img_deal = (ImageView) findViewById(R.id.buy_img_0);
		tv_deal1 = (TextView) findViewById(R.id.buy_tv_1);
		tv_deal2 = (TextView) findViewById(R.id.buy_tv_11);
		buy_tv_12 = (TextView) findViewById(R.id.buy_tv_12);
		recharge_text = (TextView) findViewById(R.id.recharge_text);
		respect_inverst = (TextView) findViewById(R.id.respect_inverst);
		buy_tv_buy = (TextView) findViewById(R.id.buy_tv_buy);
		buy_img_clear = (ImageView) findViewById(R.id.buy_img_clear);

	}

	/**
	 * Requests plan detail only when a plan id is present; the answer arrives in
	 * onCallbackFromThread as CODE_PLANDETAIL. With both ids at 0, no detail is requested at all.
	 */
	private void initplanbuy() {

		if (pidId != 0) {

			ParamsSimple ps = new ParamsSimple();
			ps.header();
			ps.addBody("pid", String.valueOf(pidId));
			httpsRequest(Constants.BASE_URL + "/app/v2_0_0/queryPackDetail.c", ps.toString(), true, "", Constants.CODE_PLANDETAIL);
		}
	}

	/**
	 * Registers this activity as click handler for the agreement links, recharge, clear, commit,
	 * agreement checkbox and back views; onClick tells them apart by view id.
	 */
	@Override
	public void initListener() {
		tv_deal1.setOnClickListener(this);
		tv_deal2.setOnClickListener(this);
		buy_tv_12.setOnClickListener(this);
		recharge_text.setOnClickListener(this);
		buy_img_clear.setOnClickListener(this);
		// The product watcher exists only in product mode; updateUI and the CODE_BIDDETAIL branch
		// call into it, which holds because loadData is only reached when bidId is non-zero.
		if (bidId != 0) {
			edTextWatcher = new BuyEdTextWatcher(ed_moneyBuy, btn_commit, respect_inverst, respect_inverst, buy_img_clear);
			ed_moneyBuy.addTextChangedListener(edTextWatcher);
		}
		btn_commit.setOnClickListener(this);
		img_deal.setOnClickListener(this);
		img_left.setOnClickListener(this);
		// Added in both modes alongside the mode-specific watcher; it shows the clear icon
		// whenever the field holds at least one character and hides it when empty.
		ed_moneyBuy.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence str, int start, int before, int count) {
				String contents = str.toString();
				int length = contents.length();
				if (length == 0) {
					buy_img_clear.setVisibility(View.GONE);
				} else {
					buy_img_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/**
	 * Product mode shows the third agreement link and loads detail. Plan mode rewrites the three
	 * labels and both agreement texts for a plan, fixes the repayment type text, and fetches plan
	 * detail.
	 */
	@Override
	public void initValue() {
		isDealDataResponse = true;
		tv_title.setText("确认购买");
		if (bidId != 0) {// 理财产品业务
			buy_tv_12.setVisibility(View.VISIBLE);
			buy_tv_12.setText("《出借咨询服务协议》");
			// 加载数据
			loadData(true);
		} else {// 计划业务
			expect_yeare_turn.setText("预期年化收益率");
			brrow_end_time.setText("计划期限");
			close_duration.setText("计划总金额");
			tv_deal1.setText("《闪赚计划中介服务协议》");
			tv_deal2.setText("《小诺理财风险备用金协议》");
			tv_type.setText("一次性还本付息");
			initplanbuy();

		}
		// The agreement starts checked, so the commit button can be enabled once an amount is
		// typed.
		isImgSelelt = true;
		img_deal.setImageResource(R.drawable.deal_positive);
		btn_commit.setEnabled(false);

	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	/**
	 * 利息计算
	 * 
	 * @param time
	 *            时间：
	 * @param aprYear
	 *            利率：
	 */
	private void incomeCalculater(long time, String aprYear) {
		// Turns the balance text into a long through getRealMoney and the rate into a double, then
		// stores IncomeCalculater's result in expect.
		String amount = tv_expect.getText().toString().trim();
		// 金额
		long amountC = Long.valueOf(FrommatUtil.getRealMoney(amount));
		// 利率
		double arpYearC = Double.valueOf(aprYear);
		expect = IncomeCalculater.calculatIncome(amountC, time, arpYearC);
	}

	/**
	 * 加息显示
	 */
	private ImageTextLinerLayout buy_tv_add;
	/**
	 * 预计年化收益率标签
	 */
	private TextView expect_yeare_turn;
	/**
	 * 期限标签
	 */
	private TextView brrow_end_time;
	/**
	 * 封闭期标签
	 */
	private TextView close_duration;

	/**
	 * 界面更新UI
	 * 
	 * @param detailVO
	 */
	private void updateUI(BidDetailVO detailVO) {
		// Builds the rate text as rate plus "%", with the number at 25dp and only the last
		// character, the percent sign, at 10dp. For example, "8.5" becomes "8.5%", with characters
		// 0–3 large and 3–4 small.
		String time = String.valueOf(detailVO.period + "个月");
		SpannableString aprStr = new SpannableString(detailVO.apr + "%");
		aprStr.setSpan(new AbsoluteSizeSpan(25, true), 0, aprStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 改变%的大小
		aprStr.setSpan(new AbsoluteSizeSpan(10, true), aprStr.length() - 1, aprStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_bidTitle.setText(detailVO.title);
		tv_apr.setText(aprStr);
		tv_time.setText(time);
		tv_leftBuy.setText(detailVO.left_money);
		tv_money.setText(String.valueOf(detailVO.fbtime + "个月"));
		tv_type.setText(detailVO.repayment_type);
		// The product watcher receives the remaining quota text so it can limit input to it.
		edTextWatcher.setLeftMoney(detailVO.left_money);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadExpect();
	}

	/**
	 * 加载用户余额
	 */
	private void loadExpect() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// No loading dialog for the balance request; the reply arrives as CODE_BALANCE.
		httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/balance.c", ps.toString(), false, "", Constants.CODE_BALANCE);
	}

	/**
	 * 是否处理下架提示，购买失败重新加载数据后不再提示
	 */
	private boolean isDealDataResponse = true;

	/**
	 * 加载网络数据
	 */
	private void loadData(boolean isShow) {
		// isShow controls the loading dialog; the reply is handled under CODE_BIDDETAIL, both on
		// first load and on reloads after a failed purchase.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("bid", String.valueOf(bidId));
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/queryBidDetail.c", ps.toString(), isShow, "正在加载数据...", Constants.CODE_BIDDETAIL, true);
	}

	/**
	 * 购买理财产品
	 */
	public void buyBid(final String money) {
		// Checks run in this order: the amount is a multiple of 100, then it is within the
		// remaining quota, then it is within the whole-yuan balance. Only when all pass does a
		// confirmation dialog appear. If bidDetail has not loaded yet, no check runs and nothing
		// is shown.
		viewTimeClickable(btn_commit, 3000);// 3s钟后可以继续点击
		// 校验,购买金额不能超过剩余额度

		long checkMoney = Long.valueOf(money);
		// Example: 250 leaves 250 % 100 = 50, so the toast is shown; 300 leaves 0 and passes.
		if (checkMoney % 100 != 0) {
			showToast("购买金额必须为100元的整数倍");
		} else if (bidDetail != null) {

			// The remaining quota text is normalised through getRealMoney and parsed as a whole
			// number before being compared with the amount.
			long leftMoeny = Long.valueOf(FrommatUtil.getRealMoney(bidDetail.left_money));
			if (leftMoeny >= checkMoney) {
				// 校验购买金额不超过账户余额
				String trueLeftValue = FrommatUtil.getRealMoney(tv_expect.getText().toString().trim());
				int place = trueLeftValue.length();
				if (trueLeftValue.contains(".")) {
					place = trueLeftValue.indexOf(".");
				}

				// Only the whole-yuan part of the balance is compared, so "1234.56" becomes
				// "1234". When the amount is larger, a toast says the balance is short.
				String leftValue = trueLeftValue.substring(0, place);
				// Comparing lengths first rejects an amount with more digits than the balance
				// before any parsing. For example, money "12000" against balance "9999" fails on 5
				// > 4.
				if (money.length() <= leftValue.length() && checkMoney <= Long.valueOf(leftValue)) {
					// Formats the amount with two decimals, for display in the confirmation text
					// only; the raw money string is what gets sent.
					String fromatMoney = FrommatUtil.getFromatMoney(money, 2);
					// 提交信息
					OnClickListener onclickLisenner = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// Sends the product id, client "2" and the raw amount; the reply is
							// handled under CODE_BUYBID.
							case DialogInterface.BUTTON_POSITIVE:// 确认购买
								dialog.dismiss();
								ParamsSimple ps = new ParamsSimple();
								ps.header();
								ps.addBody("bidId", String.valueOf(bidId));
								ps.addBody("client", "2");
								ps.addBody("money", money);
								httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/invest.c", ps.toString(), true, "正在购买...", Constants.CODE_BUYBID,
										true);
								break;
							case DialogInterface.BUTTON_NEGATIVE: // 取消购买
								dialog.dismiss();
								break;
							}
						}
					};
					DialogUtil.showDoubleBtnTipDialog(context, onclickLisenner, "确认要支付" + fromatMoney + "元购买该理财产品吗？", "确认", "取消");

				} else {
					showToast("账户余额不足");
				}
			} else {
				// 校验输入金额是否超过剩余额度
				showToast("购买金额不得超过剩余额度");
			}
		}
	}

	/**
	 * Only forwards to the base class; no request code is handled here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	};

	@Override
	public void onClick(View v) {
		// The base class sees the click first, then the switch handles this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy_img_clear:
			// Clearing the field fires the text watchers, which hide the clear icon and update the
			// mode watcher's state.
			ed_moneyBuy.setText("");
			break;

		case R.id.recharge_text:
			showToast("充值页面");
			break;
		case R.id.buy_btn_commit:

			// Blank input is ignored. Otherwise the text goes through getRealMoney, and the mode
			// is chosen by whether a product id is set. isNeedClearEd is only set after a
			// non-empty submission.
			String money = ed_moneyBuy.getText().toString().trim();
			if (!StringUtil.isEmpty(money)) {
				money = FrommatUtil.getRealMoney(money);
				/** 处理BID项目 **/
				if (bidId != 0) {
					buyBid(money.trim());
				}
				/**
				 * 计划购买
				 */
				else {

					buyPid(money.trim());
				}

				isNeedClearEd = true;
			}

			break;
		// Flips the agreement flag and its image, then enables commit only when the field has text
		// and the agreement is checked. Both mode branches apply the same rule.
		case R.id.buy_img_0:
			if (isImgSelelt) {
				isImgSelelt = false;
				img_deal.setImageDrawable(getResources().getDrawable(R.drawable.deal_choose_bg));
			} else {
				isImgSelelt = true;
				img_deal.setImageDrawable(getResources().getDrawable(R.drawable.deal_positive));
			}
			String con = ed_moneyBuy.getText().toString();
			if (bidId != 0) {

				if (!StringUtil.isEmpty(con) && isImgSelelt) {
					if (con.length() > 0)
						btn_commit.setEnabled(true);
					else
						btn_commit.setEnabled(false);
				} else {
					btn_commit.setEnabled(false);
				}
			} else {

				if (!StringUtil.isEmpty(con) && isImgSelelt) {
					if (con.length() > 0)
						btn_commit.setEnabled(true);
					else
						btn_commit.setEnabled(false);
				} else {
					btn_commit.setEnabled(false);
				}
			}
			break;
		// The first agreement link opens a different document in each mode: the plan service
		// agreement when there is no product id, otherwise the product loan agreement.
		case R.id.buy_tv_1:// 中介服务协议或借款协议
			Intent i1 = new Intent();
			if (bidId == 0) {
				i1.putExtra("web_title", "闪赚计划中介服务协议");
				i1.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_pkg_borrow.c");
			} else {
				i1.putExtra("web_title", "小诺理财借款协议");
				i1.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_borrow.c");
			}
			i1.setClass(context, WebActivity.class);
			startActivity(i1);
			break;
		// Only opens in product mode, which is also the only mode where initValue makes this link
		// visible.
		case R.id.buy_tv_12:// 出借咨询服务协议
			Intent i2 = new Intent();
			if (bidId != 0) {
				i2.putExtra("web_title", "出借咨询服务协议");
				i2.putExtra("web_url", Constants.BASE_STATIC_URL + "/app/tender_consult_protocol.html");
				i2.setClass(context, WebActivity.class);
				startActivity(i2);
			}
			// 只有理财产品业务才会打开第三个协议
			break;
		case R.id.buy_tv_11:// 风险协议
			Intent i11 = new Intent();
			i11.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_risk.c");
			i11.putExtra("web_title", "小诺理财风险备用金协议");
			i11.setClass(context, WebActivity.class);
			startActivity(i11);
			break;

		case R.id.ic_comleft_img:// 返回按钮
			goback();
			break;
		}

	}

	/**
	 * 计划购买
	 */
	public void buyPid(final String money) {
		// Needs both the plan detail and a balance reply; without either, no check runs and
		// nothing happens. It waits 2s instead of buyBid's 3s before the button is clickable
		// again.
		viewTimeClickable(btn_commit, 2000);// 2s钟后可以继续点击
		// 校验,购买金额不能超过剩余额度
		long checkMoney = Long.valueOf(money);
		if (pidDetailVO != null && balanceresponse != null) {
			double startinvertd = Double.valueOf(pidDetailVO.getStart_invest_amount());
			// 起投金额以分为单位
			if (checkMoney % (startinvertd / 100) != 0) {
				showToast("购买金额必须为" + FrommatUtil.getRealMoney(String.valueOf(startinvertd / 100)) + "元的整数倍");
			} else if (Long.valueOf(pidDetailVO.getLeft_money()) / 100 < checkMoney) {
				showToast("购买金额不得超过剩余额度");
			} else {
				// 校验购买金额不超过账户余额
				String truePidLeftValue = FrommatUtil.getRealMoney(tv_expect.getText().toString().trim());
				int place = truePidLeftValue.length();
				if (truePidLeftValue.contains(".")) {
					place = truePidLeftValue.indexOf(".");
				}

				String leftValue = truePidLeftValue.substring(0, place);
				// Same whole-yuan balance check as buyBid: a longer amount fails on length, and
				// otherwise the numbers are compared.
				if (money.length() <= leftValue.length() && checkMoney <= Long.valueOf(leftValue)) {
					String buyMoney = FrommatUtil.getFromatMoney(money, 2);
					// 提交信息
					OnClickListener onclickLisenner = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:// 确认购买
								// The button stays unclickable after confirming; only the fallback
								// branch of CODE_BUYPLAN makes it clickable again.
								btn_commit.setClickable(false);
								dialog.dismiss();
								ParamsSimple ps = new ParamsSimple();
								ps.header();
								ps.addBody("pid", String.valueOf(pidId));
								ps.addBody("client", "2");
								ps.addBody("money", money);
								httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/pack/doInvest.c", ps.toString(), true, "正在购买...", Constants.CODE_BUYPLAN,
										true);
								break;
							case DialogInterface.BUTTON_NEGATIVE: // 取消购买
								dialog.dismiss();
								break;
							}
						}
					};
					DialogUtil.showDoubleBtnTipDialog(context, onclickLisenner, "确认要支付" + buyMoney + "元购买该理财产品吗？", "确认", "取消");
					// Moves the cursor to the end of the amount field while the dialog is shown.
					ed_moneyBuy.setSelection(ed_moneyBuy.getText().toString().length());
				} else {
					showToast("账户余额不足");
				}
			}
		}
	}

	/**
	 * @Description:业务处理回调
	 * 
	 * @param resultJson
	 *            :返回的json串
	 * @param resultCode
	 *            返回码
	 * @see com.daldetro.sp2p.base.BaseActivity#onCallbackFromThread(java.lang.String,
	 *      int)
	 */
	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		// Every request on this screen is answered here; resultCode is the code passed to
		// httpsRequest and selects which response class parses the JSON.
		switch (resultCode) {
		case Constants.CODE_BALANCE:
			/** 账务余额 **/
			balanceresponse = new BalanceResponse();
			balanceresponse.parseResponse(resultJson);
			// On success the balance is shown with a "元" suffix, which the buy methods strip again
			// through getRealMoney.
			if (StateCode.dealCode(balanceresponse, context, 1)) {
				if (!StringUtil.isEmpty(balanceresponse.balance)) {
					// 更新
					tv_expect.setText(balanceresponse.balance + "元");
				}
			} else if (balanceresponse.getResultCode() == Constants.NOT_LOGIN) {
				// On an expired login, login gets a tag for the current mode plus both ids so it
				// can reopen the purchase. The user is marked as logged out and this screen
				// closes.
				OnClickListener onClickListener = new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra("login_tag", bidId != 0 ? "login_buybid" : "login_buyOnMain_plan");

						i.putExtra("id_bid", bidId);
						i.putExtra("id_pid", pidId);
						i.setClass(context, LoginNormalActivity.class);
						startActivity(i);
						// 设置没有登录
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();
						finish();
					}
				};
				// 登录超时提示
				DialogUtil.showOneBtnTipDialog(context, onClickListener, context.getResources().getString(R.string.login_timeout), context
						.getResources().getString(R.string.login_timeout_tip), context.getResources().getString(R.string.confirm), false);
			}
			break;

		case Constants.CODE_BIDDETAIL:
			/** 产品详情界面 **/
			BidDetailResponse detailResponse = new BidDetailResponse();
			detailResponse.parseResponse(resultJson);
			// On success the detail is stored for buyBid, drawn, and its term and rate are handed
			// to the product watcher for the expected-income display.
			if (StateCode.dealCode(detailResponse, context)) {
				bidDetail = detailResponse.getBidDetail();
				// 更新UI
				updateUI(bidDetail);
				edTextWatcher.setExcept(bidDetail.period, Double.valueOf(bidDetail.apr));
			} else {
				// The delisted-product dialog opens the main page on page 1 with tag "1". It is
				// suppressed while isDealDataResponse is false, which the failed-purchase fallback
				// sets.
				if (detailResponse.getResultCode() == Constants.ERR_DATA_EMPTY && isDealDataResponse) {
					Intent i = new Intent(context, MainActivity.class);
					String content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					i.putExtra("page", 1);
					i.putExtra("fg_info_tv_tag", "1");
					DialogUtil.showOneBtnTipDialog(context, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(i);
							dialog.dismiss();
							context.finish();

						}
					}, content, "确定");
				}
			}
			break;
		// 购买理财产品
		case Constants.CODE_BUYBID:
			BuyBidResponse buyBidRes = new BuyBidResponse();

			buyBidRes.parseResponse(resultJson);

			// A successful reply opens the result page only when distants is 0; any other value
			// leaves the screen as it is.
			if (StateCode.dealCode(buyBidRes, context)) {
				long distant = buyBidRes.distants;
				if (distant == 0) {
					// The result page gets the amount text as typed and the expected income text
					// shown by the watcher, the product id and a success flag.
					Intent i = new Intent(context, BuyingResultsActivity.class);
					// 购买金额
					i.putExtra("buy_money", ed_moneyBuy.getText().toString().trim());
					// 预计收益
					i.putExtra("earnings", respect_inverst.getText().toString().trim());
					i.putExtra("financingJump", Constants.BID_TO_BUYRESULT);
					i.putExtra("id_bid", bidId);
					// 是否新增
					i.putExtra("buy", "new");
					i.putExtra("result", true);
					startActivity(i);
					finish();
				}
			} else if (buyBidRes.getResultCode() == Constants.ERR_BID_STATUS) {
				Intent i = new Intent(context, BuyingResultsActivity.class);
				i.putExtra("financingJump", Constants.BID_TO_BUYRESULT);
				i.putExtra("id_bid", bidId);
				i.putExtra("buy", "new");
				i.putExtra("result", false);
				startActivity(i);
				finish();
			} else if (buyBidRes.getResultCode() == Constants.ERR_TRANSFER_STATUS) {
				Intent i = new Intent(context, MainActivity.class);
				String content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
				i.putExtra("page", 1);
				i.putExtra("fg_info_tv_tag", "0");
				DialogUtil.showOneBtnTipDialog(context, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(i);
						dialog.dismiss();
						context.finish();

					}
				}, content, "确定");
			} else if (buyBidRes.getResultCode() == Constants.ERR_DATA_EMPTY) {
				Intent i = new Intent(context, MainActivity.class);
				String content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
				i.putExtra("page", 1);
				i.putExtra("fg_info_tv_tag", "1");
				DialogUtil.showOneBtnTipDialog(context, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(i);
						dialog.dismiss();
						context.finish();

					}
				}, "理财产品已下架", content, "我知道了", true);
			} else if (buyBidRes.getResultCode() == Constants.NOT_LOGIN) {
				OnClickListener onClickListener = new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra("login_tag", "login_buybid");

						i.putExtra("id_bid", bidId);
						i.setClass(context, LoginNormalActivity.class);
						startActivity(i);
						// 设置没有登录
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();
						finish();
					}
				};
				// 登录超时提示
				DialogUtil.showOneBtnTipDialog(context, onClickListener, context.getResources().getString(R.string.login_timeout), context
						.getResources().getString(R.string.login_timeout_tip), context.getResources().getString(R.string.confirm), false);
			} else if (buyBidRes.getResultCode() == Constants.ERR_BID_FULL_FREEZE_TIME) {
				// Disables commit and relabels it to show that settlement is in progress; nothing
				// re-enables it on this screen.
				btn_commit.setEnabled(false);
				btn_commit.setText("正在账务清算中");
			} else {
				// 重新加载数据
				loadData(true);
				isDealDataResponse = false;
			}
			break;

		// Fills the plan views, the rate display, the input hint and the plan watcher from the
		// detail, and stores it for buyPid.
		case Constants.CODE_PLANDETAIL:
			PlanDetailResponse detailresponse = new PlanDetailResponse();
			detailresponse.parseResponse(resultJson);
			if (StateCode.dealCode(detailresponse, context)) {
				pidDetailVO = detailresponse.getPidDetailVO();
				tv_leftBuy.setText(pidDetailVO.getShow_left_money());
				// 总金额
				tv_money.setText(pidDetailVO.getComputePlanAmount() + "万元");
				tv_time.setText(pidDetailVO.getPeriods() + "个月");
				tv_bidTitle.setText(pidDetailVO.getTitle());
				// 当前加息率
				String active_apr = pidDetailVO.getActive_apr();

				// With a non-zero extra rate, the badge shows "+rate%", and the base rate is drawn
				// in the large size with no "%" suffix. Otherwise the base rate gets the same
				// two-size "%" layout that updateUI uses.
				if (StringUtil.isNotEmpty(active_apr) && !active_apr.equals("0.00")) {// 加息大于0显示加息
					buy_tv_add.setVisibility(View.VISIBLE);
					String str = "+" + active_apr + "%";
					CharSequence s = StringUtil.makeAprStr(str, 1, str.length() - 1, 0, "#FD7102");
					buy_tv_add.setTextViewContent(s, 12, 0xff777777);
					buy_tv_add.setLayoutGravity(60, 30);
					buy_tv_add.setImageTagResource("", R.drawable.addinterest, 0, 0);
					// 基础利率
					SpannableString aprStr = new SpannableString(pidDetailVO.getBase_apr());
					aprStr.setSpan(new AbsoluteSizeSpan(25, true), 0, aprStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_apr.setText(aprStr);
				} else {
					SpannableString aprStr = new SpannableString(pidDetailVO.getBase_apr() + "%");
					aprStr.setSpan(new AbsoluteSizeSpan(25, true), 0, aprStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// 改变%的大小
					aprStr.setSpan(new AbsoluteSizeSpan(10, true), aprStr.length() - 1, aprStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_apr.setText(aprStr);
				}
				String start_invest_amount = pidDetailVO.getStart_invest_amount();
				// Integer division turns the fen start amount into yuan for the hint. For example,
				// "10000" gives "100元的整数倍".
				ed_moneyBuy.setHint(Integer.valueOf(start_invest_amount) / 100 + "元的整数倍");
				// 剩余金额
				String valueof = String.valueOf(pidDetailVO.getLeft_money() / 100);
				// In plan mode the plan watcher is attached only here, so the amount field is not
				// watched by it until plan detail has loaded. A reload replaces the one attached before.
				ed_moneyBuy.removeTextChangedListener(planEdTextWatcher);
				// The watcher gets the formatted rate, the term in months and the remaining amount
				// in whole yuan from the previous line.
				planEdTextWatcher = new BuyPlanEdTextWatcher(pidDetailVO.getApr_format(), respect_inverst, btn_commit, valueof, ed_moneyBuy, String.valueOf(pidDetailVO.getPeriods()), respect_inverst, buy_img_clear);
				ed_moneyBuy.addTextChangedListener(planEdTextWatcher);
			} else if (detailresponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
				// The delisted dialog opens the main page on page 0 and appears only while
				// isDealDataResponse is still true.
				if (isDealDataResponse) {
					Intent i = new Intent(context, MainActivity.class);
					String content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					i.putExtra("page", 0);
					DialogUtil.showOneBtnTipDialog(context, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(i);
							dialog.dismiss();
							context.finish();

						}
					}, content, "确定");
				}
			}
			break;
		case Constants.CODE_BUYPLAN:
			PlanDetailResponse planresponse = new PlanDetailResponse();
			planresponse.parseResponse(resultJson);
			// On success the result page gets the typed amount, the expected income text and the
			// plan id, then this screen closes.
			if (StateCode.dealCode(planresponse, context)) {
				Intent i = new Intent(context, BuyingResultsActivity.class);
				// 购买金额
				i.putExtra("buy_money", ed_moneyBuy.getText().toString().trim());
				// 预计收益
				i.putExtra("earnings", respect_inverst.getText().toString().trim());
				i.putExtra("financingJump", Constants.PID_TO_BUYRESULT);
				i.putExtra("id_pid", pidId);
				i.putExtra("result", true);
				startActivity(i);
				finish();
			} else {
				// A failed purchase still opens the result page, with result set to false.
				if (planresponse.getResultCode() == Constants.ERR_BUY_FAILE) {
					Intent i = new Intent(context, BuyingResultsActivity.class);
					i.putExtra("financingJump", Constants.PID_TO_BUYRESULT);
					i.putExtra("id_pid", pidId);
					i.putExtra("result", false);
					startActivity(i);
					finish();
				} else if (planresponse.getResultCode() == Constants.ERR_BID_STATUS) {
					Intent i = new Intent(context, MainActivity.class);
					String content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					i.putExtra("page", 0);
					DialogUtil.showOneBtnTipDialog(context, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(i);
							dialog.dismiss();
							context.finish();

						}
					}, content, "确定");
				} else if (planresponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
					Intent i = new Intent(context, MainActivity.class);
					String content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					i.putExtra("page", 0);
					DialogUtil.showOneBtnTipDialog(context, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(i);
							dialog.dismiss();
							context.finish();

						}
					}, content, "确定");

				} else if (planresponse.getResultCode() == Constants.NOT_LOGIN) {

					// On an expired login, login gets the plan tag with pidId stored under the
					// "id_bid" key, the user is marked as logged out, and the screen closes.
					OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent();
							i.putExtra("login_tag", "login_buypid");
							i.putExtra("id_bid", pidId);
							i.setClass(context, LoginNormalActivity.class);
							startActivity(i);
							// 设置没有登录
							UserSpUtil.setIsLogin(false);
							dialog.dismiss();
							finish();
						}
					};
					// 登录超时提示
					DialogUtil.showOneBtnTipDialog(context, onClickListener, context.getResources().getString(R.string.login_timeout), context
							.getResources().getString(R.string.login_timeout_tip), context.getResources().getString(R.string.confirm), false);

				} else if (planresponse.getResultCode() == Constants.ERR_PLAN_BLOCKING) {
					// Like the product freeze case: commit is disabled and relabelled as settling.
					btn_commit.setEnabled(false);
					btn_commit.setText("正在账务清算中");
				} else if (planresponse.getResultCode() == Constants.ERR_TRANSFER_STATUS) {
					Intent i = new Intent(context, MainActivity.class);
					String content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					i.putExtra("page", 0);
					DialogUtil.showOneBtnTipDialog(context, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(i);
							dialog.dismiss();
							context.finish();

						}
					}, content, "确定");
				} else {
					// 重新加载数据
					btn_commit.setClickable(true);
					isDealDataResponse = false;
					initplanbuy();
				}
			}

		}

	}

	@Override
	public Activity initContext() {
		return BuyBidActivity.this;
	}

}
