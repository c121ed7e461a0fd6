package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** The products of the seed, the demo user as the buy screens need him, dialogs, toasts and pulls. */
abstract class ProductTest extends AppTest {

	protected State.Product product(int kind, int index) {
		synchronized (server.state()) {
			return server.state().products(kind).get(index);
		}
	}

	/** The demo user logged in and real-named, on the server and in the app. */
	protected State.User realNamedUser() {
		State.User u = loginDemoUser();
		synchronized (server.state()) {
			u.realName = "张三";
			u.idNumber = "110105199001011234";
		}
		UserSpUtil.setIsRealName(true);
		return u;
	}

	protected BigDecimal balance(State.User u) {
		synchronized (server.state()) {
			return u.balance;
		}
	}

	protected BigDecimal left(State.Product p) {
		synchronized (server.state()) {
			return p.left;
		}
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the Intent the activity started last, checking its target. */
	protected <T extends Activity> T startNext(Activity from, Class<T> c) {
		return start(c, next(from, c));
	}

	/** The Intent the activity started last, checking its target. */
	protected static Intent next(Activity from, Class<?> c) {
		Intent next = nextStarted(from);
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	protected static String toast() {
		return text(MyApp.toast.getView(), R.id.toast_content);
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the latest EtaoShiDialog. */
	protected static String dialogText() {
		return text(dialog().getWindow().getDecorView(), R.id.dialog_desc_tv);
	}

	/** Whether a text of the latest dialog (title, message, button) is the one given. */
	protected static boolean dialogShows(String text) {
		return findText(dialog().getWindow().getDecorView(), text) != null;
	}

	/** Clicks the button of the latest dialog that shows the text. */
	protected static void clickDialogButton(String label) {
		TextView b = findText(dialog().getWindow().getDecorView(), label);
		assertTrue("no button " + label, b instanceof Button && b.isShown());
		b.performClick();
	}

	private static TextView findText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The adapter of a list on screen whose rows it makes (behind the list's header rows), or null. */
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

	/** A text of a row the adapter makes. */
	protected static String rowText(BaseAdapter adapter, int position, int id) {
		return text(adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication())), id);
	}

	/** Taps a row of a list. */
	protected static void pick(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** Scrolls the list to its end: 1 the bottom, -1 the top. */
	protected static void scrollToEnd(ListView list, int direction) throws Exception {
		for (int i = 0; i < 100 && list.canScrollList(direction); i++) {
			list.scrollListBy(direction * list.getHeight() / 2);
		}
		settle();
	}

	/** A finger drags over the view by dy pixels (positive: down) and lets go. */
	protected static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		int steps = 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
