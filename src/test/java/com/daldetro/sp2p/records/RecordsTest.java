package com.daldetro.sp2p.records;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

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

	/** The demo user logged in without the holdings the seed gives him, their instalments and records. */
	protected State.User loginWithEmptyAccount() {
		login();
		synchronized (server.state()) {
			server.state().repayments.removeIf(r -> r.userId == user.id);
			server.state().investments.removeIf(i -> i.userId == user.id);
			server.state().records.removeIf(r -> r.userId == user.id);
		}
		return user;
	}

	/** A purchase of the logged-in user. */
	protected State.Investment invest(State.Product p, long yuan) {
		return invest(user, p, BigDecimal.valueOf(yuan));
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
		waitUntil(() -> {
			list.performItemClick(null, position, position);
			return taken.call();
		});
	}

	/** Taps a list row until the activity starts the next screen: the Intent it started, checking its target. */
	protected static Intent openRow(final Activity a, AdapterView<?> list, int position, Class<?> c) throws Exception {
		tapRow(list, position, () -> shadowOf(a).peekNextStartedActivity() != null);
		return nextStarted(a, c);
	}

	/** The list of a held (0) or ended (1) page of the investments screens. */
	protected static PullToRefreshListView pageList(FragmentActivity a, int page) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		return (PullToRefreshListView) f.getView().findViewById(R.id.listView);
	}
}
