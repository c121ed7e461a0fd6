package com.daldetro.sp2p.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tabs' banners, the More tab and its grid, and the pages the server serves. */
abstract class StartTest extends AppTest {

	/** MainActivity on the More tab, with findIndex.c's reply shown. */
	MainActivity openMore() throws Exception {
		return openTab(3, Constants.NOAPI_DISCOVER_HOME);
	}

	/** Taps each banner of the ad view: the Intents they start, each for WebActivity. */
	static List<Intent> tapBanners(MainActivity main, int adView) {
		ViewPager banners = (ViewPager) main.findViewById(adView).findViewById(R.id.pager_banner);
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).performClick();
			opened.add(nextStarted(main, WebActivity.class));
		}
		return opened;
	}

	/** The URLs the banners on the server lead to. */
	Set<String> clickUrls(List<State.Banner> banners) {
		Set<String> urls = new HashSet<String>();
		for (State.Banner b : banners) {
			urls.add(server.url() + b.clickPath);
		}
		return urls;
	}

	/** Taps a cell of the More tab's grid: the Intent it starts, or null. */
	static Intent tapGridCell(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.discover_home_gv);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return nextStarted(main);
	}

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
}
