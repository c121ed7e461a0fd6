/*
 * Local stand-in for the P2P lending service (test code only): the in-memory data that the
 * endpoints read and change.
 */
package com.daldetro.sp2p.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Users with a salted password, the SMS codes issued, sessions by cookie, products of each kind
 * with the amount left, investments, bank cards, records, notices and banners. All access runs
 * under the lock of this object (StubServer takes it around every handler).
 */
public class State {

	/** Product kinds, as common/Constants TYPE_* and util/CodeMapManager number them. */
	public static final int KIND_JXZQ = 1;
	public static final int KIND_SZJH = 2;
	public static final int KIND_XSZX = 3;
	public static final int KIND_QNB = 4;
	public static final int KIND_ZYB = 5;

	/**
	 * The account's categories (BMineFragment grid, queryAnalyze.c): 0 闪赚计划 (with the newcomer
	 * plan), 1 企诺宝, 2 精选债权, 3 债盈宝 (sales staff only).
	 */
	public static final String[] CATEGORIES = { "闪赚计划", "企诺宝", "精选债权", "债盈宝" };

	/** Notice types of getNyNotice.c: 1 notices, 3 history. */
	public static final int NOTICE = 1;
	public static final int HISTORY = 3;

	/** The user seeded at start. */
	public static final String DEMO_MOBILE = "13800138000";
	public static final String DEMO_PASSWORD = "abc12345";
	/** A second user seeded with a holding he offers to others (debt transfer); same password. */
	public static final String SELLER_MOBILE = "13700137000";

	public static class User {
		public long id;
		public String mobile;
		/** Fixed per user; the app sends md5(password + salt.toUpperCase()) as saltpwd. */
		public String salt;
		public String saltPwd;
		public String realName;
		public String idNumber;
		public int usertype;
		public boolean saler;
		public BigDecimal balance = BigDecimal.ZERO;
		public long registerTime;
		public int errTimes;
		/** imei of the devices the user has logged in from; login from another one needs an SMS code (-42) */
		public final List<String> devices = new ArrayList<String>();

		public boolean isRealName() {
			return realName != null && !realName.isEmpty();
		}
	}

	public static class SmsCode {
		public String mobile;
		public String type;
		public String code;
		public long time;
	}

	public static class Product {
		public long id;
		/** kind 1..5 (KIND_*) */
		public int productNo;
		public String title;
		/** yearly rate in percent, as the app shows it: "8.5" */
		public String apr;
		/** months */
		public int periods;
		public BigDecimal total;
		public BigDecimal left;
		public BigDecimal minInvest;
		public long time;
		/**
		 * This product's own record, keys as the detail replies name them: a bid's borrower
		 * (queryBidDetail.c), a plan's terms (queryPackProductDetail.c) and company (qnbPublish.c).
		 */
		public final Map<String, Object> info = new HashMap<String, Object>();

		/** Adds key, value pairs to the record. */
		public Product info(Object... keyValues) {
			info.putAll(Reply.obj(keyValues));
			return this;
		}

		public boolean onSale() {
			return left.signum() > 0;
		}

		/** Kinds 1 and 5 sell as bids; 2, 3 and 4 are plans. */
		public boolean isBid() {
			return productNo == KIND_JXZQ || productNo == KIND_ZYB;
		}

		/** The index in CATEGORIES. */
		public int category() {
			switch (productNo) {
			case KIND_SZJH:
			case KIND_XSZX:
				return 0;
			case KIND_QNB:
				return 1;
			case KIND_JXZQ:
				return 2;
			default:
				return 3;
			}
		}

		/** sold part in percent, 0..100 */
		public int percent() {
			if (total.signum() == 0) {
				return 100;
			}
			return total.subtract(left).multiply(BigDecimal.valueOf(100))
					.divide(total, 0, RoundingMode.DOWN).intValue();
		}
	}

