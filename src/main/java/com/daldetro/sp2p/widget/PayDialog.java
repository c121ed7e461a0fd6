/*
 * Shows a bottom sheet where the user types an SMS verification code to confirm a recharge, then
 * switches between input, loading, success and failure states. Construction inflates the layout,
 * sizes the window, starts a 90-second countdown and wires the listeners. When the keyboard
 * reports a code, onSurePay posts it with the order to the confirm endpoint through the owning
 * RechargeActivity or, if one was given, the RechargeFragment. The caller then changes the view
 * with showSuccess, showFailure or setVerificationError. addPayParameter and setBalanceStyle
 * supply the order and the amount that the request and the success text use.
 */
package com.daldetro.sp2p.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.recharge.Realnametransaction.RechargeFragment;
import com.daldetro.sp2p.activity.recharge.RechargeActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.PayKeyboardView;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.rechargediter.GridPasswordView;

/**
 * 交易密码弹窗
 */
public class PayDialog extends Dialog implements DialogInterface.OnKeyListener, View.OnClickListener,
        PayKeyboardView.OnPayListener, TimeButton.CountDownCallBack {
    private RelativeLayout view;
    private RelativeLayout mRelaInputsoft;
    private GridPasswordView mSmsNumEditer;// 原验证码输入框

    private String moblie = "";
    private TextView txtRechargeMoney;
    private TextView txtRechargeFailure;
    private TextView txtSuccessMoney;
    private String amount = "", rechargeMoney;
    private ImageView mImgCloseIcon;
    private TimeButton timeBtn;
    private LinearLayout mLineLayoutRegetSms;
    private Button btnReget;
    private View btnConfirm;
    private LinearLayout mLineLayerLoading;
    private LinearLayout linearLayout1;
    private LinearLayout lineLayer3Success;
    private LinearLayout lineLayer4Fail;

    private long order;
    private long iscert;
    private TextView txtVerification;
    private TextView mVertificationTip;
    private Context context;
    private PayKeyboardView payKeyboardView;
    private RechargeActivity activity;
    private RechargeFragment fragment;

    /**
     * Casts the activity to RechargeActivity, so any other BaseActivity throws ClassCastException.
     * The fragment stays null, which sends requests through the activity. The init steps run in a
     * fixed order: views must be found before initValue uses them, and listeners are attached
     * last.
     */
    public PayDialog(Context context, int theme, BaseActivity activity) {
        super(context, theme);
        this.context = context;
        this.activity = (RechargeActivity) activity;
        initView();
        initValue();
        initTimer();
        initListener();
    }

    /**
     * Fragment variant: casts to RechargeFragment and leaves activity null unless setActivity is
     * called later. Because fragment is non-null, requests then go through the fragment.
     */
    public PayDialog(Context context, int theme, BaseFragment fragment) {
        super(context, theme);
        this.context = context;
        this.fragment = (RechargeFragment) fragment;
        initView();
        initValue();
        initTimer();
        initListener();
    }

    /**
     * Registers this dialog as the key, click, countdown-finish and keyboard listener.
     * payKeyboardView exists only after initValue, so this must run after it.
     */
    private void initListener() {
        this.setOnKeyListener(this);
        mImgCloseIcon.setOnClickListener(this);
        timeBtn.setTimerBtnFinishLisener(this);
        payKeyboardView.setPayListener(this);
        btnConfirm.setOnClickListener(this);
        btnReget.setOnClickListener(this);

    }

    /**
     * Finds every child view in one inflated layout. The casts require these ids to have these
     * widget types, or construction fails with ClassCastException.
     */
    private void initView() {
        view = (RelativeLayout) View.inflate(context,R.layout.activity_recharge_editer, null);
        mSmsNumEditer = (GridPasswordView) view.findViewById(R.id.gpv_passwordType);
        mVertificationTip = (TextView) view.findViewById(R.id.txt_verification_code);
        txtVerification = (TextView) view.findViewById(R.id.txt_verification);
        txtSuccessMoney = (TextView) view.findViewById(R.id.txt_success_money);
        txtRechargeMoney = (TextView) view.findViewById(R.id.txt_recharge_money);
        txtRechargeFailure = (TextView) view.findViewById(R.id.txt_failure);
        mImgCloseIcon = (ImageView) view.findViewById(R.id.cancle_iv);
        mLineLayoutRegetSms = (LinearLayout) view.findViewById(R.id.line_reget);
        mLineLayerLoading = (LinearLayout) view.findViewById(R.id.line_layer2_loading);
        lineLayer3Success = (LinearLayout) view.findViewById(R.id.line_layer3_success);
        lineLayer4Fail = (LinearLayout) view.findViewById(R.id.line_layer4_fail);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.line_layer1);
        mRelaInputsoft = (RelativeLayout) view.findViewById(R.id.rela_inputsoft);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnReget = (Button) view.findViewById(R.id.btn_reget);
        timeBtn = (TimeButton) view.findViewById(R.id.abnormalMvCode_bt);
    }

    private void initValue() {
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.SlipDialogAnimation);
        // p is the window's own layout params object, edited in place to full screen width and
        // content height.
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(p);
        setCanceledOnTouchOutside(true);
        payKeyboardView = new PayKeyboardView(context, view);
        mSmsNumEditer.togglePasswordVisibility();
        payKeyboardView.setmViewArr(mSmsNumEditer.getmViewArr());
        // Masks the stored account by keeping characters 0 to 2 and everything from index 7 on,
        // e.g. 13800001111 becomes 138****1111. The account must have at least 7 characters or
        // substring throws.
        if(!StringUtil.isEmpty(UserSpUtil.getAccount())){
            String showNumber = UserSpUtil.getAccount().substring(0, 3) + "****" +  
            		UserSpUtil.getAccount().substring(7, UserSpUtil.getAccount().length());  
            mVertificationTip.setText("验证码(已发送到"+showNumber+")");
        }
    }
    
    // 设置定时器
    private void initTimer()
    {
        // Clears any earlier countdown before registering a new one under this class name, so
        // showTimer can call this again to restart.
        timeBtn.clearTimer();
        timeBtn.onCreate(getClass().getName());
        timeBtn.setIsRechange(true);
        // The length is in milliseconds: 90 * 1000 gives a 90-second countdown, and its text is
        // framed by "(" and "s)".
        timeBtn.setPreText("(").setLenght(90 * 1000);
        timeBtn.setTextAfter("s)");
        // performClick runs the button's click handling as if it were tapped. The button is then
        // disabled so the user cannot trigger it by hand.
        timeBtn.performClick();
        timeBtn.setEnabled(false); 
    }

    /**
     * Stores the amount for showSuccess and builds the prompt. StringUtil.makeAprStr gets a range
     * from index 4, just past the four-character prefix, to length-1, which leaves out the final
     * character, plus a size of 22 and a color.
     */
    public void setBalanceStyle(String balanceMoney) {
        this.rechargeMoney = balanceMoney;
        String buyFund = "您将充值" + FrommatUtil.getFromatMoney(balanceMoney,2)
                + context.getString(R.string.yuan);
        SpannableString spannableString = StringUtil.makeAprStr(buyFund, 4,
                buyFund.length() - 1, 22, context.getResources().getColor(R.color.color_cd282c));
        txtRechargeMoney.setText(spannableString);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key's ACTION_DOWN consumes that press before the dialog's
        // default handling. Other keys and ACTION_UP fall through with false. A touch outside
        // still cancels because of setCanceledOnTouchOutside(true).
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            flag = true;
        }
        return flag;
    }

    public void setPayListener(PayKeyboardView.OnPayListener payListener) {
        // A null listener is ignored and the keyboard is left untouched, so the listener set in
        // initListener remains.
        if (payListener != null) {
            payKeyboardView.setPayListener(payListener);
        }
    }

    /**
     * Returns to the input state: the keyboard area is shown, and the error text is hidden but
     * still takes space (INVISIBLE). The resend, loading, success and failure rows are removed.
     */
    public void initPayViewState() {
        mRelaInputsoft.setVisibility(View.VISIBLE);
        txtVerification.setVisibility(View.INVISIBLE);
        mLineLayoutRegetSms.setVisibility(View.GONE);
        mLineLayerLoading.setVisibility(View.GONE);
        lineLayer3Success.setVisibility(View.GONE);
        lineLayer4Fail.setVisibility(View.GONE);
    }

    /**
     * 初始化键盘视图
     */
    public void setPayPasswordViewInit() {
        if (payKeyboardView != null && mSmsNumEditer != null) {
            payKeyboardView.initVerificationCodeBox(mSmsNumEditer.getmViewArr());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reget:// 重新发送
                reSendSms();
                break;
            // Confirm and the close icon both just dismiss; only the resend button starts any
            // work.
            case R.id.btn_confirm:// 确定
            {
                dismiss();
                break;
            }
            case R.id.cancle_iv:// 关闭
            {
                dismiss();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }
    @Override
    public void onCancelPay() {}

    public void setActivity(RechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by the keyboard with the entered code. It switches to the loading state and hides the
     * close icon while the request runs, then posts order, amount and code.
     */
    @Override
    public void onSurePay(String code) {// 确定
        timeBtn.setVisibility(View.VISIBLE);
        txtVerification.setVisibility(View.INVISIBLE);
        mLineLayerLoading.setVisibility(View.VISIBLE);
        mRelaInputsoft.setVisibility(View.GONE);
        setImgCloseIconVisiable(View.GONE);
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        // Order values 0 and -1 count as no order and are left out of the body; reSendSms follows
        // the same rule.
        if (order != 0 && order != -1) {
            ps.addBody("order", String.valueOf(order));
        }
        if (!StringUtil.isEmpty(amount))
            ps.addBody("amount", amount);
        ps.addBody("code", code);

        // A null fragment means the dialog was built with an activity or given one through
        // setActivity. The fragment call takes an extra trailing false, and both calls pass
        // CODE_RECHARGE_CONFIRM as the request code.
        if(fragment == null){
            activity.httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/recharge_confirm.c",  
                    ps.toString(), false, "", Constants.CODE_RECHARGE_CONFIRM);
        }else{
            fragment.httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/recharge_confirm.c",  
                    ps.toString(), false, "", Constants.CODE_RECHARGE_CONFIRM,false);
        }
    }

    /**
     * Uses rechargeMoney from setBalanceStyle, so that must be called before a success result is
     * shown.
     */
    public void showSuccess() {
        mRelaInputsoft.setVisibility(View.GONE);
        mLineLayerLoading.setVisibility(View.GONE);
        lineLayer3Success.setVisibility(View.VISIBLE);
        txtSuccessMoney.setText(FrommatUtil.getFromatMoney(rechargeMoney,2) + context.getString(R.string.yuan));
    }

    /**
     * Replaces the loading state with the failure row showing the given message. Unlike
     * setVerificationError, it leaves the close icon as onSurePay set it.
     */
    public void showFailure(String erroeTips) {
        txtRechargeFailure.setText(erroeTips);
        mLineLayerLoading.setVisibility(View.GONE);
        mRelaInputsoft.setVisibility(View.GONE);
        lineLayer4Fail.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the countdown through initTimer and shows the button again, because the error and
     * timeout states hide it.
     */
    public void showTimer() {
        initTimer();
        timeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 重新发送短信
     */
    public void reSendSms() {
        // Requests a new SMS for the same order. Unlike the confirm call, which passes false and
        // an empty string, this passes true with the resend message.
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        if (order != 0 && order != -1) {
            ps.addBody("order", String.valueOf(order));
        }
        if(fragment == null){
            activity.httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/recharge_sms.c", ps.toString(),
                    true, "短信正在重发...", Constants.CODE_RECHAGRGE_SM);
        }else{
            fragment.httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/recharge_sms.c", ps.toString(),
                    true, "短信正在重发...", Constants.CODE_RECHAGRGE_SM,false);
        }
    }

    /**
     * Stores the order used by both requests and rewrites the tip with the masked card mobile,
     * replacing the account number shown at construction. cardMobile must be non-null with at
     * least 7 characters.
     */
    public void addPayParameter(String cardMobile, long order, long iscert) {
        this.moblie = cardMobile;
        this.order = order;
        this.iscert = iscert;
        if (mVertificationTip != null) {
            String showNumber = cardMobile.substring(0, 3) + "****" +  
            		cardMobile.substring(7, cardMobile.length());  
            mVertificationTip.setText("验证码(已发送到"+showNumber+")");
        }
    }

    /**
     * Wrong-code state: hides the countdown and shows the message and the resend row. It also
     * restores the close icon that onSurePay hid.
     */
    public void setVerificationError(String erroeTips) {
        txtVerification.setText(erroeTips);
        timeBtn.setVisibility(View.GONE);
        txtVerification.setVisibility(View.VISIBLE);
        mLineLayerLoading.setVisibility(View.GONE);
        mLineLayoutRegetSms.setVisibility(View.VISIBLE);
        setImgCloseIconVisiable(View.VISIBLE);
    }

    /**
     * Same end state as setVerificationError. onFinish uses it when the countdown ends with no
     * error on screen.
     */
    public void setVerificationTimeOut(String erroeTips) {
        txtVerification.setText(erroeTips);
        txtVerification.setVisibility(View.VISIBLE);
        mLineLayerLoading.setVisibility(View.GONE);
        mLineLayoutRegetSms.setVisibility(View.VISIBLE);
        timeBtn.setVisibility(View.GONE);
        setImgCloseIconVisiable(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        // A visible txtVerification means an error message is already shown, so it is kept.
        // Otherwise the timeout text is put there. In both cases the input area is removed,
        // leaving the resend row as the way forward.
        if (txtVerification.getVisibility() == View.VISIBLE) {
            txtVerification.setVisibility(View.VISIBLE);
        } else {
            setVerificationTimeOut(context.getString(R.string.code_timeout_try_again));
        }
        timeBtn.setVisibility(View.GONE);
        mRelaInputsoft.setVisibility(View.GONE);
        mLineLayerLoading.setVisibility(View.GONE);
        mLineLayoutRegetSms.setVisibility(View.VISIBLE);
    }

    public void setImgCloseIconVisiable(int type) {
        mImgCloseIcon.setVisibility(type);
    }

}
