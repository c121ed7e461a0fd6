/*
 * Exercises LoginNormalActivity against the stub server: a normal login, a login from a device the
 * user has not used, the lock after wrong passwords, and the checks made before any request.
 * Success is judged by what the app stores (login flag, user name, cookie) and by the server
 * session that the cookie maps to. A login from an unknown device moves on to
 * LoginAbnormalActivity. That screen completes the login with an SMS code and carries the login
 * extras on to MainActivity.
 */
package com.daldetro.sp2p.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginAbnormalActivity;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.login.RetrievePasswordActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.Test;

/** LoginNormalActivity and, for a new device, LoginAbnormalActivity. */
public class LoginTest extends AccountScreensTest {

	@Test
	public void mineLoginRowLogsInAndReturnsToTheMineTab() throws Exception {
		MainActivity main = start(MainActivity.class, mainPage(2));
		// The login row of the Mine tab opens the login screen, and a successful login returns to
		// page 2.
		click(main, R.id.uparea_ll);
		LoginNormalActivity login = startNext(main, LoginNormalActivity.class);
		logIn(login, State.DEMO_MOBILE, State.DEMO_PASSWORD);
		waitForCalls(Constants.NOAPI_DOLOGIN, 1);

		assertEquals("登录成功", toast());
		Intent next = nextStarted(login, MainActivity.class);
		assertEquals(2, next.getIntExtra("page", -1));
		assertTrue(login.isFinishing());
		assertTrue(UserSpUtil.isLogin());
		assertEquals(State.DEMO_MOBILE, UserSpUtil.getUserName());
		// The account is also kept under user_info_acount in the app's other preferences.
		assertEquals(State.DEMO_MOBILE, MyApp.preferenceUtils.getString("user_info_acount", ""));
		assertSame(user(State.DEMO_MOBILE), sessionUser());
	}

	@Test
	public void loginFromAnotherDeviceGoesOnWithAnSmsCode() throws Exception {
		State.User demo = user(State.DEMO_MOBILE);
		synchronized (server.state()) {
			// With another device on record and this one not yet among them, the password alone
			// creates no session, as checked below.
			demo.devices.add("another-device");
		}
		// This Bundle travels through both login screens and must reach MainActivity unchanged.
		Bundle cache = new Bundle();
		cache.putString("login_tag", "bankcardmanager_into");
		LoginNormalActivity login = start(LoginNormalActivity.class,
				new Intent().putExtra("login_tag", "login_mine").putExtra("intent_cache", cache));
		logIn(login, State.DEMO_MOBILE, State.DEMO_PASSWORD);
		waitForCalls(Constants.NOAPI_DOLOGIN, 1);
		assertNull(sessionUser());
		LoginAbnormalActivity sms = startNext(login, LoginAbnormalActivity.class);
		// The SMS screen requests a code on its own as it opens.
		waitForCalls(GETMVCODE, 1);
		assertEquals(State.DEMO_MOBILE, text(sms, R.id.phoneNumber_tv));
		type(sms, R.id.abnormalMvCode_et, smsCode(State.DEMO_MOBILE));
		click(sms, R.id.abnormalLogin_bt);
		// The code leads to a second login request, which creates the session and records this
		// device's imei.
		waitForCalls(Constants.NOAPI_DOLOGIN, 2);

		Intent next = nextStarted(sms, MainActivity.class);
		assertEquals(2, next.getIntExtra("page", -1));
		assertEquals("bankcardmanager_into", next.getBundleExtra("intent_cache").getString("login_tag"));
		assertTrue(sms.isFinishing());
		assertTrue(login.isFinishing());
		assertSame(demo, sessionUser());
		assertTrue(demo.devices.contains(MyApp.preferenceUtils.getString("imei", "")));
	}

	@Test
	public void wrongPasswordsShowTheTriesLeftAndTheThirdLocksTheAccount() throws Exception {
		LoginNormalActivity login = loginScreen();
		logIn(login, State.DEMO_MOBILE, "abc99999");
		waitForCalls(Constants.NOAPI_DOLOGIN, 1);
		// Each wrong password counts down the tries left, from 2 to 1. The third one locks the
		// account and shows a dialog instead of a toast.
		assertEquals("手机号或密码错误，您还可以输入2次", toast());
		click(login, R.id.normalLogin_bt);
		waitForCalls(Constants.NOAPI_DOLOGIN, 2);
		assertEquals("手机号或密码错误，您还可以输入1次", toast());
		click(login, R.id.normalLogin_bt);
		waitForCalls(Constants.NOAPI_DOLOGIN, 3);
		assertEquals("请您通过忘记密码进行解锁或联系客服", dialogText());

		// Even the right password gets no session now; the lock holds until the password is
		// retrieved.
		type(login, R.id.normalLoginPwd_et, State.DEMO_PASSWORD);
		click(login, R.id.normalLogin_bt);
		waitForCalls(Constants.NOAPI_DOLOGIN, 4);
		assertNull(sessionUser());
		assertFalse(UserSpUtil.isLogin());
		clickDialogButton("找回密码");
		nextStarted(login, RetrievePasswordActivity.class);
	}

	@Test
	public void malformedPhoneOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
		LoginNormalActivity login = loginScreen();
		// With only a space typed, the phone still counts as empty.
		typeAtEnd(login, R.id.normalLoginPN_et, " ");
		click(login, R.id.normalLogin_bt);
		assertEquals("请您输入手机号", toast());
		// Ten digits starting with 2 fail the phone format check.
		type(login, R.id.normalLoginPN_et, "2380013800");
		click(login, R.id.normalLogin_bt);
		assertEquals("手机号格式不正确", toast());
		type(login, R.id.normalLoginPN_et, State.DEMO_MOBILE);
		click(login, R.id.normalLogin_bt);
		assertEquals("请您输入登录密码", toast());
		// Eight letters with no digit fail the rule of 6 to 16 characters mixing digits and
		// letters.
		type(login, R.id.normalLoginPwd_et, "abcdefgh");
		click(login, R.id.normalLogin_bt);
		assertEquals("请您输入包含数字和字母的6-16位密码", toast());
		// settle lets any request the clicks started reach the server before the log is checked.
		settle();
		assertTrue(server.calls(Constants.NOAPI_INITLOGIN).isEmpty());
	}
}
