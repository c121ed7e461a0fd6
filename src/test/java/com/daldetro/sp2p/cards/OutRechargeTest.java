/*
 * Withdraws 1100.1 from the seeded 10000 balance of an RW card user, through the confirm dialog.
 * Checks the amount sent, the new balance, the withdraw record, and the result dialog that stays
 * until the screen finishes.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.recharge.OutRechargeActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

import java.math.BigDecimal;

/** Job 6: a withdrawal to the RW card lowers the balance and shows the result dialog. */
public class OutRechargeTest extends CardTest {

	@Test
	public void withdrawalConfirmedLowersTheBalanceAndShowsTheResult() throws Exception {
		State.User u = userWithRwCard("102", ICBC_CARD);
		OutRechargeActivity a = openMoneyScreen(OutRechargeActivity.class);
		assertEquals("工商银行", text(a, R.id.bankname_tv));

		withdraw(a, "1100.1");
		// The typed 1100.1 is shown with two decimals.
		assertEquals("您将申请提现1100.10元", dialogText());
		clickDialogButton("确定");
		waitForCalls(Constants.API_WITHDRAWALS, 1);

		// The amount is sent in cents: 1100.10 × 100 = 110010.
		assertEquals("110010", server.lastCall(Constants.API_WITHDRAWALS).param("amount"));
		// 10000 − 1100.10 = 8899.90.
		assertEquals(new BigDecimal("8899.90"), balance(u));
		synchronized (server.state()) {
			assertEquals(new BigDecimal("1100.10"), server.state().recordsOf(u, "withdraw").get(0).amount);
		}
		assertEquals(a.getString(R.string.nextday_back), dialogText());
		assertFalse(a.isFinishing());
		// The screen closes only after 2000 ms of idle time.
		idleFor(2000);
		assertTrue(a.isFinishing());
	}
}
