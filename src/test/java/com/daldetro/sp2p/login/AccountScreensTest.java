package com.daldetro.sp2p.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.SpCommon;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the login, register, password and account screens share. */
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

	/** TimeButton keeps the SMS countdowns in MyApp; they start empty, as in a new process. */
	@Before
	public void noCountdowns() {
		MyApp.map = null;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void assertStarted(Class<?> screen, Intent intent) {
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The text of the last MyApp.showToast toast. */
	static String toast() {
		return text(MyApp.toast.getView(), R.id.toast_content);
	}

	static String dialogText() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_desc_tv);
	}

	static void clickDialogButton(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		Button b = findButton(d.getWindow().getDecorView(), label);
		assertNotNull("no button " + label, b);
		b.performClick();
	}

	private static Button findButton(View v, String label) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The code the server texted to the phone. */
	String smsCode(String mobile) {
		synchronized (server.state()) {
			return server.state().smsCodes.get(mobile).code;
		}
	}

	State.User user(String mobile) {
		synchronized (server.state()) {
			return server.state().userByMobile(mobile);
		}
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
