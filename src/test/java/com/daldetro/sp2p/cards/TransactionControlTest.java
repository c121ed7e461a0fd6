/*
 * Drives TransactionControlActivity through its three fragments in order for a logged-in user who
 * is not real-named: the real-name form, the card binding, then the recharge. Each stage is
 * checked against the stub server's call log before the next one starts. Server state is shared
 * with the server thread, so it is read under its lock. The recharge is confirmed with the SMS
 * code the server issued for the card's phone.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.AddBankFragment;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.RealNameFragment;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.RechargeFragment;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.TransactionControlActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.PayDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Job 7: the first recharge of a user without a card: real name, a recharge card, the recharge. */
public class TransactionControlTest extends CardTest {

	@Test
	public void realNameThenCardThenRechargeAndTheScreenCloses() throws Exception {
		State.User u = loginDemoUser();
		// Cleared so that the first step shown is the real-name form, as the next assertion
		// checks.
		UserSpUtil.setIsRealName(false);
		TransactionControlActivity a = start(TransactionControlActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TransactionControlActivity.class));
		assertTrue(step(a) instanceof RealNameFragment);
		type(a, R.id.user_name, "张三");
		typeAtEnd(a, R.id.edit_id, " ");
		type(a, R.id.edit_id, "110105199003071239");
		click(a, R.id.submit_bt);
		waitForCalls(Constants.API_REALRESIGN, 1);
		synchronized (server.state()) {
			assertTrue(u.isRealName());
		}

		assertTrue(step(a) instanceof AddBankFragment);
		waitForCalls(Constants.NOAPI_SUPPORTEDBANKS, 1);
		// Binds ICBC_CARD with the bank id 102, and the recharge step below shows that bank's
		// name.
		bindCard(a, 102, ICBC_CARD);
		waitForCalls(Constants.API_BINDRECHARGECARD, 1);

		assertTrue(step(a) instanceof RechargeFragment);
		waitForCalls(Constants.API_BANKCARDLIST, 1);
		assertEquals("工商银行", text(a, R.id.bankname_tv));
		type(a, R.id.recharge_amount_et, "500");
		click(a, R.id.recharge_bt);
		waitForCalls(Constants.API_RECHARGE, 1);
		Dialog pay = dialog();
		assertTrue(pay instanceof PayDialog && pay.isShowing());

		typeCode(pay, smsCode(CARD_PHONE));
		waitForCalls(Constants.API_RECHARGE_CONFIRM, 1);
		// The balance starts at 10000.00, so the recharge of 500 leaves 10500.00.
		assertEquals(new BigDecimal("10500.00"), balance(u));
		// Right after the confirm the activity is still open. It finishes only once two seconds of
		// scheduler time have passed, so both checks are needed.
		assertFalse(a.isFinishing());
		idleFor(2000);
		assertTrue(a.isFinishing());
	}

	/**
	 * Lets pending work run first, then returns the fragment in frame_content, which is the step
	 * the activity shows now.
	 */
	private static Fragment step(TransactionControlActivity a) throws Exception {
		settle();
		return a.getSupportFragmentManager().findFragmentById(R.id.frame_content);
	}
}
