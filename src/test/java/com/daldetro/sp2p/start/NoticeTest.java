package com.daldetro.sp2p.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.more.BigHistoryActivity;
import com.daldetro.sp2p.activity.more.ComNoticeActivity;
import com.daldetro.sp2p.activity.more.ComNoticeH5Activity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.Call;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;

import java.util.List;

/** The notice page of the ticker, the notice list (notice_type 1) and the history (notice_type 3). */
public class NoticeTest extends StartTest {

	/** Waits until the More tab's ticker shows a notice title, then taps it: the Intent for that notice's page. */
	private Intent tapTicker(MainActivity main) throws Exception {
		TextSwitcher ticker = (TextSwitcher) main.findViewById(R.id.textSwitcher);
		waitUntil(() -> ((TextView) ticker.getCurrentView()).getText().length() > 0);
		String shown = ((TextView) ticker.getCurrentView()).getText().toString();
		ticker.performClick();
		Intent page = nextStarted(main, ComNoticeH5Activity.class);
		assertEquals(shown, page.getStringExtra("web_title"));
		State.Notice notice = null;
		for (State.Notice n : server.state().notices(State.NOTICE)) {
			if (n.title.equals(shown)) {
				notice = n;
			}
		}
		assertEquals(server.url() + notice.path, page.getStringExtra("web_url"));
		return page;
	}

	@Test
	public void tickerNoticeLeadsToTheNoticeListWhoseItemsOpenAndWhoseBackGoesToMore() throws Exception {
		Intent h5 = tapTicker(openMore());
		ComNoticeH5Activity notice = start(ComNoticeH5Activity.class, h5);
		assertEquals(h5.getStringExtra("web_title"), text(notice, R.id.ic_comtitle_tv));
		assertEquals(h5.getStringExtra("web_url"),
				shadowOf((WebView) notice.findViewById(R.id.notice_webview)).getLastLoadedUrl());
		assertEquals("更多公告", text(notice, R.id.ic_comright_tv));
		click(notice, R.id.ic_comright_tv);
		ComNoticeActivity notices = startNext(notice, ComNoticeActivity.class);
		waitForCalls(Constants.NOAPI_NOTICES, 1);
		Call call = server.lastCall(Constants.NOAPI_NOTICES);
		assertEquals("1", call.param("notice_type"));
		assertEquals("2", call.param("client_type"));
		ListView list = pullList(notices, R.id.notice_listView);
		List<State.Notice> expected = server.state().notices(State.NOTICE);
		List<String> shown = texts(list);
		for (State.Notice n : expected) {
			assertTrue(shown.toString(), shown.contains(n.title));
		}
		// row 0 is the list's header
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent web = nextStarted(notices, WebActivity.class);
		assertEquals(server.url() + expected.get(1).path, web.getStringExtra("web_url"));

		click(notices, R.id.topbarLeftLinearLayout);
		Intent back = nextStarted(notices, MainActivity.class);
		assertEquals(3, back.getIntExtra("page", -1));
	}

	@Test
	public void historyShowsTheTimelineOrNoData() throws Exception {
		MainActivity main = openMore();
		Intent intent = tapGridCell(main, 3);
		BigHistoryActivity history = start(BigHistoryActivity.class, intent);
		waitForCalls(Constants.NOAPI_NOTICES, 1);
		assertEquals("3", server.lastCall(Constants.NOAPI_NOTICES).param("notice_type"));
		ListView list = pullList(history, R.id.big_history_listView);
		List<State.Notice> expected = server.state().notices(State.HISTORY);
		assertEquals(expected.size() + 1, list.getAdapter().getCount());
		View first = list.getChildAt(1);
		assertEquals(expected.get(0).title, text(first, R.id.tv_big_history_context));
		first.findViewById(R.id.rl_item_bighistory).performClick();
		Intent web = nextStarted(history, WebActivity.class);
		assertEquals(server.url() + expected.get(0).path, web.getStringExtra("web_url"));

		synchronized (server.state()) {
			server.state().notices.removeAll(expected);
		}
		BigHistoryActivity empty = start(BigHistoryActivity.class, intent);
		waitForCalls(Constants.NOAPI_NOTICES, 2);
		assertEquals("当前无数据!", text(empty, R.id.hint_textView));
		assertTrue(empty.findViewById(R.id.hint_textView).isShown());
	}
}
