package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.recharge.OutRechargeActivity;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.CardEndpoints;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The demo user as the card screens need him, and the dialogs and toasts they show. */
abstract class CardTest extends AppTest {

	/** Card numbers with a right check digit. */
	static final String ICBC_CARD = "6222020200112233446";
	static final String CCB_CARD = "6217001234567890122";
	static final String CMB_CARD = "6225880123456783";
	static final String CARD_PHONE = "13912345678";

	/** The demo user logged in and real-named, on the server and in the app. */
	protected State.User realNamedUser() {
		State.User u = loginDemoUser();
		synchronized (server.state()) {
			u.realName = "张三";
			u.idNumber = "110105199001011234";
		}
		UserSpUtil.setIsRealName(true);
		UserSpUtil.setRealityName("张*");
		return u;
	}

	protected State.BankCard addCard(State.User u, String bank, String cardNo, boolean recharge, boolean withdraw) {
		synchronized (server.state()) {
			return CardEndpoints.addCard(server.state(), u, bank, cardNo, CARD_PHONE, recharge, withdraw);
		}
	}

	protected void setBalance(State.User u, String yuan) {
		synchronized (server.state()) {
			u.balance = new BigDecimal(yuan);
		}
	}

	protected BigDecimal balance(State.User u) {
		synchronized (server.state()) {
			return u.balance;
		}
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the Intent the activity started last, checking its target. */
	protected <T extends Activity> T startNext(Activity from, Class<T> c) {
		Intent next = nextStarted(from);
		assertEquals(c.getName(), next.getComponent().getClassName());
		return start(c, next);
	}

	protected static String toast() {
		return text(MyApp.toast.getView(), R.id.toast_content);
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the latest EtaoShiDialog. */
	protected static String dialogText() {
		return text(dialog().getWindow().getDecorView(), R.id.dialog_desc_tv);
	}

	/** The texts a dialog shows, title and buttons too. */
	protected static List<String> shownTexts(Dialog d) {
		List<String> texts = new ArrayList<String>();
		collect(d.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> into) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			into.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	/** Clicks the button of the latest dialog that shows the text. */
	protected static void clickDialogButton(String label) {
		Button b = findButton(dialog().getWindow().getDecorView(), label);
		assertTrue("no button " + label, b != null && b.isShown());
		b.performClick();
	}

	private static Button findButton(View v, String label) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Picks a row of a list as a tap does. */
	protected static void pick(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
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

	/** The SMS code the server sent to the phone last. */
	protected String smsCode(String mobile) {
		synchronized (server.state()) {
			return server.state().smsCodes.get(mobile).code;
		}
	}

	private static final int[] KEYS = { R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
			R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9 };

	/** Types the digits on the PayDialog's keyboard. */
	protected static void typeCode(Dialog pay, String code) {
		for (char ch : code.toCharArray()) {
			pay.findViewById(KEYS[ch - '0']).performClick();
		}
	}

	/** RechargeActivity with the balance and the cards loaded. */
	protected RechargeActivity openRecharge() throws Exception {
		RechargeActivity a = start(RechargeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
		waitForCalls(Constants.API_BALANCE, 1);
		waitForCalls(Constants.API_BANKCARDLIST, 1);
		return a;
	}

	protected OutRechargeActivity openOutRecharge() throws Exception {
		OutRechargeActivity a = start(OutRechargeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OutRechargeActivity.class));
		waitForCalls(Constants.API_BALANCE, 1);
		waitForCalls(Constants.API_BANKCARDLIST, 1);
		return a;
	}

	/** RechargeActivity's button acts when the finger goes down. */
	protected static void press(View v) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		v.dispatchTouchEvent(down);
		down.recycle();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
