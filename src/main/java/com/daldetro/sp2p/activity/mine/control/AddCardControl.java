/*
 * Helper for the screens that bind a bank card. It parses the server's supported-bank list and
 * shows it in a bottom sheet dialog. When the user picks a bank, it stores that bank and fills the
 * caller's icon, name and limit views. It also checks the card number and turns a bind response
 * into success or a login-timeout dialog. onSupportedBanks must have filled bankList before
 * showBankListDialog is called. selectBank stays null until a supported row is tapped, and
 * checkBankAndCardNo relies on that.
 */
package com.daldetro.sp2p.activity.mine.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.adapter.BnakCardAdapter;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.ResponseMessage;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.ArrayList;

/**
 * 添加银行卡、添加提现卡、绑定充值卡共用：支持的银行、选择银行的弹窗、绑卡结果
 */
public class AddCardControl {

	/** 页面自己的提示 */
	public interface Tip {
		/**
		 * Lets the control show a message through the calling page; used when an unsupported bank
		 * is tapped.
		 */
		void showToast(String str);
	}

	/** 登录超时后去登录页的Intent，点确认时才生成 */
	public interface LoginIntent {
		/**
		 * Called only when the timeout dialog is confirmed. The target class of the returned
		 * Intent is then replaced with the login page.
		 */
		Intent create();
	}

	/** 支持的银行 */
	public ArrayList<BankItem> bankList;
	/** 选中的银行 */
	public BankItem selectBank;
	/**
	 * bankIcon and bankName are written without null checks, so they must be real views; bankLimit
	 * and supportBanks may be null.
	 */
	private ImageView bankIcon;
	private TextView bankName;
	private TextView bankLimit;
	private TextView supportBanks;

	/**
	 * @param bankLimit 选中银行的限额，没有时为null
	 * @param supportBanks 支持的银行说明，没有时为null
	 */
	public AddCardControl(ImageView bankIcon, TextView bankName, TextView bankLimit, TextView supportBanks) {
		this.bankIcon = bankIcon;
		this.bankName = bankName;
		this.bankLimit = bankLimit;
		this.supportBanks = supportBanks;
	}

	/**
	 * 解析支持的银行
	 */
	public void onSupportedBanks(String resultJson, Context context) {
		BankItemResponse bankItemResponse = new BankItemResponse();
		bankItemResponse.parseResponse(resultJson);
		if (StateCode.dealCode(bankItemResponse, context)) {
			// When the response code fails, bankList keeps its earlier value, which may still be
			// null. The supported-banks text is replaced only when the server sent a non-empty
			// one.
			bankList = bankItemResponse.getmBankList();
			if (supportBanks != null && StringUtil.isNotEmpty(bankItemResponse.supportbanks)) {
				supportBanks.setText(bankItemResponse.supportbanks);
			}
		}
	}

	/**
	 * 检查选中的银行和卡号，不通过时返回提示，通过时返回null
	 */
	public String checkBankAndCardNo(String cardNo) {
		if (selectBank == null) {
			return "请选择银行";
		}
		// A number is checked only by its length, 12 to 19 characters inclusive: 16 digits pass,
		// 11 or 20 fail. cardNo must not be null.
		if (cardNo.length() < 12 || cardNo.length() > 19) {
			return "请输入正确的银行卡号";
		}
		return null;
	}

	/**
	 * 选择银行
	 */
	public void showBankListDialog(Context context, final Tip tip) {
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
		// The adapter is built on the same list that onItemClick indexes, so a tapped position
		// maps directly into bankList.
		listView.setAdapter(new BnakCardAdapter(bankList, context));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BankItem item = bankList.get(position);
				// 不支持的银行给出原因，不能选择
				if (!item.isSupport) {
					tip.showToast(item.unsupportMsg);
					return;
				}
				selectBank = item;
				// The bank code is narrowed to int for the icon lookup, and the icon is made
				// visible once a bank is chosen.
				bankIcon.setImageResource(BankConstants.findBankIcon((int) item.code));
				bankIcon.setVisibility(View.VISIBLE);
				bankName.setText(item.name);
				if (bankLimit != null) {
					// Both limits are formatted to one decimal place and shown on one line, after
					// which the view is made visible.
					bankLimit.setText("单笔" + FrommatUtil.formatMontyDecimal(item.oneLimit, 1) + "万;单日"
							+ FrommatUtil.formatMontyDecimal(item.dayLimit, 1) + "万");
					bankLimit.setVisibility(View.VISIBLE);
				}
				// The dialog closes only when a supported bank is picked; tapping an unsupported
				// one leaves it open.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 绑卡结果：成功时记下已有银行卡并返回true；-11登录超时，确认后去登录页并关闭本页
	 */
	public static boolean dealBindResult(final BaseActivity activity, ResponseMessage response,
			final LoginIntent loginIntent) {
		if (StateCode.dealCode(response, activity)) {
			UserSpUtil.setHasBankCard(true);
			return true;
		}
		// Only the login-timeout code opens a dialog. Every other failure just returns false after
		// StateCode.dealCode has handled it.
		if (response.getResultCode() == Constants.NOT_LOGIN) {
			DialogUtil.showOneBtnTipDialog(activity, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = loginIntent.create();
					// The login page opens with a bottom slide animation. The user is then marked
					// as logged out and this page is finished, so Back does not return to it.
					i.setClass(activity, LoginNormalActivity.class);
					activity.startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
					UserSpUtil.setIsLogin(false);
					dialog.dismiss();
					activity.finish();
				}
			}, activity.getResources().getString(R.string.login_timeout),
					activity.getResources().getString(R.string.login_timeout_tip),
					activity.getResources().getString(R.string.confirm), false);
		}
		return false;
	}
}
