/*
 * Runs a recharge screen. On each resume with a network, it requests the account balance and the
 * bound card list. The card list reply fills the card, phone and limit views from the first
 * recharge card, then uses BankCardControl to pick a user type that decides which change-card
 * actions and layouts show. A press on the recharge button sends the converted amount with the
 * chosen cardID. A successful reply opens a PayDialog that carries the order, and later
 * confirmation and SMS replies change that dialog's state. The network callback, the card picker
 * and the click handlers share cardID, cardMobile, mSendAmount and the card lists, so nothing is
 * sent until a card list reply has set a card.
 */
package com.daldetro.sp2p.activity.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.mine.adapter.MyBankCardAdapter;
import com.daldetro.sp2p.activity.mine.control.BalanceResponse;
import com.daldetro.sp2p.activity.mine.control.BankCardControl;
import com.daldetro.sp2p.activity.mine.control.BankCardManagerResponse;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.activity.recharge.control.CardRequestManage;
import com.daldetro.sp2p.activity.recharge.control.ReConfirmResponse;
import com.daldetro.sp2p.activity.recharge.control.ReSMSResponse;
import com.daldetro.sp2p.activity.recharge.control.RechargeEdWatcher;
import com.daldetro.sp2p.activity.recharge.control.RechargeResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.bean.mine.RechangeCardVO;
import com.daldetro.sp2p.bean.mine.WithDrawCardVO;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.KeyWordUtils;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.PayDialog;
import com.daldetro.sp2p.widget.TopBar;

import java.util.ArrayList;

/**
 * 充值
 *
 */
public class RechargeActivity extends BaseActivity implements TopBar.OnLeftLayoutListener,RechargeEdWatcher.TextChangeCallBack{
	
