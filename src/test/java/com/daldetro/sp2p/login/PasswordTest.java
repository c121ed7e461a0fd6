/*
 * Tests the two ways to set a new login password: retrieving it by SMS code from the login screen,
 * and changing it from the account with the old one. Both fetch an SMS code first and type the
 * code the stub server issued for the phone. Results are checked on the server, under its state
 * lock, by the salted password it stores and by a later login.
 */
package com.daldetro.sp2p.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.login.RetrievePasswordActivity;
import com.daldetro.sp2p.activity.mine.BChangeLoginPwdActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

/** RetrievePasswordActivity (forgotten password) and BChangeLoginPwdActivity (change it). */
public class PasswordTest extends AccountScreensTest {

	@Test
	public void retrievedPasswordWorksAtTheNextLogin() throws Exception {
		LoginNormalActivity login = loginScreen();
		click(login, R.id.normalForgetPwd_tv);
		RetrievePasswordActivity retrieve = startNext(login, RetrievePasswordActivity.class);
		typeAtEnd(retrieve, R.id.phoneNumber_et, " ");
		type(retrieve, R.id.phoneNumber_et, State.DEMO_MOBILE);
		click(retrieve, R.id.messageIdentifi_bt);
		waitForCalls(GETMVCODE, 1);
		type(retrieve, R.id.identifiCode_et, smsCode(State.DEMO_MOBILE));
		type(retrieve, R.id.newPassword_et, "newpass1");
		click(retrieve, R.id.makeSure_bt);
		waitForCalls(Constants.NOAPI_UPDATEPWD, 1);
		assertEquals("新密码设置成功", toast());
		// The retrieve screen closes itself only after a delay, so the scheduler is run for 1.5
		// seconds first.
		idleFor(1500);
		assertTrue(retrieve.isFinishing());

		// The login screen underneath is still open and now logs in with the new password.
		logIn(login, State.DEMO_MOBILE, "newpass1");
		waitForCalls(Constants.NOAPI_DOLOGIN, 1);
		assertEquals("登录成功", toast());
		assertSame(user(State.DEMO_MOBILE), sessionUser());
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		State.User demo = loginDemoUser();
		BChangeLoginPwdActivity change = start(BChangeLoginPwdActivity.class,
				new Intent().putExtra("mobile", demo.mobile));
		click(change, R.id.btn_Code_view);
		waitForCalls(GETMVCODE, 1);
		type(change, R.id.oldpassword_et, "wrong123");
		type(change, R.id.newpwd_et, "change99");
		type(change, R.id.editview_code, smsCode(demo.mobile));
		click(change, R.id.makesure_bt);
		waitForCalls(Constants.API_EDITPWD, 1);
		// A wrong old password costs a try and leaves the stored salted password unchanged.
		assertEquals("原密码输入错误，您还可以输入2次", toast());
		synchronized (server.state()) {
			assertEquals(State.saltPwd(State.DEMO_PASSWORD, demo.salt), demo.saltPwd);
		}

		type(change, R.id.oldpassword_et, State.DEMO_PASSWORD);
		click(change, R.id.makesure_bt);
		waitForCalls(Constants.API_EDITPWD, 2);
		assertEquals("修改登录密码成功", toast());
		synchronized (server.state()) {
			assertEquals(State.saltPwd("change99", demo.salt), demo.saltPwd);
			// The success also clears the failed try counted above.
			assertEquals(0, demo.errTimes);
		}
	}
}
