/*
 * Checks what BaseActivity.httpsRequest sends as the stub server sees it: the header parameters on
 * the splash request, the session cookie on a logged-in request, and the toast shown when the
 * server is down.
 */
package com.daldetro.sp2p.net;

import static org.junit.Assert.assertEquals;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.BuildConfig;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.activity.SplashActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.TeaUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/**
 * BaseActivity.httpsRequest as the screens send it: the ParamsSimple header, the session cookie
 * that HttpManager keeps, and the error a screen gets when the server can't be reached.
 */
public class HttpsRequestTest extends AppTest {

	@Test
	public void theSplashRequestCarriesTheHeader() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitForCalls(Constants.NOAPI_SPLASH_SCREEN, 1);

		Map<String, String> sent = server.lastCall(Constants.NOAPI_SPLASH_SCREEN).params;
		String imei = MyApp.preferenceUtils.getString("imei", "");
		assertEquals("2.0.1", sent.get("version"));
		assertEquals("2", sent.get("client"));
		assertEquals(BuildConfig.FLAVOR, sent.get("channel"));
		assertEquals(imei, sent.get("imei"));
		// tk is the same imei run through TeaUtil.encrypt.
		assertEquals(TeaUtil.encrypt(imei), sent.get("tk"));
	}

	@Test
	public void theSessionCookieOfTheLoginComesBackOnTheMineTabsRequest() throws Exception {
		logIn(loginScreen(), State.DEMO_MOBILE, State.DEMO_PASSWORD);
		waitForCalls(Constants.NOAPI_DOLOGIN, 1);
		openTab(2, Constants.API_QUERY_ACCOUNT);

		// The single login has made the one session the server holds.
		String token = server.state().sessions.keySet().iterator().next();
		// The login goes out with no cookie, and the next request carries the session cookie that
		// the login set.
		assertEquals("", server.lastCall(Constants.NOAPI_DOLOGIN).cookieHeader);
		assertEquals(Call.SESSION_COOKIE + "=" + token, server.lastCall(Constants.API_QUERY_ACCOUNT).cookieHeader);
	}

	@Test
	public void withTheServerStoppedTheScreenShowsTheTimeoutError() throws Exception {
		server.stop();
		logIn(loginScreen(), State.DEMO_MOBILE, State.DEMO_PASSWORD);
		// The failure comes back off the main thread, so the test waits until a toast exists.
		waitUntil(() -> toast() != null);

		assertEquals("网络连接超时，请稍后再试", toast());
	}
}
