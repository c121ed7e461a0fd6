/*
 * Walks a bid from its detail screen through its buyer list to the buy screen and the result
 * screen. Each screen starts with the Intent that StartTAGact would build after a login. The
 * seeded bid has 120000 left and one buyer. A buy of 1000 is checked on the server by the user's
 * balance and the amount left. The second test tries amounts that each break one rule and checks
 * that no buy request is sent.
 */
package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyBidActivity;
import com.daldetro.sp2p.activity.info.BuyingResultsActivity;
import com.daldetro.sp2p.activity.info.InfoBidRecordActivity;
import com.daldetro.sp2p.activity.info.InfoDetailActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.mine.BMyFinancingRightsActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

/** A bid, its buyers and buying it, as StartTAGact opens the bid after a login. */
public class BidTest extends ProductTest {

	@Test
	public void aBidShowsItsBuyersAndABuyLowersBalanceAndAmountLeft() throws Exception {
		State.User u = realNamedUser();
		State.Product bid = product(State.KIND_JXZQ, 0);
		// byTag builds the Intent for the given tag and bid id; the other arguments are left at 0
		// or -1.
		InfoDetailActivity d = start(InfoDetailActivity.class, byTag(StartTAGact.LOGINTAG_INFO_DETAIL, bid.id, 0, 0, -1));
		waitForCalls(Constants.NOAPI_BIDDETAIL, 1);
		assertEquals("精选债券A-01", text(d, R.id.info_dtv_top));
		assertEquals("120000元", text(d, R.id.info_dtv_money));
		assertEquals("购买记录 (1)", text(d, R.id.info_dtv_bidrecord));
		assertEquals("王**", text(d, R.id.info_dtv_name));
		assertEquals("35", text(d, R.id.info_dtv_age));
		// another bid has its own borrower
		InfoDetailActivity other = start(InfoDetailActivity.class,
				byTag(StartTAGact.LOGINTAG_INFO_DETAIL, product(State.KIND_JXZQ, 1).id, 0, 0, -1));
		// A second detail request, for another bid, shows a different borrower, so the screens
		// don't share the first bid's data.
		waitForCalls(Constants.NOAPI_BIDDETAIL, 2);
		assertEquals("陈**", text(other, R.id.info_dtv_name));
		assertEquals("女", text(other, R.id.info_dtv_sex));
		assertEquals("42", text(other, R.id.info_dtv_age));

		click(d, R.id.info_dr_bidrecord);
		InfoBidRecordActivity r = startNext(d, InfoBidRecordActivity.class);
		waitForCalls(Constants.NOAPI_BIDINVESTOR, 1);
		// The buyer list asks for 20 rows per page.
		assertEquals("20", server.lastCall(Constants.NOAPI_BIDINVESTOR).param("ps"));
		ListView list = pullList(r, R.id.info_bid_recordlist);
		assertEquals("李*", text(row(list, 1), R.id.bidcerodlist_person));
		assertEquals("5000", text(row(list, 1), R.id.bidcerodlist_money));

		click(r, R.id.info_bidtv_buy);
		BuyBidActivity b = startNext(r, BuyBidActivity.class);
		// The buy screen fetches the bid again (the third detail request) and the balance, which
		// fill its amount left and expected money.
		waitForCalls(Constants.NOAPI_BIDDETAIL, 3);
		waitForCalls(Constants.API_BALANCE, 1);
		assertEquals("120000", text(b, R.id.buy_tv_leftbuy));
		assertEquals("10000.00元", text(b, R.id.buy_tv_expectmoney));
		buyOnBidScreen(b, "1000");
		// Typing 1000 shows the expected earnings before anything is sent.
		assertEquals("24.94", text(b, R.id.respect_inverst));
		assertTrue(b.findViewById(R.id.buy_btn_commit).isEnabled());
		// The confirm dialog shows the amount with a thousands separator and two decimals.
		assertEquals("确认要支付1,000.00元购买该理财产品吗？", dialogText());
		clickDialogButton("确认");
		waitForCalls(Constants.API_BUYBID, 1);

		Intent result = nextStarted(b, BuyingResultsActivity.class);
		assertTrue(result.getBooleanExtra("result", false));
		assertEquals(bid.id, result.getLongExtra("id_bid", 0));
		// The balance of 10000 less 1000 is 9000, and the bid's 120000 left drops to 119000.
		assertEquals("9000", balance(u).stripTrailingZeros().toPlainString());
		assertEquals("119000", left(bid).stripTrailingZeros().toPlainString());

		// Each button gets a fresh results screen built from the same Intent.
		BuyingResultsActivity done = start(BuyingResultsActivity.class, result);
		click(done, R.id.buySuccess_myCount);
		nextStarted(done, BMyFinancingRightsActivity.class);
		done = start(BuyingResultsActivity.class, result);
		click(done, R.id.buySuccess_goOnBuy);
		// Going on to buy returns to MainActivity page 1.
		assertEquals(1, nextStarted(done, MainActivity.class).getIntExtra("page", -1));
	}

	@Test
	public void amountsTheBidCannotTakeShowWhyAndSendNothing() throws Exception {
		realNamedUser();
		State.Product bid = product(State.KIND_JXZQ, 0);
		BuyBidActivity b = start(BuyBidActivity.class, byTag(StartTAGact.LOGINTAG_BUYBID, bid.id, 0, 0, -1));
		waitForCalls(Constants.NOAPI_BIDDETAIL, 1);
		waitForCalls(Constants.API_BALANCE, 1);
		// 1050 is not a multiple of 100.
		buyOnBidScreen(b, "1050");
		assertEquals("购买金额必须为100元的整数倍", toast());
		// 120100 is a multiple of 100 but is over the 120000 left.
		buyOnBidScreen(b, "120100");
		assertEquals("购买金额不得超过剩余额度", toast());
		// within what the bid has left but over the 10000.00 balance
		buyOnBidScreen(b, "10100");
		assertEquals("账户余额不足", toast());
		assertEquals(0, server.calls(Constants.API_BUYBID).size());
	}
}
