package com.daldetro.sp2p.net;

import static org.junit.Assert.assertEquals;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.BuildConfig;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.SplashActivity;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.TeaUtil;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/**
 * BaseActivity.httpsRequest as the screens send it: the ParamsSimple header, the session cookie
 * that HttpManager keeps, and the error a screen gets when the server can't be reached.
 */
public class HttpsRequestTest extends AppTest {

	static final String START_PIC = "/app/v4_0_0/startPic.c";
	static final String DOLOGIN = "/app/v1_0_0/dologin.c";
	static final String QUERY_ACCOUNT = "/app/user/v4_0_0/queryAccount.c";

	private static LoginNormalActivity logIn() {
		LoginNormalActivity login = start(LoginNormalActivity.class, new Intent().putExtra("login_tag", "login_mine"));
		type(login, R.id.normalLoginPN_et, State.DEMO_MOBILE);
		type(login, R.id.normalLoginPwd_et, State.DEMO_PASSWORD);
		click(login, R.id.normalLogin_bt);
		return login;
	}

	@Test
	public void theSplashRequestCarriesTheHeader() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitForCalls(START_PIC, 1);

		Map<String, String> sent = server.lastCall(START_PIC).params;
		String imei = MyApp.preferenceUtils.getString("imei", "");
		assertEquals("2.0.1", sent.get("version"));
		assertEquals("2", sent.get("client"));
		assertEquals(BuildConfig.FLAVOR, sent.get("channel"));
		assertEquals(imei, sent.get("imei"));
		assertEquals(TeaUtil.encrypt(imei), sent.get("tk"));
	}

	@Test
	public void theSessionCookieOfTheLoginComesBackOnTheMineTabsRequest() throws Exception {
		logIn();
		waitForCalls(DOLOGIN, 1);
		start(MainActivity.class, mainPage(2));
		waitForCalls(QUERY_ACCOUNT, 1);

		String token = server.state().sessions.keySet().iterator().next();
		assertEquals("", server.lastCall(DOLOGIN).cookieHeader);
		assertEquals(Call.SESSION_COOKIE + "=" + token, server.lastCall(QUERY_ACCOUNT).cookieHeader);
	}

	@Test
	public void withTheServerStoppedTheScreenShowsTheTimeoutError() throws Exception {
		server.stop();
		logIn();
		waitUntil(() -> toast() != null);

		assertEquals("网络连接超时，请稍后再试", toast());
	}
}
