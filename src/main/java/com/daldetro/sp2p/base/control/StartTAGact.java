/*
 * Turns a string tag, usually recorded when a login screen is opened, into the destination of an
 * Android Intent, and maps activities back to such tags. startActByTag first copies the ids, the
 * cached Bundle and the type into the intent's extras. It then picks the target class from the
 * tag; for the buy flows the choice depends on whether the stored user has real-name verification.
 * It only configures the intent and leaves starting it to the caller. getLastActTag scans the
 * shared BaseActivity.activityList for the activity before the given one, and getTagByActivity
 * turns that activity into "login_product" or "login_mine", values that startActByTag routes back
 * to BuyProductActivity or MainActivity.
 */
package com.daldetro.sp2p.base.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldetro.sp2p.activity.info.AttornDetailActivity;
import com.daldetro.sp2p.activity.info.BuyBidActivity;
import com.daldetro.sp2p.activity.info.BuyLoanActivity;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.CreditorAssignmentActivity;
import com.daldetro.sp2p.activity.info.InfoBackRecordActivity;
import com.daldetro.sp2p.activity.info.InfoBidRecordActivity;
import com.daldetro.sp2p.activity.info.InfoDetailActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.mine.BAccountDetailActivity;
import com.daldetro.sp2p.activity.mine.BAccountcenterActivity;
import com.daldetro.sp2p.activity.mine.BBackMoneyPlanActivity;
import com.daldetro.sp2p.activity.mine.BChangeLoginPwdActivity;
import com.daldetro.sp2p.activity.mine.BMyCompanyTranceActivity;
import com.daldetro.sp2p.activity.mine.BMyFinancingRightsActivity;
import com.daldetro.sp2p.activity.mine.BMyFlashToEarnActivity;
import com.daldetro.sp2p.activity.mine.BRealNameMakeSureActivity;
import com.daldetro.sp2p.activity.mine.BTranceRecordActivity;
import com.daldetro.sp2p.activity.mine.BackMoneyDetailActivity;
import com.daldetro.sp2p.activity.mine.BankCardDetailActivity;
import com.daldetro.sp2p.activity.mine.BankCardManagerActivity;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorActivity;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorTwoActivity;
import com.daldetro.sp2p.activity.mine.OutCardAddActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.activity.recharge.OutRechargeActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * Holds only static tag constants and static methods; the tag strings serve as case labels in
 * startActByTag, so each value used there must stay distinct from the others or the switch no
 * longer compiles.
 */
public class StartTAGact {
    //主页面的登录
    public static final String LOGINTAG_MINE="login_mine";
    /**
     * Routed exactly like LOGINTAG_MINE: MainActivity with page 2.
     */
    public static final String LOGINTAG_RECHARGE="login_recharge";//充值
    //投资端
    public static final String LOGINTAG_INFO_DETAIL="login_info";
    /**
     * Plan detail goes to CreditorAssignmentActivity and loan detail, on the next line, to
     * AttornDetailActivity; the unverified branches of LOGINTAG_BUYPLAN and LOGINTAG_BUYLOAN fall
     * back to these same screens.
     */
    public static final String LOGINTAG_PLAN_DETAIL="login_plan";
    public static final String LOGINTAG_LOAN_DETAIL="login_loan";
    public static final String LOGINTAG_INFO_RECORD="login_info_record";
    public static final String LOGINTAG_LOAN_RECORD="login_loan_record";//资金借出记录
    public static final String LOGIN_COMPANY_PROMISE = "login_company_promise";//公司承诺函


    /**
     * Routed to BuyProductActivity with the extra isFromLogin set to true; getTagByActivity
     * returns this same value for a BuyProductActivity.
     */
    public static final String LOGIN_BUYPRODUCT = "login_product";//购买
    public static final String LOGIN_CREDITOR = "login_creditor";//债权
    public static final String LOGIN_CREDITOR_TWO = "login_creditor_two";//债权二级
    /**
     * Adds page 0 and then continues into the default branch, so it also ends on MainActivity.
     */
    public static final String LOGIN_CANCEL = "login_cancel";//退出登录


    //账户中心
    public static final String LOGINTAG_ACCOUNTCENTER ="login_accountcenter" ;//进入账户中心
    public static final String LOGINTAG_BACK_MONEY="login_back_moeny";//进入回款明细
    public static final String LOGINTAG_BC_DETAIL="login_bc_detail";//进入银行卡明细
    public static final String LOGINTAG_BC_MANAGER="login_bc_manager";//资金提现
    public static final String LOGINTAG_CG_PWD="login_cg_pwd";//密码修改
    public static final String LOGINTAG_CARD_INTO="login_card_into";
    public static final String LOGINTAG_CARD_OUT="login_card_out";


