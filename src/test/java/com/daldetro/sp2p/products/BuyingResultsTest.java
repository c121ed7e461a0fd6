/*
 * Drives the purchase result screen from a hand-built Intent and checks its title, amounts, hidden
 * views and where each button leads. The result is checked once as a success and once as a
 * failure. Each button is tried on a freshly opened screen, and the Intent that the tap starts is
 * inspected.
 */
package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.BuyingResultsActivity;
import com.daldetro.sp2p.activity.info.ProductionListActivity;
import com.daldetro.sp2p.activity.mine.BMyFlashToEarnActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The result of a purchase, with the extras BuyProductActivity gives it after doInvest.c. */
public class BuyingResultsTest extends ProductTest {

	/**
	 * Product id sent as id_pid. The back button must hand this same value to BuyProductActivity.
	 */
	private static final long PID = 1003;

	/**
	 * Only a successful result gets the amount, earnings and id_type extras. A failed one gets
	 * just the routing extras and result false, and for that case the test expects the amount
	 * block to be hidden.
	 */
	private BuyingResultsActivity open(boolean ok) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BuyingResultsActivity.class);
		if (ok) {
			// The amount is given without decimals, and the screen is expected to show it as
			// 2000.00元.
			i.putExtra("buy_money", "2000");
			i.putExtra("earnings", "35.00");
			i.putExtra("id_type", 0L);
		}
		// type_login is 2 here and must come back unchanged in the Intents to
		// ProductionListActivity and BuyProductActivity.
		i.putExtra("financingJump", 2);
		i.putExtra("type_login", 2);
		i.putExtra("id_pid", PID);
		i.putExtra("result", ok);
		return start(BuyingResultsActivity.class, i);
	}

	@Test
	public void aResultShowsItselfAndItsButtonsLeadOn() throws Exception {
		BuyingResultsActivity a = open(true);
		assertEquals("购买成功", text(a, R.id.ic_comtitle_tv));
		assertEquals("2000.00元", text(a, R.id.buy_money_tv));
		assertEquals("35.00元", text(a, R.id.earnings_tv));
		assertEquals(View.GONE, a.findViewById(R.id.buyFaileBt).getVisibility());
		click(a, R.id.buySuccess_myCount);
		nextStarted(a, BMyFlashToEarnActivity.class);

		// A new screen is opened because the previous one has already started its next activity.
		a = open(true);
		click(a, R.id.buySuccess_goOnBuy);
		assertEquals(2, nextStarted(a, ProductionListActivity.class).getIntExtra("type_login", 0));
		// the list the user bought from comes back, with its titles, rather than a new one without them
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager()
				.getActivityInfo(new ComponentName(a, ProductionListActivity.class), 0).launchMode);

		a = open(true);
		click(a, R.id.ic_comleft_img);
		Intent back = nextStarted(a, BuyProductActivity.class);
		assertEquals(PID, back.getLongExtra("id_pid", 0));
		assertEquals(2, back.getIntExtra("type_login", 0));

		// Failure case: the same routing extras with result false. The failure button leads to the
		// list, again with type_login 2.
		a = open(false);
		assertEquals("购买失败", text(a, R.id.ic_comtitle_tv));
		assertEquals(View.GONE, a.findViewById(R.id.detail_contant_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.buySuccess_goOnBuy).getVisibility());
		click(a, R.id.buyFaileBt);
		assertEquals(2, nextStarted(a, ProductionListActivity.class).getIntExtra("type_login", 0));
	}
}
