package com.daldetro.sp2p;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldetro.sp2p.activity.main.fragment.DiscoverFragment;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.stub.StubServer;
import com.daldetro.sp2p.util.preferutil.SpCommon;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app's screens against the stub server: starts the server,
 * points the app's own setting (sp_url: url_server, url_static) at it, and helps wait for the
 * replies that the app's request threads post to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Robolectric gives each test a new Application, but the app's static holders outlive it
		// (UserSpUtil keeps the previous test's preferences, DiscoverFragment its single
		// instance): let them go as a new process would have them.
		setStatic(UserSpUtil.class, "user", "");
		setStatic(UserSpUtil.class, "userSp", null);
		setStatic(DiscoverFragment.class, "mFourFragment", null);
		server = StubServer.start();
		MyApp.urlConfig.putString("url_server", server.url());
		MyApp.urlConfig.putString("url_static", server.url());
		Constants.initURL(MyApp.urlConfig);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until cond holds: replies arrive from the request threads. */
	protected static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the server has had n calls of path, then until their replies are handled. */
	protected void waitForCalls(final String path, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.calls(path).size() >= n;
			}
		});
		settle();
	}

	/** Lets the request threads finish and the main looper handle what they posted. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock on, for delayed posts (splash timer, delayed finishes). */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Logs the demo user in as the app's login leaves it: the session cookie the server set,
	 * and the user's flags in the app's preferences. For tests of screens behind the login.
	 */
	protected State.User loginDemoUser() {
		State.User user = server.state().userByMobile(State.DEMO_MOBILE);
		String token = server.state().login(user);
		MyApp.cookieUtils.putString(SpCommon.COOKIES, Call.SESSION_COOKIE + "=" + token);
		UserSpUtil.userInstance(RuntimeEnvironment.getApplication());
		UserSpUtil.setAccount(user.mobile);
		UserSpUtil.setIsLogin(true);
		return user;
	}
}
