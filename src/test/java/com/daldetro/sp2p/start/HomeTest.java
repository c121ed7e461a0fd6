/*
 * Drives the Home tab of MainActivity against the stub server: each test opens it, waits for the
 * first home call, and then checks what that answer put on screen. A purchase booked in the
 * server's state shows only after a pull, which makes a second home call. The banners, the
 * product-kind grid and the newcomer button are tapped, and the Intents they start are checked. A
 * user who has invested sees no newcomer part, and with the server stopped a new instance still
 * shows the home content.
 */
package com.daldetro.sp2p.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.ProductionListActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The Home tab: index.c shown, pull to refresh, and the screens its parts open. */
public class HomeTest extends StartTest {

	/**
	 * Waiting for the first home call ensures the screen has its data before a test reads it.
	 */
	private MainActivity openHome() throws Exception {
		MainActivity main = start(MainActivity.class);
		waitForCalls(Constants.NOAPI_MAIN_HOME, 1);
		return main;
	}

	@Test
	public void showsIndexAndAPullReloadsIt() throws Exception {
		MainActivity main = openHome();
		State.Product newer = product(State.KIND_XSZX, 0);
		ViewPager banners = (ViewPager) main.findViewById(R.id.ad_view).findViewById(R.id.pager_banner);
		// There is one banner page per banner in the server's state.
		assertEquals(server.state().homeBanners.size(), banners.getAdapter().getCount());
		// the kinds that ProductionListActivity lists
		assertEquals(2, ((GridView) main.findViewById(R.id.production_type_layout)).getAdapter().getCount());
		List<String> shown = texts(main.findViewById(R.id.main_fg_content));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
				"闪赚计划", "企诺宝", "闪赚计划3月期", "企诺宝01期",
				newer.title, "1个月", "80000元", "100元", "立即购买")));
		// The names of the two kinds outside the grid must not appear in the home content.
		assertFalse(shown.toString(), shown.contains("精选债券") || shown.contains("债盈宝"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.line_part3_newer).getVisibility());

		// a sale on the server shows after the pull
		invest(user(State.DEMO_MOBILE), newer, newer.left);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(R.id.main_fg_scrollview);
		pull(pull, true);
		// The pull view stays refreshing until the second home call has been answered.
		assertTrue(pull.isRefreshing());
		waitForCalls(Constants.NOAPI_MAIN_HOME, 2);
		assertFalse(pull.isRefreshing());
		shown = texts(main.findViewById(R.id.main_fg_content));
		assertTrue(shown.toString(), shown.contains("0元"));
		// With nothing left, the newcomer button shows the qidai string in place of its buy text.
		assertEquals(main.getString(R.string.qidai), text(main, R.id.btn_newer));
	}

	@Test
	public void bannerTypeAndNewcomerOpenTheirScreens() throws Exception {
		MainActivity main = openHome();
		Set<String> opened = new HashSet<String>();
		for (Intent web : tapBanners(main, R.id.ad_view)) {
			opened.add(web.getStringExtra("web_url"));
		}
		assertEquals(clickUrls(server.state().homeBanners), opened);

		GridView types = (GridView) main.findViewById(R.id.production_type_layout);
		// Grid cell 1 opens the list screen on the second kind and passes both kinds' names.
		types.performItemClick(types.getChildAt(1), 1, 1);
		Intent list = nextStarted(main, ProductionListActivity.class);
		assertEquals(State.KIND_QNB, list.getIntExtra("home_production_index", -1));
		assertEquals(Arrays.asList("闪赚计划", "企诺宝"), list.getStringArrayListExtra("production_list"));
		// and the list loads
		ProductionListActivity listed = start(ProductionListActivity.class, list);
		waitForCalls(Constants.NOAPI_QNBLIST, 1);
		assertEquals("企诺宝", text(listed, R.id.ic_comtitle_tv));

		click(main, R.id.btn_newer);
		Intent buy = nextStarted(main, BuyProductActivity.class);
		assertEquals(product(State.KIND_XSZX, 0).id, buy.getLongExtra("id_pid", -1));
		// The newcomer button passes the product's id and a type_login of 0.
		assertEquals(0, buy.getIntExtra("type_login", -1));
	}

	@Test
	public void aUserWhoInvestedSeesNoNewcomerPartAndAnUnreachableServerShowsTheCache() throws Exception {
		State.User user = loginDemoUser();
		State.Product p = product(State.KIND_JXZQ, 0);
		// Investing the minimum in any product means the user no longer counts as new.
		invest(user, p, p.minInvest);
		MainActivity main = openHome();
		assertEquals(View.GONE, main.findViewById(R.id.line_part3_newer).getVisibility());
		assertFalse(UserSpUtil.isNewUser());

		// A new instance started with the server stopped must show the content the first load left
		// behind; waitUntil polls until it appears.
		server.stop();
		MainActivity again = start(MainActivity.class);
		waitUntil(() -> texts(again.findViewById(R.id.main_fg_content)).contains("企诺宝01期"));
	}
}
