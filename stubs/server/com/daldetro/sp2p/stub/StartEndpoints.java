/*
 * Local stand-in for the P2P lending service (test code only): what the app's start asks
 * (SplashActivity): the update check, the splash picture and the session's user.
 */
package com.daldetro.sp2p.stub;

public class StartEndpoints {

	public static void register(StubServer s) {

		// 2051, UpdateResponse. Sent without the header: client=2&version=X.
		s.handle("/app/v1_0_0/config.c", new StubServer.Handler() {
			@Override
			public Reply handle(Call call) {
				call.choice("client", 1, 2);
				String version = call.required("version");
				int upgrade = compareVersions(version, call.state.latestVersion) < 0 ? 1 : 0;
				return Reply.ok().put("upgrade_type", Reply.obj("android_upgrade_type", upgrade));
			}
		});

		// 2056, AdvertiseResponse: startPic{picUrl, clickUrl, showTime (seconds)}.
		s.handleHeader("/app/v4_0_0/startPic.c", new StubServer.Handler() {
			@Override
			public Reply handle(Call call) {
				State st = call.state;
				return Reply.ok().put("startPic", Reply.obj(
						"picUrl", call.url(st.splashPicPath),
						"clickUrl", call.url(st.splashClickPath),
						"showTime", st.splashShowTime));
			}
		});

		// 2001, ChckeLoginResponse: user{...} of the session, or -11.
		s.handleUser("/app/user/v1_0_0/islogin.c", new StubServer.UserHandler() {
			@Override
			public Reply handle(Call call, State.User u) {
				return Reply.ok().put("user", user(call.state, u));
			}
		});
	}

	/** The user object as bean/CheckLoginVO reads it (also what a login reply can carry). */
	public static Object user(State st, State.User u) {
		return Reply.obj(
				"id", u.id,
				"username", u.mobile,
				"mobile", u.mobile,
				"usertype", u.usertype,
				"realName", u.isRealName(),
				"reality_name", u.isRealName() ? u.realName : "",
				"id_number", u.idNumber == null ? "" : u.idNumber,
				"isNewUser", st.isNewUser(u),
				"isSaler", u.saler,
				"registerTime", String.valueOf(u.registerTime),
				"ips_acct_noStatus", "1");
	}

	/** Compares dotted versions ("2.0.1"); a part that is not a number counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