    //筹融端
    public static final String LOGINTAG_REALNAME="login_realname";//实名认证
    /**
     * This tag and the next two have no case in startActByTag, so they reach default and target
     * MainActivity with only the common extras.
     */
    public static final String LOGINTAG_FINANCE="login_finance";//最新项目
    public static final String LOGINTAG_TRANCE="login_trance";//债券转让
    public static final String LOGINTAG_OBLIGATORY="login_obligatory";//承诺函
    /**
     * Routed to OutRechargeActivity.
     */
    public static final String LOGINTAG_OUTRECHARGE="login_outrecharge";//体现




    //从主页面push登陆进来

    public static final String LOGINTAG_BUYBID_ONMAIN="login_buyOnMain_bid";//进入投资页面

    /**
     * With real-name verification these on-main tags open the buy screens; without it the bid and
     * loan tags return to MainActivity and add fg_info_tv_tag "1" or "2".
     */
    public static final String LOGINTAG_BUYLOAN_ONMAIN="login_buyOnMain_loan";//进入出借页面

    public static final String LOGINTAG_BUYPALN_ONMAIN="login_buyOnMain_plan";//活期页面回到详情
    //push登陆进来到详情页面
    public static final String LOGINTAG_BUYLOAN="login_buyloan";

    public static final String LOGINTAG_BUYPLAN="login_buyplan";

    public static final String LOGINTAG_BUYBID="login_buybid";

    /**
     * Has no case in startActByTag, so it reaches default and targets MainActivity.
     */
    public static final String LOGINTAG_BUYPID="login_buypid";


    //账户中心
    public static final String LOGINTAG_BACCOUNTCENTER="logintag_baccountcenter";//账户中心

    public static final String LOGINTAG_BACCOUNTDETAIL="logintag_baccountdetail";//账户明细

    public static final String LOGINTAG_BCHANGELOGINPWD="logintag_bchangeloginpwd";//修改登录密码

    public static final String LOGINTAG_BREALNAMEMAKESURE="logintag_brealnamemakesure";//实名认证


    public static final String LOGINTAG_BTRANCERECORD="logintag_btrancerecord";


    public static final String LOGINTAG_BMYCOMPANYTRANCE="logintag_bmycompanytrance";//我的公司债权转让


    public static final String LOGINTAG_BMYFLASHTOEARN="logintag_bmyflashtoearn";//我的闪电赚


    public static final String LOGINTAG_BMYFINANCINGRIGHTS="logintag_bmyfinancingrights";//我的理财权益


    //bankcard

    public static final String BANKCARDMANAGER="bankcardmanager_into";

    /**
     * This value, the next one and BANKCARDMANAGER above have no case in startActByTag; passed as
     * a tag they reach default and target MainActivity.
     */
    public static final String CARDTAG_ADD_INTO="card_add";
    public static final String CARDTAG_ADD_OUT="card_out";


    public static final String LOGINTAG_BACKMONEYPLAN="logintag_bbackmoneyplan";//还款计划



    /**
     * No case handles this tag either, so it ends on MainActivity through default.
     */
    public static final String  LOGINTAG_RECHARGECONFIRM="login_rechargeconfirm";//充值确认





    /**
     * Also unmatched in the switch, so it resolves to MainActivity just like a null tag.
     */
    public static final String    SPLASH_GOMAIN="splash_gomain";


