/*
 * Fragment that binds a recharge card for the real-name user. It fills the holder name from stored
 * user data, loads supported banks through AddCardControl, checks the bank, card number and phone,
 * and then posts a bind request. Responses come back through onCallbackFromThread, keyed by
 * request code. A successful bind shows a toast and passes control to the host's JumpCallBack. The
 * host must implement JumpCallBack and also be a BaseActivity and a TransactionControlActivity,
 * because the bind result casts it to both.
 */
package com.daldetro.sp2p.activity.recharge.Realnametransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * 此碎片用于绑定充值卡，绑定成功后进入充值。
 */
public class AddBankFragment extends BaseFragment {

	private static final long serialVersionUID = 6410930752160433925L;
	private TextView bankcarder_tv;
	private RelativeLayout selectbank_rl;
	private TextView selectbank_tv;
	private ImageView selectebk_iv;
	private TextView selectbank_limit_tv;
	private EditText bankcardnumer_et;
	private ImageView bankcardnumer_clear_img;
	private EditText bankcardphonenumber_et;
	private ImageView bankcardphonenumber_clear_img;
	private TextView supperBank_tv;
	private Button addbankcard_bt;
	private Activity attachActivity;
	/**
	 * Set in onAttach; its jump is called once the card is bound.
	 */
	private JumpCallBack mListener;

	/** 支持的银行、选中的银行 */
	private AddCardControl bankControl;

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_intocardadd, null);
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		bankcarder_tv = (TextView) rootView.findViewById(R.id.bankcarder_tv);
		selectbank_rl = (RelativeLayout) rootView.findViewById(R.id.selectbank_rl);
		selectbank_tv = (TextView) rootView.findViewById(R.id.selectbank_tv);
		selectebk_iv = (ImageView) rootView.findViewById(R.id.selectebk_iv);
		selectbank_limit_tv = (TextView) rootView.findViewById(R.id.selectbank_limit_tv);
		bankcardnumer_et = (EditText) rootView.findViewById(R.id.bankcardnumer_et);
		bankcardnumer_clear_img = (ImageView) rootView.findViewById(R.id.bankcardnumer_clear_img);
		bankcardphonenumber_et = (EditText) rootView.findViewById(R.id.bankcardphonenumber_et);
		bankcardphonenumber_clear_img = (ImageView) rootView.findViewById(R.id.bankcardphonenumber_clear_img);
		supperBank_tv = (TextView) rootView.findViewById(R.id.supperBank_tv);
		addbankcard_bt = (Button) rootView.findViewById(R.id.addbankcard_bt);
		// The control writes to these four views when a bank is chosen or the bank list arrives;
		// supperBank_tv receives the server's supported-banks text.
		bankControl = new AddCardControl(selectebk_iv, selectbank_tv, selectbank_limit_tv, supperBank_tv);
	}

	@Override
	public void initListener() {
		selectbank_rl.setOnClickListener(this);
		bankcardnumer_clear_img.setOnClickListener(this);
		bankcardphonenumber_clear_img.setOnClickListener(this);
		addbankcard_bt.setOnClickListener(this);
		bankcardnumer_et.addTextChangedListener(new CancelEditWatch(bankcardnumer_clear_img));
		bankcardphonenumber_et.addTextChangedListener(new CancelEditWatch(bankcardphonenumber_clear_img));
	}

	@Override
	public void initValue() {
		bankcarder_tv.setText(UserSpUtil.getRealityName());
		// The bank list is requested as soon as values are set, so it is usually ready before the
		// user taps the selector.
		querySupportedBanksHttps();
	}

	/**
	 * 获取当前fragment
	 */
	@Override
	public Fragment getClassName() {
		return this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.selectbank_rl:
			// If the list has not arrived, or the earlier query failed, this tap only repeats the
			// query. The user has to tap again after the response to see the dialog.
			if (bankControl.bankList == null) {
				querySupportedBanksHttps();
			} else {
				bankControl.showBankListDialog(context, new AddCardControl.Tip() {
					@Override
					public void showToast(String str) {
						AddBankFragment.this.showToast(str);
					}
				});
			}
			break;
		case R.id.bankcardnumer_clear_img:
			bankcardnumer_et.setText("");
			break;
		case R.id.bankcardphonenumber_clear_img:
			bankcardphonenumber_et.setText("");
			break;
		case R.id.addbankcard_bt: // 检测输入，绑定充值卡
			// Spaces are stripped, so a grouped entry like "6222 0000 1111 2222" is checked and
			// sent as 16 digits.
			String cardNo = bankcardnumer_et.getText().toString().trim().replace(" ", "");
			String mobile = bankcardphonenumber_et.getText().toString().trim().replace(" ", "");
			// Checks run in order: bank chosen, card length, then phone format. Only the first
			// failure is shown.
			String error = bankControl.checkBankAndCardNo(cardNo);
			if (error != null) {
				showToast(error);
			} else if (!StringUtil.isPhoneNumber(mobile)) {
				showToast("手机号格式不正确");
			} else {
				ParamsSimple ps = new ParamsSimple();
				ps.header();
				// The chosen bank's code is sent as bt, together with the stripped card number and
				// phone.
				ps.addBody("bt", String.valueOf(bankControl.selectBank.code));
				ps.addBody("cardNo", cardNo);
				ps.addBody("mobile", mobile);
				httpsRequest(Constants.BASE_URL + Constants.API_BINDRECHARGECARD, ps.toString(), true, "",
						Constants.CODE_BINDRECHARGECARD, false);
			}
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
				Constants.CODE_QUERYSUPPORTEDBANKS, false);
	}

	@Override
	public void onCallbackFromThread(String resultJson) {

	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_QUERYSUPPORTEDBANKS:
			// The control stores the parsed list and updates the supported-banks text.
			bankControl.onSupportedBanks(resultJson, context);
			break;
		case Constants.CODE_BINDRECHARGECARD:
			BindRechargeCardResponse bindResponse = new BindRechargeCardResponse();
			bindResponse.parseResponse(resultJson);
			// 登录过期时跳转登录页
			if (AddCardControl.dealBindResult((BaseActivity) attachActivity, bindResponse,
					new AddCardControl.LoginIntent() {
						@Override
						public Intent create() {
							// The login Intent carries the tag of the host's last activity. It is
							// built only when the timeout dialog is confirmed.
							return new Intent().putExtra("login_tag",
									StartTAGact.getLastActTag((TransactionControlActivity) attachActivity));
						}
					})) {
				showToast("绑卡成功");
				// A failure stops here; AddCardControl.dealBindResult has already handled the
				// login-timeout case.
				mListener.jump(this);
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// attachActivity is stored before the cast, so it is set even when the cast fails and
			// the exception is rethrown with a message naming the activity.
			attachActivity = activity;
			mListener = (JumpCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement JumpCallBack Interface");
		}
	}
}
