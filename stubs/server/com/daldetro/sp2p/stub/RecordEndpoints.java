/*
 * Local stand-in for the P2P lending service (test code only): the account's records — asset
 * analysis, repayment plan and history, transactions, the user's investments of each kind with
 * their details and repayments, and the contracts (checked, then served as a small PDF).
 */
package com.daldetro.sp2p.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/** Registers this area's endpoints. */
public final class RecordEndpoints {

	/** no such contract */
	static final int NO_CONTRACT = -18;
	/** the contract is not generated yet */
	static final int CONTRACT_NOT_READY = -68;

	/** A contract is generated an hour after the purchase. */
	static final long CONTRACT_DELAY = 3600L * 1000;

	/** Where PdfActivity fetches a contract that checkEsignContractV4.c has found. */
	static final String DOWN_CONTRACT = "/app/user/v4_0_0/downContract.c";

	/** Contract types: 0 a bid's loan contract, 1 a flash plan's, 2 a company plan's. */
	static final int CONTRACT_LOAN = 0;
	static final int CONTRACT_PLAN = 1;
	static final int CONTRACT_QNB = 2;

	static final String REPAYMENT_TYPE = "按月付息，到期还本";

	private RecordEndpoints() {
	}

	public static void register(StubServer s) {
		// 2063, QueryAnalyzeResponse
		s.handleUser("/app/user/v4_0_0/queryAnalyze.c", (call, u) -> analyze(call.state, u));
		// 2073, BBackMoneyPlanReponse: type 1 what is still to come, 0 what came back
		s.handleUser("/app/user/v4_0_0/repaymentPlan.c", (call, u) -> repaymentPlan(call, u));
		// 2029, BTranceRecordResponse
		s.handleUser("/app/user/v4_0_0/cashRecord.c", (call, u) -> cashRecord(call.state, u));
		// 2049, FinancingPlanReponse
		s.handleUser("/app/user/v4_0_0/pack/investor/packinvestdatalist.c", (call, u) -> flashList(call, u));
		// 2071, CompanyTranceReponse
		s.handleUser("/app/user/v4_0_0/my/qnbPackDataList.c", (call, u) -> companyList(call, u));
		// 2072, MyFinancingReponse
		s.handleUser("/app/user/v4_0_0/my/loanDataList.c", (call, u) -> loanList(call, u));
		// 2074, CreditorDetailsResponse
		s.handleUser("/app/user/v4_0_0/my/loanDetail.c", (call, u) -> loanDetail(call, u));
		// 2074 and 2075 of DetailsOfCreditorTwoActivity: CreditorDetailsTwoResponse, CreditorMoneyListResponse
		s.handleUser("/app/user/v4_0_0/pack/investor/packInvestBidsDetail.c", (call, u) -> flashDetail(call, u));
		s.handleUser("/app/user/v4_0_0/pack/investor/packInvestBidsList.c", (call, u) -> flashBids(call, u));
		// 2081 and 2082: CompanyPromiseBidResponse, CreditorMoneyListResponse
		s.handleUser("/app/user/v4_0_0/my/qnbDtlData.c", (call, u) -> companyDetail(call, u));
		s.handleUser("/app/user/v4_0_0/my/queryPackInvestBidPage.c", (call, u) -> companyBids(call, u));
		// 2023, BackMoneyDetailResponse
		s.handleUser("/app/user/v4_0_0/investBills.c", (call, u) -> investBills(call, u));
		// 2078, CheckPdfResponse; then PdfActivity fetches the PDF
		s.handleUser("/app/user/v4_0_0/checkEsignContractV4.c", (call, u) -> contract(call, u, false));
		s.handleUser(DOWN_CONTRACT, (call, u) -> contract(call, u, true));
	}

	// ------------------------------------------------------------------ kinds and sums

	/** The lists' categories, indices in State.CATEGORIES and State.waiting. */
	static final int FLASH = 0;
	static final int COMPANY = 1;
	static final int LOAN = 2;

	static boolean isFlash(State.Product p) {
		return p.category() == FLASH;
	}

	static boolean isCompany(State.Product p) {
		return p.category() == COMPANY;
	}

	static boolean isLoan(State.Product p) {
		return p.category() == LOAN;
	}

