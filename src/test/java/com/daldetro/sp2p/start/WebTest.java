package com.daldetro.sp2p.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;

/**
 * WebActivity: loads its URL in ProgressWebView, shows the page's title, walks back through its
 * history. Robolectric's WebView renders nothing, so the test plays the engine's part: it fetches
 * the page the app asked for from the server and reports its title and the pages visited.
 */
public class WebTest extends StartTest {

	/** The engine has loaded url: it enters the history and its title is reported. */
	private static void engineLoaded(WebView web, String url) throws Exception {
		ShadowWebView shadow = shadowOf(web);
		shadow.pushEntryToHistory(url);
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		shadow.getWebChromeClient().onReceivedTitle(web, pageTitle(url));
	}

	@Test
	public void loadsItsUrlShowsThePageTitleAndWalksBackThroughItsHistory() throws Exception {
		Intent help = tapGridCell(openMore(), 2);

		WebActivity page = start(WebActivity.class, help);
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
		Intent safety = tapGridCell(openMore(), 1);
		WebActivity page = start(WebActivity.class, safety);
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
