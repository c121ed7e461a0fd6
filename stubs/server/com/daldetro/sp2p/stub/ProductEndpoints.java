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
	public static final int ERR_BID_MULTIPLE = -26;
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
				.put("balance", Reply.yuan(u.balance))
				.put("balance2", Reply.fen(u.balance)));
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

	/** PidDetailVO.type, FreshDetailItem.type: 0 闪赚, 1 新手, 2 企诺宝 */
	static int planType(State.Product p) {
		return p.productNo == State.KIND_XSZX ? 1 : p.productNo == State.KIND_QNB ? 2 : 0;
	}

	/** The plan the parameter names; without one the call ends with -54. */
	static State.Product plan(Call call, String param) {
		return product(call, param, false);
	}

	/** The bid the parameter names; without one the call ends with -54. */
	static State.Product bid(Call call, String param) {
		return product(call, param, true);
	}

	private static State.Product product(Call call, String param, boolean bid) {
		State.Product p = call.state.product(call.longParam(param));
		if (p == null || p.isBid() != bid) {
			throw new Call.Fail(Reply.noData());
		}
		return p;
	}

	// ------------------------------------------------------------------ plans

	static Reply list(Call call, int kind) {
		int pn = call.pageParam("pn");
		List<State.Product> all = call.state.products(kind);
		if (all.isEmpty()) {
			return Reply.noData();
		}
		List<Object> rows = Reply.list();
		for (State.Product p : all) {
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
				.put("page", Reply.page(rows, pn, PAGE_SIZE));
	}

	/** 2 on sale, 3 sold out (BuyProductActivity.productState) */
	static int packStatus(State.Product p) {
		return p.onSale() ? 2 : 3;
	}

	static Reply planDetail(Call call) {
		State.Product p = plan(call, "pid");
		return Reply.ok().put("biddetail", planVO(p));
	}

	/** bean/info/PidDetailVO */
	static Map<String, Object> planVO(State.Product p) {
		long day = 24L * 3600 * 1000;
		return Reply.obj(
				"id", p.id,
				"title", p.title,
				"left_money", Reply.fen(p.left),
				"amount", String.valueOf(Reply.fen(p.total)),
				"start_invest_amount", String.valueOf(Reply.fen(p.minInvest)),
				"apr", apr(p),
				"periods", p.periods,
				"invest_expire_time", Reply.date(p.time + 30 * day),
				"repayment_type", "一次性还本付息",
				"carry_interest_day", Reply.date(p.time + day),
				"end_interest_day", Reply.date(p.time + (1 + 30L * p.periods) * day),
				"show_amount", grouped(p.total, 0),
				"show_start_invest_amount", Reply.money(p.minInvest),
				"show_left_money", grouped(p.left, 2),
				"pack_status", packStatus(p),
				"max_invest_amount", p.productNo == State.KIND_XSZX ? Reply.fen(NEWCOMER_LIMIT) : 0,
				"computePlanAmount", Reply.money(p.total.movePointLeft(4)),
				"computeStatus", p.onSale() ? "认购中" : "已售罄",
				"base_apr", apr(p),
				"active_apr", "0.00",
				"type", planType(p),
				"p2c_detail_type", p.productNo == State.KIND_QNB ? 1 : 0,
				"apr_format", apr(p));
	}

	/** The rows of the detail tab: PidDetailProVO and, for 企诺宝, P2cDetailVo; the terms from the plan's own record. */
	static Reply planProduct(Call call) {
		State.Product p = plan(call, "pid");
		String start = Reply.money(p.minInvest);
		return Reply.ok().put("biddetail", Reply.obj(
				"id", p.id,
				"type", planType(p),
				"periods", p.periods,
				"peridos", p.periods,
				"apr", apr(p),
				"start_invest_amount", Reply.fen(p.minInvest),
				"start_min_invest_amount", start,
				"min_invest_amount", Reply.fen(p.minInvest),
				"show_start_invest_amount", start,
				"invest_expire_time", Reply.date(p.time + 30L * 24 * 3600 * 1000),
				"zqgc", p.info.get("zqgc"),
				"bzfs", p.info.get("bzfs"),
				"jrfl", "0.00%",
				"tcfl", "0.00%",
				"jrtj", start + "元起投，" + start + "元的整数倍",
				"tcfs", p.info.get("tcfs"),
				"tcsj", p.periods + "个月后",
				"txdz", "T+1个工作日",
				"zjyt", p.info.get("zjyt"),
				"gdqxr", ""));
	}

	static Reply qnbPublish(Call call) {
		State.Product p = plan(call, "pid");
		if (p.productNo != State.KIND_QNB) {
			return Reply.noData();
		}
		return Reply.ok().put("introduce", Reply.obj(
				"qyjbxx", p.info.get("qyjbxx"),
				"xmgs", p.info.get("xmgs"),
				"bzcs", p.info.get("bzcs")));
	}

	/** The bids a plan is made of: the bids on the platform, sharing what the plan has sold. */
	static Reply planBids(Call call) {
		State.Product p = plan(call, "pid");
		// ProductDetailActivity asks for the first page without pn
		int pn = call.has("pn") ? call.pageParam("pn") : 1;
		List<State.Product> bids = State.where(call.state.products.values(), State.Product::isBid);
		BigDecimal sold = p.total.subtract(p.left);
		BigDecimal share = sold.divide(BigDecimal.valueOf(Math.max(1, bids.size())), 0, RoundingMode.DOWN);
		List<Object> rows = Reply.list();
		for (State.Product b : bids) {
			rows.add(Reply.obj(
					"pid", p.id,
					"bid_id", b.id,
					"bid_status", b.onSale() ? 1 : 2,
					"title", b.title,
					"description", "年化" + b.apr + "%，期限" + b.periods + "个月",
					"sStatus", b.onSale() ? "募集中" : "还款中",
					"t_amount", Reply.fen(share),
					"sAmount", Reply.money(share)));
		}
		return Reply.ok().put("packbids", pidDetailList(rows, pn));
	}

	static Reply planUsers(Call call) {
		State.Product p = plan(call, "pid");
		int pn = call.pageParam("pn");
		List<Object> rows = Reply.list();
		for (State.Investment i : call.state.investmentsIn(p)) {
			rows.add(Reply.obj(
					"userName", maskedName(call.state.userById(i.userId)),
					"amount", Reply.money(i.amount),
					"investTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(i.time))));
		}
		return Reply.ok().put("users", pidDetailList(rows, pn));
	}

	static Reply buyPlan(Call call, State.User u) {
		State.Product p = plan(call, "pid");
		call.required("client");
		buy(call.state, u, p, call.moneyParam("money"));
		return Reply.ok().put("biddetail", planVO(p));
	}

	/**
	 * Checks as the app's own, then books it: the product on sale, a multiple of its start amount,
	 * not above what is left, a newcomer plan only for a user without investments and up to
	 * NEWCOMER_LIMIT, not above the balance. A failed check ends the call with its error.
	 */
	static void buy(State st, State.User u, State.Product p, BigDecimal money) {
		if (!p.onSale()) {
			throw new Call.Fail(Reply.error(ERR_SOLD_OUT, p.isBid() ? "理财产品已满标" : "理财产品已售罄"));
		}
		if (money.remainder(p.minInvest).signum() != 0) {
			String multiple = "金额必须为" + Reply.money(p.minInvest) + "元的整数倍";
			throw new Call.Fail(p.isBid() ? Reply.error(ERR_BID_MULTIPLE, "投标" + multiple)
					: Reply.error(ERR_PLAN_MULTIPLE, "购买" + multiple));
		}
		if (money.compareTo(p.left) > 0) {
			throw new Call.Fail(Reply.error(ERR_ABOVE_LEFT, "购买金额不得高于剩余额度"));
		}
		if (p.productNo == State.KIND_XSZX && !st.isNewUser(u)) {
			throw new Call.Fail(Reply.error(ERR_NEWCOMER_ONLY, "新手专享只有首次出借的用户才能购买"));
		}
		if (p.productNo == State.KIND_XSZX && money.compareTo(NEWCOMER_LIMIT) > 0) {
			throw new Call.Fail(Reply.error(Reply.PARAM_ERR, "新手专享的最高购买限额为" + Reply.money(NEWCOMER_LIMIT) + "元"));
		}
		if (money.compareTo(u.balance) > 0) {
			throw new Call.Fail(Reply.error(Reply.NOT_ENOUGH, "可用余额不足"));
		}
		st.invest(u, p, money);
	}

	// ------------------------------------------------------------------ bids

	static Reply bidDetail(Call call) {
		State.Product b = bid(call, "bid");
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
				"invest_count", call.state.investmentsIn(b).size(),
				// the borrower, from the bid's own record
				"reality_name", b.info.get("reality_name"),
				"sex", b.info.get("sex"),
				"age", b.info.get("age"),
				"annual_income", b.info.get("annual_income"),
				"house_type", b.info.get("house_type"),
				"max_credit", b.info.get("max_credit")));
	}

	static Reply bidInvestors(Call call) {
		State.Product b = bid(call, "bid");
		int pn = call.pageParam("pn");
		int ps = call.pageParam("ps");
		List<Object> rows = Reply.list();
		for (State.Investment i : call.state.investmentsIn(b)) {
			rows.add(Reply.obj(
					"bidTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(i.time)),
					"money", Reply.money(i.amount),
					"reality_name", maskedName(call.state.userById(i.userId))));
		}
		return Reply.ok().put("users", Reply.page(rows, pn, ps));
	}

	static Reply buyBid(Call call, State.User u) {
		State.Product b = bid(call, "bidId");
		call.required("client");
		buy(call.state, u, b, call.moneyParam("money"));
		return Reply.ok().put("distants", 0);
	}

	// ------------------------------------------------------------------ transfers

	static Reply transferDetail(Call call) {
		State st = call.state;
		State.Product b = bid(call, "bid");
		State.Transfer t = st.transfer(call.longParam("tid"));
		State.Investment inv = t == null ? null : st.investment(t.investmentId);
		if (t == null || inv.productId != b.id) {
			return Reply.noData();
		}
		if (t.buyerId != 0) {
			// StateCode: -12 on AttornDetailActivity and BuyLoanActivity is "已下架", back to the transfers
			return Reply.error(ERR_SOLD_OUT, "该债权已转让");
		}
		long[] left = st.sum(inv, false);
		List<State.Repayment> open = State.where(st.repaymentsOf(inv), r -> !r.paid);
		return Reply.ok().put("transferDetail", Reply.obj(
				"bid_id", b.id,
				"bid_apr", b.apr,
				"invest_id", inv.id,
				"title", b.title,
				"transfer_amount", Reply.yuan(t.price),
				"transfer_value", Reply.yuan(t.price),
				"transfer_amounts", Reply.fen(t.price),
				"left_corpus", Reply.yuan(left[0]),
				"left_interest", Reply.yuan(left[1]),
				"left_repayment_amount", Reply.yuan(left[0] + left[1]),
				"expect_amount", Reply.yuan(left[0] + left[1]),
				"left_period", open.size(),
				"nextPayTime", open.isEmpty() ? "" : Reply.date(open.get(0).time),
				"passed_day_interest", "0.00",
				"freeze", "0个月",
				"repayment_type", "按月付息，到期还本"));
	}

	/** The repayment schedule of an investment, oldest first. */
	static Reply investBills(Call call) {
		State.Investment inv = call.state.investment(call.longParam("invest_id"));
		if (inv == null) {
			return Reply.noData();
		}
		List<Object> rows = Reply.list();
		for (State.Repayment r : call.state.repaymentsOf(inv)) {
			rows.add(Reply.obj(
					"receive_all", Reply.yuan(r.corpus + r.interest),
					"status", r.paid ? "已回款" : "未回款",
					"receive_time", Reply.date(r.time)));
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
		if (t == null || call.state.investment(investId).productId != b.id) {
			return Reply.noData();
		}
		if (t.buyerId != 0) {
			return Reply.error(ERR_TRANSFER_SOLD, "该债权已被购买");
		}
		if (t.sellerId == u.id) {
			return Reply.error(ERR_OWN_TRANSFER, "您不能购买自己转让的债权");
		}
		if (amount != Reply.fen(t.price)) {
			return Reply.badParam("amount");
		}
		if (t.price.compareTo(u.balance) > 0) {
			return Reply.error(Reply.NOT_ENOUGH, "可用余额不足");
		}
		call.state.buyTransfer(u, t);
		return Reply.ok();
	}

	// ------------------------------------------------------------------ helpers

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

	/** bean/info/PidDetailList */
	static Map<String, Object> pidDetailList(List<Object> rows, int pn) {
		return Reply.obj("hasNext", (long) pn * PAGE_SIZE < rows.size(), "pn", pn, "record", Reply.slice(rows, pn, PAGE_SIZE));
	}

	static String apr(State.Product p) {
		return new BigDecimal(p.apr).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** "350,000.00" */
	static String grouped(BigDecimal v, int scale) {
		DecimalFormat f = new DecimalFormat(scale == 0 ? "#,##0" : "#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
		return f.format(v);
	}
}
