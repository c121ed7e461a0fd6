/*
 * Local stand-in for the P2P lending service (test code only): log in (also with an SMS code),
 * register, SMS codes, password reset and change, real name, the account centre, log out and the
 * Mine tab's account sums.
 */
package com.daldetro.sp2p.stub;

import java.util.Arrays;
import java.util.List;

/**
 * Every password arrives as md5(password + salt.toUpperCase()) (util/Md5SaltEncode): a user keeps
 * the salt the password was set with, initlogin.c hands it out, and the init calls of register,
 * reset and change hand out a new one that the next call must bring back. Three wrong passwords
 * lock the account until the password is reset.
 */
public final class LoginEndpoints {

	/** Codes of procotol/StateCode and the screens of this area. */
	static final int LOCKED = -2;
	static final int NOT_REGISTERED = -3;
	static final int BAD_MOBILE = -4;
	static final int WRONG_SMS = -7;
	static final int TOO_OFTEN = -8;
	static final int REGISTERED = -9;
	static final int WRONG_PWD = -10;
	static final int SMS_TYPE = -40;
	static final int NEED_SMS = -42;
	static final int REAL_NAMED = -46;
	static final int REAL_NAME_FAILED = -47;
	static final int ID_USED = -55;

	/** Wrong passwords before the account locks. */
	static final int MAX_ERR_TIMES = 3;
	/** A new SMS code for the same phone no sooner than this. */
	static final long SMS_INTERVAL = 60 * 1000L;
	/** Uses of getmobilevcode.c, as the screens send them. */
	static final List<String> SMS_TYPES = Arrays.asList("regist", "login", "forget", "update");

	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK = "10X98765432";

	private LoginEndpoints() {
	}

