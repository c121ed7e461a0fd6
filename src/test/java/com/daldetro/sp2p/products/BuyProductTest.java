/*
 * Tests BuyProductActivity for a plan against the stub server. open starts it with the plan id and
 * login type 2, then waits for the plan detail and balance requests. A purchase is checked on the
 * server by the balance and the amount left. Bad amounts must show their message without any buy
 * request. Without a login, the screen hands its tag and plan id to the login screen, and the
 * screen started after the login is rebuilt with byTag.
 */
package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.BuyingResultsActivity;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.TransactionControlActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Buying a plan on its own screen, as a list row, Home or the Money tab opens it. */
public class BuyProductTest extends ProductTest {

	private BuyProductActivity open(State.Product p) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyProductActivity.class);
		intent.putExtra("id_pid", p.id);
		intent.putExtra("type_login", 2);
		BuyProductActivity a = start(BuyProductActivity.class, intent);
		waitForCalls(Constants.NOAPI_PLANDETAIL, 1);
		waitForCalls(Constants.API_BALANCE, 1);
		return a;
	}

	private static void buy(BuyProductActivity a, String money) {
		type(a, R.id.pro_ed_buymoeny, money);
		click(a, R.id.pro_btn_buy);
	}

	@Test
	public void showsThePlanAndBalanceAndABuyLowersBothOnTheServer() throws Exception {
		State.User u = loginDemoUser();
		State.Product p = product(State.KIND_SZJH, 0);
		BuyProductActivity a = open(p);
		assertEquals("闪赚计划3月期", text(a, R.id.ic_comtitle_tv));
		assertEquals("7.00", text(a, R.id.protop_tvaprv));
		assertEquals("350,000.00", text(a, R.id.pro_tv_leftmoneyv));
		assertEquals("可用余额  10000.00元", text(a, R.id.pro_tv_loginstate_left));

		buy(a, "2000");
		// 2000 at 7.00% over 3 months gives 2000 × 0.07 × 3 / 12 = 35.00 in expected earnings.
		assertEquals("35.00", text(a, R.id.pro_tv_inverst));
		// The confirm dialog repeats the amount, formatted as 2,000.00元.
		assertTrue(dialogTexts().contains("2,000.00元"));
		clickDialogButton("确定");
		waitForCalls(Constants.API_BUYPLAN, 1);

		Intent result = nextStarted(a, BuyingResultsActivity.class);
		assertTrue(result.getBooleanExtra("result", false));
		assertEquals("2000", result.getStringExtra("buy_money"));
		assertEquals("35.00", result.getStringExtra("earnings"));
		assertEquals(p.id, result.getLongExtra("id_pid", 0));
		assertEquals("8000", balance(u).stripTrailingZeros().toPlainString());
		// 10000 − 2000 leaves 8000, and the plan's 350000 left drops to 348000.
		assertEquals("348000", left(p).stripTrailingZeros().toPlainString());
	}

	@Test
	public void amountsThePlanOrBalanceCannotTakeShowWhyAndSendNothing() throws Exception {
		loginDemoUser();
		BuyProductActivity a = open(product(State.KIND_SZJH, 0));

		buy(a, "");
		assertEquals("请输入购买金额", toast());
		// 1500 is not a multiple of the 1000 step.
		buy(a, "1500");
		assertEquals("购买金额需为1000.0元的整数倍", toast());
		// 351000 is a multiple of 1000 but is over the 350000 left.
		buy(a, "351000");
		assertEquals("购买金额不得高于剩余额度", toast());
		// 11000 passes both checks but is over the 10000 balance, which brings a recharge dialog
		// instead of a toast.
		buy(a, "11000");
		assertEquals("您的账户可用余额不足，请先充值", dialogText());
		clickDialogButton("去充值");
		nextStarted(a, TransactionControlActivity.class);

		// The newcomer plan has its own cap of 10000.00 per purchase.
		BuyProductActivity fresh = open(product(State.KIND_XSZX, 0));
		buy(fresh, "20000");
		assertEquals("新手专享的最高购买限额为10000.00元，请重新输入购买金额", toast());
		// None of these amounts reached the server.
		assertEquals(0, server.calls(Constants.API_BUYPLAN).size());
	}

	@Test
	public void aUserNotLoggedInGoesToTheLoginAndComesBackWithTheAmount() throws Exception {
		State.Product p = product(State.KIND_SZJH, 0);
		BuyProductActivity a = open(p);
		// Without a login, the balance line asks the user to log in instead.
		assertEquals("您还未登录，购买前请先登录", text(a, R.id.pro_tv_loginstate_left));

		buy(a, "2000");
		// The buy click goes to the login screen with the tag and plan id needed to come back, and
		// the plan screen finishes.
		Intent login = nextStarted(a, LoginNormalActivity.class);
		assertEquals("login_product", login.getStringExtra("login_tag"));
		assertEquals(p.id, login.getLongExtra("id_pid", 0));
		assertTrue(a.isFinishing());
		assertEquals(0, server.calls(Constants.API_BUYPLAN).size());

		// what the login screen starts once the user has logged in
		loginDemoUser();
		// Rebuilt from the extras the login screen received; the amount typed before the login
		// shows again.
		BuyProductActivity again = start(BuyProductActivity.class, byTag(login.getStringExtra("login_tag"), 0, 0,
				login.getLongExtra("id_pid", 0), login.getIntExtra("type_login", -1)));
		waitForCalls(Constants.NOAPI_PLANDETAIL, 2);
		assertEquals("2000", text(again, R.id.pro_ed_buymoeny));
		assertEquals("可用余额  10000.00元", text(again, R.id.pro_tv_loginstate_left));
	}
}
