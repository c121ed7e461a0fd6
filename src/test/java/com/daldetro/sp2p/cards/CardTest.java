package com.daldetro.sp2p.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.CardEndpoints;
import com.daldetro.sp2p.stub.State;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** The cards of the demo user, the bank dialog, the PayDialog's keyboard and the money screens. */
abstract class CardTest extends AppTest {

	/** Card numbers with a right check digit. */
	static final String ICBC_CARD = "6222020200112233446";
	static final String CCB_CARD = "6217001234567890122";
	static final String CMB_CARD = "6225880123456783";
	static final String CARD_PHONE = "13912345678";

	protected State.BankCard addCard(State.User u, String bank, String cardNo, boolean recharge, boolean withdraw) {
		synchronized (server.state()) {
			return CardEndpoints.addCard(server.state(), u, bank, cardNo, CARD_PHONE, recharge, withdraw);
		}
	}

	/** The real-named demo user with one card for recharge and withdrawal. */
	protected State.User userWithRwCard(String bank, String cardNo) {
		State.User u = realNamedUser();
		addCard(u, bank, cardNo, true, true);
		return u;
	}

	protected void setBalance(State.User u, String yuan) {
		synchronized (server.state()) {
			u.balance = new BigDecimal(yuan);
		}
	}

	/** Picks the bank of the code in the bank dialog of the add-card screens. */
	protected static void pickBank(int code) {
		ListView list = (ListView) dialog().findViewById(R.id.bankcard_lv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((BankItem) list.getAdapter().getItem(i)).code == code) {
				pick(list, i);
				return;
			}
		}
		throw new AssertionError("no bank " + code);
	}

	/** Fills a recharge card form (bank, number, the card's phone) and sends it. */
	protected static void bindCard(Activity a, int bank, String cardNo) {
		click(a, R.id.selectbank_rl);
		pickBank(bank);
		type(a, R.id.bankcardnumer_et, cardNo);
		type(a, R.id.bankcardphonenumber_et, CARD_PHONE);
		click(a, R.id.addbankcard_bt);
	}

	private static final int[] KEYS = { R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
			R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9 };

	/** Types the digits on the PayDialog's keyboard. */
	protected static void typeCode(Dialog pay, String code) {
		for (char ch : code.toCharArray()) {
			pay.findViewById(KEYS[ch - '0']).performClick();
		}
	}

	/** RechargeActivity or OutRechargeActivity with the balance and the cards loaded. */
	protected <T extends Activity> T openMoneyScreen(Class<T> c) throws Exception {
		T a = start(c, new Intent(RuntimeEnvironment.getApplication(), c));
		waitForCalls(Constants.API_BALANCE, 1);
		waitForCalls(Constants.API_BANKCARDLIST, 1);
		return a;
	}

	/** Types the amount on RechargeActivity and presses its button, which acts when the finger goes down. */
	protected static void recharge(Activity a, String yuan) {
		type(a, R.id.recharge_amount_et, yuan);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		a.findViewById(R.id.recharge_bt).dispatchTouchEvent(down);
		down.recycle();
	}

	/** Types the amount on OutRechargeActivity and clicks its button. */
	protected static void withdraw(Activity a, String yuan) {
		type(a, R.id.recharge_amount_et, yuan);
		click(a, R.id.recharge_bt);
	}
}
