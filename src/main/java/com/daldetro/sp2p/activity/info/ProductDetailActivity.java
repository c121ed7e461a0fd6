/*
 * Shows one product, identified by the "id_pid" and "id_type" intent extras, in a three-page
 * ViewPager whose tabs are text labels with an underline. Each page is a pull-to-refresh list; a
 * page's data is requested when the page is selected, through httpsRequest with a result code, and
 * each response comes back through onCallbackFromThread, which picks a parser and adapter by that
 * code. When type is 2 the first two pages hold P2C info and P2C detail instead of detail and bond
 * composition. The isLoadDetail and isLoadLoan flags stop repeat requests for those two pages,
 * while the purchase-record page reloads from page 1 on every visit and pages through pnRecord.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.adapter.BondCompositionAdapter;
import com.daldetro.sp2p.activity.info.adapter.P2cDetailAdapter;
import com.daldetro.sp2p.activity.info.adapter.P2cInfoAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProductDetailAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProjectbidRecordAdapter;
import com.daldetro.sp2p.activity.info.control.P2cDetailResponse;
import com.daldetro.sp2p.activity.info.control.P2cInfoResponse;
import com.daldetro.sp2p.activity.info.control.PlanDetailProResponse;
import com.daldetro.sp2p.activity.info.control.PlanDetailtCstResponse;
import com.daldetro.sp2p.activity.info.control.PlanDetailtRecResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.P2cDetailVo;
import com.daldetro.sp2p.bean.info.P2cInfoVo;
import com.daldetro.sp2p.bean.info.PidDetailCstItem;
import com.daldetro.sp2p.bean.info.PidDetailRecItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 散标二级详情页
 */
public class ProductDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener {

    private ImageView img_back;
    private TextView tv_comTitle;
    /** 进入该界面的散标ID, */
    private long id;
    /** 进入该界面的投资方式ID, */
    private long type;

    private ViewPager viewPager;

    /**
     * Tab labels; clicking one selects page 0, 1 or 2 in onClick, and switchLoadData recolours
     * them.
     */
    private TextView tv_detail, tv_loan, tv_record;
    /**
     * Underlines under the three tabs; setLineStyle makes the selected one thicker and coloured.
     */
    private View line_detail, line_loan, line_record;// 底部波浪线

    /**
     * Page roots, added to viewList in an order that depends on type, so a page index does not
     * always map to the same root.
     */
    private LinearLayout infViewDetail, infViewLoan, infViewRecord; // listview对应的layout

    /**
     * Lists found inside each page root; only the record list allows pulling, so onRefresh only
     * acts on page 2.
     */
    private PullToRefreshListView refreshList_detail, refreshList_loan, refreshList_record;
    // 债权组成和购买记录listView的头部
    private View head_loan, head_record;
    // 散标/分期详情适配器
    private ProductDetailAdapter productDetailAdapter;
    // 购买记录适配器
    private ProjectbidRecordAdapter projectbidRecordAdapter;
    //债权组成适配器
    private BondCompositionAdapter bondCompositionAdapter;
    //p2c详情的适配器
    private P2cDetailAdapter detailAdapter;
    //p2c信息的适配器
    private P2cInfoAdapter p2cInfoAdapter;

    private ProDetailPagerAdapter pagerAdapter;
    /**
     * Backing list for pagerAdapter; its order decides which root appears at index 0, 1 and 2.
     */
    private List<LinearLayout> viewList;
    // 当前加载页码数(购买记录)
    private int pnRecord;
    // 无数据时提示刷新的View
    private View noDateViewLoan, noDateViewRecord;
    // 数据解析储存集合
    private ArrayList<PidDetailRecItem> projectRecordList;
    //债权组成的集合
    private ArrayList<PidDetailCstItem> bondCompositionList;
    //P2C的详情的实体类
    private P2cDetailVo detailVo;
    //P2C信息的实体类
    private P2cInfoVo infoVo;
    //请求时是否显示加载框
    private boolean isShowLoading=true;
    // p2c详情的数据
    private String[] p2cInfoStrs = {"资金用途", "加入费率", "加入条件", "退出方式", "退出时间", "提现到账时间"};



