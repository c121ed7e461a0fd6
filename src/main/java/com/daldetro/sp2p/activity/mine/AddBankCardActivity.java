/*
 * Binds, replaces or completes a bank card, in one of four modes that init picks once from the
 * intent extras. After a re-login those extras come from the INTENT_CACHE bundle instead.
 * initValue fills the screen for that mode, and submit checks the input for that mode and posts to
 * one of four endpoints. onCallbackFromThread matches each reply by its result code and hands it
 * to dealResult. dealResult either goes back or leads to login through loginIntent, which stores
 * the same extras so that init can rebuild the screen. bankControl holds the supported banks and
 * the chosen bank; querySupportedBanksHttps fills it asynchronously.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.control.AddCardControl;
import com.daldetro.sp2p.activity.mine.control.BindRechargeCardResponse;
import com.daldetro.sp2p.activity.mine.control.ChangeRWCardResponse;
import com.daldetro.sp2p.activity.mine.control.UpdateBankCardResponse;
import com.daldetro.sp2p.activity.mine.control.UpdateWithDrawResponse;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.activity.more.control.CancelEditWatch;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.ResponseMessage;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * 添加银行卡。没有bankcardinfo时绑定充值卡；有bankcardinfo时：
 * 从更换入口(login_tag=bankcardmanager_into)更换该卡，提现卡设为充值/提现一体卡，其余完善开户行信息。
 */
public class AddBankCardActivity extends BaseActivity {

	private static final long serialVersionUID = 2904316617650219307L;
	/** 绑定充值卡 */
	private static final int MODE_BIND = 0;
	/** 更换银行卡 */
	private static final int MODE_CHANGE = 1;
	/** 提现卡设为充值/提现一体卡 */
	private static final int MODE_UPGRADE = 2;
	/** 完善开户行信息 */
	private static final int MODE_UPDATE = 3;
	/** 选择开户地区的请求码，SelectBankCityActivity以10返回 */
	private static final int REQUEST_SELECT_LOC = 10;

	private TextView ic_comtitle_tv;
	private ImageView img_left;
	private TextView bankcarder_tv;
	private RelativeLayout selectbank_rl;
	private TextView selectbank_tv;
	private ImageView selectebk_iv;
	private TextView selectbank_limit_tv;
	private EditText bankcardnumer_et;
	private ImageView bankcardnumer_clear_img;
	private EditText bankcardphonenumber_et;
	private ImageView bankcardphonenumber_clear_img;
	/**
	 * The mobile row is hidden only in MODE_UPDATE, where no mobile number is sent.
	 */
	private View bankcardphonenumber_layout;
	/**
	 * The branch row and the branch-name row are made visible only in MODE_UPDATE.
	 */
	private View bankcard_branch_layout;
	private TextView bankcard_branch_tv;
	private View bankcard_bank_layout;
	private EditText bankcard_bank_et;
	private ImageView bankcard_bank_img_clear;
	private TextView supperBank_tv;
	private Button addbankcard_bt;