	public static class Investment {
		public long id;
		public long userId;
		public long productId;
		public BigDecimal amount;
		public long time;
		/** 1 holding, other values for the areas that change it */
		public int status = 1;
	}

	public static class BankCard {
		public long id;
		public long userId;
		public String bankCode;
		public String cardNo;
		public String mobile;
		public boolean recharge;
		public boolean withdraw;
		/** the branch of a withdraw card, set by updateBankCard.c */
		public String province = "";
		public String city = "";
		public String subBank = "";

		public String tail() {
			return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
		}
	}

	/** A recharge waiting for its SMS code (recharge.c, then recharge_confirm.c). */
	public static class RechargeOrder {
		public long order;
		public long userId;
		public long cardId;
		/** yuan */
		public BigDecimal amount;
		/** the card's phone, where the SMS code goes */
		public String mobile;
		public boolean done;
	}

	/** What happened to a user's money: kind "recharge", "withdraw", "invest", ... */
	public static class Record {
		public long id;
		public long userId;
		public String kind;
		public String title;
		public BigDecimal amount;
		public long time;
	}

	/** One instalment of an investment's repayment schedule; money in fen, as the records screens read it. */
	public static class Repayment {
		public long id;
		public long userId;
		public long investmentId;
		/** 1..periods */
		public int period;
		public int periods;
		public long corpus;
		public long interest;
		/** when it falls due */
		public long time;
		public boolean paid;
	}

	/** A holding its owner offers to others (debt transfer): the whole investment for a price. */
	public static class Transfer {
		public long id;
		public long investmentId;
		public long sellerId;
		/** what the buyer pays, yuan */
		public BigDecimal price;
		/** 0 while on sale */
		public long buyerId;
	}

	public static class Notice {
		public long id;
		public int type;
		public String title;
		public String text;
		public long time;
		/** path of the page the server serves for it */
		public String path;
	}

	public static class Banner {
		public String picPath;
		public String clickPath;
		public String title;
	}

	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	/** by mobile */
	public final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
	/** cookie value to user id */
	public final Map<String, Long> sessions = new HashMap<String, Long>();
	/** salts handed out by the init calls and not used yet */
	public final List<String> pendingSalts = new ArrayList<String>();
	public final Map<Long, Product> products = new LinkedHashMap<Long, Product>();
	public final List<Investment> investments = new ArrayList<Investment>();
	public final List<BankCard> cards = new ArrayList<BankCard>();
	/** by order number */
	public final Map<Long, RechargeOrder> rechargeOrders = new HashMap<Long, RechargeOrder>();
	public final List<Record> records = new ArrayList<Record>();
	public final List<Repayment> repayments = new ArrayList<Repayment>();
	public final List<Transfer> transfers = new ArrayList<Transfer>();
	public final List<Notice> notices = new ArrayList<Notice>();
	public final List<Banner> homeBanners = new ArrayList<Banner>();
	public final List<Banner> discoverBanners = new ArrayList<Banner>();

	/** Latest app version; an older one gets the optional update. */
	public String latestVersion = "2.0.1";
	/** startPic.c */
	public String splashPicPath = "/app_static/img/splash_ad.png";
	public String splashClickPath = "/app_static/h5/splash.html";
	public int splashShowTime = 3;

	private long nextId = 1000;
	private final SecureRandom random = new SecureRandom();

	public State() {
		seed();
	}

	public synchronized long newId() {
		return nextId++;
	}

	/** The items that match, in their order. */
	public static <T> List<T> where(Collection<T> all, Predicate<? super T> match) {
		List<T> list = new ArrayList<T>();
		for (T t : all) {
			if (match.test(t)) {
				list.add(t);
			}
		}
		return list;
	}

