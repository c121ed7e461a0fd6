/*
 * Drives BankCardManagerActivity into AddBankCardActivity in three modes: adding a first card,
 * changing the RW (recharge-and-withdraw) card, and completing the branch of an existing RW card.
 * Each test checks the title the mode shows and then what the stub server's state holds.
 * openManager opens the manager, waits for its first card-list call and keeps the list's
 * CardAdapter so the tests can click its rows. Server state is read inside synchronized
 * (server.state()), the same lock the CardTest helpers take when they write it.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.mine.BankCardManagerActivity;
import com.daldetro.sp2p.activity.mine.SelectBankCityActivity;
import com.daldetro.sp2p.activity.mine.adapter.CardAdapter;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Job 2: adding a recharge card, changing the card, and the branch of the withdraw card. */
public class AddBankCardTest extends CardTest {

	/**
	 * Both set by openManager; a test must call it before using either.
	 */
	private BankCardManagerActivity manager;
	private BaseAdapter cards;

	private void openManager() throws Exception {
		manager = start(BankCardManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BankCardManagerActivity.class));
		// Waits for the list call first, so the adapter already holds the server's cards when rows
		// are read.
		waitForCalls(Constants.API_BANKCARDLIST, 1);
		cards = adapterOf(manager.findViewById(R.id.bankcard_list), CardAdapter.class);
	}

	@Test
	public void noCardRowBindsTheBankPickedWithNumberAndPhone() throws Exception {
		State.User u = realNamedUser();
		openManager();
		// With no card bound, row 0 is the row that opens the add screen.
		row(cards, 0).performClick();
		AddBankCardActivity add = startNext(manager, AddBankCardActivity.class);
		waitForCalls(Constants.NOAPI_SUPPORTEDBANKS, 1);
		assertEquals("添加银行卡", text(add, R.id.ic_comtitle_tv));

		click(add, R.id.selectbank_rl);
		ListView banks = (ListView) dialog().findViewById(R.id.bankcard_lv);
		assertEquals("单笔5.0万;单日20.0万", text(row(banks, 0), R.id.bankCard_limit_tv));
		// Code 102 is the bank that the label check and the stored bankCode "102" below tie to
		// 工商银行.
		pickBank(102);
		type(add, R.id.bankcardnumer_et, ICBC_CARD);
		type(add, R.id.bankcardphonenumber_et, CARD_PHONE);
		click(add, R.id.addbankcard_bt);
		// Checked after the send, so the chosen bank and its limits stay on the form.
		assertEquals("工商银行", text(add, R.id.selectbank_tv));
		assertEquals("单笔5.0万;单日20.0万", text(add, R.id.selectbank_limit_tv));
		waitForCalls(Constants.API_BINDRECHARGECARD, 1);

		assertTrue(add.isFinishing());
		synchronized (server.state()) {
			List<State.BankCard> bound = server.state().cardsOf(u);
			assertEquals(1, bound.size());
			assertEquals("102", bound.get(0).bankCode);
			assertEquals(ICBC_CARD, bound.get(0).cardNo);
			assertEquals(CARD_PHONE, bound.get(0).mobile);
			// A card bound from this screen is recharge-only; the withdraw flag stays false.
			assertTrue(bound.get(0).recharge);
			assertFalse(bound.get(0).withdraw);
		}
	}

	@Test
	public void changeButtonWithNoAssetsReplacesTheRwCard() throws Exception {
		State.User u = userWithRwCard("102", ICBC_CARD);
		synchronized (server.state()) {
			// the seeded holding paid back: nothing still to come
			for (State.Repayment r : State.where(server.state().repayments, x -> x.userId == u.id && !x.paid)) {
				server.state().repay(r);
			}
		}
		setBalance(u, "0");
		openManager();
		click(manager, R.id.bankcard_tv_setcard);
		AddBankCardActivity add = startNext(manager, AddBankCardActivity.class);
		waitForCalls(Constants.NOAPI_SUPPORTEDBANKS, 1);
		assertEquals("更换银行卡", text(add, R.id.ic_comtitle_tv));

		bindCard(add, 105, CCB_CARD);
		// A change goes to API_CHANGE_RWCARD rather than the bind call, and it replaces the old
		// card instead of adding a second one.
		waitForCalls(Constants.API_CHANGE_RWCARD, 1);

		assertTrue(add.isFinishing());
		synchronized (server.state()) {
			List<State.BankCard> bound = server.state().cardsOf(u);
			// One card remains, and it has the new number with both flags set.
			assertEquals(1, bound.size());
			assertEquals(CCB_CARD, bound.get(0).cardNo);
			assertTrue(bound.get(0).recharge && bound.get(0).withdraw);
		}
	}

	@Test
	public void rwCardRowTakesTheBranchFromTheCityPicker() throws Exception {
		State.User u = realNamedUser();
		State.BankCard card = addCard(u, "102", ICBC_CARD, true, true);
		openManager();
		assertEquals("*点击银行卡，可完善开户行信息，提高单笔提现额度", text(manager, R.id.bankcard_foot_bottip));
		// Clicking the bank_layout of an RW card row opens the add screen in its
		// complete-the-branch mode.
		row(cards, 0).findViewById(R.id.bank_layout).performClick();
		AddBankCardActivity add = startNext(manager, AddBankCardActivity.class);
		assertEquals("完善开户行信息", text(add, R.id.ic_comtitle_tv));

		click(add, R.id.bankcard_branch_layout);
		// The branch picker is started for a result. The test runs a real SelectBankCityActivity
		// on that intent, picks the first province and the first city, and then feeds the picker's
		// result back through receiveResult.
		ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(SelectBankCityActivity.class.getName(), forResult.intent.getComponent().getClassName());
		SelectBankCityActivity cities = start(SelectBankCityActivity.class, forResult.intent);
		pick((ListView) cities.findViewById(R.id.bank_list_province), 0);
		pick((ListView) cities.findViewById(R.id.bank_list_city), 0);
		assertTrue(cities.isFinishing());
		shadowOf(add).receiveResult(forResult.intent, shadowOf(cities).getResultCode(),
				shadowOf(cities).getResultIntent());
		// Province and city are joined with a single space.
		assertEquals("安徽 合肥市", text(add, R.id.bankcard_branch_tv));

		type(add, R.id.bankcard_bank_et, "合肥高新支行");
		click(add, R.id.addbankcard_bt);
		waitForCalls(Constants.API_UPDATE_BANKCARD, 1);
		assertTrue(add.isFinishing());
		synchronized (server.state()) {
			// card is the object held in the server state, so the update call is seen by reading
			// its fields directly.
			assertEquals("安徽", card.province);
			assertEquals("合肥市", card.city);
			assertEquals("合肥高新支行", card.subBank);
		}
	}
}