	public static void register(StubServer s) {
		// 2007, GetmobilevcodeResponse / GetMvCodeResponse. BChangeLoginPwdActivity sends no header.
		s.handle("/app/v1_0_0/getmobilevcode.c", call -> {
			State st = call.state;
			String type = call.required("type");
			String mobile = call.required("mobile");
			if (!SMS_TYPES.contains(type)) {
				return Reply.error(SMS_TYPE, "手机验证码类型错误");
			}
			if (!Call.isMobile(mobile)) {
				return badMobile();
			}
			State.User u = st.userByMobile(mobile);
			if (type.equals("regist") && u != null) {
				return registered();
			}
			if (!type.equals("regist") && u == null) {
				return notRegistered();
			}
			State.SmsCode last = st.smsCodes.get(mobile);
			if (last != null && System.currentTimeMillis() - last.time < SMS_INTERVAL) {
				return Reply.error(TOO_OFTEN, "您的操作频繁，请稍后再试");
			}
			st.issueSmsCode(mobile, type);
			return Reply.ok().put("left_secend", SMS_INTERVAL / 1000);
		});

		// 2003, NormolSaltResponse: the salt of the user's password.
		s.handleHeader("/app/v1_0_0/initlogin.c", call -> {
			String name = call.required("name");
			call.required("accounttype");
			State.User u = call.state.userByMobile(name);
			return u == null ? notRegistered() : Reply.ok().put("salt", u.salt);
		});

		// 2009, DologinResponse: user{...}; the session cookie.
		s.handleHeader("/app/v1_0_0/dologin.c", call -> {
			State st = call.state;
			State.User u = st.userByMobile(call.required("name"));
			String saltpwd = call.required("saltpwd");
			String salt = call.required("salt");
			if (u == null) {
				return notRegistered();
			}
			if (u.errTimes >= MAX_ERR_TIMES) {
				return Reply.error(LOCKED, "您的账户已被锁定，您可以通过忘记密码进行解锁或联系客服");
			}
			if (!salt.equals(u.salt) || !saltpwd.equals(u.saltPwd)) {
				return wrongPassword(u, "手机号或密码错误");
			}
			String imei = call.param("imei");
			if (!u.devices.isEmpty() && !u.devices.contains(imei)) {
				String mvcode = call.param("mvcode");
				if (mvcode == null) {
					return Reply.error(NEED_SMS, "需要手机验证码验证");
				}
				if (!st.useSmsCode(u.mobile, "login", mvcode)) {
					return wrongSms();
				}
			}
			u.errTimes = 0;
			if (!u.devices.contains(imei)) {
				u.devices.add(imei);
			}
			call.login(u);
			return Reply.ok().put("user", StartEndpoints.user(st, u));
		});

		// 2003: a new salt for register.c / updatepwd.c.
		StubServer.Handler newSalt = call -> Reply.ok().put("salt", pendingSalt(call.state));
		s.handleHeader("/app/v1_0_0/initregister.c", newSalt);
		s.handleHeader("/app/v1_0_0/initforget.c", newSalt);

		// 2008, RegisterResponse. The app logs in afterwards (initlogin.c, dologin.c).
		s.handleHeader("/app/v1_0_0/register.c", call -> {
			State st = call.state;
			String mobile = call.required("mobileno");
			String saltpwd = call.required("saltpwd");
			String mvcode = call.required("mvcode");
			String salt = call.required("salt");
			call.required("plat");
			int usertype = (int) call.longParam("usertype");
			if (!Call.isMobile(mobile)) {
				return badMobile();
			}
			if (st.userByMobile(mobile) != null) {
				return registered();
			}
			useSaltAndCode(st, "salt", salt, mobile, "regist", mvcode);
			State.User u = st.addUser(mobile, "");
			setPassword(u, salt, saltpwd);
			u.usertype = usertype;
			u.devices.add(call.param("imei"));
			return Reply.ok();
		});

		// 2005, UpdatepwdResponse: a new password with an SMS code; it also unlocks the account.
		s.handleHeader("/app/v1_0_0/updatepwd.c", call -> {
			State st = call.state;
			State.User u = st.userByMobile(call.required("name"));
			call.required("accounttype");
			String saltpwd = call.required("saltpwd");
			String salt = call.required("salt");
			String mvcode = call.required("mvcode");
			if (u == null) {
				return notRegistered();
			}
			useSaltAndCode(st, "salt", salt, u.mobile, "forget", mvcode);
			setPassword(u, salt, saltpwd);
			return Reply.ok();
		});

		// 2003, EditPwdSaltResponse: the salt of the present password and one for the new.
		s.handleUser("/app/user/v1_0_0/initeditpwd.c", (call, u) ->
				Reply.ok().put("oldsalt", u.salt).put("newsalt", pendingSalt(call.state)));

		// 2006, ChangePwdResponse: the old password counts towards the lock like a login.
		s.handleUser("/app/user/v1_0_0/editpwd.c", (call, u) -> {
			State st = call.state;
			String newsalt = call.required("newsalt");
			String mvcode = call.required("mvcode");
			String oldsalt = call.required("oldsalt");
			String oldpwd = call.required("oldpwd");
			String newpwd = call.required("newpwd");
			if (u.errTimes >= MAX_ERR_TIMES) {
				return Reply.error(WRONG_PWD, "您的账户已被锁定").put("err_times", u.errTimes);
			}
			if (!oldsalt.equals(u.salt) || !oldpwd.equals(u.saltPwd)) {
				return wrongPassword(u, "原密码输入错误");
			}
			useSaltAndCode(st, "newsalt", newsalt, u.mobile, "update", mvcode);
			setPassword(u, newsalt, newpwd);
			return Reply.ok();
		});

		// 2004, RealnameResponse: name and ID number on the user.
		s.handleUser("/app/user/v1_0_0/regist.c", (call, u) -> {
			String realname = call.required("realname");
			String idnumber = call.required("idnumber").toUpperCase();
			if (u.isRealName()) {
				return Reply.error(REAL_NAMED, "已经实名认证");
			}
			if (!isIdNumber(idnumber)) {
				return Reply.error(REAL_NAME_FAILED, "抱歉，实名认证失败，请重试");
			}
			if (State.first(call.state.users.values(), other -> idnumber.equals(other.idNumber)) != null) {
				return Reply.error(ID_USED, "身份证号已经被使用");
			}
			u.realName = realname;
			u.idNumber = idnumber;
			return Reply.ok();
		});

		// 2012, AccountResponse. The ID number comes masked as the app masks it after regist.c.
		s.handleUser("/app/user/v2_0_0/account.c", (call, u) -> Reply.ok()
				.put("username", u.mobile)
				.put("mobile", u.mobile)
				.put("usable", Reply.yuan(u.balance))
				.put("realName", u.isRealName())
				.put("reality_name", u.isRealName() ? u.realName : "")
				.put("id_number", u.isRealName() ? maskId(u.idNumber) : "")
				.put("usertype", u.usertype)
				.put("registerTime", String.valueOf(u.registerTime))
				.put("ips_acct_noStatus", "1")
				.put("isAddCard", !call.state.cardsOf(u).isEmpty()));

		// 2010, LogoutResponse: the session ends and its cookie is cleared.
		s.handleUser("/app/user/v1_0_0/logout.c", (call, u) -> {
			call.logout();
			return Reply.ok();
		});

		// 2062, BMineFragmentResponse: holdings by the Mine grid's categories and the sums (yuan),
		// from the repayment schedules; sumAsset is State.assets, as queryAnalyze.c's and bankcardlist.c's.
		s.handleUser("/app/user/v4_0_0/queryAccount.c", (call, u) -> queryAccount(call.state, u));
	}

