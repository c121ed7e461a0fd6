/*
 * Phone-and-password login screen: it formats the typed number as 3-4-4 groups, checks both
 * inputs, then logs in through two HTTPS calls. The first call fetches a salt for the account, and
 * the second sends the password's salted MD5. Replies arrive in onCallbackFromThread keyed by
 * request code. The salt reply triggers the login request, and the login reply either saves the
 * user's details or handles the lock, verification and wrong-password cases. The tag and ids read
 * from the launching intent in init are passed to StartTAGact on success or cancel, so they decide
 * which screen opens next.
 */
package com.daldetro.sp2p.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.control.DologinResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.NormolSaltResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.Md5SaltEncode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录界面
 */
public class LoginNormalActivity extends BaseActivity {

    private static final long serialVersionUID = 6690356522987637608L;
    public EditText normalLoginPN_et, normalLoginPwd_et;
    public Button normalLogin_bt;
    public TextView normalRegist_tv, normalForgetPwd_tv;
    private RelativeLayout canclelogin_btn;
    private ImageView normalCancle_iv, pwdcancl_iv;
    /**
     * Bundle from the launching intent's "intent_cache" extra; it is re-read just before each
     * navigation and forwarded to StartTAGact.
     */
    private Bundle bundleCache;
    /**
     * Digits-only phone number and raw password captured on the login click; the salt callback
     * hashes this password, and the verification screen receives both.
     */
    private String normalLoginPN, normalLoginPwd;
    /**
     * Created and shown on each valid login click; the callbacks dismiss it when a request fails
     * or the login reply arrives.
     */
    private CustomLoadingDialog mCustomLoadingDialog;
    /**
     * Replaced on every login click; its single task re-enables the login button after 3 seconds
     * and then cancels the timer.
     */
    private Timer t;
    /**
     * Salt taken from the initlogin reply; it is uppercased only for hashing and is sent to
     * dologin as received.
     */
    private String salt;
    // 从界面得到标记tag
    private String loginTag = "-1";
    /**
     * Ids from the launching intent, 0 when absent, forwarded to StartTAGact and to the
     * verification screen.
     */
    private long bidId;
    /**
     * -1 when the launching intent has no "type_login" extra.
     */
    private int buyType;
    private long invest_id;
    private long pidId;
    /**
     * Full number saved after the last successful login; used in place of the masked text when the
     * user logs in without retyping.
     */
    private String savedNumber;
    /**
     * Masked form of savedNumber, e.g. "13812345678" becomes "138****5678"; compared against the
     * typed number on login.
     */
    private String showNumber;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_loginnormal);
    }

    @Override
    public void init() {
        // getStringExtra returns null if the caller set no tag, so loginTag can be null from here
        // on.
        loginTag = getIntent().getStringExtra("login_tag");
        bidId = getIntent().getLongExtra("id_bid", 0);
        invest_id = getIntent().getLongExtra("id_invest", 0);
        pidId = getIntent().getLongExtra("id_pid", 0);
        buyType = getIntent().getIntExtra("type_login", -1);
    }

    @Override
    public void initView() {
        pwdcancl_iv = (ImageView) findViewById(R.id.pwdcancl_iv);
        canclelogin_btn = (RelativeLayout) findViewById(R.id.canclelogin_btn);
        normalLoginPN_et = (EditText) findViewById(R.id.normalLoginPN_et);
        normalCancle_iv = (ImageView) findViewById(R.id.normalCancle_iv);
        normalLoginPwd_et = (EditText) findViewById(R.id.normalLoginPwd_et);
        normalLogin_bt = (Button) findViewById(R.id.normalLogin_bt);
        normalForgetPwd_tv = (TextView) findViewById(R.id.normalForgetPwd_tv);
        normalRegist_tv = (TextView) findViewById(R.id.normalRegist_tv);
    }

    @Override
    protected void onResume() {
        // The password is cleared on every resume, so returning from another screen never leaves
        // an old password in the field.
        normalLoginPwd_et.setText("");
        // When a number is already present, focus moves straight to the password field and the
        // number's clear icon is hidden.
        if (StringUtil.isNotEmpty(normalLoginPN_et.getText().toString()
                .trim())) {
            normalLoginPwd_et.setFocusable(true);
            normalLoginPwd_et.setFocusableInTouchMode(true);
            normalLoginPwd_et.requestFocus();
            normalCancle_iv.setVisibility(View.INVISIBLE);
        }
        // Reads the same key that loginSuccess writes, so the last logged-in account is prefilled.
        savedNumber = preferenceUtils.getString("user_info_acount", "");
        if (!StringUtil.isEmpty(savedNumber)) {
            // The watcher regroups this text to "138 **** 5678"; on login the spaces are stripped,
            // the result equals showNumber, and savedNumber is sent instead.
            showNumber = savedNumber.substring(0, 3) + "****"
                    + savedNumber.substring(7, savedNumber.length());
            normalLoginPN_et.setText(showNumber);
            // Puts the caret at the end so further typing or deleting starts there.
            normalLoginPN_et.setSelection(normalLoginPN_et.getText().toString()
                    .length());
            normalCancle_iv.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    @Override
    public void initListener() {
        normalLoginPN_et.addTextChangedListener(new TextWatcher() {

            // Rebuilds the text as 3-4-4 groups after every change and writes it back only when it
            // differs from what was typed.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if ((s == null) || (s.length() == 0)) {
                    normalCancle_iv.setVisibility(View.INVISIBLE);
                } else {
                    normalCancle_iv.setVisibility(View.VISIBLE);
                    // 手机号按 3-4-4 格式插入空格
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // Spaces are dropped except at indexes 3 and 8, where the grouping space
                        // already sits.
                        if ((i == 3 || i == 8) || (s.charAt(i) != ' ')) {
                            sb.append(s.charAt(i));
                            // When a fourth or ninth character is appended, a space is put before
                            // it: typing "1381" gives "138 1", and "13812345" gives "138 1234 5".
                            if ((sb.length() == 4 || sb.length() == 9)
                                    && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    // setText fires this watcher again; the second pass produces the same string,
                    // so this check ends the recursion.
                    if (!sb.toString().equals(s.toString())) {
                        // Caret trace: typing the fourth digit gives start 3, before 0 and
                        // sb.charAt(3) a space, so index goes 4 to 5, just after "138 1"; deleting
                        // across a space steps back one instead.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        normalLoginPN_et.setText(sb.toString());
                        // Clamped to the new length because the rebuilt text can be shorter than
                        // the computed caret position.
                        normalLoginPN_et.setSelection(Math.min(index, normalLoginPN_et.length()));
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        normalLoginPwd_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int arg1, int arg2,
                                      int arg3) {
                // Only toggles the password clear icon; the password text itself is not
                // reformatted.
                String contents = str.toString();
                int length = contents.length();
                if (length == 0) {
                    pwdcancl_iv.setVisibility(View.INVISIBLE);
                } else {
                    pwdcancl_iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Each field gets a focus listener paired with its own clear icon.
        normalLoginPN_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(
                normalCancle_iv, normalLoginPN_et));
        normalLoginPwd_et
                .setOnFocusChangeListener(new AllCancelFoucsWatcher(
                        pwdcancl_iv, normalLoginPwd_et));
        // Every click target is dispatched through onClick below.
        canclelogin_btn.setOnClickListener(this);
        normalCancle_iv.setOnClickListener(this);
        pwdcancl_iv.setOnClickListener(this);
        normalLogin_bt.setOnClickListener(this);
        normalRegist_tv.setOnClickListener(this);
        normalForgetPwd_tv.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // 13 characters fits an 11-digit number plus the two spaces the watcher inserts; 16
        // matches the longest password the login check accepts.
        normalLoginPN_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                13)});
        normalLoginPwd_et
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Sets the clear icons for text already in the fields before any watcher has fired.
        if (normalLoginPN_et.getText().toString().length() > 0) {
            normalCancle_iv.setVisibility(View.VISIBLE);
        }
        if (normalLoginPwd_et.getText().toString().length() > 0) {
            pwdcancl_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: cancel, the two clear icons, login, forgot
        // password, and register.
        switch (v.getId()) {
            case R.id.canclelogin_btn:
                Intent oIntent = new Intent();
                // 没有判断即默认给一个标识
                if (loginTag == null) {
                    loginTag = "-1";
                }
                int code = -1;
                // Maps each known source tag to a code from 0 to 7; anything else, including "-1",
                // gets -1.
                switch (loginTag) {
                    case "logintag_bmyfinancingrights":
                        code = 4;
                        break;
                    case "logintag_bbackmoneyplan":
                        code = 5;
                        break;
                    case "logintag_bmyflashtoearn":
                        code = 2;
                        break;
                    case "logintag_baccountcenter":
                        code = 0;
                        break;
                    case "logintag_baccountdetail":
                        code = 7;
                        break;
                    case "logintag_bmycompanytrance":
                        code = 3;
                        break;
                    case "login_accountcenter":
                        code = 1;
                        break;
                    case "logintag_btrancerecord":
                        code = 6;
                        break;
                    default:
                        code = -1;
                        break;
                }
                // Every code from 0 to 7 turns loginTag into "login_mine", so cancelling from
                // those sources leads to that target; unmatched tags pass through unchanged.
                switch (code) {
                    case 0:
                        loginTag = "login_mine";
                        break;
                    case 1:
                        loginTag = "login_mine";
                        break;
                    case 2:
                        loginTag = "login_mine";
                        break;
                    case 3:
                        loginTag = "login_mine";
                        break;
                    case 4:
                        loginTag = "login_mine";
                        break;
                    case 5:
                        loginTag = "login_mine";
                        break;
                    case 6:
                        loginTag = "login_mine";
                        break;
                    case 7:
                        loginTag = "login_mine";
                        break;
                    default:
                        break;
                }
                bundleCache = getIntent().getBundleExtra("intent_cache");
                // The empty intent is given to StartTAGact together with the tag, ids, cache
                // bundle and buyType, and is then started.
                StartTAGact.startActByTag(context, loginTag, oIntent, bidId,
                        invest_id, pidId, bundleCache, buyType);
                startActivity(oIntent);
                // Closes this screen with the bottom slide animations.
                goback();
                break;
            case R.id.normalCancle_iv:
                // Clearing the number also refocuses its field so the user can retype immediately.
                normalLoginPN_et.setFocusable(true);
                normalLoginPN_et.setFocusableInTouchMode(true);
                normalLoginPN_et.requestFocus();
                normalLoginPN_et.setText("");
                break;
            case R.id.pwdcancl_iv:
                normalLoginPwd_et.setFocusable(true);
                normalLoginPwd_et.setFocusableInTouchMode(true);
                normalLoginPwd_et.requestFocus();
                normalLoginPwd_et.setText("");
                break;
            case R.id.normalLogin_bt:
                // The button stays unclickable for 3 seconds even when validation below returns
                // early. The timer thread posts back to the button because views must be changed
                // on the main thread, and it cancels the timer so its thread ends.
                normalLogin_bt.setClickable(false);
                t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        normalLogin_bt.post(new Runnable() {
                            @Override
                            public void run() {
                                normalLogin_bt.setClickable(true);
                            }
                        });
                        if (null != t) {
                            t.cancel();
                        }

                    }
                }, 3000);
                // Removes the watcher's grouping spaces; if what remains is the masked number, the
                // stored full number is used instead.
                normalLoginPN = normalLoginPN_et.getText().toString().trim()
                        .replace(" ", "");
                if (normalLoginPN.equals(showNumber)) {
                    normalLoginPN = savedNumber;
                }
                normalLoginPwd = normalLoginPwd_et.getText().toString();
                // Checks run in order: the number is not empty, the number has phone format, the
                // password is not empty, the password has the required format. The first failure
                // shows a toast and stops.
                if (StringUtil.isEmpty(normalLoginPN)) {// 当手机号码为空的时候
                    showToast("请您输入手机号");
                    return;
                } else if (!StringUtil.isPhoneNumber(normalLoginPN)) {
                    showToast("手机号格式不正确");
                    return;
                }
                if (normalLoginPwd == null || normalLoginPwd.isEmpty()) {
                    showToast("请您输入登录密码");
                    return;
                } else if (!StringUtil.isPwd(normalLoginPwd)) {
                    showToast("请您输入包含数字和字母的6-16位密码");
                    return;
                }
                mCustomLoadingDialog = new CustomLoadingDialog(this, "",
                        false);
                mCustomLoadingDialog.show();
                // Only the salt request is sent here; the login request follows from its callback.
                getLoginSalt(normalLoginPN, "1");
                break;
            case R.id.normalForgetPwd_tv:
                Intent mIntent = new Intent(this,
                        RetrievePasswordActivity.class);
                mIntent.putExtra("login_tag",
                        getIntent().getStringExtra("login_tag"));
                startActivity(mIntent);
                break;
            case R.id.normalRegist_tv:
                Intent nIntent = new Intent(this, RegistOneActivity.class);
                nIntent.putExtra("login_tag",
                        getIntent().getStringExtra("login_tag"));
                startActivity(nIntent);
                break;
        }

    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        // Both HTTPS requests report here, told apart by the request code passed to httpsRequest.
        switch (resultCode) {
            case Constants.CODE_SALT:
                NormolSaltResponse mNormolSaltResponse = new NormolSaltResponse();
                mNormolSaltResponse.parseResponse(resultJson);
                // If dealCode rejects the salt reply, the loading dialog is closed and no login
                // request is sent.
                if (StateCode.dealCode(mNormolSaltResponse, context)) {
                    if (mNormolSaltResponse.salt != null) {
                        salt = mNormolSaltResponse.salt;
                        // The raw password is hashed with the uppercased salt; only this hash and
                        // the salt go to dologin.
                        String saltpwd = Md5SaltEncode.getMD5(normalLoginPwd,
                                salt.toUpperCase());
                        loginHttps(normalLoginPN, saltpwd, salt);
                    }
                } else {
                    if (mCustomLoadingDialog != null) {
                        if (mCustomLoadingDialog.isShowing())
                            mCustomLoadingDialog.dismiss();
                    }
                }
                break;
            case Constants.CODE_DOLOGIN:
                DologinResponse mDologinResponse = new DologinResponse();
                mDologinResponse.parseResponse(resultJson);
                // On success or failure the loading dialog is closed afterwards, ending the wait
                // that began on the login click.
                if (StateCode.dealCode(mDologinResponse, context)) {
                    loginSuccess(mDologinResponse);
                } else {
                    loginFail(mDologinResponse);
                }
                if (mCustomLoadingDialog != null) {
                    if (mCustomLoadingDialog.isShowing())
                        mCustomLoadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Checks three result codes one after another, not as alternatives, and in every case finishes
     * by marking the user as logged out.
     */
    private void loginFail(DologinResponse mDologinResponse) {
        // Result -2 shows the locked-account dialog; its positive button opens password recovery,
        // and either button dismisses it.
        if (mDologinResponse.getResultCode() == -2L) {
            DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent mIntent = new Intent(context,
                                    RetrievePasswordActivity.class);
                            startActivity(mIntent);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            },
                    "账户已锁定", "请您通过忘记密码进行解锁或联系客服", "找回密码", "取消",
                    -1, -1,
                    getResources().getColor(R.color.h10), -1);
        }
        // Verification is required: the phone, password and every navigation extra are forwarded
        // so that screen can finish the login and continue to the same target.
        if (mDologinResponse.getResultCode() == Constants.ERR_NEED_MVCODE) {
            Intent mIntent = new Intent(context, LoginAbnormalActivity.class);
            mIntent.putExtra("phone", normalLoginPN);
            mIntent.putExtra("pwd", normalLoginPwd);
            mIntent.putExtra("login_tag", loginTag);
            mIntent.putExtra("id_bid", bidId);
            mIntent.putExtra("id_invest", invest_id);
            mIntent.putExtra("id_pid", pidId);
            mIntent.putExtra("type_login", getIntent().getIntExtra("type_login", -1));
            mIntent.putExtra("intent_cache", getIntent().getBundleExtra("intent_cache"));
            startActivity(mIntent);
        }
        if (mDologinResponse.getResultCode() == Constants.PWD_ERROR) {
            // The reply reports how many wrong attempts were made: with 1 the toast says 2 are
            // left, with 2 it says 1, and at 3 the locked-account dialog is shown.
            if (mDologinResponse.getErrTimes() == 3) {
                DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent mIntent = new Intent(
                                        LoginNormalActivity.this,
                                        RetrievePasswordActivity.class);
                                startActivity(mIntent);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }

                },
                        "账户已锁定", "请您通过忘记密码进行解锁或联系客服", "找回密码", "取消");
            } else {
                showToast("手机号或密码错误，您还可以输入"
                        + String.valueOf(3 - mDologinResponse.getErrTimes()) + "次");
            }
        }
        UserSpUtil.setIsLogin(false);
    }

    /**
     * Stores the number under the key onResume reads, initialises UserSpUtil before its setters,
     * copies the user's fields, then navigates by tag.
     */
    private void loginSuccess(DologinResponse mDologinResponse) {
        showToast("登录成功");
        MyApp.preferenceUtils.putString("user_info_acount", normalLoginPN);
        UserSpUtil.userInstance(context);
        UserSpUtil.setAccount(normalLoginPN);
        UserSpUtil.setIsLogin(true);
        UserSpUtil.setUserName(mDologinResponse.getmUser().username);
        UserSpUtil.setRealityName(mDologinResponse
                .getmUser().reality_name);
        UserSpUtil.setIsRealName(mDologinResponse
                .getmUser().realName);
        MyApp.preferenceUtils.putBoolean("isSaler", mDologinResponse
                .getmUser().isSaler);
        UserSpUtil.setMobile(mDologinResponse.getmUser().mobile);
        startActivityByTag(new Intent());
    }

    /**
     * Shared by successful login; opens the screen chosen by loginTag with the cached bundle and
     * ids, then closes this one.
     */
    private void startActivityByTag(Intent oIntent) {
        bundleCache = getIntent().getBundleExtra("intent_cache");
        StartTAGact.startActByTag(context, loginTag, oIntent, bidId,
                invest_id, pidId, bundleCache, buyType);
        startActivity(oIntent);
        goback();
    }

    /**
     * First request: sends the account name and type to initlogin.c, and the reply comes back
     * under CODE_SALT.
     */
    private void getLoginSalt(String name, String accounttype) {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("name", name);
        ps.addBody("accounttype", accounttype);
        httpsRequest(Constants.BASE_URL + "/app/v1_0_0/initlogin.c",
                ps.toString(), false, "", Constants.CODE_SALT);
    }

    /**
     * Second request: the password travels only as the salted hash, along with the salt; the reply
     * comes back under CODE_DOLOGIN.
     */
    private void loginHttps(String name, String saltpwd, String salt) {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("name", name);
        ps.addBody("saltpwd", saltpwd);
        ps.addBody("salt", salt);
        httpsRequest(Constants.BASE_URL + "/app/v1_0_0/dologin.c",
                ps.toString(), false, "", Constants.CODE_DOLOGIN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen is left through cancel or by
        // navigating after a successful login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Deleting from a masked number clears the whole field, because a partly deleted mask
        // would no longer equal showNumber and could not be mapped back to savedNumber.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (normalLoginPN_et.getText().toString().endsWith("*")) {
                normalLoginPN_et.setText("");
            }
        }
        // Returning false lets the delete key, and any other key, continue to normal editing.
        return false;
    }

    @Override
    public Activity initContext() {
        return this;
    }

    @Override
    public void goback() {
        // Closing uses the bottom slide animations for both the incoming and outgoing screens.
        goback(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
}
