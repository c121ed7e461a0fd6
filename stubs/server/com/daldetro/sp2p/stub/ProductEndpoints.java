/*
 * Local stand-in for the P2P lending service (test code only): product lists, plan, bid and
 * transfer details, the balance, and buying plans (doInvest.c), bids (invest.c) and transfers
 * (tenderdebt.c), answered from the products, investments and transfers in State.
 */
package com.daldetro.sp2p.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plans are the kinds 2, 3 and 4 (闪赚计划, 新手专享, 企诺宝; PidDetailVO type 0, 1, 2), bids the
 * kinds 1 and 5. Plan details carry money in fen (left_money, start_invest_amount,
 * max_invest_amount), as BuyProductActivity divides them by 100; bids, lists and the buy requests
 * use yuan; the balance is yuan with two decimals (balance) and fen (balance2).
 */
public final class ProductEndpoints {

	/** procotol/StateCode and common/Constants codes of this area */
	public static final int ERR_SOLD_OUT = -12;
	public static final int ERR_ABOVE_LEFT = -14;
	public static final int ERR_NOT_ENOUGH = -16;
	public static final int ERR_BID_MULTIPLE = -26;
	public static final int ERR_NO_DATA = -54;
	public static final int ERR_OWN_TRANSFER = -57;
	public static final int ERR_PLAN_MULTIPLE = -65;
	public static final int ERR_NEWCOMER_ONLY = -67;
	public static final int ERR_TRANSFER_SOLD = -79;

	/** Rows of a page of packlist.c, qnbPackDataList.c, queryPackUsers.c and queryPackBids.c. */
	public static final int PAGE_SIZE = 10;
	/** The most a newcomer may put into a newcomer plan, yuan. */
	public static final BigDecimal NEWCOMER_LIMIT = new BigDecimal("10000");

	private ProductEndpoints() {
	}

	public static void register(StubServer s) {
		// 2057 and 2058, ProductionListResponse
		s.handleHeader("/app/v4_0_0/pack/packlist.c", call -> list(call, State.KIND_SZJH));
		s.handleHeader("/app/v4_0_0/qnb/qnbPackDataList.c", call -> list(call, State.KIND_QNB));
		// 2041, PlanDetailResponse
		s.handleHeader("/app/v2_0_0/queryPackDetail.c", ProductEndpoints::planDetail);
		// 2041/2043 PlanDetailProResponse, 2077 P2cDetailResponse
		s.handleHeader("/app/v2_0_0/queryPackProductDetail.c", ProductEndpoints::planProduct);
		s.handleHeader("/app/v3_0_2/queryPackProductDetail.c", ProductEndpoints::planProduct);
		// 2080, P2cInfoResponse
		s.handleHeader("/app/v4_0_0/qnbPublish.c", ProductEndpoints::qnbPublish);
		// 2044, PlanDetailtCstResponse
		s.handleHeader("/app/v2_0_0/queryPackBids.c", ProductEndpoints::planBids);
		// 2045, PlanDetailtRecResponse
		s.handleHeader("/app/v2_0_0/queryPackUsers.c", ProductEndpoints::planUsers);
		// 2011, BalanceResponse (also the recharge and withdraw screens)
		s.handleUser("/app/user/v1_0_0/balance.c", (call, u) -> Reply.ok()
				.put("balance", yuan(u.balance))
				.put("balance2", fen(u.balance)));
		// 2042, PlanDetailResponse
		s.handleUser("/app/user/v2_0_0/pack/doInvest.c", ProductEndpoints::buyPlan);

		// 2019 BidDetailResponse, 2020 BidRecordResponse, 2031 BuyBidResponse
		s.handleHeader("/app/v1_0_0/queryBidDetail.c", ProductEndpoints::bidDetail);
		s.handleHeader("/app/v1_0_0/queryBidInvestorList.c", ProductEndpoints::bidInvestors);
		s.handleUser("/app/user/v1_0_0/invest.c", ProductEndpoints::buyBid);

		// 2021 LoanDetailResponse, 2030 LoanRecordResponse, 2032 BuyLoanResponse
		s.handleHeader("/app/v1_0_0/queryTransDetail.c", ProductEndpoints::transferDetail);
		s.handleHeader("/app/v1_0_0/investbillsEx.c", ProductEndpoints::investBills);
		s.handleUser("/app/user/v1_0_0/tenderdebt.c", ProductEndpoints::buyTransfer);
	}

