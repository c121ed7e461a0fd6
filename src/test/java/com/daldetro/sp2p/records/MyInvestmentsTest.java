/*
 * Checks the three investments screens: their totals, their held and ended pages, paging and
 * refresh, the empty hints, and how a screen recreated by the system loads again. Each screen
 * loads two pages on start, so the first waitForCalls for a list path is for 2, and later waits
 * keep counting from there. The helpers hide the list's pull header: pageRow shifts positions by
 * one and rows subtracts one. Most investments are made straight in the server state through
 * invest. One goes through the real purchase screen so that the result screen's button opens the
 * flash plan screen.
 */
package com.daldetro.sp2p.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.BuyingResultsActivity;
import com.daldetro.sp2p.activity.mine.BMyCompanyTranceActivity;
import com.daldetro.sp2p.activity.mine.BMyFinancingRightsActivity;
import com.daldetro.sp2p.activity.mine.BMyFlashToEarnActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

public class MyInvestmentsTest extends RecordsTest {

	private static String tabTitle(View strip, int index) {
		// The strip's first child holds the tabs, and each tab's title is found inside it by
		// psts_tab_title.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) strip).getChildAt(0);
		return text(tabs.getChildAt(index), R.id.psts_tab_title);
	}

	/** Row k (from 0) of a page; row 0 of the list is its pull header. */
	private static View pageRow(PullToRefreshListView page, int k) {
		return row(page.getRefreshableView(), k + 1);
	}

	private static int rows(PullToRefreshListView page) {
		// The adapter count minus the pull header row.
		return page.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** Opens an investments screen and checks its totals and how many investments it holds: the row of the newest. */
	private View newestHeldRow(Class<? extends FragmentActivity> screen, String listPath, String amount, String interest,
			int count) throws Exception {
		FragmentActivity a = start(screen);
		// Both pages have loaded before the totals and rows are read.
		waitForCalls(listPath, 2);
		assertEquals(amount, text(a, R.id.myfinancplanmoney_tv));
		assertEquals(interest, text(a, R.id.myfinancplanreturn_tv));
		PullToRefreshListView held = pageList(a, 0);
		assertEquals(count, rows(held));
		return pageRow(held, 0);
	}

	/** Buys a plan on its purchase screen, opened from the Money tab, and returns the result screen. */
	private BuyingResultsActivity buy(State.Product p, String yuan) throws Exception {
		BuyProductActivity b = start(BuyProductActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				BuyProductActivity.class).putExtra("type_login", 1).putExtra("id_pid", p.id));
		// The amount is typed only after the plan and the balance have arrived. Tapping buy opens
		// a dialog, and its 确定 button sends the purchase.
		waitForCalls(Constants.NOAPI_PLANDETAIL, 1);
		waitForCalls(Constants.API_BALANCE, 1);
		type(b, R.id.pro_ed_buymoeny, yuan);
		click(b, R.id.pro_btn_buy);
		clickDialogButton("确定");
		waitForCalls(Constants.API_BUYPLAN, 1);
		return startNext(b, BuyingResultsActivity.class);
	}

