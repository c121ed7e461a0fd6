/*
 * Local stand-in for the P2P lending service (test code only): the More tab (findIndex.c) and the
 * notice and history lists (getNyNotice.c), built from the notices and banners in State.
 */
package com.daldetro.sp2p.stub;

import java.util.List;

public class DiscoverEndpoints {

	public static void register(StubServer s) {

		// 2065, DiscoverResponse: noticeList[clickUrl, id, title], banners[clickUrl, picUrl].
		s.handleHeader("/app/v4_0_0/findIndex.c", new StubServer.Handler() {
			@Override
			public Reply handle(Call call) {
				checkClientType(call);
				State st = call.state;
				List<Object> notices = Reply.list();
				for (State.Notice n : st.notices(State.NOTICE)) {
					notices.add(Reply.obj("clickUrl", call.url(n.path), "id", n.id, "title", n.title));
				}
				return Reply.ok().put("noticeList", notices).put("banners", HomeEndpoints.banners(call, st.discoverBanners));
			}
		});

		// 2064 (notice_type 1, notices) and 2066 (notice_type 3, history), BigHistoryResponse:
		// list[id, time (ms), title, clickUrl].
		s.handleHeader("/app/v4_0_0/getNyNotice.c", new StubServer.Handler() {
			@Override
			public Reply handle(Call call) {
				checkClientType(call);
				int type = call.choice("notice_type", State.NOTICE, State.HISTORY);
				List<Object> list = Reply.list();
				for (State.Notice n : call.state.notices(type)) {
					list.add(Reply.obj("id", n.id, "time", n.time, "title", n.title, "clickUrl", call.url(n.path)));
				}
				return Reply.ok().put("list", list);
			}
		});
	}

	/** client_type is 2 for Android (1 for the other client). */
	private static void checkClientType(Call call) {
		call.choice("client_type", 1, 2);
	}
}
