/*
 * Runs the withdrawal screen: on every resume it asks for the withdrawable balance and, for
 * real-name users, the bound bank cards, then shows one card and sets the layout from a user type
 * computed from the card lists. Server replies all come back through onCallbackFromThread, keyed
 * by result code, and fill the shared state (cardID, hasCard, mUserPower, hasRWCard, the card
 * lists) that the click handler reads. Tapping the withdraw button checks the amount against zero,
 * the shown balance and a 50,000-yuan single limit, then opens a confirm dialog whose positive
 * button sends the request. The result comes back as CODE_WITHDRAWALS, so submitting only works
 * after the card list reply has set cardID.
 */
package com.daldetro.sp2p.activity.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.mine.adapter.RechargeBankCardAdapter;
import com.daldetro.sp2p.activity.mine.control.BalanceResponse;
import com.daldetro.sp2p.activity.mine.control.BankCardControl;
import com.daldetro.sp2p.activity.mine.control.BankCardManagerResponse;
import com.daldetro.sp2p.activity.mine.control.BindRechargeCardResponse;
import com.daldetro.sp2p.activity.mine.control.UpRwCardResponse;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.activity.recharge.control.CardRequestManage;
import com.daldetro.sp2p.activity.recharge.control.OutRechargeResponse;
import com.daldetro.sp2p.activity.recharge.control.RechargeEdWatcher;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.bean.mine.BindedBankCardInfo;
import com.daldetro.sp2p.bean.mine.RechangeCardVO;
import com.daldetro.sp2p.bean.mine.WithDrawCardVO;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.TopBar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class OutRechargeActivity extends BaseActivity implements TopBar.OnLeftLayoutListener {

    /**
     * 5万元，单位：分
     */
    private static final long FIVE_W_RMB = 5 * 10000 * 100;

    private static final long serialVersionUID = -9158545291635359722L;

    private TopBar topBar;

    private Button recharge_bt;

    private RelativeLayout noBankCard_rl;

    private EditText ed_amount;

    private TextView mBankName_tv;

    private TextView leftAmount_tv, mBankNumber_tv;

    private TextView txtLimit;

    private ImageView img_clear;

    private ListView cardListView;

    private ImageView img_cardDg_close, img_bank_right;

    private TextView textViewChangeBank;

    private RelativeLayout rl_cardDg_add;

    /**
     * Progress dialog opened by showProcessing just before the withdraw request; the
     * CODE_WITHDRAWALS reply dismisses it whether the request succeeded or failed.
     */
    private Dialog progressDialog;

    private ImageView imgBankRightArrow;

    /**
     * Intent that updateUI prebuilds for user types 2 and 6; the settings button opens it only
     * when it is non-null, so for other types that button does nothing.
     */
    private Intent setRwIntent;

    private Button btnSetting;

    /**
     * Power computed by BankCardControl and stored by updateUI; the withdraw click checks its user
     * type for the upgrade dialog, and showGTR5W passes it to AddBankCardActivity.
     */
    private UserPower mUserPower;

    private LinearLayout typeSixLiner;

    private TextView txtRwCardWebView;
    private LinearLayout line_outrecharge_layer1;

    private BalanceResponse balanceRes;

    /**
     * Latest parsed card list reply; the change-bank click reads its asset value and does nothing
     * while it is still null.
     */
    private BankCardManagerResponse mBankCardManagerResponse;

    private ArrayList<RechangeCardVO> mRechargeCardList;// 充值卡的实体类集合

    /**
     * Withdraw cards from the latest card list reply; index 0 is the card that showWithDrawDialog
     * displays and that initBankCardItem copies.
     */
    private ArrayList<WithDrawCardVO> mWithDrawCardList;

    /**
     * Created empty in init; addOutCardRequest reads its first entry.
     */
    private ArrayList<BindedBankCardInfo> mIntoCardList;

    private ArrayList<Object> bankCardItems;

    /**
     * 提现所用银行卡的ID
     */
    private String cardID = "";

    /**
     * 提现卡的预留手机号
     */
    private String mCardMobile = "";

    /**
     * 0 until a card has been put on screen, then 1; the same value is pushed into edWatcher so
     * the watcher and the button-enabling checks agree.
     */
    private int hasCard = 0;

    private RechargeEdWatcher edWatcher;

    /**
     * Set only for user type 3 in updateUI; it decides whether tapping the card row opens the
     * recharge-card picker.
     */
    private boolean isNeedBondCard;

    /**
     * 提现身份信息
     */
    private UserPower power;

    /**
     * Copied from the card list reply in setUserType; it selects which over-limit dialog appears
     * and blocks the card picker.
     */
    private boolean hasRWCard = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once in init means that coming back from AddBankCardActivity
        // or the login screen refreshes the balance and cards.
        loadData();
    }

    @Override
    public void init() {
        mIntoCardList = new ArrayList<BindedBankCardInfo>();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_outrecharge);
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topbar);
        recharge_bt = (Button) findViewById(R.id.recharge_bt);
        noBankCard_rl = (RelativeLayout) findViewById(R.id.nobankcard_rl);
        ed_amount = (EditText) findViewById(R.id.recharge_amount_et);
        mBankName_tv = (TextView) findViewById(R.id.bankname_tv);
        leftAmount_tv = (TextView) findViewById(R.id.recharge_tv_leftamount);
        mBankNumber_tv = (TextView) findViewById(R.id.banknumber_tv);
        txtLimit = (TextView) findViewById(R.id.txt_limit);
        img_clear = (ImageView) findViewById(R.id.recharge_img_amountcancel);
        img_bank_right = (ImageView) findViewById(R.id.img_bank_right);
        textViewChangeBank = (TextView) findViewById(R.id.change_bank);
        typeSixLiner = (LinearLayout) findViewById(R.id.line_type_six);
        txtRwCardWebView = (TextView) findViewById(R.id.txt_ctcard_webview);
        line_outrecharge_layer1 = (LinearLayout) findViewById(R.id.line_outrecharge_layer1);
        imgBankRightArrow = (ImageView) findViewById(R.id.img_bank_right);
        btnSetting = (Button) findViewById(R.id.btn_setting);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void initListener() {
        // hasCard is still 0 here; showWithDrawDialog, setShowRechargeState and the picker later
        // call setHasCard(1) on this same watcher.
        edWatcher = new RechargeEdWatcher(img_clear, ed_amount, recharge_bt, hasCard);
        textViewChangeBank.setOnClickListener(this);

        ed_amount.setOnFocusChangeListener(new AllCancelFoucsWatcher(img_clear, ed_amount));
        ed_amount.addTextChangedListener(edWatcher);
        topBar.setonTopbarLeftLayoutListener(this);
        recharge_bt.setOnClickListener(this);
        noBankCard_rl.setOnClickListener(this);
        img_clear.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        txtRwCardWebView.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The balance text always starts with the ￥ sign, and the withdraw click strips it with
        // substring(1) before parsing, so later updates to this view must keep that first
        // character.
        leftAmount_tv.setText("￥0.00");
        // The button stays disabled until a card is shown and the amount text passes the checks in
        // the card display methods or the watcher.
        recharge_bt.setEnabled(false);
        topBar.setTopbarTitle(getString(R.string.out_recharge));
        // 顶部菜单栏初始化
        topBar.setTopbarBackgroundColor(getResources().getColor(R.color.color_cd282c));
        topBar.setTitleTextColor(getResources().getColor(R.color.text_white));
        topBar.setLineVisiable(View.GONE);
        topBar.setLeftIconResource(R.drawable.btn_back);
    }

    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    private void loadData() {
        // With no network nothing is requested and the screen keeps its initial values, with the
        // button disabled and no cardID.
        if (CheckNetWorkUtil.netWorkIsAvailable(this)) {
            // 加载可提现余额
            CardRequestManage.getInstance().loadLeftAmount(this);
            if (UserSpUtil.isRealName()) {
                // 请求绑定银行卡数据
                CardRequestManage.getInstance().queryBindCardsHttps(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.nobankcard_rl:
            if (isNeedBondCard) {
                showBankListDialog(mRechargeCardList);
            }
            break;
        case R.id.recharge_img_amountcancel:
            ed_amount.setText("");// 清空提现金额
            break;
        case R.id.recharge_bt:
            // Amount checks run in order: explicit zero text, decimal recomputation, balance,
            // plain "0", the user type 3 upgrade, the 50,000-yuan limit, and finally the confirm
            // dialog.
            String money = ed_amount.getText().toString().trim();
            String amount = FrommatUtil.getMinuteOfArc(money);
            /**
             * 提现可用余额
             */
            String leftMonty = leftAmount_tv.getText().toString().trim();
            // Drops the leading ￥ from the shown balance before handing it to getRealMoney.
            String leftMoney = FrommatUtil.getRealMoney(leftMonty.substring(1, leftMonty.length()));
            // Turns the balance into fen so it can be compared with amount, which is also in fen;
            // "123.4" becomes "12340".
            leftMoney = getAmount(leftMoney);

            if (!StringUtil.isEmpty(money) && (money.equals("0.0") || money.equals("0.00"))) {
                showToast(getString(R.string.outrecharge_biggerzero));
                return;
            }
            // A fractional entry other than ".00" is recomputed exactly as a decimal times 100,
            // truncated toward zero, so "12.5" gives 1250 fen and "0.29" gives 29.
            if (!StringUtil.isEmpty(money) && money.contains(".") && !money.endsWith(".00")) {
                if (money.equals("0.")) {
                    showToast(getString(R.string.outrecharge_biggerzero));
                    return;
                }
                amount = new BigDecimal(amount).movePointRight(2).setScale(0, RoundingMode.DOWN).toPlainString();
            }
            // Both sides are in fen and compared as doubles, so 100.01 yuan against a 100.00
            // balance gives 10001 > 10000 and shows the over-balance toast.
            if (Double.valueOf(amount) > Double.valueOf(leftMoney)) {
                showToast(context.getString(R.string.withdraw_biger));
                viewTimeClickable(recharge_bt, 2000);
                return;
            }
            if (!StringUtil.isEmpty(money) && money.equals("0")) {
                showToast(getString(R.string.outrecharge_biggerzero));
                return;
            }

            // User type 3 never reaches the limit checks or the confirm dialog; it is offered the
            // card upgrade dialog instead.
            if (mUserPower != null && mUserPower.getUserType() == 3) {
                showRwCardDialog();
                return;
            }

            // 单笔超过5万元：有RW卡时提示去设置，没有时提示联系客服
            if (hasRWCard && Double.valueOf(amount) > FIVE_W_RMB) {
                // The limit is in fen, so 50,000.01 yuan (5000001 fen) is over it while exactly
                // 50,000 yuan is still allowed.
                showGTR5W();
                return;
            }
            if (!hasRWCard && Double.valueOf(amount) > FIVE_W_RMB) {
                showNoRwCard();
                return;
            }

            // Placed after the checks so that an early return for zero, the upgrade dialog or the
            // limit dialogs skips it.
            viewTimeClickable(recharge_bt, 2000);
            // 提交到后台
            if (!StringUtil.isEmpty(cardID)) {
                // cardID is filled only once a card has been displayed, so before the card list
                // reply arrives the tap passes every check and then does nothing.
                applyWithDrawDialog(amount);
            }
            return;
        case R.id.btn_setting:
            // setRwIntent is built only for user types 2 and 6, so for other types this button has
            // no effect.
            if (setRwIntent != null) {
                startActivity(setRwIntent);
            }
            break;
        case R.id.txt_ctcard_webview:
            CardRequestManage.getInstance().showRwCardTips(this);
            break;
        // 更换银行卡
        case R.id.change_bank:

            if (mBankCardManagerResponse != null) {
                // With zero asset the user goes straight to AddBankCardActivity carrying the first
                // withdraw card and the stored power; otherwise a page explaining card changes is
                // opened instead.
                if (mBankCardManagerResponse.getAsset() == 0) {
                    Intent commonIntent = new Intent(context, AddBankCardActivity.class);
                    BankCardItem bankCardItem = initBankCardItem();
                    commonIntent.putExtra("bankcardinfo", bankCardItem);
                    commonIntent.putExtra("card_power", power);
                    commonIntent.putExtra("login_tag", "bankcardmanager_into");
                    startActivity(commonIntent);
                } else {
                    // 跳转到更换银行卡须知
                    Intent commonIntent = new Intent(context, WebActivity.class);
                    commonIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app_static/h5/changecardnote.html");
                    commonIntent.putExtra("web_title", "更换银行卡须知");
                    startActivity(commonIntent);
                }

            }
            break;
        default:
            break;
        }
    }

    /**
     * One-button notice shown when the amount is over 50,000 yuan and the user has no RW card; it
     * only dismisses.
     */
    private void showNoRwCard() {
        DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "", "为了资金快速到账，您只能每笔提现5万以内," + "若需大额提现，请联系客服", getString(R.string.ikonw));
    }

    /**
     * Confirm dialog offered to user type 3; the positive button asks for a card upgrade using the
     * current cardID with the first recharge card's bankType and mobileH. Its CODE_UPDATE_RWCARD
     * reply triggers a fresh card query, which recomputes the user type.
     */
    private void showRwCardDialog() {
        DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:

                    // With no recharge card the upgrade request is not sent and the dialog stays
                    // open.
                    if (mRechargeCardList.isEmpty()) {
                        LogUtil.e("rechargeCardList is null !");
                        return;
                    }
                    CardRequestManage.getInstance().upgradeRechargeCardHttps(OutRechargeActivity.this, cardID, mRechargeCardList.get(0).bankType,
                            mRechargeCardList.get(0).mobileH);
                    dialog.dismiss();
                    break;
                default:
                    break;
                }
            }
        }, getString(R.string.xiaonuo_tip), getString(R.string.outrecharge_rw_card_tips), getString(R.string.confirm), getString(R.string.cancel), true);
    }

    /**
     * Confirm dialog before the actual withdraw request: the title shows the typed text formatted
     * by afterdecimaldouble, while the request carries the fen amount from the click handler
     * together with the current cardID.
     */
    private void applyWithDrawDialog(final String amount) {
        final String commitAmount = amount;
        String fromatAmount = FrommatUtil.afterdecimaldouble(ed_amount.getText().toString().trim());
        DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // The progress dialog is opened before the request so that the
                    // CODE_WITHDRAWALS reply has a dialog to dismiss.
                    showProcessing();
                    CardRequestManage.getInstance().applyWithdraw(OutRechargeActivity.this, commitAmount, cardID);
                    dialog.dismiss();
                    break;
                default:
                    break;
                }
            }
        }, "您将申请提现" + fromatAmount + "元", "确定", "取消");

    }

    /**
     * Dialog for amounts over 50,000 yuan when the user has an RW card. The negative button opens
     * AddBankCardActivity with the first withdraw card and mUserPower, and does nothing while
     * mUserPower is null; the positive button only dismisses.
     */
    private void showGTR5W() {
        DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    if (mUserPower == null) {
                        LogUtil.e("mUserPower is null Exception!");
                        return;
                    }
                    Intent cardDetailIntent = new Intent(context, AddBankCardActivity.class);
                    BankCardItem bankCardItem = initBankCardItem();
                    cardDetailIntent.putExtra("bankcardinfo", bankCardItem);
                    cardDetailIntent.putExtra("card_power", mUserPower);
                    startActivity(cardDetailIntent);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
                }
            }
        }, getString(R.string.xiaonuo_tip), getString(R.string.outrecharge_gtr5w), getString(R.string.goto_part_recharge), getString(R.string.goto_setinfo), true);

    }

    /**
     * Shows the applied-successfully notice, then after 2000 ms closes it and leaves the screen.
     * The Handler is created on the thread that runs this method, the UI thread in the reply path,
     * so the delayed Runnable also runs there.
     */
    private void showRechargeSuccess() {
        final Dialog dialog = DialogUtil.showTipDialog(context, getString(R.string.apply_back_success), getString(R.string.nextday_back), false);
        Handler handler = new Handler();
        // 两秒后关闭提示并返回
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
                goback();
            }
        }, 2000);
    }

    /**
     * Failure dialog carrying the server message from the withdraw reply; the negative button
     * opens the help center and the positive button only dismisses.
     */
    private void showRechargeFailure(String tips) {
        DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    jumpToHelpCenter();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    break;

                default:
                    break;
                }
            }
        }, getString(R.string.apply_back_failure), tips, getString(R.string.comeback), getString(R.string.help_center), true);
    }

    private void showProcessing() {
        progressDialog = DialogUtil.progressDialog(context, "正在申请提现....");
    }

    // 跳转到帮助中心
    private void jumpToHelpCenter() {
        Intent pIntent = new Intent(context, WebActivity.class);
        pIntent.putExtra("web_title", context.getString(R.string.help_center));
        pIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app_static/h5/help.html");
        context.startActivity(pIntent);
    }

    /**
     * Converts a yuan string to fen by joining digits, without any arithmetic: "12.5" gives
     * "1250", "12.34" gives "1234", "12" and "12." give "1200". Any other count of decimals is
     * replaced by "00", so "12.345" gives "1200".
     */
    private String getAmount(String money) {
        String s;
        if (money.contains(".")) {
            String[] str = money.split("\\.");
            // split drops trailing empty strings, so "12." yields only ["12"] and ends up in the
            // final else branch.
            if (str.length > 1 && str[1].length() == 1) {
                str[0] = str[0] + str[1] + "0";
            } else if (str.length > 1 && str[1].length() == 2) {
                str[0] = str[0] + str[1];
            } else {
                str[0] = str[0] + "00";
            }
            s = str[0];
        } else {
            s = money + "00";
        }
        return s;
    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        switch (resultCode) {
        // 可提现余额
        case Constants.CODE_BALANCE:
            balanceRes = new BalanceResponse();
            balanceRes.parseResponse(resultJson);
            if (StateCode.dealCode(balanceRes, context)) {
                // The styling indices are 1 and length-3, so for "￥123.45" they bracket "123": the
                // sign and the ".45" tail are left out. A zero or negative balance2 shows ￥0.00,
                // styled from index 1 to the end.
                if (balanceRes.balance2 > 0) {
                    String money = "￥" + balanceRes.balance;
                    SpannableString s = StringUtil.makeAprStr(money, 1, money.length() - 3, 32, getResources().getColor(R.color.text_white));
                    leftAmount_tv.setText(s);
                } else {
                    String money = "￥0.00";
                    SpannableString s = StringUtil.makeAprStr(money, 1, money.length(), 32, getResources().getColor(R.color.text_white));
                    leftAmount_tv.setText(s);
                }

            }
            break;
        // 绑定提现卡
        case Constants.CODE_BINDWITHDRAWCARD:
            BindRechargeCardResponse addOutCardResponse = new BindRechargeCardResponse();
            addOutCardResponse.parseResponse(resultJson);
            if (StateCode.dealCode(addOutCardResponse, context, 1)) {
                // The bind reply carries no amount, so the withdraw amount is rebuilt from the
                // current input text with getAmount, which turns "100.5" into "10050" fen.
                String money = getAmount(ed_amount.getText().toString().trim());// 提现金额
                // 申请提现
                CardRequestManage.getInstance().applyWithdraw(this, money, cardID);
            } else {
                showToast("申请提现失败");
            }
            break;
        // 申请提现
        case Constants.CODE_WITHDRAWALS:
            OutRechargeResponse rechargeRes = new OutRechargeResponse();
            rechargeRes.parseResponse(resultJson);
            // The progress dialog is dismissed after the success or failure dialog is shown, in
            // both branches.
            if (StateCode.dealCode(rechargeRes, context, -1)) {
                showRechargeSuccess();
            } else {
                showRechargeFailure(rechargeRes.getMsg());
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            break;
        // 查询绑定的银行卡信息
        case Constants.CODE_BANKCARDLIST:
            mBankCardManagerResponse = new BankCardManagerResponse();
            mBankCardManagerResponse.parseResponse(resultJson);
            if (StateCode.dealCode(mBankCardManagerResponse, context)) {
                boolean isRecharge, isWithDraw;
                // 验证充值卡有没有绑卡
                if (mBankCardManagerResponse.getRechangeCardList().isEmpty() && mBankCardManagerResponse.getRechangeCardList() == null) {
                    isRecharge = false;
                } else {
                    isRecharge = true;
                    // The recharge list is kept on the activity because the user type 3 path, the
                    // card picker and the upgrade dialog all read it after this reply.
                    mRechargeCardList = mBankCardManagerResponse.getRechangeCardList();
                    if (mRechargeCardList.size() > 0) {
                    }
                }

                // 验证提现卡有没有绑卡
                if (mBankCardManagerResponse.getWithDrawCardList().isEmpty() && mBankCardManagerResponse.getWithDrawCardList() == null) {
                    isWithDraw = false;
                } else {
                    isWithDraw = true;
                    // This assignment, together with showWithDrawDialog just below, is what sets
                    // cardID for the later withdraw request.
                    mWithDrawCardList = mBankCardManagerResponse.getWithDrawCardList();
                    if (mWithDrawCardList.size() > 0) {
                        // 显示
                        showWithDrawDialog();
                    }
                }
                // Runs after the card fields are filled, so when updateUI picks type 3,
                // setShowRechargeState overwrites cardID with the first recharge card.
                setUserType(isRecharge, isWithDraw, mWithDrawCardList, mRechargeCardList, mBankCardManagerResponse.getAsset(), mBankCardManagerResponse.isHasRWCard());// 设置用户类型

            } else {
                // On a login timeout the dialog sends the user to the login screen, clears the
                // stored login flag and finishes this activity, so the next start reloads
                // everything.
                if (mBankCardManagerResponse.getResultCode() == Constants.NOT_LOGIN) {
                    DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.putExtra("login_tag", "login_recharge");// 登录超时，重新登录
                            i.setClass(context, LoginNormalActivity.class);
                            startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            UserSpUtil.setIsLogin(false);// 未登录标示
                            dialog.dismiss();
                            finish();
                        }
                    }, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm), false);

                }
            }
            break;
        case Constants.CODE_UPDATE_RWCARD:
            UpRwCardResponse upRwCardResponse = new UpRwCardResponse();
            upRwCardResponse.parseResponse(resultJson);
            if (StateCode.dealCode(upRwCardResponse, context)) {
                // Querying the cards again sends a fresh CODE_BANKCARDLIST reply through the
                // branch above, which recomputes the user type after the upgrade.
                CardRequestManage.getInstance().queryBindCardsHttps(this);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 显示提现卡信息
     */
    private void showWithDrawDialog() {
        // bankType is a numeric string parsed with Integer.valueOf to look up the icon and name;
        // the card is shown inline on the screen and no dialog is opened.
        Drawable rightDrawable = getResources().getDrawable(BankConstants.findBankIcon(Integer.valueOf(mWithDrawCardList.get(0).bankType)));
        // If no icon is found the method stops here, so cardID, the limit text and hasCard keep
        // their old values.
        if (rightDrawable == null) {
            LogUtil.e("rightDrawable is Null");
            return;
        }
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mBankName_tv.setCompoundDrawables(rightDrawable, null, null, null);
        String bankType = BankConstants.findBankName(Integer.valueOf(mWithDrawCardList.get(0).bankType));
        mBankName_tv.setText(bankType);

        mBankNumber_tv.setText(" (" + mWithDrawCardList.get(0).cardTail + ")");
        mBankNumber_tv.setVisibility(View.VISIBLE);
        cardID = String.valueOf(mWithDrawCardList.get(0).cardId);
        mCardMobile = mWithDrawCardList.get(0).mobile;

        // oneLimit and dayLimit are parsed as longs and formatted by formatMontyDecimal before the
        // 万 unit is added.
        txtLimit.setText("单笔" + FrommatUtil.formatMontyDecimal(Long.valueOf(mWithDrawCardList.get(0).oneLimit), 1) + "万;单日"
                + FrommatUtil.formatMontyDecimal(Long.valueOf(mWithDrawCardList.get(0).dayLimit), 1) + "万");
        hasCard = 1;
        edWatcher.setHasCard(hasCard);
        String contents = ed_amount.getText().toString();

        // Here the button is enabled for any text except empty, "0", "0.0" or "0.00". "0.5" goes
        // to the else branch and enables it, while the picker and setShowRechargeState disable it
        // for the same text.
        if (contents.length() > 0 && hasCard != 0 && !contents.startsWith("0")) {
            recharge_bt.setEnabled(true);
        } else {
            if (contents.equals("0") || contents.equals("0.00") || contents.equals("0.0") || contents.isEmpty()) {
                recharge_bt.setEnabled(false);
            } else {
                recharge_bt.setEnabled(true);
            }
        }
    }

    /**
     * 显示银行卡选择列表
     */
    private void showBankListDialog(final ArrayList<RechangeCardVO> bankCardInfoList) {
        // The picker opens only for at least two recharge cards and no RW card;
        // setShowRechargeState shows the arrow under the same size rule.
        if (bankCardInfoList.isEmpty() || bankCardInfoList.size() < 2 || hasRWCard) {
            LogUtil.e("bankCardInfoList is null or size < 1");
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_chocebkcard, null);
        final Dialog dialog = new Dialog(context, R.style.BkCardListDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置靠近底部
        window.setWindowAnimations(R.style.SlipDialogAnimation);// 添加动画

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);// 设置点击外部可取消
        cardListView = (ListView) view.findViewById(R.id.carddg_lv);
        img_cardDg_close = (ImageView) view.findViewById(R.id.carddg_img_close);
        rl_cardDg_add = (RelativeLayout) view.findViewById(R.id.carddg_rl_add);
        // The add-card row of this shared dialog layout is hidden, so only the listed cards can be
        // chosen.
        rl_cardDg_add.setVisibility(View.GONE);
        RechargeBankCardAdapter adapter = new RechargeBankCardAdapter(context, bankCardInfoList);
        adapter.setShowLeftImg(false);
        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row swaps cardID and the shown card in place; it sends no request, so
                // a later withdraw uses the chosen card.
                cardID = String.valueOf(bankCardInfoList.get(position).cardId);
                mCardMobile = bankCardInfoList.get(position).mobile;// 预留手机号码
                Drawable rightDrawable = getResources().getDrawable(BankConstants.findBankIcon(Integer.valueOf(bankCardInfoList.get(position).bankType)));
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                mBankName_tv.setCompoundDrawables(rightDrawable, null, null, null);
                mBankName_tv.setText(BankConstants.findBankName(Integer.valueOf(bankCardInfoList.get(position).bankType)));// 银行名称需根据银行类型标识读取strings.xml中定义的银行名称列表
                mBankNumber_tv.setText(bankCardInfoList.get(position).cardTail);
                mBankNumber_tv.setVisibility(View.VISIBLE);

                txtLimit.setText("单笔" + FrommatUtil.formatMontyDecimal(Long.valueOf(bankCardInfoList.get(position).oneLimit), 1) + "万;单日"
                        + FrommatUtil.formatMontyDecimal(Long.valueOf(bankCardInfoList.get(position).dayLimit), 1) + "万");
                hasCard = 1;// 表示有卡
                edWatcher.setHasCard(hasCard);
                img_bank_right.setVisibility(View.VISIBLE);
                String contents = ed_amount.getText().toString();

                // Unlike showWithDrawDialog, any text starting with "0", such as "0.5", leaves the
                // button disabled here.
                if (contents.length() > 0 && hasCard != 0 && !contents.startsWith("0")) {
                    recharge_bt.setEnabled(true);
                } else {
                    recharge_bt.setEnabled(false);
                }

                dialog.dismiss();
            }
        });
        img_cardDg_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();// 显示出来
    }

    /**
     * Sends the bank type and card number of the first mIntoCardList entry to the bind endpoint;
     * the reply arrives as CODE_BINDWITHDRAWCARD, which then starts the withdraw with the typed
     * amount.
     */
    private void addOutCardRequest() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("bt", String.valueOf(mIntoCardList.get(0).bankType));
        ps.addBody("cardNo", mIntoCardList.get(0).cardNo);
        httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/bindWithDrawCard.c", ps.toString(), true, "", Constants.CODE_BINDWITHDRAWCARD);
    }

    @Override
    public Activity initContext() {
        return OutRechargeActivity.this;
    }

    @Override
    public void onLeftClick() {
        goback();
    }

    /**
     * Builds a merged list with every withdraw card followed by the recharge cards, skipping the
     * recharge card whose bankType and cardTail match a withdraw card. isSameCard is true when any
     * withdraw card matches a recharge card. sameCardTail and sameBankType keep the last match
     * found.
     */
    private void setUserType(boolean isRechange, boolean isWithDraw, ArrayList<WithDrawCardVO> withDrawCardList,
            ArrayList<RechangeCardVO> rechangeCardList, long asset, boolean hasRWCard) {
        // When no withdraw card matches, sameCardTail and sameBankType stay empty, so the skip
        // check in the recharge loop only fires if a card has an empty bankType and cardTail.
        boolean isSameCard = false;
        String sameCardTail = "", sameBankType = "";
        // 验证提现卡和充值卡的独立和交叉
        if (isRechange && isWithDraw) {
            ArrayList<BankCardItem> bankCardItems = new ArrayList<BankCardItem>();
            for (int i = 0; i < withDrawCardList.size(); i++) {
                BankCardItem cardItem = new BankCardItem();
                WithDrawCardVO drawCard = withDrawCardList.get(i);
                cardItem.bankName = drawCard.bankName;
                cardItem.bankType = drawCard.bankType;
                cardItem.branchBank = drawCard.branchBank;
                cardItem.cardId = drawCard.cardId;
                cardItem.cardTail = drawCard.cardTail;
                cardItem.cardType = drawCard.cardType;
                cardItem.city = drawCard.city;
                cardItem.dayLimit = drawCard.dayLimit;
                cardItem.mobile = drawCard.mobile;
                cardItem.mobileH = drawCard.mobileH;
                cardItem.oneLimit = drawCard.oneLimit;
                cardItem.status = drawCard.status;
                cardItem.subBank = drawCard.subBank;
                cardItem.province = drawCard.province;
                bankCardItems.add(cardItem);

                // The break stops at the first recharge card matching this withdraw card; the
                // outer loop goes on, so a later withdraw card with its own match overwrites the
                // kept tail and type.
                for (int j = 0; j < rechangeCardList.size(); j++) {
                    if (cardItem.bankType.equals(rechangeCardList.get(j).bankType) && cardItem.cardTail.equals(rechangeCardList.get(j).cardTail)) {
                        // 相同的卡
                        isSameCard = true;
                        sameCardTail = cardItem.cardTail;
                        sameBankType = cardItem.bankType;
                        break;
                    }
                }

            }
            for (int i = 0; i < rechangeCardList.size(); i++) {
                BankCardItem cardItem = new BankCardItem();
                RechangeCardVO cardVO = rechangeCardList.get(i);
                cardItem.bankName = cardVO.bankName;
                cardItem.bankType = cardVO.bankType;
                cardItem.cardId = cardVO.cardId;
                cardItem.cardTail = cardVO.cardTail;
                cardItem.cardType = cardVO.cardType;
                cardItem.dayLimit = cardVO.dayLimit;
                cardItem.mobile = cardVO.mobile;
                cardItem.mobileH = cardVO.mobileH;
                cardItem.oneLimit = cardVO.oneLimit;
                cardItem.status = cardVO.status;

                if (sameBankType.equals(cardItem.bankType) && sameCardTail.equals(cardItem.cardTail)) {

                } else {
                    bankCardItems.add(cardItem);
                }
            }

            // The parameter shadows the field, so the explicit this. is what copies the reply's RW
            // flag into the activity. It only happens in this branch, so a reply missing either
            // list leaves the old value.
            this.hasRWCard = hasRWCard;
            // The user type comes from asset, both list sizes, the RW flag and isSameCard;
            // updateUI then chooses the layout from that type.
            BankCardControl bankCardControl = new BankCardControl(asset, withDrawCardList.size(), rechangeCardList.size(), hasRWCard, isSameCard);
            UserPower power = bankCardControl.getUserPower();
            UserSpUtil.setHasBankCard(true);
            if (hasRWCard) {
                textViewChangeBank.setText("更换银行卡");
            } else {
                textViewChangeBank.setText("更换提现卡");
            }
            updateUI(power, asset);
        } else {
            // Without both card lists the screen shows the no-card dialog, whose button leaves the
            // screen.
            nocard();
        }
    }

    private void nocard() {
        UserSpUtil.setHasBankCard(false);
        CardRequestManage.getInstance().showNoCard(this, getString(R.string.recharge_bankchange), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goback();
            }
        });
    }

    /**
     * Resets the card row clickable, the main layer visible and the type-six layer hidden first,
     * so each reload starts from the same layout before one of the types 1 to 6 changes it. Type 3
     * takes the recharge-card path and types 2 and 6 get the settings intent; an unknown type
     * keeps the reset layout.
     */
    private void updateUI(UserPower power, long asset) {
        mUserPower = power;
        noBankCard_rl.setClickable(true);
        line_outrecharge_layer1.setVisibility(View.VISIBLE);
        typeSixLiner.setVisibility(View.GONE);
        switch (power.getUserType()) {
        case 1:
            // Type 1 is handled like having no cards: the bank card flag is cleared and the
            // leave-screen dialog appears.
            nocard();
            break;
        case 2:
            typeSixLiner.setVisibility(View.VISIBLE);
            line_outrecharge_layer1.setVisibility(View.GONE);
            initCommIntent(power, true);
            setRWcardIntent(power);
            break;
        case 3:
            imgBankRightArrow.setVisibility(View.VISIBLE);
            textViewChangeBank.setVisibility(View.GONE);
            // Only this type enables the card picker and displays the first recharge card instead
            // of the withdraw card.
            isNeedBondCard = true;
            setShowRechargeState();
            break;
        case 4:
            noBankCard_rl.setClickable(false);
            textViewChangeBank.setVisibility(View.VISIBLE);
            imgBankRightArrow.setVisibility(View.GONE);
            initCommIntent(power, true);
            break;
        case 5:
            imgBankRightArrow.setVisibility(View.GONE);
            textViewChangeBank.setVisibility(View.VISIBLE);
            textViewChangeBank.setText(getString(R.string.string_bank_setcard));
            initCommIntent(power, false);
            break;
        case 6:
            typeSixLiner.setVisibility(View.VISIBLE);
            line_outrecharge_layer1.setVisibility(View.GONE);
            initCommIntent(power, true);
            setRWcardIntent(power);
            break;
        default:
            break;
        }

    }

    /**
     * Stores the power that the change-bank click passes to AddBankCardActivity; type 3 does not
     * call this, so for it the field keeps its earlier value.
     */
    private void initCommIntent(UserPower power, final boolean isAddBankInfo) {
        this.power = power;
    }

    /**
     * Copies the first withdraw card into a BankCardItem for AddBankCardActivity; with no withdraw
     * cards it returns an empty item instead of null, so callers can put it straight into an
     * intent.
     */
    private BankCardItem initBankCardItem() {
        BankCardItem mItem;
        if (mWithDrawCardList == null || mWithDrawCardList.isEmpty()) {
            LogUtil.e("mWithDrawCardList is null or size is 0 !");
            mItem = new BankCardItem();
        } else {
            WithDrawCardVO vo = mWithDrawCardList.get(0);
            mItem = new BankCardItem();
            mItem.bankName = vo.bankName;
            mItem.bankType = vo.bankType;
            mItem.branchBank = vo.branchBank;
            mItem.cardId = vo.cardId;
            mItem.cardTail = vo.cardTail;
            mItem.city = vo.city;
            mItem.cardType = vo.cardType;
            mItem.dayLimit = vo.dayLimit;
            mItem.mobile = vo.mobile;
            mItem.mobileH = vo.mobileH;
            mItem.status = vo.status;
            mItem.subBank = vo.subBank;
            mItem.oneLimit = vo.oneLimit;
            mItem.province = vo.province;
        }
        return mItem;
    }

    /**
     * 设置显示底部充值界面
     */
    public void setShowRechargeState() {
        // The arrow shows only for two or more recharge cards, the same count the picker requires
        // before it opens.
        if (mRechargeCardList.size() <= 1) {
            imgBankRightArrow.setVisibility(View.GONE);
        } else {
            imgBankRightArrow.setVisibility(View.VISIBLE);
        }

        // Like showWithDrawDialog, a missing icon ends the method before cardID and hasCard are
        // set, so the earlier withdraw-card values stay.
        Drawable rightDrawable = getResources().getDrawable(BankConstants.findBankIcon(Integer.valueOf(mRechargeCardList.get(0).bankType)));
        if (rightDrawable == null) {
            LogUtil.e("rightDrawable is Null");
            return;
        }
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mBankName_tv.setCompoundDrawables(rightDrawable, null, null, null);
        String bankType = BankConstants.findBankName(Integer.valueOf(mRechargeCardList.get(0).bankType));
        mBankName_tv.setText(bankType);
        mBankNumber_tv.setText(" (" + mRechargeCardList.get(0).cardTail + ")");
        mBankNumber_tv.setVisibility(View.VISIBLE);
        // Replaces the withdraw card ID set earlier in the same reply, so user type 3 sends its
        // upgrade and withdraw requests with the first recharge card.
        cardID = String.valueOf(mRechargeCardList.get(0).cardId);
        mCardMobile = mRechargeCardList.get(0).mobile;// 预留手机号码
        hasCard = 1;// 表示有卡
        txtLimit.setText("单笔" + FrommatUtil.formatMontyDecimal(Long.valueOf(mRechargeCardList.get(0).oneLimit), 1) + "万;单日"
                + FrommatUtil.formatMontyDecimal(Long.valueOf(mRechargeCardList.get(0).dayLimit), 1) + "万");
        edWatcher.setHasCard(hasCard);
        String contents = ed_amount.getText().toString();

        if (contents.length() > 0 && hasCard != 0 && !contents.startsWith("0")) {
            recharge_bt.setEnabled(true);
        } else {
            recharge_bt.setEnabled(false);
        }

    }

    public void setRWcardIntent(UserPower userPower) {
        // Built ahead of time for user types 2 and 6 from the first withdraw card and the given
        // power; the settings button only launches it.
        setRwIntent = new Intent(context, AddBankCardActivity.class);
        BankCardItem bankCardItem = initBankCardItem();
        setRwIntent.putExtra("bankcardinfo", bankCardItem);
        setRwIntent.putExtra("card_power", userPower);
    }

}
