package com.daldetro.sp2p.login;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.SpCommon;

/** The SMS code endpoint of the login, register and password screens, and the session. */
abstract class AccountScreensTest extends AppTest {

	static final String GETMVCODE = "/app/v1_0_0/getmobilevcode.c";

	/** The user of the session cookie the app keeps, or null. */
	State.User sessionUser() {
		String cookies = MyApp.cookieUtils.getString(SpCommon.COOKIES, "");
		for (String c : cookies.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv[0].equals(Call.SESSION_COOKIE) && kv.length == 2) {
				synchronized (server.state()) {
					return server.state().userOfSession(kv[1]);
				}
			}
		}
		return null;
	}
}
