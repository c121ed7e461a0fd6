package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.GuideActivity;
import com.daldetro.sp2p.activity.SplashActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.common.Constants;

import org.junit.Test;

import java.util.List;

/**
 * The README's start command: runs the app from its launcher activity against the stub server,
 * goes past the first-run guide to MainActivity and prints the texts the Home tab shows.
 */
public class StartAppTest extends AppTest {

	@Test
	public void launcherGoesPastTheGuideToTheHomeTab() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		waitUntil(() -> splash.isFinishing());
		Intent toGuide = nextStarted(splash, GuideActivity.class);

		GuideActivity guide = start(GuideActivity.class, toGuide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
		assertEquals(4, pager.getAdapter().getCount());
		pager.getChildAt(0).findViewById(R.id.guide_jumphint_tx).performClick();
		Intent toMain = nextStarted(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
		assertFalse(MyApp.preferenceUtils.getBoolean("config_firstLogin", true));

		MainActivity main = start(MainActivity.class, toMain);
		waitForCalls(Constants.NOAPI_MAIN_HOME, 1);
		List<String> texts = texts(main.findViewById(R.id.main_fg_content));
		for (String t : texts) {
			System.out.println(t);
		}
		assertTrue(texts.toString(), texts.contains("新手专享1月标"));
	}
}
