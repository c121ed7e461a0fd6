/*
 * Adds a withdraw card. On start it loads the supported banks; the user then picks a bank, types a
 * card number, and the screen posts bindWithDrawCard. It shares AddCardControl with
 * AddBankCardActivity for the bank list, the bank choice, the card-number check and the handling
 * of replies. Unlike the recharge binding, no mobile number is asked for or sent. The reply is
 * parsed with BindRechargeCardResponse. On a successful reply the screen shows a tip and closes.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.control.AddCardControl;
import com.daldetro.sp2p.activity.mine.control.BindRechargeCardResponse;
import com.daldetro.sp2p.activity.more.control.CancelEditWatch;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * 添加提现卡：选择银行、输入卡号，提交bindWithDrawCard
 */
public class OutCardAddActivity extends BaseActivity {

	private static final long serialVersionUID = -6127604315986482261L;
	private TextView ic_comtitle_tv;
	private ImageView img_left;
	private TextView bankcarderout_tv;
	private RelativeLayout selectbankout_rl;
	private TextView selectbankout_tv;
	private ImageView selectebkout_iv;
	private EditText bankcardnumerout_et;
	private ImageView bankcardnumerout_clear_img;
	private Button addbankcardout_bt;

	/** 支持的银行、选中的银行 */
	private AddCardControl bankControl;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_outcardadd);
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		bankcarderout_tv = (TextView) findViewById(R.id.bankcarderout_tv);
		selectbankout_rl = (RelativeLayout) findViewById(R.id.selectbankout_rl);
		selectbankout_tv = (TextView) findViewById(R.id.selectbankout_tv);
		selectebkout_iv = (ImageView) findViewById(R.id.selectebkout_iv);
		bankcardnumerout_et = (EditText) findViewById(R.id.bankcardnumerout_et);
		bankcardnumerout_clear_img = (ImageView) findViewById(R.id.bankcardnumerout_clear_img);
		addbankcardout_bt = (Button) findViewById(R.id.addbankcardout_bt);
		// Null is passed where AddBankCardActivity passes its limit view and supported-banks view,
		// which this screen does not use.
		bankControl = new AddCardControl(selectebkout_iv, selectbankout_tv, null, null);
	}

	@Override
	public void initListener() {
		img_left.setOnClickListener(this);
		selectbankout_rl.setOnClickListener(this);
		bankcardnumerout_clear_img.setOnClickListener(this);
		addbankcardout_bt.setOnClickListener(this);
		bankcardnumerout_et.addTextChangedListener(new CancelEditWatch(bankcardnumerout_clear_img));
	}

	@Override
	public void initValue() {
		ic_comtitle_tv.setText("添加提现卡");
		bankcarderout_tv.setText(UserSpUtil.getRealityName());
		querySupportedBanksHttps();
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
		case R.id.selectbankout_rl:
			// A null bankList means the query has not returned or has failed, so the tap retries
			// it instead of opening the dialog.
			if (bankControl.bankList == null) {
				querySupportedBanksHttps();
			} else {
				bankControl.showBankListDialog(context, new AddCardControl.Tip() {
					@Override
					public void showToast(String str) {
						OutCardAddActivity.this.showToast(str);
					}
				});
			}
			break;
		case R.id.bankcardnumerout_clear_img:
			bankcardnumerout_et.setText("");
			break;
		case R.id.addbankcardout_bt:
			// Spaces are removed before the check, so a number typed in groups of four is checked
			// and sent without gaps.
			String cardNo = bankcardnumerout_et.getText().toString().trim().replace(" ", "");
			// A non-null result is the message to show, and nothing is sent.
			String error = bankControl.checkBankAndCardNo(cardNo);
			if (error != null) {
				showToast(error);
				return;
			}
			ParamsSimple ps = new ParamsSimple();
			ps.header();
			ps.addBody("bt", String.valueOf(bankControl.selectBank.code));
			ps.addBody("cardNo", cardNo);
			// Only the bank code and the card number are sent, under the same keys that the
			// recharge binding uses.
			httpsRequest(Constants.BASE_URL + Constants.API_BINDWITHDRAWCARD, ps.toString(), true, "",
					Constants.CODE_BINDWITHDRAWCARD);
			break;
		default:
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
		switch (resultCode) {
		case Constants.CODE_QUERYSUPPORTEDBANKS:
			bankControl.onSupportedBanks(resultJson, context);
			break;
		case Constants.CODE_BINDWITHDRAWCARD:
			// This reply is parsed with the same response class as the recharge-card binding.
			BindRechargeCardResponse bindResponse = new BindRechargeCardResponse();
			bindResponse.parseResponse(resultJson);
			if (AddCardControl.dealBindResult(context, bindResponse,
					new AddCardControl.LoginIntent() {
						@Override
						public Intent create() {
							// The intent carries only the plain "login_tag" key and no
							// INTENT_CACHE bundle, because this screen reads no extras that would
							// need restoring.
							return new Intent().putExtra("login_tag", StartTAGact.LOGINTAG_CARD_OUT);
						}
					})) {
				showToast("绑卡成功");
				goback();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Activity initContext() {
		return this;
	}
}
