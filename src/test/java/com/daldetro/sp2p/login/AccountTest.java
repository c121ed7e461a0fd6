/*
 * Covers the logged-in Mine tab of MainActivity, the account centre and the real-name screens
 * against the stub server. Each test logs in the demo user and seeds server state where needed. It
 * then opens a screen and waits for the named request to reach the server before checking the text
 * shown. Server state is shared with the server thread, so it is read under its lock. The log-out
 * test keeps the ActivityController so it can bring back the MainActivity under the account centre
 * with the Intent the centre starts.
 */
package com.daldetro.sp2p.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.control.FancingItem;
import com.daldetro.sp2p.activity.mine.BAccountDetailActivity;
import com.daldetro.sp2p.activity.mine.BAccountcenterActivity;
import com.daldetro.sp2p.activity.mine.BChangeLoginPwdActivity;
import com.daldetro.sp2p.activity.mine.BRealNameMakeSureActivity;
import com.daldetro.sp2p.activity.mine.BankCardManagerActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.activity.mine.RealNamedActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.CardEndpoints;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** The Mine tab logged in, the account centre, real name and log out. */
public class AccountTest extends AccountScreensTest {

	/**
	 * Used as the valid number in two tests; in the last one it is accepted only after a variant
	 * that differs in its final character is refused.
	 */
	private static final String ID_NUMBER = "11010519491231002X";

	@Test
	public void mineTabShowsTheUserAndTheSums() throws Exception {
		State.User demo = loginDemoUser();
		UserSpUtil.setUserName(demo.mobile);
		// Investing 1000 takes the demo balance of 10000 down to the 9000.00 checked below.
		invest(demo, product(State.KIND_SZJH, 0), new BigDecimal("1000"));
		synchronized (server.state()) {
			// A bound card on the server lets the tab's card-list request mark the user as having
			// one.
			CardEndpoints.addCard(server.state(), demo, "102", "6222020200112233445", demo.mobile, true, true);
		}
		// Page 2 is the Mine tab, and openTab waits for its account request.
		MainActivity main = openTab(2, Constants.API_QUERY_ACCOUNT);
		waitForCalls(Constants.API_BANKCARDLIST, 1);
		assertTrue(UserSpUtil.isHasBankCard());

		assertEquals(demo.mobile, text(main, R.id.login_account_tv));
		assertEquals("9000.00", text(main, R.id.useable_money_tv));
		// with the seeded 企诺宝01期 (5000, 4 instalments of 36.66 to come): 1000 at 7% over 3 months, 3 of 5.83
		assertEquals("6000.00", text(main, R.id.waitget_money_tv));
		// 164.13 is 4 × 36.66 = 146.64 still to come from the seeded bid, plus 3 × 5.83 = 17.49
		// from the new plan.
		assertEquals("164.13", text(main, R.id.expect_money_tv));
		// The header total adds the usable, to-collect and expected sums: 9000.00 + 6000.00 +
		// 164.13.
		assertEquals("￥15164.13", text(main, R.id.money_tv));
		// The first grid cell is the plan kind just bought, shown with its invested sum.
		FancingItem plans = (FancingItem) ((GridView) main.findViewById(R.id.product_detail_gv))
				.getAdapter().getItem(0);
		assertEquals("闪赚计划", plans.type);
		assertEquals("1000.00元", plans.money);

		// the asset analysis it opens has the same total
		click(main, R.id.account_money_ll);
		BAccountDetailActivity analysis = startNext(main, BAccountDetailActivity.class);
		waitForCalls(Constants.API_QUERY_ANALYZE, 1);
		assertEquals("￥15164.13", text(analysis, R.id.money_total_tv));
	}

	@Test
	public void accountCentreRowsOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
		State.User demo = loginDemoUser();
		// The controller is kept, not only the activity, so the same MainActivity can be paused,
		// restarted and given the log-out Intent further down.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainPage(2)).setup();
		MainActivity main = controller.get();
		waitForCalls(Constants.API_QUERY_ACCOUNT, 1);
		click(main, R.id.login_account_tv);
		BAccountcenterActivity centre = startNext(main, BAccountcenterActivity.class);
		waitForCalls(Constants.API_ACCOUNT, 1);
		assertEquals(demo.mobile, text(centre, R.id.useraccount_tv));
		// A fresh demo user is neither real-named nor has a bound card.
		assertEquals("未认证", text(centre, R.id.isrealname_tv));
		assertEquals("未绑定", text(centre, R.id.isbind_tv));
		click(centre, R.id.manager_bankcard_rl);
		nextStarted(centre, BankCardManagerActivity.class);
		click(centre, R.id.changeLoginpwd_rl);
		Intent toChange = nextStarted(centre, BChangeLoginPwdActivity.class);
		// The change-password screen gets the account's mobile as an extra.
		assertEquals(demo.mobile, toChange.getStringExtra("mobile"));

