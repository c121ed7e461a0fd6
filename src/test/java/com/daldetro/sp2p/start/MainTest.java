/*
 * Checks how MainActivity picks its tab: from the page extra at first launch, and from a new
 * Intent delivered to the running instance. It also checks whether selecting Home again refreshes
 * it. shownTab finds the single tab root on screen. The second test writes the stored tab-change
 * time to decide whether Home's static refresh call is made.
 */
package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.RadioButton;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity: the page extra, a new page for the running instance, the tab-switch refresh. */
public class MainTest extends AppTest {

	/** The root id of the tab whose fragment is shown: one of the four tabs' pull views. */
	private static int shownTab(MainActivity main) {
		// The roots are Home, Money, Mine and More, in page order 0 to 3. The method returns 0
		// when none is shown and fails when two are.
		int[] roots = { R.id.main_fg_scrollview, R.id.expandableListView, R.id.account_pulltofresh_sv,
				R.id.discover_fg_scrollview };
		int shown = 0;
		for (int id : roots) {
			if (main.findViewById(id) != null && main.findViewById(id).isShown()) {
				assertEquals("two tabs shown", 0, shown);
				shown = id;
			}
		}
		return shown;
	}

	@Test
	public void pageExtraSelectsTheTabAlsoWhenTheInstanceIsStartedAgain() throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
				new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
		// In singleTask mode a second start reaches the running instance, which
		// controller.newIntent delivers below.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainPage(1)).setup();
		MainActivity main = controller.get();
		assertTrue(((RadioButton) main.findViewById(R.id.main_rb_money)).isChecked());
		assertEquals(R.id.expandableListView, shownTab(main));

		// Each row holds a page, its radio button and its shown root. The order 3, 2, 0, 1 makes
		// every step switch to a different tab.
		int[][] pages = { { 3, R.id.main_rb_more, R.id.discover_fg_scrollview },
				{ 2, R.id.main_rb_mine, R.id.account_pulltofresh_sv },
				{ 0, R.id.main_rb_home, R.id.main_fg_scrollview },
				{ 1, R.id.main_rb_money, R.id.expandableListView } };
		for (int[] p : pages) {
			controller.newIntent(mainPage(p[0]));
			settle();
			assertTrue(((RadioButton) main.findViewById(p[1])).isChecked());
			assertEquals(p[2], shownTab(main));
		}
		// An Intent without the page extra returns to Home.
		controller.newIntent(new Intent(main, MainActivity.class));
		settle();
		assertEquals(R.id.main_fg_scrollview, shownTab(main));
	}

	@Test
	public void tabSelectionRefreshesHomeOnlyAfterFifteenSecondsAway() throws Exception {
		MainActivity main = start(MainActivity.class);
		waitForCalls(Constants.NOAPI_MAIN_HOME, 1);

		click(main, R.id.main_rb_money);
		waitForCalls(Constants.NOAPI_MAIN_INVESTMENT_LIST, 1);
		click(main, R.id.main_rb_home);
		settle();
		// Coming back within fifteen seconds makes no static home call.
		assertEquals(0, server.calls(Constants.NOAPI_MAIN_STATIC_REIQUEST_HOME).size());

		click(main, R.id.main_rb_money);
		// the user left Home 16 s ago (the app reads the wall clock)
		UserSpUtil.recordTabChangeTime(System.currentTimeMillis() - 16000);
		click(main, R.id.main_rb_home);
		waitForCalls(Constants.NOAPI_MAIN_STATIC_REIQUEST_HOME, 1);
		// The refresh goes to the static home endpoint, so the full home call still counts only
		// one.
		assertEquals(1, server.calls(Constants.NOAPI_MAIN_HOME).size());
	}
}