	/** The user's investments of a kind with the status (1 holding, 2 ended), newest first. */
	static List<State.Investment> investments(State st, State.User u, Predicate<State.Product> kind, int status) {
		List<State.Investment> list = State.where(st.investmentsOf(u),
				i -> i.status == status && kind.test(st.product(i.productId)));
		Collections.reverse(list);
		return list;
	}

	static long interestOf(State st, State.Investment inv) {
		return st.sum(inv, true)[1] + st.sum(inv, false)[1];
	}

	static List<State.Repayment> paid(State st, State.Investment inv) {
		return State.where(st.repaymentsOf(inv), r -> r.paid);
	}

	/** Part of the schedule paid, 0..1. */
	static double paidPart(State st, State.Investment inv) {
		int n = st.repaymentsOf(inv).size();
		return n == 0 ? 0 : (double) paid(st, inv).size() / n;
	}

	static long endTime(State st, State.Investment inv) {
		List<State.Repayment> rs = st.repaymentsOf(inv);
		return rs.isEmpty() ? inv.time : rs.get(rs.size() - 1).time;
	}

	/** The user's investment in a product of the kind that the parameter names; without one the call ends with -54. */
	static State.Investment own(Call call, State.User u, String param, Predicate<State.Product> kind) {
		return own(call, u, param, kind, Reply.noData());
	}

	static State.Investment own(Call call, State.User u, String param, Predicate<State.Product> kind, Reply missing) {
		State.Investment inv = call.state.investment(call.longParam(param));
		if (inv == null || inv.userId != u.id || !kind.test(call.state.product(inv.productId))) {
			throw new Call.Fail(missing);
		}
		return inv;
	}

	/** The user's flash plan investment pack_invest_id in the plan pid. */
	static State.Investment flash(Call call, State.User u) {
		long pid = call.longParam("pid");
		return own(call, u, "pack_invest_id", p -> isFlash(p) && p.id == pid);
	}

	/** Page pn of ps rows; past the end the call ends with -54. */
	static Map<String, Object> page(List<Object> rows, int pn, int ps) {
		if ((pn - 1L) * ps >= rows.size()) {
			throw new Call.Fail(Reply.noData());
		}
		return Reply.page(rows, pn, ps);
	}

	// ------------------------------------------------------------------ analysis, plan, cash

	/** The categories' principal and interest still to come and the balance; the total is State.assets, as queryAccount.c's. */
	static Reply analyze(State st, State.User u) {
		long[][] waiting = st.waiting(u);
		long balance = Reply.fen(u.balance);
		long total = Reply.fen(st.assets(u, waiting));
		List<Object> rows = Reply.list();
		for (int c = 0; c < waiting.length; c++) {
			rows.add(assetRow(State.CATEGORIES[c], waiting[c][0] + waiting[c][1], total, c));
		}
		// a category of BankConstants.findAssertIcon that no product here is of
		rows.add(assetRow("抵押宝", 0, total, waiting.length));
		rows.add(assetRow("可用余额", balance, total, 10));
		return Reply.ok().put("sumAsset", Reply.yuan(total)).put("record", rows);
	}

	private static Map<String, Object> assetRow(String type, long amount, long total, int category) {
		BigDecimal percent = total == 0 ? BigDecimal.ZERO
				: BigDecimal.valueOf(amount * 100).divide(BigDecimal.valueOf(total), 1, RoundingMode.HALF_UP);
		return Reply.obj("amount", Reply.yuan(amount), "percent", percent.setScale(1).toPlainString() + "%",
				"type", type, "category", category);
	}

