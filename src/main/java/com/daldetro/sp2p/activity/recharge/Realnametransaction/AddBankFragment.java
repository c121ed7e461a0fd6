package com.daldetro.sp2p.activity.recharge.Realnametransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.ArrayList;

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
	private JumpCallBack mListener;

	/** 支持的银行 */
	private ArrayList<BankItem> bankList;
	/** 选中的银行 */
	private BankItem selectBank;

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
	}

	@Override
	public void initListener() {
		selectbank_rl.setOnClickListener(this);
		bankcardnumer_clear_img.setOnClickListener(this);
		bankcardphonenumber_clear_img.setOnClickListener(this);
		addbankcard_bt.setOnClickListener(this);
		bankcardnumer_et.addTextChangedListener(new ClearWatcher(bankcardnumer_clear_img));
		bankcardphonenumber_et.addTextChangedListener(new ClearWatcher(bankcardphonenumber_clear_img));
	}

	@Override
	public void initValue() {
		bankcarder_tv.setText(UserSpUtil.getRealityName());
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
			if (bankList == null) {
				querySupportedBanksHttps();
			} else {
				showBankListDialog();
			}
			break;
		case R.id.bankcardnumer_clear_img:
			bankcardnumer_et.setText("");
			break;
		case R.id.bankcardphonenumber_clear_img:
			bankcardphonenumber_et.setText("");
			break;
		case R.id.addbankcard_bt: // 检测输入，绑定充值卡
			String cardNo = bankcardnumer_et.getText().toString().trim().replace(" ", "");
			String mobile = bankcardphonenumber_et.getText().toString().trim().replace(" ", "");
			if (selectBank == null) {
				showToast("请选择银行");
			} else if (cardNo.length() < 12 || cardNo.length() > 19) {
				showToast("请输入正确的银行卡号");
			} else if (!StringUtil.isPhoneNumber(mobile)) {
				showToast("手机号格式不正确");
			} else {
				ParamsSimple ps = new ParamsSimple();
				ps.header();
				ps.addBody("bt", String.valueOf(selectBank.code));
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

	/**
	 * 选择银行
	 */
	private void showBankListDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bankcardselecter, null);
		final Dialog dialog = new Dialog(context, R.style.BkCardListDialog);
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
	public void onCallbackFromThread(String resultJson) {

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
			if (StateCode.dealCode(bindResponse, context)) {
				showToast("绑卡成功");
				UserSpUtil.setHasBankCard(true);
				mListener.jump(this);
			} else if (bindResponse.getResultCode() == -11L) {
				// 登录过期，跳转登录页
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra("login_tag",
								StartTAGact.getLastActTag((TransactionControlActivity) attachActivity));
						i.setClass(context, LoginNormalActivity.class);
						attachActivity.startActivity(i);
						attachActivity.overridePendingTransition(
								R.anim.slide_in_from_bottom,
								R.anim.slide_out_to_bottom);
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();
						attachActivity.finish();
					}
				};
				DialogUtil.showOneBtnTipDialog(attachActivity, listener,
						getResources().getString(R.string.login_timeout),
						getResources().getString(R.string.login_timeout_tip),
						getResources().getString(R.string.confirm), false);
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			attachActivity = activity;
			mListener = (JumpCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement JumpCallBack Interface");
		}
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