    //启动行为
    public  static void startActByTag(Context context, String tag, Intent intent, long id_bid, long id_invest,long id_pid, Bundle cache, int type){
        // Every caller-supplied value is written as an extra before the tag is examined, so each
        // destination can read login_tag, id_bid, id_pid, id_invest, intent_cache and type_login.
        // Because login_tag is stored before the null check, a null tag stays null in the extra
        // rather than becoming "-1".
        intent.putExtra("login_tag",tag);
        intent.putExtra("id_bid",id_bid);
        intent.putExtra("id_pid",id_pid);
        intent.putExtra("id_invest",id_invest);
        intent.putExtra("intent_cache",cache);
        intent.putExtra("type_login",type);


        // The context is handed to userInstance before isRealName is read; the flag is fetched for
        // every tag, although only the buy-flow cases below consult it.
        UserSpUtil.userInstance(context);
        boolean isRealName = UserSpUtil.isRealName();

        // A switch on a null String throws NullPointerException, so null is swapped for "-1",
        // which matches no case and lands in default with MainActivity.
        if (null==tag){
            tag = "-1";//说明是默认登陆
        }
        switch (tag) {
            case LOGINTAG_MINE:
                // Page 2 is shared by this tag and LOGINTAG_RECHARGE; LOGIN_CANCEL sets page 0
                // instead.
                intent.putExtra("page",2);
                intent.setClass(context, MainActivity.class);
                break;

            case LOGINTAG_INFO_DETAIL:
                intent.setClass(context, InfoDetailActivity.class);
                break;

            case LOGINTAG_LOAN_DETAIL:
                intent.setClass(context, AttornDetailActivity.class);
                break;
            case LOGINTAG_PLAN_DETAIL:
                intent.setClass(context, CreditorAssignmentActivity.class);
                break;

            case LOGINTAG_INFO_RECORD:
                intent.setClass(context, InfoBidRecordActivity.class);
                break;
            case LOGINTAG_LOAN_RECORD:
                intent.setClass(context, InfoBackRecordActivity.class);
                break;

            case LOGINTAG_ACCOUNTCENTER:
                // Only this tag sets IsFromAccountCenter; LOGINTAG_BACCOUNTCENTER opens the same
                // BAccountcenterActivity without it.
                intent.putExtra("IsFromAccountCenter",true);
                intent.setClass(context, BAccountcenterActivity.class);
                break;

            case LOGINTAG_BACK_MONEY:
                intent.setClass(context, BackMoneyDetailActivity.class);
                break;
            case LOGINTAG_BC_DETAIL:
                intent.setClass(context, BankCardDetailActivity.class);
                break;
            case LOGINTAG_BC_MANAGER:
                intent.setClass(context, BankCardManagerActivity.class);
                break;
            // Both LOGINTAG_CG_PWD and LOGINTAG_BCHANGELOGINPWD open BChangeLoginPwdActivity.
            case LOGINTAG_CG_PWD:
                intent.setClass(context, BChangeLoginPwdActivity.class);
                break;
            case LOGINTAG_REALNAME:
                intent.setClass(context, RealNameMakeSureActivity.class);
                break;
            case LOGINTAG_RECHARGE:
                intent.putExtra("page",2);
                intent.setClass(context, MainActivity.class);
                break;

            case LOGINTAG_CARD_INTO:
                intent.setClass(context, AddBankCardActivity.class);
                break;
            case LOGINTAG_CARD_OUT:
                intent.setClass(context, OutCardAddActivity.class);
                break;


            case LOGINTAG_BACKMONEYPLAN:
                intent.setClass(context, BBackMoneyPlanActivity.class);
                break;

            case LOGINTAG_BCHANGELOGINPWD:
                intent.setClass(context, BChangeLoginPwdActivity.class);
                break;
            case LOGINTAG_BREALNAMEMAKESURE:
                intent.setClass(context, BRealNameMakeSureActivity.class);
                break;
            case LOGINTAG_BTRANCERECORD:
                intent.setClass(context, BTranceRecordActivity.class);
                break;
            case LOGINTAG_BACCOUNTCENTER:
                intent.setClass(context, BAccountcenterActivity.class);
                break;
            case LOGINTAG_BACCOUNTDETAIL:
                intent.setClass(context, BAccountDetailActivity.class);
                break;
            case LOGINTAG_BMYCOMPANYTRANCE:
                intent.setClass(context, BMyCompanyTranceActivity.class);
                break;
            case LOGINTAG_BMYFLASHTOEARN:
                intent.setClass(context, BMyFlashToEarnActivity.class);
                break;
            case LOGINTAG_BMYFINANCINGRIGHTS:
                intent.setClass(context, BMyFinancingRightsActivity.class);
                break;
            case LOGINTAG_OUTRECHARGE:
                intent.setClass(context, OutRechargeActivity.class);
                break;


            case LOGINTAG_BUYBID_ONMAIN:
                // The buy flows follow one pattern: a verified user goes straight to the buy
                // screen, and an unverified one goes back to where the purchase started. For
                // example, isRealName false with this tag gives MainActivity plus fg_info_tv_tag
                // "1".
                if (isRealName){
                    intent.setClass(context,BuyBidActivity.class);
                }else{
                    intent.putExtra("fg_info_tv_tag","1");
                    intent.setClass(context, MainActivity.class);
                }
                break;

            case LOGINTAG_BUYLOAN_ONMAIN:
                if (isRealName){
                    intent.setClass(context,BuyLoanActivity.class);
                }else{
                    intent.putExtra("fg_info_tv_tag","2");
                    intent.setClass(context, MainActivity.class);
                }
                break;

            // Without verification this tag returns to CreditorAssignmentActivity and sets no
            // fg_info_tv_tag, unlike the two on-main tags above; verified users get
            // BuyBidActivity, as with LOGINTAG_BUYPLAN and LOGINTAG_BUYBID.
            case LOGINTAG_BUYPALN_ONMAIN:
                if (isRealName){
                    intent.setClass(context,BuyBidActivity.class);
                }else{
                    intent.setClass(context, CreditorAssignmentActivity.class);
                }
                break;

            case LOGINTAG_BUYLOAN:
                if (isRealName){
                    intent.setClass(context,BuyLoanActivity.class);
                }else{
                    intent.setClass(context, AttornDetailActivity.class);
                }
                break;

            case LOGINTAG_BUYPLAN:
                if (isRealName){
                    intent.setClass(context,BuyBidActivity.class);
                }else{
                    intent.setClass(context, CreditorAssignmentActivity.class);
                }

                break;
            // Unverified users return to InfoDetailActivity instead of the bid purchase screen.
            case LOGINTAG_BUYBID:
                if (isRealName){
                    intent.setClass(context, BuyBidActivity.class);

                }else{
                    intent.setClass(context, InfoDetailActivity.class);
                }

                break;

            // Unlike the other buy tags, this one ignores isRealName and always opens
            // BuyProductActivity.
            case LOGIN_BUYPRODUCT:
                intent.setClass(context, BuyProductActivity.class);
                intent.putExtra("isFromLogin",true);
                break;

            case LOGIN_CREDITOR:
                intent.setClass(context, DetailsOfCreditorActivity.class);
                break;

            case LOGIN_CREDITOR_TWO:
                // This case and LOGIN_COMPANY_PROMISE both open DetailsOfCreditorTwoActivity and
                // differ only in the type extra, "1" here and "2" below; this key is separate from
                // type_login written earlier.
                intent.putExtra("type","1");
                intent.setClass(context, DetailsOfCreditorTwoActivity.class);
                break;
            case LOGIN_COMPANY_PROMISE:
                intent.putExtra("type","2");
                intent.setClass(context, DetailsOfCreditorTwoActivity.class);
                break;

            // No break follows, so control continues into default, which sets the same class
            // again; the intent leaves with page 0.
            case LOGIN_CANCEL://登录不成功返回首页退登录
                intent.putExtra("page",0);
                intent.setClass(context, MainActivity.class);
            // Reached by "-1" from a null tag, by LOGIN_CANCEL, and by any tag without its own
            // case, including several constants of this class.
            default:
                intent.setClass(context, MainActivity.class);
                break;

        }
    }

