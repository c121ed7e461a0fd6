/*
 * Checks the guards around the money screens and card binding. The client's minimum recharge and
 * its zero, over-balance and over-50000 withdrawal checks stop before any server call. A wrong SMS
 * code leaves the balance unchanged until a resent code is typed. The server refuses a withdrawal
 * above a balance lowered after the screen loaded, and the stub refuses an unsupported bank and a
 * card number the bank rejects.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.recharge.OutRechargeActivity;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** The rules the money screens rest on: minimum, SMS code, balance, the bank's refusal. */
public class CardRulesTest extends CardTest {

	@Test
	public void rechargeBelowTheMinimumIsStoppedAndAWrongCodeLeavesTheBalanceUntilTheNewCode() throws Exception {
		State.User u = userWithRwCard("102", ICBC_CARD);
		RechargeActivity a = openMoneyScreen(RechargeActivity.class);
		recharge(a, "99");
		settle();
		assertEquals(a.getString(R.string.percent_up), toast());
		// The minimum is enforced by the client: no recharge call reached the server.
		assertTrue(server.calls(Constants.API_RECHARGE).isEmpty());

		recharge(a, "300");
		waitForCalls(Constants.API_RECHARGE, 1);
		Dialog pay = dialog();
		String code = smsCode(CARD_PHONE);
		// Only the first digit differs, so the code still has six digits and is rejected for its
		// value alone.
		typeCode(pay, wrong(code));
		waitForCalls(Constants.API_RECHARGE_CONFIRM, 1);
		assertEquals(a.getString(R.string.code_error_try_again), text(pay.getWindow().getDecorView(), R.id.txt_verification));
		assertTrue(pay.findViewById(R.id.line_reget).isShown());
		// The balance is still the seeded 10000.
		assertEquals(new BigDecimal("10000"), balance(u));

		pay.findViewById(R.id.btn_reget).performClick();
		waitForCalls(Constants.API_RECHAGRGE_SMS, 1);
		typeCode(pay, smsCode(CARD_PHONE));
		// The second confirm call succeeds: 10000 + 300 = 10300.00.
		waitForCalls(Constants.API_RECHARGE_CONFIRM, 2);
		assertEquals(new BigDecimal("10300.00"), balance(u));
	}

	@Test
	public void withdrawalChecksStopZeroTooMuchAndAbove50000AndTheServerRefusesMoreThanTheBalance()
			throws Exception {
		State.User u = userWithRwCard("102", ICBC_CARD);
		// With 60000, the amount 60001 exceeds the balance, while 50001 is within it and hits only
		// the 50000 limit.
		setBalance(u, "60000");
		OutRechargeActivity a = openMoneyScreen(OutRechargeActivity.class);

		withdraw(a, "0.00");
		assertEquals(a.getString(R.string.outrecharge_biggerzero), toast());
		withdraw(a, "60001");
		assertEquals(a.getString(R.string.withdraw_biger), toast());
		withdraw(a, "50001");
		assertEquals(a.getString(R.string.outrecharge_gtr5w), dialogText());
		clickDialogButton(a.getString(R.string.goto_part_recharge));
		settle();
		// Choosing the dialog's goto_part_recharge button does not send a withdrawal.
		assertTrue(server.calls(Constants.API_WITHDRAWALS).isEmpty());

		// the balance went down elsewhere after the screen loaded it
		setBalance(u, "100");
		// The screen still holds the 60000 it loaded, so its own checks pass 200 and only the
		// server can refuse it.
		withdraw(a, "200");
		clickDialogButton("确定");
		waitForCalls(Constants.API_WITHDRAWALS, 1);
		assertTrue(dialogTexts().contains(a.getString(R.string.apply_back_failure)));
		assertEquals("提现金额大于可用余额", dialogText());
		assertEquals(new BigDecimal("100"), balance(u));
	}

	@Test
	public void unsupportedBankCannotBePickedAndACardNumberTheBankRefusesBindsNothing() throws Exception {
		State.User u = realNamedUser();
		// Started directly, not through the manager.
		AddBankCardActivity add = start(AddBankCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class));
		waitForCalls(Constants.NOAPI_SUPPORTEDBANKS, 1);
		click(add, R.id.selectbank_rl);
		pickBank(403);
		assertEquals("抱歉，邮政银行暂不支持绑卡", toast());

		// The number differs from ICBC_CARD only in its last digit.
		bindCard(add, 102, "6222020200112233445");
		waitForCalls(Constants.API_BINDRECHARGECARD, 1);
		assertTrue(dialogTexts().contains("绑卡失败"));
		assertEquals("请您核实卡片信息或联系客服400-000-0000", dialogText());
		// After the refusal the form stays open so the user can correct it.
		assertFalse(add.isFinishing());
		synchronized (server.state()) {
			assertTrue(server.state().cardsOf(u).isEmpty());
		}
	}

	/** Another code of six digits. */
	private static String wrong(String code) {
		// Worked examples: 123456 becomes 223456, and 934512 becomes 034512 because 9 wraps to 0.
		// The assert guards against returning the same code.
		String other = (code.charAt(0) == '9' ? '0' : (char) (code.charAt(0) + 1)) + code.substring(1);
		assertNotEquals(code, other);
		return other;
	}
}
