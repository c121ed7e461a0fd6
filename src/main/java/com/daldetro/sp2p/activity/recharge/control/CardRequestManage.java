/*
 * Builds and sends the withdrawal screen's account requests and shows its tip dialogs. Each
 * request method creates a ParamsSimple, calls header() before adding any body fields, and passes
 * the resulting string to the activity's httpsRequest. That call also carries an endpoint under
 * Constants.BASE_URL and a Constants request code. The class keeps no request state, so one shared
 * instance from getInstance serves every caller.
 */
package com.daldetro.sp2p.activity.recharge.control;

import android.app.Activity;
import android.content.DialogInterface;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.recharge.OutRechargeActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;

public class CardRequestManage {
	/**
	 * Private so that the only instance is the one held by the holder class.
	 */
	private CardRequestManage() {
	}

	/**
	 * The JVM loads this holder on the first getInstance call, which creates the single instance
	 * lazily, and its class-initialisation rules make sure it is created once.
	 */
	static class DoctorManagerHolder {
		static CardRequestManage cardRequestManage = new CardRequestManage();
	}

	public static CardRequestManage getInstance() {
		return DoctorManagerHolder.cardRequestManage;
	}

	//提现
	public void applyWithdraw(OutRechargeActivity activity, String amount, String cardID) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("cardId", cardID);
		ps.addBody("amount", amount);
		// The amount is sent exactly as the caller's string, with no parsing or checking here.
		activity.httpsRequest(Constants.BASE_URL + "/app/user/v3_0_0/withdrawals.c", ps.toString(), false, "正在进行提现操作...", Constants.CODE_WITHDRAWALS);
	}

	//获取账户余额
	public void loadLeftAmount(OutRechargeActivity activity) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		activity.httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/balance.c", ps.toString(), false, "正在加载...", Constants.CODE_BALANCE);
	}

	//获取已绑定银行卡列表
	public void queryBindCardsHttps(OutRechargeActivity activity) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// Unlike withdrawal and balance, this passes an empty message string with a different flag
		// value.
		activity.httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/bankcardlist.c", ps.toString(), true, "", Constants.CODE_BANKCARDLIST);
	}

	/*
	 *  设置充提一体卡
	 * @param cardId 银行卡ID
	 * @param bt	 银行卡类型
	 */
	public void upgradeRechargeCardHttps(OutRechargeActivity activity, String cardId, String bt, String mobileH) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("cardId", cardId);
		ps.addBody("bt", bt);
		ps.addBody("mobile", mobileH);
		// Uses the longer httpsRequest overload, with two extra arguments that no other request
		// here passes.
		activity.httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/upgrateRechargeCard.c", ps.toString(), true, "", Constants.CODE_UPDATE_RWCARD, false, 1);
	}

	public void showRwCardTips(Activity context) {
		DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closing the dialog is the only action, so acknowledging the tip changes nothing
				// else.
				dialog.dismiss();
			}
		}, context.getResources().getText(R.string.string_bank_comcard_ask).toString(), "充值/提现一体卡既可以充值也可以提现\n为了保障资金安全，设置成功后不可随意更改；如需更换，请联系客服", context.getString(R.string.ikonw));
	}

	public void showNoCard(Activity context, String tips, DialogInterface.OnClickListener listenere) {
		// Passes no title text, and the caller's listener decides what the confirm button does.
		DialogUtil.showOneBtnTipDialog(context, listenere, "", tips, context.getString(R.string.confirm), false);
	}
}
