/*
 * Follows each of three investment kinds from its row on the user's investments screen to its
 * details screen, and then to the list under it. openFirstHeld starts the list screen, waits for
 * both of its page loads and taps the first held row. It returns the Intent, not the activity, so
 * each test can check extras before starting the details screen from it. From there, the loan
 * opens its repayment bills, the flash plan shows the loans it is lent to, and the company plan
 * shows its single project row.
 */
package com.daldetro.sp2p.records;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.BMyCompanyTranceActivity;
import com.daldetro.sp2p.activity.mine.BMyFinancingRightsActivity;
import com.daldetro.sp2p.activity.mine.BMyFlashToEarnActivity;
import com.daldetro.sp2p.activity.mine.BackMoneyDetailActivity;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorActivity;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorTwoActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.TopBar;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvestmentDetailsTest extends RecordsTest {

	/** Opens an investments screen with its pages loaded and taps the first held row: the Intent it starts. */
	private Intent openFirstHeld(Class<? extends FragmentActivity> screen, String listPath, Class<?> details)
			throws Exception {
		FragmentActivity list = start(screen);
		// Each investments screen loads two pages on start, so the wait is for the second call.
		waitForCalls(listPath, 2);
		// Row 1 is the first investment, because row 0 of the list is its pull header.
		return openRow(list, pageList(list, 0).getRefreshableView(), 1, details);
	}

	private static String date(long time) {
		// Formats epoch milliseconds as yyyy-MM-dd in the default time zone. substring(5, 7) of
		// that string is the two month digits.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	@Test
	public void aLoanRowOpensItsDetailsAndItsRepayments() throws Exception {
		login();
		// 1000 at 8.5% over 6 months: 7.08 interest a month, the principal with the last
		State.Investment inv = invest(product(State.KIND_JXZQ, 0), 1000);
		// The first scheduled repayment; its time gives both the month on the details screen and
		// the first bill's date.
		State.Repayment first = server.state().repaymentsOf(inv).get(0);

		DetailsOfCreditorActivity d = start(DetailsOfCreditorActivity.class, openFirstHeld(
				BMyFinancingRightsActivity.class, Constants.API_LOANDATALIST, DetailsOfCreditorActivity.class));
		waitForCalls(Constants.API_CREDITORDETAILS, 1);
		assertEquals(String.valueOf(inv.id), server.lastCall(Constants.API_CREDITORDETAILS).param("invest_id"));
		assertEquals("精选债券A-01", ((TopBar) d.findViewById(R.id.creditor_topbar)).getTopBarTitle());
		assertEquals("1000.00", text(d, R.id.tv_amount));
		assertEquals("8.5%", text(d, R.id.tv_apr_rate));
		assertEquals("6个月", text(d, R.id.tv_real_period));
		assertEquals("0/6期", text(d, R.id.tv_which_value));
		assertEquals("下期应回款(元)", text(d, R.id.tv_deserve_money_des));
		// 1000 × 8.5% / 12 = 7.083…, shown as 7.08. The next payment is interest only, since the
		// principal comes with the last of the six.
		assertEquals("7.08", text(d, R.id.tv_deserve_money));
		assertEquals(date(first.time).substring(5, 7), text(d, R.id.tv_last_receive_month));

		click(d, R.id.tv_forword_more);
		BackMoneyDetailActivity b = startNext(d, BackMoneyDetailActivity.class);
		waitForCalls(Constants.API_INVESTBILLS, 1);
		ListView rows = pullList(b, R.id.back_money_listView);
		// Row 0 is not a bill; rows 1 to 6 are the six monthly bills. The first has 0.00 principal
		// and the last the full 1000.00.
		assertEquals(1 + 6, rows.getAdapter().getCount());
		View bill = row(rows, 1);
		assertEquals(date(first.time), text(bill, R.id.receive_time_tv));
		assertEquals("0.00", text(bill, R.id.receive_corpus_tv));
		assertEquals("7.08", text(bill, R.id.receive_interest_tv));
		assertEquals("1000.00", text(row(rows, 6), R.id.receive_corpus_tv));
	}

	@Test
	public void aFlashPlanRowOpensItsDetailsAndTheLoansItIsLentTo() throws Exception {
		login();
		State.Investment inv = invest(product(State.KIND_SZJH, 0), 1000);

		DetailsOfCreditorTwoActivity d = start(DetailsOfCreditorTwoActivity.class, openFirstHeld(BMyFlashToEarnActivity.class,
				Constants.API_PACKINVESTDATALIST, DetailsOfCreditorTwoActivity.class));
		waitForCalls(Constants.API_CREDITORDETAILS_TWO, 1);
		// The details screen makes two calls. The matched loans call passes the investment id as
		// pack_invest_id.
		waitForCalls(Constants.API_CREDITOR_MONEYLIST_TWO, 1);
		assertEquals(String.valueOf(inv.id),
				server.lastCall(Constants.API_CREDITOR_MONEYLIST_TWO).param("pack_invest_id"));
		assertEquals("闪赚计划3月期", ((TopBar) d.findViewById(R.id.creditor_topbar_two)).getTopBarTitle());
		assertEquals("1000.00", text(d, R.id.tv_creditor_money_two));
		assertEquals("7.0%", text(d, R.id.tv_creditor_rate_two));
		assertEquals("3个月", text(d, R.id.tv_creditor_time_two));
		// Three months at 1000 × 7% / 12 = 5.83 each, cut to cents per month: 5.83 × 3 = 17.49.
		assertEquals("17.49", text(d, R.id.tv_deserve_money_two));
		assertEquals("匹配记录", text(d, R.id.creditor_record_tv));

		// lent in equal parts to the two 精选债券 loans
		ListView loans = (ListView) d.findViewById(R.id.creditor_listView_two);
		assertEquals(2, loans.getAdapter().getCount());
		View loan = row(loans, 0);
		assertEquals("精选债券A-01", text(loan, R.id.tv_buyer));
		// The 1000 is split equally over the two loans, 500.00 each.
		assertEquals("500.00元", text(loan, R.id.tv_money));
		assertEquals("还款中", text(loan, R.id.tv_state));
	}

	@Test
	public void aCompanyPlanRowOpensItsDetailsAndItsProject() throws Exception {
		login();
		invest(product(State.KIND_QNB, 0), 1000);

		Intent next = openFirstHeld(BMyCompanyTranceActivity.class, Constants.API_QNBPACKDATALIST,
				DetailsOfCreditorTwoActivity.class);
		// The company plan row hands type "2" to the shared details screen, which then makes the
		// two company calls awaited below.
		assertEquals("2", next.getStringExtra("type"));

		DetailsOfCreditorTwoActivity d = start(DetailsOfCreditorTwoActivity.class, next);
		waitForCalls(Constants.API_COMPANYPROMISE_TWO, 1);
		waitForCalls(Constants.API_COMPANY_MONEYLIST, 1);
		assertEquals("企诺宝01期", ((TopBar) d.findViewById(R.id.creditor_topbar_two)).getTopBarTitle());
		assertEquals("1000.00", text(d, R.id.tv_creditor_money_two));
		assertEquals("8.8%", text(d, R.id.tv_creditor_rate_two));
		// Six months at 1000 × 8.8% / 12 = 7.33 each: 7.33 × 6 = 43.98.
		assertEquals("43.98", text(d, R.id.tv_deserve_money_two));
		assertEquals("项目信息", text(d, R.id.creditor_record_tv));
		ListView project = (ListView) d.findViewById(R.id.creditor_listView_two);
		assertEquals(1, project.getAdapter().getCount());
		View row = row(project, 0);
		assertEquals("企诺宝01期", text(row, R.id.tv_buyer));
		assertEquals("1000.00元", text(row, R.id.tv_money));
	}
}
