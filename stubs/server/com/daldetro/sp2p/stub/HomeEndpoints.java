/*
 * Local stand-in for the P2P lending service (test code only): the Home tab (index.c,
 * indexRefresh.c) and the Money tab (productList.c), built from the products in State.
 */
package com.daldetro.sp2p.stub;

import java.util.List;
import java.util.Map;

public class HomeEndpoints {

	/**
	 * By kind (State.KIND_*): the names as util/CodeMapManager.getProNamebyId gives them (the app
	 * maps them back to kinds), and the tips.
	 */
	private static final String[] KIND_NAMES = { "", "精选债券", "闪赚计划", "新手专享", "企诺宝", "债盈宝" };
	private static final String[] KIND_TIPS = { "", "优选债权, 收益稳定", "1-12月, 好收益率", "新手专享, 高收益", "知名企业, 稳健增值",
			"债权组合, 分散风险" };

	public static String kindName(int productNo) {
		return productNo > 0 && productNo < KIND_NAMES.length ? KIND_NAMES[productNo] : "";
	}

	public static String kindTip(int productNo) {
		return productNo > 0 && productNo < KIND_TIPS.length ? KIND_TIPS[productNo] : "";
	}

	/**
	 * Kinds on the Home grid, in the recommended list and in the Money tab's groups: the ones that
	 * ProductionListActivity lists (requestFromProNum) and BuyProductActivity sells, as
	 * HomeProductTypeAdapter's own tiles. The newcomer kind has its own part on Home; bids and
	 * transfers are reached through StartTAGact.
	 */
	private static final int[] LIST_KINDS = { State.KIND_SZJH, State.KIND_QNB };

	public static void register(StubServer s) {
		StubServer.Handler home = new StubServer.Handler() {
			@Override
			public Reply handle(Call call) {
				return index(call);
			}
		};
		// 2052, MainPacksResponse; indexRefresh.c is the reload that keeps the banner on screen.
		s.handleHeader("/app/v4_0_0/index.c", home);
		s.handleHeader("/app/v4_0_0/indexRefresh.c", home);

		// 2061, InvestmentResponse.
		s.handleHeader("/app/v4_0_0/productList.c", new StubServer.Handler() {
			@Override
			public Reply handle(Call call) {
				return productList(call);
			}
		});
	}

	/**
	 * A logged-in user u is new until the first investment; without a session (u null) the app's
	 * own isNew flag decides.
	 */
	static boolean isNewUser(Call call, State.User u) {
		boolean isNew = call.boolParam("isNew");
		call.boolParam("isSale");
		return u != null ? call.state.isNewUser(u) : isNew;
	}

	/** banners[clickUrl, picUrl] of Home and the More tab. */
	static List<Object> banners(Call call, List<State.Banner> all) {
		List<Object> banners = Reply.list();
		for (State.Banner b : all) {
			banners.add(Reply.obj("clickUrl", call.url(b.clickPath), "picUrl", call.url(b.picPath)));
		}
		return banners;
	}

	static Reply index(Call call) {
		State st = call.state;
		State.User u = call.user();
		boolean isNew = isNewUser(call, u);

		List<Object> grid = Reply.list();
		List<Object> recommend = Reply.list();
		for (int kind : LIST_KINDS) {
			List<State.Product> products = st.products(kind);
			if (products.isEmpty()) {
				continue;
			}
			grid.add(Reply.obj(
					"productNo", kind,
					"title1", kindName(kind),
					"title2", kindTip(kind),
					"title3", aprRange(products),
					"iconUrl", call.url(StaticContent.IMG + "type_" + kind + ".png")));
			State.Product onSale = State.first(products, State.Product::onSale);
			if (onSale != null) {
				recommend.add(recommended(onSale));
			}
		}

		Reply r = Reply.ok()
				.put("advantage", Reply.obj(
						"clickable", true,
						"clickenable", true,
						"picUrl", call.url(StaticContent.IMG + "safety.png"),
						"linkUrl", call.url("/app/safety.html")))
				.put("banners", banners(call, st.homeBanners))
				.put("multiProductIndexSize", grid.size())
				.put("multiProductIndex", grid)
				.put("recommendProduct", recommend)
				.put("isSaler", u != null && u.saler)
				.put("isNewUser", isNew);
		State.Product p = isNew ? State.first(st.products.values(), x -> x.productNo == State.KIND_XSZX) : null;
		if (p != null) {
			r.put("packForNewer", Reply.obj(
					"title", p.title,
					"leftMoney", Reply.money(p.left) + "元",
					"periods", String.valueOf(p.periods),
					"rate", p.apr,
					// in fen: the app divides by 100
					"startInvestAmount", String.valueOf(Reply.fen(p.minInvest)),
					"pid", p.id));
		}
		return r;
	}

	/** bean/main/RecommendBidList */
	static Map<String, Object> recommended(State.Product p) {
		// util/CodeMapManager.subscriptionIng: kinds 1 and 5 sell in stage 1, kinds 2..4 in stage 2.
		boolean bid = p.isBid();
		int status = p.onSale() ? (bid ? 1 : 2) : (bid ? 2 : 3);
		return Reply.obj(
				"id", p.id,
				"title", p.title,
				"percent", p.percent(),
				"periods", p.periods + "个月",
				"rate", p.apr,
				"status", status,
				"sStatus", p.onSale() ? "" : "已售罄",
				"productNo", p.productNo);
	}

	static Reply productList(Call call) {
		State st = call.state;
		// the flags are checked; no group depends on them
		isNewUser(call, null);
		List<Object> tabs = Reply.list();
		for (int kind : LIST_KINDS) {
			List<State.Product> products = st.products(kind);
			if (products.isEmpty()) {
				continue;
			}
			List<Object> items = Reply.list();
			for (State.Product p : products) {
				items.add(Reply.obj(
						"id", p.id,
						"apr", p.apr,
						"periods", String.valueOf(p.periods),
						"leftMoney", Reply.money(p.left),
						// bean/main/InvestmentListVO: 1 selling, 2 sold out
						"status", p.onSale() ? 1 : 2,
						"productNo", p.productNo));
			}
			tabs.add(Reply.obj(
					"title", kindName(kind),
					"subtitle", kindTip(kind),
					"productNo", kind,
					"productList", items));
		}
		return Reply.ok().put("tabList", tabs);
	}

	private static String aprRange(List<State.Product> products) {
		double min = Double.MAX_VALUE;
		double max = -1;
		String lo = "";
		String hi = "";
		for (State.Product p : products) {
			double v = Double.parseDouble(p.apr);
			if (v < min) {
				min = v;
				lo = p.apr;
			}
			if (v > max) {
				max = v;
				hi = p.apr;
			}
		}
		return lo.equals(hi) ? lo + "%" : lo + "%~" + hi + "%";
	}
}
