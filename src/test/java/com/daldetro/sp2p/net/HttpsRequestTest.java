package com.daldetro.sp2p.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.BuildConfig;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.activity.main.control.AdvertiseResponse;
import com.daldetro.sp2p.bean.CheckLoginVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.ChckeLoginResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.TeaUtil;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests built as BaseActivity.httpsRequest builds them (ParamsSimple header, RequestPostEncrypt
 * on DefaultThreadPool), with a ThreadCallBack standing in for the screen.
 */
public class HttpsRequestTest extends AppTest {

	/** The screen's side: each reply under the request code it came with. */
	static class Replies implements ThreadCallBack {
		private static final long serialVersionUID = 1L;
		final Map<Integer, String> byCode = new HashMap<Integer, String>();

		@Override
		public void onCallbackFromThread(String result) {
			byCode.put(null, result);
		}

		@Override
		public void onCallbackFromThread(String result, int resultCode) {
			byCode.put(resultCode, result);
		}
	}

	private final Replies replies = new Replies();

	/** httpsRequest(BASE_URL + path, header + body, false, "", code), then its reply. */
	private String post(String path, final int code, String... body) throws Exception {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		for (int i = 0; i + 1 < body.length; i += 2) {
			ps.addBody(body[i], body[i + 1]);
		}
		DefaultThreadPool.getInstance().execute(new RequestPostEncrypt(0, replies, Constants.BASE_URL + path,
				ps.toString(), Constants.CONNECTION_SHORT_TIMEOUT, Constants.READ_SHORT_TIMEOUT, code, null));
		waitUntil(() -> replies.byCode.containsKey(code));
		String result = replies.byCode.remove(code);
		assertTrue("reply under another code: " + replies.byCode, replies.byCode.isEmpty());
		return result;
	}

	@Test
	public void requestCarriesTheHeaderAndItsReplyComesBackUnderItsCode() throws Exception {
		AdvertiseResponse res = new AdvertiseResponse();
		res.parseResponse(post(Constants.NOAPI_SPLASH_SCREEN, Constants.CODE_SPLASH_SCREEN));

		Map<String, String> sent = server.lastCall(Constants.NOAPI_SPLASH_SCREEN).params;
		String imei = MyApp.preferenceUtils.getString("imei", "");
		assertEquals("2.0.1", sent.get("version"));
		assertEquals("2", sent.get("client"));
		assertEquals(BuildConfig.FLAVOR, sent.get("channel"));
		assertEquals(imei, sent.get("imei"));
		assertEquals(TeaUtil.encrypt(imei), sent.get("tk"));
		assertEquals(0, res.getResultCode());
		assertEquals(server.url() + server.state().splashPicPath, res.advertiseVD.picUrl);
		assertEquals(server.state().splashShowTime, res.advertiseVD.showTime);
	}

	@Test
	public void theSessionCookieTheServerSetsComesBackOnTheNextRequest() throws Exception {
		State.User demo = server.state().userByMobile(State.DEMO_MOBILE);
		post(Constants.NOAPI_DOLOGIN, Constants.CODE_DOLOGIN, "name", demo.mobile, "saltpwd", demo.saltPwd, "salt",
				demo.salt);
		ChckeLoginResponse res = new ChckeLoginResponse();
		res.parseResponse(post(Constants.API_ISLOGING, Constants.CODE_ISLOGING), CheckLoginVO.class);

		String token = server.state().sessions.keySet().iterator().next();
		assertEquals("", server.lastCall(Constants.NOAPI_DOLOGIN).cookieHeader);
		assertEquals(Call.SESSION_COOKIE + "=" + token, server.lastCall(Constants.API_ISLOGING).cookieHeader);
		assertEquals(0, res.getResultCode());
		assertEquals(demo.mobile, res.getCheckLoginVO().username);
	}

	@Test
	public void withTheServerStoppedTheCallbackGetsTheTimeoutErrorJson() throws Exception {
		server.stop();
		String result = post(Constants.API_ISLOGING, Constants.CODE_ISLOGING);

		assertEquals("100002", ((JSONObject) new JSONParser().parse(result)).get("status_code"));
		ChckeLoginResponse res = new ChckeLoginResponse();
		res.parseResponse(result, CheckLoginVO.class);
		assertEquals(500, res.getResultCode());
		assertFalse(StateCode.dealCode(res, RuntimeEnvironment.getApplication()));
		assertEquals("网络连接超时，请稍后再试", toast());
	}
}