    /**
     * Stays true until the adapter for refreshList_detail is first built (ProductDetailAdapter, or
     * P2cDetailAdapter when type is 2); while true, selecting that page sends its request again.
     */
    private boolean isLoadDetail;
    /**
     * Stays true until the adapter for refreshList_loan is first built (BondCompositionAdapter, or
     * P2cInfoAdapter when type is 2), and gates that page's request the same way.
     */
    private boolean isLoadLoan;

    @Override
    public Activity initContext() {
        return this;
    }

    @Override
    public void init() {

        // Both extras fall back to 0 when absent, so a missing type is handled like type 0.
        id = this.getIntent().getLongExtra("id_pid", 0);
        type = this.getIntent().getLongExtra("id_type", 0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    public void initView() {
        this.img_back = (ImageView) this.findViewById(R.id.ic_comleft_img);//返回Button
        tv_comTitle = (TextView) findViewById(R.id.ic_comtitle_tv);//标题

        tv_detail = (TextView) this.findViewById(R.id.pro_detail_tv_detail);//项目详情
        tv_loan = (TextView) this.findViewById(R.id.pro_detail_tv_loan);//投资列表、债权组成
        tv_record = (TextView) this.findViewById(R.id.pro_detail_tv_record);//购买记录

        line_detail = this.findViewById(R.id.pro_detail_v_detail);
        line_loan = this.findViewById(R.id.pro_detail_v_loan);
        line_record = this.findViewById(R.id.pro_detail_v_record);

        viewPager = (ViewPager) this.findViewById(R.id.pro_detail_vp);

        this.getLayoutInflater();
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);

        // Three separate inflations of one layout, so each page owns its own list even though all
        // three share the pro_detail_listview id; each is found through its own root below.
        infViewDetail = (LinearLayout) mLayoutInflater.inflate(R.layout.view_prodetail_list, null);
        infViewLoan = (LinearLayout) mLayoutInflater.inflate(R.layout.view_prodetail_list, null);
        infViewRecord = (LinearLayout) mLayoutInflater.inflate(R.layout.view_prodetail_list, null);


        refreshList_detail = (PullToRefreshListView) infViewDetail.findViewById(R.id.pro_detail_listview);//跟listView相同的布局文件
        refreshList_loan = (PullToRefreshListView) infViewLoan.findViewById(R.id.pro_detail_listview);//跟listView相同的布局文件
        refreshList_record = (PullToRefreshListView) infViewRecord.findViewById(R.id.pro_detail_listview);//跟listView相同的布局文件



        // Headers are inflated once and are only added to a list when that list's adapter is first
        // created.
        head_loan = mLayoutInflater.inflate(R.layout.project_info_bottom_header2, null);
        head_record = mLayoutInflater.inflate(R.layout.project_info_bottom_header3, null);

    }

    @Override
    public void initListener() {
        // Tab clicks and the back image are routed to onClick, page changes to onPageSelected, and
        // pulls on the record and loan lists to onRefresh.
        viewPager.setOnPageChangeListener(this);
        refreshList_record.setOnRefreshListener(this);
        refreshList_loan.setOnRefreshListener(this);

        img_back.setOnClickListener(this);

        tv_loan.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
    }

    @Override
    public void initValue() {

        refreshList_detail.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshList_record.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList_loan.setMode(PullToRefreshBase.Mode.DISABLED);

        // Both flags start true so that the first visit to each of the first two pages sends its
        // request.
        isLoadDetail = true;
        isLoadLoan = true;
        viewList = new ArrayList<LinearLayout>();

        if (type == 2) {//投资类型，2为P2C
            tv_loan.setText(getResources().getString(R.string.p2c_detail));
            tv_detail.setText(getResources().getString(R.string.p2c_info));

            // For P2C, page 0 is the loan root, which the P2C info response fills, and page 1 is
            // the detail root, which the P2C detail response fills.
            viewList.add(infViewLoan);
            viewList.add(infViewDetail);

            viewList.add(infViewRecord);

            tv_comTitle.setText(getString(R.string.qnb_detail));

            pagerAdapter = new ProDetailPagerAdapter(viewList);
            viewPager.setAdapter(pagerAdapter);
            // Page 0's data is requested directly here because selecting the already current page
            // 0 does not trigger switchLoadData.
            initQnb();

        } else {//其余均为散表、优投一期、优投二期
            tv_loan.setText("债权组成");
            viewList.add(infViewDetail);
            viewList.add(infViewLoan);

            viewList.add(infViewRecord);

            // Only types 1 and 0 set a title here; any other non-P2C type keeps the title the
            // layout gives it.
            if (type == 1) {
                tv_comTitle.setText(this.getString(R.string.new_detail));

            } else if (type == 0) {
                tv_comTitle.setText(this.getString(R.string.sz_detail));

            }

            pagerAdapter = new ProDetailPagerAdapter(viewList);
            viewPager.setAdapter(pagerAdapter);

            initDetailList();
        }
        isShowLoading = true;

        //由于默认时显示第一页，不会有pagechange，所以这里设置一下viewPager的第一页，即项目详情
        viewPager.setCurrentItem(0);
        // Only the underline is styled for the first page here; tab text colours stay as the
        // layout sets them until switchLoadData runs.
        setLineStyle(line_detail, line_record, line_loan, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void noNetView() {

    }


    @Override
    public void haveNetView() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // Runs both for swipes and for setCurrentItem calls from the tabs that change the page.
        switchLoadData(position);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*标签切换*/
            case R.id.pro_detail_tv_detail://项目详情
                // Set before the page change so that a page-0 request sent from switchLoadData
                // shows the loading dialog.
                isShowLoading = true;
                viewPager.setCurrentItem(0);
                break;

            case R.id.pro_detail_tv_loan://投资列表、债权组成
                viewPager.setCurrentItem(1);
                break;

            case R.id.pro_detail_tv_record://购买记录
                viewPager.setCurrentItem(2);
                break;

            case R.id.ic_comleft_img://返回
                goback();
                break;

        }
        // The base class's onClick still runs after the tab or back handling above.
        super.onClick(v);
    }
    /**
     * 加载qnb产品详情
     */

    private void initQnbDetail() {
        // Requests the P2C detail shown on page 1 when type is 2; its response arrives with
        // CODE_P2CDETAIL and is parsed by P2cDetailResponse.
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("pid", String.valueOf(id));
        httpsRequest(Constants.BASE_URL + "/app/v3_0_2/queryPackProductDetail.c", ps.toString(), false, "", Constants.CODE_P2CDETAIL);
    }
    /**
     * 加载qnb产品信息
     */

    private void initQnb() {
        // Requests the P2C info shown on page 0 when type is 2, showing the loading dialog only
        // while isShowLoading is true.
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("pid", String.valueOf(id));
        httpsRequest(Constants.BASE_URL + "/app/v4_0_0/qnbPublish.c", ps.toString(), isShowLoading, "", Constants.CODE_P2CPUBLISH);
    }

    /**
     * 加载散标/分期详情
     */
    private void initDetailList() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("pid", String.valueOf(id));

        // Same endpoint and body as initQnbDetail, but result code 2041 routes the response to
        // PlanDetailProResponse and ProductDetailAdapter instead.
        httpsRequest(Constants.BASE_URL + "/app/v3_0_2/queryPackProductDetail.c",
                ps.toString(), isShowLoading, "", 2041);
    }

