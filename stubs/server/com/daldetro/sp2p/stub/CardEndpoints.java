/*
 * Local stand-in for the P2P lending service (test code only): bank cards, recharge and
 * withdrawal, answered from the cards, balances, SMS codes and recharge orders in State.
 */
package com.daldetro.sp2p.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Amounts in requests (recharge.c, withdrawals.c) and card limits are in fen; balances in replies
 * are yuan with two decimals. cardType: 1 withdraw card, 2 recharge card, 3 both (the RW card).
 */
public final class CardEndpoints {

	/** procotol/StateCode and common/Constants codes of this area */
	public static final int ERR_MOBILE = -5;
	public static final int ERR_UNREALNAME = -17;
	public static final int ERR_ORDER = -20;
	public static final int ERR_CARD_EXIST = -43;
	public static final int ERR_WITHDRAW_CARD_EXIST = -44;
	public static final int ERR_BANK_UNSUPPORT = -45;
	public static final int ERR_DEL_WITHDRAW_CARD = -48;
	public static final int ERR_CARD_NOTEXIST = -49;
	public static final int ERR_HAD_WITHDRAW_CARD = -51;
	public static final int ERR_BANK_CONFIRM = -70;
	public static final int ERR_NO_MULTI_CARD = -86;
	public static final int ERR_NO_RECHARGE_CARD = -87;
	/** over a limit, or assets left where a card change needs none; the app shows msg */
	public static final int ERR_LIMIT = -91;
	/** a wrong amount; the app shows msg */
	public static final int ERR_AMOUNT = -32;
	/** -101 with an rb_code: a bank's answer */
	public static final int ERR_BANK = -101;
	/** rb_code: the bank refuses the card */
	public static final String RB_CARD_REFUSED = "2001";
	/** rb_code: wrong SMS code */
	public static final String RB_CODE_WRONG = "3069";

	/** The SMS code type of a recharge. */
	public static final String SMS_RECHARGE = "recharge";

	/** The bank's page of a card that needs it, and the address it ends on (widget/webview/ProgressWebView). */
	public static final String BANK_PAGE = "/app_static/h5/bankauth.html";
	public static final String BANK_PAGE_BACK = "/app_static/h5/rechargeback.html";

	/** Smallest recharge, fen (RechargeActivity: percent_up). */
	public static final long MIN_RECHARGE = 100 * 100;
	/** Largest withdrawal to a card without branch information, fen (OutRechargeActivity FIVE_W_RMB). */
	public static final long MAX_WITHDRAW_NO_BRANCH = 50000 * 100;

	/** A bank of querySupportedBanks.c. */
	public static class Bank {
		public final int code;
		public final String name;
		public final String shortname;
		public final String charName;
		/** fen */
		public final long oneLimit;
		public final long dayLimit;
		public final boolean support;
		/** recharges go through the bank's page (recharge.c answers -70) */
		public final boolean bankPage;

		Bank(int code, String name, String shortname, long oneLimitYuan, long dayLimitYuan, boolean support,
				boolean bankPage) {
			this.code = code;
			this.name = name;
			this.shortname = shortname;
			this.charName = shortname.substring(0, 1);
			this.oneLimit = oneLimitYuan * 100;
			this.dayLimit = dayLimitYuan * 100;
			this.support = support;
			this.bankPage = bankPage;
		}
	}

	/** Codes as common/BankConstants names them. */
	public static final List<Bank> BANKS = new ArrayList<Bank>();
	static {
		BANKS.add(new Bank(102, "工商银行", "ICBC", 50000, 200000, true, false));
		BANKS.add(new Bank(103, "农业银行", "ABC", 50000, 200000, true, false));
		BANKS.add(new Bank(105, "建设银行", "CCB", 50000, 100000, true, false));
		BANKS.add(new Bank(308, "招商银行", "CMB", 50000, 200000, true, true));
		BANKS.add(new Bank(403, "邮政银行", "PSBC", 5000, 5000, false, false));
	}