	// ------------------------------------------------------------------ kinds

	static boolean isPlan(State.Product p) {
		return p.productNo == State.KIND_SZJH || p.productNo == State.KIND_XSZX || p.productNo == State.KIND_QNB;
	}

	static boolean isBid(State.Product p) {
		return p.productNo == State.KIND_JXZQ || p.productNo == State.KIND_ZYB;
	}

	/** PidDetailVO.type, FreshDetailItem.type: 0 闪赚, 1 新手, 2 企诺宝 */
	static int planType(State.Product p) {
		return p.productNo == State.KIND_XSZX ? 1 : p.productNo == State.KIND_QNB ? 2 : 0;
	}

	static State.Product plan(Call call, String param) {
		State.Product p = call.state.product(call.longParam(param));
		return p != null && isPlan(p) ? p : null;
	}

	static State.Product bid(Call call, String param) {
		State.Product p = call.state.product(call.longParam(param));
		return p != null && isBid(p) ? p : null;
	}

	static Reply noData() {
		return Reply.error(ERR_NO_DATA, "查询无结果");
	}

	// ------------------------------------------------------------------ plans

	static Reply list(Call call, int kind) {
		int pn = (int) call.longParam("pn");
		List<State.Product> all = call.state.products(kind);
		if (all.isEmpty()) {
			return noData();
		}
		List<Object> rows = Reply.list();
		for (State.Product p : page(all, pn)) {
			rows.add(Reply.obj(
					"pid", p.id,
					"name", kind == State.KIND_QNB ? "企诺" : "闪赚",
					"title", p.title,
					"computeLeftMoney", Reply.money(p.left),
					"type", planType(p),
					"pack_status", packStatus(p),
					"periods", p.periods,
					"apr_format", apr(p)));
		}
		return Reply.ok()
				.put("advantage", Reply.obj(
						"clickable", true,
						"clickenable", true,
						"picUrl", call.url(StaticContent.IMG + "list_" + kind + ".png"),
						"linkUrl", call.url("/app/safety.html")))
				.put("page", page(all.size(), pn, rows));
	}

	/** 2 on sale, 3 sold out (BuyProductActivity.productState) */
	static int packStatus(State.Product p) {
		return p.onSale() ? 2 : 3;
	}

	static Reply planDetail(Call call) {
		State.Product p = plan(call, "pid");
		return p == null ? noData() : Reply.ok().put("biddetail", planVO(p));
	}

	/** bean/info/PidDetailVO */
	static Map<String, Object> planVO(State.Product p) {
		long day = 24L * 3600 * 1000;
		return Reply.obj(
				"id", p.id,
				"title", p.title,
				"left_money", fen(p.left),
				"amount", String.valueOf(fen(p.total)),
				"start_invest_amount", String.valueOf(fen(p.minInvest)),
				"apr", apr(p),
				"periods", p.periods,
				"invest_expire_time", date(p.time + 30 * day),
				"repayment_type", "一次性还本付息",
				"carry_interest_day", date(p.time + day),
				"end_interest_day", date(p.time + (1 + 30L * p.periods) * day),
				"show_amount", grouped(p.total, 0),
				"show_start_invest_amount", Reply.money(p.minInvest),
				"show_left_money", grouped(p.left, 2),
				"pack_status", packStatus(p),
				"max_invest_amount", p.productNo == State.KIND_XSZX ? fen(NEWCOMER_LIMIT) : 0,
				"computePlanAmount", Reply.money(p.total.movePointLeft(4)),
				"computeStatus", p.onSale() ? "认购中" : "已售罄",
				"base_apr", apr(p),
				"active_apr", "0.00",
				"type", planType(p),
				"p2c_detail_type", p.productNo == State.KIND_QNB ? 1 : 0,
				"apr_format", apr(p));
	}

