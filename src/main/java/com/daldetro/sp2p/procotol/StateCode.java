/*
 * Turns a server ResponseMessage into a success flag and, on failure, into the feedback the user
 * sees for that result code. The two-argument dealCode maps each nonzero code to a toast, a one-
 * or two-button dialog, or silence. Some dialogs send the user back to MainActivity with page and
 * tab extras and finish the current screen, choosing these by the concrete Activity class of the
 * context. For Constants.RB_SYS_ERR with a non-empty rbCode, dealCode hands off to dealRbCode,
 * which picks a title by screen and bank-card state and may call showBindCardFailure. All methods
 * share the static content message and the static isDealResponse switch, so dealCode must set
 * content before dealRbCode reads it.
 */
package com.daldetro.sp2p.procotol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.AttornDetailActivity;
import com.daldetro.sp2p.activity.info.BuyBidActivity;
import com.daldetro.sp2p.activity.info.BuyLoanActivity;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.CreditorAssignmentActivity;
import com.daldetro.sp2p.activity.info.InfoBackRecordActivity;
import com.daldetro.sp2p.activity.info.InfoBidRecordActivity;
import com.daldetro.sp2p.activity.info.InfoDetailActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.mine.BankCardDetailActivity;
import com.daldetro.sp2p.activity.recharge.OutRechargeActivity;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.TransactionControlActivity;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * @ClassName: StateCode
 * @Description: 请求后，对返回的状态码和状态的正确性和合法性处理
 **/
public class StateCode {
	/**
	 * Message last chosen for display. Each failing dealCode call first sets it from
	 * response.getMsg(), and dealRbCode reads and may overwrite it. Being static, it carries over
	 * between calls and is shared by every screen.
	 */
	private static String content;

	// 不为0时，自己处理返回的状态码，这里不做提示
	private static int isDealResponse = 0;

	/**
	 * The value stays in effect until set again. Any nonzero value makes every two-argument
	 * dealCode call return false, even for result code 0, and suppresses every toast and dialog.
	 */
	public static void setIsDealResponse(int isDealResponse) {
		StateCode.isDealResponse = isDealResponse;
	}

	/**
	 * type 为 0 时按状态码提示处理，否则只判断结果码是否为成功
	 */
	public static boolean dealCode(ResponseMessage response, Context context, int type) {
		// A nonzero type ignores isDealResponse and shows nothing: only a non-null response with
		// result code 0 counts as success, so a null response gives false.
		boolean isSuccess = false;
		if (type != 0) {
			if (response != null && response.getResultCode() == 0) {
				isSuccess = true;
			}
		} else {
			// Type 0 takes the full path, so the isDealResponse switch and all the prompts below
			// apply.
			isSuccess = dealCode(response, context);
		}
		return isSuccess;
	}

	public static boolean dealCode(ResponseMessage response, final Context context) {
		// Starts true, so a zero result code returns success. A null response also returns
		// success, because statuscode then stays 0.
		boolean isSuccess = true;
		if (isDealResponse == 0) {
			long statuscode = 0;
			if (response != null) {
				statuscode = response.getResultCode();
			}
			// 服务端返回的状态码
			int serviceStatusCode = new Long(statuscode).intValue();

			// response is non-null from here on, since a null response leaves the code at 0 and
			// skips this block.
			if (serviceStatusCode != 0) {// 不等于0 都不正常
				// The server message is the default text. Most cases below keep it when non-empty
				// and fall back to a fixed text otherwise; others overwrite it unconditionally.
				content = response.getMsg();
				switch (serviceStatusCode) {
				case Constants.RB_SYS_ERR:
					content = response.getMsg();
					// With an empty rbCode, the server message, or a fixed fallback when that is
					// empty, is toasted instead of going to dealRbCode.
					if (StringUtil.isEmpty(response.getRbCode())) {
						if (StringUtil.isEmpty(content)) {
							content = "所填信息有误或系统异常，请重试或联系客服。";
						}
						MyApp.showToast(content).show();
						break;
					}
					// content already holds the server message here, and dealRbCode uses it as the
					// display text for several bank codes.
					dealRbCode(context, response.getRbCode());
					break;

				case Constants.PARAM_ERR:
					content = response.getMsg();
					if (StringUtil.isEmpty(content)) {
						content = "参数错误";
					}
					MyApp.showToast(content).show();
					break;

				// -99，系统服务出错，请稍后重试
				case Constants.SYS_ERR:
					content = response.getMsg();
					if (StringUtil.isEmpty(content)) {
						content = "系统服务出错，请稍后再试";
					}
					MyApp.showToast(content).show();
					break;

				// 手机号尚未注册，请先注册
				case -98:
				// -98 and -3 share one fixed not-registered message, whatever the server sent.
				case -3:
					content = "您的手机号尚未注册，请先注册";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_FAIL_CHANGECARD:
					// Casts context to Activity, so this case, like every dialog case below, needs
					// an Activity context. Only the negative button opens the bind-card help page
					// in WebActivity; either button then dismisses the dialog.
					DialogUtil.showDoubleBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										Intent intent = new Intent();
										intent.setClass(context, WebActivity.class);
										intent.putExtra("web_title", "帮助中心");
										intent.putExtra("web_url", Constants.BASE_STATIC_URL
												+ "/app_static/h5/bindcardfailreason.html");
										context.startActivity(intent);
										break;
									default:
										break;
									}
									dialog.dismiss();
								}
							}, "更换失败", "更换失败，请核实信息或联系客服400-000-0000", "帮助中心", "再试一次");
					break;