    /**
     * 加载债权组成
     */
    private void initLoanList() {
        // Requests the bond composition list for page 1 of non-P2C products, without a loading
        // dialog.
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("pid", String.valueOf(id));
        httpsRequest(Constants.BASE_URL + "/app/v2_0_0/queryPackBids.c", ps.toString(), false, "", Constants.CODE_PLANDETAILCST);
    }

    /**
     * 加载购买记录
     */
    private void initRecordList() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        // Page number of the purchase records; callers set pnRecord first (1 on page selection or
        // pull-down, incremented on pull-up).
        ps.addBody("pn", String.valueOf(pnRecord));
        ps.addBody("pid", String.valueOf(id));

        httpsRequest(Constants.BASE_URL + "/app/v2_0_0/queryPackUsers.c", ps.toString(), false, "", Constants.CODE_PLANDETAILREC);
    }


    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        // Picks the parser and target list by the result code passed to httpsRequest; codes not
        // listed are ignored.
        switch (resultCode) {
            case 2041:
                PlanDetailProResponse planDetailResponse = new PlanDetailProResponse();
                planDetailResponse.parseResponse(resultJson);
                // Everything below runs only when dealCode accepts the parsed response; on failure
                // this branch leaves the detail list untouched.
                if (StateCode.dealCode(planDetailResponse, context)) {
                    // 只加载一次散标/分期详情
                    if (productDetailAdapter == null) {
                        // The adapter is built from the first successful response's data; later
                        // responses only reattach and notify this same adapter.
                        productDetailAdapter = new ProductDetailAdapter(context, planDetailResponse.getPlandetailpro(), id);
                        isLoadDetail = false;
                    }
                    refreshList_detail.setAdapter(productDetailAdapter);
                    productDetailAdapter.notifyDataSetChanged();
                }

                break;
            case Constants.CODE_PLANDETAILCST:
                PlanDetailtCstResponse cstResponse = new PlanDetailtCstResponse();
                cstResponse.parseResponse(resultJson);
                if (StateCode.dealCode(cstResponse, context)) {
                    // May be null or empty, and both cases get the placeholder view below.
                    bondCompositionList = cstResponse.getPlandetailpro();//债权组成集合
                    // 填充数据
                    if (bondCompositionList == null || bondCompositionList.size() == 0) {
                        noDateViewLoan = createNoDataView("目前暂无债权组成");
                        refreshList_loan.setEmptyView(noDateViewLoan);
                    }
                    // 只加载一次债权组成
                    if (bondCompositionAdapter == null) {
                        bondCompositionAdapter = new BondCompositionAdapter(context, bondCompositionList);
                        // The header is added before setAdapter, the order ListView historically
                        // requires for headers.
                        refreshList_loan.addHeaderView(head_loan);
                        refreshList_loan.setAdapter(bondCompositionAdapter);
                        bondCompositionAdapter.notifyDataSetChanged();

                        // Clearing the flag stops switchLoadData from requesting bond composition
                        // again.
                        isLoadLoan = false;
                    } else {
                        // Later responses do not replace the adapter's data; they only add the
                        // placeholder if it is still empty.
                        if (bondCompositionAdapter.getCount() == 0) {
                            noDateViewLoan = createNoDataView("目前暂无债权组成");
                            refreshList_loan.setEmptyView(noDateViewLoan);
                        }
                    }
                } else {
                    // A rejected response also shows the placeholder, so the page is never left
                    // blank without a message.
                    noDateViewLoan = createNoDataView("目前暂无债权组成");
                    refreshList_loan.setEmptyView(noDateViewLoan);
                }
                break;
            case Constants.CODE_PLANDETAILREC:
                PlanDetailtRecResponse recResponse = new PlanDetailtRecResponse();
                recResponse.parseResponse(resultJson);
                if (StateCode.dealCode(recResponse, context)) {
                    projectRecordList = recResponse.getPlandetailprorec();
                    // 填充数据
                    if ((projectRecordList == null || projectRecordList.size() == 0) && pnRecord == 1) {
                        noDateViewRecord = createNoDataView("目前还没有购买记录", false,
                                R.drawable.no_buyrecord);
                        refreshList_record.setEmptyView(noDateViewRecord);
                    }
                    // The page number echoed by the server replaces the local one and drives the
                    // append-or-replace choice below. For example, a pull-up that sends pn 3 gets
                    // pn 3 back, so the new rows are appended through loadmore.
                    pnRecord = recResponse.getPn();
                    // The first response creates the adapter and adds head_record once, whatever
                    // its page number.
                    if (projectbidRecordAdapter == null){
                        projectbidRecordAdapter = new ProjectbidRecordAdapter(context, projectRecordList);
                        refreshList_record.addHeaderView(head_record);
                        refreshList_record.setAdapter(projectbidRecordAdapter);
                        projectbidRecordAdapter.notifyDataSetChanged();
                    } else {
                        if (pnRecord != 1) {
                            projectbidRecordAdapter.loadmore(projectRecordList);
                        } else {
                            projectbidRecordAdapter.refreshdata(projectRecordList);
                        }
                    }
                } else {
                    noDateViewRecord = createNoDataView("目前还没有购买记录", false, R.drawable.no_buyrecord);
                    refreshList_record.setEmptyView(noDateViewRecord);
                }

                // Called on success and failure alike, so the pull indicator always stops.
                refreshList_record.onRefreshComplete();
                break;
            case Constants.CODE_P2CDETAIL:
                P2cDetailResponse p2cDetailResponse=new P2cDetailResponse();
                p2cDetailResponse.parseResponse(resultJson);
                if(StateCode.dealCode(p2cDetailResponse,context)){
                    detailVo=p2cDetailResponse.detailVo;
                    // Row labels come from p2cInfoStrs, and each response's values are pushed in
                    // through refreshData, so later responses do update the list.
                    if(detailAdapter==null){
                        detailAdapter=new P2cDetailAdapter(context,p2cInfoStrs);
                        isLoadDetail = false;
                    }
                    refreshList_detail.setAdapter(detailAdapter);
                    detailAdapter.refreshData(detailVo);
                    detailAdapter.notifyDataSetChanged();
                }
                break;
            case Constants.CODE_P2CPUBLISH:
                P2cInfoResponse infoResponse=new P2cInfoResponse();
                infoResponse.parseResponse(resultJson);
                if(StateCode.dealCode(infoResponse,context)){
                    infoVo=infoResponse.infoVo;
                    if(p2cInfoAdapter==null){
                        p2cInfoAdapter=new P2cInfoAdapter(context);
                        // For P2C, isLoadLoan guards page 0, because the info list lives in
                        // refreshList_loan.
                        isLoadLoan=false;
                    }
                    refreshList_loan.setAdapter(p2cInfoAdapter);
                    p2cInfoAdapter.refreshData(infoVo);
                    p2cInfoAdapter.notifyDataSetChanged();
                } else {
                    // Without valid info, the loan list shows the placeholder text instead.
                    noDateViewLoan = createNoDataView("目前暂无项目介绍");
                    refreshList_loan.setEmptyView(noDateViewLoan);
                }
                break;
        }
    }




    /**
     * Recolours the tabs and underline for the selected page and then sends that page's request
     * unless its data is already loaded. Example: if type is 0 and bond composition has loaded,
     * selecting page 1 only restyles the tabs.
     */
    private void switchLoadData(int position) {
        switch (position) {
            case 0:
                tv_detail.setTextColor(getResources().getColor(R.color.text_c0a78a));
                tv_loan.setTextColor(getResources().getColor(R.color.text_333333));
                tv_record.setTextColor(getResources().getColor(R.color.text_333333));
                setLineStyle(line_detail, line_record, line_loan, position);

                // When type is 2, page 0 is the P2C info list, so it is gated by isLoadLoan rather
                // than isLoadDetail.
                if (type == 2) {//qnb
                    if (!isLoadLoan) {
                        break;
                    }
                    // Makes sure the loan list carries no bond-composition header before the P2C
                    // info adapter is attached.
                    refreshList_loan.removeHeaderView(head_loan);
                    initQnb();

                } else {//非qnb
                    if (!isLoadDetail) {
                        break;
                    }
                    initDetailList();
                }

                // Only reached after a page-0 request was sent, so later page-0 requests skip the
                // dialog unless the detail tab sets it again.
                isShowLoading=false;

                break;
            case 1:
                tv_loan.setTextColor(getResources().getColor(R.color.text_c0a78a));
                tv_detail.setTextColor(getResources().getColor(R.color.text_333333));
                tv_record.setTextColor(getResources().getColor(R.color.text_333333));
                setLineStyle(line_detail, line_record, line_loan, position);

                if (type == 2) {//qnb
                    // When type is 2, page 1 is the P2C detail list, which sets and clears
                    // isLoadDetail.
                    if (isLoadDetail) {
                        initQnbDetail();
                    }
                } else {//可投
                    if (isLoadLoan) {
                        initLoanList();
                    }
                }

                break;

            case 2:
                tv_record.setTextColor(getResources().getColor(R.color.text_c0a78a));
                tv_detail.setTextColor(getResources().getColor(R.color.text_333333));
                tv_loan.setTextColor(getResources().getColor(R.color.text_333333));
                setLineStyle(line_detail, line_record, line_loan, position);

                // Purchase records always restart from page 1 when the page is selected, so they
                // are refetched on every visit.
                pnRecord = 1;
                initRecordList();
                break;

            default:
                break;
        }
    }

    /**
     * 根据哪个页面，确定要改变的线条
     *
     * @param line_detail
     * @param line_record
     * @param line_loan
     * @param position
     */
    private static void setLineStyle(View line_detail, View line_record, View line_loan, int position) {
        // Heights are in pixels: the selected underline gets 2, the others 1, and all get equal
        // weight so they share the width.
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        pl.weight = 1;
        LinearLayout.LayoutParams pl2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        pl2.weight = 1;

        // For example, position 1 gives line_loan the gold colour and the 2-pixel height, and the
        // other two lines get the grey colour and 1 pixel; other positions change nothing.
        switch (position) {
            case 0:

                line_detail.setBackgroundResource(R.color.color_c0a78a);
                line_loan.setBackgroundResource(R.color.color_eeeeee);
                line_record.setBackgroundResource(R.color.color_eeeeee);

                line_detail.setLayoutParams(pl);
                line_loan.setLayoutParams(pl2);
                line_record.setLayoutParams(pl2);

                break;
            case 1:
                line_detail.setBackgroundResource(R.color.color_eeeeee);
                line_loan.setBackgroundResource(R.color.color_c0a78a);
                line_record.setBackgroundResource(R.color.color_eeeeee);

                line_detail.setLayoutParams(pl2);
                line_loan.setLayoutParams(pl);
                line_record.setLayoutParams(pl2);

                break;

            case 2:
                line_loan.setBackgroundResource(R.color.color_eeeeee);
                line_detail.setBackgroundResource(R.color.color_eeeeee);
                line_record.setBackgroundResource(R.color.color_c0a78a);

                line_detail.setLayoutParams(pl2);
                line_loan.setLayoutParams(pl2);
                line_record.setLayoutParams(pl);
                break;

            default:
                break;
        }
    }


    /**
     * Handles pulls on the record and loan lists, but only page 2 sends a request; pulls on any
     * other page do nothing here.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        isShowLoading=false;
        switch (viewPager.getCurrentItem()) {

            case 2:
                // A pull-down (header showing) restarts at page 1; a pull-up asks for the next
                // page, for example pnRecord 3 becomes 4.
                if (refreshList_record.isShowHeader()) {
                    pnRecord = 1;
                } else {
                    pnRecord++;
                }
                initRecordList();
                break;
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Pages are the fixed LinearLayout instances from viewList, so the same view objects are added
     * and removed again as the user swipes.
     */
    class ProDetailPagerAdapter extends PagerAdapter {
        private List<LinearLayout> mViews;

        public ProDetailPagerAdapter(List<LinearLayout> mViews) {
            super();
            this.mViews = mViews;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Removes the page's view first when the container already has a child at that index,
            // so addView below does not get a view that still has a parent.
            if (container.getChildAt(position) != null) {
                container.removeView(mViews.get(position));
            }

            container.addView(mViews.get(position));

            // The view itself is the page key, which is why isViewFromObject can compare by
            // identity.
            return mViews.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the container.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity match works because instantiateItem returns the page view itself.
            return view == object;
        }
    }

}