    /**
     * 获取到上一个登陆的频道名字
     */
    public static String getLastActTag(BaseActivity activity){
        String tag = "";
        // Matching is by simple class name, not by instance, and the scan returns at the lowest
        // matching index. Example: with the list [MainActivity, BuyProductActivity, X], passing
        // the X activity matches index 2 and yields the tag of BuyProductActivity,
        // "login_product"; passing the BuyProductActivity matches index 1 and yields "login_mine".
        for (int i = 0; i < BaseActivity.activityList.size(); i++) {

            if (BaseActivity.activityList.get(i).getClass().getSimpleName().equals(activity.getClass().getSimpleName())){
                // Uses the tag of the activity opened just before the match, or of the activity
                // itself when the match is the first entry.
                tag = getTagByActivity(i > 0 ? BaseActivity.activityList.get(i-1) : activity);
                return tag;

            }

        }
        // Reached when no entry of activityList has the activity's simple class name, for example
        // when the list is empty; the activity's own tag is then used.
        tag = getTagByActivity(activity);

        return tag;
    };
    /**
     * 根据登录的Act获取到对应的频道
     */
    public static String getTagByActivity(Activity act){
        // The result is always "login_product" or "login_mine", the values of LOGIN_BUYPRODUCT and
        // LOGINTAG_MINE, so startActByTag can route it back.
        String tag;
        String label_buy_product = "";
        String label = "";
        label_buy_product="login_product";
        label="login_mine";

        // instanceof also matches subclasses of BuyProductActivity and is false for a null act;
        // every other activity, MainActivity or not, maps to "login_mine".
        if (act instanceof BuyProductActivity) {
            tag=label_buy_product;
        }else if (act instanceof MainActivity){
            tag=label;
        }else{
            tag=label;
        }
        return tag;
    }

}