	static Reply repaymentPlan(Call call, State.User u) {
		boolean history = call.choice("type", 0, 1) == 0;
		State st = call.state;
		// months ascending for the plan, newest first for the history; days likewise
		TreeMap<String, TreeMap<String, List<State.Repayment>>> months = history
				? new TreeMap<String, TreeMap<String, List<State.Repayment>>>(Collections.reverseOrder())
				: new TreeMap<String, TreeMap<String, List<State.Repayment>>>();
		long corpus = 0;
		long interest = 0;
		for (State.Repayment r : st.repayments) {
			if (r.userId != u.id || r.paid != history) {
				continue;
			}
			String month = new SimpleDateFormat("yyyyMM").format(new Date(r.time));
			TreeMap<String, List<State.Repayment>> days = months.get(month);
			if (days == null) {
				days = history ? new TreeMap<String, List<State.Repayment>>(Collections.reverseOrder())
						: new TreeMap<String, List<State.Repayment>>();
				months.put(month, days);
			}
			String day = Reply.date(r.time);
			if (!days.containsKey(day)) {
				days.put(day, new ArrayList<State.Repayment>());
			}
			days.get(day).add(r);
			corpus += r.corpus;
			interest += r.interest;
		}
		if (months.isEmpty()) {
			return Reply.error(Reply.NO_DATA, history ? "暂无历史回款" : "暂无回款计划");
		}
		List<Object> groups = Reply.list();
		for (Map.Entry<String, TreeMap<String, List<State.Repayment>>> m : months.entrySet()) {
			long has = 0;
			long wait = 0;
			List<Object> days = Reply.list();
			for (List<State.Repayment> dayList : m.getValue().values()) {
				List<Object> items = Reply.list();
				for (State.Repayment r : dayList) {
					State.Product p = st.product(st.investment(r.investmentId).productId);
					if (r.paid) {
						has += r.corpus + r.interest;
					} else {
						wait += r.corpus + r.interest;
					}
					items.add(Reply.obj(
							"corpus", r.corpus,
							"day", Reply.date(r.time).substring(5),
							"id", r.id,
							"interest", r.interest,
							"invest_id", r.investmentId,
							"name", "",
							"periodText", "第" + r.period + "/" + r.periods + "期",
							"periods", r.periods,
							"repaymenttime", r.time,
							// 0 came back, 1 still to come
							"status", r.paid ? 0 : 1,
							"title", p.title,
							"type", p.productNo));
				}
				days.add(items);
			}
			groups.add(Reply.obj("month", Long.parseLong(m.getKey()), "hasRepayment", has,
					"waitRepayment", wait, "record", days));
		}
		return Reply.ok().put("corpus", corpus).put("interest", interest).put("record", groups);
	}

	/** Money in: recharges, repayments and transfers sold; everything else is money out. */
	static boolean isIncome(State.Record r) {
		return r.kind.equals("recharge") || r.kind.equals("repay") || r.kind.equals("transfer");
	}

	static String content(State.Record r) {
		if (r.kind.equals("invest")) {
			return "购买" + r.title;
		}
		if (r.kind.equals("repay")) {
			return "回款" + r.title;
		}
		return r.title;
	}

	static int recordType(String kind) {
		switch (kind) {
		case "recharge":
			return 1;
		case "withdraw":
			return 2;
		case "invest":
			return 3;
		case "repay":
			return 4;
		case "transfer":
			return 5;
		default:
			return 0;
		}
	}

	static Reply cashRecord(State st, State.User u) {
		List<State.Record> records = st.recordsOf(u, null);
		if (records.isEmpty()) {
			return Reply.error(Reply.NO_DATA, "暂无交易记录");
		}
		Map<String, Object> months = new LinkedHashMap<String, Object>();
		for (State.Record r : records) {
			String month = new SimpleDateFormat("yyyy-MM").format(new Date(r.time));
			@SuppressWarnings("unchecked")
			List<Object> items = (List<Object>) months.get(month);
			if (items == null) {
				items = Reply.list();
				months.put(month, items);
			}
			long money = Reply.fen(r.amount);
			items.add(Reply.obj(
					"client", 2,
					"content", content(r),
					"id", r.id,
					"income", isIncome(r) ? money : 0,
					"pay", isIncome(r) ? 0 : money,
					"remark", "",
					"time", r.time,
					"type", recordType(r.kind),
					"user_id", u.id));
		}
		return Reply.ok().put("billlist", months);
	}

	// ------------------------------------------------------------------ the three lists

	interface Row {
		Map<String, Object> of(State.Investment i, State.Product p);
	}

