/*
 * Shows the signed-in user's asset breakdown as two total labels, a pie chart and a list. The view
 * setup posts an analyze query, and onCallbackFromThread fills all three from the reply. arrayList
 * is shared state: the callback replaces it with the server's items, showNoDateUI substitutes
 * zeroed placeholders when it is empty, and both the row-click handler and the total-asset tip
 * dialog read it. chartItemsList gathers one slice per item, built from the item's percent string.
 * It is handed to the chart along with the sum of the slice values as the chart maximum. A
 * not-logged-in reply opens a dialog that leads to the login screen.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.adapter.AssertAdapter;
import com.daldetro.sp2p.activity.mine.control.QueryAnalyzeResponse;
import com.daldetro.sp2p.activity.mine.control.StaticListener;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.AssertItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.SelectColorUtil;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.accountcerntchart.MagnificentChart;
import com.daldetro.sp2p.widget.accountcerntchart.MagnificentChartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产明细
 */
public class BAccountDetailActivity extends BaseActivity {

    private TextView money_total_tv;
    private ImageView ic_comleft_img;
    private TextView up_total_money_tv;
    private ListView product_list;
    private TextView bottom_total_money_tv;
    private TextView ic_comtitle_tv;
    private MagnificentChart magnificentChart;
    /**
     * Starts empty and is replaced by the server list or the placeholder list. The click handler
     * indexes it by row position, so the adapter must always be built from this same list, as the
     * callback and showNoDateUI both do.
     */
    private ArrayList<AssertItem> arrayList = new ArrayList<AssertItem>();
    /**
     * Created in init and appended to by the callback and showNoDateUI before each hand-off to the
     * chart.
     */
    private List<MagnificentChartItem> chartItemsList;

    @Override
    public Activity initContext() {
        return this;
    }

