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
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.Test;

/** RegistOneActivity (phone, password, SMS code request) and RegistTwoActivity (code, register, log in). */
public class RegisterTest extends AccountScreensTest {

	private static final String PHONE = "13912345678";

	private RegistOneActivity registOne() {
		LoginNormalActivity login = start(LoginNormalActivity.class, new Intent().putExtra("login_tag", "login_mine"));
		click(login, R.id.normalRegist_tv);
		Intent toRegist = nextStarted(login);
		assertStarted(RegistOneActivity.class, toRegist);
		return start(RegistOneActivity.class, toRegist);
	}

	private RegistTwoActivity requestCode(RegistOneActivity one, String phone) throws Exception {
		int sent = server.calls(GETMVCODE).size();
		type(one, R.id.registPhoneNumber_et, phone);
		type(one, R.id.setPassword_et, "pass1234");
		click(one, R.id.registone_bt);
		waitForCalls(GETMVCODE, sent + 1);
		Intent toTwo = nextStarted(one);
		if (toTwo == null) {
			return null;
		}
		assertStarted(RegistTwoActivity.class, toTwo);
		return start(RegistTwoActivity.class, toTwo);
	}

	@Test
	public void registerCreatesTheUserAndLogsIn() throws Exception {
		RegistTwoActivity two = requestCode(registOne(), PHONE);
		assertEquals(PHONE, text(two, R.id.phoneNumber_tv));
		type(two, R.id.abnormalMvCode_et, smsCode(PHONE));
		click(two, R.id.abnormalLogin_bt);
		waitForCalls(DOLOGIN, 1);

		State.User u = user(PHONE);
		assertEquals(State.saltPwd("pass1234", u.salt), u.saltPwd);
		assertSame(u, sessionUser());
		assertTrue(UserSpUtil.isLogin());
		Intent next = nextStarted(two);
		assertStarted(MainActivity.class, next);
		assertEquals(2, next.getIntExtra("page", -1));
		assertTrue(two.isFinishing());
	}

	@Test
	public void aRegisteredPhoneGetsNoCodeAndAWrongCodeCreatesNoUser() throws Exception {
		RegistOneActivity one = registOne();
		assertNull(requestCode(one, State.DEMO_MOBILE));
		assertEquals("您的手机号已注册，请直接登录或使用新手机号注册", toast());
		synchronized (server.state()) {
			assertTrue(server.state().smsCodes.isEmpty());
		}

		RegistTwoActivity two = requestCode(registOne(), PHONE);
		String wrong = smsCode(PHONE).equals("000000") ? "111111" : "000000";
		type(two, R.id.abnormalMvCode_et, wrong);
		click(two, R.id.abnormalLogin_bt);
		waitForCalls(REGISTER, 1);
		assertEquals("短信验证码错误", toast());
		assertNull(user(PHONE));
		assertTrue(server.calls(DOLOGIN).isEmpty());
	}
}
