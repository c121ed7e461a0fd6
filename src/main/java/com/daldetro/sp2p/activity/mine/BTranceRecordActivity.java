/*
 * Shows the user's transaction records in a pull-to-refresh expandable list, grouped by the keys
 * in the server reply, with a floating copy of the current group header pinned over the top of the
 * list. onResume puts the list into its refreshing state, the refresh listener sends the
 * cashRecord request, and onCallbackFromThread copies keys and per-group item lists into the
 * groups and children arrays, builds a new adapter and expands every group. onScroll then rebinds
 * the floating header in tranceRecord_topGroup to whichever group is at the top and shifts it
 * upward as the next group arrives. indicatorGroupId and indicatorGroupHeight are the state shared
 * between the data callback and the scroll logic.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.adapter.TranceRecordExpandableListAdapter;
import com.daldetro.sp2p.activity.mine.control.BTranceRecordResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.EveryMonthTranceRecordItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;

/**
 * 交易记录
 * 
 */
public class BTranceRecordActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	/* 日志TAG */
	private static final String TAG = "iphone";

	/* 日志前缀 */
	private static final String PRE = "IphoneExpandableListActivity--";
	/* 悬浮group的高度 */
	private int indicatorGroupHeight;

	/* 当前悬浮的group id */
	private int indicatorGroupId = -1;

	/* 返回按钮 */
	private ImageView ic_comleft_img;

	/* 标题 */
	private TextView ic_comtitle_tv;

	/* 无记录时显示的view */
	private View view_noRecord;

	/* PullToRefresh刷新的ExpandableListView */
	private PullToRefreshExpandableListView pullToFrash_expandableListView;

	/* 交易记录expandableListView */
	private ExpandableListView tranceRecord_expandableListView;

	/* 交易记录TranceRecordExpandableListAdapter */
	private TranceRecordExpandableListAdapter tranceRecord_expandableListAdapter;

	/* 交易记录的LayoutInflater */
	private LayoutInflater tranceRecord_inflater;

	/* 交易记录此fram是ExpandableListView中group会悬浮的容器 */
	private FrameLayout tranceRecord_topGroup;

	/* 显示扩展列表的数据 */
	private String groups[] = null;
	/**
	 * children[i] holds the rows shown under groups[i]; both arrays are rebuilt on every
	 * successful reply.
	 */
	private EveryMonthTranceRecordItem children[][] = null;

	/* 无网络时提示并结束刷新 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reached only through the message onResume posts 5000 ms after finding no network, so
			// the refresh animation started there still gets ended.
			showToast("请求失败，请检查您的网络");
			pullToFrash_expandableListView.onRefreshComplete();
			super.handleMessage(msg);
		}
	};

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
		// The same inflater fills the floating header in initValue and is handed to each new
		// adapter.
		tranceRecord_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_btrancerecord);
	}

	@Override
	public void initView() {
		// Created without a parent; it only appears once set as the list's empty view, either for
		// an ERR_DATA_EMPTY reply or for a successful reply with no keys.
		view_noRecord = View
				.inflate(context, R.layout.view_norecord_view, null);
		ic_comleft_img = (ImageView) findViewById(R.id.ic_comleft_img);
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		pullToFrash_expandableListView = (PullToRefreshExpandableListView) findViewById(R.id.trancerecord_expandableListView);
		// 得到真正的listView
		tranceRecord_expandableListView = pullToFrash_expandableListView
				.getRefreshableView();
		// Container overlaid on the list; the one child inflated into it in initValue is reused by
		// onScroll for every group it shows.
		tranceRecord_topGroup = (FrameLayout) findViewById(R.id.trancerecord_topGroup);
	}

	@Override
	public void initListener() {
		ic_comleft_img.setOnClickListener(this);
		// Only a pull down from the start of the list triggers onRefresh, and each refresh sends a
		// new request.
		pullToFrash_expandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToFrash_expandableListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						TranceRecord_HttpRequest();
					}
				});
		tranceRecord_expandableListView.setOnScrollListener(this);
		// Removes the default expand arrow.
		tranceRecord_expandableListView.setGroupIndicator(null);
		tranceRecord_expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// 拦截事件,不会触发展开和关闭操作
						return true;
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.ic_comleft_img:
			goback();
			break;
		default:
			break;
		}
	}

	@Override
	public void initValue() {
		ic_comtitle_tv.setText("交易记录");
		// attachToRoot is true, so the header becomes child 0 of tranceRecord_topGroup, which
		// onScroll passes back to the adapter to redraw in place.
		tranceRecord_inflater.inflate(R.layout.trancerecord_expandlist_grid_item,
				tranceRecord_topGroup, true);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning to this screen shows the refreshing state again.
		pullToFrash_expandableListView.setRefreshing();
		if (!DeviceUtil.isConnectNet(getContext())) {
			handler.sendEmptyMessageDelayed(0, 5000);
		}
		super.onResume();
	}

	/**
	 * 交易数据Https请求
	 * 
	 */
	private void TranceRecord_HttpRequest() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// The reply comes back through onCallbackFromThread under CODE_CASHRECORD.
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/cashRecord.c",
				ps.toString(), false, "", Constants.CODE_CASHRECORD,false);
	}

	@Override
	public void noNetView() {
	}

	@Override
	public void haveNetView() {
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		// 交易记录请求网络
		case Constants.CODE_CASHRECORD: {
			BTranceRecordResponse bTranceRecordResponse = new BTranceRecordResponse();
			bTranceRecordResponse.parseResponse(resultJson);
			// A false result means the reply was not a success; only empty data and not-logged-in
			// are handled here, and any other failure leaves the current list as it was.
			if (!StateCode.dealCode(bTranceRecordResponse, this, 1)) {
				if (bTranceRecordResponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
					pullToFrash_expandableListView.setEmptyView(view_noRecord);
				}  else if (bTranceRecordResponse
						.getResultCode() == Constants.NOT_LOGIN) {

					// On session expiry a one-button dialog's confirm opens the login screen with
					// a tag naming this page, clears the stored login flag and finishes this
					// activity.
					DialogUtil.showOneBtnTipDialog(context,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									Intent i = new Intent();
									i.putExtra("login_tag",
											"logintag_btrancerecord");
									i.setClass(context,
											LoginNormalActivity.class);
									BTranceRecordActivity.this.startActivity(
											i, R.anim.slide_in_from_bottom,
											R.anim.slide_out_to_bottom);
									UserSpUtil.setIsLogin(false);
									dialog.dismiss();
									finish();
								}
							}, getResources().getString(R.string.login_timeout),
							getResources().getString(R.string.login_timeout_tip),
							getResources().getString(R.string.confirm), false);
				}
			} else {
				// 有数据时去掉无数据布局，无数据时显示无数据布局
				ArrayList<String> keyList = bTranceRecordResponse.keyList;
				// A null key list is replaced by empty lists so the arrays below get length zero
				// and an empty adapter is still set.
				if (keyList == null) {
					keyList = new ArrayList<String>();
					bTranceRecordResponse.totalMonthTranceRecordList = new ArrayList<ArrayList<EveryMonthTranceRecordItem>>();
				}
				if (keyList == null || keyList.size() == 0) {
					// Removed before being set again so the no-record view is not added twice.
					pullToFrash_expandableListView.removeNoDataViews(view_noRecord);
					pullToFrash_expandableListView.setEmptyView(view_noRecord);
				} else {
					pullToFrash_expandableListView.removeNoDataViews(view_noRecord);
				}
				ArrayList<ArrayList<EveryMonthTranceRecordItem>> totalMonthTranceRecordList = bTranceRecordResponse.totalMonthTranceRecordList;
				// Groups and children match by index: for keys [A, B] with month lists of 3 and 1
				// items, children[0] gets length 3 and children[1] length 1.
				groups = new String[keyList.size()];
				children = new EveryMonthTranceRecordItem[keyList.size()][];
				for (int i = 0; i < keyList.size(); i++) {
					groups[i] = keyList.get(i);
				}
				for (int i = 0; i < totalMonthTranceRecordList.size(); i++) {
					ArrayList<EveryMonthTranceRecordItem> everyMonthTranceRecordList = totalMonthTranceRecordList
							.get(i);
					children[i] = new EveryMonthTranceRecordItem[everyMonthTranceRecordList
							.size()];
					for (int j = 0; j < everyMonthTranceRecordList.size(); j++) {
						EveryMonthTranceRecordItem everyMonthTranceRecordItem = everyMonthTranceRecordList
								.get(j);
						children[i][j] = everyMonthTranceRecordItem;

					}
				}

				tranceRecord_expandableListAdapter = new TranceRecordExpandableListAdapter(
						this, groups, children, tranceRecord_inflater);
				tranceRecord_expandableListView.setAdapter(tranceRecord_expandableListAdapter);
				// Reset so the next scroll rebinds the floating header to the new adapter's data
				// even if the top group index is unchanged.
				indicatorGroupId = -1;
				// All groups start expanded, and the group click listener consumes taps, so they
				// stay expanded.
				for (int i = 0; i < tranceRecord_expandableListAdapter
						.getGroupCount(); i++) {
					tranceRecord_expandableListView.expandGroup(i);
				}
			}
			// Ends the refresh animation after every CODE_CASHRECORD reply, success or not.
			pullToFrash_expandableListView.onRefreshComplete();

		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		ExpandableListView listView = (ExpandableListView) view;
		int npos = view.pointToPosition(0, 0); // 取得最顶端的列表位置
		// Nothing is at the top edge, for example while the list is empty.
		if (npos == AbsListView.INVALID_POSITION)
			return;
		long pos = listView.getExpandableListPosition(npos); // pos
																// 就是当前ListView位置的PackedPosition
		int childPos = ExpandableListView.getPackedPositionChild(pos); // 得到当前的child
																		// id
		int groupPos = ExpandableListView.getPackedPositionGroup(pos); // 得到当前group
																		// id
		if (childPos == AbsListView.INVALID_POSITION) {
			// 取当前可见的第一个group的view
			View groupView = listView.getChildAt(npos
					- listView.getFirstVisiblePosition());
			// A group row is at the top, so its height is recorded and the floating copy is hidden
			// because the real header is visible; when a child row is at the top the copy is shown
			// instead.
			indicatorGroupHeight = groupView.getHeight(); // 赋值
			tranceRecord_topGroup.setVisibility(View.GONE);
		} else {
			tranceRecord_topGroup.setVisibility(View.VISIBLE);
		}
		// Until a group row has been measured at the top the header cannot be positioned.
		if (indicatorGroupHeight == 0) {
			return;
		}
		/** bind一个新数据到indicator group上 */
		if (groupPos != indicatorGroupId) {
			// Passes the header's existing child as the convertView so the adapter can fill it
			// with group groupPos's data; the returned view is not used.
			tranceRecord_expandableListAdapter.getGroupView(groupPos,
					listView.isGroupExpanded(groupPos),
					tranceRecord_topGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			Log.e(TAG, PRE + "bind to new group,group position = " + groupPos);
			// 设置点击事件
			tranceRecord_topGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		if (indicatorGroupId == -1)
			return;
		/** 下一个group顶上来时把悬浮group往上推 */
		int showHeight = indicatorGroupHeight;
		// Probes the row just below the floating header's bottom edge.
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);// 从可见位置最顶端算起，取当前高度的ExpandableListPosition
		if (nEndPos == AbsListView.INVALID_POSITION) {
			return;
		}

		long pos2 = listView.getExpandableListPosition(nEndPos); // pos2
																	// 就是当前区域位置的PackedPosition
		int groupPos2 = ExpandableListView.getPackedPositionGroup(pos2); // 得到当前group
																			// id
		if (groupPos2 != indicatorGroupId) {
			// That row belongs to the next group, so its top limits how much of the floating
			// header can still show.
			View viewNext = listView.getChildAt(nEndPos
					- listView.getFirstVisiblePosition());
			showHeight = viewNext.getTop(); // 得到当前ListView底端indicator
											// group的显示高度
			Log.e(TAG, PRE + "update the show part height"
					+ " of indicator group:" + showHeight);
		}
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tranceRecord_topGroup
				.getLayoutParams();
		// With a header height of 60 and the next group's top at 45, topMargin is -(60 - 45) =
		// -15, pushing the header up 15 px; with no next group, showHeight stays 60 and the margin
		// is 0.
		layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
		tranceRecord_topGroup.setLayoutParams(layoutParams);

	}

	@Override
	public void goback() {
		super.goback();
	}
	
	@Override
	public void goback(int in,int out) {
		// The in and out arguments are ignored; the fixed left-slide animations are always used.
		super.goback(R.anim.sild_in_from_left,R.anim.slid_out_from_right);
	}
}