	private CardEndpoints() {
	}

	public static Bank bank(String code) {
		for (Bank b : BANKS) {
			if (String.valueOf(b.code).equals(code)) {
				return b;
			}
		}
		return null;
	}

	/** Binds a card as the endpoints do; for seeding a test's user too. */
	public static State.BankCard addCard(State st, State.User u, String bankCode, String cardNo, String mobile,
			boolean recharge, boolean withdraw) {
		State.BankCard c = new State.BankCard();
		c.id = st.newId();
		c.userId = u.id;
		c.bankCode = bankCode;
		c.cardNo = cardNo;
		c.mobile = mobile;
		c.recharge = recharge;
		c.withdraw = withdraw;
		st.cards.add(c);
		return c;
	}

	public static void register(StubServer s) {
		s.page(BANK_PAGE, "银行卡认证", "请在银行页面完成认证。<form action=\"" + BANK_PAGE_BACK
				+ "\" method=\"get\"><button type=\"submit\">完成认证</button></form>");
		s.page(BANK_PAGE_BACK, "认证完成", "认证完成，正在返回。");
		s.page("/app_static/h5/changecardnote.html", "更换银行卡须知", "账户资产为零时才能更换银行卡，请先提现或联系客服。");
		s.page("/app_static/h5/bindcardfailreason.html", "绑卡失败原因", "卡号、预留手机号或身份信息有误，或银行卡未开通无卡支付。");

		// 2028, BankItemResponse
		s.handleHeader("/app/v2_0_0/querySupportedBanks.c", call -> supportedBanks());
		// 2055, BankCardManagerResponse
		s.handleUser("/app/user/v4_0_0/bankcardlist.c", CardEndpoints::cardList);
		// 2025 bindRechargeCard, 2026 bindWithDrawCard: BindRechargeCardResponse
		s.handleUser("/app/user/v1_0_0/bindRechargeCard.c", CardEndpoints::bindRecharge);
		s.handleUser("/app/user/v1_0_0/bindWithDrawCard.c", CardEndpoints::bindWithdraw);
		// 2027, DeletBankCardResponse
		s.handleUser("/app/user/v1_0_0/deleteCard.c", CardEndpoints::deleteCard);
		// 2068, UpRwCardResponse
		s.handleUser("/app/user/v4_0_0/upgrateRechargeCard.c", CardEndpoints::upgradeRecharge);
		// 2070, UpdateWithDrawResponse
		s.handleUser("/app/user/v4_0_0/upgradeWithdraw.c", CardEndpoints::upgradeWithdraw);
		// 2054, ChangeRWCardResponse
		s.handleUser("/app/user/v4_0_0/changeRWCard.c", CardEndpoints::changeCard);
		// 2069, UpdateBankCardResponse
		s.handleUser("/app/user/v4_0_0/updateBankCard.c", CardEndpoints::updateBranch);
		// 2035 RechargeResponse, 2034 ReSMSResponse, 2033 ReConfirmResponse
		s.handleUser("/app/user/v2_0_0/recharge.c", CardEndpoints::recharge);
		s.handleUser("/app/user/v2_0_0/recharge_sms.c", CardEndpoints::rechargeSms);
		s.handleUser("/app/user/v2_0_0/recharge_confirm.c", CardEndpoints::rechargeConfirm);
		// 2036, OutRechargeResponse
		s.handleUser("/app/user/v3_0_0/withdrawals.c", CardEndpoints::withdraw);
	}

	static Reply supportedBanks() {
		List<Object> banks = Reply.list();
		StringBuilder names = new StringBuilder();
		for (Bank b : BANKS) {
			banks.add(Reply.obj(
					"code", b.code,
					"name", b.name,
					"shortname", b.shortname,
					"charName", b.charName,
					"oneLimit", b.oneLimit,
					"dayLimit", b.dayLimit,
					"isSupport", b.support,
					"unsupportMsg", b.support ? "" : "抱歉，" + b.name + "暂不支持绑卡"));
			if (b.support) {
				names.append(names.length() == 0 ? "" : "、").append(b.name);
			}
		}
		return Reply.ok().put("banks", banks).put("supportbanks", "支持" + names + "的借记卡");
	}

