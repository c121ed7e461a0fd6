package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyBidActivity;
import com.daldetro.sp2p.activity.info.BuyingResultsActivity;
import com.daldetro.sp2p.activity.info.InfoBidRecordActivity;
import com.daldetro.sp2p.activity.info.InfoDetailActivity;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

/** A bid, its buyers and buying it, as StartTAGact opens the bid after a login. */
public class BidTest extends ProductTest {

	private static final String DETAIL = "/app/v1_0_0/queryBidDetail.c";
	private static final String BUYERS = "/app/v1_0_0/queryBidInvestorList.c";
	private static final String BUY = "/app/user/v1_0_0/invest.c";

	private BuyBidActivity openBuyScreen(State.Product bid) throws Exception {
		Intent intent = new Intent();
		StartTAGact.startActByTag(MyApp.getInstance(), StartTAGact.LOGINTAG_BUYBID, intent, bid.id, 0, 0, null, -1);
		BuyBidActivity b = start(BuyBidActivity.class, intent);
		waitForCalls(DETAIL, 1);
		waitForCalls(BuyProductTest.BALANCE, 1);
		return b;
	}

	private static void buy(BuyBidActivity b, String money) {
		((EditText) b.findViewById(R.id.buy_ed_moneybuy)).setText(money);
		b.findViewById(R.id.buy_btn_commit).performClick();
	}

	@Test
	public void aBidShowsItsBuyersAndABuyLowersBalanceAndAmountLeft() throws Exception {
		State.User u = realNamedUser();
		State.Product bid = product(State.KIND_JXZQ, 0);
		Intent intent = new Intent();
		StartTAGact.startActByTag(MyApp.getInstance(), StartTAGact.LOGINTAG_INFO_DETAIL, intent, bid.id, 0, 0, null, -1);
		InfoDetailActivity d = start(InfoDetailActivity.class, intent);
		waitForCalls(DETAIL, 1);
		assertEquals("精选债券A-01", text(d, R.id.info_dtv_top));
		assertEquals("120000元", text(d, R.id.info_dtv_money));
		assertEquals("购买记录 (1)", text(d, R.id.info_dtv_bidrecord));

		d.findViewById(R.id.info_dr_bidrecord).performClick();
		InfoBidRecordActivity r = startNext(d, InfoBidRecordActivity.class);
		waitForCalls(BUYERS, 1);
		assertEquals("20", server.lastCall(BUYERS).param("ps"));
		ListView list = ((PullToRefreshListView) r.findViewById(R.id.info_bid_recordlist)).getRefreshableView();
		assertEquals("李*", text(list.getAdapter().getView(1, null, list), R.id.bidcerodlist_person));
		assertEquals("5000", text(list.getAdapter().getView(1, null, list), R.id.bidcerodlist_money));

		r.findViewById(R.id.info_bidtv_buy).performClick();
		BuyBidActivity b = startNext(r, BuyBidActivity.class);
		waitForCalls(DETAIL, 2);
		waitForCalls(BuyProductTest.BALANCE, 1);
		assertEquals("120000", text(b, R.id.buy_tv_leftbuy));
		assertEquals("10000.00元", text(b, R.id.buy_tv_expectmoney));
		((EditText) b.findViewById(R.id.buy_ed_moneybuy)).setText("1000");
		assertEquals("24.94", text(b, R.id.respect_inverst));
		// the agreement, ticked at first, is ticked again to enable the button
		b.findViewById(R.id.buy_img_0).performClick();
		b.findViewById(R.id.buy_img_0).performClick();
		assertTrue(b.findViewById(R.id.buy_btn_commit).isEnabled());
		b.findViewById(R.id.buy_btn_commit).performClick();
		assertEquals("确认要支付1,000.00元购买该理财产品吗？", dialogText());
		clickDialogButton("确认");
		waitForCalls(BUY, 1);

		Intent result = next(b, BuyingResultsActivity.class);
		assertTrue(result.getBooleanExtra("result", false));
		assertEquals(bid.id, result.getLongExtra("id_bid", 0));
		assertEquals("9000", balance(u).stripTrailingZeros().toPlainString());
		assertEquals("119000", left(bid).stripTrailingZeros().toPlainString());
	}

	@Test
	public void amountsTheBidCannotTakeShowWhyAndSendNothing() throws Exception {
		realNamedUser();
		BuyBidActivity b = openBuyScreen(product(State.KIND_JXZQ, 0));
		buy(b, "1050");
		assertEquals("购买金额必须为100元的整数倍", toast());
		buy(b, "120100");
		assertEquals("购买金额不得超过剩余额度", toast());
		assertEquals(0, server.calls(BUY).size());
	}
}