	/** The Mine grid shows the categories of State.CATEGORIES, the last (债盈宝) to sales staff only. */
	static Reply queryAccount(State st, State.User u) {
		long[][] waiting = st.waiting(u);
		long corpus = 0;
		long income = 0;
		List<Object> record = Reply.list();
		for (int c = 0; c < waiting.length; c++) {
			corpus += waiting[c][0];
			income += waiting[c][1];
			if (c < 3 || u.saler) {
				record.add(Reply.obj("category", c, "money", Reply.yuan(waiting[c][0]), "type", State.CATEGORIES[c]));
			}
		}
		return Reply.ok()
				.put("record", record)
				.put("waitCorpus", Reply.yuan(corpus))
				.put("waitIncome", Reply.yuan(income))
				.put("balance", Reply.yuan(u.balance))
				.put("sumAsset", Reply.yuan(st.assets(u, waiting)))
				.put("isSale", u.saler);
	}

	/** The first 5 and last 6 characters, as BRealNameMakeSureActivity stores it. */
	static String maskId(String id) {
		return id.length() > 11 ? id.substring(0, 5) + "******" + id.substring(id.length() - 6) : id;
	}

	/** 15 digits, or 17 digits and the check character. */
	static boolean isIdNumber(String id) {
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
		}
		return id.charAt(17) == ID_CHECK.charAt(sum % 11);
	}

	/**
	 * The salt must be one an init call handed out (else -100 naming saltParam) and the SMS code the
	 * one sent for the use (else -7); both are then used up.
	 */
	private static void useSaltAndCode(State st, String saltParam, String salt, String mobile, String smsType,
			String mvcode) {
		if (!st.pendingSalts.contains(salt)) {
			throw new Call.BadParam(saltParam);
		}
		if (!st.useSmsCode(mobile, smsType, mvcode)) {
			throw new Call.Fail(wrongSms());
		}
		st.pendingSalts.remove(salt);
	}

	private static String pendingSalt(State st) {
		String salt = st.newSalt();
		st.pendingSalts.add(salt);
		return salt;
	}

	private static void setPassword(State.User u, String salt, String saltpwd) {
		u.salt = salt;
		u.saltPwd = saltpwd;
		u.errTimes = 0;
	}

	private static Reply wrongPassword(State.User u, String msg) {
		u.errTimes++;
		return Reply.error(WRONG_PWD, msg).put("err_times", u.errTimes);
	}

	private static Reply notRegistered() {
		return Reply.error(NOT_REGISTERED, "您的手机号尚未注册，请先注册");
	}

	private static Reply registered() {
		return Reply.error(REGISTERED, "您的手机号已注册，请直接登录或使用新手机号注册");
	}

	private static Reply badMobile() {
		return Reply.error(BAD_MOBILE, "手机号码格式错误");
	}

	private static Reply wrongSms() {
		return Reply.error(WRONG_SMS, "短信验证码错误");
	}
}