	/** The rows of the detail tab: PidDetailProVO and, for 企诺宝, P2cDetailVo. */
	static Reply planProduct(Call call) {
		State.Product p = plan(call, "pid");
		if (p == null) {
			return noData();
		}
		String start = Reply.money(p.minInvest);
		return Reply.ok().put("biddetail", Reply.obj(
				"id", p.id,
				"type", planType(p),
				"periods", p.periods,
				"peridos", p.periods,
				"apr", apr(p),
				"start_invest_amount", fen(p.minInvest),
				"start_min_invest_amount", start,
				"min_invest_amount", fen(p.minInvest),
				"show_start_invest_amount", start,
				"invest_expire_time", date(p.time + 30L * 24 * 3600 * 1000),
				"zqgc", p.productNo == State.KIND_QNB ? "知名企业应收账款" : "优选债权组合",
				"bzfs", "风险备用金",
				"jrfl", "0.00%",
				"tcfl", "0.00%",
				"jrtj", start + "元起投，" + start + "元的整数倍",
				"tcfs", "到期自动退出",
				"tcsj", p.periods + "个月后",
				"txdz", "T+1个工作日",
				"zjyt", "企业经营周转",
				"gdqxr", ""));
	}

	static Reply qnbPublish(Call call) {
		State.Product p = plan(call, "pid");
		if (p == null || p.productNo != State.KIND_QNB) {
			return noData();
		}
		return Reply.ok().put("introduce", Reply.obj(
				"qyjbxx", p.title + "的借款企业为上市公司供应商，经营稳定。",
				"xmgs", "借款用于企业经营周转，期限" + p.periods + "个月。",
				"bzcs", "应收账款质押，风险备用金保障。"));
	}

	/** The bids a plan is made of: the bids on the platform, sharing what the plan has sold. */
	static Reply planBids(Call call) {
		State.Product p = plan(call, "pid");
		if (p == null) {
			return noData();
		}
		// ProductDetailActivity asks for the first page without pn
		int pn = call.has("pn") ? (int) call.longParam("pn") : 1;
		List<State.Product> bids = new ArrayList<State.Product>();
		for (State.Product b : call.state.products.values()) {
			if (isBid(b)) {
				bids.add(b);
			}
		}
		BigDecimal sold = p.total.subtract(p.left);
		BigDecimal share = sold.divide(BigDecimal.valueOf(Math.max(1, bids.size())), 0, RoundingMode.DOWN);
		List<Object> rows = Reply.list();
		for (State.Product b : page(bids, pn)) {
			rows.add(Reply.obj(
					"pid", p.id,
					"bid_id", b.id,
					"bid_status", b.onSale() ? 1 : 2,
					"title", b.title,
					"description", "年化" + b.apr + "%，期限" + b.periods + "个月",
					"sStatus", b.onSale() ? "募集中" : "还款中",
					"t_amount", fen(share),
					"sAmount", Reply.money(share)));
		}
		return Reply.ok().put("packbids", pidDetailList(bids.size(), pn, rows));
	}

