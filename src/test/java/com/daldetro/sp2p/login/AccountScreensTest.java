package com.daldetro.sp2p.login;

import android.content.Intent;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.SpCommon;

/** The endpoints of the login, register, password and account screens, the login screen and the session. */
abstract class AccountScreensTest extends AppTest {

	static final String GETMVCODE = "/app/v1_0_0/getmobilevcode.c";
	static final String INITLOGIN = "/app/v1_0_0/initlogin.c";
	static final String DOLOGIN = "/app/v1_0_0/dologin.c";
	static final String REGISTER = "/app/v1_0_0/register.c";
	static final String UPDATEPWD = "/app/v1_0_0/updatepwd.c";
	static final String EDITPWD = "/app/user/v1_0_0/editpwd.c";
	static final String REALNAME = "/app/user/v1_0_0/regist.c";
	static final String ACCOUNT = "/app/user/v2_0_0/account.c";
	static final String LOGOUT = "/app/user/v1_0_0/logout.c";
	static final String QUERY_ACCOUNT = "/app/user/v4_0_0/queryAccount.c";
	static final String BANKCARDLIST = "/app/user/v4_0_0/bankcardlist.c";

	/** The login screen as the Mine tab's login row opens it. */
	static LoginNormalActivity loginScreen() {
		return start(LoginNormalActivity.class, new Intent().putExtra("login_tag", "login_mine"));
	}

	static void logIn(LoginNormalActivity login, String mobile, String password) {
		type(login, R.id.normalLoginPN_et, mobile);
		type(login, R.id.normalLoginPwd_et, password);
		click(login, R.id.normalLogin_bt);
	}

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
