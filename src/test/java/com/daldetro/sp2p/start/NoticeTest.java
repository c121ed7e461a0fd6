package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.more.BigHistoryActivity;
import com.daldetro.sp2p.activity.more.ComNoticeActivity;
import com.daldetro.sp2p.activity.more.ComNoticeH5Activity;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The notice page of the ticker, the notice list (notice_type 1) and the history (notice_type 3). */
public class NoticeTest extends AppTest {

	private MainActivity openMore() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainTest.page(3)).setup().get();
		waitForCalls("/app/v4_0_0/findIndex.c", 1);
		return main;
	}

	private static ListView list(android.app.Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	@Test
	public void tickerNoticeLeadsToTheNoticeListWhoseItemsOpenAndWhoseBackGoesToMore() throws Exception {
		Intent h5 = MoreTest.tapTicker(openMore());
		ComNoticeH5Activity notice = Robolectric.buildActivity(ComNoticeH5Activity.class, h5).setup().get();
		assertEquals(h5.getStringExtra("web_title"), text(notice, R.id.ic_comtitle_tv));
		assertEquals(h5.getStringExtra("web_url"),
				shadowOf((WebView) notice.findViewById(R.id.notice_webview)).getLastLoadedUrl());
		assertEquals("更多公告", text(notice, R.id.ic_comright_tv));
		notice.findViewById(R.id.ic_comright_tv).performClick();
		Intent more = nextStarted(notice);
		assertEquals(ComNoticeActivity.class.getName(), more.getComponent().getClassName());

		ComNoticeActivity notices = Robolectric.buildActivity(ComNoticeActivity.class, more).setup().get();
		waitForCalls("/app/v4_0_0/getNyNotice.c", 1);
		Call call = server.lastCall("/app/v4_0_0/getNyNotice.c");
		assertEquals("1", call.param("notice_type"));
		assertEquals("2", call.param("client_type"));
		ListView list = list(notices, R.id.notice_listView);
		List<State.Notice> expected = server.state().notices(State.NOTICE);
		List<String> shown = new ArrayList<String>();
		StartAppTest.collectTexts(list, shown);
		for (State.Notice n : expected) {
			assertTrue(shown.toString(), shown.contains(n.title));
		}
		// row 0 is the list's header
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent web = nextStarted(notices);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + expected.get(1).path, web.getStringExtra("web_url"));

		notices.findViewById(R.id.topbarLeftLinearLayout).performClick();
		Intent back = nextStarted(notices);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(3, back.getIntExtra("page", -1));
	}

	@Test
	public void historyShowsTheTimelineOrNoData() throws Exception {
		MainActivity main = openMore();
		GridView grid = (GridView) main.findViewById(R.id.discover_home_gv);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent intent = nextStarted(main);
		BigHistoryActivity history = Robolectric.buildActivity(BigHistoryActivity.class, intent).setup().get();
		waitForCalls("/app/v4_0_0/getNyNotice.c", 1);
		assertEquals("3", server.lastCall("/app/v4_0_0/getNyNotice.c").param("notice_type"));
		ListView list = list(history, R.id.big_history_listView);
		List<State.Notice> expected = server.state().notices(State.HISTORY);
		assertEquals(expected.size() + 1, list.getAdapter().getCount());
		View first = list.getChildAt(1);
		assertEquals(expected.get(0).title, text(first, R.id.tv_big_history_context));
		first.findViewById(R.id.rl_item_bighistory).performClick();
		Intent web = nextStarted(history);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + expected.get(0).path, web.getStringExtra("web_url"));

		synchronized (server.state()) {
			server.state().notices.removeAll(expected);
		}
		BigHistoryActivity empty = Robolectric.buildActivity(BigHistoryActivity.class, intent).setup().get();
		waitForCalls("/app/v4_0_0/getNyNotice.c", 2);
		assertEquals("当前无数据!", text(empty, R.id.hint_textView));
		assertTrue(empty.findViewById(R.id.hint_textView).isShown());
	}
}