	/**
	 * userPower is not read on this screen. It is only carried into loginIntent so that a re-login
	 * can restore it.
	 */
	private UserPower userPower;
	private BankCardItem cardItem;
	/**
	 * loginTag decides whether an existing card is replaced (MODE_CHANGE). It is also saved into
	 * the login cache.
	 */
	private String loginTag;
	/**
	 * mode is fixed in init and then chooses the branches in both initValue and submit.
	 */
	private int mode = MODE_BIND;
	/** 支持的银行、选中的银行 */
	private AddCardControl bankControl;
	/**
	 * In MODE_UPDATE these start from the card's values and are replaced by the result from
	 * SelectBankCityActivity. city may be null; it is shown and sent as "".
	 */
	private String province, city;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_addbkcard);
	}

	@Override
	public void init() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			userPower = (UserPower) mIntent.getSerializableExtra(Constants.CARD_POWER);
			cardItem = (BankCardItem) mIntent.getSerializableExtra("bankcardinfo");
			loginTag = mIntent.getStringExtra(Constants.ACT_TAG);
			// 登录超时重新登录后，数据在intent_cache中
			Bundle bundleCache = mIntent.getBundleExtra(Constants.INTENT_CACHE);
			// The cache is used only when both card extras are missing, so a screen started with
			// direct extras ignores any cached bundle.
			if (null == userPower && null == cardItem && bundleCache != null) {
				userPower = (UserPower) bundleCache.getSerializable(Constants.CARD_POWER);
				cardItem = (BankCardItem) bundleCache.getSerializable("bankcardinfo");
				loginTag = bundleCache.getString(Constants.ACT_TAG);
			}
		}
		// 没有卡号的卡信息(如没有提现卡时)按绑卡处理
		if (cardItem == null || StringUtil.isEmpty(cardItem.cardId)) {
			// For example, a card object with an empty cardId, such as a missing withdraw card, is
			// bound as a new card.
			mode = MODE_BIND;
		} else if (StartTAGact.BANKCARDMANAGER.equals(loginTag)) {
			// The change entry is checked before cardType, so a cardType "1" card opened from the
			// card manager is replaced rather than upgraded.
			mode = MODE_CHANGE;
		} else if ("1".equals(cardItem.cardType)) {
			// A card with cardType "1" gets MODE_UPGRADE.
			mode = MODE_UPGRADE;
		} else {
			// Any other cardType, including "2" or null, gets MODE_UPDATE.
			mode = MODE_UPDATE;
		}
	}

	@Override
	public void initView() {
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		bankcarder_tv = (TextView) findViewById(R.id.bankcarder_tv);
		selectbank_rl = (RelativeLayout) findViewById(R.id.selectbank_rl);
		selectbank_tv = (TextView) findViewById(R.id.selectbank_tv);
		selectebk_iv = (ImageView) findViewById(R.id.selectebk_iv);
		selectbank_limit_tv = (TextView) findViewById(R.id.selectbank_limit_tv);
		bankcardnumer_et = (EditText) findViewById(R.id.bankcardnumer_et);
		bankcardnumer_clear_img = (ImageView) findViewById(R.id.bankcardnumer_clear_img);
		bankcardphonenumber_et = (EditText) findViewById(R.id.bankcardphonenumber_et);
		bankcardphonenumber_clear_img = (ImageView) findViewById(R.id.bankcardphonenumber_clear_img);
		bankcardphonenumber_layout = findViewById(R.id.bankcardphonenumber_layout);
		bankcard_branch_layout = findViewById(R.id.bankcard_branch_layout);
		bankcard_branch_tv = (TextView) findViewById(R.id.bankcard_branch_tv);
		bankcard_bank_layout = findViewById(R.id.bankcard_bank_layout);
		bankcard_bank_et = (EditText) findViewById(R.id.bankcard_bank_et);
		bankcard_bank_img_clear = (ImageView) findViewById(R.id.bankcard_bank_img_clear);
		supperBank_tv = (TextView) findViewById(R.id.supperBank_tv);
		addbankcard_bt = (Button) findViewById(R.id.addbankcard_bt);
		// bankControl is given the icon, name, limit and supported-banks views so it can fill them
		// itself when the bank list arrives or a bank is picked.
		bankControl = new AddCardControl(selectebk_iv, selectbank_tv, selectbank_limit_tv, supperBank_tv);
	}

	@Override
	public void initListener() {
		img_left.setOnClickListener(this);
		selectbank_rl.setOnClickListener(this);
		bankcard_branch_layout.setOnClickListener(this);
		addbankcard_bt.setOnClickListener(this);
		bankcardnumer_clear_img.setOnClickListener(this);
		bankcardphonenumber_clear_img.setOnClickListener(this);
		bankcard_bank_img_clear.setOnClickListener(this);
		bankcardnumer_et.addTextChangedListener(new CancelEditWatch(bankcardnumer_clear_img));
		bankcardphonenumber_et.addTextChangedListener(new CancelEditWatch(bankcardphonenumber_clear_img));
		bankcard_bank_et.addTextChangedListener(new CancelEditWatch(bankcard_bank_img_clear));
	}

	@Override
	public void initValue() {
		bankcarder_tv.setText(UserSpUtil.getRealityName());
		switch (mode) {
		case MODE_BIND:
			ic_comtitle_tv.setText("添加银行卡");
			// Only the modes where the user picks a bank load the bank list. MODE_UPGRADE and
			// MODE_UPDATE show the existing card read-only instead.
			querySupportedBanksHttps();
			break;
		case MODE_CHANGE:
			ic_comtitle_tv.setText("更换银行卡");
			querySupportedBanksHttps();
			break;
		case MODE_UPGRADE:
			ic_comtitle_tv.setText("设置充值/提现一体卡");
			showCardInfo();
			// The card's stored mobile is prefilled but can still be edited before it is resent.
			bankcardphonenumber_et.setText(cardItem.mobile);
			break;
		case MODE_UPDATE:
			ic_comtitle_tv.setText("完善开户行信息");
			showCardInfo();
			// In this mode only the branch location and branch name are sent, so the mobile row is
			// hidden.
			bankcardphonenumber_layout.setVisibility(View.GONE);
			bankcard_branch_layout.setVisibility(View.VISIBLE);
			bankcard_bank_layout.setVisibility(View.VISIBLE);
			province = cardItem.province;
			city = cardItem.city;
			if (StringUtil.isNotEmpty(province)) {
				// For example, province "广东" with city null shows as "广东 ". With no province the
				// text is left as laid out.
				bankcard_branch_tv.setText(province + " " + (city == null ? "" : city));
			}
			bankcard_bank_et.setText(cardItem.subBank);
			break;
		}
	}

	/**
	 * 已有的卡：银行和卡号不可修改
	 */
	private void showCardInfo() {
		selectbank_rl.setClickable(false);
		// parseInt throws NumberFormatException when bankType is null or not numeric. Only
		// MODE_UPGRADE and MODE_UPDATE reach this line, and in both the card has a cardId.
		int bankType = Integer.parseInt(cardItem.bankType);
		selectebk_iv.setImageResource(BankConstants.findBankIcon(bankType));
		selectebk_iv.setVisibility(View.VISIBLE);
		selectbank_tv.setText(BankConstants.findBankName(bankType));
		// Only the last digits are shown. The field is disabled because submit does not read
		// cardNo in these modes.
		bankcardnumer_et.setText("**** **** **** " + cardItem.cardTail);
		bankcardnumer_et.setEnabled(false);
		bankcardnumer_clear_img.setVisibility(View.GONE);
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ic_comleft_img:
			goback();
			break;
		case R.id.selectbank_rl:
			// A null bankList means the query has not returned or has failed, so a tap retries the
			// query instead of opening the dialog.
			if (bankControl.bankList == null) {
				querySupportedBanksHttps();
			} else {
				bankControl.showBankListDialog(context, new AddCardControl.Tip() {
					@Override
					public void showToast(String str) {
						AddBankCardActivity.this.showToast(str);
					}
				});
			}
			break;
		case R.id.bankcard_branch_layout:
			// SelectBankCityActivity answers with result code 10, which onActivityResult checks
			// for.
			startActivityForResult(new Intent(context, SelectBankCityActivity.class), REQUEST_SELECT_LOC);
			break;
		case R.id.bankcardnumer_clear_img:
			bankcardnumer_et.setText("");
			break;
		case R.id.bankcardphonenumber_clear_img:
			bankcardphonenumber_et.setText("");
			break;
		case R.id.bankcard_bank_img_clear:
			bankcard_bank_et.setText("");
			break;
		case R.id.addbankcard_bt:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code must be 10, not RESULT_OK. Any other code, or missing data, leaves
		// province and city unchanged.
		if (requestCode == REQUEST_SELECT_LOC && resultCode == 10 && data != null) {
			String[] loc = data.getStringArrayExtra(Constants.SELECT_LOC);
			// Only a two-element array of province and city is accepted. Any other length is
			// ignored.
			if (loc != null && loc.length == 2) {
				province = loc[0];
				city = loc[1];
				bankcard_branch_tv.setText(province + " " + (city == null ? "" : city));
			}
		}
	}

	/**
	 * 检查输入并提交
	 */
	private void submit() {
		// Spaces are removed, so "6222 0200 1234" becomes "622202001234" before it is checked and
		// sent.
		String cardNo = bankcardnumer_et.getText().toString().trim().replace(" ", "");
		String mobile = bankcardphonenumber_et.getText().toString().trim().replace(" ", "");
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		switch (mode) {
		case MODE_BIND:
		case MODE_CHANGE:
			// A non-null result is the message to show. A null result means both the bank choice
			// and the card number passed.
			String error = bankControl.checkBankAndCardNo(cardNo);
			if (error != null) {
				showToast(error);
				return;
			}
			if (!StringUtil.isPhoneNumber(mobile)) {
				showToast("手机号格式不正确");
				return;
			}
			// A change also sends the cardId of the card being replaced; otherwise the body
			// matches a new binding.
			if (mode == MODE_CHANGE) {
				ps.addBody("cardId", cardItem.cardId);
			}
			ps.addBody("bt", String.valueOf(bankControl.selectBank.code));
			ps.addBody("cardNo", cardNo);
			ps.addBody("mobile", mobile);
			if (mode == MODE_BIND) {
				// Bind and change send the same fields apart from cardId; only the endpoint and
				// the result code differ.
				httpsRequest(Constants.BASE_URL + Constants.API_BINDRECHARGECARD, ps.toString(), true, "",
						Constants.CODE_BINDRECHARGECARD, true, 1);
			} else {
				httpsRequest(Constants.BASE_URL + Constants.API_CHANGE_RWCARD, ps.toString(), true, "",
						Constants.CODE_CHANGE_RWCARD, true, 1);
			}
			break;
		case MODE_UPGRADE:
			if (!StringUtil.isPhoneNumber(mobile)) {
				showToast("手机号格式不正确");
				return;
			}
			ps.addBody("cardId", cardItem.cardId);
			// An upgrade keeps the card's own bank: its stored bankType is resent as bt, and only
			// the mobile comes from input.
			ps.addBody("bt", cardItem.bankType);
			ps.addBody("mobile", mobile);
			httpsRequest(Constants.BASE_URL + Constants.API_UPDATE_WITHDRAW, ps.toString(), true, "",
					Constants.CODE_UPDATE_WITHDRAW, true, 1);
			break;
		case MODE_UPDATE:
			String subBank = bankcard_bank_et.getText().toString().trim();
			// The province is required, but city may be empty, in which case "" is sent.
			if (StringUtil.isEmpty(province)) {
				showToast("请选择开户行所在省市");
				return;
			}
			if (StringUtil.isEmpty(subBank)) {
				showToast("请输入开户支行名称");
				return;
			}
			ps.addBody("cardId", cardItem.cardId);
			ps.addBody("province", province);
			ps.addBody("city", city == null ? "" : city);
			ps.addBody("subBank", subBank);
			httpsRequest(Constants.BASE_URL + Constants.API_UPDATE_BANKCARD, ps.toString(), true, "",
					Constants.CODE_UPDATE_BANKCARD, true, 1);
			break;
		}
	}

	/**
	 * 查询支持的银行
	 */
	private void querySupportedBanksHttps() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL + Constants.NOAPI_SUPPORTEDBANKS, ps.toString(), false, "",
				Constants.CODE_QUERYSUPPORTEDBANKS);
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		// Each case matches a result code passed by submit or querySupportedBanksHttps. Any other
		// code is ignored.
		switch (resultCode) {
		case Constants.CODE_QUERYSUPPORTEDBANKS:
			bankControl.onSupportedBanks(resultJson, context);
			break;
		case Constants.CODE_BINDRECHARGECARD:
			BindRechargeCardResponse bindResponse = new BindRechargeCardResponse();
			bindResponse.parseResponse(resultJson);
			dealResult(bindResponse, "绑卡成功");
			break;
		case Constants.CODE_CHANGE_RWCARD:
			ChangeRWCardResponse changeResponse = new ChangeRWCardResponse();
			changeResponse.parseResponse(resultJson);
			dealResult(changeResponse, "更换成功");
			break;
		case Constants.CODE_UPDATE_WITHDRAW:
			UpdateWithDrawResponse withDrawResponse = new UpdateWithDrawResponse();
			withDrawResponse.parseResponse(resultJson);
			dealResult(withDrawResponse, "设置成功");
			break;
		case Constants.CODE_UPDATE_BANKCARD:
			UpdateBankCardResponse updateResponse = new UpdateBankCardResponse();
			updateResponse.parseResponse(resultJson);
			dealResult(updateResponse, "保存成功");
			break;
		default:
			break;
		}
	}

	/**
	 * 成功后返回上一页(上一页在onResume中刷新)；-11登录超时
	 */
	private void dealResult(ResponseMessage response, String successTip) {
		// The login intent is passed as a factory, so dealBindResult decides whether to build it.
		// Only a true result shows the tip and closes the screen.
		if (AddCardControl.dealBindResult(context, response, new AddCardControl.LoginIntent() {
			@Override
			public Intent create() {
				return loginIntent();
			}
		})) {
			showToast(successTip);
			goback();
		}
	}

	/**
	 * 重新登录后回到本页，数据放在intent_cache中
	 */
	private Intent loginIntent() {
		Intent i = new Intent();
		// The outer ACT_TAG marks this screen for the login flow. The bundle repeats the three
		// values init reads, under the same keys, so init's cache branch can restore them. In the
		// bundle, ACT_TAG holds the original loginTag.
		i.putExtra(Constants.ACT_TAG, StartTAGact.LOGINTAG_CARD_INTO);
		Bundle bundle = new Bundle();
		bundle.putSerializable(Constants.CARD_POWER, userPower);
		bundle.putSerializable("bankcardinfo", cardItem);
		bundle.putString(Constants.ACT_TAG, loginTag);
		i.putExtra(Constants.INTENT_CACHE, bundle);
		return i;
	}

	@Override
	public Activity initContext() {
		return this;
	}
}
