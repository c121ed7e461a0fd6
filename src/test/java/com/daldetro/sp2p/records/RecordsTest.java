package com.daldetro.sp2p.records;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

/**
 * The records screens read what purchases, recharges and withdrawals left in the server's state.
 * Where a purchase only sets the scene it is booked in State, as the purchase endpoints book it.
 */
abstract class RecordsTest extends AppTest {

	protected State.User user;

	protected State.User login() {
		user = loginDemoUser();
		return user;
	}

	/** The seed product of the kind at that index. */
	protected State.Product product(int kind, int index) {
		return server.state().products(kind).get(index);
	}

	protected State.Investment invest(State.Product p, long yuan) {
		synchronized (server.state()) {
			return server.state().invest(user, p, BigDecimal.valueOf(yuan));
		}
	}

	/** Pays every instalment of an investment, as the repayment days would. */
	protected void repayAll(State.Investment inv) {
		synchronized (server.state()) {
			for (State.Repayment r : server.state().repaymentsOf(inv)) {
				server.state().repay(r);
			}
		}
	}

	/**
	 * Taps a list row. The record lists drop a tap that comes within a second of the last one
	 * they took (StaticListener), so the tap is repeated until it is taken.
	 */
	protected static void tapRow(final AdapterView<?> list, final int position, final Callable<Boolean> taken)
			throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				list.performItemClick(null, position, position);
				return taken.call();
			}
		});
	}

	/** Drags a pull-to-refresh view down from its top (refresh) or up from its bottom (next page). */
	protected static void pull(View v, boolean down) {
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

	/** The list of a held (0) or ended (1) page of the investments screens. */
	protected static PullToRefreshListView pageList(FragmentActivity a, int page) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		return (PullToRefreshListView) f.getView().findViewById(R.id.listView);
	}

	/** The text of the last toast (MyApp.showToast puts it in toast_content). */
	protected static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
	}

	/** The shown TextView under root whose text is text, or null. */
	protected static TextView shownText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = shownText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