	/**
	 * Created in initListener with hasCard still 0; the card list reply and the picker later call
	 * setHasCard on it.
	 */
	private RechargeEdWatcher edWatcher;
	private BankCardManagerResponse mBankCardManagerResponse;
	/**
	 * Set from the card list reply; the picker, the item click handler and updateUI all read from
	 * it.
	 */
	private ArrayList<RechangeCardVO> mRechargeCardList;
	/**
	 * cardMobile holds the mobileH of the selected card and goes to the PayDialog and the bank
	 * authentication page; mSendAmount keeps the converted amount of the last request so goBankAuc
	 * can resend the same value.
	 */
	private String cardMobile,mSendAmount;
	private RelativeLayout mNoBankCard_rl,mRootViewRelayout;
	private ImageView img_clear,imgBankRightArrow;
	private BalanceResponse balanceRes;
	private TextView mBankName_tv, mBankNumber_tv, txtLimit, txtAccountValue, txtPhoneNum,txtRwCardWebView, leftAmount_tv,textViewChangeBank;
	private PayDialog payDialog;
	private EditText ed_amount;
	private Button btnSetting,mRecharge_bt;
	/**
	 * Stays empty until a card list reply or a picker choice sets it, and immediateRecharge sends
	 * no request while it is empty.
	 */
	private String cardID = "";
	private final static int DECIMAL = 100;			//元转分的倍数
	/**
	 * 0 until a card list reply holds at least one recharge card, then 1; it gates the card picker
	 * in onClick and is copied into the watcher.
	 */
	private int hasCard = 0;
	private TopBar topBar;
	private ScrollView scrollView;
	/**
	 * setRwIntent is built only by setRWcardIntent for user type 2; while it is null the setting
	 * button does nothing.
	 */
	private Intent setRwIntent,commonIntent;
	private UserPower RWcardIntent;
	private LinearLayout mLineHsbc,
	typeSixLiner, //6类型的  使用人
	typeAnotherLiner;//除6类型以外
	private UserPower power;    //更换银行卡时传递的用户权限
	/**
	 * Set to true by initCommIntent for user types 2, 4 and 5; when true, the add-card screen also
	 * receives a login_tag extra.
	 */
	private boolean isAddBankInfo=false;
	/**
	 * initBankCardItem and setRWcardIntent read element 0, so they need this list to be non-empty.
	 */
	private ArrayList<WithDrawCardVO> mWithDrawCardList;
	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_older_recharge);

	}

	@Override
	public void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		mNoBankCard_rl = (RelativeLayout) findViewById(R.id.nobankcard_rl);
		mRootViewRelayout = (RelativeLayout) findViewById(R.id.rela_rootview);
		scrollView = (ScrollView) findViewById(R.id.pro_scrollview);

		ed_amount = (EditText) findViewById(R.id.recharge_amount_et);
		img_clear = (ImageView) findViewById(R.id.recharge_img_amountcancel);
		imgBankRightArrow = (ImageView) findViewById(R.id.img_bank_right_arrow);
		btnSetting = (Button) findViewById(R.id.btn_setting);
		mRecharge_bt = (Button) findViewById(R.id.recharge_bt);
		txtLimit = (TextView) findViewById(R.id.txt_limit);
		txtPhoneNum = (TextView) findViewById(R.id.txt_phone_num);
		mBankName_tv = (TextView) findViewById(R.id.bankname_tv);
		leftAmount_tv = (TextView) findViewById(R.id.recharge_tv_leftamount);
		mBankNumber_tv = (TextView) findViewById(R.id.banknumber_tv);
		txtAccountValue = (TextView) findViewById(R.id.txt_account_value);

		txtRwCardWebView = (TextView) findViewById(R.id.txt_ctcard_webview);
		textViewChangeBank  = (TextView)findViewById(R.id.change_bank);
		mLineHsbc = (LinearLayout) findViewById(R.id.line_hsbc);
		typeSixLiner = (LinearLayout) findViewById(R.id.line_type_six);
		typeAnotherLiner = (LinearLayout) findViewById(R.id.line_type_another);
	}

	@Override
	public void initListener() {
		// The watcher must be created here, after initView, because it wraps the clear icon, the
		// amount field and the recharge button that initView looks up.
		topBar.setonTopbarLeftLayoutListener(this);
		mNoBankCard_rl.setOnClickListener(this);
		edWatcher= new RechargeEdWatcher(img_clear, ed_amount, mRecharge_bt,hasCard);
		ed_amount.addTextChangedListener(edWatcher);
		edWatcher.setIsRecharge();
		edWatcher.setTextChangeCallBack(this);
		mRecharge_bt.setOnClickListener(this);
		img_clear.setOnClickListener(this);
		ed_amount.setOnFocusChangeListener(new AllCancelFoucsWatcher(img_clear, ed_amount));
		textViewChangeBank.setOnClickListener(this);
		txtRwCardWebView.setOnClickListener(this);
		mRecharge_bt.setOnTouchListener(mRechargeTouchAction);
		btnSetting.setOnClickListener(this);
		// Registers keyBorderStateChange with the root, card area and scroll view ids, so keyboard
		// show and hide events reach the callback below.
		KeyWordUtils.pullKeywordTop(this, mRootViewRelayout.getId(), mLineHsbc.getId(), scrollView.getId(), keyBorderStateChange);
	}

	/**
	 * When the keyboard opens, the callback saves the change-bank link's visibility in tempState,
	 * hides the link and shows the balance text as the title. When the keyboard closes, it
	 * restores the title and the saved visibility, so a user type that hid the link keeps it
	 * hidden.
	 */
	private KeyWordUtils.KeyBorderStateChange keyBorderStateChange = new KeyWordUtils.KeyBorderStateChange() {
		@Override
		public void OnKeyboardActionListener(boolean state) {
			if(state){
				tempState = textViewChangeBank.getVisibility();
				textViewChangeBank.setVisibility(View.GONE);
				topBar.setTopbarTitle(txtAccountValue.getText().toString());
			}else{
				topBar.setTopbarTitle(getString(R.string.recharge));
				textViewChangeBank.setVisibility(tempState);
			}

		}
	};

	@Override
	public void initValue() {
		topBar.setTopbarTitle(context.getString(R.string.recharge));
		topBar.setTopbarBackgroundColor(getResources().getColor(R.color.color_cd282c));
		topBar.setTitleTextColor(getResources().getColor(R.color.text_white));
		topBar.setLineVisiable(View.GONE);
		topBar.setLeftIconResource(R.drawable.btn_back);
		// Placeholder until the balance reply arrives; the button stays disabled until the amount
		// and card checks enable it.
		txtAccountValue.setText("￥0.00");
		mRecharge_bt.setEnabled(false);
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

			case R.id.nobankcard_rl:

				// The picker needs at least one loaded card; before the card list reply, or with
				// no recharge card, the tap is only logged.
				if(hasCard == 0 ){
					LogUtil.e("Card  size is 0 ，no support this type");
					break;
				}
				showsBankListDialog(mRechargeCardList);
				break;
			case R.id.recharge_img_amountcancel:
				ed_amount.setText("");
				break;
			case R.id.btn_setting: //跳转到设置银行卡页面
				if (null != setRwIntent){
				startActivity(setRwIntent);
				}
				break;
			case R.id.txt_ctcard_webview: //显示一卡通提示
				CardRequestManage.getInstance().showRwCardTips(this);
					break;
			case R.id.change_bank: //跳转到更换银行卡/更换提现卡


				// Acts only after a card list reply. With asset 0, it opens the add-card screen
				// prefilled from the first withdraw card and the saved power. Otherwise it opens a
				// web page with notes on changing the card.
				if (mBankCardManagerResponse != null){
					if (mBankCardManagerResponse.getAsset() == 0) {
						Intent commonIntent = new Intent(context, AddBankCardActivity.class);
						BankCardItem bankCardItem =initBankCardItem();
						commonIntent.putExtra("bankcardinfo", bankCardItem);
						commonIntent.putExtra("card_power", power);
						if (isAddBankInfo) {
							commonIntent.putExtra("login_tag", "bankcardmanager_into");
						}
						startActivity(commonIntent);
					}else {
						Intent commonIntent = new Intent(context, WebActivity.class);
						commonIntent.putExtra("web_url", Constants.BASE_STATIC_URL+"/app_static/h5/changecardnote.html");
						commonIntent.putExtra("web_title", "更换银行卡须知");
						startActivity(commonIntent);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 立即充值
	 */
	private void immediateRecharge() {

		// Amounts rejected by isLesser100 stop here, and the toast has already been shown.
		if (!isLesser100()) {
			if (payDialog != null) {
				// Clears the password view of the dialog left from an earlier attempt before a new
				// order is requested.
				payDialog.setPayPasswordViewInit();
			}

			// The typed text is converted by FrommatUtil.getMinuteOfArc, and the result is the
			// value sent as amount.
			String amount = FrommatUtil.getMinuteOfArc(ed_amount.getText().toString().trim());
			if (!StringUtil.isEmpty(cardID)) {
				rechargeReuqestHttps(amount);
			}
			// Runs after every accepted press, whether or not a request was sent.
			viewTimeClickable(mRecharge_bt, 1000);
		}
	}

	/**
	 * 小于100块钱
	 * @return
	 */
	private boolean isLesser100() {
		String rechargeMoney = ed_amount.getText().toString().trim();//充值的金额
		boolean result = false;
		// Only one- and two-character inputs are compared. For example, "99" gives 99 < 100, so it
		// returns true with a toast. "150" skips the check and returns false, and so does an empty
		// field.
		if(!StringUtil.isEmpty(rechargeMoney) && rechargeMoney.length()<3){
			if(Integer.valueOf(rechargeMoney)<100){
				result = true;
				showToast(context.getString(R.string.percent_up));
			}
		}
		return result;

	}

	/**
	 * Opens WebActivity with the given url and title as the web_url and web_title extras.
	 */
	private void jumpToWebView(String url,String title){
		Intent safeIntent = new Intent();
		safeIntent.putExtra("web_url",url);
		safeIntent.putExtra("web_title",title);
		safeIntent.setClass(context, WebActivity.class);
		startActivity(safeIntent);
	}
	@Override
	public void onLeftClick() {
		goback();

	}
	/**
	 * 加载数据
	 */
	private void loadData(){
		// Both requests answer through onCallbackFromThread, keyed by CODE_BALANCE and
		// CODE_BANKCARDLIST.
		loadLeftAmountHttps();
		queryBindCardsHttps();
	}

	/**
	 * 查询银行卡列表
	 */
	private void queryBindCardsHttps(){
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL +"/app/user/v4_0_0/bankcardlist.c", ps.toString(), true, "", Constants.CODE_BANKCARDLIST);
	}

	/**
	 * 充值申请
	 */
	private void rechargeReuqestHttps(String amount){
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("cardid",cardID );
		ps.addBody("amount", amount);
		// Kept so that goBankAuc can pass the same converted amount if the server asks for bank
		// authentication.
		mSendAmount = amount;
		httpsRequest(Constants.BASE_URL +"/app/user/v2_0_0/recharge.c", ps.toString(), true, "正在进行充值操作...", Constants.CODE_RECHARGE,false,1);
	}
	private void loadLeftAmountHttps(){
		//查询余额
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL+"/app/user/v1_0_0/balance.c", ps.toString(), false, "", Constants.CODE_BALANCE);

	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
			case Constants.CODE_BALANCE:        //查询余额
				balanceRes = new BalanceResponse();
				balanceRes.parseResponse(resultJson);
				if(StateCode.dealCode(balanceRes,context)){
					// A positive balance2 is shown through makeAprStr over index 1 to length-3.
					// For "￥123.45" (length 7), that covers indexes 1 to 4, the "123" part, and
					// leaves ".45" outside the span.
					if(balanceRes.balance2>0){
						String money="￥" + balanceRes.balance;
						SpannableString s = StringUtil.makeAprStr(money,1, money.length()-3,32,
								getResources().getColor(R.color.text_white));
						txtAccountValue.setText(s);
						leftAmount_tv.setText(s + getString(R.string.yuan));
					}else{
						// With no positive balance, the span covers everything after the ￥ sign.
						String money="￥" + "0.00";
						SpannableString s = StringUtil.makeAprStr(money,1, money.length(),32,
								getResources().getColor(R.color.text_white));
						txtAccountValue.setText(s);
						leftAmount_tv.setText("0.00"+ getString(R.string.yuan));
					}

				}else{
					// An expired login shows a one-button dialog. Its button opens the login
					// screen with the last activity tag and the incoming id_pid (-1 if absent),
					// clears the login flag and finishes this screen.
					if(balanceRes.getResultCode() == Constants.NOT_LOGIN){
						DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								i.putExtra("login_tag", StartTAGact.getLastActTag(context));
								i.putExtra("id_pid", getIntent().
										getLongExtra("id_pid", -1L));
								i.setClass(context, LoginNormalActivity.class);
								startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
								UserSpUtil.setIsLogin(false);
								dialog.dismiss();
								finish();
							}
						}, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm),false);
					}
				}
				break;
			case Constants.CODE_RECHARGE_CONFIRM:  //充值确认
				ReConfirmResponse confirmResponse = new ReConfirmResponse();
				confirmResponse.parseResponse(resultJson);
				if(StateCode.dealCode(confirmResponse,context)){
					// A non-empty message means the confirmation failed. Two specific rb codes
					// show the message inside the dialog's failure view, and any other code shows
					// a blank failure after the toast.
					if(!StringUtil.isEmpty(confirmResponse.getMsg())){
						showToast(confirmResponse.getMsg());
						payDialog.setImgCloseIconVisiable(View.VISIBLE);
						if(confirmResponse.getRbCode().equals("3084") || confirmResponse.getRbCode().equals("500702")){
							payDialog.showFailure(confirmResponse.getMsg());
						}else{
							payDialog.showFailure("");
						}
					}else{
						// An empty message is the success path: it shows the returned balance,
						// switches the dialog to success, and after 2000 ms closes it and leaves
						// the screen.
						String money="￥" + confirmResponse.getBalance();
						SpannableString s = StringUtil.makeAprStr(money, 1, money.length() - 3, 32,
								getResources().getColor(R.color.text_white));
						txtAccountValue.setText(s);
						payDialog.setImgCloseIconVisiable(View.GONE);
						payDialog.showSuccess();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								payDialog.dismiss();
								goback();

							}
						}, 2000);

					}

				}else{
					// Only two rb codes under RB_SYS_ERR change the dialog, to a wrong-code
					// message or a code-timeout message; other failures leave it as it is.
					if(confirmResponse.getResultCode() == Constants.RB_SYS_ERR){
						if(confirmResponse.getRbCode().equals("3069")){
							payDialog.setImgCloseIconVisiable(View.VISIBLE);
							payDialog.setVerificationError(getString(R.string.code_error_try_again));
						}else if(confirmResponse.getRbCode().equals("3074")){
							payDialog.setImgCloseIconVisiable(View.VISIBLE);
							payDialog.setVerificationTimeOut(getString(R.string.code_timeout_try_again));
						}
					}
				}
				break;
			case Constants.CODE_RECHAGRGE_SM:
				ReSMSResponse reSMSResponse = new ReSMSResponse();
				reSMSResponse.parseResponse(resultJson);
				// A resent SMS resets the dialog's input state and restarts its countdown timer.
				if(StateCode.dealCode(reSMSResponse,context)){
					payDialog.setPayPasswordViewInit();
					payDialog.setImgCloseIconVisiable(View.VISIBLE);
					payDialog.initPayViewState();
					payDialog.showTimer();
				}
				break;
			case Constants.CODE_RECHARGE:// 立即充值
				final RechargeResponse rechargeRes = new RechargeResponse();
				rechargeRes.parseResponse(resultJson);
				// Stops before building any dialog once the activity is finishing, because showing
				// a dialog needs a live window.
				if (context == null || context.isFinishing()) {
					break;
				}
				if (StateCode.dealCode(rechargeRes,context)) {
					String account = ed_amount.getText().toString().trim();
					// A new PayDialog replaces any earlier one on each accepted order. The
					// confirmation and SMS branches above use this instance, so they depend on a
					// recharge reply having created it.
					payDialog = new PayDialog(context, R.style.BkCardListDialog,RechargeActivity .this);
					payDialog.addPayParameter(cardMobile, rechargeRes.getOrder(),rechargeRes.getIscert());
					payDialog.setBalanceStyle(account);
					if(!isFinishing()) {
						payDialog.show();
					}
				} else {
					// ERR_BANK_CONFIRM leads to bank authentication in a web page, and
					// ERR_BANK_UNSUPPORT leads to a notice dialog; other failures show nothing
					// here.
					if (rechargeRes.getResultCode() == Constants.ERR_BANK_CONFIRM) {
						goBankAuc(rechargeRes);
					}else if(rechargeRes.getResultCode() == Constants.ERR_BANK_UNSUPPORT){
						showBankCardNoSupportDialog();
					}
				}

				break;

			case Constants.CODE_BANKCARDLIST:// 获取银行卡列表
				mBankCardManagerResponse = new BankCardManagerResponse();
				mBankCardManagerResponse.parseResponse(resultJson);

				if (StateCode.dealCode(mBankCardManagerResponse, context)) {
					boolean isRecharge;
					if (mBankCardManagerResponse.getRechangeCardList().isEmpty() && mBankCardManagerResponse.getRechangeCardList() == null) {
						isRecharge = false;
					} else {
						isRecharge = true;
						mRechargeCardList = mBankCardManagerResponse.getRechangeCardList();
						// Fills the card row, phone and limits from the first recharge card. Each
						// limit is formatted by formatMontyDecimal with 1 and shown with the 万
						// suffix.
						if (mRechargeCardList.size() > 0) {
							//默认显示第一张充值卡
							Drawable rightDrawable = getResources().getDrawable(BankConstants.findBankIcon(Integer.valueOf(mRechargeCardList.get(0).bankType)));
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
							mBankName_tv.setCompoundDrawables(rightDrawable, null, null, null);
							String bankType = BankConstants.findBankName(Integer.valueOf(mRechargeCardList.get(0).bankType));
							mBankName_tv.setText(bankType);
							mBankNumber_tv.setText(" (" + mRechargeCardList.get(0).cardTail + ")");
							mBankNumber_tv.setVisibility(View.VISIBLE);
							cardID = String.valueOf(mRechargeCardList.get(0).cardId);
							cardMobile = mRechargeCardList.get(0).mobileH;
							txtPhoneNum.setText(mRechargeCardList.get(0).mobile);
							txtLimit.setText("单笔" + FrommatUtil.formatMontyDecimal(Long.valueOf(mRechargeCardList.get(0).oneLimit), 1) + "万;单日"
									+ FrommatUtil.formatMontyDecimal(Long.valueOf(mRechargeCardList.get(0).dayLimit), 1) + "万");
							hasCard = 1;
							edWatcher.setHasCard(hasCard);
							String contents = ed_amount.getText().toString();
							// The button turns on only for non-empty text without a leading zero;
							// for example, "500" enables it and "0500" leaves it off.
							if(contents.length()>0 && hasCard != 0 && !contents.startsWith("0")){
								mRecharge_bt.setEnabled(true);
							}else{
								mRecharge_bt.setEnabled(false);
							}
						}
					}
					boolean isWithDraw ;
					if (mBankCardManagerResponse.getWithDrawCardList().isEmpty() && mBankCardManagerResponse.getWithDrawCardList() == null) {
						isWithDraw = false;
					} else {
						isWithDraw = true;
						mWithDrawCardList = mBankCardManagerResponse.getWithDrawCardList();
					}
					// mWithDrawCardList keeps its earlier value if this reply did not reassign it.
					setUserType(isRecharge,isWithDraw,mWithDrawCardList,mRechargeCardList,mBankCardManagerResponse.getAsset(), mBankCardManagerResponse.isHasRWCard());

				} else {
					if(mBankCardManagerResponse.getResultCode() == Constants.NOT_LOGIN){
						DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								i.putExtra("login_tag", StartTAGact.getLastActTag(context));
								i.putExtra("id_pid", getIntent().
										getLongExtra("id_pid", -1L));
								i.setClass(context, LoginNormalActivity.class);
								startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
								UserSpUtil.setIsLogin(false);
								dialog.dismiss();
								finish();
							}
						}, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm), false);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 跳转银行认证页面
	 *
	 * @param rechargeRes
	 */
	private void goBankAuc(RechargeResponse rechargeRes) {
		// Forwards the card phone, the order, the amount stored at request time, the iscert flag
		// and the server's url to the web page, with web_key set to -1.
		Intent webIntent = new Intent(context, WebActivity.class);
		webIntent.putExtra("cardMobile", cardMobile);
		webIntent.putExtra("order", rechargeRes.getOrder());
		webIntent.putExtra("amount", mSendAmount);
		webIntent.putExtra("iscert", rechargeRes.getIscert());
		webIntent.putExtra("web_url", rechargeRes.getUrl());
		webIntent.putExtra("web_title", getString(R.string.bank_auc));
		webIntent.putExtra("web_key", -1);
		startActivity(webIntent);
	}


	/**
	 * 根据充值卡和提现卡判断用户类型并更新界面
	 */
	private void setUserType(boolean isRecharge,boolean isWithDraw,ArrayList<WithDrawCardVO> withDrawCardList,
							 ArrayList<RechangeCardVO> rechangeCardList,long asset,boolean HasRWCard){
		// Called only from a successful card list reply, with the flags worked out there.
		boolean isSameCard = false;
		String sameCardTail = "";
		String sameBankType = "";
		// Both card kinds are needed; if either is missing, the no-card dialog closes the screen
		// instead.
		if (isRecharge&&isWithDraw) {
			ArrayList<BankCardItem> bankCardItems = new ArrayList<>();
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

				// The break leaves only this inner loop. A later withdraw card that also matches
				// overwrites sameCardTail and sameBankType, so the loop below skips only the
				// recharge copy of the last matched card.
				for (int j = 0; j < rechangeCardList.size(); j++) {
					if (cardItem.bankType.equals(rechangeCardList.get(j).bankType) && cardItem.cardTail.equals(rechangeCardList.get(j).cardTail)) {
						isSameCard = true;
						sameCardTail = cardItem.cardTail;
						sameBankType = cardItem.bankType;
						break;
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
				if (!(sameBankType.equals(cardItem.bankType) && sameCardTail.equals(cardItem.cardTail))) {
					bankCardItems.add(cardItem);
				}
			}

			// The UserPower here is a local value and does not update the power field; that field
			// changes only through initCommIntent inside updateUI.
			BankCardControl bankCardControl = new BankCardControl(asset,withDrawCardList.size(), rechangeCardList.size(), HasRWCard, isSameCard);
			UserPower power =bankCardControl.getUserPower();
			UserSpUtil.setHasBankCard(true);
			// The link label depends on HasRWCard; user type 5 in updateUI can still replace it.
			if (HasRWCard){
				textViewChangeBank.setText("更换银行卡");
			}else{
				textViewChangeBank.setText("更换提现卡");
			}
			updateUI(power, asset);
		} else {
			noCardDialog();
		}
	}


	/**
	 * 显示没卡的dialog
	 */
	private void noCardDialog(){
		// Clears the stored has-card flag before showing the dialog, whose only button closes this
		// screen.
		UserSpUtil.setHasBankCard(false);
		CardRequestManage.getInstance().showNoCard(RechargeActivity.this,getString(R.string.outrecharge_bankchange), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goback();
			}
		});

	}

	//设置6种不同用户类型不同的界面和跳转动作
	private void updateUI(UserPower power, long asset) {
		// Resets clickability and both layouts to defaults before the switch, so a repeat reply
		// with a different type starts from the same state. Types not listed below keep these
		// defaults.
		mNoBankCard_rl.setClickable(true);
		typeAnotherLiner.setVisibility(View.VISIBLE);
		typeSixLiner.setVisibility(View.GONE);
		// The arrow hints that the picker has choices, and the picker opens only for more than one
		// card.
		if (mRechargeCardList.size() >1){
			imgBankRightArrow.setVisibility(View.VISIBLE);
		}else{
			imgBankRightArrow.setVisibility(View.GONE);
		}
		switch (power.getUserType()) {
			case 1:				//无卡重新绑卡
				noCardDialog();
				break;
			case 2:			//显示一卡通引导，设置绑卡跳转

				// Type 2 swaps in the alternative layout and builds setRwIntent, which needs a
				// non-empty withdraw list.
				typeSixLiner.setVisibility(View.VISIBLE);
				typeAnotherLiner.setVisibility(View.GONE);

				textViewChangeBank.setVisibility(View.VISIBLE);
				setRWcardIntent(power);
				initCommIntent(power, true);
				break;
			case 3:		//不显示更换按钮
				textViewChangeBank.setVisibility(View.GONE);
				break;
			case 4:			//银行卡不可切换，可跳绑卡页面
				// Type 4 blocks the card picker, but the change link still leads to the add-card
				// flow.
				mNoBankCard_rl.setClickable(false);
				textViewChangeBank.setVisibility(View.VISIBLE);
				initCommIntent(power, true);
				break;
			case 5:		//显示设置银行卡，跳绑卡页面
				textViewChangeBank.setVisibility(View.VISIBLE);
				textViewChangeBank.setText(getString(R.string.string_bank_setcard));
				initCommIntent(power, true);
				break;
			case 6:  //不显示更换按钮
				textViewChangeBank.setVisibility(View.GONE);
				break;
		}
	}

	private void initCommIntent(UserPower power, boolean isAddBankInfo){
		this.power = power;
		this.isAddBankInfo = isAddBankInfo;
	}

	private BankCardItem initBankCardItem(){
		// Copies the first withdraw card field by field; an empty or unset list fails here, so
		// callers run only after a card list reply.
		WithDrawCardVO vo = mWithDrawCardList.get(0);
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
	public void onTextChanged(CharSequence s) {
		// Previews the balance after the recharge and does nothing until a balance reply has
		// arrived.
		if (balanceRes != null) {
			String withDrawMoney = FrommatUtil.getRealMoney(s.toString());
			// Money strings longer than 8 characters are ignored, so the view keeps its last
			// value.
			if (withDrawMoney.length() > 8) return;
			if(withDrawMoney.equals("0")){
				leftAmount_tv.setText(balanceRes.balance + getString(R.string.yuan));
			}else{
				// Treats balance2 as hundredths. For example, with 200 typed and balance2 = 12345,
				// the total is 20000 + 12345 = 32345, which splits into 323 and 45 and shows
				// "323.45". A remainder under 10 is padded, so 32305 shows "323.05".
				long tempMoney = (Long.valueOf(withDrawMoney) * DECIMAL) + balanceRes.balance2;
				long intValue = tempMoney / 100;
				long floatValue = tempMoney % 100;
				String showValue = String.valueOf(intValue) + "."
						+ String.valueOf((floatValue < 10 ? "0" + floatValue : floatValue));
				leftAmount_tv.setText(FrommatUtil.getDecimalMoney(showValue, 2) + getString(R.string.yuan));
			}
		}
	}

private void showBankCardNoSupportDialog(){
		DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			}, context.getString(R.string.recharge_failure), getString(R.string.bank_nosupport),
				getString(R.string.confirm));
	}

	/**
	 * 选择充值银行卡
	 *
	 * @param bankCardInfoList 银行卡信息
	 */
	private void showsBankListDialog( final ArrayList<RechangeCardVO> bankCardInfoList) {
		// A list of one card or fewer gives no choice, so only a log line is written.
		if (bankCardInfoList.isEmpty() || bankCardInfoList.size() <=1) {
			LogUtil.e("bankCardInfoList count less 1");
		} else {
			// Builds a full-width dialog anchored at the bottom with slide animations, and hides
			// the add-card row because this screen only switches between cards it already has.
			final View view = getLayoutInflater().inflate(R.layout.dialog_chocebkcard, null);

			final Dialog dialog = new Dialog(this, R.style.BkCardListDialog);
			dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			final Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.SlipDialogAnimation);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);

			ListView cardListView = (ListView) view.findViewById(R.id.carddg_lv);
			final ImageView img_cardDg_close = (ImageView) view.findViewById(R.id.carddg_img_close);
			final RelativeLayout rl_cardDg_addCard = (RelativeLayout) view.findViewById(R.id.carddg_rl_add);
			rl_cardDg_addCard.setVisibility(View.GONE);
			MyBankCardAdapter adapter = new MyBankCardAdapter(context, bankCardInfoList);
			adapter.setShowLeftImg(false);
			cardListView.setAdapter(adapter);
			cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Choosing a card replaces cardID and cardMobile, so the next recharge and
					// PayDialog use the new card.
					cardID = String.valueOf(bankCardInfoList.get(position).cardId);
					cardMobile = bankCardInfoList.get(position).mobileH;
					Drawable rightDrawable = getResources().getDrawable(BankConstants.findBankIcon(Integer.valueOf(bankCardInfoList.get(position).bankType)));
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					mBankName_tv.setCompoundDrawables(rightDrawable, null, null, null);
					mBankName_tv.setText(BankConstants.findBankName(Integer.valueOf(bankCardInfoList.get(position).bankType)));
					mBankNumber_tv.setText(" (" + bankCardInfoList.get(position).cardTail + ")");
					txtPhoneNum.setText(bankCardInfoList.get(position).mobile);
					mBankNumber_tv.setVisibility(View.VISIBLE);
					imgBankRightArrow.setVisibility(View.VISIBLE);
					// Enables the button only when the amount has more than two characters, such
					// as "100"; shorter input leaves the button as it was.
					if(ed_amount.getText().toString().length()>2){
						mRecharge_bt.setEnabled(true);
					}
					// Limits are read from mRechargeCardList at the same position; onClick passes
					// that same list in, so the positions line up.
					txtLimit.setText("单笔" + FrommatUtil.formatMontyDecimal(Long.valueOf(mRechargeCardList.get(position).oneLimit), 1) + "万;单日"
							+ FrommatUtil.formatMontyDecimal(Long.valueOf(mRechargeCardList.get(position).dayLimit), 1) + "万");
					// Marks a card as chosen for the watcher, as the card list reply does.
					hasCard = 1;
					edWatcher.setHasCard(hasCard);
					dialog.dismiss();
				}
			});

			img_cardDg_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}


	/**
	 * 充值按钮按下事件
	 */
	private View.OnTouchListener mRechargeTouchAction = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Recharge fires on ACTION_DOWN. Returning true consumes every touch, so the click
			// listener set on this button in initListener never runs.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					immediateRecharge();
					break;
				default:
					break;
			}
			return true;

		}
	};

	//键盘弹出前更换银行卡按钮的可见性
	private int tempState;
	
	@Override
	protected void onResume() {

		super.onResume();
		// Reloads on every resume, for example after returning from the add-card screen, so the
		// card rows and user type reflect the latest binding; offline, the screen keeps its last
		// state.
		if (CheckNetWorkUtil.netWorkIsAvailable(this)) {
			loadData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
	}
	public void setRWcardIntent(UserPower userPower){
		// Built for user type 2 and started by the setting button; it carries the first withdraw
		// card and the given power.
		setRwIntent = new Intent(context, AddBankCardActivity.class);
		BankCardItem bankCardItem =initBankCardItem();
		setRwIntent.putExtra("bankcardinfo", bankCardItem);
		setRwIntent.putExtra("card_power", userPower);
	}
	

}
