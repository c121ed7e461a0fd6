/*
 * Checks the transaction-record screen, which loads the cash-record endpoint and groups the user's
 * records by month. Records are made directly in the server's state (a recharge and a withdrawal)
 * or through a purchase. They are then read back as rows of one month group, newest first, and a
 * pull asks again and shows a record added since. Two more cases cover an account with no records
 * and a session ended on the server.
 */
package com.daldetro.sp2p.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.BTranceRecordActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TranceRecordTest extends RecordsTest {

	@Test
	public void monthsListRechargesWithdrawalsAndPurchasesAndRefreshOnPull() throws Exception {
		loginWithEmptyAccount();
		synchronized (server.state()) {
			server.state().recharge(user, new BigDecimal("500"), 0);
			server.state().withdraw(user, new BigDecimal("200"), 0);
		}
		// The purchase is made last, so it is the newest record and the first row.
		invest(product(State.KIND_SZJH, 0), 1000);

		BTranceRecordActivity a = start(BTranceRecordActivity.class);
		waitForCalls(Constants.API_CASHRECORD, 1);

		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) a.findViewById(R.id.trancerecord_expandableListView);
		ExpandableListView list = pull.getRefreshableView();
		ExpandableListAdapter months = list.getExpandableListAdapter();
		// All three records were made just now, so they fall in a single group titled with the
		// current year and month.
		assertEquals(1, months.getGroupCount());
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), text(months.getGroupView(0, true, null, list),
				R.id.trancerecord_expandableList_grid_title_tv));
		assertEquals(3, months.getChildrenCount(0));
		View purchase = months.getChildView(0, 0, false, null, list);
		assertEquals("购买闪赚计划3月期", text(purchase, R.id.trancerecord_item_title_tv));
		assertEquals("-1000.00", text(purchase, R.id.trancerecord_item_money_tv));
		View withdrawal = months.getChildView(0, 1, false, null, list);
		assertEquals("提现", text(withdrawal, R.id.trancerecord_item_title_tv));
		assertEquals("-200.00", text(withdrawal, R.id.trancerecord_item_money_tv));
		View recharge = months.getChildView(0, 2, true, null, list);
		assertEquals("充值", text(recharge, R.id.trancerecord_item_title_tv));
		assertEquals("+500.00", text(recharge, R.id.trancerecord_item_money_tv));
		// The month group is expanded without any tap.
		assertTrue(list.isGroupExpanded(0));

		synchronized (server.state()) {
			server.state().recharge(user, new BigDecimal("88"), 0);
		}
		pull(pull, true);
		waitForCalls(Constants.API_CASHRECORD, 2);
		// The adapter is read again after the refresh rather than reused.
		months = list.getExpandableListAdapter();
		// The 88 recharge is now the newest record, so it comes first and the count rises from
		// three to four.
		assertEquals(4, months.getChildrenCount(0));
		assertEquals("+88.00", text(months.getChildView(0, 0, false, null, list), R.id.trancerecord_item_money_tv));
	}

	@Test
	public void noRecordsShowTheNoRecordView() throws Exception {
		loginWithEmptyAccount();
		BTranceRecordActivity a = start(BTranceRecordActivity.class);
		waitForCalls(Constants.API_CASHRECORD, 1);
		assertTrue(texts(a.getWindow().getDecorView()).contains("暂无交易记录"));
	}

	@Test
	public void anEndedSessionAsksToLogInAgain() throws Exception {
		login();
		synchronized (server.state()) {
			// Clearing every session leaves the app's stored login with no session on the server,
			// so the cash-record call is answered as an ended session.
			server.state().sessions.clear();
		}
		BTranceRecordActivity a = start(BTranceRecordActivity.class);
		waitForCalls(Constants.API_CASHRECORD, 1);

		assertTrue(dialogTexts().contains(a.getString(R.string.login_timeout)));
		// Confirming opens the login screen tagged with this screen, clears the local login and
		// finishes the activity.
		clickDialogButton(a.getString(R.string.confirm));
		Intent next = nextStarted(a, LoginNormalActivity.class);
		assertEquals("logintag_btrancerecord", next.getStringExtra("login_tag"));
		assertFalse(UserSpUtil.isLogin());
		assertTrue(a.isFinishing());
	}
}
