/*
 * Lets the user top up an account from a bound recharge card and then confirm the payment in a
 * dialog. Each onResume requests the bound card list. That reply fills the bank label, card tail,
 * limits, cardID and cardMobile from the first recharge card, and it builds the intent behind
 * "change card". A recharge tap sends the converted amount. Its reply opens a PayDialog, a
 * bank-confirmation web page or a login prompt. Confirm and SMS-resend replies come back through
 * the same result-code switch and act on the shared payDialog, so they rely on an earlier recharge
 * reply having created it.
 */
package com.daldetro.sp2p.activity.recharge.Realnametransaction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.mine.control.BalanceResponse;
import com.daldetro.sp2p.activity.mine.control.BankCardControl;
import com.daldetro.sp2p.activity.mine.control.BankCardManagerResponse;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.activity.recharge.control.ReConfirmResponse;
import com.daldetro.sp2p.activity.recharge.control.ReSMSResponse;
import com.daldetro.sp2p.activity.recharge.control.RechargeEdWatcher;
import com.daldetro.sp2p.activity.recharge.control.RechargeResponse;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.bean.mine.RechangeCardVO;
import com.daldetro.sp2p.bean.mine.WithDrawCardVO;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.PayDialog;

import java.util.ArrayList;

public class RechargeFragment extends BaseFragment {

	private Button mRechargeBt;
	private Activity parentActivity;
	private TextView textViewChangeBank;
	/**
	 * Set in onAttach from the host activity. It is called two seconds after a confirmed recharge
	 * so the host can leave this step.
	 */
	private JumpCallBack mListener;
	/**
	 * Amount in the converted getAmount form, kept by commitHttps so a bank-confirmation reply can
	 * forward it to the web page.
	 */
	private String mSendAmount;

	/** 银行名字，银行尾号 */
	private TextView bankname_tv,banknumber_tv;
	/** 更换银行卡 */
	private TextView txtViewChangeBank;
	/** 清除键 */
	private ImageView img_clear;
	/** 充值金额 */
	private EditText ed_amount;
	/** 充值按钮 */
	private Button rechaarge_bt;
	/** 返回的银行卡列表 */
	private ArrayList<RechangeCardVO> rechangeCardList;
	/** 总资产 */
	private BalanceResponse balanceRes;
	/** 快捷支付对话框 */
	private PayDialog payDialog;
	/** 银行卡集合 */
	private ArrayList<Object> bankCardItems;

	private RechargeEdWatcher edWatcher;
	/**
	 * 0 or 1. The watcher gets the starting value when it is built and later values only through
	 * setHasCard.
	 */
	private int hasCard;// 判断用户是否有卡
	/** 银行卡id */
	private String cardID;
	/** 银行卡绑定手机号 */
	private String cardMobile;
	/** 返回的银行卡列表 */
	private ArrayList<WithDrawCardVO> withDrawCardList;
	/**
	 * Stays null until a card list arrives that has both recharge and withdraw cards. Until then,
	 * tapping "change card" does nothing.
	 */
	private Intent commonIntent;
	private TransactionControlActivity activity;
	/** 每笔限额 每日限额 */
	private TextView txtLimit;

