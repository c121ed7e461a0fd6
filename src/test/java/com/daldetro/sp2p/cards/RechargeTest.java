/*
 * Recharges 1500 with the RW card and enters the SMS code on the PayDialog's digit keys, including
 * one deleted slip. The balance rises on the server and on the screen, and the screen finishes
 * after a delay.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.PayDialog;

import org.junit.Test;

import java.math.BigDecimal;

/** Job 4: a recharge with the SMS code typed into the PayDialog. */
public class RechargeTest extends CardTest {

	@Test
	public void rechargeConfirmedWithTheSmsCodeRaisesTheBalance() throws Exception {
		State.User u = userWithRwCard("102", ICBC_CARD);
		RechargeActivity a = openMoneyScreen(RechargeActivity.class);
		assertEquals("工商银行", text(a, R.id.bankname_tv));
		// The last four digits of ICBC_CARD, in brackets after a space.
		assertEquals(" (3446)", text(a, R.id.banknumber_tv));
		assertEquals("￥10000.00", text(a, R.id.txt_account_value));

		recharge(a, "1500");
		waitForCalls(Constants.API_RECHARGE, 1);
		// The amount is sent in cents: 1500 × 100 = 150000.
		assertEquals("150000", server.lastCall(Constants.API_RECHARGE).param("amount"));
		Dialog pay = dialog();
		assertTrue(pay instanceof PayDialog && pay.isShowing());
		// The dialog shows the amount with a thousands separator and two decimals.
		assertEquals("您将充值1,500.00元", text(pay.getWindow().getDecorView(), R.id.txt_recharge_money));

		String code = smsCode(CARD_PHONE);
		// a slip that repeats the first digit is deleted before the rest is typed
		typeCode(pay, code.substring(0, 3) + code.charAt(0));
		// btn_del removes the last digit typed, leaving the code's first three digits.
		pay.findViewById(R.id.btn_del).performClick();
		typeCode(pay, code.substring(3));
		// No submit press is made: typing the sixth digit is enough to send the confirm call.
		waitForCalls(Constants.API_RECHARGE_CONFIRM, 1);
		// 10000 + 1500 = 11500.00, also shown on the screen's balance line.
		assertEquals(new BigDecimal("11500.00"), balance(u));
		assertEquals("￥11500.00", text(a, R.id.txt_account_value));
		assertTrue(pay.findViewById(R.id.line_layer3_success).isShown());
		assertFalse(a.isFinishing());
		idleFor(2000);
		assertTrue(a.isFinishing());
	}
}
