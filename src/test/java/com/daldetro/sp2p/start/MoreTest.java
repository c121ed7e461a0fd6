package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.more.BigHistoryActivity;
import com.daldetro.sp2p.activity.more.ComNoticeH5Activity;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.concurrent.Callable;

/** The More tab: findIndex.c banners and notice ticker, the grid's pages, the hotline. */
public class MoreTest extends AppTest {

	private MainActivity openMore() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainTest.page(3)).setup().get();
		waitForCalls("/app/v4_0_0/findIndex.c", 1);
		assertEquals("2", server.lastCall("/app/v4_0_0/findIndex.c").param("client_type"));
		return main;
	}

	/** Waits until the ticker shows a notice title, then taps it: the Intent for that notice. */
	static Intent tapTicker(MainActivity main) throws Exception {
		final TextSwitcher ticker = (TextSwitcher) main.findViewById(R.id.textSwitcher);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) ticker.getCurrentView()).getText().length() > 0;
			}
		});
		String shown = ((TextView) ticker.getCurrentView()).getText().toString();
		ticker.performClick();
		Intent notice = nextStarted(main);
		assertEquals(shown, notice.getStringExtra("web_title"));
		return notice;
	}

	@Test
	public void showsBannersAndTheNoticeTickerAndTheGridOpensItsPages() throws Exception {
		MainActivity main = openMore();
		ViewPager banners = (ViewPager) main.findViewById(R.id.discover_ad_view).findViewById(R.id.pager_banner);
		assertEquals(server.state().discoverBanners.size(), banners.getAdapter().getCount());
		HashSet<String> opened = new HashSet<String>();
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).performClick();
			Intent web = nextStarted(main);
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals("", web.getStringExtra("web_title"));
			opened.add(web.getStringExtra("web_url"));
		}
		HashSet<String> expected = new HashSet<String>();
		for (State.Banner b : server.state().discoverBanners) {
			expected.add(server.url() + b.clickPath);
		}
		assertEquals(expected, opened);

		Intent notice = tapTicker(main);
		assertEquals(ComNoticeH5Activity.class.getName(), notice.getComponent().getClassName());
		State.Notice n = null;
		for (State.Notice x : server.state().notices(State.NOTICE)) {
			if (x.title.equals(notice.getStringExtra("web_title"))) {
				n = x;
			}
		}
		assertEquals(server.url() + n.path, notice.getStringExtra("web_url"));

		GridView grid = (GridView) main.findViewById(R.id.discover_home_gv);
		String[][] pages = { { "关于示例", "/app_static/h5/about.html" }, { "安全保障", "/app/safety.html" },
				{ null, "/app_static/h5/help.html" } };
		for (int i = 0; i < pages.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent web = nextStarted(main);
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(pages[i][0], web.getStringExtra("web_title"));
			assertEquals(server.url() + pages[i][1], web.getStringExtra("web_url"));
			assertEquals(pages[i][0] == null ? "帮助中心" : pages[i][0], WebTest.pageTitle(web.getStringExtra("web_url")));
		}
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(BigHistoryActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertNull(nextStarted(main));
	}

	@Test
	public void hotlineDialogDialsTheNumberOrCancels() throws Exception {
		MainActivity main = openMore();
		main.findViewById(R.id.ll_phone_number).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView number = (TextView) dialog.findViewById(R.id.hotlinePhonenumber_tv);
		number.performClick();
		Intent dial = nextStarted(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number.getText().toString().trim(), dial.getData().toString());

		dialog.findViewById(R.id.canclehotline_bt).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}
}
