package com.daldetro.sp2p.records;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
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
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public class InvestmentDetailsTest extends RecordsTest {

	/** Taps the first held row of an investments screen and returns the Intent it starts. */
	private Intent openFirstHeld(final FragmentActivity a) throws Exception {
		final Intent[] next = new Intent[1];
		tapRow(pageList(a, 0).getRefreshableView(), 1, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = nextStarted(a);
				return next[0] != null;
			}
		});
		return next[0];
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	@Test
	public void aLoanRowOpensItsDetailsAndItsRepayments() throws Exception {
		login();
		// 1000 at 8.5% over 6 months: 7.08 interest a month, the principal with the last
		State.Investment inv = invest(product(State.KIND_JXZQ, 0), 1000);
		State.Repayment first = server.state().repaymentsOf(inv).get(0);

		BMyFinancingRightsActivity list = Robolectric.buildActivity(BMyFinancingRightsActivity.class).setup().get();
		waitForCalls("/app/user/v4_0_0/my/loanDataList.c", 2);
		Intent next = openFirstHeld(list);
		assertEquals(DetailsOfCreditorActivity.class.getName(), next.getComponent().getClassName());

		DetailsOfCreditorActivity d = Robolectric.buildActivity(DetailsOfCreditorActivity.class, next).setup().get();
		waitForCalls("/app/user/v4_0_0/my/loanDetail.c", 1);
		assertEquals(String.valueOf(inv.id), server.lastCall("/app/user/v4_0_0/my/loanDetail.c").param("invest_id"));
		assertEquals("精选债券A-01", ((TopBar) d.findViewById(R.id.creditor_topbar)).getTopBarTitle());
		assertEquals("1000.00", text(d, R.id.tv_amount));
		assertEquals("8.5%", text(d, R.id.tv_apr_rate));
		assertEquals("6个月", text(d, R.id.tv_real_period));
		assertEquals("0/6期", text(d, R.id.tv_which_value));
		assertEquals("下期应回款(元)", text(d, R.id.tv_deserve_money_des));
		assertEquals("7.08", text(d, R.id.tv_deserve_money));
		assertEquals(date(first.time).substring(5, 7), text(d, R.id.tv_last_receive_month));

		d.findViewById(R.id.tv_forword_more).performClick();
		Intent bills = nextStarted(d);
		assertEquals(BackMoneyDetailActivity.class.getName(), bills.getComponent().getClassName());
		BackMoneyDetailActivity b = Robolectric.buildActivity(BackMoneyDetailActivity.class, bills).setup().get();
		// the list loads when the network is there: the system's connectivity broadcast says so
		b.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitForCalls("/app/user/v4_0_0/investBills.c", 1);
		ListView rows = ((PullToRefreshListView) b.findViewById(R.id.back_money_listView)).getRefreshableView();
		assertEquals(1 + 6, rows.getAdapter().getCount());
		View bill = rows.getAdapter().getView(1, null, rows);
		assertEquals(date(first.time), text(bill, R.id.receive_time_tv));
		assertEquals("0.00", text(bill, R.id.receive_corpus_tv));
		assertEquals("7.08", text(bill, R.id.receive_interest_tv));
		assertEquals("1000.00", text(rows.getAdapter().getView(6, null, rows), R.id.receive_corpus_tv));
	}

	@Test
	public void aFlashPlanRowOpensItsDetailsAndTheLoansItIsLentTo() throws Exception {
		login();
		State.Investment inv = invest(product(State.KIND_SZJH, 0), 1000);

		BMyFlashToEarnActivity list = Robolectric.buildActivity(BMyFlashToEarnActivity.class).setup().get();
		waitForCalls("/app/user/v4_0_0/pack/investor/packinvestdatalist.c", 2);
		Intent next = openFirstHeld(list);
		assertEquals(DetailsOfCreditorTwoActivity.class.getName(), next.getComponent().getClassName());

		DetailsOfCreditorTwoActivity d = Robolectric.buildActivity(DetailsOfCreditorTwoActivity.class, next).setup().get();
		waitForCalls("/app/user/v4_0_0/pack/investor/packInvestBidsDetail.c", 1);
		waitForCalls("/app/user/v4_0_0/pack/investor/packInvestBidsList.c", 1);
		assertEquals(String.valueOf(inv.id),
				server.lastCall("/app/user/v4_0_0/pack/investor/packInvestBidsList.c").param("pack_invest_id"));
		assertEquals("闪赚计划3月期", ((TopBar) d.findViewById(R.id.creditor_topbar_two)).getTopBarTitle());
		assertEquals("1000.00", text(d, R.id.tv_creditor_money_two));
		assertEquals("7.0%", text(d, R.id.tv_creditor_rate_two));
		assertEquals("3个月", text(d, R.id.tv_creditor_time_two));
		assertEquals("17.49", text(d, R.id.tv_deserve_money_two));
		assertEquals("匹配记录", text(d, R.id.creditor_record_tv));

		// lent in equal parts to the two 精选债券 loans
		ListView loans = (ListView) d.findViewById(R.id.creditor_listView_two);
		assertEquals(2, loans.getAdapter().getCount());
		View loan = loans.getAdapter().getView(0, null, loans);
		assertEquals("精选债券A-01", text(loan, R.id.tv_buyer));
		assertEquals("500.00元", text(loan, R.id.tv_money));
		assertEquals("还款中", text(loan, R.id.tv_state));
	}

	@Test
	public void aCompanyPlanRowOpensItsDetailsAndItsProject() throws Exception {
		login();
		invest(product(State.KIND_QNB, 0), 1000);

		BMyCompanyTranceActivity list = Robolectric.buildActivity(BMyCompanyTranceActivity.class).setup().get();
		waitForCalls("/app/user/v4_0_0/my/qnbPackDataList.c", 2);
		Intent next = openFirstHeld(list);
		assertEquals("2", next.getStringExtra("type"));

		DetailsOfCreditorTwoActivity d = Robolectric.buildActivity(DetailsOfCreditorTwoActivity.class, next).setup().get();
		waitForCalls("/app/user/v4_0_0/my/qnbDtlData.c", 1);
		waitForCalls("/app/user/v4_0_0/my/queryPackInvestBidPage.c", 1);
		assertEquals("企诺宝01期", ((TopBar) d.findViewById(R.id.creditor_topbar_two)).getTopBarTitle());
		assertEquals("1000.00", text(d, R.id.tv_creditor_money_two));
		assertEquals("8.8%", text(d, R.id.tv_creditor_rate_two));
		assertEquals("43.98", text(d, R.id.tv_deserve_money_two));
		assertEquals("项目信息", text(d, R.id.creditor_record_tv));
		ListView project = (ListView) d.findViewById(R.id.creditor_listView_two);
		assertEquals(1, project.getAdapter().getCount());
		View row = project.getAdapter().getView(0, null, project);
		assertEquals("企诺宝01期", text(row, R.id.tv_buyer));
		assertEquals("1000.00元", text(row, R.id.tv_money));
	}
}
