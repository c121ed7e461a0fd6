package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.GuideActivity;
import com.daldetro.sp2p.activity.SplashActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.widget.pulltorefresh.internal.LoadingLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The README's start command: runs the app from its launcher activity against the stub server,
 * goes past the first-run guide to MainActivity and prints the texts the Home tab shows.
 */
public class StartAppTest extends AppTest {

	@Test
	public void launcherGoesPastTheGuideToTheHomeTab() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		Intent toGuide = nextStarted(splash);
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
		assertEquals(4, pager.getAdapter().getCount());
		pager.getChildAt(0).findViewById(R.id.guide_jumphint_tx).performClick();
		Intent toMain = nextStarted(guide);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertFalse(MyApp.preferenceUtils.getBoolean("config_firstLogin", true));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		waitForCalls("/app/v4_0_0/index.c", 1);
		List<String> texts = new ArrayList<String>();
		collectTexts(main.findViewById(R.id.main_fg_content), texts);
		for (String t : texts) {
			System.out.println(t);
		}
		assertTrue(texts.toString(), texts.contains("新手专享1月标"));
	}

	/** Texts of the visible TextViews under v, in layout order; the whole scrollable page. */
	static void collectTexts(View v, List<String> into) {
		// the pull-to-refresh header and footer sit outside the widget's padding until pulled
		if (!v.isShown() || v instanceof LoadingLayout) {
			return;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (!t.isEmpty()) {
				into.add(t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), into);
			}
		}
	}
}
