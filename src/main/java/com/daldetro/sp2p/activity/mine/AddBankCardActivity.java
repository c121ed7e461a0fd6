package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.adapter.BnakCardAdapter;
import com.daldetro.sp2p.activity.mine.control.BankItemResponse;
import com.daldetro.sp2p.activity.mine.control.BindRechargeCardResponse;
import com.daldetro.sp2p.activity.mine.control.ChangeRWCardResponse;
import com.daldetro.sp2p.activity.mine.control.UpdateBankCardResponse;
import com.daldetro.sp2p.activity.mine.control.UpdateWithDrawResponse;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.ResponseMessage;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.ArrayList;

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
	private View bankcardphonenumber_layout;
	private View bankcard_branch_layout;
	private TextView bankcard_branch_tv;
	private View bankcard_bank_layout;
	private EditText bankcard_bank_et;
	private ImageView bankcard_bank_img_clear;
	private TextView supperBank_tv;
	private Button addbankcard_bt;

	private UserPower userPower;
	private BankCardItem cardItem;
	private String loginTag;
	private int mode = MODE_BIND;
	/** 支持的银行 */
	private ArrayList<BankItem> bankList;
	/** 选中的银行 */
	private BankItem selectBank;
	private String province, city;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_addbkcard);
	}

	@Override
	public void init() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			userPower = (UserPower) mIntent.getSerializableExtra("card_power");
			cardItem = (BankCardItem) mIntent.getSerializableExtra("bankcardinfo");
			loginTag = mIntent.getStringExtra("login_tag");
			// 登录超时重新登录后，数据在intent_cache中
			Bundle bundleCache = mIntent.getBundleExtra("intent_cache");
			if (null == userPower && null == cardItem && bundleCache != null) {
				userPower = (UserPower) bundleCache.getSerializable("card_power");
				cardItem = (BankCardItem) bundleCache.getSerializable("bankcardinfo");
				loginTag = bundleCache.getString("login_tag");
			}
		}
		// 没有卡号的卡信息(如没有提现卡时)按绑卡处理
		if (cardItem == null || StringUtil.isEmpty(cardItem.cardId)) {
			mode = MODE_BIND;
		} else if (StartTAGact.BANKCARDMANAGER.equals(loginTag)) {
			mode = MODE_CHANGE;
		} else if ("1".equals(cardItem.cardType)) {
			mode = MODE_UPGRADE;
		} else {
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
		bankcardnumer_et.addTextChangedListener(new ClearWatcher(bankcardnumer_clear_img));
		bankcardphonenumber_et.addTextChangedListener(new ClearWatcher(bankcardphonenumber_clear_img));
		bankcard_bank_et.addTextChangedListener(new ClearWatcher(bankcard_bank_img_clear));
	}

	@Override
	public void initValue() {
		bankcarder_tv.setText(UserSpUtil.getRealityName());
		switch (mode) {
		case MODE_BIND:
			ic_comtitle_tv.setText("添加银行卡");
			querySupportedBanksHttps();
			break;
		case MODE_CHANGE:
			ic_comtitle_tv.setText("更换银行卡");
			querySupportedBanksHttps();
			break;
		case MODE_UPGRADE:
			ic_comtitle_tv.setText("设置充值/提现一体卡");
			showCardInfo();
			bankcardphonenumber_et.setText(cardItem.mobile);
			break;
		case MODE_UPDATE:
			ic_comtitle_tv.setText("完善开户行信息");
			showCardInfo();
			bankcardphonenumber_layout.setVisibility(View.GONE);
			bankcard_branch_layout.setVisibility(View.VISIBLE);
			bankcard_bank_layout.setVisibility(View.VISIBLE);
			province = cardItem.province;
			city = cardItem.city;
			if (StringUtil.isNotEmpty(province)) {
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
		int bankType = Integer.parseInt(cardItem.bankType);
		selectebk_iv.setImageResource(BankConstants.findBankIcon(bankType));
		selectebk_iv.setVisibility(View.VISIBLE);
		selectbank_tv.setText(BankConstants.findBankName(bankType));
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
			if (bankList == null) {
				querySupportedBanksHttps();
			} else {
				showBankListDialog();
			}
			break;
		case R.id.bankcard_branch_layout:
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
		if (requestCode == REQUEST_SELECT_LOC && resultCode == 10 && data != null) {
			String[] loc = data.getStringArrayExtra("select_loc");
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
		String cardNo = bankcardnumer_et.getText().toString().trim().replace(" ", "");
		String mobile = bankcardphonenumber_et.getText().toString().trim().replace(" ", "");
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		switch (mode) {
		case MODE_BIND:
		case MODE_CHANGE:
			if (selectBank == null) {
				showToast("请选择银行");
				return;
			}
			if (cardNo.length() < 12 || cardNo.length() > 19) {
				showToast("请输入正确的银行卡号");
				return;
			}
			if (!StringUtil.isPhoneNumber(mobile)) {
				showToast("手机号格式不正确");
				return;
			}
			if (mode == MODE_CHANGE) {
				ps.addBody("cardId", cardItem.cardId);
			}
			ps.addBody("bt", String.valueOf(selectBank.code));
			ps.addBody("cardNo", cardNo);
			ps.addBody("mobile", mobile);
			if (mode == MODE_BIND) {
				httpsRequest(Constants.BASE_URL + Constants.API_BINDRECHARGECARD, ps.toString(), true, "",
						Constants.CODE_BINDRECHARGECARD, true, 1);
			} else {
				httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/changeRWCard.c", ps.toString(), true, "",
						Constants.CODE_CHANGE_RWCARD, true, 1);
			}
			break;
		case MODE_UPGRADE:
			if (!StringUtil.isPhoneNumber(mobile)) {
				showToast("手机号格式不正确");
				return;
			}
			ps.addBody("cardId", cardItem.cardId);
			ps.addBody("bt", cardItem.bankType);
			ps.addBody("mobile", mobile);
			httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/upgradeWithdraw.c", ps.toString(), true, "",
					Constants.CODE_UPDATE_WITHDRAW, true, 1);
			break;
		case MODE_UPDATE:
			String subBank = bankcard_bank_et.getText().toString().trim();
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
			httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/updateBankCard.c", ps.toString(), true, "",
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

	/**
	 * 选择银行
	 */
	private void showBankListDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_bankcardselecter, null);
		final Dialog dialog = new Dialog(this, R.style.BkCardListDialog);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.SlipDialogAnimation);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) view.findViewById(R.id.bankcard_lv);
		listView.setAdapter(new BnakCardAdapter(bankList, context));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BankItem item = bankList.get(position);
				// 不支持的银行给出原因，不能选择
				if (!item.isSupport) {
					showToast(item.unsupportMsg);
					return;
				}
				selectBank = item;
				selectebk_iv.setImageResource(BankConstants.findBankIcon((int) item.code));
				selectebk_iv.setVisibility(View.VISIBLE);
				selectbank_tv.setText(item.name);
				selectbank_limit_tv.setText("单笔" + FrommatUtil.formatMontyDecimal(item.oneLimit, 1) + "万;单日"
						+ FrommatUtil.formatMontyDecimal(item.dayLimit, 1) + "万");
				selectbank_limit_tv.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_QUERYSUPPORTEDBANKS:
			BankItemResponse bankItemResponse = new BankItemResponse();
			bankItemResponse.parseResponse(resultJson);
			if (StateCode.dealCode(bankItemResponse, context)) {
				bankList = bankItemResponse.getmBankList();
				if (StringUtil.isNotEmpty(bankItemResponse.supportbanks)) {
					supperBank_tv.setText(bankItemResponse.supportbanks);
				}
			}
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
		if (StateCode.dealCode(response, context)) {
			UserSpUtil.setHasBankCard(true);
			showToast(successTip);
			goback();
		} else if (response.getResultCode() == -11) {
			DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent();
					i.putExtra("login_tag", StartTAGact.LOGINTAG_CARD_INTO);
					Bundle bundle = new Bundle();
					bundle.putSerializable("card_power", userPower);
					bundle.putSerializable("bankcardinfo", cardItem);
					bundle.putString("login_tag", loginTag);
					i.putExtra("intent_cache", bundle);
					i.setClass(context, LoginNormalActivity.class);
					startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
					UserSpUtil.setIsLogin(false);
					dialog.dismiss();
					finish();
				}
			}, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip),
					getResources().getString(R.string.confirm), false);
		}
	}

	@Override
	public Activity initContext() {
		return this;
	}

	/**
	 * 输入框有内容时显示清除键
	 */
	private class ClearWatcher implements TextWatcher {
		private ImageView clearImg;

		ClearWatcher(ImageView clearImg) {
			this.clearImg = clearImg;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			clearImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