	/** Page pn of the user's investments of the kind with the status the parameter names (1 or 2). */
	static Map<String, Object> listPage(Call call, State.User u, Predicate<State.Product> kind, int ps,
			String statusParam, Row row) {
		int pn = call.pageParam("pn");
		int status = call.choice(statusParam, 1, 2);
		List<Object> rows = Reply.list();
		for (State.Investment i : investments(call.state, u, kind, status)) {
			rows.add(row.of(i, call.state.product(i.productId)));
		}
		return page(rows, pn, ps);
	}

	/** A plan holding's row, the income in sExceptAmount (fen). */
	static Map<String, Object> planRow(State st, State.Investment i, State.Product p, long income) {
		return Reply.obj(
				"pack_invest_id", i.id,
				"pack_no", "",
				// product/BuyProductActivity: 4 paying back, 5 paid back
				"pack_status", i.status == 1 ? 4 : 5,
				"periods", p.periods,
				"pid", p.id,
				"sEnd_interest_day", Reply.date(endTime(st, i)),
				"sExceptAmount", Reply.yuan(income),
				"sInvestAmount", Reply.yuan(i.amount),
				"sPackStatus", i.status == 1 ? "回款中" : "已回款",
				"sRate", p.apr + "%",
				"status", i.status,
				"title", p.title);
	}

	static Reply flashList(Call call, State.User u) {
		State st = call.state;
		Map<String, Object> page = listPage(call, u, RecordEndpoints::isFlash, 10, "status", (i, p) -> {
			Map<String, Object> row = planRow(st, i, p, interestOf(st, i));
			row.put("except_amount", Reply.yuan(st.sum(i, true)[1]));
			row.put("sCreate_interest_day", Reply.date(i.time));
			row.put("user_id", u.id);
			return row;
		});
		BigDecimal held = BigDecimal.ZERO;
		for (State.Investment i : investments(st, u, RecordEndpoints::isFlash, 1)) {
			held = held.add(i.amount);
		}
		return Reply.ok()
				.put("allInvestAmount", Reply.yuan(held))
				.put("allExceptAmount", Reply.yuan(st.waiting(u)[FLASH][1]))
				.put("investPageList", page);
	}

	static Reply companyList(Call call, State.User u) {
		State st = call.state;
		Map<String, Object> page = listPage(call, u, RecordEndpoints::isCompany, call.pageParam("ps"), "status",
				(i, p) -> {
					// held: the income to expect; ended: the income received
					Map<String, Object> row = planRow(st, i, p, i.status == 1 ? interestOf(st, i) : st.sum(i, true)[1]);
					// bean/mine/CompanyTranceItem: 2 monthly interest, the principal at the end
					row.put("type", 2);
					return row;
				});
		long[] w = st.waiting(u)[COMPANY];
		return Reply.ok().put("waitCopus", Reply.yuan(w[0])).put("waitInterest", Reply.yuan(w[1])).put("page", page);
	}

	static Reply loanList(Call call, State.User u) {
		State st = call.state;
		Map<String, Object> page = listPage(call, u, RecordEndpoints::isLoan, call.pageParam("ps"), "type",
				(i, p) -> {
					long[] paid = st.sum(i, true);
					long[] left = st.sum(i, false);
					return Reply.obj(
							"amount", Reply.yuan(i.amount),
							"bidTitle", p.title,
							"real_receive_corpus", Reply.yuan(paid[0]),
							"real_receive_interest", Reply.yuan(paid[1]),
							"statusTitle", i.status == 1 ? "还款中" : "已结清",
							"transferable", false,
							"wait_corpus", Reply.yuan(left[0]),
							"wait_interest", Reply.yuan(left[1]),
							"id", i.id,
							// 0 bought as a bid, 1 bought as a transfer
							"invest_type", 0);
				});
		long[] w = st.waiting(u)[LOAN];
		return Reply.ok().put("waitCorpus", Reply.yuan(w[0])).put("waitInterest", Reply.yuan(w[1])).put("page", page);
	}

	// ------------------------------------------------------------------ details and repayments

	/** The one contract of an investment, where PdfActivity fetches it. */
	static List<Object> contracts(int type, String title, State.Investment inv, String urlKey, Call call) {
		return Collections.<Object>singletonList(Reply.obj("type", type, "title", title, "id", inv.id,
				urlKey, call.url(DOWN_CONTRACT + "?id=" + inv.id + "&type=" + type)));
	}