	// ------------------------------------------------------------------ cards

	static Reply cardList(Call call, State.User u) {
		List<Object> wlist = Reply.list();
		List<Object> rlist = Reply.list();
		boolean hasRW = false;
		for (State.BankCard c : call.state.cardsOf(u)) {
			if (c.withdraw) {
				Map<String, Object> card = card(c);
				card.put("province", c.province);
				card.put("city", c.city);
				card.put("subBank", c.subBank);
				card.put("branchBank", c.subBank);
				wlist.add(card);
			}
			if (c.recharge) {
				rlist.add(card(c));
			}
			hasRW |= c.recharge && c.withdraw;
		}
		return Reply.ok()
				.put("useableAmt", Reply.yuan(u.balance))
				.put("asset", Reply.fen(call.state.assets(u)))
				.put("hasRWCard", hasRW)
				.put("wlist", wlist)
				.put("rlist", rlist);
	}

	/** bean/mine/RechangeCardVO: every field a string; the screens mask the phone themselves. */
	static Map<String, Object> card(State.BankCard c) {
		Bank b = bank(c.bankCode);
		return Reply.obj(
				"bankName", b.name,
				"bankType", c.bankCode,
				"cardId", String.valueOf(c.id),
				"cardTail", c.tail(),
				"cardType", c.recharge && c.withdraw ? "3" : c.withdraw ? "1" : "2",
				"oneLimit", String.valueOf(b.oneLimit),
				"dayLimit", String.valueOf(b.dayLimit),
				"mobile", c.mobile,
				"mobileH", c.mobile,
				"status", "1");
	}

	static Reply bindRecharge(Call call, State.User u) {
		checkNewCard(call, u);
		String mobile = call.required("mobile");
		if (!Call.isMobile(mobile)) {
			return Reply.error(ERR_MOBILE, "手机号码格式错误");
		}
		State.BankCard same = own(call.state, u, call.required("cardNo"));
		if (same != null && same.recharge) {
			return Reply.error(ERR_CARD_EXIST, "充值卡信息已存在，请勿重复绑定");
		}
		if (same != null) {
			// the withdraw card itself: it becomes the RW card
			same.recharge = true;
			same.mobile = mobile;
		} else {
			addCard(call.state, u, call.required("bt"), call.required("cardNo"), mobile, true, false);
		}
		return Reply.ok();
	}

	static Reply bindWithdraw(Call call, State.User u) {
		checkNewCard(call, u);
		State.BankCard same = own(call.state, u, call.required("cardNo"));
		if (same != null && same.withdraw) {
			return Reply.error(ERR_WITHDRAW_CARD_EXIST, "提现卡信息已存在");
		}
		if (State.first(call.state.cardsOf(u), c -> c.withdraw) != null) {
			return Reply.error(ERR_HAD_WITHDRAW_CARD, "只支持添加一张提现卡，如您想更换，请将已有提现卡删除");
		}
		if (same != null) {
			same.withdraw = true;
		} else {
			// no phone is asked for a withdraw card: the account's
			addCard(call.state, u, call.required("bt"), call.required("cardNo"), u.mobile, false, true);
		}
		return Reply.ok();
	}

	/** Real name, a bank that binds, a card number the bank takes; else the call ends with the error. */
	private static void checkNewCard(Call call, State.User u) {
		if (!u.isRealName()) {
			throw new Call.Fail(Reply.error(ERR_UNREALNAME, "用户未通过实名认证"));
		}
		Bank b = bank(call.required("bt"));
		if (b == null) {
			throw new Call.BadParam("bt");
		}
		if (!b.support) {
			throw new Call.Fail(Reply.error(ERR_BANK_UNSUPPORT, "银行暂不支持绑卡"));
		}
		if (!cardNumberOk(call.required("cardNo"))) {
			throw new Call.Fail(Reply.error(ERR_BANK, "银行卡号有误").put("rb_code", RB_CARD_REFUSED));
		}
	}

