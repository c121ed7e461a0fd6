/*
 * Follows a holding offered for transfer from its detail screen, through its repayment plan, to a
 * purchase by a real-named user, then checks the server state and how the sold offer now shows.
 * The offer, its seller and the holding are read from the server state under its lock before any
 * screen starts. The detail screen is opened through StartTAGact's loan detail tag with the
 * holding's product id and the offer id. The repayment screen and the buy screen each start from
 * the one before, and the counts given to waitForCalls keep running across the test.
 */
package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.AttornDetailActivity;
import com.daldetro.sp2p.activity.info.BuyLoanActivity;
import com.daldetro.sp2p.activity.info.BuyingResultsActivity;
import com.daldetro.sp2p.activity.info.InfoBackRecordActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Test;

/** A holding offered by its owner, its repayments and buying it, as StartTAGact opens the offer. */
public class TransferTest extends ProductTest {

	@Test
	public void anOfferShowsItsRepaymentsAndBuyingItMovesHoldingAndMoney() throws Exception {
		State.User u = realNamedUser();
		State.Transfer t;
		State.User seller;
		State.Investment holding;
		// Reads of the shared server state are done while holding the state object's own lock.
		synchronized (server.state()) {
			t = server.state().transfers.get(0);
			seller = server.state().userById(t.sellerId);
			holding = server.state().investment(t.investmentId);
		}
		AttornDetailActivity d = start(AttornDetailActivity.class,
				byTag(StartTAGact.LOGINTAG_LOAN_DETAIL, holding.productId, t.id, 0, -1));
		waitForCalls(Constants.NOAPI_LOANDETAIL, 1);
		assertEquals("精选债券A-01", text(d, R.id.info_dtv_top));
		assertEquals("5000.00元", text(d, R.id.info_dtv_money));
		assertEquals("5000.00元", text(d, R.id.info_attoron_tv_capital));

		click(d, R.id.info_dr_bidrecord);
		InfoBackRecordActivity r = startNext(d, InfoBackRecordActivity.class);
		waitForCalls(Constants.NOAPI_INVESTBILLSEX, 1);
		assertEquals(1, server.calls(Constants.NOAPI_INVESTBILLSEX).size());
		// The repayment plan is asked for by the holding's id, not the offer's.
		assertEquals(String.valueOf(holding.id), server.lastCall(Constants.NOAPI_INVESTBILLSEX).param("invest_id"));
		ListView list = pullList(r, R.id.info_bid_recordlist);
		// Row 0 is not a repayment; rows 1 to 6 are the six repayments.
		assertEquals(1 + 6, list.getCount());
		// pulling the list down loads the plan again
		pull((PullToRefreshBase<?>) r.findViewById(R.id.info_bid_recordlist), true);
		waitForCalls(Constants.NOAPI_INVESTBILLSEX, 2);
		assertEquals(2, server.calls(Constants.NOAPI_INVESTBILLSEX).size());
		assertEquals(1 + 6, list.getCount());
		// Row 6, the last repayment, still unpaid, carries the principal: 5000 plus 35.41 interest
		// gives 5035.41.
		assertEquals("未回款", text(row(list, 6), R.id.bidcerodlist_time));
		assertEquals("5035.41", text(row(list, 6), R.id.bidcerodlist_money));

		click(r, R.id.info_bidtv_buy);
		BuyLoanActivity b = startNext(r, BuyLoanActivity.class);
		waitForCalls(Constants.NOAPI_LOANDETAIL, 2);
		waitForCalls(Constants.API_BALANCE, 1);
		assertEquals("5000.00", text(b, R.id.buy_tv_money));
		click(b, R.id.buy_btn_commit);
		assertEquals("确认要支付5000.00元购买该理财产品吗？", dialogText());
		clickDialogButton("确认");
		waitForCalls(Constants.API_BUYLOAN, 1);
		// The 5000.00 shown is sent as 500000, a factor of 100.
		assertEquals("500000", server.lastCall(Constants.API_BUYLOAN).param("amount"));

		assertTrue(nextStarted(b, BuyingResultsActivity.class).getBooleanExtra("result", false));
		// The buyer now owns both the offer and the holding. The buyer paid 5000 and is left with
		// 5000, and the seller's balance reads 5000.
		synchronized (server.state()) {
			assertEquals(u.id, t.buyerId);
			assertEquals(u.id, holding.userId);
			assertEquals("5000", u.balance.stripTrailingZeros().toPlainString());
			assertEquals("5000", seller.balance.stripTrailingZeros().toPlainString());
		}

		// sold, it is no longer offered: -12, which the screen shows as taken off sale
		AttornDetailActivity sold = start(AttornDetailActivity.class,
				byTag(StartTAGact.LOGINTAG_LOAN_DETAIL, holding.productId, t.id, 0, -1));
		// Opening the same offer after the sale makes the third detail call. The screen shows the
		// off-sale dialog and hides the price.
		waitForCalls(Constants.NOAPI_LOANDETAIL, 3);
		assertEquals("抱歉，该理财产品已下架！建议您选购其他理财产品", dialogText());
		assertEquals(View.INVISIBLE, sold.findViewById(R.id.info_dtv_money).getVisibility());
	}
}
