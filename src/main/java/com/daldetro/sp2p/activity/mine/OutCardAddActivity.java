package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.ArrayList;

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

	/** 支持的银行 */
	private ArrayList<BankItem> bankList;
	/** 选中的银行 */
	private BankItem selectBank;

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
	}

	@Override
	public void initListener() {
		img_left.setOnClickListener(this);
		selectbankout_rl.setOnClickListener(this);
		bankcardnumerout_clear_img.setOnClickListener(this);
		addbankcardout_bt.setOnClickListener(this);
		bankcardnumerout_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				bankcardnumerout_clear_img.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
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
			if (bankList == null) {
				querySupportedBanksHttps();
			} else {
				showBankListDialog();
			}
			break;
		case R.id.bankcardnumerout_clear_img:
			bankcardnumerout_et.setText("");
			break;
		case R.id.addbankcardout_bt:
			String cardNo = bankcardnumerout_et.getText().toString().trim().replace(" ", "");
			if (selectBank == null) {
				showToast("请选择银行");
				return;
			}
			if (cardNo.length() < 12 || cardNo.length() > 19) {
				showToast("请输入正确的银行卡号");
				return;
			}
			ParamsSimple ps = new ParamsSimple();
			ps.header();
			ps.addBody("bt", String.valueOf(selectBank.code));
			ps.addBody("cardNo", cardNo);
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
				if (!item.isSupport) {
					showToast(item.unsupportMsg);
					return;
				}
				selectBank = item;
				selectebkout_iv.setImageResource(BankConstants.findBankIcon((int) item.code));
				selectebkout_iv.setVisibility(View.VISIBLE);
				selectbankout_tv.setText(item.name);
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
			}
			break;
		case Constants.CODE_BINDWITHDRAWCARD:
			BindRechargeCardResponse bindResponse = new BindRechargeCardResponse();
			bindResponse.parseResponse(resultJson);
			if (StateCode.dealCode(bindResponse, context)) {
				UserSpUtil.setHasBankCard(true);
				showToast("绑卡成功");
				goback();
			} else if (bindResponse.getResultCode() == -11) {
				DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra("login_tag", StartTAGact.LOGINTAG_CARD_OUT);
						i.setClass(context, LoginNormalActivity.class);
						startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();
						finish();
					}
				}, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip),
						getResources().getString(R.string.confirm), false);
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