	static Reply loanDetail(Call call, State.User u) {
		State st = call.state;
		State.Investment inv = own(call, u, "invest_id", RecordEndpoints::isLoan);
		State.Product p = st.product(inv.productId);
		long[] paid = st.sum(inv, true);
		long[] left = st.sum(inv, false);
		List<State.Repayment> done = paid(st, inv);
		Reply r = Reply.ok()
				.put("title", p.title)
				.put("contract_is_click", true)
				.put("contract_type", "0")
				.put("percent", paidPart(st, inv))
				.put("receive_corpus", Reply.yuan(paid[0] + left[0]))
				.put("receive_interest", Reply.yuan(paid[1] + left[1]))
				.put("real_receive_corpus", Reply.yuan(paid[0]))
				.put("real_receive_interest", Reply.yuan(paid[1]))
				.put("repayment_type", REPAYMENT_TYPE)
				.put("invest_type", 0)
				// 0 paying back, 5 settled
				.put("invest_status", inv.status == 1 ? 0 : 5)
				.put("is_transfer", false)
				.put("freeze", "0.00")
				.put("amount", Reply.yuan(inv.amount))
				.put("apr", p.apr)
				.put("normal_payback_period", String.valueOf(done.size()))
				.put("real_period", String.valueOf(p.periods))
				.put("invest_time", Reply.date(inv.time))
				.put("pre_loan_time", Reply.date(inv.time))
				.put("invest_or_transfers_id", String.valueOf(inv.id));
		State.Repayment n = State.first(st.repaymentsOf(inv), x -> !x.paid);
		if (n != null) {
			r.put("next_receive_time", Reply.date(n.time)).put("next_receive_corpus", Reply.yuan(n.corpus + n.interest));
		}
		if (!done.isEmpty()) {
			State.Repayment last = done.get(done.size() - 1);
			r.put("last_receive_time", Reply.date(last.time))
					.put("last_receive_money", Reply.yuan(last.corpus + last.interest));
		}
		return r.put("contract_list", contracts(CONTRACT_LOAN, "借款协议", inv, "download_url", call));
	}

	static Reply flashDetail(Call call, State.User u) {
		State st = call.state;
		State.Investment inv = flash(call, u);
		State.Product p = st.product(inv.productId);
		double paid = paidPart(st, inv);
		return Reply.ok().put("investDetail", Reply.obj(
				"periods", String.valueOf(p.periods),
				"title", p.title,
				"show_apr", p.apr,
				"repayment_type", REPAYMENT_TYPE,
				"create_time", Reply.date(inv.time),
				"sCreate_interest_day", Reply.date(inv.time),
				"contractName", "出借服务协议",
				"end_interest_day", Reply.date(endTime(st, inv)),
				"sInvestAmount", Reply.yuan(inv.amount),
				"exceptAmount", Reply.yuan(interestOf(st, inv)),
				// 1 holding, 2 settled
				"status", inv.status,
				"contracts", contracts(CONTRACT_PLAN, "出借服务协议", inv, "downURL", call),
				"hasMatch", 1,
				"pack_invest_id", String.valueOf(inv.id),
				"beforeInterPercent", paid,
				"afterInterPercent", 1 - paid));
	}

	/** The loans (精选债权 products) a flash plan's money is lent to, the amount split evenly. */
	static Reply flashBids(Call call, State.User u) {
		int pn = call.pageParam("pn");
		int ps = call.pageParam("ps");
		State.Investment inv = flash(call, u);
		List<State.Product> loans = call.state.products(State.KIND_JXZQ);
		List<Object> rows = Reply.list();
		long total = Reply.fen(inv.amount);
		for (int k = 0; k < loans.size(); k++) {
			long part = k < loans.size() - 1 ? total / loans.size() : total - total / loans.size() * (loans.size() - 1);
			rows.add(bidRow(u, inv, loans.get(k), part, loans.get(k).title, ""));
		}
		Map<String, Object> page = page(rows, pn, ps);
		page.put("pack_invest_id", String.valueOf(inv.id));
		return Reply.ok().put("packInvestBidPage", page);
	}