	/** 12 to 19 digits with a right check digit (Luhn). */
	static boolean cardNumberOk(String no) {
		if (!no.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int d = no.charAt(no.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	private static State.BankCard own(State st, State.User u, String cardNo) {
		return State.first(st.cardsOf(u), c -> c.cardNo.equals(cardNo));
	}

	/** The user's card of the cardId (or cardid) parameter with the role; without one the call ends with missing. */
	private static State.BankCard card(Call call, State.User u, String param, Predicate<State.BankCard> role,
			Reply missing) {
		long id = call.longParam(param);
		State.BankCard c = State.first(call.state.cardsOf(u), x -> x.id == id && role.test(x));
		if (c == null) {
			throw new Call.Fail(missing);
		}
		return c;
	}

	private static Reply noCard(String msg) {
		return Reply.error(ERR_CARD_NOTEXIST, msg);
	}

	static Reply deleteCard(Call call, State.User u) {
		State.BankCard c = card(call, u, "cardId", x -> true, noCard("银行卡不存在"));
		if (c.withdraw) {
			return Reply.error(ERR_DEL_WITHDRAW_CARD, "提现卡不能删除");
		}
		call.state.cards.remove(c);
		return Reply.ok();
	}

	/** A recharge card becomes the RW card; a separate withdraw card gives way to it. */
	static Reply upgradeRecharge(Call call, State.User u) {
		String bt = call.required("bt");
		State.BankCard c = card(call, u, "cardId", x -> x.recharge && x.bankCode.equals(bt),
				Reply.error(ERR_NO_RECHARGE_CARD, "无同尾号充值卡"));
		if (State.first(call.state.cardsOf(u), other -> other.recharge && other.withdraw) != null) {
			return Reply.error(ERR_NO_MULTI_CARD, "已有充值/提现一体卡");
		}
		String mobile = call.required("mobile");
		for (State.BankCard other : call.state.cardsOf(u)) {
			if (other.withdraw) {
				other.withdraw = false;
				if (!other.recharge) {
					call.state.cards.remove(other);
				}
			}
		}
		c.withdraw = true;
		c.mobile = mobile;
		return Reply.ok();
	}

	/** The withdraw card becomes the RW card. */
	static Reply upgradeWithdraw(Call call, State.User u) {
		State.BankCard c = card(call, u, "cardId", x -> x.withdraw, noCard("银行卡不存在"));
		String mobile = call.required("mobile");
		if (!Call.isMobile(mobile)) {
			return Reply.error(ERR_MOBILE, "手机号码格式错误");
		}
		c.recharge = true;
		c.mobile = mobile;
		return Reply.ok();
	}

	/** Another card takes the place of the card (its roles go with it); only with no assets. */
	static Reply changeCard(Call call, State.User u) {
		State.BankCard c = card(call, u, "cardId", x -> true, noCard("银行卡不存在"));
		checkNewCard(call, u);
		if (call.state.assets(u).signum() != 0) {
			return Reply.error(ERR_LIMIT, "账户资产大于0，不能更换银行卡");
		}
		String bt = call.required("bt");
		String cardNo = call.required("cardNo");
		if (own(call.state, u, cardNo) != null) {
			return Reply.error(ERR_CARD_EXIST, "银行卡已经存在");
		}
		String mobile = call.required("mobile");
		call.state.cards.remove(c);
		addCard(call.state, u, bt, cardNo, mobile, c.recharge, c.withdraw);
		return Reply.ok();
	}

	static Reply updateBranch(Call call, State.User u) {
		State.BankCard c = card(call, u, "cardId", x -> x.withdraw, noCard("银行卡不存在"));
		String province = call.required("province");
		String city = call.param("city", "");
		String subBank = call.required("subBank");
		c.province = province;
		c.city = city;
		c.subBank = subBank;
		return Reply.ok();
	}

	// ------------------------------------------------------------------ money

	/** An order and an SMS code to the card's phone; a card of a bank-page bank gets -70 and the page. */
	static Reply recharge(Call call, State.User u) {
		State.BankCard c = card(call, u, "cardid", x -> x.recharge, noCard("没有绑定快捷充值银行卡"));
		long fen = fen(call, "amount");
		if (fen < MIN_RECHARGE) {
			return Reply.error(ERR_AMOUNT, "充值金额不能低于100元");
		}
		Bank b = bank(c.bankCode);
		if (fen > b.oneLimit) {
			return Reply.error(ERR_LIMIT, "超过银行卡单笔限额");
		}
		State.RechargeOrder o = new State.RechargeOrder();
		o.order = call.state.newId();
		o.userId = u.id;
		o.cardId = c.id;
		o.amount = BigDecimal.valueOf(fen).movePointLeft(2);
		o.mobile = c.mobile;
		call.state.rechargeOrders.put(o.order, o);
		call.state.issueSmsCode(o.mobile, SMS_RECHARGE);
		if (b.bankPage) {
			return Reply.error(ERR_BANK_CONFIRM, "需要银行认证")
					.put("order", o.order)
					.put("iscert", 0)
					.put("url", call.url(BANK_PAGE + "?order=" + o.order));
		}
		return Reply.ok().put("order", o.order).put("iscert", 1).put("amount", Reply.yuan(o.amount));
	}

	/** The open order of the user; without one the call ends with -20. */
	private static State.RechargeOrder order(Call call, State.User u) {
		State.RechargeOrder o = call.state.rechargeOrders.get(call.longParam("order"));
		if (o == null || o.userId != u.id || o.done) {
			throw new Call.Fail(Reply.error(ERR_ORDER, "订单不存在或已完成"));
		}
		return o;
	}

	static Reply rechargeSms(Call call, State.User u) {
		State.RechargeOrder o = order(call, u);
		call.state.issueSmsCode(o.mobile, SMS_RECHARGE);
		return Reply.ok();
	}

	/** A right code books the recharge; the app reads a success from an empty msg. */
	static Reply rechargeConfirm(Call call, State.User u) {
		State.RechargeOrder o = order(call, u);
		if (call.has("amount") && fen(call, "amount") != Reply.fen(o.amount)) {
			throw new Call.BadParam("amount");
		}
		if (!call.state.useSmsCode(o.mobile, SMS_RECHARGE, call.required("code"))) {
			return Reply.error(ERR_BANK, "验证码错误").put("rb_code", RB_CODE_WRONG);
		}
		o.done = true;
		call.state.recharge(u, o.amount, o.cardId);
		return Reply.ok().put("msg", "").put("balance", Reply.yuan(u.balance));
	}

	/** To the user's withdraw card, within the balance; above 50,000 only with the branch given. */
	static Reply withdraw(Call call, State.User u) {
		State.BankCard c = card(call, u, "cardId", x -> x.withdraw, noCard("提现卡不存在"));
		long fen = fen(call, "amount");
		BigDecimal amount = BigDecimal.valueOf(fen).movePointLeft(2);
		if (amount.compareTo(u.balance) > 0) {
			return Reply.error(Reply.NOT_ENOUGH, "提现金额大于可用余额");
		}
		if (fen > MAX_WITHDRAW_NO_BRANCH && c.subBank.isEmpty()) {
			return Reply.error(ERR_LIMIT, "单笔提现超过5万元，请完善开户行信息");
		}
		call.state.withdraw(u, amount, c.id);
		return Reply.ok();
	}

	/** A whole number of fen above 0. */
	private static long fen(Call call, String name) {
		BigDecimal v = call.moneyParam(name);
		if (v.scale() > 0 && v.stripTrailingZeros().scale() > 0) {
			throw new Call.BadParam(name);
		}
		return v.longValue();
	}
}
