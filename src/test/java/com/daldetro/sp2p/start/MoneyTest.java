/*
 * Opens MainActivity on page 1 and checks the Money tab built from the investment-list endpoint:
 * two expanded groups of products, read through the expandable list's adapter. A purchase booked
 * on the server shows after a pull that makes a second call. With the active network removed, a
 * pull makes no call and shows a toast instead. Tapping a group row starts the list screen,
 * tapping a product row starts the buy screen, and an emptied product list shows the no-data hint.
 */
package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.ProductionListActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.bean.main.InvestmentListVO;
import com.daldetro.sp2p.bean.main.TabListEntity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Money tab: productList.c groups and products, pull to refresh, the no-data view. */
public class MoneyTest extends AppTest {

	@Test
	public void showsTheGroupsAndProductsAndAPullReloadsThemWhenOnline() throws Exception {
		MainActivity main = openTab(1, Constants.NOAPI_MAIN_INVESTMENT_LIST);
		assertEquals(main.getString(R.string.tab_money), text(main, R.id.ic_comtitle_tv));
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(R.id.expandableListView);
		ExpandableListView list = (ExpandableListView) pull.getRefreshableView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			groups.add(((TabListEntity) adapter.getGroup(g)).title);
			// Every group is expanded when the list loads.
			assertTrue(list.isGroupExpanded(g));
		}
		// the kinds that ProductionListActivity lists
		assertEquals(Arrays.asList("闪赚计划", "企诺宝"), groups);
		assertEquals(2, adapter.getChildrenCount(1));
		// Products are compared through their list objects: the second product of the second group
		// still has 300000 left.
		assertEquals("300000", ((InvestmentListVO) adapter.getChild(1, 1)).leftMoney);
		List<String> shown = texts(list);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("企诺宝", "知名企业, 稳健增值", "180000元")));

		State.Product p = product(State.KIND_SZJH, 0);
		// Buying all that is left of the first product of the first kind brings its leftMoney to
		// "0" after the reload.
		invest(user(State.DEMO_MOBILE), p, p.left);
		assertFalse(pull.isRefreshing());
		pull(pull, true);
		assertTrue(pull.isRefreshing());
		waitForCalls(Constants.NOAPI_MAIN_INVESTMENT_LIST, 2);
		assertFalse(pull.isRefreshing());
		adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("0", ((InvestmentListVO) adapter.getChild(0, 0)).leftMoney);

		// Removing the active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(pull, true);
		// Offline, the pull ends at once and no third call is made.
		assertFalse(pull.isRefreshing());
		settle();
		assertEquals(2, server.calls(Constants.NOAPI_MAIN_INVESTMENT_LIST).size());
		// The latest toast is the one held in MyApp.toast.
		assertEquals(MyApp.toast, ShadowToast.getLatestToast());
		assertEquals(main.getString(R.string.net_disvisiable), toast());

		// group 闪赚计划 at flat position 0, its first product at 1
		list.performItemClick(null, 0, 0);
		Intent group = nextStarted(main, ProductionListActivity.class);
		assertEquals(State.KIND_SZJH, group.getIntExtra("home_production_index", -1));
		assertEquals(groups, group.getStringArrayListExtra("production_list"));
		// Flat position 1 is the first group's first product, which is p. Unlike Home's newcomer
		// button, this tap passes a type_login of 1.
		list.performItemClick(null, 1, 0);
		Intent buy = nextStarted(main, BuyProductActivity.class);
		assertEquals(p.id, buy.getLongExtra("id_pid", -1));
		assertEquals(1, buy.getIntExtra("type_login", -1));
	}

	@Test
	public void anEmptyListShowsTheNoDataView() throws Exception {
		synchronized (server.state()) {
			// With no products on the server, the tab shows the no-production hint.
			server.state().products.clear();
		}
		MainActivity main = openTab(1, Constants.NOAPI_MAIN_INVESTMENT_LIST);
		TextView hint = (TextView) main.findViewById(R.id.hint_textView);
		assertTrue(hint.isShown());
		assertEquals(main.getString(R.string.investment_no_production), hint.getText().toString());
	}
}