	@Test
	public void flashPlansHeldAndEndedWithTheirTotalsAndPullToRefresh() throws Exception {
		login();
		// 2000 at 9.5% over 12 months, all paid back: 189.96 interest received
		repayAll(invest(product(State.KIND_SZJH, 1), 2000));
		// 1000 at 7% over 3 months: 17.49 interest to come
		BuyingResultsActivity bought = buy(product(State.KIND_SZJH, 0), "1000");

		// The result screen's button is the way into the flash plan screen under test.
		click(bought, R.id.buySuccess_myCount);
		BMyFlashToEarnActivity a = startNext(bought, BMyFlashToEarnActivity.class);
		waitForCalls(Constants.API_PACKINVESTDATALIST, 2);

		View strip = a.findViewById(R.id.tab);
		assertEquals("持有中", tabTitle(strip, 0));
		assertEquals("已结束", tabTitle(strip, 1));
		// The totals count only held investments: 1000.00 and its 17.49 to come. The repaid 2000
		// shows up only on the ended page.
		assertEquals("1000.00", text(a, R.id.myfinancplanmoney_tv));
		assertEquals("17.49", text(a, R.id.myfinancplanreturn_tv));

		PullToRefreshListView held = pageList(a, 0);
		assertEquals(1, rows(held));
		View h = pageRow(held, 0);
		assertEquals("闪赚计划3月期", text(h, R.id.fancingitemtitle_tv));
		assertEquals("回款中", text(h, R.id.fancingitemstate_tv));
		assertEquals("1000.00", text(h, R.id.fancingitembalance_tv));
		assertEquals("17.49", text(h, R.id.fancingitemreturn_tv));
		PullToRefreshListView ended = pageList(a, 1);
		// The ended page holds the 2000 plan repaid above first, then the seeded one bought
		// earlier.
		assertEquals(2, rows(ended));
		View e = pageRow(ended, 0);
		assertEquals("闪赚计划12月期", text(e, R.id.fancingitemtitle_tv));
		assertEquals("实际收益(元)", text(e, R.id.fancingitemreturned_tv));
		// Twelve months at 2000 × 9.5% / 12 = 15.833…, cut to 15.83: 15.83 × 12 = 189.96.
		assertEquals("189.96", text(e, R.id.fancingitemreturn_tv));
		// the seeded one, bought 13 months ago and paid back by now: 1000 at 9.5%, 94.92 interest received
		View seeded = pageRow(ended, 1);
		assertEquals("闪赚计划12月期", text(seeded, R.id.fancingitemtitle_tv));
		assertEquals("1000.00", text(seeded, R.id.fancingitembalance_tv));
		// Interest is cut to cents, not rounded: 1000 × 9.5% / 12 = 7.916… gives 7.91, and 7.91 ×
		// 12 = 94.92.
		assertEquals("94.92", text(seeded, R.id.fancingitemreturn_tv));

		((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(1).performClick();
		// Tapping the second tab moves the pager to page 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());

		// This investment is added only in the server state, so it appears only after the held
		// page is pulled to refresh.
		invest(product(State.KIND_XSZX, 0), 100);
		pull(held, true);
		waitForCalls(Constants.API_PACKINVESTDATALIST, 3);
		assertEquals("1", server.lastCall(Constants.API_PACKINVESTDATALIST).param("pn"));
		// The refresh asks again for page 1 of status 1, the held investments. It shows the new
		// row first and raises the total to 1000 + 100 = 1100.00.
		assertEquals("1", server.lastCall(Constants.API_PACKINVESTDATALIST).param("status"));
		assertEquals(2, rows(held));
		assertEquals("新手专享1月标", text(pageRow(held, 0), R.id.fancingitemtitle_tv));
		assertEquals("1100.00", text(a, R.id.myfinancplanmoney_tv));
	}

	@Test
	public void aScreenTheSystemRecreatesLoadsItsPagesAndTotalsAgain() throws Exception {
		login();
		// 1000 at 7% over 3 months: 17.49 interest to come
		invest(product(State.KIND_SZJH, 0), 1000);
		// setup takes the activity through create, start and resume.
		ActivityController<BMyFlashToEarnActivity> c = Robolectric.buildActivity(BMyFlashToEarnActivity.class).setup();
		waitForCalls(Constants.API_PACKINVESTDATALIST, 2);

		// the pages come back through the fragments' no-arg constructor, as after a rotation
		BMyFlashToEarnActivity a = c.recreate().get();
		// Recreating loads both pages again, so the running count reaches 4, and the totals are
		// filled in once more.
		waitForCalls(Constants.API_PACKINVESTDATALIST, 4);
		assertEquals("1000.00", text(a, R.id.myfinancplanmoney_tv));
		assertEquals("17.49", text(a, R.id.myfinancplanreturn_tv));
		assertEquals(1, rows(pageList(a, 0)));
	}

	@Test
	public void companyPlansHeldWithTheirTotals() throws Exception {
		login();
		// 1000 at 8.8% over 6 months: 43.98 interest to come
		invest(product(State.KIND_QNB, 0), 1000);

		// and the seeded 企诺宝01期: 5000, 146.64 interest to come
		View h = newestHeldRow(BMyCompanyTranceActivity.class, Constants.API_QNBPACKDATALIST, "6000.00", "190.62", 2);
		assertEquals("企诺宝01期", text(h, R.id.fancingitemtitle_tv));
		assertEquals("1000.00", text(h, R.id.fancingitembalance_tv));
		assertEquals("43.98", text(h, R.id.fancingitemreturn_tv));
	}

	@Test
	public void loansHeldWithTheirTotals() throws Exception {
		login();
		// 1000 at 8.5% over 6 months: 42.48 interest to come
		invest(product(State.KIND_JXZQ, 0), 1000);

		// 42.48 is six months of 7.08.
		View h = newestHeldRow(BMyFinancingRightsActivity.class, Constants.API_LOANDATALIST, "1000.00", "42.48", 1);
		assertEquals("精选债券A-01", text(h, R.id.fancingitemtitle_tv));
		assertEquals("还款中", text(h, R.id.fancingitemstate_tv));
		// On a loan row, fancingitemreturn_tv holds the principal and fancingitemreearn_tv the
		// interest to come, unlike the plan rows.
		assertEquals("1000.00", text(h, R.id.fancingitemreturn_tv));
		assertEquals("42.48", text(h, R.id.fancingitemreearn_tv));
	}

	@Test
	public void listsWithoutInvestmentsShowTheirHints() throws Exception {
		login();
		BMyFinancingRightsActivity a = start(BMyFinancingRightsActivity.class);
		// With nothing held, both pages are still requested, and each shows its own empty hint.
		waitForCalls(Constants.API_LOANDATALIST, 2);

		assertTrue(texts(pageList(a, 0)).contains("您暂无持有中的精选债权，欢迎抢购"));
		assertTrue(texts(pageList(a, 1)).contains("您暂无已结束的精选债权"));
		assertEquals("0.00", text(a, R.id.myfinancplanmoney_tv));
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilTheEnd() throws Exception {
		login();
		synchronized (server.state()) {
			// Eleven purchases of 1000 come to 11000, so 1000 more is added to the balance first.
			server.state().recharge(user, new BigDecimal("1000"), 0);
		}
		for (int k = 0; k < 11; k++) {
			invest(product(State.KIND_SZJH, 0), 1000);
		}

		BMyFlashToEarnActivity a = start(BMyFlashToEarnActivity.class);
		waitForCalls(Constants.API_PACKINVESTDATALIST, 2);
		PullToRefreshListView held = pageList(a, 0);
		// A page holds 10 rows, so the eleventh can only be reached by loading page 2.
		assertEquals(10, rows(held));

		ListView lv = held.getRefreshableView();
		// Selecting the last row puts the list at its end before pulling up.
		lv.setSelection(lv.getCount() - 1);
		settle();
		pull(held, false);
		waitForCalls(Constants.API_PACKINVESTDATALIST, 3);
		assertEquals("2", server.lastCall(Constants.API_PACKINVESTDATALIST).param("pn"));
		// Page 2 brings the one remaining row, and the screen shows a toast saying everything is
		// loaded.
		assertEquals(11, rows(held));
		assertEquals("已经加载完全部内容", toast());
	}
}
