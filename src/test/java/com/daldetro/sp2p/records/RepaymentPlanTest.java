/*
 * Checks the repayment-plan screen and its history screen against instalments booked in the
 * server's state, starting from an emptied account and one purchase of the first product of its
 * kind. The plan screen calls the repayment-plan endpoint with type "1" and lists the months still
 * to be paid. The history screen calls the same endpoint with type "0" and lists the paid ones.
 * Repaying an instalment directly in the state moves its month from the first list to the second,
 * and each test reads this back through the expandable lists' adapters.
 */
package com.daldetro.sp2p.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.BBackMoneyPlanActivity;
import com.daldetro.sp2p.activity.mine.HistoryReturnMoneyActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RepaymentPlanTest extends RecordsTest {

	/** "yyyyMM" of the instalment due that many months after the purchase. */
	private static String month(State.Investment inv, int months) {
		// Adding to MONTH carries into the year, so the year can differ from the purchase's.
		// Callers split the six-character result: the first four characters go to the year field
		// and the last two to the month field.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(inv.time);
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyyMM").format(c.getTime());
	}

	@Test
	public void planListsTheMonthsToComeAndHistoryHasNoneYet() throws Exception {
		loginWithEmptyAccount();
		// 1000 at 7% over 3 months: 5.83 interest a month, the principal with the last
		State.Investment inv = invest(product(State.KIND_SZJH, 0), 1000);

		BBackMoneyPlanActivity plan = start(BBackMoneyPlanActivity.class);
		waitForCalls(Constants.API_REPAYMENTPLAN, 1);
		assertEquals("1", server.lastCall(Constants.API_REPAYMENTPLAN).param("type"));

		ExpandableListView list = (ExpandableListView) plan.findViewById(R.id.backmoneyplan_expandableListView);
		ExpandableListAdapter months = list.getExpandableListAdapter();
		// There is one group per instalment month, so three months give three groups. 1000 × 7% /
		// 12 = 5.833, shown as 5.83 in the first month, and only the third month's row carries the
		// 1000.00 principal.
		assertEquals(3, months.getGroupCount());
		View first = months.getGroupView(0, false, null, list);
		assertEquals(month(inv, 1).substring(0, 4), text(first, R.id.backmonyplan_year_tv));
		assertEquals(month(inv, 1).substring(4), text(first, R.id.backmonyplan_month_tv));
		assertEquals("待回金额 5.83元", text(first, R.id.backmonyplan_retruned_tv));
		View instalment = months.getChildView(0, 0, true, null, list);
		assertEquals("闪赚计划3月期  第1/3期", text(instalment, R.id.product_title_tv));
		assertEquals("待回", text(instalment, R.id.returning_descrip_tv));
		assertEquals("5.83", text(instalment, R.id.returning_money_tv));
		assertEquals("0.00", text(instalment, R.id.capital_money_tv));
		View last = months.getChildView(2, 0, true, null, list);
		assertEquals("1000.00", text(last, R.id.capital_money_tv));
		// With months to show, the empty-plan view stays hidden.
		assertFalse(plan.findViewById(R.id.no_backmoneyplandate_ll).isShown());

		click(plan, R.id.ic_comright_tv);
		// The right-hand text of the title bar opens the history screen, and the second endpoint
		// call is the history's own load.
		HistoryReturnMoneyActivity history = startNext(plan, HistoryReturnMoneyActivity.class);
		waitForCalls(Constants.API_REPAYMENTPLAN, 2);
		assertEquals("0", server.lastCall(Constants.API_REPAYMENTPLAN).param("type"));
		// No instalment has been paid yet, so the history shows its empty view.
		assertTrue(history.findViewById(R.id.no_historybackmoneyplandate_ll).isShown());
	}

	@Test
	public void aRepaidInstalmentMovesFromThePlanToTheHistory() throws Exception {
		loginWithEmptyAccount();
		State.Investment inv = invest(product(State.KIND_SZJH, 0), 1000);
		// Only the first instalment is paid, under the state's lock, as every direct change to the
		// state in these tests is.
		synchronized (server.state()) {
			server.state().repay(server.state().repaymentsOf(inv).get(0));
		}

		HistoryReturnMoneyActivity history = start(HistoryReturnMoneyActivity.class);
		waitForCalls(Constants.API_REPAYMENTPLAN, 1);
		assertFalse(history.findViewById(R.id.no_historybackmoneyplandate_ll).isShown());
		// Only interest has been repaid, so the repaid capital is 0.00 while the total repaid is
		// the first month's 5.83.
		assertEquals("0.00", text(history, R.id.tatalcaptalreturnmoney_tv));
		assertEquals("5.83", text(history, R.id.tatalreturn_tv));
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.historyreturnmoney_expandableListView);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		View month = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals(month(inv, 1).substring(4), text(month, R.id.backmonyplan_month_tv));
		assertEquals("已回金额 5.83元", text(month, R.id.backmonyplan_retruned_tv));
		assertEquals("已回", text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list),
				R.id.returning_descrip_tv));

		BBackMoneyPlanActivity plan = start(BBackMoneyPlanActivity.class);
		waitForCalls(Constants.API_REPAYMENTPLAN, 2);
		ExpandableListView planList = (ExpandableListView) plan.findViewById(R.id.backmoneyplan_expandableListView);
		// Two months remain, and the earliest is now the second month after the purchase.
		assertEquals(2, planList.getExpandableListAdapter().getGroupCount());
		assertEquals(month(inv, 2).substring(4), text(planList.getExpandableListAdapter().getGroupView(0, false, null,
				planList), R.id.backmonyplan_month_tv));
	}
}
