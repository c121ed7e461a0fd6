/*
 * Shows investment products as a pull-to-refresh expandable list, where each group is a product
 * tab and its children are that tab's products. initValue binds the adapter to the shared group
 * and child lists, so init must run first, and then it starts the first request. Each request's
 * answer arrives in onCallbackFromThread, which rebuilds both lists, refills the adapter and
 * expands every group, or shows a no-data view when there are no tabs. onStop records a refresh
 * time when the app goes to the background, and onStart asks UserSpUtil whether that time is old
 * enough to reload. A group click opens a product list screen, and a child click opens a buy
 * screen for that product.
 */
package com.daldetro.sp2p.activity.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.ProductionListActivity;
import com.daldetro.sp2p.activity.main.adapter.InvestmentExpendLisAdapter;
import com.daldetro.sp2p.activity.main.control.InvestmentResponse;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.bean.main.InvestmentListVO;
import com.daldetro.sp2p.bean.main.TabListEntity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资列表
 */
@SuppressLint("ValidFragment")
public class InvestmentFragment extends BaseFragment implements
        ExpandableListView.OnGroupClickListener,ExpandableListView.OnChildClickListener{
    private String fg_info_tag = "";
    //nodata
    private View view_nodata;

    private PullToRefreshExpandableListView mExpandableListView;
    private InvestmentExpendLisAdapter mInvestmentAdapter;
    private int mGroupCount;
    private TopBar topBar;
    private ExpandableListView expandableListView;

    //requestData
    private List<TabListEntity> group;
    /**
     * Parallel to group: child.get(i) holds the products of group.get(i), because both are
     * appended in the same loop.
     */
    private List<List<InvestmentListVO>> child;
    /**
     * The last response accepted by StateCode; onChildClick reads product ids from here, not from
     * child.
     */
    private InvestmentResponse investmentResponse;
    private View noNetView;

    public InvestmentFragment() {
    }

    public InvestmentFragment(String fg_info_tag) {
        this.fg_info_tag = fg_info_tag;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Only when the app itself is in the foreground does it check whether the stored refresh
        // time is old enough to reload.
        if(!DeviceUtil.isBackground(context)){
            LogUtil.d("investment fragment into forward");
            timerAutoRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The time is recorded only when the whole app goes to the background, not on a plain
        // fragment switch; timerAutoRefresh later compares against it.
        if(DeviceUtil.isBackground(context)){
            LogUtil.d("investment fragment into background");
            UserSpUtil.recordInvestmentRefreshTime(System.currentTimeMillis());
        }
    }

    @Override
    public void init() {
        group = new ArrayList<>();
        child = new ArrayList<>();
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investment_expendlist, null);
    }

    @Override
    public void initView() {
        noNetView = createNoNetView("请求失败，请检查您的网络");
        topBar = (TopBar) rootView.findViewById(R.id.top_bar);
        mExpandableListView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.expandableListView);
        mExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExpandableListView.setReleaseLabel(getText(R.string.pull_to_refresh_refreshing_label));
        mExpandableListView.setPullLabel(getText(R.string.pull_to_refresh_pull_label));
        expandableListView = mExpandableListView.getRefreshableView();
    }

    @Override
    public void initValue() {
        topBar.setTopbarTitle(getString(R.string.tab_money));
        topBar.setTopbarLeftLayoutHide();
        mExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mInvestmentAdapter = new InvestmentExpendLisAdapter(context,group,child);
        mExpandableListView.setAdapter(mInvestmentAdapter);
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        // Shows the refresh indicator until the callback calls onRefreshComplete.
        mExpandableListView.setRefreshing(true);
        // The no-network empty view is set only if the device is offline at first load;
        // haveNetView removes it and retries.
        if (!NetworkUtils.isConnected(context)) {
            mExpandableListView.setEmptyView(noNetView);
        }
        requestInvestmentList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener(){
        /**  listView刷新监听 **/
        mExpandableListView.setOnRefreshListener(OnRefreshListener);

        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public Fragment getClassName() {
        return this;
    }

    @Override
    public void onCallbackFromThread(String resultJson) {
    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        switch (resultCode) {
            case Constants.CODE_INVESTMENT_ALL_LIST:
                InvestmentResponse response = new InvestmentResponse();
                response.parseResponse(resultJson);
                // When StateCode rejects the response, only a result code of 500 produces a
                // message (a timeout toast); other failures are silent here.
                if (StateCode.dealCode(response, context, -1)) {
                    investmentResponse = response;
                    if(!investmentResponse.tabList.isEmpty()){
                        if(view_nodata != null){
                            mExpandableListView.removeNoDataViews(view_nodata);
                        }
                        // The adapter is cleared before group and child are refilled from this
                        // response.
                        mInvestmentAdapter.clear();
                        for (TabListEntity tabList : investmentResponse.tabList) {
                            // Only productNo, subtitle and title are copied into the new group
                            // entity.
                            TabListEntity tabListEntity = new TabListEntity();
                            tabListEntity.productNo = tabList.productNo;
                            tabListEntity.subtitle = tabList.subtitle;
                            tabListEntity.title = tabList.title;
                            group.add(tabListEntity);
                            // The tab's products go in at the same index as its group entry, which
                            // keeps the two lists aligned.
                            child.add(tabList.productList);
                        }
                        mInvestmentAdapter.addDatas(group,child);
                        // Expands every group so all products are visible; because onGroupClick
                        // returns true, tapping a group never collapses it.
                        for (int i=0; i< mInvestmentAdapter.getGroupCount(); i++)
                            expandableListView.expandGroup(i);
                    } else {
                        if (view_nodata == null) {
                            view_nodata = createNoDataView(context.getString(R.string.investment_no_production),false, R.drawable.no_investment);
                        }
                        mInvestmentAdapter.clear();
                        mInvestmentAdapter.notifyDataSetChanged();
                        mExpandableListView.setEmptyView(view_nodata);
                    }
                }else {
                    if(response.getResultCode()==500){
                        showToast(context.getString(R.string.request_timeout));
                    }
                }
                // Stops the pull indicator whether or not the response was accepted.
                if(mExpandableListView !=null){
                    if(mExpandableListView.isRefreshing()){
                        mExpandableListView.onRefreshComplete();
                    }

                }
                break;
        }
    }

    //投资列表刷新监听
    PullToRefreshBase.OnRefreshListener OnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // When offline, a pull ends the spinner at once and shows a toast instead of sending a
            // request.
            if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {
                if (mExpandableListView.isRefreshing()) {
                    mExpandableListView.onRefreshComplete();
                }
                showToast(getResources().getString(R.string.net_disvisiable));
            } else {
                requestInvestmentList();
            }
        }
    };
    /** 点击组item */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes the click so the group does not toggle; returning false on an
        // empty list lets the list handle it.
        if(group != null && !group.isEmpty()){
            Intent intent = new Intent(getContext(), ProductionListActivity.class);
            intent.putExtra("home_production_index",group.get(groupPosition).productNo);
            intent.putExtra("production_list", group.get(groupPosition).tempProList);
            startActivity(intent);
            return true;
        } else {
            LogUtil.e("group is null!");
            return false;
        }

    }

    /** 点击子item */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        if(investmentResponse != null && investmentResponse.tabList != null && !investmentResponse.tabList.isEmpty()){
            Intent intent = new Intent(context, BuyProductActivity.class);
            // Positions map straight onto tabList, because group was built in tabList order; for
            // example, group 1, child 0 reads tabList.get(1).productList.get(0).id. The method
            // returns true in every case.
            long pid = investmentResponse.tabList.get(groupPosition).productList.get(childPosition).id;
            intent.putExtra("type_login", 1);
            intent.putExtra("id_pid", pid);
            context.startActivity(intent);
        }
        return true;
    }


    /**
     * The user flags are sent as strings via String.valueOf. The result comes back later through
     * onCallbackFromThread with CODE_INVESTMENT_ALL_LIST.
     */
    private void requestInvestmentList() {
        ParamsSimple ps = new ParamsSimple();
        ps.addBody("isNew", String.valueOf(UserSpUtil.isNewUser()));
        ps.addBody("isSale", String.valueOf(UserSpUtil.isSale()));
        ps.header();
        httpsRequest(Constants.BASE_URL + Constants.NOAPI_MAIN_INVESTMENT_LIST, ps.toString(),
                false, "", Constants.CODE_INVESTMENT_ALL_LIST, false);
    }

    /**判断是否需要自动刷新**/
    private void timerAutoRefresh(){
        // The current time is passed so UserSpUtil can compare it with the time recorded in
        // onStop.
        long time = System.currentTimeMillis();
        boolean reVal=UserSpUtil.isNeedRefreshInvestment(time,context);
        LogUtil.d("investment fragment  is jude_ing....");
        if(reVal){
            LogUtil.d("investment fragment auto refresh");
            requestInvestmentList();
        }
    }


    /**投资刷新**/
    public void investmentRefresh(){
        // Public hook for other screens to force a reload.
        requestInvestmentList();
    }

    @Override
    public void haveNetView() {
        // noNetView exists only after initView; when it does, it is removed from the list and the
        // data is requested again.
        if(noNetView != null){
            mExpandableListView.removeNoDataViews(noNetView);
            requestInvestmentList();
        }
    }
    @Override
    public void noNetView() {

    }
}
