/*
 * Follows registration over two screens. The first takes a phone and password and asks the server
 * for an SMS code; the second sends the code, registers and logs in. requestCode drives the first
 * screen from the login screen and returns once the code request has reached the server. The tests
 * check the user the server creates, its salted password and the session cookie. They also check
 * that a taken phone or a wrong code stops the flow.
 */
package com.daldetro.sp2p.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.login.RegistOneActivity;
import com.daldetro.sp2p.activity.login.RegistTwoActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.Test;

/** RegistOneActivity (phone, password, SMS code request) and RegistTwoActivity (code, register, log in). */
public class RegisterTest extends AccountScreensTest {

	private static final String PHONE = "13912345678";

	/** RegistOneActivity, opened from the login screen, once it has asked for a code for the phone. */
	private RegistOneActivity requestCode(String phone) throws Exception {
		LoginNormalActivity login = loginScreen();
		click(login, R.id.normalRegist_tv);
		RegistOneActivity one = startNext(login, RegistOneActivity.class);
		// Counting the code requests first lets a test call this twice and still wait for its own
		// request.
		int sent = server.calls(GETMVCODE).size();
		type(one, R.id.registPhoneNumber_et, phone);
		type(one, R.id.setPassword_et, "pass1234");
		click(one, R.id.registone_bt);
		waitForCalls(GETMVCODE, sent + 1);
		return one;
	}

	@Test
	public void registerCreatesTheUserAndLogsIn() throws Exception {
		RegistTwoActivity two = startNext(requestCode(PHONE), RegistTwoActivity.class);
		assertEquals(PHONE, text(two, R.id.phoneNumber_tv));
		type(two, R.id.abnormalMvCode_et, smsCode(PHONE));
		click(two, R.id.abnormalLogin_bt);
		waitForCalls(Constants.NOAPI_DOLOGIN, 1);

		State.User u = user(PHONE);
		// The salt is applied to the password typed on the first screen.
		assertEquals(State.saltPwd("pass1234", u.salt), u.saltPwd);
		assertSame(u, sessionUser());
		assertTrue(UserSpUtil.isLogin());
		Intent next = nextStarted(two, MainActivity.class);
		assertEquals(2, next.getIntExtra("page", -1));
		assertTrue(two.isFinishing());
	}

	@Test
	public void aSpaceTypedIntoThePhoneOrRefereeFieldIsDropped() throws Exception {
		LoginNormalActivity login = loginScreen();
		click(login, R.id.normalRegist_tv);
		RegistOneActivity one = startNext(login, RegistOneActivity.class);
		for (int id : new int[] {R.id.registPhoneNumber_et, R.id.referee_et}) {
			typeAtEnd(one, id, " ");
			// A space typed into an empty field is dropped.
			assertEquals("", text(one, id));
			type(one, id, "13800");
			typeAtEnd(one, id, " ");
			// After 13800, the typed space does not stay at the end; instead the field shows the
			// digits grouped as 138 00.
			assertEquals("138 00", text(one, id));
		}
	}

	@Test
	public void aRegisteredPhoneGetsNoCodeAndAWrongCodeCreatesNoUser() throws Exception {
		// For a registered phone the code request still reaches the server, but no second screen
		// opens and no code is stored.
		assertNull(nextStarted(requestCode(State.DEMO_MOBILE)));
		assertEquals("您的手机号已注册，请直接登录或使用新手机号注册", toast());
		synchronized (server.state()) {
			assertTrue(server.state().smsCodes.isEmpty());
		}

		RegistTwoActivity two = startNext(requestCode(PHONE), RegistTwoActivity.class);
		// Picks a code that is sure to differ from the one issued, whatever that is.
		String wrong = smsCode(PHONE).equals("000000") ? "111111" : "000000";
		type(two, R.id.abnormalMvCode_et, wrong);
		click(two, R.id.abnormalLogin_bt);
		// The wrong code fails the register request, so no user exists and no login request
		// follows.
		waitForCalls(Constants.NOAPI_RESIGN, 1);
		assertEquals("短信验证码错误", toast());
		assertNull(user(PHONE));
		assertTrue(server.calls(Constants.NOAPI_DOLOGIN).isEmpty());
	}
}