				case -91:
					if (StringUtil.isEmpty(content)) {
						content = "超过提现限额";
					}
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_NO_TAIL_RECHARGE_CARD:
					if (StringUtil.isEmpty(content)) {
						content = "无同尾号充值卡";
					}
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_NO_MULTI_CARD:
					if (StringUtil.isEmpty(content)) {
						content = "有多张充值卡";
					}
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_NO_TAIL_WITHDRAW_NUMBER:
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "卡号不一致",
							"您提交的银行卡号与现提现卡号不一致，请保持一致", "确定");
					break;

				case Constants.ERR_NO_TAILCARD:
					// Shows the server message when present, otherwise a fixed setting-failed
					// text.
					if (!StringUtil.isEmpty(content)) {
						MyApp.showToast(content).show();
					} else {
						MyApp.showToast("设置失败").show();
					}
					break;

				// 这些状态码不做提示
				case Constants.ERR_IP_LIMIT:
				case Constants.ERR_BANK_CONFIRM:
				case Constants.ERR_BUY_FAILE:
				case Constants.ERR_UNREALNAME:
				case Constants.ERR_MONEY_NOT_ENOUGH:
				case Constants.NOT_LOGIN:
				case Constants.ERR_TOOFAST:
					break;

				case Constants.ERR_FLOW_Pack1:
				case Constants.ERR_FLOW_Pack:
				case Constants.ERR_PACKAGE_STATE:
					// The fixed text replaces any server message. Confirming opens MainActivity
					// with page 0 and does not finish the current screen.
					content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent1 = new Intent(context, MainActivity.class);
									intent1.putExtra("page", 0);
									dialog.dismiss();
									context.startActivity(intent1);
								}
							}, "理财产品已下架", content, "我知道了", true);
					break;

				case Constants.ERR_LOAN_STATE:
					// A non-empty server message is kept here. Confirming opens MainActivity on
					// page 1 with tab tag "1".
					if (StringUtil.isEmpty(content)) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					}
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent1 = new Intent(context, MainActivity.class);
									intent1.putExtra("page", 1);
									intent1.putExtra("fg_info_tv_tag", "1");
									dialog.dismiss();
									context.startActivity(intent1);
								}
							}, "理财产品已下架", content, "我知道了", true);
					break;

				case Constants.ERR_FLOW_BID:
					// The fixed text replaces the server message only in BuyBidActivity; on other
					// screens the dialog shows the server message as is.
					if (context instanceof BuyBidActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
					}
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent1 = new Intent(context, MainActivity.class);
									intent1.putExtra("page", 1);
									intent1.putExtra("fg_info_tv_tag", "1");
									dialog.dismiss();
									context.startActivity(intent1);
								}
							}, "理财产品已下架", content, "我知道了", true);
					break;

				// 购买金额不能小于1000元
				case Constants.ERR_PLAN_LESSTHEN:
					if (StringUtil.isEmpty(content)) {
						content = "购买金额不能小于1000元";
					}
					MyApp.showToast(content).show();
					break;

				// 购买金额必须为1000元的整数倍
				case Constants.ERR_PLAN_NOINTEGER:
					if (StringUtil.isEmpty(content)) {
						content = "购买金额必须为1000元的整数倍";
					}
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_PLAN_BLOCKING:
					// The dialog's only button just dismisses, so the user stays on the current
					// screen.
					content = "该理财产品正在账务清算中，建议您选购其它理财产品";
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "账务清算中", content, "我知道了", true);
					break;

				case Constants.ERR_NOTEST_POWWER:
					// Shows the server message directly, with no fallback text.
					MyApp.showToast(response.getMsg()).show();
					break;

				case Constants.ERR_PACKAGE_LOCK:
				case Constants.ERR_SYSTEM_FAIL:
				case Constants.ERR_PLANCOMMIT_FAIL_BUSY:
					// Three codes share one fixed busy message.
					content = "购买人数过多,请稍后再试";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_TRANSFER_STATUS_BUYMINE:
					if (StringUtil.isEmpty(content)) {
						content = "您不能购买自己转让的债权";
					}
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_ID_NUMBER_IS_USED:
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "身份证号已经被使用", "确定");
					break;

				// 理财产品已下架，按当前页面决定返回首页的哪个标签
				case Constants.ERR_DATA_EMPTY: {
					// The intent is built first, filled per screen, and then captured by the click
					// listener. Example: from AttornDetailActivity it gets page 1 and tag "2", and
					// confirming starts MainActivity and finishes the detail screen.
					final Intent intent1 = new Intent(context, MainActivity.class);
					if (context instanceof InfoDetailActivity
							|| context instanceof InfoBidRecordActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
						intent1.putExtra("page", 1);
						intent1.putExtra("fg_info_tv_tag", "1");
					} else if (context instanceof AttornDetailActivity
							|| context instanceof InfoBackRecordActivity
							|| context instanceof BuyLoanActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
						intent1.putExtra("page", 1);
						intent1.putExtra("fg_info_tv_tag", "2");
					} else if (context instanceof CreditorAssignmentActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
						intent1.putExtra("page", 0);
					} else if (context instanceof BuyBidActivity) {
						// Returns false at once with no dialog, and content keeps the server
						// message; BuyProductActivity below does the same.
						return false;
					} else if (context instanceof BuyProductActivity) {
						return false;
					} else {
						// Any other screen gets a no-data dialog whose button only dismisses,
						// because the listener below starts and finishes only the listed screens.
						content = "暂无数据";
					}
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The listener repeats the screen checks because it runs later
									// with only context captured. Each matching screen starts
									// MainActivity before finishing itself.
									if (context instanceof InfoDetailActivity) {
										context.startActivity(intent1);
										((InfoDetailActivity) context).finish();
									} else if (context instanceof AttornDetailActivity) {
										context.startActivity(intent1);
										((AttornDetailActivity) context).finish();
									} else if (context instanceof BuyLoanActivity) {
										context.startActivity(intent1);
										((BuyLoanActivity) context).finish();
									} else if (context instanceof InfoBackRecordActivity) {
										context.startActivity(intent1);
										((InfoBackRecordActivity) context).finish();
									} else if (context instanceof InfoBidRecordActivity) {
										context.startActivity(intent1);
										((InfoBidRecordActivity) context).finish();
									} else if (context instanceof CreditorAssignmentActivity) {
										context.startActivity(intent1);
										((CreditorAssignmentActivity) context).finish();
									}
									dialog.dismiss();
								}
							}, "理财产品已下架", content, "我知道了", true);
					break;
				}

				case Constants.ERR_CARD_CHECKING:
					// The fixed text replaces any server message, and the same holds for most
					// cases down to the default.
					content = "提现中的提现卡，为了资金安全，不支持删除";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_WITHDRAW_CARD_STATUS:
				case Constants.ERR_HAD_WITHDRAW_CARD:
					// Two codes share one fallback text, used only when the server message is
					// empty.
					if (StringUtil.isEmpty(content)) {
						content = "只支持添加一张提现卡，如您想更换，请将已有提现卡删除";
					}
					MyApp.showToast(content).show();
					break;

				case Constants.not_allow_Withdraw:
					content = "提现受限";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_CARD_NOTEXIST:
					// Sets content but shows nothing; the call still returns false. The same holds
					// for ERR_NEED_MVCODE, ERR_TK_FAIL, PWD_ERROR and -2 below.
					content = "银行卡不存在";
					break;

				case Constants.ERR_DEL_WITHDRAW_CARD:
					content = "提现卡不能删除";
					MyApp.showToast(content).show();
					break;

				// 抱歉，实名认证失败，请重试
				case Constants.ERR_REALNAME_PARAM:
					content = "抱歉，实名认证失败，请重试";
					MyApp.showToast(content).show();
					break;

				// 该用户已经实名认证
				case Constants.ERR_REALNAME_REPEAT:
					content = "已经实名认证";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_BANK_UNSUPPORT:
					content = "抱歉，该银行卡暂不支持，请更换银行卡或联系客服";
					// content is set, but the dialog shows its own literal title and message.
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "银行暂不支持",
							"因银行通道问题，暂不支持您所选银行，请更换卡片或联系客服", "我知道了");
					break;

				case Constants.ERR_WITHDRAW_CARD_EXIST:
				case Constants.ERR_CARD_EXIST:
					content = "银行卡已经存在";
					// Both card-exists codes share one dialog with literal text; content is set
					// separately.
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "卡号相同",
							"您目前更换银行卡与现有银行卡相同，请更换其他银行卡", "确定");
					break;

				case Constants.ERR_NEED_MVCODE:
					content = "需要手机验证码验证";
					break;

				case -41:
					content = "资金减少行为被禁止";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_MVCODE_TYPE:
					content = "手机验证码类型错误";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_TK_FAIL:
					content = "登录失效或您在其它设备登录过，请重新登录";
					break;

				case Constants.ERR_USERTYPE_LIMIT:
					content = "用户身份限制";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_TRANSFER_STATUS: {
					// Unlike ERR_DATA_EMPTY, unlisted screens still get the dialog, and the info
					// screens get tag "0" instead of "1". The dialog text is a literal, so content
					// does not change what is shown.
					final Intent intent2 = new Intent(context, MainActivity.class);
					if (context instanceof InfoDetailActivity
							|| context instanceof InfoBidRecordActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
						intent2.putExtra("page", 1);
						intent2.putExtra("fg_info_tv_tag", "0");
					} else if (context instanceof AttornDetailActivity
							|| context instanceof BuyLoanActivity
							|| context instanceof InfoBackRecordActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
						intent2.putExtra("page", 1);
						intent2.putExtra("fg_info_tv_tag", "2");
					} else if (context instanceof BuyBidActivity) {
						// BuyBidActivity returns false with no dialog.
						return false;
					}
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (context instanceof InfoDetailActivity) {
										context.startActivity(intent2);
										((InfoDetailActivity) context).finish();
									} else if (context instanceof AttornDetailActivity) {
										context.startActivity(intent2);
										((AttornDetailActivity) context).finish();
									} else if (context instanceof BuyLoanActivity) {
										context.startActivity(intent2);
										((BuyLoanActivity) context).finish();
									} else if (context instanceof InfoBackRecordActivity) {
										context.startActivity(intent2);
										((InfoBackRecordActivity) context).finish();
									} else if (context instanceof InfoBidRecordActivity) {
										context.startActivity(intent2);
										((InfoBidRecordActivity) context).finish();
									}
									dialog.dismiss();
								}
							}, "理财产品已下架", "抱歉，该理财产品已下架！建议您选购其他理财产品", "我知道了", true);
					break;
				}

				// 不支持的证件类型
				case Constants.ERR_RB_ID_TYPE:
					content = "不支持的证件类型";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_SMS_CANNOTSEND:
					content = "系统服务出错，请稍后再试";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_RB_USER_INFO:
					content = "系统服务出错,请稍后再试";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_USER_TYPE:
					content = "抱歉，APP暂不支持借款账号登录，请登录PC官网";
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "不支持借款账号", "抱歉，APP暂不支持借款账号登录，请登录PC官网", "我知道了");
					break;

				case Constants.ERR_MONEY_FORMAT:
					// Uses the server message if non-empty, otherwise a fixed system-error text.
					content = StringUtil.isEmpty(response.getMsg()) ? "系统服务出错,请稍后再试"
							: response.getMsg();
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_RB_BANK_INFO:
				case -29:
					content = "抱歉，该银行卡暂不支持，请更换银行卡或联系客服";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_INVEST_STATUS:
					// Confirming also finishes the current Activity, whichever screen it is.
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									((Activity) context).finish();
								}
							}, "系统服务出错,请稍后再试", "确定");
					break;

				case Constants.ERR_BID_LOAN_STATUS_ERR:
					content = "标的放款前状态不对";
					MyApp.showToast(content).show();
					break;

				case -27:
					// Both screens get the same fixed text. On any other screen the server message
					// set above is toasted unchanged.
					if (context instanceof BuyBidActivity) {
						content = "该理财产品正在账务清算中，建议您选购其它理财产品~";
					} else if (context instanceof BuyLoanActivity) {
						content = "该理财产品正在账务清算中，建议您选购其它理财产品~";
					}
					MyApp.showToast(content).show();
					break;

				// 投标金额必须为100元的整数倍
				case -26:
					content = "投标金额必须为100元的整数倍";
					MyApp.showToast(content).show();
					break;

				// 可投金额不能小于100元
				case Constants.ERR_LAST_MIN_INVEST:
					content = "可投金额不能小于100元";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_OVER_AMOUT:
					content = "购买金额不得高于剩余额度";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_BID_EXIST:
					content = "理财项目重复";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_BID_FULL_FREEZE_TIME:
					content = "该理财产品正在账务清算中，建议您选购其它理财产品";
					// Dialog only; the button just dismisses.
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "账务清算中", content, "我知道了", true);
					break;

				case Constants.ERR_BILL_STATUS:
					content = "抱歉，购买失败，请稍后再试";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_ORDER_STATUS_UNKNOWN:
					content = "抱歉，购买失败，请稍后再试";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_ACCOUNT_FLAT:
					content = "投资人和借款人账单不平";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_DB:
					content = "系统服务出错,请稍后再试";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_BID_TIME:
					content = "该理财产品正在账务清算中，建议您选购其它理财产品";
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, "账务清算中", content, "我知道了", true);
					// A toast with the same text follows the dialog, so both appear.
					MyApp.showToast(content).show();
					break;

				// 购买金额不得高于剩余额度
				case Constants.BID_INVEST_PASSLIMIT:
					content = "购买金额不得高于剩余额度";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_BID_STATUS: {
					// Routes the same way as ERR_TRANSFER_STATUS: info screens get page 1 with tag
					// "0", loan and attorn screens tag "2", and BuyBidActivity returns false.
					final Intent intent3 = new Intent(context, MainActivity.class);
					if (context instanceof InfoDetailActivity
							|| context instanceof InfoBidRecordActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
						intent3.putExtra("page", 1);
						intent3.putExtra("fg_info_tv_tag", "0");
					} else if (context instanceof AttornDetailActivity
							|| context instanceof BuyLoanActivity
							|| context instanceof InfoBackRecordActivity) {
						content = "抱歉，该理财产品已下架！建议您选购其他理财产品";
						intent3.putExtra("page", 1);
						intent3.putExtra("fg_info_tv_tag", "2");
					} else if (context instanceof BuyBidActivity) {
						return false;
					}
					DialogUtil.showOneBtnTipDialog((Activity) context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (context instanceof InfoDetailActivity) {
										context.startActivity(intent3);
										((InfoDetailActivity) context).finish();
									} else if (context instanceof AttornDetailActivity) {
										context.startActivity(intent3);
										((AttornDetailActivity) context).finish();
									} else if (context instanceof BuyLoanActivity) {
										context.startActivity(intent3);
										((BuyLoanActivity) context).finish();
									} else if (context instanceof InfoBackRecordActivity) {
										context.startActivity(intent3);
										((InfoBackRecordActivity) context).finish();
									} else if (context instanceof InfoBidRecordActivity) {
										context.startActivity(intent3);
										((InfoBidRecordActivity) context).finish();
									}
									dialog.dismiss();
								}
							}, "理财产品已下架", "抱歉，该理财产品已下架！建议您选购其他理财产品", "我知道了", true);
					break;
				}

				case Constants.PWD_ERROR:
					content = "登录密码错误";
					break;

				case Constants.ACCOUNT_EXIST:
					content = "您的手机号已注册，请直接登录或使用新手机号注册";
					MyApp.showToast(content).show();
					break;

				case Constants.ERR_MVCODE:
					content = "短信验证码错误";
					MyApp.showToast(content).show();
					break;

				case -6:
					content = "短信验证码错误";
					MyApp.showToast(content).show();
					break;

				case -5:
				case -4:
					content = "手机号码格式错误";
					MyApp.showToast(content).show();
					break;

				case -2:
					content = "您的账户已被锁定，您可以通过忘记密码进行解锁或联系客服";
					break;

				// 网络连接超时
				case 500:
					// Code 500 ignores the server text and toasts a fixed timeout message.
					MyApp.showToast("网络连接超时，请稍后再试").show();
					break;

				default:
					// Unlisted codes show the server message, or a generic retry text when it is
					// empty.
					if (!StringUtil.isEmpty(content)) {
						MyApp.showToast(content).show();
					} else {
						MyApp.showToast("系统服务出错，请重试").show();
					}
					break;
				}

				// Reached by every nonzero code except the early returns, which also yield false.
				isSuccess = false;
			}
		} else {
			// A nonzero isDealResponse makes the result false without reading the response.
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Shows bank-side failure feedback for a non-empty rbCode. It first picks a dialog title or
	 * toast prefix from the current screen. For recharge and TransactionControlActivity it also
	 * uses UserSpUtil.isHasBankCard. It then branches on rbCode, using content as set by dealCode
	 * for the listed codes and overwriting it for the others.
	 */
	private static final void dealRbCode(final Context context, String rbCode) {
		String errorTipsGlobal = "小安提醒您";
		String errorTipsDefault = "请核实信息或联系客服400-000-0000";
		// Fills an empty server message with the default help text before any branch reads
		// content.
		if (StringUtil.isEmpty(content)) {
			content = errorTipsDefault;
		}
		// RechargeActivity keeps the generic title when the user has no bank card.
		// TransactionControlActivity counts as binding without a card and as recharging with one.
		if (context instanceof RechargeActivity && UserSpUtil.isHasBankCard()) {
			errorTipsGlobal = "充值失败";
		} else if (context instanceof OutRechargeActivity) {
			errorTipsGlobal = "提现失败";
		} else if (context instanceof AddBankCardActivity
				|| context instanceof BankCardDetailActivity) {
			errorTipsGlobal = "绑卡失败";
		} else if (context instanceof TransactionControlActivity) {
			if (!UserSpUtil.isHasBankCard()) {
				errorTipsGlobal = "绑卡失败";
			} else {
				errorTipsGlobal = "充值失败";
			}

		}
		// rbCode must be non-null for the string switch; dealCode only calls this with a non-empty
		// value.
		switch (rbCode) {
		case "0001":
			// Empty title. The negative button opens the real-name service page titled from
			// R.string.realname_service; either button dismisses.
			DialogUtil.showDoubleBtnTipDialog((Activity) context,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								Intent WebIntent = new Intent();
								WebIntent.putExtra("web_url", Constants.BASE_STATIC_URL
										+ "/app_static/h5/seviceiden.html");
								WebIntent.putExtra("web_title", context
										.getString(R.string.realname_service));
								WebIntent.setClass(context, WebActivity.class);
								context.startActivity(WebIntent);
								break;
							default:
								break;
							}
							dialog.dismiss();
						}
					}, "", "身份证号有误，请认真核实信息", "帮助中心", "再试一次");
			break;
		case "0002":
		case "0003":
			// Two codes share the same help-page dialog with a name-mismatch message.
			DialogUtil.showDoubleBtnTipDialog((Activity) context,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								Intent WebIntent = new Intent();
								WebIntent.putExtra("web_url", Constants.BASE_STATIC_URL
										+ "/app_static/h5/seviceiden.html");
								WebIntent.putExtra("web_title", context
										.getString(R.string.realname_service));
								WebIntent.setClass(context, WebActivity.class);
								context.startActivity(WebIntent);
								break;
							default:
								break;
							}
							dialog.dismiss();
						}
					}, "", "身份证号与姓名不匹配，请认真核实信息或联系客服", "帮助中心", "再试一次");
			break;
		case "1020":
		case "2007":
		case "2013":
		case "2016":
		case "2017":
		case "2028":
		case "2032":
		case "3014":
		case "3023":
		case "3026":
		case "3036":
		case "3081":
		case "4019":
		case "6001":
		case "6002":
			if (StringUtil.isEmpty(content)) {
				content = "请核实信息或联系客服400-000-0000";
			}
			// Recharge with a card and withdrawal show a toast, while binding screens show the
			// bind-failure dialog. Screens not matched here get no feedback.
			if (context instanceof RechargeActivity && UserSpUtil.isHasBankCard()) {
				MyApp.showToast(content).show();
			} else if (context instanceof OutRechargeActivity) {
				MyApp.showToast(content).show();
			} else if (context instanceof AddBankCardActivity
					|| context instanceof BankCardDetailActivity) {
				errorTipsGlobal = "绑卡失败";
				showBindCardFailure(context, content, "/app_static/h5/bindcardfailreason.html",
						errorTipsGlobal);
			} else if (context instanceof TransactionControlActivity) {
				if (!UserSpUtil.isHasBankCard()) {
					errorTipsGlobal = "绑卡失败";
					showBindCardFailure(context, content, "/app_static/h5/bindcardfailreason.html",
							errorTipsGlobal);
				} else {
					MyApp.showToast(content).show();
				}
			}
			break;

		// 这些银行返回码不做提示
		case "3069":
		// These bank codes produce no prompt at all.
		case "3084":
		case "3074":
		case "500702":
			break;

		case "2001":
			// Overwrites content and always uses the bind-failure dialog with a fixed title,
			// whatever the screen.
			content = "请您核实卡片信息或联系客服400-000-0000";
			showBindCardFailure(context, content, "/app_static/h5/bindcardfailreason.html",
					"绑卡失败");
			break;

		case "2011":
			content = "身份信息或手机号与银行卡不匹配，请认真核实";
			showBindCardFailure(context, content, "/app_static/h5/bindcardfailreason.html",
					"绑卡失败");
			break;

		case "2008":
			content = "此卡未开通无卡支付，请点击帮助中心查看开通流程，开通后再试或更换一张银行卡";
			// Points the help button at the no-card-payment page instead of the bind-failure page.
			showBindCardFailure(context, content, "/app_static/h5/nocardpay.html", "绑卡失败");
			break;

		default:
			// Replaces the server message with the screen title plus a help suffix; in
			// OutRechargeActivity, for example, the toast starts with the withdrawal-failed title.
			// With no matching screen nothing is shown, and content holds the generic prefix plus
			// the suffix.
			content = errorTipsGlobal + ",请核实信息或联系客服400-000-0000";
			if (context instanceof RechargeActivity && UserSpUtil.isHasBankCard()) {
				MyApp.showToast(content).show();
			} else if (context instanceof OutRechargeActivity) {
				MyApp.showToast(content).show();
			} else if (context instanceof AddBankCardActivity
					|| context instanceof BankCardDetailActivity) {
				errorTipsGlobal = "绑卡失败";
				showBindCardFailure(context, content,
						"/app_static/h5/bindcardfailreason.html", errorTipsGlobal);
			} else if (context instanceof TransactionControlActivity) {
				if (!UserSpUtil.isHasBankCard()) {
					errorTipsGlobal = "绑卡失败";
					showBindCardFailure(context, content,
							"/app_static/h5/bindcardfailreason.html", errorTipsGlobal);
				} else {
					MyApp.showToast(content).show();
				}
			}
			break;
		}
	}

	/**
	 * 绑卡失败/充值的状态弹窗
	 */
	private static void showBindCardFailure(final Context context, String errorTipsDefault,
			final String webUrl, String errorTipsGlobal) {
		// Two-button dialog titled errorTipsGlobal with errorTipsDefault as its message. The
		// button that reports BUTTON_NEGATIVE opens WebActivity at BASE_STATIC_URL plus webUrl
		// with the help-center title, and any button dismisses. It needs an Activity context
		// because of the cast.
		DialogUtil.showDoubleBtnTipDialog((Activity) context,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							Intent pIntent = new Intent(context, WebActivity.class);
							pIntent.putExtra("web_title", context.getString(R.string.help_center));
							pIntent.putExtra("web_url", Constants.BASE_STATIC_URL + webUrl);
							context.startActivity(pIntent);
						}
						dialog.dismiss();
					}
				}, errorTipsGlobal, errorTipsDefault,
				context.getString(R.string.one_more_time), context
						.getString(R.string.help_center), true);
	}
}