	static Reply planUsers(Call call) {
		State.Product p = plan(call, "pid");
		if (p == null) {
			return noData();
		}
		int pn = (int) call.longParam("pn");
		List<State.Investment> all = investmentsIn(call.state, p);
		List<Object> rows = Reply.list();
		for (State.Investment i : page(all, pn)) {
			rows.add(Reply.obj(
					"userName", maskedName(call.state.userById(i.userId)),
					"amount", Reply.money(i.amount),
					"investTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(i.time))));
		}
		return Reply.ok().put("users", pidDetailList(all.size(), pn, rows));
	}

	/**
	 * Checks as the app's own: the plan on sale, a multiple of its start amount, not above what is
	 * left, a newcomer plan only for a user without investments and up to NEWCOMER_LIMIT, not above
	 * the balance.
	 */
	static Reply buyPlan(Call call, State.User u) {
		State.Product p = plan(call, "pid");
		call.required("client");
		BigDecimal money = call.moneyParam("money");
		if (p == null) {
			return noData();
		}
		if (!p.onSale()) {
			return Reply.error(ERR_SOLD_OUT, "理财产品已售罄");
		}
		if (money.remainder(p.minInvest).signum() != 0) {
			return Reply.error(ERR_PLAN_MULTIPLE, "购买金额必须为" + Reply.money(p.minInvest) + "元的整数倍");
		}
		if (money.compareTo(p.left) > 0) {
			return Reply.error(ERR_ABOVE_LEFT, "购买金额不得高于剩余额度");
		}
		if (p.productNo == State.KIND_XSZX) {
			if (!call.state.isNewUser(u)) {
				return Reply.error(ERR_NEWCOMER_ONLY, "新手专享只有首次出借的用户才能购买");
			}
			if (money.compareTo(NEWCOMER_LIMIT) > 0) {
				return Reply.error(Reply.PARAM_ERR, "新手专享的最高购买限额为" + Reply.money(NEWCOMER_LIMIT) + "元");
			}
		}
		if (money.compareTo(u.balance) > 0) {
			return Reply.error(ERR_NOT_ENOUGH, "可用余额不足");
		}
		call.state.invest(u, p, money);
		return Reply.ok().put("biddetail", planVO(p));
	}

	// ------------------------------------------------------------------ bids

	static Reply bidDetail(Call call) {
		State.Product b = bid(call, "bid");
		if (b == null) {
			return noData();
		}
		return Reply.ok().put("biddetail", Reply.obj(
				"id", b.id,
				"title", b.title,
				"apr", b.apr,
				"amount", Reply.money(b.total),
				"left_money", Reply.money(b.left),
				"period", b.periods,
				"fbtime", 1,
				"repayment_type", "按月付息，到期还本",
				// Constants.bidState: 1 open, 2 full
				"status", b.onSale() ? 1 : 2,
				"invest_count", investmentsIn(call.state, b).size(),
				"reality_name", "王小明",
				"sex", "男",
				"age", 35,
				"annual_income", "10-20万",
				"house_type", "有房",
				"max_credit", "50000"));
	}

	static Reply bidInvestors(Call call) {
		State.Product b = bid(call, "bid");
		if (b == null) {
			return noData();
		}
		int pn = (int) call.longParam("pn");
		int ps = (int) call.longParam("ps");
		List<State.Investment> all = investmentsIn(call.state, b);
		int pages = Math.max(1, (all.size() + ps - 1) / ps);
		List<Object> rows = Reply.list();
		for (int k = (pn - 1) * ps; k >= 0 && k < all.size() && k < pn * ps; k++) {
			State.Investment i = all.get(k);
			rows.add(Reply.obj(
					"bidTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(i.time)),
					"money", Reply.money(i.amount),
					"reality_name", maskedName(call.state.userById(i.userId))));
		}
		return Reply.ok().put("users", Reply.obj(
				"hasNext", pn < pages,
				"hasPrev", pn > 1,
				"nextPn", pn < pages ? pn + 1 : pn,
				"pn", pn,
				"prevPn", pn > 1 ? pn - 1 : 1,
				"psize", ps,
				"totalPage", pages,
				"record", rows));
	}

	/** Checks: the bid open, a multiple of its start amount, not above what is left nor the balance. */
	static Reply buyBid(Call call, State.User u) {
		State.Product b = bid(call, "bidId");
		call.required("client");
		BigDecimal money = call.moneyParam("money");
		if (b == null) {
			return noData();
		}
		if (!b.onSale()) {
			return Reply.error(ERR_SOLD_OUT, "理财产品已满标");
		}
		if (money.remainder(b.minInvest).signum() != 0) {
			return Reply.error(ERR_BID_MULTIPLE, "投标金额必须为" + Reply.money(b.minInvest) + "元的整数倍");
		}
		if (money.compareTo(b.left) > 0) {
			return Reply.error(ERR_ABOVE_LEFT, "购买金额不得高于剩余额度");
		}
		if (money.compareTo(u.balance) > 0) {
			return Reply.error(ERR_NOT_ENOUGH, "可用余额不足");
		}
		call.state.invest(u, b, money);
		return Reply.ok().put("distants", 0);
	}

	// ------------------------------------------------------------------ transfers

	static Reply transferDetail(Call call) {
		State.Product b = bid(call, "bid");
		State.Transfer t = call.state.transfer(call.longParam("tid"));
		if (b == null || t == null || call.state.investment(t.investmentId).productId != b.id) {
			return noData();
		}
		State.Investment inv = call.state.investment(t.investmentId);
		long corpus = 0;
		long interest = 0;
		int periods = 0;
		String next = "";
		for (State.Repayment r : call.state.repaymentsOf(inv)) {
			if (!r.paid) {
				corpus += r.corpus;
				interest += r.interest;
				if (periods++ == 0) {
					next = date(r.time);
				}
			}
		}
		return Reply.ok().put("transferDetail", Reply.obj(
				"bid_id", b.id,
				"bid_apr", b.apr,
				"invest_id", inv.id,
				"title", b.title,
				"transfer_amount", yuan(t.price),
				"transfer_value", yuan(t.price),
				"transfer_amounts", fen(t.price),
				"left_corpus", yuan(corpus),
				"left_interest", yuan(interest),
				"left_repayment_amount", yuan(corpus + interest),
				"expect_amount", yuan(corpus + interest),
				"left_period", periods,
				"nextPayTime", next,
				"passed_day_interest", "0.00",
				"freeze", "0个月",
				"repayment_type", "按月付息，到期还本"));
	}

	/** The repayment schedule of an investment, oldest first. */
	static Reply investBills(Call call) {
		State.Investment inv = call.state.investment(call.longParam("invest_id"));
		if (inv == null) {
			return noData();
		}
		List<Object> rows = Reply.list();
		for (State.Repayment r : call.state.repaymentsOf(inv)) {
			rows.add(Reply.obj(
					"receive_all", yuan(r.corpus + r.interest),
					"status", r.paid ? "已回款" : "未回款",
					"receive_time", date(r.time)));
		}
		return Reply.ok().put("billlist", rows);
	}

	/** The whole transfer of the investment in the bid, for its price in fen. */
	static Reply buyTransfer(Call call, State.User u) {
		State.Product b = bid(call, "bid");
		long investId = call.longParam("invest_id");
		long amount = call.longParam("amount");
		call.required("client");
		State.Transfer t = null;
		for (State.Transfer x : call.state.transfers) {
			if (x.investmentId == investId && (t == null || x.buyerId == 0)) {
				t = x;
			}
		}
		if (b == null || t == null || call.state.investment(investId).productId != b.id) {
			return noData();
		}
		if (t.buyerId != 0) {
			return Reply.error(ERR_TRANSFER_SOLD, "该债权已被购买");
		}
		if (t.sellerId == u.id) {
			return Reply.error(ERR_OWN_TRANSFER, "您不能购买自己转让的债权");
		}
		if (amount != fen(t.price)) {
			return Reply.badParam("amount");
		}
		if (t.price.compareTo(u.balance) > 0) {
			return Reply.error(ERR_NOT_ENOUGH, "可用余额不足");
		}
		call.state.buyTransfer(u, t);
		return Reply.ok();
	}

	// ------------------------------------------------------------------ helpers

	/** Investments in the product, newest first. */
	static List<State.Investment> investmentsIn(State st, State.Product p) {
		List<State.Investment> list = new ArrayList<State.Investment>();
		for (State.Investment i : st.investments) {
			if (i.productId == p.id) {
				list.add(i);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/** "李*" for a named user, else "138****8000" */
	static String maskedName(State.User u) {
		if (u.isRealName()) {
			StringBuilder sb = new StringBuilder(u.realName.substring(0, 1));
			for (int i = 1; i < u.realName.length(); i++) {
				sb.append('*');
			}
			return sb.toString();
		}
		return u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
	}

	/** Page pn (from 1) of PAGE_SIZE rows. */
	static <T> List<T> page(List<T> all, int pn) {
		int from = Math.max(0, (pn - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	/** bean/info/PageEntity */
	static Map<String, Object> page(int total, int pn, List<Object> rows) {
		int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
		return Reply.obj(
				"pn", pn,
				"psize", PAGE_SIZE,
				"prevPn", Math.max(1, pn - 1),
				"nextPn", pn < pages ? pn + 1 : pn,
				"record", rows,
				"hasNext", pn < pages,
				"hasPrev", pn > 1,
				"total", total,
				"totalPage", pages);
	}

	/** bean/info/PidDetailList */
	static Map<String, Object> pidDetailList(int total, int pn, List<Object> rows) {
		return Reply.obj("hasNext", pn * PAGE_SIZE < total, "pn", pn, "record", rows);
	}

	static String apr(State.Product p) {
		return new BigDecimal(p.apr).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static long fen(BigDecimal yuan) {
		return yuan.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
	}

	static String yuan(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String yuan(long fen) {
		return yuan(BigDecimal.valueOf(fen, 2));
	}

	/** "350,000.00" */
	static String grouped(BigDecimal v, int scale) {
		DecimalFormat f = new DecimalFormat(scale == 0 ? "#,##0" : "#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
		return f.format(v);
	}

	static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
