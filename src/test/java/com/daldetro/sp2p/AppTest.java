package com.daldetro.sp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.fragment.DiscoverFragment;
import com.daldetro.sp2p.activity.mine.control.StaticListener;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.stub.StubServer;
import com.daldetro.sp2p.util.preferutil.SpCommon;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.internal.LoadingLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app's screens against the stub server: starts the server,
 * points the app's own setting (sp_url: url_server, url_static) at it, and helps wait for the
 * replies that the app's request threads post to the main looper, and read and drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Robolectric gives each test a new Application, but the app's static holders outlive it
		// (UserSpUtil keeps the previous test's preferences, DiscoverFragment its single instance,
		// BaseActivity the activities opened, MyApp the last toast and TimeButton's SMS countdowns,
		// StaticListener the time of the last list tap): let them go as a new process would have them.
		setStatic(UserSpUtil.class, "user", "");
		setStatic(UserSpUtil.class, "userSp", null);
		setStatic(DiscoverFragment.class, "mFourFragment", null);
		setStatic(StaticListener.class, "lastTimeMillis", 0L);
		BaseActivity.activityList.clear();
		MyApp.toast = null;
		MyApp.map = null;
		server = StubServer.start();
		MyApp.urlConfig.putString("url_server", server.url());
		MyApp.urlConfig.putString("url_static", server.url());
		Constants.initURL(MyApp.urlConfig);
		deliverConnectivityAsADeviceDoes();
	}

	/**
	 * The platform's part: a device keeps CONNECTIVITY_ACTION sticky, connected, and posts it to each receiver as
	 * it registers (BaseActivity's, whose haveNetView loads some screens). Robolectric would call a sticky receiver
	 * inside registerReceiver, before the screen has its views, so the state is posted here once the screen is created.
	 */
	private static void deliverConnectivityAsADeviceDoes() {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		final Set<BroadcastReceiver> told = Collections.newSetFromMap(new IdentityHashMap<BroadcastReceiver, Boolean>());
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPostCreated(final Activity a, Bundle state) {
				for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
					final BroadcastReceiver r = w.broadcastReceiver;
					if (w.intentFilter.hasAction(connected.getAction()) && told.add(r)) {
						new Handler(Looper.getMainLooper()).post(() -> r.onReceive(a, connected));
					}
				}
			}

			public void onActivityCreated(Activity a, Bundle state) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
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
		waitUntil(() -> server.calls(path).size() >= n);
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

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** The Intent with the page extra (0 Home, 1 Money, 2 Mine, 3 More) that opens MainActivity on a tab. */
	protected static Intent mainPage(int page) {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", page);
	}

	/** MainActivity opened on a tab (see mainPage), once the reply to the tab's first call of path is handled. */
	protected MainActivity openTab(int page, String path) throws Exception {
		MainActivity main = start(MainActivity.class, mainPage(page));
		waitForCalls(path, 1);
		return main;
	}

	/** The login screen as the Mine tab's login row opens it. */
	protected static LoginNormalActivity loginScreen() {
		return start(LoginNormalActivity.class, new Intent().putExtra("login_tag", "login_mine"));
	}

	/** Types the phone and password on the login screen and taps its login button. */
	protected static void logIn(LoginNormalActivity login, String mobile, String password) {
		type(login, R.id.normalLoginPN_et, mobile);
		type(login, R.id.normalLoginPwd_et, password);
		click(login, R.id.normalLogin_bt);
	}

	/** The Intent StartTAGact builds for a tag, as the login screens start the screen after a login. */
	protected static Intent byTag(String tag, long bidId, long investId, long pidId, int type) {
		Intent intent = new Intent();
		StartTAGact.startActByTag(RuntimeEnvironment.getApplication(), tag, intent, bidId, investId, pidId, null, type);
		return intent;
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The Intent the activity started last, checking its target. */
	protected static Intent nextStarted(Activity from, Class<?> c) {
		Intent next = nextStarted(from);
		assertNotNull("nothing started", next);
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the Intent the activity started last, checking its target. */
	protected static <T extends Activity> T startNext(Activity from, Class<T> c) {
		return start(c, nextStarted(from, c));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Types s after the field's text, as a keyboard does: its watchers see one insert at the end. */
	protected static void typeAtEnd(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).append(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The texts shown under v, trimmed, in layout order; a pull-to-refresh header or footer only when pulled. */
	protected static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		for (TextView t : shownTextViews(v, new ArrayList<TextView>())) {
			String s = t.getText().toString().trim();
			if (!s.isEmpty()) {
				texts.add(s);
			}
		}
		return texts;
	}

	private static List<TextView> shownTextViews(View v, List<TextView> into) {
		// the pull-to-refresh header and footer sit outside the widget's padding until pulled
		if (!v.isShown() || v instanceof LoadingLayout) {
			return into;
		}
		if (v instanceof TextView) {
			into.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shownTextViews(((ViewGroup) v).getChildAt(i), into);
			}
		}
		return into;
	}

	/** The text of the last MyApp.showToast toast of this test (its view's toast_content), or null. */
	protected static String toast() {
		return MyApp.toast == null ? null : text(MyApp.toast.getView(), R.id.toast_content);
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the latest EtaoShiDialog. */
	protected static String dialogText() {
		return text(dialog().getWindow().getDecorView(), R.id.dialog_desc_tv);
	}

	/** The texts the latest dialog shows, title and buttons too. */
	protected static List<String> dialogTexts() {
		return texts(dialog().getWindow().getDecorView());
	}

	/** Clicks the button of the latest dialog that shows the text. */
	protected static void clickDialogButton(String label) {
		for (TextView t : shownTextViews(dialog().getWindow().getDecorView(), new ArrayList<TextView>())) {
			if (t instanceof Button && t.getText().toString().equals(label)) {
				t.performClick();
				return;
			}
		}
		fail("no button " + label);
	}

	/** The row a list's adapter makes at the position (header rows count). */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The adapter of a list under v whose rows it makes (behind the list's header rows), or null. */
	protected static BaseAdapter adapterOf(View v, Class<?> c) {
		if (v instanceof ListView) {
			ListAdapter a = ((ListView) v).getAdapter();
			if (a instanceof HeaderViewListAdapter) {
				a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			}
			return c.isInstance(a) ? (BaseAdapter) a : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				BaseAdapter a = adapterOf(((ViewGroup) v).getChildAt(i), c);
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}

	/** The row the adapter makes at the position. */
	protected static View row(BaseAdapter adapter, int position) {
		return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
	}

	/** Taps a row of a list. */
	protected static void pick(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** The list inside a pull-to-refresh view of the activity. */
	protected static ListView pullList(Activity a, int id) {
		return (ListView) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * A finger pulls a pull-to-refresh view down from its top (refresh) or up from its bottom (next
	 * page). A page not scrolled to its top keeps the first pull down in its scroll view, so the
	 * refresh takes a second one.
	 */
	protected static void pull(PullToRefreshBase<?> v, boolean down) {
		if (down && v.getRefreshableView().getScrollY() > 0) {
			drag(v, down);
		}
		drag(v, down);
	}

	private static void drag(View v, boolean down) {
		float x = v.getWidth() / 2f;
		float from = v.getHeight() * (down ? 0.05f : 0.95f);
		float by = v.getHeight() * (down ? 0.9f : -0.9f);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int k = 1; k <= 10; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, from + by * k / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + by, 0));
	}

	protected State.User user(String mobile) {
		synchronized (server.state()) {
			return server.state().userByMobile(mobile);
		}
	}

	/** The seed product of the kind at that index. */
	protected State.Product product(int kind, int index) {
		synchronized (server.state()) {
			return server.state().products(kind).get(index);
		}
	}

	/** A purchase booked on the server as its purchase endpoints book it. */
	protected State.Investment invest(State.User u, State.Product p, BigDecimal amount) {
		synchronized (server.state()) {
			return server.state().invest(u, p, amount);
		}
	}

	protected BigDecimal balance(State.User u) {
		synchronized (server.state()) {
			return u.balance;
		}
	}

	/** The SMS code the server sent to the phone last. */
	protected String smsCode(String mobile) {
		synchronized (server.state()) {
			return server.state().smsCodes.get(mobile).code;
		}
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

	/** The demo user logged in and real-named, on the server and in the app. */
	protected State.User realNamedUser() {
		State.User u = loginDemoUser();
		synchronized (server.state()) {
			u.realName = "张三";
			u.idNumber = "110105199001011234";
		}
		UserSpUtil.setIsRealName(true);
		UserSpUtil.setRealityName("张*");
		return u;
	}
}
