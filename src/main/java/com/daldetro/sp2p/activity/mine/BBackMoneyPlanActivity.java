/*
 * Shows the signed-in user's repayment plan as an expandable list of months with a copy of the
 * current month header pinned at the top. initValue inflates that pinned header and sends the
 * request. onCallbackFromThread parses the reply, flattens each month's per-day lists into one
 * child array per month and sets a new adapter, or shows the empty layout or a login-timeout
 * dialog. While the list scrolls, onScroll picks which group header to pin and slides it up as the
 * next header arrives. initValue relies on the inflater set in init and the views found in
 * initView.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.adapter.BackmoneyPlanExpandableListAdapter;
import com.daldetro.sp2p.activity.mine.control.BBackMoneyPlanReponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.BackMoneyChildItem;
import com.daldetro.sp2p.bean.mine.BackMoneyDayTotalItems;
import com.daldetro.sp2p.bean.mine.BackMoneyMonthGroupItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.ArrayList;

/**
 * @Description: 回款计划
 */

public class BBackMoneyPlanActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * TAG and PRE are used only by the log message in onScroll.
     */
    private static final String TAG = "iphone";
    private static final String PRE = "IphoneExpandableListActivity--";

    private ImageView ic_comleft_img;
    private TextView ic_comright_tv;
    private TextView ic_comtitle_tv;

    private ExpandableListView backMoneyPlan_expandableListView;
    private BackmoneyPlanExpandableListAdapter backMoneyPlanExpandableListAdapter;
    private FrameLayout backMoneyPlan_topGroup;
    private LayoutInflater backMoneyPlan_mInflater;

    /**
     * Sent as the "type" body field, so the request always carries "1".
     */
    private static final int REQUESTTYPE = 1;
    private LinearLayout no_backmoneyplandate_ll;//没有回款计划布局
    /**
     * groups and children are parallel: children[i] holds every child row of groups[i], and both
     * are rebuilt on each successful reply.
     */
    private BackMoneyMonthGroupItem[] groups = null;
    private BackMoneyChildItem[][] children = null;
    /**
     * Group currently drawn in the pinned header; it stays -1 until a child row first reaches the
     * top of the list.
     */
    private int indicatorGroupId = -1;
    /**
     * Height of a group row, measured when a group header sits at the top; while it is 0 the
     * push-up step in onScroll is skipped.
     */
    private int indicatorGroupHeight;

    @Override
    public Activity initContext() {
        return this;
    }

    @Override
    public void init() {
        // The same inflater fills the pinned header and is handed to the adapter.
        backMoneyPlan_mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bbackmoneyplan);
    }

    @Override
    public void initView() {
        ic_comleft_img = (ImageView) findViewById(R.id.ic_comleft_img);
        no_backmoneyplandate_ll = (LinearLayout) findViewById(R.id.no_backmoneyplandate_ll);
        ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
        ic_comright_tv = (TextView) findViewById(R.id.ic_comright_tv);
        backMoneyPlan_expandableListView = (ExpandableListView) findViewById(R.id.backmoneyplan_expandableListView);
        backMoneyPlan_topGroup = (FrameLayout) findViewById(R.id.backmoneyplan_topGroup);
    }

    @Override
    public void initListener() {
        ic_comleft_img.setOnClickListener(this);
        ic_comright_tv.setOnClickListener(this);

        backMoneyPlan_expandableListView.setOnScrollListener(this);
        // Passing null removes the default expand arrow from group rows.
        backMoneyPlan_expandableListView.setGroupIndicator(null);
        backMoneyPlan_expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Toggles the group by hand, expanding without animation; returning true consumes
                // the click so the list does not toggle the group a second time.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void BackMoney_HttpRequest() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("type",
                String.valueOf(REQUESTTYPE));
        // Tags the call with CODE_REPAYMENTPLAN so the reply reaches the matching case in
        // onCallbackFromThread.
        httpsRequest(
                Constants.BASE_URL + "/app/user/v4_0_0/repaymentPlan.c",
                ps.toString(), false, "", Constants.CODE_REPAYMENTPLAN, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ic_comleft_img:// 返回按钮
                goback();
                break;

            case R.id.ic_comright_tv://历史按钮
                Intent historyReturnMoneyIntent = new Intent(this, HistoryReturnMoneyActivity.class);
                startActivity(historyReturnMoneyIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public void initValue() {
        ic_comtitle_tv.setText("回款计划");
        ic_comright_tv.setText("历史");
        // With attachToRoot true the grid item becomes the only child of topGroup, which onScroll
        // later rebinds through getChildAt(0).
        backMoneyPlan_mInflater.inflate(
                R.layout.backmoneyplan_expandlist_grid_item, // 设置为上面的布局
                backMoneyPlan_topGroup, // 自定义需要固定在顶部的layout
                true);
        // Sent only after the pinned header exists, so onScroll always has a view to rebind.
        BackMoney_HttpRequest();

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
            case Constants.CODE_REPAYMENTPLAN:

                BBackMoneyPlanReponse bBackMoneyPlanReponse = new BBackMoneyPlanReponse();

                bBackMoneyPlanReponse.parseResponse(resultJson);

                // dealCode decides whether the reply counts as success; anything else falls to the
                // error branches below.
                if (StateCode.dealCode(bBackMoneyPlanReponse, context, 1)) {

                    if (no_backmoneyplandate_ll.getVisibility() == View.VISIBLE) {
                        no_backmoneyplandate_ll.setVisibility(View.GONE);
                    }
                    // Each month holds day totals, and each day total holds child items. For
                    // example, a month with two days of 2 and 3 items gives children[i] five
                    // entries, in day order.
                    ArrayList<BackMoneyMonthGroupItem> backMoneyGroupArray = bBackMoneyPlanReponse.backMoneyGroupArray;
                    groups = new BackMoneyMonthGroupItem[backMoneyGroupArray.size()];
                    children = new BackMoneyChildItem[backMoneyGroupArray.size()][];

                    for (int i = 0; i < backMoneyGroupArray.size(); ++i) {
                        groups[i] = backMoneyGroupArray.get(i);
                        BackMoneyMonthGroupItem backMoneyMonthGroupItem = backMoneyGroupArray.get(i);
                        //每月的总计
                        ArrayList<BackMoneyDayTotalItems> backMoneyMonthTotalArray = backMoneyMonthGroupItem.BackMoneyMonthTotalArray;
                        //每月的所有回款计划
                        ArrayList<BackMoneyChildItem> everyMonthTotalBackMoneyItem = new ArrayList<>();
                        for (int j = 0; j < backMoneyMonthTotalArray.size(); j++) {
                            BackMoneyDayTotalItems backMoneyDayTotalItems = backMoneyMonthTotalArray.get(j);
                            //每天的总计
                            ArrayList<BackMoneyChildItem> backMoneyDayTotalArray = backMoneyDayTotalItems.backMoneyDayTotalArray;
                            for (int k = 0; k < backMoneyDayTotalArray.size(); k++) {
                                everyMonthTotalBackMoneyItem.add(backMoneyDayTotalArray.get(k));
                            }
                        }
                        children[i] = new BackMoneyChildItem[everyMonthTotalBackMoneyItem.size()];
                        for (int m = 0; m < everyMonthTotalBackMoneyItem.size(); m++) {
                            children[i][m] = everyMonthTotalBackMoneyItem.get(m);
                        }
                    }
                    // A fresh adapter is built for every successful reply and replaces any earlier
                    // one.
                    backMoneyPlanExpandableListAdapter = new BackmoneyPlanExpandableListAdapter(this, groups, children, backMoneyPlan_mInflater);
                    backMoneyPlan_expandableListView.setAdapter(backMoneyPlanExpandableListAdapter);

                } else {
                    //没有回款计划或者统计值为空
                    if (bBackMoneyPlanReponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
                        if (no_backmoneyplandate_ll.getVisibility() != View.VISIBLE) {
                            no_backmoneyplandate_ll.setVisibility(View.VISIBLE);
                        }
                    } else if (bBackMoneyPlanReponse.getResultCode() == Constants.NOT_LOGIN) {
                        // The dialog has one button and is created with false as its last
                        // argument; confirming is the only path this code offers to leave it.
                        DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Opens the login screen with a tag naming this screen, clears the
                                // stored login flag, then closes this activity.
                                Intent i = new Intent();
                                i.putExtra("login_tag", "logintag_bbackmoneyplan");
                                i.setClass(context, LoginNormalActivity.class);
                                startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                UserSpUtil.setIsLogin(false);
                                dialog.dismiss();
                                finish();
                            }
                        }, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm), false);
                    } else {
                        if (no_backmoneyplandate_ll.getVisibility() != View.VISIBLE) {
                            no_backmoneyplandate_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    //用于第一级分组控件在滑动ExpandableListView的时候更新
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        final ExpandableListView listView = (ExpandableListView) view;
        // Finds the flat position of the row at the list's top-left corner; if there is no row
        // there, nothing is updated.
        int npos = view.pointToPosition(0, 0);
        if (npos == AdapterView.INVALID_POSITION) {
            return;
        }

        // Converts to a packed position so the group and child indexes can be read apart; the
        // child index is invalid when the top row is a group header.
        long pos = listView.getExpandableListPosition(npos);
        final int childPos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        // The real header is at the top, so its height is recorded and the pinned copy is hidden
        // to avoid showing it twice.
        if (childPos == AdapterView.INVALID_POSITION) {
            View groupView = listView.getChildAt(npos
                    - listView.getFirstVisiblePosition());
            indicatorGroupHeight = groupView.getHeight();
            backMoneyPlan_topGroup.setVisibility(View.GONE);
        } else {
            backMoneyPlan_topGroup.setVisibility(View.VISIBLE);

            // The header is rebound only when the top group changes, and the existing pinned view
            // is passed as convertView so the adapter fills it in place.
            if (groupPos != indicatorGroupId) {
                backMoneyPlanExpandableListAdapter.getGroupView(groupPos,
                        listView.isGroupExpanded(groupPos),
                        backMoneyPlan_topGroup.getChildAt(0), null);
                indicatorGroupId = groupPos;

                // Clicking the pinned header collapses the group it currently shows.
                backMoneyPlan_topGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listView.collapseGroup(indicatorGroupId);

                    }
                });
            }
        }

        // Runs only after a header height has been measured and a group has been pinned.
        if (indicatorGroupHeight != 0 && indicatorGroupId != -1) {
            int showHeight = indicatorGroupHeight;
            // Looks at the row just under the pinned header's bottom edge.
            int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
            if (nEndPos != AdapterView.INVALID_POSITION) {
                pos = listView.getExpandableListPosition(nEndPos);
                groupPos = ExpandableListView.getPackedPositionGroup(pos);

                // When that row belongs to another group, the next header is pushing in. With a
                // height of 60 and the next header's top at 45, topMargin becomes -(60-45) = -15
                // and the pinned header moves up by 15. Within the same group showHeight stays 60,
                // so the margin is 0.
                if (groupPos != indicatorGroupId) {
                    View viewNext = listView.getChildAt(nEndPos
                            - listView.getFirstVisiblePosition());
                    showHeight = viewNext.getTop();
                    Log.e(TAG, PRE
                            + "update the show part height of indicator group:"
                            + showHeight);
                }

                // The cast requires topGroup's parent to hand out MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backMoneyPlan_topGroup
                        .getLayoutParams();
                layoutParams.topMargin = -(indicatorGroupHeight - showHeight);

                backMoneyPlan_topGroup.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public void goback() {
        super.goback();
    }

    @Override
    public void goback(int animIn, int animOut) {
        // The given animations are ignored, and the slide-in-from-left pair is always used.
        super.goback(R.anim.sild_in_from_left, R.anim.slid_out_from_right);
    }
}
