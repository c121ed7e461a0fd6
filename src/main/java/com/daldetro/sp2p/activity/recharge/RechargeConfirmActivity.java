/*
 * Confirms a recharge with an SMS code. The order, amount and phone number arrive as Intent
 * extras, and the screen either sends the typed code to the recharge-confirm endpoint or asks the
 * resend endpoint for a new SMS. Both requests go through httpsRequest with a request code, and
 * onCallbackFromThread uses that code to pick the right response parser. initValue reads the
 * fields that init fills from the extras. The isFristInit flag makes the timer button's first
 * click, which initValue triggers itself, skip the resend, so only later taps ask for a new SMS.
 */
package com.daldetro.sp2p.activity.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.recharge.control.ReConfirmResponse;
import com.daldetro.sp2p.activity.recharge.control.ReSMSResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.widget.TimeButton;


/**
 * 描述：充值确认
 */
public class RechargeConfirmActivity extends BaseActivity implements TextWatcher {
    private static final long serialVersionUID = -431887255589702996L;
    private TextView tv_title;
    private ImageView img_left;
    /*短信*/
    private Button commit_bt;
    private TimeButton timeer_bt;
    private EditText commit_ed;
    private ImageView img_clear;
    private TextView commit_tv;
    /*电话*/
    private String moblie = "";
    /*订单*/
    private long order;
    /*充值金额*/
    private String amount = "";
    /*首次进入*/
    private boolean isFristInit = true;
    private Handler handler = new Handler();
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_rechargeconfirm);
    }

    @Override
    public void init() {
        moblie = getIntent().getStringExtra("cardMobile");
        // -1 marks a missing order; the request builders skip both -1 and 0.
        order = getIntent().getLongExtra("order", -1);
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.ic_comtitle_tv);
        img_left = (ImageView) findViewById(R.id.ic_comleft_img);
        /*短信*/
        commit_bt = (Button) findViewById(R.id.commit_btn);
        commit_ed = (EditText) findViewById(R.id.commit_ed);
        commit_tv = (TextView) findViewById(R.id.commmit_tv);
        timeer_bt = (TimeButton) findViewById(R.id.timeer_bt);
        img_clear = (ImageView) findViewById(R.id.img_clear);
    }

    @Override
    public void initListener() {
        commit_bt.setOnClickListener(this);
        timeer_bt.setOnClickListener(this);
        img_left.setOnClickListener(this);
        img_clear.setOnClickListener(this);
        commit_ed.setOnFocusChangeListener(new AllCancelFoucsWatcher(img_clear, commit_ed));
        commit_ed.addTextChangedListener(this);
    }

    @Override
    public void initValue() {
        tv_title.setText("充值确认");
        if (StringUtil.isEmpty(moblie)) {
            commit_tv.setText(" ");
        } else {
            // Keeps the first 3 characters and everything from index 7 on, and replaces the middle
            // with four asterisks. An 11-digit number therefore shows its first 3 and last 4
            // digits. The string needs at least 7 characters.
            moblie = (moblie.substring(0, 3)) + "****" + moblie.substring(7, moblie.length());
            commit_tv.setText("本次充值需要短信确认" + "\n" + "短信验证码已发送到你的手机" + moblie);
        }
        timeer_bt.onCreate(this.getClass().getName());
        // Sets a 90-second countdown.
        timeer_bt.setTextAfter("秒后重新获取").setTextBefore("重新获取").setLenght(90 * 1000);
        if (MyApp.map == null) {
            timeer_bt.performClick();
        } else {
            if (MyApp.map.get(this.getClass().getName()) == null) {
                timeer_bt.performClick();
            } else {
                long time;
                // Takes the time since the stored "ctime" value and subtracts the value stored
                // under this class name. Only a positive result clicks the timer here. If no click
                // happens, isFristInit stays true, so the user's first tap on the timer is the one
                // that skips the resend.
                time = (System.currentTimeMillis() - MyApp.map.get("ctime")) - MyApp.map.get(this.getClass().getName());
                if (time > 0) {
                    timeer_bt.performClick();
                }
            }
        }
        // Stays disabled until onTextChanged sees non-whitespace text.
        commit_bt.setEnabled(false);
    }

    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_clear:
                //清空短信
                commit_ed.setText("");
                break;
            case R.id.timeer_bt:
                //重新发送短信
                if (!isFristInit) {
                    reSendSms();
                }
                 /*进入页面会执行一次播放发送*/
                isFristInit = false;
                break;
            case R.id.commit_btn:
                // Blocks repeated taps for 2 seconds. The delayed task makes the button clickable
                // again even when the checks below return early.
                commit_bt.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commit_bt.setClickable(true);
                    }
                }, 2000);
                //充值确认
                String edSmsStr = commit_ed.getText().toString().trim();
                if (StringUtil.isEmpty(edSmsStr)) {
                    showToast("验证码不能为空");
                    return;
                }
                // Only codes shorter than six characters are rejected here; six or more pass on to
                // confirmSms.
                if (edSmsStr.length() < 6) {
                    showToast("请输入6位验证码");
                    return;
                }
                confirmSms();
                break;
            case R.id.ic_comleft_img:
                goback();
                break;
        }
    }

    /**
     * 充值确认
     */
    private void confirmSms() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        if (order != 0 && order != -1) {
            ps.addBody("order", String.valueOf(order));
        }
        if (!StringUtil.isEmpty(amount)) {
            ps.addBody("amount", amount);
        }
        //输入短信验证码
        ps.addBody("code", commit_ed.getText().toString().trim());
        // Clicks stay blocked until the confirm reply arrives or the 2-second task from onClick
        // runs, whichever happens first.
        commit_bt.setClickable(false);
        httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/recharge_confirm.c", ps.toString(), true, "", Constants.CODE_RECHARGE_CONFIRM);
    }

    /**
     * 重新发送短信
     */
    private void reSendSms() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        if (order != 0 && order != -1) {
            ps.addBody("order", String.valueOf(order));
        }
        httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/recharge_sms.c", ps.toString(), true, "短信正在重发...", Constants.CODE_RECHAGRGE_SM);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCallbackFromThread(String jsonStr, int requestCode) {
        switch (requestCode) {
            case Constants.CODE_RECHARGE_CONFIRM:
                ReConfirmResponse confirmResponse = new ReConfirmResponse();
                confirmResponse.parseResponse(jsonStr);
                // On a successful result, the server's message or a default text is shown, and the
                // screen closes 2 seconds later.
                if (StateCode.dealCode(confirmResponse, context)) {
                    if (!StringUtil.isEmpty(confirmResponse.getMsg())) {
                        showToast(confirmResponse.getMsg());
                    } else {
                        showToast("充值成功");
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
                //因为短信可能发送失败，可以重写发送
                commit_bt.setClickable(true);
                break;
            case Constants.CODE_RECHAGRGE_SM:
                //重新发送短信
                ReSMSResponse reSMSResponse = new ReSMSResponse();
                reSMSResponse.parseResponse(jsonStr);
                if (StateCode.dealCode(reSMSResponse, context)) {
                    showToast("短信发送成功");
                }
                    break;
        }

    }





    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty, which hides the clear icon and disables confirm.
        if (s.toString().trim().length() > 0) {
            img_clear.setVisibility(View.VISIBLE);
            commit_bt.setEnabled(true);
        } else {
            img_clear.setVisibility(View.INVISIBLE);
            commit_bt.setEnabled(false);
        }
        //常驻光标到右边
        commit_ed.setSelection(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public Activity initContext() {
        return this;
    }

    @Override
    public void goback() {
        super.goback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