	private static Map<String, Object> bidRow(State.User u, State.Investment inv, State.Product p, long fen,
			String bidTitle, String p2cTitle) {
		return Reply.obj(
				"reality_name", u.isRealName() ? u.realName : u.mobile,
				"amount", Reply.yuan(fen),
				"bid_status", inv.status == 1 ? 4 : 5,
				"sInvestTime", Reply.date(inv.time),
				"sAmount", Reply.yuan(fen),
				"bid_id", String.valueOf(p.id),
				"sBidTitle", bidTitle,
				"p2c_BidTitle", p2cTitle,
				"sBidStatus", inv.status == 1 ? "还款中" : "已还清");
	}

	static Reply companyDetail(Call call, State.User u) {
		State st = call.state;
		State.Investment inv = own(call, u, "packInvestId", RecordEndpoints::isCompany);
		State.Product p = st.product(inv.productId);
		double paid = paidPart(st, inv);
		return Reply.ok().put("myPackDetail", Reply.obj(
				"sTitle", p.title,
				"contracts", contracts(CONTRACT_QNB, "企诺宝出借协议", inv, "downURL", call),
				"apr", p.apr,
				"periods", String.valueOf(p.periods),
				"repayment_type", REPAYMENT_TYPE,
				"buy_time", Reply.date(inv.time),
				"end_interest_day", Reply.date(endTime(st, inv)),
				"invest_amount", Reply.yuan(inv.amount),
				"except_amount", Reply.yuan(interestOf(st, inv)),
				"status", inv.status,
				"interval_days", String.valueOf((endTime(st, inv) - inv.time) / (24L * 3600 * 1000)),
				"carry_interest_day", Reply.date(inv.time),
				"carryInterset", paid,
				"endInterset", 1 - paid,
				"infoCreated", true));
	}

	/** The company loan behind a 企诺宝 investment. */
	static Reply companyBids(Call call, State.User u) {
		int pn = call.pageParam("pn");
		int ps = call.pageParam("ps");
		State.Investment inv = own(call, u, "packInvestId", RecordEndpoints::isCompany);
		State.Product p = call.state.product(inv.productId);
		return Reply.ok().put("page", page(Collections.<Object>singletonList(bidRow(u, inv, p, Reply.fen(inv.amount), "",
				p.title)), pn, ps));
	}

	static Reply investBills(Call call, State.User u) {
		State.Investment inv = own(call, u, "invest_id", p -> true);
		List<Object> bills = Reply.list();
		for (State.Repayment r : call.state.repaymentsOf(inv)) {
			bills.add(Reply.obj("receive_corpus", Reply.yuan(r.corpus), "receive_interest", Reply.yuan(r.interest),
					"receive_time", Reply.date(r.time)));
		}
		return Reply.ok().put("billList", bills);
	}

	// ------------------------------------------------------------------ contracts

	static int contractType(State.Product p) {
		return isLoan(p) ? CONTRACT_LOAN : isCompany(p) ? CONTRACT_QNB : CONTRACT_PLAN;
	}

	/**
	 * The contract of an investment (id) of the type its details named: -18 when there is none,
	 * -68 within the hour after the purchase; once it is there, checkEsignContractV4.c answers 0 and
	 * downContract.c the contract as a PDF.
	 */
	static Reply contract(Call call, State.User u, boolean download) {
		long type = call.longParam("type");
		State.Investment inv = own(call, u, "id", p -> contractType(p) == type, Reply.error(NO_CONTRACT, "合同不存在"));
		if (System.currentTimeMillis() - inv.time < CONTRACT_DELAY) {
			return Reply.error(CONTRACT_NOT_READY, "合同生成中");
		}
		return !download ? Reply.ok() : Reply.file("application/pdf",
				pdf("Contract " + inv.id + " type " + type + ", amount " + Reply.yuan(inv.amount)));
	}

	/** A one-page PDF showing a line of (ASCII) text. */
	static byte[] pdf(String text) {
		String stream = "BT /F1 18 Tf 72 770 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
				+ ") Tj ET";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int k = 0; k < objects.length; k++) {
			offsets[k] = sb.length();
			sb.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			sb.append(String.format("%010d 00000 n \n", offset));
		}
		sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
