/*
 * Loads the user's repayment history, shows principal and interest totals, and lists the records
 * in an expandable list. Each month is a group, and that month's records, flattened across days,
 * are its children. Every resume sends the request. onCallbackFromThread parses the reply and
 * either rebuilds the parallel groups and children arrays and installs a new adapter, or shows the
 * no-data view on failure. onScroll pins a floating copy of the current month's group row at the
 * top, rebinds it when the top group changes and slides it up as the next group row arrives.
 * indicatorGroupId and indicatorGroupHeight carry that header state between scroll events.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.adapter.HistoryReturnMoneyListAdapter;
import com.daldetro.sp2p.activity.mine.control.BBackMoneyPlanReponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.BackMoneyChildItem;
import com.daldetro.sp2p.bean.mine.BackMoneyDayTotalItems;
import com.daldetro.sp2p.bean.mine.BackMoneyMonthGroupItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.ParamsSimple;

import java.util.ArrayList;

/**
 * 历史回款页面
 * 
 * 暂时不考虑分页
 * 
 * 所有一次性获取所有数据放到了List中进行处理
 * 
 */
public class HistoryReturnMoneyActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	// 总本金/利息
	private TextView tatalcaptalreturnmoney_tv, tatalreturn_tv;
	private LayoutInflater backMoneyPlan_mInflater; // 创建布局对象
	private FrameLayout backMoneyPlan_topGroup; // 还款计划展开的月份序列
	private TextView ic_comtitle_tv; // 名称标题
	private ImageView ic_comleft_img; // 返回箭头
	private HistoryReturnMoneyListAdapter backMoneyPlanExpandableListAdapter; // 适配器对象
	private ExpandableListView backMoneyHistory_expandableListView; // 还款列表信息
	private LinearLayout no_historybackmoneyplandate_ll; // 没有数据时的视图
	// 用来存放Group和其包含的Child信息
	private BackMoneyMonthGroupItem[] groups = null;
	/**
	 * Parallel to groups: children[i] holds every record of month groups[i]. Both arrays are
	 * rebuilt on each successful response and handed to the adapter.
	 */
	private BackMoneyChildItem[][] children = null;

	/**
	 * -1 means the floating header is bound to no group. It is reset after every new adapter so
	 * the next scroll rebinds the header to fresh data.
	 */
	private int indicatorGroupId = -1; // group的Id
	/**
	 * Height of a group row, measured only when a group row sits at the top of the list. While it
	 * is still zero, onScroll stops before binding or moving the header.
	 */
	private int indicatorGroupHeight; // 展开的高度
	private static final String TAG = "iphone"; // 调试结果显示Tag
	private static final int REQUESTTYPE = 0; // 还款计划类型
	private static final String PRE = "IphoneExpandableListActivity--";

	@Override
	protected void onResume() {
		// The request runs on every resume, not only on creation, so coming back to this page
		// always reloads the list.
		super.onResume();
		// 初始化还款列表请求
		BackMoney_HttpRequest();
	}

	/**
	 * 还款列表的请求
	 */
	private void BackMoney_HttpRequest() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("type", String.valueOf(REQUESTTYPE));
		// The reply reaches onCallbackFromThread with Constants.CODE_REPAYMENTPLAN as its action
		// id.
		String requestUrl = Constants.BASE_URL + "/app/user/v4_0_0/repaymentPlan.c";
		// http请求
		httpsRequest(requestUrl, ps.toString(), false, "",
				Constants.CODE_REPAYMENTPLAN, false);
	}

	/**
	 * 返回的页面
	 */
	@Override
	public Activity initContext() {
		return this;
	}

	/**
	 * 所有对象进行创建
	 */
	@Override
	public void init() {
		// The one inflater is used both to inflate the floating header into backMoneyPlan_topGroup
		// and by the adapter for its rows.
		backMoneyPlan_mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置页面布局
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_historyreturnmoney);

	}

	/**
	 * 初始化并找到layout中所有的对象
	 */
	@Override
	public void initView() {
		// 头部标示返回箭头
		ic_comleft_img = (ImageView) findViewById(R.id.ic_comleft_img);
		// 没有数据时的视图
		no_historybackmoneyplandate_ll = (LinearLayout) findViewById(R.id.no_historybackmoneyplandate_ll);
		// 标题部分
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		// 总本金
		tatalcaptalreturnmoney_tv = (TextView) findViewById(R.id.tatalcaptalreturnmoney_tv);
		// 总利息
		tatalreturn_tv = (TextView) findViewById(R.id.tatalreturn_tv);

		// 回款计划
		backMoneyHistory_expandableListView = (ExpandableListView) findViewById(R.id.historyreturnmoney_expandableListView);

		// 分组部分
		backMoneyPlan_topGroup = (FrameLayout) findViewById(R.id.historyreturnmoney_topGroup);
	}

	/**
	 * 注册点击、滚动及分组展开的监听器
	 */
	@Override
	public void initListener() {
		ic_comleft_img.setOnClickListener(this);
		backMoneyHistory_expandableListView.setOnScrollListener(this);
		// 设置Indicator为null，可以禁止原有的默认箭头动画
		backMoneyHistory_expandableListView.setGroupIndicator(null);
		// 设置回款计划展开监听事件
		backMoneyHistory_expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Toggles the group by hand and returns true, which consumes the click so
						// the list's default toggle does not also run. The false argument expands
						// without animation.
						if (parent.isGroupExpanded(groupPosition)) {
							parent.collapseGroup(groupPosition);
						} else {
							parent.expandGroup(groupPosition, false);
						}
						return true;
					}
				});
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 *            点击的组件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 退出按钮
		case R.id.ic_comleft_img:
			goback();
			break;
		default:
			break;
		}
	}

	/**
	 * 所有的初始化的数据
	 */
	@Override
	public void initValue() {
		// 设置标题
		ic_comtitle_tv.setText("历史回款");
		// 这个图层加载于最上边,本来应该放于组里边，但是这里确实好处理，连续视觉效果
		backMoneyPlan_mInflater.inflate(
				R.layout.historyreturnmoney_expandlist_grid_item,
				backMoneyPlan_topGroup, true);
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	/**
	 * 返回数据处理
	 * 
	 */
	@Override
	public void onCallbackFromThread(String json, int actionId) {
		switch (actionId) {
		// 回款计划
		case Constants.CODE_REPAYMENTPLAN:
			// Only after parsing can the result code be checked. The corpus, interest and
			// backMoneyGroupArray fields are read only when dealCode accepts it.
			final BBackMoneyPlanReponse bBackMoneyPlanReponse = new BBackMoneyPlanReponse();
			bBackMoneyPlanReponse.parseResponse(json);
			// 错误码处理
			if (StateCode.dealCode(bBackMoneyPlanReponse, context, 1)) {
				// 隐藏没有数据视图
				if (no_historybackmoneyplandate_ll.getVisibility() == View.VISIBLE) {
					no_historybackmoneyplandate_ll.setVisibility(View.GONE);
				}
				// 装入数据
				tatalcaptalreturnmoney_tv.setText(FrommatUtil
						.getDecimalMoney(String
								.valueOf(bBackMoneyPlanReponse.corpus / 100.0),
								2)
						+ "");
				// Both totals arrive in hundredths and are divided by 100.0 before formatting to
				// two decimals, e.g. 12345 becomes 123.45.
				tatalreturn_tv.setText(FrommatUtil.getDecimalMoney(String
						.valueOf(bBackMoneyPlanReponse.interest / 100.0), 2)
						+ "");
				ArrayList<BackMoneyMonthGroupItem> backMoneyGroupArray = bBackMoneyPlanReponse.backMoneyGroupArray;
				// One group slot per month. The children outer array has the same length, and each
				// inner array is sized once its month is flattened.
				groups = new BackMoneyMonthGroupItem[backMoneyGroupArray.size()];
				children = new BackMoneyChildItem[backMoneyGroupArray.size()][];
				for (int i = 0; i < backMoneyGroupArray.size(); i++) {
					groups[i] = backMoneyGroupArray.get(i);
					BackMoneyMonthGroupItem backMoneyMonthGroupItem = backMoneyGroupArray
							.get(i);
					// 每月的一个有多少天
					ArrayList<BackMoneyDayTotalItems> backMoneyMonthTotalArray = backMoneyMonthGroupItem.BackMoneyMonthTotalArray;
					// 每个月所有的天数
					ArrayList<BackMoneyChildItem> everyMothTotalBackMoneyList = new ArrayList<BackMoneyChildItem>();
					// Drops the day level. A month whose days hold 2 and 3 records yields 5
					// children, in day order and then record order within each day.
					for (int j = 0; j < backMoneyMonthTotalArray.size(); j++) {
						// 返回的每月每天的回款数据
						BackMoneyDayTotalItems backMoneyDayTotalItems = backMoneyMonthTotalArray
								.get(j);
						// 每个月某天所有的数据
						ArrayList<BackMoneyChildItem> backMoneyDayTotalArray = backMoneyDayTotalItems.backMoneyDayTotalArray;
						for (int k = 0; k < backMoneyDayTotalArray.size(); k++) {
							everyMothTotalBackMoneyList
									.add(backMoneyDayTotalArray.get(k));
						}
					}

					children[i] = new BackMoneyChildItem[everyMothTotalBackMoneyList
							.size()];
					for (int m = 0; m < everyMothTotalBackMoneyList.size(); m++) {
						children[i][m] = everyMothTotalBackMoneyList
								.get(m);
					}
				}
				// A new adapter is built for every response and replaces the previous one, so
				// reloading on resume does not append duplicates.
				backMoneyPlanExpandableListAdapter = new HistoryReturnMoneyListAdapter(
						this, groups, children, backMoneyPlan_mInflater);
				backMoneyHistory_expandableListView
						.setAdapter(backMoneyPlanExpandableListAdapter);
				// Clearing the bound group forces onScroll to refill the floating header from the
				// new adapter, even if the same group position is on top.
				indicatorGroupId = -1;
			} else {
				// -54是空列表请求的状态码
				if (bBackMoneyPlanReponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
					// Any failure, the empty-list code or another, makes the no-data view visible.
					// The list keeps whatever adapter it already had.
					if (no_historybackmoneyplandate_ll.getVisibility() != View.VISIBLE) {
						no_historybackmoneyplandate_ll
								.setVisibility(View.VISIBLE);
					}
				} else {
					if (no_historybackmoneyplandate_ll.getVisibility() != View.VISIBLE) {
						no_historybackmoneyplandate_ll
								.setVisibility(View.VISIBLE);
					}
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 事件名称中可以看出，此事件对应的是Scroll的状态更变
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 当Scroll滑动时，出现的事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final ExpandableListView listView = (ExpandableListView) view;
		// Looks up the flat position of the row at x 0, y 1, just inside the list's top edge. That
		// row decides what the floating header shows.
		int npos = view.pointToPosition(0, 1);
		if (npos == AdapterView.INVALID_POSITION)
			return;
		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);     
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		// A group row at the top is visible itself, so its height is recorded for later offset
		// maths and the floating copy is hidden to avoid showing it twice.
		if (childPos == AdapterView.INVALID_POSITION) {
			View groupView = listView.getChildAt(npos
					- listView.getFirstVisiblePosition());
			indicatorGroupHeight = groupView.getHeight();
			backMoneyPlan_topGroup.setVisibility(View.GONE);

		} else {
			// A child row is on top, so its group row has scrolled off and the floating copy
			// stands in for it.
			backMoneyPlan_topGroup.setVisibility(View.VISIBLE);
		}
		if (indicatorGroupHeight == 0) {
			return;
		}
		// 初始化以及指定某组进行更新
		if (groupPos != indicatorGroupId) {
			// The frame's first child, inflated in initValue, is passed in as the view to reuse.
			// The returned view is discarded, so the header changes only through that passed-in
			// view.
			backMoneyPlanExpandableListAdapter.getGroupView(groupPos,
					listView.isGroupExpanded(groupPos),
					backMoneyPlan_topGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			Log.e(TAG, PRE + "bind to new group,group position = " + groupPos);
			// The listener reads indicatorGroupId when clicked, so it collapses whichever group
			// the header is bound to at that moment.
			backMoneyPlan_topGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}

		// 计算指定组的偏移量以及屏幕显示高度
		if (indicatorGroupId == -1) {
			return;
		}
		int showHeight = indicatorGroupHeight;
		// Finds the row lying under the header's bottom edge. If it belongs to another group, that
		// group row is pushing into the header's space.
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos == AdapterView.INVALID_POSITION) {
			return;
		}
		long pos2 = listView.getExpandableListPosition(nEndPos);
		int groupPos2 = ExpandableListView.getPackedPositionGroup(pos2);
		if (groupPos2 != indicatorGroupId) {
			View viewNext = listView.getChildAt(nEndPos
					- listView.getFirstVisiblePosition());
			// The next group's top sets how much of the header can still be seen.
			showHeight = viewNext.getTop();
			Log.e(TAG, PRE + "update the show part height of indicator group:"
					+ showHeight);
		}
		// group头向上偏移
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backMoneyPlan_topGroup
				.getLayoutParams();
		// Hides the covered part by pulling the frame up. With a height of 60 and the next group
		// row's top at 45, topMargin becomes -15. Otherwise showHeight equals the height and the
		// margin is 0.
		layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
		backMoneyPlan_topGroup.setLayoutParams(layoutParams);
	}
}
