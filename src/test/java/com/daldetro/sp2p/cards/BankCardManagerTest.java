/*
 * Walks one BankCardManagerActivity through a pause and resume twice, each time reloading the
 * list. Two recharge-only cards show the top tip and hide the change button. The second card's
 * detail deletes it after the dialog is confirmed, and the remaining card's detail makes it the RW
 * card. After that the list shows the change button and hides the row's type icon. The
 * API_BANKCARDLIST counts 1, 2 and 3 add up, one per load.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.BankCardDetailActivity;
import com.daldetro.sp2p.activity.mine.BankCardManagerActivity;
import com.daldetro.sp2p.activity.mine.adapter.CardAdapter;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the card list by the user's cards; a recharge card's detail deletes it or makes it the RW card. */
public class BankCardManagerTest extends CardTest {

	@Test
	public void listShowsTheCardsAndTheDetailDeletesOneAndSetsTheOtherAsRwCard() throws Exception {
		State.User u = realNamedUser();
		State.BankCard icbc = addCard(u, "102", ICBC_CARD, true, false);
		addCard(u, "105", CCB_CARD, true, false);
		// Built through an ActivityController rather than start so that c can pause and resume it
		// later.
		ActivityController<BankCardManagerActivity> c = Robolectric.buildActivity(BankCardManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BankCardManagerActivity.class)).setup();
		BankCardManagerActivity m = c.get();
		waitForCalls(Constants.API_BANKCARDLIST, 1);

		// two recharge cards only: the tip to set a RW card, no change button
		BaseAdapter cards = adapterOf(m.findViewById(R.id.bankcard_list), CardAdapter.class);
		assertEquals(2, cards.getCount());
		assertEquals("工商银行", text(row(cards, 0), R.id.bank_tv_type));
		// Row 1 is the CCB card; only its last four digits, 0122, are shown.
		assertEquals("**** **** **** 0122", text(row(cards, 1), R.id.bank_tv_num));
		assertTrue(m.findViewById(R.id.bankcard_tv_toptip).isShown());
		assertEquals("*充值和提现都将通过充值/提现一体卡进行", text(m, R.id.bankcard_tv_toptip));
		assertFalse(m.findViewById(R.id.bankcard_tv_setcard).isShown());

		row(cards, 1).findViewById(R.id.bank_layout).performClick();
		BankCardDetailActivity detail = startNext(m, BankCardDetailActivity.class);
		assertEquals("建设银行", text(detail, R.id.selectbankinfo_tv));
		// The card phone 13912345678 is masked as 139****5678.
		assertEquals("139****5678", text(detail, R.id.bankcardphonenumberinf_tv));
		click(detail, R.id.addbankcardinfo_bt_del);
		clickDialogButton("确定");
		waitForCalls(Constants.API_DELETECARD, 1);
		assertTrue(detail.isFinishing());
		synchronized (server.state()) {
			assertEquals(1, server.state().cardsOf(u).size());
		}

		// Pausing and then resuming makes the screen load the list again, which is the second list
		// call.
		c.pause().resume();
		waitForCalls(Constants.API_BANKCARDLIST, 2);
		// The same adapter object now holds the reloaded single card.
		assertEquals(1, cards.getCount());
		row(cards, 0).findViewById(R.id.bank_layout).performClick();
		detail = startNext(m, BankCardDetailActivity.class);
		click(detail, R.id.addbankcard_bt_set);
		clickDialogButton("确定");
		waitForCalls(Constants.API_UPDATE_RWCARD, 1);
		assertTrue(detail.isFinishing());
		synchronized (server.state()) {
			// icbc is the object in the server state, so both flags prove the update.
			assertTrue(icbc.recharge && icbc.withdraw);
		}

		// one card for both: the change button, no type icon on the row
		c.pause().resume();
		waitForCalls(Constants.API_BANKCARDLIST, 3);
		assertEquals(1, cards.getCount());
		assertEquals("更换银行卡", text(m, R.id.bankcard_tv_setcard));
		assertTrue(m.findViewById(R.id.bankcard_tv_setcard).isShown());
		// INVISIBLE rather than GONE, so the icon's space in the row stays.
		assertEquals(View.INVISIBLE, row(cards, 0).findViewById(R.id.bank_img_type).getVisibility());
	}
}