    @Override
    public void init() {
        chartItemsList = new ArrayList<MagnificentChartItem>();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_baccountdetail);
    }

    @Override
    public void initView() {
        ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
        ic_comleft_img = (ImageView) findViewById(R.id.ic_comleft_img);
        money_total_tv = (TextView) findViewById(R.id.money_total_tv);
        up_total_money_tv = (TextView) findViewById(R.id.up_total_money_tv);
        magnificentChart = (MagnificentChart) findViewById(R.id.magnificentChart);
        product_list = (ListView) findViewById(R.id.product_list_lv);
        bottom_total_money_tv = (TextView) findViewById(R.id.bottom_total_money_tv);
        ic_comtitle_tv.setText("资产分析");
        // Sends the asset query. The maximum of 100 set next is only a starting value, because the
        // callback replaces it with the summed slice values when the server returns assets.
        updateIU();
        magnificentChart.setMaxValue(100);
    }

    // 初始化界面数据
    private void updateIU() {
        // The body carries only the header fields from ParamsSimple, and the reply is routed back
        // to onCallbackFromThread under CODE_QUERY_ANALYZE.
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/queryAnalyze.c", ps.toString(), false, "", Constants.CODE_QUERY_ANALYZE, false);
    }

    @Override
    public void initListener() {
        ic_comleft_img.setOnClickListener(this);
        money_total_tv.setOnClickListener(this);
        up_total_money_tv.setOnClickListener(this);
        product_list.setOnItemClickListener(new StaticListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isTimeEnabled()) {
                    // Row position maps straight into arrayList.
                    AssertItem assertItem = arrayList.get(position);

                    // category is a long cast to int. Values 0 to 2 open a detail screen flagged
                    // with isFromAsset, 3 and 4 only show a toast, and anything else, such as the
                    // placeholder category 10, does nothing.
                    switch ((int) assertItem.category) {
                        case 0: { // 闪赚计划
                            Intent financingPlanIntent = new Intent(context, BMyFlashToEarnActivity.class);
                            financingPlanIntent.putExtra("isFromAsset", true);
                            startActivity(financingPlanIntent);
                        }
                            break;
                        case 1: { // 企业贷
                            Intent companyTranceIntent = new Intent(context, BMyCompanyTranceActivity.class);
                            companyTranceIntent.putExtra("isFromAsset", true);
                            startActivity(companyTranceIntent);
                        }

                            break;
                        case 2: { // 我的债权
                            Intent myFinancingIntent = new Intent(context, BMyFinancingRightsActivity.class);
                            myFinancingIntent.putExtra("isFromAsset", true);
                            startActivity(myFinancingIntent);
                        }
                            break;
                        case 3: {
                            showToast("该版本暂不支持查看此详情功能");
                        }
                            break;
                        case 4: {
                            showToast("该版本暂不支持查看此详情功能");
                        }
                            break;
                        default:
                            break;
                    }
                }
            }

        });

    }

    @Override
    public void initValue() {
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
            case Constants.CODE_QUERY_ANALYZE:
                QueryAnalyzeResponse queryAnalyzeResponse = new QueryAnalyzeResponse();
                queryAnalyzeResponse.parseResponse(resultJson);
                if (StateCode.dealCode(queryAnalyzeResponse, this)) {
                    // The totals are touched only when sumAsset is non-empty. The exact string
                    // "0.00" is printed as is, and any other value goes through makeAprStr.
                    if (StringUtil.isNotEmpty(queryAnalyzeResponse.sumAsset)) {
                        if (!queryAnalyzeResponse.sumAsset.equals("0.00")) {
                            String spanString = "￥" + queryAnalyzeResponse.sumAsset;
                            // The styled range runs from index 1 to length minus 3, skipping the
                            // yen sign and the last three characters. For "￥1234.56" (length 8)
                            // that is indices 1 to 5, which covers "1234" and leaves ".56"
                            // unstyled.
                            money_total_tv.setText(StringUtil.makeAprStr(spanString, 1, spanString.length() - 3,
                                    24, Color.BLACK));
                        } else {
                            money_total_tv.setText("￥" + queryAnalyzeResponse.sumAsset);
                        }
                        bottom_total_money_tv.setText(queryAnalyzeResponse.sumAsset);
                    }
                    if (queryAnalyzeResponse.assertList != null) {
                        int totalSum = 0;
                        arrayList = queryAnalyzeResponse.assertList;
                        for (int i = 0; i < arrayList.size(); i++) {
                            AssertItem assertItem = arrayList.get(i);
                            String percent = assertItem.percent;
                            // Drops the last character, expected to be the percent sign, so
                            // "12.5%" becomes 12.5. percent must therefore be non-null with at
                            // least one character.
                            String subPercent = percent.substring(0, percent.length() - 1);
                            Double doublePrecent = Double.valueOf(subPercent);
                            // Values strictly between 0 and 1 are raised to 1 so a tiny holding
                            // still gets a slice after truncation. For example "0.4%" becomes 1,
                            // while "37.8%" truncates to 37 and "0.0%" stays 0.
                            if (0 < doublePrecent && doublePrecent < 1) {
                                doublePrecent = 1.0d;
                            }
                            // The maximum is the sum of the same truncated values the slices use,
                            // so the slices fill the chart. For example 37.8, 61.8 and 0.4 give 37
                            // + 61 + 1 = 99.
                            totalSum += doublePrecent.intValue();
                            // 饼图数据
                            MagnificentChartItem chartItem = new MagnificentChartItem(assertItem.type,
                                    doublePrecent.intValue(), SelectColorUtil.Color((int)assertItem.category));
                            chartItemsList.add(chartItem);

                        }
                        // A zero total still falls back to the empty-state UI even though a list
                        // arrived. Because arrayList is then non-empty, showNoDateUI keeps the
                        // server's items and only resets the figures and the chart slice.
                        if ("0.00".equals(queryAnalyzeResponse.sumAsset)) {
                            showNoDateUI();
                        } else {
                            magnificentChart.setMaxValue(totalSum);
                            magnificentChart.setChartItemsList(chartItemsList);
                            // 列表
                            product_list.setAdapter(new AssertAdapter(this, arrayList));
                        }

                    }
                } else if (queryAnalyzeResponse.getResultCode() == Constants.NOT_LOGIN) {
                    // The login_tag extra identifies this screen to the login activity. Confirming
                    // clears the stored login flag and closes this screen.
                    DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.putExtra("login_tag", "logintag_baccountdetail");
                            i.setClass(context, LoginNormalActivity.class);
                            startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            UserSpUtil.setIsLogin(false);
                            dialog.dismiss();
                            finish();

                        }
                    }, getResources().getString(R.string.login_timeout), getResources()
                            .getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm),
                            false);
                    // Runs right after the dialog is shown, so the zeroed figures sit behind it.
                    showNoDateUI();
                } else if (queryAnalyzeResponse.getResultCode() == Constants.ERR_UNREALNAME) { // 无资产
                    showNoDateUI();

                } else {
                    showNoDateUI();
                }
                break;
            default:
                break;
        }
    }

    private void showNoDateUI() {
        ColorStateList.valueOf(Color.parseColor("#333333"));
        String spanString = "￥0.00";
        money_total_tv.setText(spanString);
        bottom_total_money_tv.setText("0.00");
        // Placeholders are built only when no items exist yet. There are four, with categories 0,
        // 1, 2 and 10, and the last falls into the click handler's default branch.
        if (arrayList.size() == 0 || arrayList == null) {
            // 将各项目分析数据置为0
            AssertItem assertItem = new AssertItem("0.00", "0.0%", "闪赚计划", 0L);
            AssertItem assertItem1 = new AssertItem("0.00", "0.0%", "企诺宝", 1L);
            AssertItem assertItem2 = new AssertItem("0.00", "0.0%", "精选债权", 2L);
            AssertItem assertItem4 = new AssertItem("0.00", "0.0%", "可用余额", 10L);
            arrayList = new ArrayList<AssertItem>();
            arrayList.add(assertItem);
            arrayList.add(assertItem1);
            arrayList.add(assertItem2);
            arrayList.add(assertItem4);
        }
        product_list.setAdapter(new AssertAdapter(this, arrayList));

        // Adds a single full slice of 100 with the colour for index 11 to whatever slices are
        // already in the list.
        MagnificentChartItem chartItem = new MagnificentChartItem("可用余额", 100,
                SelectColorUtil.Color(11));
        chartItemsList.add(chartItem);
        magnificentChart.setChartItemsList(chartItemsList);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ic_comleft_img:
                goback();
                break;
            case R.id.money_total_tv:
            case R.id.up_total_money_tv: {
                // Builds the second hint line from each item's type in list order. Types A, B and
                // C give "=A+B+C". An empty list leaves only the fixed formula line followed by a
                // newline.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < arrayList.size(); i++) {
                    String mstring = arrayList.get(i).type;
                    if (i == 0) {
                        stringBuffer.append("=" + mstring);
                    } else {
                        stringBuffer.append("+" + mstring);
                    }
                }
                String hintString = "=待收本金+待收收益+可用余额\n" + stringBuffer.toString();
                DialogUtil.showAssertTipDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                }, "总资产", hintString, "我知道了");

            }
                break;
            default:
                break;
        }
        // The click is also passed to BaseActivity after the local handling.
        super.onClick(v);
    }

}
