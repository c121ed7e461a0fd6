package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebActivity: loads its URL in ProgressWebView, shows the page's title, walks back through its
 * history. Robolectric's WebView renders nothing, so the test plays the engine's part: it fetches
 * the page the app asked for from the server and reports its title and the pages visited.
 */
public class WebTest extends AppTest {

	/** The title of the HTML page at url on the stub server. */
	static String pageTitle(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
		assertTrue(m.find());
		return m.group(1);
	}

	/** The engine has loaded url: it enters the history and its title is reported. */
	private static void engineLoaded(WebView web, String url) throws Exception {
		ShadowWebView shadow = shadowOf(web);
		shadow.pushEntryToHistory(url);
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		shadow.getWebChromeClient().onReceivedTitle(web, pageTitle(url));
	}

	/** The Intent the More tab's grid cell builds. */
	private Intent gridCell(int position) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainTest.page(3)).setup().get();
		waitForCalls("/app/v4_0_0/findIndex.c", 1);
		GridView grid = (GridView) main.findViewById(R.id.discover_home_gv);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return nextStarted(main);
	}

	@Test
	public void loadsItsUrlShowsThePageTitleAndWalksBackThroughItsHistory() throws Exception {
		Intent help = gridCell(2);

		WebActivity page = Robolectric.buildActivity(WebActivity.class, help).setup().get();
		WebView web = (WebView) page.findViewById(R.id.progressWebView);
		String url = help.getStringExtra("web_url");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		engineLoaded(web, url);
		assertEquals("帮助中心", text(page, R.id.ic_comtitle_tv));
		assertEquals(View.GONE, page.findViewById(R.id.ic_comclose_imgbg).getVisibility());

		// a link on the page leads to a notice
		State.Notice notice = server.state().notices(State.NOTICE).get(0);
		String link = server.url() + notice.path;
		web.loadUrl(link);
		engineLoaded(web, link);
		assertEquals(notice.title, text(page, R.id.ic_comtitle_tv));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ic_comclose_imgbg).getVisibility());

		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(url, web.getOriginalUrl());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.ic_comleft_imgbg).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aGivenTitleWinsOverThePageTitleAndTheCloseButtonLeaves() throws Exception {
		Intent safety = gridCell(1);
		WebActivity page = Robolectric.buildActivity(WebActivity.class, safety).setup().get();
		WebView web = (WebView) page.findViewById(R.id.progressWebView);
		engineLoaded(web, safety.getStringExtra("web_url"));
		assertEquals("安全保障", text(page, R.id.ic_comtitle_tv));
		String next = server.url() + "/app_static/h5/help.html";
		web.loadUrl(next);
		engineLoaded(web, next);
		assertEquals("安全保障", text(page, R.id.ic_comtitle_tv));
		page.findViewById(R.id.ic_comclose_imgbg).performClick();
		assertTrue(page.isFinishing());
	}
}
