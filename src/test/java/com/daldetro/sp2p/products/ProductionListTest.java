/*
 * Opens the list for one plan kind as the home screen would, with the kind and the titles for its
 * title popup, then pages, refreshes, switches kind and opens a plan. Ten extra flash plans are
 * added to the server state first so the list spans more than one page. Scrolling to the end and
 * pulling up asks for page 2 and adds rows. Pulling down from the top asks for page 1 again and
 * the count drops back. The popup then switches to the second kind, whose rows open the purchase
 * screen.
 */
package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.ProductionListActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import java.util.ArrayList;
import java.util.Arrays;

/** The list of one plan kind, opened from a Home product type. */
public class ProductionListTest extends ProductTest {

	/** Scrolls the list to its end: 1 the bottom, -1 the top. */
	private static void scrollToEnd(ListView list, int direction) throws Exception {
		// Scrolls half the list height per step and stops once the list can't scroll further that
		// way. The cap of 100 steps ends the loop even if the list never reports its end.
		for (int i = 0; i < 100 && list.canScrollList(direction); i++) {
			list.scrollListBy(direction * list.getHeight() / 2);
		}
		settle();
	}

	@Test
	public void listPagesRefreshesSwitchesKindAndOpensAPlan() throws Exception {
		synchronized (server.state()) {
			for (int i = 0; i < 10; i++) {
				// With the seeded plans, the first page shows 10 plans and page 2 adds 2 more. The
				// extra 2 in every count below is for the rows the list holds besides plans.
				server.state().addProduct(State.KIND_SZJH, "闪赚计划6月期-" + i, "8.0", 6, 100000, 100000, 1000);
			}
		}
		// as HomeFragment opens it for the grid's 闪赚计划, with the grid's titles
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionListActivity.class);
		intent.putExtra("home_production_index", State.KIND_SZJH);
		intent.putExtra("production_list", new ArrayList<String>(Arrays.asList("闪赚计划", "企诺宝")));
		ProductionListActivity a = start(ProductionListActivity.class, intent);
		waitForCalls(Constants.NOAPI_FLASHLIST, 1);

		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.lstview_production_detail);
		ListView list = pull.getRefreshableView();
		assertEquals("闪赚计划", text(a, R.id.ic_comtitle_tv));
		assertEquals(2 + 10, list.getCount());
		// Row 2 is the first plan row, and it is the seeded plan at 7.00%, not one of the added
		// 8.0 ones.
		assertEquals("7.00%", text(row(list, 2), R.id.txt_rate_value));
		assertEquals("350000元", text(row(list, 2), R.id.txt_buy_value));

		scrollToEnd(list, 1);
		pull(pull, false);
		waitForCalls(Constants.NOAPI_FLASHLIST, 2);
		assertEquals("2", server.lastCall(Constants.NOAPI_FLASHLIST).param("pn"));
		assertEquals(2 + 12, list.getCount());

		scrollToEnd(list, -1);
		pull(pull, true);
		waitForCalls(Constants.NOAPI_FLASHLIST, 3);
		assertEquals("1", server.lastCall(Constants.NOAPI_FLASHLIST).param("pn"));
		// A refresh from the top asks for page 1 and drops the second page's rows, back to 10
		// plans.
		assertEquals(2 + 10, list.getCount());

		click(a, R.id.ic_comtitle_tv);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((LinearLayout) popup.getContentView().findViewById(R.id.llayout_popupwindow)).getChildAt(1).performClick();
		// Child 1 of the popup layout is the second title, 企诺宝. Choosing it loads that kind's two
		// plans.
		waitForCalls(Constants.NOAPI_QNBLIST, 1);
		assertEquals("企诺宝", text(a, R.id.ic_comtitle_tv));
		assertEquals(2 + 2, list.getCount());

		State.Product qnb = product(State.KIND_QNB, 1);
		// Position 3 is the second plan after the two leading rows, product(KIND_QNB, 1). The
		// purchase screen is started with type_login 3.
		pick(list, 3);
		Intent buy = nextStarted(a, BuyProductActivity.class);
		assertEquals(qnb.id, buy.getLongExtra("id_pid", 0));
		assertEquals(3, buy.getIntExtra("type_login", 0));
	}
}
