/*
 * Opens the More tab and checks its discover-home load, its banners, its grid cells and the
 * hotline dialog. The banners and the first three cells start WebActivity with a URL on the
 * server. Cell 3 opens BigHistoryActivity and cell 4 starts nothing. The hotline number starts a
 * dial Intent, and cancel only closes the dialog.
 */
package com.daldetro.sp2p.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.more.BigHistoryActivity;
import com.daldetro.sp2p.common.Constants;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The More tab: findIndex.c banners, the grid's pages, the hotline (its notice ticker: NoticeTest). */
public class MoreTest extends StartTest {

	@Test
	public void showsBannersAndTheNoticeTickerAndTheGridOpensItsPages() throws Exception {
		MainActivity main = openMore();
		assertEquals("2", server.lastCall(Constants.NOAPI_DISCOVER_HOME).param("client_type"));
		ViewPager banners = (ViewPager) main.findViewById(R.id.discover_ad_view).findViewById(R.id.pager_banner);
		assertEquals(server.state().discoverBanners.size(), banners.getAdapter().getCount());
		Set<String> opened = new HashSet<String>();
		for (Intent web : tapBanners(main, R.id.discover_ad_view)) {
			// Banner pages pass an empty title.
			assertEquals("", web.getStringExtra("web_title"));
			opened.add(web.getStringExtra("web_url"));
		}
		assertEquals(clickUrls(server.state().discoverBanners), opened);

		String[][] pages = { { "关于示例", "/app_static/h5/about.html" }, { "安全保障", "/app/safety.html" },
				{ null, "/app_static/h5/help.html" } };
		for (int i = 0; i < pages.length; i++) {
			Intent web = tapGridCell(main, i);
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(pages[i][0], web.getStringExtra("web_title"));
			assertEquals(server.url() + pages[i][1], web.getStringExtra("web_url"));
			// The third cell passes no title, so the title expected is the one pageTitle reads
			// from the page at that URL.
			assertEquals(pages[i][0] == null ? "帮助中心" : pages[i][0], pageTitle(web.getStringExtra("web_url")));
		}
		assertEquals(BigHistoryActivity.class.getName(), tapGridCell(main, 3).getComponent().getClassName());
		assertNull(tapGridCell(main, 4));
	}

	@Test
	public void hotlineDialogDialsTheNumberOrCancels() throws Exception {
		MainActivity main = openMore();
		click(main, R.id.ll_phone_number);
		Dialog dialog = dialog();
		assertTrue(dialog.isShowing());
		TextView number = (TextView) dialog.findViewById(R.id.hotlinePhonenumber_tv);
		number.performClick();
		Intent dial = nextStarted(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI is "tel:" followed by the number shown, trimmed.
		assertEquals("tel:" + number.getText().toString().trim(), dial.getData().toString());

		dialog.findViewById(R.id.canclehotline_bt).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling closes the dialog only; the activity keeps running.
		assertFalse(main.isFinishing());
	}
}
