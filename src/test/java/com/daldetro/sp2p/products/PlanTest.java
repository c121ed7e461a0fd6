/*
 * Takes a plan from its detail page to a finished purchase on the bid buy screen, then checks the
 * Intent of the result screen and the server state. The detail page makes two calls before
 * anything is checked. The buy screen loads the plan again, along with the balance, so the counts
 * passed to waitForCalls are running totals for the whole test. After the confirm dialog, the
 * buyer's balance and the plan's amount left are read back.
 */
package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyBidActivity;
import com.daldetro.sp2p.activity.info.BuyingResultsActivity;
import com.daldetro.sp2p.activity.info.CreditorAssignmentActivity;
import com.daldetro.sp2p.activity.info.adapter.BondCompositionAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProductDetailAdapter;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

/** A plan's detail page and buying the plan on the bid buy screen, as StartTAGact opens them. */
public class PlanTest extends ProductTest {

	@Test
	public void aPlanShowsItsDetailAndABuyLowersBalanceAndAmountLeft() throws Exception {
		// The buyer ends at 8000 after paying 2000, so this user starts with 10000.
		State.User u = realNamedUser();
		State.Product p = product(State.KIND_SZJH, 0);
		CreditorAssignmentActivity c = start(CreditorAssignmentActivity.class,
				byTag(StartTAGact.LOGINTAG_PLAN_DETAIL, 0, 0, p.id, -1));
		waitForCalls(Constants.NOAPI_PLANDETAIL, 1);
		waitForCalls(Constants.NOAPI_PLANPRODUCT, 1);
		assertEquals("闪赚计划3月期", text(c, R.id.info_dtv_top));
		assertEquals("350,000.00元", text(c, R.id.info_dtv_money));
		assertEquals("1000", text(c, R.id.info_mlist_tv_fbtimev_zhuan));
		assertEquals("风险备用金", rowText(c, ProductDetailAdapter.class, 1, R.id.project_info_value));
		// Clicks the view whose id is the plain number 1, not an R.id constant. The checks that
		// follow expect this click to ask once for page 1 of the plan's bonds, which gives three
		// rows.
		click(c, 1);
		waitForCalls(Constants.NOAPI_PLANPACKBID, 1);
		assertEquals(1, server.calls(Constants.NOAPI_PLANPACKBID).size());
		assertEquals("1", server.lastCall(Constants.NOAPI_PLANPACKBID).param("pn"));
		assertEquals(3, adapterOn(c, BondCompositionAdapter.class).getCount());

		click(c, R.id.info_dtv_buy);
		BuyBidActivity b = startNext(c, BuyBidActivity.class);
		waitForCalls(Constants.NOAPI_PLANDETAIL, 2);
		waitForCalls(Constants.API_BALANCE, 1);
		assertEquals("350,000.00", text(b, R.id.buy_tv_leftbuy));
		// Buying 2000 shows 35.00 expected interest. Once confirmed, the amount left goes from
		// 350000 to 348000.
		buyOnBidScreen(b, "2000");
		assertEquals("35.00", text(b, R.id.respect_inverst));
		assertEquals("确认要支付2,000.00元购买该理财产品吗？", dialogText());
		clickDialogButton("确认");
		waitForCalls(Constants.API_BUYPLAN, 1);

		Intent result = nextStarted(b, BuyingResultsActivity.class);
		assertTrue(result.getBooleanExtra("result", false));
		assertEquals(p.id, result.getLongExtra("id_pid", 0));
		// stripTrailingZeros followed by toPlainString compares the number regardless of scale, so
		// 8000.00 becomes "8000".
		assertEquals("8000", balance(u).stripTrailingZeros().toPlainString());
		assertEquals("348000", left(p).stripTrailingZeros().toPlainString());
	}
}