	/** The first item that matches, or null. */
	public static <T> T first(Collection<T> all, Predicate<? super T> match) {
		for (T t : all) {
			if (match.test(t)) {
				return t;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ users and sessions

	public User addUser(String mobile, String password) {
		User u = new User();
		u.id = newId();
		u.mobile = mobile;
		u.salt = newSalt();
		u.saltPwd = saltPwd(password, u.salt);
		u.registerTime = System.currentTimeMillis();
		users.put(u.id, u);
		return u;
	}

	public User userById(long id) {
		return users.get(id);
	}

	public User userByMobile(String mobile) {
		return first(users.values(), u -> u.mobile.equals(mobile));
	}

	/** A new session for the user; the value goes into the cookie. */
	public String login(User u) {
		String token = randomHex(16);
		sessions.put(token, u.id);
		return token;
	}

	public void logout(String token) {
		if (token != null) {
			sessions.remove(token);
		}
	}

	public User userOfSession(String token) {
		if (token == null) {
			return null;
		}
		Long id = sessions.get(token);
		return id == null ? null : users.get(id);
	}

	/** A new random salt (hex). */
	public String newSalt() {
		return randomHex(8);
	}

	/** What the app sends for a password: util/Md5SaltEncode.getMD5(password, salt.toUpperCase()). */
	public static String saltPwd(String password, String salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] d = md.digest((password + salt.toUpperCase()).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Issues a 6-digit SMS code for the mobile and the use ("regist", ...), replacing an older one. */
	public SmsCode issueSmsCode(String mobile, String type) {
		SmsCode c = new SmsCode();
		c.mobile = mobile;
		c.type = type;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.time = System.currentTimeMillis();
		smsCodes.put(mobile, c);
		return c;
	}

	/** True when code is the one issued to the mobile for the use; a matching code is used up. */
	public boolean useSmsCode(String mobile, String type, String code) {
		SmsCode c = smsCodes.get(mobile);
		if (c == null || !c.type.equals(type) || !c.code.equals(code)) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	// ------------------------------------------------------------------ products and money

	public Product addProduct(int productNo, String title, String apr, int periods, long total,
			long left, long minInvest) {
		Product p = new Product();
		p.id = newId();
		p.productNo = productNo;
		p.title = title;
		p.apr = apr;
		p.periods = periods;
		p.total = BigDecimal.valueOf(total);
		p.left = BigDecimal.valueOf(left);
		p.minInvest = BigDecimal.valueOf(minInvest);
		p.time = System.currentTimeMillis();
		products.put(p.id, p);
		return p;
	}

	public Product product(long id) {
		return products.get(id);
	}

	/** Products of one kind, in the order they were added. */
	public List<Product> products(int productNo) {
		return where(products.values(), p -> p.productNo == productNo);
	}

	public List<Investment> investmentsOf(User u) {
		return where(investments, i -> i.userId == u.id);
	}

	/** Fen still to come from the user's repayment schedules, by category (CATEGORIES): {corpus, interest}. */
	public long[][] waiting(User u) {
		long[][] w = new long[CATEGORIES.length][2];
		for (Repayment r : where(repayments, x -> x.userId == u.id && !x.paid)) {
			int c = product(investment(r.investmentId).productId).category();
			w[c][0] += r.corpus;
			w[c][1] += r.interest;
		}
		return w;
	}

	/** 总资产: balance, and the principal and interest still to come (waiting). */
	public BigDecimal assets(User u) {
		return assets(u, waiting(u));
	}

	/** 总资产 of the user's waiting(u), for a caller that has it already. */
	public BigDecimal assets(User u, long[][] waiting) {
		BigDecimal sum = u.balance;
		for (long[] w : waiting) {
			sum = sum.add(BigDecimal.valueOf(w[0] + w[1], 2));
		}
		return sum;
	}

	/** A user counts as new until the first investment. */
	public boolean isNewUser(User u) {
		return investmentsOf(u).isEmpty();
	}

	public List<BankCard> cardsOf(User u) {
		return where(cards, c -> c.userId == u.id);
	}

	/** Newest first. */
	public List<Record> recordsOf(User u, String kind) {
		List<Record> list = where(records, r -> r.userId == u.id && (kind == null || kind.equals(r.kind)));
		Collections.reverse(list);
		list.sort((a, b) -> Long.compare(b.time, a.time));
		return list;
	}

	public Record addRecord(User u, String kind, String title, BigDecimal amount) {
		Record r = new Record();
		r.id = newId();
		r.userId = u.id;
		r.kind = kind;
		r.title = title;
		r.amount = amount;
		r.time = System.currentTimeMillis();
		records.add(r);
		return r;
	}

	/** Books an investment: lowers the balance and the amount left. The caller checks both first. */
	public Investment invest(User u, Product p, BigDecimal amount) {
		return invest(u, p, amount, System.currentTimeMillis());
	}

	/** An investment made at that time, its schedule from then on. */
	public Investment invest(User u, Product p, BigDecimal amount, long time) {
		u.balance = u.balance.subtract(amount);
		p.left = p.left.subtract(amount);
		Investment i = new Investment();
		i.id = newId();
		i.userId = u.id;
		i.productId = p.id;
		i.amount = amount;
		i.time = time;
		investments.add(i);
		addRecord(u, "invest", p.title, amount).time = time;
		addSchedule(i, p);
		return i;
	}

	public Investment investment(long id) {
		return first(investments, i -> i.id == id);
	}

	/** Investments in the product, newest first. */
	public List<Investment> investmentsIn(Product p) {
		List<Investment> list = where(investments, i -> i.productId == p.id);
		Collections.reverse(list);
		return list;
	}

	/** The schedule of an investment, period by period. */
	public List<Repayment> repaymentsOf(Investment inv) {
		return where(repayments, r -> r.investmentId == inv.id);
	}

	/** Fen of an investment's schedule: [corpus, interest] paid or still to come. */
	public long[] sum(Investment inv, boolean paid) {
		long[] s = new long[2];
		for (Repayment r : repaymentsOf(inv)) {
			if (r.paid == paid) {
				s[0] += r.corpus;
				s[1] += r.interest;
			}
		}
		return s;
	}

	/** Interest every month of the product's periods, the principal with the last one. */
	public void addSchedule(Investment inv, Product p) {
		long corpus = Reply.fen(inv.amount);
		long interest = inv.amount.movePointRight(2).multiply(new BigDecimal(p.apr))
				.divide(BigDecimal.valueOf(1200), 0, RoundingMode.DOWN).longValue();
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(inv.time);
		for (int k = 1; k <= p.periods; k++) {
			due.add(Calendar.MONTH, 1);
			Repayment r = new Repayment();
			r.id = newId();
			r.userId = inv.userId;
			r.investmentId = inv.id;
			r.period = k;
			r.periods = p.periods;
			r.corpus = k == p.periods ? corpus : 0;
			r.interest = interest;
			r.time = due.getTimeInMillis();
			repayments.add(r);
		}
	}

	/** Pays an instalment into the balance; the investment ends (status 2) with its last one. */
	public Record repay(Repayment r) {
		r.paid = true;
		User u = users.get(r.userId);
		BigDecimal money = BigDecimal.valueOf(r.corpus + r.interest, 2);
		u.balance = u.balance.add(money);
		Investment inv = investment(r.investmentId);
		if (first(repaymentsOf(inv), x -> !x.paid) == null) {
			inv.status = 2;
		}
		Record rec = addRecord(u, "repay", product(inv.productId).title, money);
		// paid on its day, or now when paid before it
		rec.time = Math.min(rec.time, r.time);
		return rec;
	}

	/** Pays every instalment that has come due by now, oldest first (StubServer, before each answer). */
	public void payDue() {
		long now = System.currentTimeMillis();
		List<Repayment> due = where(repayments, r -> !r.paid && r.time <= now);
		due.sort((a, b) -> Long.compare(a.time, b.time));
		for (Repayment r : due) {
			repay(r);
		}
	}

	/** Raises the balance; the card is not kept. */
	public Record recharge(User u, BigDecimal amount, long cardId) {
		u.balance = u.balance.add(amount);
		return addRecord(u, "recharge", "充值", amount);
	}

	/** Lowers the balance; the card is not kept. The caller checks it first. */
	public Record withdraw(User u, BigDecimal amount, long cardId) {
		u.balance = u.balance.subtract(amount);
		return addRecord(u, "withdraw", "提现", amount);
	}

	public Transfer transfer(long id) {
		return first(transfers, t -> t.id == id);
	}

	/** Offers the investment to others for the price. */
	public Transfer addTransfer(Investment inv, BigDecimal price) {
		Transfer t = new Transfer();
		t.id = newId();
		t.investmentId = inv.id;
		t.sellerId = inv.userId;
		t.price = price;
		transfers.add(t);
		return t;
	}

	/** Sells a transfer: the buyer pays the seller and owns the investment and its open repayments. The caller checks first. */
	public Investment buyTransfer(User buyer, Transfer t) {
		Investment inv = investment(t.investmentId);
		User seller = users.get(t.sellerId);
		buyer.balance = buyer.balance.subtract(t.price);
		seller.balance = seller.balance.add(t.price);
		t.buyerId = buyer.id;
		inv.userId = buyer.id;
		for (Repayment r : repaymentsOf(inv)) {
			if (!r.paid) {
				r.userId = buyer.id;
			}
		}
		addRecord(buyer, "invest", product(inv.productId).title, t.price);
		addRecord(seller, "transfer", "债权转让", t.price);
		return inv;
	}

	public List<Notice> notices(int type) {
		return where(notices, n -> n.type == type);
	}

	// ------------------------------------------------------------------ seed data

	private void seed() {
		long day = 24L * 3600 * 1000;
		long now = System.currentTimeMillis();

		User demo = addUser(DEMO_MOBILE, DEMO_PASSWORD);

		addProduct(KIND_JXZQ, "精选债券A-01", "8.5", 6, 200000, 120000, 100).info("reality_name", "王小明", "sex", "男",
				"age", 35, "annual_income", "10-20万", "house_type", "有房", "max_credit", "50000");
		addProduct(KIND_JXZQ, "精选债券A-02", "9.0", 12, 100000, 0, 100).info("reality_name", "陈丽华", "sex", "女",
				"age", 42, "annual_income", "20-50万", "house_type", "有房有贷", "max_credit", "100000");
		addProduct(KIND_SZJH, "闪赚计划3月期", "7.0", 3, 500000, 350000, 1000).info("zqgc", "优选债权组合",
				"bzfs", "风险备用金", "zjyt", "个人消费周转", "tcfs", "到期自动退出");
		Product szjh12 = addProduct(KIND_SZJH, "闪赚计划12月期", "9.5", 12, 500000, 420000, 1000).info("zqgc",
				"优选中长期债权组合", "bzfs", "风险备用金及第三方担保", "zjyt", "小微企业经营周转", "tcfs", "到期自动退出，可提前转让");
		addProduct(KIND_XSZX, "新手专享1月标", "12.0", 1, 100000, 80000, 100).info("zqgc", "优选短期债权",
				"bzfs", "风险备用金", "zjyt", "个人消费周转", "tcfs", "到期自动退出");
		Product qnb01 = addProduct(KIND_QNB, "企诺宝01期", "8.8", 6, 300000, 180000, 1000).info("zqgc", "知名企业应收账款",
				"bzfs", "应收账款质押", "zjyt", "企业经营周转", "tcfs", "到期自动退出",
				"qyjbxx", "企诺宝01期的借款企业为上市公司供应商，经营稳定。",
				"xmgs", "借款用于采购原材料，期限6个月。",
				"bzcs", "应收账款质押，风险备用金保障。");
		addProduct(KIND_QNB, "企诺宝02期", "9.2", 9, 300000, 300000, 1000).info("zqgc", "大型国企应付票据",
				"bzfs", "商业承兑汇票质押", "zjyt", "设备更新改造", "tcfs", "到期自动退出",
				"qyjbxx", "企诺宝02期的借款企业为大型国企的二级子公司，信用评级AA。",
				"xmgs", "借款用于生产设备更新，期限9个月。",
				"bzcs", "商业承兑汇票质押，核心企业到期兑付。");
		addProduct(KIND_ZYB, "债盈宝1号", "8.0", 12, 400000, 250000, 100).info("reality_name", "赵建国", "sex", "男",
				"age", 48, "annual_income", "50万以上", "house_type", "有房", "max_credit", "200000");

		addNotice(NOTICE, "关于节假日期间充值提现安排的公告", "节假日期间充值、提现照常办理，到账时间顺延。", now - day);
		addNotice(NOTICE, "系统升级维护公告", "本周日凌晨系统升级维护，期间暂停服务。", now - 5 * day);
		addNotice(NOTICE, "新产品上线公告", "企诺宝02期已上线，欢迎选购。", now - 9 * day);
		addNotice(HISTORY, "平台正式上线", "平台正式上线运营。", now - 400 * day);
		addNotice(HISTORY, "累计交易额突破1亿元", "平台累计交易额突破1亿元。", now - 200 * day);
		addNotice(HISTORY, "移动客户端发布", "移动客户端正式发布。", now - 30 * day);

		homeBanners.add(banner("/app_static/img/banner_home_1.png", "/app_static/h5/banner_home_1.html", "新手福利"));
		homeBanners.add(banner("/app_static/img/banner_home_2.png", "/app_static/h5/banner_home_2.html", "安全保障"));
		discoverBanners.add(banner("/app_static/img/banner_find_1.png", "/app_static/h5/banner_find_1.html", "平台活动"));
		discoverBanners.add(banner("/app_static/img/banner_find_2.png", "/app_static/h5/banner_find_2.html", "邀请好友"));

		// a holding in A-01 (part of what it has sold) that its owner offers to others
		User seller = addUser(SELLER_MOBILE, DEMO_PASSWORD);
		seller.realName = "李四";
		seller.balance = new BigDecimal("5000");
		Product a01 = products(KIND_JXZQ).get(0);
		a01.left = a01.left.add(seller.balance);
		addTransfer(invest(seller, a01, seller.balance), new BigDecimal("5000"));

		// the demo user's holdings: 企诺宝01期 bought 2 months and 10 days ago (2 of 6 instalments
		// paid) and 闪赚计划12月期 bought 13 months ago (ended); the balance is 10000 after them
		Calendar ended = Calendar.getInstance();
		ended.add(Calendar.MONTH, -13);
		szjh12.left = szjh12.left.add(new BigDecimal("1000"));
		invest(demo, szjh12, new BigDecimal("1000"), ended.getTimeInMillis());
		Calendar held = Calendar.getInstance();
		held.add(Calendar.MONTH, -2);
		held.add(Calendar.DAY_OF_MONTH, -10);
		qnb01.left = qnb01.left.add(new BigDecimal("5000"));
		invest(demo, qnb01, new BigDecimal("5000"), held.getTimeInMillis());
		payDue();
		demo.balance = new BigDecimal("10000");
	}

	public Notice addNotice(int type, String title, String text, long time) {
		Notice n = new Notice();
		n.id = newId();
		n.type = type;
		n.title = title;
		n.text = text;
		n.time = time;
		n.path = (type == HISTORY ? "/app_static/h5/history/" : "/app_static/h5/notice/") + n.id + ".html";
		notices.add(n);
		return n;
	}

	private static Banner banner(String pic, String click, String title) {
		Banner b = new Banner();
		b.picPath = pic;
		b.clickPath = click;
		b.title = title;
		return b;
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
