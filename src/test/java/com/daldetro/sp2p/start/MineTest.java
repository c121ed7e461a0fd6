/*
 * Opens MainActivity on page 2 while logged out and checks the Mine tab. The balances show
 * placeholders, and the first five grid cells and the top area each start the login screen with
 * their own login_tag. The sixth cell starts nothing, and no account query reaches the server.
 */
package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.common.Constants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Mine tab of a logged-out user: placeholders, and a grid that leads to the login. */
public class MineTest extends AppTest {

	@Test
	public void loggedOutShowsPlaceholdersAndEachCellLeadsToLoginWithItsTag() throws Exception {
		MainActivity main = start(MainActivity.class, mainPage(2));
		settle();
		// The logged-out panel is visible in place of the account header.
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_login_rl).getVisibility());
		assertFalse(main.findViewById(R.id.eye_turn_iv).isShown());
		for (int id : new int[] { R.id.useable_money_tv, R.id.waitget_money_tv, R.id.expect_money_tv }) {
			assertEquals("- -", text(main, id));
		}

		GridView grid = (GridView) main.findViewById(R.id.product_detail_gv);
		List<String> cells = new ArrayList<String>();
		// The cell texts are read from the grid's laid-out children, so this loop only sees cells
		// the grid has created.
		for (int i = 0; i < grid.getChildCount(); i++) {
			cells.add(text(grid.getChildAt(i), R.id.product_describe_tv));
		}
		assertEquals(Arrays.asList("闪赚计划", "企诺宝", "精选债权", "回款计划", "交易记录", "敬请期待"), cells);
		String[] tags = { "logintag_bmyflashtoearn", "logintag_bmycompanytrance", "logintag_bmyfinancingrights",
				"logintag_bbackmoneyplan", "logintag_btrancerecord" };
		for (int i = 0; i < tags.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent login = nextStarted(main, LoginNormalActivity.class);
			assertEquals(tags[i], login.getStringExtra("login_tag"));
		}
		// The sixth cell starts no activity at all.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		assertNull(nextStarted(main));

		main.findViewById(R.id.uparea_ll).performClick();
		Intent login = nextStarted(main, LoginNormalActivity.class);
		assertEquals("login_mine", login.getStringExtra("login_tag"));
		// While logged out, the tab never queries the account.
		assertEquals(0, server.calls(Constants.API_QUERY_ACCOUNT).size());
	}
}
