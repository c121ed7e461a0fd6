/*
 * Opens OutCardAddActivity through the LOGINTAG_CARD_OUT tag, picks bank 105, types the card
 * number and sends it. Checks that the bind-withdraw call carried the bank code as "bt" and the
 * number as "cardNo", and that the bound card is withdraw-only.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.OutCardAddActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

import java.util.List;

/** Job 3: the withdraw card added from the screen the login_card_out tag opens. */
public class OutCardAddTest extends CardTest {

	@Test
	public void bindsTheWithdrawCardWithBankAndNumber() throws Exception {
		State.User u = realNamedUser();
		OutCardAddActivity add = start(OutCardAddActivity.class, byTag(StartTAGact.LOGINTAG_CARD_OUT, -1, -1, -1, 0));
		waitForCalls(Constants.NOAPI_SUPPORTEDBANKS, 1);

		click(add, R.id.selectbankout_rl);
		pickBank(105);
		// The chosen bank's name is shown on the form before sending.
		assertEquals("建设银行", text(add, R.id.selectbankout_tv));
		type(add, R.id.bankcardnumerout_et, CCB_CARD);
		click(add, R.id.addbankcardout_bt);
		waitForCalls(Constants.API_BINDWITHDRAWCARD, 1);

		Call call = server.lastCall(Constants.API_BINDWITHDRAWCARD);
		assertEquals("105", call.param("bt"));
		assertEquals(CCB_CARD, call.param("cardNo"));
		assertTrue(add.isFinishing());
		synchronized (server.state()) {
			List<State.BankCard> bound = server.state().cardsOf(u);
			assertEquals(1, bound.size());
			// The reverse of a recharge card: withdraw is set and recharge is not.
			assertTrue(bound.get(0).withdraw);
			assertFalse(bound.get(0).recharge);
		}
	}
}