	@Override
	public void init() {
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recharge, null);
	}

	@Override
	public void initView() {
		mRechargeBt = (Button) rootView.findViewById(R.id.recharge_bt);// 充值按钮
		// Same view as mRechargeBt. This field is handed to the watcher and enabled or disabled
		// here, while mRechargeBt carries the click listener and the tap throttle.
		rechaarge_bt = (Button) rootView.findViewById(R.id.recharge_bt);// 充值按钮
		bankname_tv = (TextView) rootView.findViewById(R.id.bankname_tv);//银行卡名字
		banknumber_tv = (TextView) rootView.findViewById(R.id.banknumber_tv);//银行卡尾号
		txtViewChangeBank = (TextView) rootView.findViewById(R.id.change_bank);// 更换银行卡
		img_clear = (ImageView) rootView.findViewById(R.id.recharge_img_amountcancel);// 清除键
		ed_amount = (EditText) rootView.findViewById(R.id.recharge_amount_et);// 充值金额
		txtLimit = (TextView) rootView.findViewById(R.id.txt_limit);

	}

	@Override
	public void initValue() {
	}

	/**
	 * Runs on every onResume, so cards added in another screen show up when the user returns.
	 */
	private void loadData() {

		// 银行卡集合数据
		queryBindCardsHttps();

	}

	/***
	 * 获取银行卡列表
	 */
	private void queryBindCardsHttps() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// The result code CODE_BANKCARDLIST routes the reply to the matching case in
		// onCallbackFromThread.
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/bankcardlist.c",
				ps.toString(), true, "", Constants.CODE_BANKCARDLIST, false);
	}
	
	

	@Override
	public void initListener() {
		// initListener runs before any card list has arrived, so the watcher is built with hasCard
		// 0. The list callback raises it later through setHasCard.
		img_clear.setOnClickListener(this);
		txtViewChangeBank.setOnClickListener(this);
		mRechargeBt.setOnClickListener(this);
		// 充值金额文本框输入监视器
		edWatcher = new RechargeEdWatcher(img_clear, ed_amount, rechaarge_bt,
				hasCard);
		ed_amount.addTextChangedListener(edWatcher);
		ed_amount.setOnFocusChangeListener(new AllCancelFoucsWatcher(img_clear,
				ed_amount));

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

		switch (resultCode) {
		case Constants.CODE_BANKCARDLIST:// 银行卡列表
			BankCardManagerResponse mBankCardManagerResponse = new BankCardManagerResponse();
			mBankCardManagerResponse.parseResponse(resultJson);
			// The reply can arrive after the fragment is detached, and views and resources are
			// only touched while it is still added.
			if (null != context && isAdded()) {
				if (StateCode.dealCode(mBankCardManagerResponse, context)) {
					// 判断用户是否有充值卡
					boolean isRechange;
					// With no recharge card, cardID is cleared. A tap on the recharge button then
					// sends no request.
					if (mBankCardManagerResponse.getRechangeCardList() == null
							|| mBankCardManagerResponse.getRechangeCardList().isEmpty()) {

						isRechange = false;
						cardID = null;
						cardMobile = null;
						hasCard = 0;
						edWatcher.setHasCard(hasCard);

					} else {
						isRechange = true;
						/** 显示充值卡第一张卡 */
						rechangeCardList = mBankCardManagerResponse
								.getRechangeCardList();
						// 如果集合不为空,赋值最新绑定的银行卡信息
						if (rechangeCardList.size() > 0) {

							// bankType must be a decimal integer string, because Integer.valueOf
							// throws NumberFormatException otherwise. The same parse is done again
							// below for the bank name.
							Drawable rightDrawable = getResources().getDrawable(
									BankConstants
											.findBankIcon(Integer
													.valueOf(rechangeCardList
															.get(0).bankType)));
							// setCompoundDrawables draws with the drawable's own bounds, so they
							// are set to its minimum size first.
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
									rightDrawable.getMinimumHeight());
							bankname_tv.setCompoundDrawables(rightDrawable, null, null, null);

							String bankType = BankConstants.findBankName(Integer
									.valueOf(rechangeCardList.get(0).bankType));//银行名字
							// 绑定银行卡名字
							bankname_tv.setText(bankType);
							// Only the first recharge card is shown. A tail of "1234" is displayed
							// as " (1234)".
							banknumber_tv.setText(" (" + rechangeCardList.get(0).cardTail + ")");
							// The limit text that follows parses oneLimit and dayLimit as longs
							// and formats them with formatMontyDecimal(value, 1). A non-numeric
							// limit throws NumberFormatException.
							banknumber_tv.setVisibility(View.VISIBLE);
							
							// 绑定银行卡ID
							cardID = String
									.valueOf(rechangeCardList.get(0).cardId);
							// 充值银行卡手机号
							cardMobile = rechangeCardList.get(0).mobileH;
							// 充值限额
							txtLimit.setText("单笔"
									+ FrommatUtil
											.formatMontyDecimal(Long.valueOf(
													rechangeCardList.get(0).oneLimit)
													.longValue(), 1)
									+ "万;单日"
									+ FrommatUtil.formatMontyDecimal(
											Long.valueOf(
													rechangeCardList.get(0).dayLimit)
													.longValue(), 1) + "万");
							// hasCard is set to 1 here. A later load that returns no recharge
							// card resets it to 0.
							hasCard = 1;
							// 判断用户是否有卡
							edWatcher.setHasCard(hasCard);
							// 输入框内是否有内容
							String contents = ed_amount.getText().toString();
							// 判断按钮是否能点击
							if (contents.length() > 0 && hasCard != 0
									&& !contents.startsWith("0")) {
								// Re-checks text typed before the list arrived. For example, "200"
								// enables the button, while "" or "050" keeps it disabled.
								rechaarge_bt.setEnabled(true);

							} else {
								rechaarge_bt.setEnabled(false);
							}

						}

					}
					// 判断用户是否有提现卡
					boolean isWithDraw;
					// If the withdraw list is empty, withDrawCardList keeps whatever an earlier
					// load stored.
					if (mBankCardManagerResponse.getWithDrawCardList() == null
							|| mBankCardManagerResponse.getWithDrawCardList().isEmpty()) {

						isWithDraw = false;
					} else {
						isWithDraw = true;
						withDrawCardList = mBankCardManagerResponse
								.getWithDrawCardList();

					}
					// 设置用户权限
					setUserType(isRechange, isWithDraw, withDrawCardList,
							rechangeCardList, mBankCardManagerResponse
									.getAsset(), mBankCardManagerResponse
									.isHasRWCard());

				}
			} else {
				LogUtil.e(" context is null or Activity not attached");
			}

			break;

		case Constants.CODE_RECHARGE:// 充值
			RechargeResponse rechargeRes = new RechargeResponse();
			rechargeRes.parseResponse(resultJson);
			if (StateCode.dealCode(rechargeRes, context)) {

				if (this.context != null && isAdded()) {
					String account = ed_amount.getText().toString().trim();
					// A new dialog is built for each accepted recharge. It receives the bound
					// mobile, the server order and the iscert flag, and it shows the amount as
					// typed, not the converted form.
					payDialog = new PayDialog(this.context,
							R.style.BkCardListDialog, this);
					payDialog.addPayParameter(cardMobile, rechargeRes
							.getOrder(), rechargeRes.getIscert());
					payDialog.setBalanceStyle(account);
					payDialog.show();
				}
			} else {
				// A bank-confirmation result sends the order, the converted amount and the server
				// URL to WebActivity instead of opening the pay dialog.
				if (rechargeRes.getResultCode() == Constants.ERR_BANK_CONFIRM) {
					Intent webIntent = new Intent(context, WebActivity.class);
					webIntent.putExtra("cardMobile", cardMobile);
					webIntent.putExtra("order", rechargeRes.getOrder());
					webIntent.putExtra("amount", mSendAmount);
					webIntent.putExtra("iscert", rechargeRes.getIscert());
					webIntent.putExtra("web_url", rechargeRes.getUrl());
					webIntent.putExtra("web_title", "银行卡实名认证");
					webIntent.putExtra("web_key", -1);
					startActivity(webIntent);
				} else if (rechargeRes.getResultCode() == Constants.NOT_LOGIN) {
					// When the session has expired, confirming the dialog clears the login flag
					// and opens LoginNormalActivity with the host's last tag. It then finishes the
					// host, and the cast requires the host to be a TransactionControlActivity.
					DialogUtil.showOneBtnTipDialog(parentActivity,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent();
									i.putExtra("login_tag",
											StartTAGact
													.getLastActTag((TransactionControlActivity) parentActivity));
									i.setClass(context,
											LoginNormalActivity.class);
									parentActivity.startActivity(i);
									parentActivity
											.overridePendingTransition(
													R.anim.slide_in_from_bottom,
													R.anim.slide_out_to_bottom);
									UserSpUtil.setIsLogin(false);
									dialog.dismiss();
									parentActivity.finish();
								}
							},
							getResources().getString(R.string.login_timeout),
							getResources().getString(
									R.string.login_timeout_tip),
							getResources().getString(R.string.confirm), false);
				}
			}
			break;
		case Constants.CODE_RECHARGE_CONFIRM:// 确认充值
			ReConfirmResponse confirmResponse = new ReConfirmResponse();
			confirmResponse.parseResponse(resultJson);
			if (StateCode.dealCode(confirmResponse, context)) {
				// An accepted response with an empty message counts as a successful payment. Any
				// message is shown as a failure.
				if (StringUtil.isEmpty(confirmResponse.getMsg())) {
					payDialog.setImgCloseIconVisiable(View.GONE);
					payDialog.showSuccess();
					// After 2000 ms the dialog closes and jump is called.
					// TransactionControlActivity answers a RechargeFragment with goback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							payDialog.dismiss();
							if (null != mListener) {
								mListener.jump(RechargeFragment.this);
							}
						}
					}, 2000);
					// The amount is cleared at once, before the delayed close.
					ed_amount.setText("");
				} else {
					// 提示支付失败
					if (confirmResponse.getRbCode().equals("3084")
							|| confirmResponse.getRbCode().equals("500702")) {
						payDialog.showFailure(confirmResponse.getMsg());
					} else {
						payDialog.showFailure(confirmResponse.getMsg());
					}

				}
			} else {
				// Only the system-error result with one of two rbCode values puts a verification
				// error or timeout message into the dialog and shows its close icon again. Other
				// failures leave the dialog unchanged.
				if (confirmResponse.getResultCode() == Constants.RB_SYS_ERR) {
					if (confirmResponse.getRbCode().equals("3069")) {
						payDialog.setImgCloseIconVisiable(View.VISIBLE);
						payDialog
								.setVerificationError(getString(R.string.code_error_try_again));
					} else if (confirmResponse.getRbCode().equals("3074")) {
						payDialog.setImgCloseIconVisiable(View.VISIBLE);
						payDialog
								.setVerificationTimeOut(getString(R.string.code_timeout_try_again));
					}
				}
			}
			break;
		case Constants.CODE_RECHAGRGE_SM:// 重发短信
			ReSMSResponse reSMSResponse = new ReSMSResponse();
			reSMSResponse.parseResponse(resultJson);

			if (StateCode.dealCode(reSMSResponse, context)) {
				// A resent SMS resets the dialog's password input and restarts its countdown.
				payDialog.setPayPasswordViewInit();
				payDialog.initPayViewState();
				payDialog.showTimer();

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_img_amountcancel:

			ed_amount.setText("");
			break;
		case R.id.recharge_bt:// 提交充值
			// Amounts below 100 only show a toast. Empty text passes this check, and getAmount("")
			// then yields "00".
			if (!isLesser100()) {
				if (payDialog != null) {
					payDialog.setPayPasswordViewInit();
				}
				String amount = getAmount(ed_amount.getText().toString().trim());
				// Without a recharge card, cardID is null and no request is sent.
				if (!StringUtil.isEmpty(cardID)) {
					// 充值接口
					commitHttps(amount);
				}
				// The button is throttled for 1000 ms even when no request was sent.
				viewTimeClickable(mRechargeBt, 1000);

			}
			break;
		case R.id.change_bank:// 更换银行卡
			if (commonIntent != null)
				startActivity(commonIntent);
			break;
		}
	}

	/**
	 * Converts the typed amount into a string with two extra digits: a trailing ".00" is dropped,
	 * commas are removed and "00" is appended. For example, "1,000.00" becomes "1000" and then
	 * "100000", and "150" becomes "15000". Any other decimal part is padded or cut to two
	 * digits, so "12.5" becomes "1250".
	 */
	private String getAmount(String money) {
		if (money.endsWith(".00")) {
			money = money.substring(0, money.length() - 3);
		}
		// 去除分割符",";
		String[] s = money.split(",");
		money = "";
		for (int i = 0; i < s.length; i++) {
			money += s[i];
		}
		// The decimal part is cut, not rounded. For example, "1.999" becomes "199".
		int dot = money.indexOf('.');
		if (dot >= 0) {
			return money.substring(0, dot)
					+ (money.substring(dot + 1) + "00").substring(0, 2);
		}
		return money + "00";
	}

	private void commitHttps(String amount) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("cardid", cardID);
		ps.addBody("amount", amount);
		mSendAmount = amount;
		// The result code CODE_RECHARGE routes the reply to the recharge case.
		httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/recharge.c", ps
				.toString(), true, "正在进行充值操作...", Constants.CODE_RECHARGE, true);
	}

	/**
	 * 防止用户频繁点击
	 * 
	 * @param v
	 */
	@Override
	public void viewTimeClickable(final View v, long timer) {
		// Only a clickable view starts a delayed task, so repeated taps do not stack them. The
		// handler restores clickability after the given number of milliseconds.
		if (v.isClickable()) {
			// handler comes from the base class, so the re-enable runs later on its thread.
			v.setClickable(false);

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setClickable(true);
				}
			}, timer);
		}
	}

	/**
	 * 判断充值金额是否低于100
	 * 
	 * @return
	 */
	private boolean isLesser100() {
		boolean isSmall = false;

		// Non-numeric text such as "abc" makes Double.parseDouble throw NumberFormatException.
		String rechargeMoney = ed_amount.getText().toString().trim();

		// The text is parsed as a decimal with commas removed. For example, "50" or "9.5" shows
		// the toast and returns true, while "100" returns false.
		if (!StringUtil.isEmpty(rechargeMoney)
				&& Double.parseDouble(rechargeMoney.replace(",", "")) < 100) {
			showToast(context.getString(R.string.percent_up));
			isSmall = true;
		}

		return isSmall;
	}

	/**
	 * 判断用户类型
	 * 
	 * @param isRechange
	 * @param isWithDraw
	 * @param withDrawCardList
	 */
	private void setUserType(boolean isRechange, boolean isWithDraw,
			ArrayList<WithDrawCardVO> withDrawCardList,
			ArrayList<RechangeCardVO> rechangeCardList, long asset,
			boolean hasRWCard) {
		// 判断充值卡和提现卡是否相同
		boolean isSameCard = false;
		// Only runs when both card lists are non-empty. Otherwise bankCardItems and commonIntent
		// keep their earlier values.
		if (isRechange && isWithDraw) {// 用户同时有充值卡和提现卡
			bankCardItems = new ArrayList<Object>();
			// Withdraw cards are added first and recharge cards after them, so bankCardItems keeps
			// that order.
			for (int i = 0; i < withDrawCardList.size(); i++) {
				BankCardItem cardItem = new BankCardItem();
				WithDrawCardVO drawCard = withDrawCardList.get(i);

				cardItem.bankName = drawCard.bankName;
				cardItem.bankType = drawCard.bankType;
				cardItem.branchBank = drawCard.branchBank;
				cardItem.cardId = drawCard.cardId;
				cardItem.cardTail = drawCard.cardTail;
				cardItem.cardType = drawCard.cardType;
				cardItem.city = drawCard.city;
				cardItem.dayLimit = drawCard.dayLimit;
				cardItem.mobile = drawCard.mobile;
				cardItem.mobileH = drawCard.mobileH;
				cardItem.oneLimit = drawCard.oneLimit;
				cardItem.status = drawCard.status;
				cardItem.subBank = drawCard.subBank;
				cardItem.province = drawCard.province;
				bankCardItems.add(cardItem);
				// 充值卡和提现卡依赖判断
				for (int j = 0; !isSameCard && j < rechangeCardList.size(); j++) {
					// Cards match on both bankType and cardTail. Once any pair matches, the loop
					// guard stops later withdraw cards from scanning again, so isSameCard stays
					// true.
					if (cardItem.bankType.equals(rechangeCardList.get(j).bankType)
							&& cardItem.cardTail.equals(rechangeCardList.get(j).cardTail)) {
						isSameCard = true;
						break;
					} else {
						isSameCard = false;
					}
				}

			}
			for (int i = 0; i < rechangeCardList.size(); i++) {
				BankCardItem cardItem = new BankCardItem();
				RechangeCardVO cardVO = rechangeCardList.get(i);

				cardItem.bankName = cardVO.bankName;
				cardItem.bankType = cardVO.bankType;
				cardItem.cardId = cardVO.cardId;
				cardItem.cardTail = cardVO.cardTail;
				cardItem.cardType = cardVO.cardType;
				cardItem.dayLimit = cardVO.dayLimit;
				cardItem.mobile = cardVO.mobile;
				cardItem.mobileH = cardVO.mobileH;
				cardItem.oneLimit = cardVO.oneLimit;
				cardItem.status = cardVO.status;
				bankCardItems.add(cardItem);

			}
			// BankCardControl derives the UserPower from the asset, the two card counts, hasRWCard
			// and the same-card flag.
			BankCardControl bankCardControl = new BankCardControl(asset,
					withDrawCardList.size(), rechangeCardList.size(), hasRWCard,
					isSameCard);
			UserPower power = bankCardControl.getUserPower();
			updateUI(power, asset);
		}
	}

	private void updateUI(UserPower power, long asset) {

		initCommIntent(power);

	}

	/***
	 * 更换银行卡通用跳转
	 * 
	 * @param power
	 */
	private void initCommIntent(UserPower power) {
		// The change-card intent carries the first withdraw card, the derived power and a fixed
		// login tag.
		commonIntent = new Intent(context, AddBankCardActivity.class);

		// 通用跳转卡信息
		BankCardItem bankCardItem = initBankCardItem();
		// 跳转指向
		commonIntent.putExtra("bankcardinfo", bankCardItem);
		commonIntent.putExtra("card_power", power);
		// 选择列表跳转
		commonIntent.putExtra("login_tag", "bankcardmanager_into");

	}

	private BankCardItem initBankCardItem() {
		// setUserType only reaches this call when the withdraw list is non-empty, so index 0
		// exists.
		WithDrawCardVO vo = withDrawCardList.get(0);
		BankCardItem bankCardItem = new BankCardItem();
		bankCardItem.bankName = vo.bankName;
		bankCardItem.bankType = vo.bankType;
		bankCardItem.branchBank = vo.branchBank;
		bankCardItem.cardId = vo.cardId;
		bankCardItem.cardTail = vo.cardTail;
		bankCardItem.city = vo.city;
		bankCardItem.cardType = vo.cardType;
		bankCardItem.dayLimit = vo.dayLimit;
		bankCardItem.mobile = vo.mobile;
		bankCardItem.mobileH = vo.mobileH;
		bankCardItem.status = vo.status;
		bankCardItem.subBank = vo.subBank;
		bankCardItem.oneLimit = vo.oneLimit;
		bankCardItem.province = vo.province;
		return bankCardItem;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// parentActivity is kept for the session-timeout dialog, which starts login from it and
		// finishes it.
		parentActivity = activity;
		// 如果Activity没有实现JumpCallBack接口的话，
		// 将产生异常ClassCastException
		try {
			mListener = (JumpCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement JumpCallBack Interface");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The card list is fetched again on every resume, including after returning from
		// AddBankCardActivity.
		loadData();
	}

}
