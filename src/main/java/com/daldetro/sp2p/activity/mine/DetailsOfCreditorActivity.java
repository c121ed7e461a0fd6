/*
 * Shows the details of one investment. The invest id from the launching Intent is posted to a
 * loan-detail endpoint, and the reply handled in onCallbackFromThread fills the labels, the
 * progress bar and the contract list. The reply's invest_status then picks one of five display
 * routines, which share helpers that set the repayment date, the amount caption and the status
 * images. Tapping a contract stores its list index and posts a contract check, and only a reply
 * that passes that check opens PdfActivity for the stored contract. The integer progress worked
 * out from the reply is shared by the red-dot logic, the settled-status display and the cursor
 * label placement.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.PdfActivity;
import com.daldetro.sp2p.activity.mine.control.CheckPdfResponse;
import com.daldetro.sp2p.activity.mine.control.CreditorDetailsResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.ContractsBean;
import com.daldetro.sp2p.bean.mine.CreditorDetailsBean;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.CustomSeekBar;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.pulltorefresh.OverScrollView;

import java.math.BigDecimal;
import java.util.List;

/**
 * @ClassName: DetailsOfCreditorActivity
 * @Description: 债权详情界面
 */
public class DetailsOfCreditorActivity extends BaseActivity implements
        View.OnClickListener, TopBar.OnLeftLayoutListener,
        CustomSeekBar.CursorCallBack {
    /**
     * Scrolled back to the top on resume and after every loan-detail reply.
     */
    private OverScrollView mScrollView;
    private TopBar mTopBar;
    /**
     * Warning line under the contract list. Its text depends on whether contracts are clickable,
     * and it is overwritten when the investment is marked as transferred.
     */
    private TextView mWarn_des;
    /** 冻结 */
    private TextView mFreeze;
    /** 还款方式 */
    private TextView mRepayment_type;
    /** 金额 */
    private TextView mAmount_money;
    /**
     * Label that follows the seek bar cursor. Its text and left padding are set in positionChange.
     */
    private TextView mTxt_cursor;
    /** 合同名称 */
    private TextView mCreditor_name;
    /** 年利率 */
    private TextView mApr_rate;
    /** 余/总期限 */
    private TextView mReal_period;
    /** 购买日期 */
    private TextView mBuy_data;
    /** 价值日期 */
    private TextView mValue_data;
    /** 由第xx期 */
    private TextView mWhich_value;
    /** 计划到期日 */
    private TextView mPlan_time;
    /** 贷后更多 */
    private TextView mForword_more;
    /** 回款金额 */
    private TextView mDeserve_money;
    /**
     * Caption for mDeserve_money. Each status display swaps it between next repayment, last
     * repayment and transfer amount.
     */
    private TextView mDeserve_money_des;
    /**
     * Caption for the year/month/day fields, changed together with mDeserve_money_des.
     */
    private TextView mDate_des;
    /** 实收利息 */
    private TextView mReal_receive_interest;
    /** 应收利息 */
    private TextView mReceive_interest;
    /** 实收本金 */
    private TextView mReal_receive_corpus;
    /** 应收本金 */
    private TextView mReceive_corpus;
    /** 最后还款时间，年，月，日 */
    private TextView mLast_receive_year;
    /**
     * Month and day pieces of the date split by splitLastBackMoneyDataDisplay. The frozen status
     * fills them with dashes instead.
     */
    private TextView mLast_receive_month;
    private TextView mLast_receive_day;
    /** 正常的标的显示图片 */
    private ImageView mRed_dot_cover;
    /** 结清-提前还款，转让，流标显示图片*/
    private ImageView mCreditor_stateImg;
    /** 精度条上面显示当前标的状态信息 */
    private CustomSeekBar mCreditor_progressBar;
    /** 实收本金整个布局 */
    private LinearLayout mReceive_corpus_gone;
    /** 实收利息整个布局 */
    private LinearLayout mReceive_interest_gone;
    /** 债权转让和提前结清显示图片 */
    private ImageView mPreview_quitter;

    /**
     * Percent complete as an integer from 0 upward, set from the reply's fraction. It is read by
     * updateRedDot, initEndProgramStatusDisplay and positionChange, so it must be set before they
     * run.
     */
    private int mProgress;
    /**
     * Set from the reply's title but not read anywhere in this class; the PDF title passed on is
     * taken from the top bar instead.
     */
    private String mPdfTitle;
    /** 合同列表 */
    public List<ContractsBean> mContracts;
    /**
     * Latest parsed detail record. The status display methods dereference it, so they only run
     * after it has been set from a non-null reply.
     */
    public CreditorDetailsBean mCreditorDetails;
    /** 投资的id */
    private Long mInvest_id;
    /**
     * Container that receives one inflated row per contract, inserted at the contract's list
     * index.
     */
    private LinearLayout mCreditor_protocol;
    /**
     * Index into mContracts of the last tapped contract, taken from the view id set in
     * initContractLayoutDisplay and read by goDownLoadPdfFiles.
     */
    private int mContractId;

    @Override
    public Activity initContext() {
        return this;
    }

    @Override
    public void init() {
        // Defaults to 0 when the Intent carries no id. The same id is sent to both endpoints and
        // forwarded to the login and repayment-detail screens.
        mInvest_id = getIntent().getLongExtra("id_invest",0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_details_creditor);
    }

    @Override
    public void initView() {
        mTopBar = (TopBar) findViewById(R.id.creditor_topbar);
        mScrollView = (OverScrollView) findViewById(R.id.creditor_scrollView);
        mFreeze = (TextView) findViewById(R.id.tv_freeze);
        mRepayment_type = (TextView) findViewById(R.id.tv_repayment_type);
        mAmount_money = (TextView) findViewById(R.id.tv_amount);
        mApr_rate = (TextView) findViewById(R.id.tv_apr_rate);
        mReal_period = (TextView) findViewById(R.id.tv_real_period);
        mBuy_data = (TextView) findViewById(R.id.tv_buy_data);
        mValue_data = (TextView) findViewById(R.id.tv_value_data);
        mPlan_time = (TextView) findViewById(R.id.tv_plan_time);
        mForword_more = (TextView) findViewById(R.id.tv_forword_more);
        mDeserve_money = (TextView) findViewById(R.id.tv_deserve_money);
        mDeserve_money_des = (TextView) findViewById(R.id.tv_deserve_money_des);
        mDate_des = (TextView) findViewById(R.id.tv_date_des);
        mWhich_value = (TextView) findViewById(R.id.tv_which_value);
        mCreditor_progressBar = (CustomSeekBar) findViewById(R.id.seekBar_progressBar);
        mRed_dot_cover = (ImageView) findViewById(R.id.iv_red_dot_cover);
        mReal_receive_corpus = (TextView) findViewById(R.id.tv_real_receive_corpus);
        mReceive_corpus = (TextView) findViewById(R.id.tv_receive_corpus);
        mReal_receive_interest = (TextView) findViewById(R.id.tv_real_receive_interest);
        mReceive_interest = (TextView) findViewById(R.id.tv_receive_interest);
        mLast_receive_year = (TextView) findViewById(R.id.tv_last_receive_year);
        mLast_receive_month = (TextView) findViewById(R.id.tv_last_receive_month);
        mLast_receive_day = (TextView) findViewById(R.id.tv_last_receive_day);
        mCreditor_stateImg = (ImageView) findViewById(R.id.creditor_stateImg);
        mReceive_corpus_gone = (LinearLayout) findViewById(R.id.ll_receive_corpus_gone);
        mReceive_interest_gone = (LinearLayout) findViewById(R.id.ll_receive_interest_gone);
        mPreview_quitter = (ImageView) findViewById(R.id.iv_img_status);
        mCreditor_protocol = (LinearLayout) findViewById(R.id.ll_creditor_protocol);
        mWarn_des = (TextView) findViewById(R.id.tv_warn_des);
        mTxt_cursor = (TextView) findViewById(R.id.txt_cursor);
    }

    @Override
    public void initListener() {
        mTopBar.setonTopbarLeftLayoutListener(this);
        mForword_more.setOnClickListener(this);
        mCreditor_progressBar.setCursorCallBack(this);
    }

    @Override
    public void initValue() {
        // Sends the detail request first and then styles the top bar. The results only arrive
        // later through onCallbackFromThread. This uses the views found in initView.
        getCreditorDetailsData();
        // The more-repayment-details link starts enabled. Only the frozen status turns it off.
        setBackMoneyDetailsTextEnable(true);
        mTopBar.setTitleTextColor(getResources().getColor(R.color.text_white));//标题颜色
        mTopBar.setLeftIconResource(R.drawable.btn_back);    //左边图标
        mTopBar.setBackgroundLine(getResources().getColor(R.color.color_10FFFFFF));//分割线颜色
        mTopBar.setTopbarBackgroundColor(getResources().getColor(R.color.color_cd282c));//topbar背景颜色
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScrollView != null) {
            // Resets the scroll so the header is visible each time the screen comes back to the
            // foreground.
            mScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    /**
     * 请求债权详情数据
     */
    private void getCreditorDetailsData() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("invest_id", String.valueOf(mInvest_id));
        // The reply comes back to onCallbackFromThread tagged with CODE_CREDITORDETAILS.
        httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/my/loanDetail.c",
                ps.toString(), true, "", Constants.CODE_CREDITORDETAILS);
    }

    /**
     * Asks the server whether a contract PDF can be opened for this investment. The request
     * carries the invest id and a type of 0, and the reply is routed by CODE_CHECK_PDF.
     */
    private void checkOutProtocolAvailable(){
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("id", String.valueOf(mInvest_id));
        ps.addBody("type", String.valueOf(0));
        httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/checkEsignContractV4.c",
                ps.toString(), true, "", Constants.CODE_CHECK_PDF);
    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        LogUtil.e(">>>>>>>>>>>>>>>>resultJson:" + resultJson + "resultCode:" + resultCode);
        switch (resultCode) {
            case Constants.CODE_CREDITORDETAILS:
                LogUtil.e(">>>>>>>>>>>>>>>>resultJson:" + resultJson + "resultCode:" + resultCode);
                CreditorDetailsResponse creditorDetailsResponse = new CreditorDetailsResponse();
                creditorDetailsResponse.parseResponse(resultJson);
                // dealCode decides whether the reply counts as a success. When it does not, only
                // the not-logged-in code is handled here; any other failure leaves the screen
                // unfilled.
                if (StateCode.dealCode(creditorDetailsResponse, context, -1)) {
                    if (creditorDetailsResponse != null && creditorDetailsResponse.mCreditorDetails != null) {
                        mCreditorDetails = creditorDetailsResponse.mCreditorDetails;
                        mContracts = creditorDetailsResponse.mContracts;
                        // The contract list may be null or empty. It is logged only when it has a
                        // first entry, and initContractLayoutDisplay checks it again.
                        if (mContracts != null && !mContracts.isEmpty()) {
                            LogUtil.e("creditorDetailsResponse.mContracts:"+creditorDetailsResponse.mContracts.get(0).id);
                        }
                        if (mCreditorDetails != null) {
                            mPdfTitle = mCreditorDetails.title;
                            mTopBar.setTopbarTitle(mCreditorDetails.title);//标题
                            mFreeze.setText(mCreditorDetails.freeze);
                            mRepayment_type.setText(mCreditorDetails.repayment_type);//还款方式
                            mAmount_money.setText(mCreditorDetails.amount);//金额
                            mApr_rate.setText(mCreditorDetails.apr + "%");
                            mReal_period.setText(mCreditorDetails.real_period + "个月");
                            mBuy_data.setText(mCreditorDetails.invest_time);
                            mValue_data.setText(mCreditorDetails.pre_loan_time);
                            //几期/期限时间
                            String whichValue = "<font color=#E61A6B>" + mCreditorDetails.normal_payback_period + "</font>" + "/" + mCreditorDetails.real_period + "期";
                            mWhich_value.setText(Html.fromHtml(whichValue));
                            // Converts the reply's completion fraction to a whole percent. The
                            // string-based BigDecimal avoids binary rounding, and intValue
                            // truncates, so 0.356 gives 35.6 and then 35.
                            mProgress = new BigDecimal(String.valueOf(mCreditorDetails.percent))
                                    .multiply(new BigDecimal(100)).intValue();
                            // Runs before setProgress. It may replace the seek bar thumb that the
                            // next line then positions.
                            updateRedDot();
                            mCreditor_progressBar.setProgress(mProgress);
                            mReal_receive_corpus.setText(mCreditorDetails.real_receive_corpus);
                            mReal_receive_interest.setText(mCreditorDetails.real_receive_interest);
                            mReceive_corpus.setText(mCreditorDetails.receive_corpus);
                            mReceive_interest.setText(mCreditorDetails.receive_interest);
                            // For invest_type 1 the plan-time label is relabelled as remaining
                            // term; other types keep the layout's text.
                            if (mCreditorDetails.invest_type == 1) {
                                mPlan_time.setText("剩余期限");
                            }
                            initContractLayoutDisplay();
                            LogUtil.e(">>>>>>>>>>mCreditorDetails.invest_status:" + mCreditorDetails.invest_status);
                            // Status codes -5, -4 and 0 share the normal display. Codes -1, 1, 5
                            // and 7 each have their own routine. Any other code keeps only the
                            // common fields filled above.
                            switch (mCreditorDetails.invest_status) {
                                case -5:
                                case -4:
                                case 0:
                                    initNormalBidStatusDisplay();
                                    break;
                                case -1://已转出
                                    initTranslatedBidStatusDisplay();
                                    break;
                                case 1://冻结
                                    initFreezeAccountStatusDisplay();
                                    break;
                                case 5://结清-结束
                                    initEndProgramStatusDisplay();
                                    break;
                                case 7://提前结清
                                    initPerviewClosedBidStatusDisplay();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else if (creditorDetailsResponse.getResultCode() == Constants.NOT_LOGIN) {//用户登录超时，弹出对话框
                    // Uses a single-button dialog. Its confirm handler opens the login screen with
                    // a tag and this invest id, marks the user as logged out, and closes this
                    // screen.
                    DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.putExtra("login_tag", "login_creditor");
                            i.putExtra("id_invest", mInvest_id);
                            i.setClass(context, LoginNormalActivity.class);
                            startActivity(i);
                            // Applies the bottom slide animation to the transition into the login
                            // screen just started.
                            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            UserSpUtil.setIsLogin(false);
                            dialog.dismiss();
                            finish();
                        }
                    }, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm), false);
                }
                // Also runs after a failed reply, so the view is back at the top whatever
                // happened.
                if (mScrollView != null) {
                    mScrollView.fullScroll(View.FOCUS_UP);
                }
                break;
            case Constants.CODE_CHECK_PDF:
                LogUtil.e(">>>>>>>>>>>>>>>>PDF:resultJson:" + resultJson + "resultCode:" + resultCode);
                CheckPdfResponse checkPdfResponse = new CheckPdfResponse();
                checkPdfResponse.parseResponse(resultJson);
                // The PDF opens either when dealCode accepts the reply or when the result code is
                // positive. Codes -18 and -68 show a retry-later toast. Any other code produces no
                // visible response.
                if (StateCode.dealCode(checkPdfResponse, context, -1)){
                    goDownLoadPdfFiles();
                }else if(checkPdfResponse.getResultCode() > 0){
                    goDownLoadPdfFiles();
                }else if(checkPdfResponse.getResultCode() == -18){
                    showToast("合同生成需要一段时间，请一小时后点击查看");
                }else if(checkPdfResponse.getResultCode() == -68){
                    showToast("合同生成需要一段时间，请一小时后点击查看");
                }
                LogUtil.e(">>>>>>>>>>>>>>mPdfCode:" + checkPdfResponse.getResultCode());
                break;
            default:
                break;
        }
    }

    /**
     * Splits the date on hyphens and shows the first three pieces as year (with a 年 suffix), month
     * and day. A null date leaves the previous text unchanged.
     */
    private void splitLastBackMoneyDataDisplay(String date) {
        if (date != null) {
            String[] strings = date.split("-");
            mLast_receive_year.setText(strings[0] + "年");
            mLast_receive_month.setText(strings[1]);
            mLast_receive_day.setText(strings[2]);
            LogUtil.e("strings[0]:" + strings[0] + "年" + "strings[1]:" + strings[1] + "strings[2]:" + strings[2]);
        }
    }

    /**
     * Inflates one row per contract. Each name view gets its loop index as its view id, so a click
     * can map back to mContracts. The warning text is rewritten on every pass, so the last pass
     * decides it.
     */
    private void initContractLayoutDisplay() {
        if (mContracts != null && mContracts.size() > 0) {
            // Full width, wrapped height, weight 0. This is applied to the container after the
            // loop, together with a 38 dp top margin converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            int topMarpin = DeviceUtil.dip2px(this, 38);
            layoutParams.topMargin = topMarpin;
            for (int i = 0; i < mContracts.size(); i++) {
                // The row layout differs when contracts are not yet clickable, and the name view
                // is also disabled in that case.
                View view = chooseContractItemKindIsClickAble(mCreditorDetails.contract_is_click);
                mCreditor_name = (TextView) view.findViewById(R.id.creditor_item_name);//合同名称
                mCreditor_name.setId(i);//设置id为文件下表i的值
                mCreditor_name.setText(mContracts.get(i).title);
                if (mCreditorDetails.contract_is_click) {// 是否可以合同点击,true判定为可以点击
                    mCreditor_name.setEnabled(true);
                    mWarn_des.setVisibility(View.VISIBLE);
                    mWarn_des.setText("合同若无法正常打开，请到PC官网下载查看");
                } else {
                    mCreditor_name.setEnabled(false);
                    mWarn_des.setVisibility(View.VISIBLE);
                    mWarn_des.setText("产品起息前不可查看合同");
                }
                if (mCreditorDetails.is_transfer) {
                    mWarn_des.setText("债权转让请到小诺官网操作");
                    mWarn_des.setVisibility(View.VISIBLE);
                }
                // The click starts the contract check, then records which contract was tapped. The
                // check's reply later reads that index in goDownLoadPdfFiles.
                mCreditor_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOutProtocolAvailable();
                        mContractId = v.getId();
                    }
                });
                // Inserting at index i keeps the rows in the same order as mContracts.
                mCreditor_protocol.addView(view, i);
            }
            mCreditor_protocol.setLayoutParams(layoutParams);
            LogUtil.e(">>>>>>>>>>>>>Contract is not null" + mContracts.size());
        }
    }

    /**
     * @Description: 根据进度设置红点图片的显示
     */
    private void updateRedDot() {
        if (mProgress > 0) {
            if (mProgress <= 2) {
                mRed_dot_cover.setVisibility(View.VISIBLE);
                mRed_dot_cover.setBackgroundResource(R.drawable.btn_red_endimg);
            } else {
                mCreditor_progressBar.setThumb(getResources().getDrawable(R.drawable.btn_red_endimg));
                mRed_dot_cover.setVisibility(View.GONE);
            }
        } else {
            mRed_dot_cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the clickable or non-clickable contract row layout. The caller receives a new
     * unattached view each time.
     */
    private View chooseContractItemKindIsClickAble(boolean isClick) {
        View disclickable_view;
        if (isClick) {
            disclickable_view = View.inflate(this, R.layout.item_contract_clickable, null);
        } else {
            disclickable_view = View.inflate(this, R.layout.item_contract_disclickable, null);
        }
        return disclickable_view;
    }

    /**
     * Frozen status: replaces the amount and date with dashes and disables the link to repayment
     * details.
     */
    private void initFreezeAccountStatusDisplay() {
        mDeserve_money.setText("——");
        mLast_receive_year.setText("————年");
        mLast_receive_month.setText("—");
        mLast_receive_day.setText("—");
        setBackMoneyDetailsTextEnable(false);
    }

    /**
     * Early settlement: marks the bar with its label and end-line thumb, paints it red, shows the
     * last repayment amount and date, and hides the received principal and interest rows.
     */
    private void initPerviewClosedBidStatusDisplay() {
        mCreditor_progressBar.setPercentDisplay("提前结清");
        mCreditor_progressBar.setThumb(getResources().getDrawable(R.drawable.line_end_time));
        mCreditor_progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_background_red));
        mCreditor_stateImg.setVisibility(View.VISIBLE);
        mCreditor_stateImg.setBackgroundResource(R.drawable.btn_red_endimg);
        splitLastBackMoneyDataDisplay(mCreditorDetails.last_receive_time);
        mDeserve_money.setText(mCreditorDetails.last_receive_money);
        mDeserve_money_des.setText("最后回款金额(元)");
        mDate_des.setText("最后回款日");
        setTwoOptionGoneShowImage();
        mPreview_quitter.setBackgroundResource(R.drawable.icon_perview_closed);
    }

    /**
     * Settled status. At exactly 100 percent it shows the end image and the red-dot thumb;
     * otherwise it hides the end image and adds 10 px of right padding to the bar. The remaining
     * steps match the early-settlement display except for the stamp image.
     */
    private void initEndProgramStatusDisplay() {
        if (mProgress == 100) {
            mCreditor_stateImg.setVisibility(View.VISIBLE);
            mCreditor_stateImg.setBackgroundResource(R.drawable.btn_red_endimg);
            mCreditor_progressBar.setThumb(getResources().getDrawable(R.drawable.btn_red_dot));
        } else {
            mCreditor_stateImg.setVisibility(View.GONE);
            mCreditor_progressBar.setPadding(0, 0, 10, 0);
        }
        splitLastBackMoneyDataDisplay(mCreditorDetails.last_receive_time);
        mDeserve_money.setText(mCreditorDetails.last_receive_money);
        mDeserve_money_des.setText("最后回款金额(元)");
        mDate_des.setText("最后回款日");
        setTwoOptionGoneShowImage();
        mPreview_quitter.setBackgroundResource(R.drawable.btn_closed_account);
    }

    /**
     * Transferred out: uses the transaction time and price in place of repayment data, with grey
     * end styling.
     */
    private void initTranslatedBidStatusDisplay() {
        mCreditor_progressBar.setPercentDisplay("已转出");
        LogUtil.e("mCreditor_progressBar.getHeight():" + mCreditor_progressBar.getHeight());
        mCreditor_progressBar.setThumb(getResources().getDrawable(R.drawable.line_end_time));
        mCreditor_stateImg.setVisibility(View.VISIBLE);
        mCreditor_stateImg.setBackgroundResource(R.drawable.btn_gary_endimg);
        splitLastBackMoneyDataDisplay(mCreditorDetails.transaction_time);
        mDeserve_money.setText(mCreditorDetails.transaction_price);
        mDeserve_money_des.setText("转让金额(元)");
        mDate_des.setText("转出时间");
        setTwoOptionGoneShowImage();
        mPreview_quitter.setBackgroundResource(R.drawable.icon_translated);
    }

    /**
     * Normal status: hides the end image and shows the next repayment amount and date. The
     * received principal and interest rows stay visible.
     */
    private void initNormalBidStatusDisplay() {
        mCreditor_stateImg.setVisibility(View.GONE);
        mDeserve_money.setText(mCreditorDetails.next_receive_corpus);
        splitLastBackMoneyDataDisplay(mCreditorDetails.next_receive_time);
        mDeserve_money_des.setText("下期应回款(元)");
        mDate_des.setText("下期回款日");
    }

    /**
     * Shared by the three closed statuses. It hides both received-amount rows and shows the stamp
     * image, whose drawable each caller sets afterwards.
     */
    private void setTwoOptionGoneShowImage() {
        mReceive_corpus_gone.setVisibility(View.GONE);
        mReceive_interest_gone.setVisibility(View.GONE);
        mPreview_quitter.setVisibility(View.VISIBLE);

    }

    /**
     * Enables the link in dark text, or disables it in a lighter grey so it looks inactive.
     */
    private void setBackMoneyDetailsTextEnable(boolean isEnable) {
        if (isEnable) {
            mForword_more.setTextColor(getResources().getColor(R.color.text_666666));
            mForword_more.setEnabled(true);
        } else {
            mForword_more.setTextColor(getResources().getColor(R.color.text_b6b6b6));
            mForword_more.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click first. Only the more-details link is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_forword_more://贷后更多，跳转到Activity
                goBackMoneyDetailsActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到BackMoneyDetailActivity
     */
    private void goBackMoneyDetailsActivity() {
        Intent intent = new Intent(this, BackMoneyDetailActivity.class);
        // The invest id is sent as a string here, unlike the long extra this screen reads in init.
        intent.putExtra("invest_id", String.valueOf(mInvest_id));
        startActivity(intent);
    }

    /**
     * Opens the PDF viewer for the contract at mContractId. It passes that contract's type, title,
     * download URL and id, along with the top bar title.
     */
    private void goDownLoadPdfFiles() {
        Intent mIntent = new Intent(this, PdfActivity.class);
        LogUtil.e(">>>>>>>>>>>>>>>>>>>>downurrl:" + mContracts.get(mContractId).download_url + "mContractId:" + mContractId);
        mIntent.putExtra("pdf_type", mContracts.get(mContractId).type);
        mIntent.putExtra("pdf_dir", mContracts.get(mContractId).title);
        mIntent.putExtra("pdf_url", mContracts.get(mContractId).download_url);
        mIntent.putExtra("pdf_id", String.valueOf(mContracts.get(mContractId).id));
        mIntent.putExtra("pdf_title",mTopBar.getTopBarTitle());
        context.startActivity(mIntent);
    }

    @Override
    public void onLeftClick() {
        goback();
    }

    @Override
    public void positionChange(int yPos, String value) {
        mTxt_cursor.setText(value);
        if (mProgress == 0) {
            mTxt_cursor.setPadding(40, 0, 0, 0);
        } else if(mProgress >= 90){
            mTxt_cursor.setPadding(yPos-90,0,0,0);
        }else {
            mTxt_cursor.setPadding(yPos,0,0,0);
        }
    }
}