		click(centre, R.id.exit_bt);
		assertEquals("您是否确认退出小诺理财？", dialogText());
		// Confirming sends the log-out request. Afterwards the session is gone from both the app's
		// cookie and the server.
		clickDialogButton("确定");
		waitForCalls(Constants.API_LOGOUT, 1);
		assertNull(sessionUser());
		synchronized (server.state()) {
			assertTrue(server.state().sessions.isEmpty());
		}
		assertFalse(UserSpUtil.isLogin());
		// The centre returns to the Mine tab (page 2) and finishes itself.
		Intent back = nextStarted(centre, MainActivity.class);
		assertEquals(2, back.getIntExtra("page", -1));
		assertTrue(centre.isFinishing());

		// MainActivity is singleTask: the one under the account centre comes back with the Intent
		controller.pause().stop().restart().newIntent(back).resume();
		// Once logged out, the tab shows its no-login row and blanks the sums: an empty total, "-
		// -" usable and an empty plan amount.
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_login_rl).getVisibility());
		assertFalse(main.findViewById(R.id.login_account_tv).isShown());
		assertFalse(main.findViewById(R.id.money_tv).isShown());
		assertEquals("", text(main, R.id.money_tv));
		assertEquals("- -", text(main, R.id.useable_money_tv));
		FancingItem plans = (FancingItem) ((GridView) main.findViewById(R.id.product_detail_gv)).getAdapter().getItem(0);
		assertEquals("", plans.money);
	}

	@Test
	public void realNameIsStoredAndShownInTheAccountCentre() throws Exception {
		State.User demo = loginDemoUser();
		// Built with a controller so that the pause and resume below make the centre ask for the
		// account again.
		ActivityController<BAccountcenterActivity> controller = Robolectric.buildActivity(
				BAccountcenterActivity.class, new Intent()).setup();
		BAccountcenterActivity centre = controller.get();
		waitForCalls(Constants.API_ACCOUNT, 1);
		click(centre, R.id.realNameMakeSure_rl);
		BRealNameMakeSureActivity realName = startNext(centre, BRealNameMakeSureActivity.class);
		type(realName, R.id.realname_et, "张三");
		typeAtEnd(realName, R.id.idcard_et, " ");
		type(realName, R.id.idcard_et, ID_NUMBER);
		click(realName, R.id.submit_bt);
		waitForCalls(Constants.API_REALRESIGN, 1);
		// This is the B screen's success toast; the other real-name screen in the last test shows
		// a different text.
		assertEquals("您已完成实名认证\n太棒了！", toast());
		synchronized (server.state()) {
			assertEquals("张三", demo.realName);
			assertEquals(ID_NUMBER, demo.idNumber);
		}

		// Pausing and resuming sends the second account request, after which the centre shows the
		// stored name.
		controller.pause().resume();
		waitForCalls(Constants.API_ACCOUNT, 2);
		assertEquals("已认证", text(centre, R.id.isrealname_tv));
		assertEquals("张三", text(centre, R.id.reallyname_tv));
		click(centre, R.id.realNameMakeSure_rl);
		RealNamedActivity named = startNext(centre, RealNamedActivity.class);
		assertEquals("张三", text(named, R.id.username_tv));
		// The masked number keeps the first five and the last six characters of ID_NUMBER, with
		// six asterisks between them.
		assertEquals("11010******31002X", text(named, R.id.userphone_tv));
	}

	@Test
	public void realNameSendsOnlyAWellFormedIdNumber() throws Exception {
		State.User demo = loginDemoUser();
		RealNameMakeSureActivity realName = start(RealNameMakeSureActivity.class, new Intent());
		typeAtEnd(realName, R.id.idcard_et, " ");
		type(realName, R.id.idcard_et, ID_NUMBER);
		click(realName, R.id.submit_bt);
		// The empty name is checked first, so a valid number alone is not enough.
		assertEquals("请输入的真实姓名", toast());
		type(realName, R.id.realname_et, "张三");
		// Differs from ID_NUMBER only in its final character, and the screen refuses it without
		// sending a request.
		type(realName, R.id.idcard_et, "110105194912310021");
		click(realName, R.id.submit_bt);
		assertEquals("请检查输入的身份证号", toast());
		// settle lets any request started by the clicks reach the server before the call log is
		// read.
		settle();
		assertTrue(server.calls(Constants.API_REALRESIGN).isEmpty());

		type(realName, R.id.idcard_et, ID_NUMBER);
		click(realName, R.id.submit_bt);
		waitForCalls(Constants.API_REALRESIGN, 1);
		assertEquals("实名认证成功!", toast());
		synchronized (server.state()) {
			assertEquals(ID_NUMBER, demo.idNumber);
		}
	}
}
