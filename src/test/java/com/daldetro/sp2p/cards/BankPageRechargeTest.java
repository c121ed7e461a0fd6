/*
 * Recharging 800 with a card of bank 308 opens WebActivity on the stub's bank page. When the page
 * moves to the back URL, the WebView client starts RechargeConfirmActivity with the card phone,
 * order id, amount and iscert, and finishes the web screen. The confirm screen then takes the SMS
 * code and books the recharge on the server.
 */
package com.daldetro.sp2p.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.activity.recharge.RechargeConfirmActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.CardEndpoints;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

/** Job 5: a card whose bank wants its own page: -70, the page, and the confirm screen it hands back to. */
public class BankPageRechargeTest extends CardTest {

	@Test
	public void bankPageHandsBackToTheConfirmScreenWhichBooksTheRecharge() throws Exception {
		State.User u = userWithRwCard("308", CMB_CARD);
		RechargeActivity recharge = openMoneyScreen(RechargeActivity.class);
		recharge(recharge, "800");
		waitForCalls(Constants.API_RECHARGE, 1);

		WebActivity web = startNext(recharge, WebActivity.class);
		WebView page = (WebView) web.findViewById(R.id.progressWebView);
		// The URL is also the failure message, so a mismatch shows where the page went.
		assertTrue(shadowOf(page).getLastLoadedUrl(),
				shadowOf(page).getLastLoadedUrl().startsWith(server.url() + CardEndpoints.BANK_PAGE + "?order="));
		// Calling shouldOverrideUrlLoading directly stands for the page redirecting to the back
		// URL; true means the app took over the load.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				server.url() + CardEndpoints.BANK_PAGE_BACK));

		Intent back = nextStarted(web, RechargeConfirmActivity.class);
		assertTrue(web.isFinishing());
		// Exactly these four extras, and no others.
		assertEquals(new HashSet<String>(Arrays.asList("cardMobile", "order", "amount", "iscert")),
				back.getExtras().keySet());
		assertEquals(CARD_PHONE, back.getStringExtra("cardMobile"));
		// The amount is passed in cents: 800 yuan × 100 = 80000.
		assertEquals("80000", back.getStringExtra("amount"));
		assertEquals(0L, back.getLongExtra("iscert", -1));
		synchronized (server.state()) {
			// Only one recharge order exists, so the first key is its id.
			assertEquals(server.state().rechargeOrders.keySet().iterator().next().longValue(),
					back.getLongExtra("order", -1));
		}

		RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, back);
		assertEquals("本次充值需要短信确认\n短信验证码已发送到你的手机139****5678", text(confirm, R.id.commmit_tv));
		type(confirm, R.id.commit_ed, smsCode(CARD_PHONE));
		click(confirm, R.id.commit_btn);
		waitForCalls(Constants.API_RECHARGE_CONFIRM, 1);
		assertEquals("充值成功", toast());
		// 10000 starting balance + 800 = 10800.00.
		assertEquals(new BigDecimal("10800.00"), balance(u));
		// The confirm screen finishes only after 2000 ms of idle time.
		idleFor(2000);
		assertTrue(confirm.isFinishing());
	}
}
