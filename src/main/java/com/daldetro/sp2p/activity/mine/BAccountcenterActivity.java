/*
 * Shows the account center and refreshes it from the server on every onResume. The account reply
 * is stored through UserSpUtil and rendered as the real-name and bank-card status. Rows open bank
 * card management, password change (with the mobile from the last reply) or one of two real-name
 * screens, chosen by the stored real-name flag. The exit button asks for confirmation and then
 * posts a logout; the logout reply, whatever its code, clears the login flag and opens
 * MainActivity on page 2. The IsFromAccountCenter extra makes goback also open MainActivity on
 * page 2 before the base behaviour runs.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.mine.control.AccountResponse;
import com.daldetro.sp2p.activity.mine.control.LogoutResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * 账户中心Activity
 */
public class BAccountcenterActivity extends BaseActivity {


    private static final long serialVersionUID = -6823605524212277261L;
    /**
     * Read from the launching intent in init, defaulting to false. It decides whether goback first
     * starts MainActivity on page 2.
     */
    private boolean IsFromAccountCenter;
    private ImageView img_left;
    private TextView ic_comtitle_tv;
    private TextView useraccount_tv,isrealname_tv;
    private RelativeLayout realNameMakeSure_rl, manager_bankcard_rl, changeLoginpwd_rl;
    private LinearLayout isrealname_ll;

    private TextView reallyname_tv;
    private TextView realphonenumber_tv;
    private TextView isbind_tv;
    /**
     * Set only from a successful account reply, so it is null until the first reply arrives. A
     * password-change tap before that passes a null mobile.
     */
    private String userName;
    private Button exit_bt;
    /**
     * Holds whichever real-name screen intent was started last.
     */
    private Intent realNameMakeSureItent;

    @Override
    public void initLayout() {
        setContentView(R.layout.bactivity_accountcenter);
    }

    @Override
    public void init() {
        IsFromAccountCenter = getIntent().getBooleanExtra("IsFromAccountCenter", false);
    }

    @Override
    public void initView() {
        img_left = (ImageView) findViewById(R.id.ic_comleft_img);
        ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
        useraccount_tv = (TextView) findViewById(R.id.useraccount_tv);
        isrealname_tv = (TextView) findViewById(R.id.isrealname_tv);
        realNameMakeSure_rl = (RelativeLayout) findViewById(R.id.realNameMakeSure_rl);
        manager_bankcard_rl = (RelativeLayout) findViewById(R.id.manager_bankcard_rl);
        changeLoginpwd_rl = (RelativeLayout) findViewById(R.id.changeLoginpwd_rl);
        isrealname_ll = (LinearLayout) findViewById(R.id.isrealname_ll);
        reallyname_tv = (TextView) findViewById(R.id.reallyname_tv);
        realphonenumber_tv = (TextView) findViewById(R.id.realphonenumber_tv);
        isbind_tv = (TextView) findViewById(R.id.isbind_tv);
        exit_bt = (Button) findViewById(R.id.exit_bt);

    }

    @Override
    public void initListener() {
        manager_bankcard_rl.setOnClickListener(this);
        img_left.setOnClickListener(this);
        changeLoginpwd_rl.setOnClickListener(this);
        realNameMakeSure_rl.setOnClickListener(this);
        exit_bt.setOnClickListener(this);

    }

    @Override
    public void initValue() {
        ic_comtitle_tv.setText("个人中心");


    }


    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    // 刷新ＵＩ
    private void refrushUI() {
        // The request body carries only the header fields, and the reply arrives in
        // onCallbackFromThread under CODE_ACCOUNT.
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        httpsRequest(Constants.BASE_URL + "/app/user/v2_0_0/account.c", ps.toString(), false, "",
                Constants.CODE_ACCOUNT, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_comleft_img:
                goback();
                break;
            case R.id.manager_bankcard_rl:
                Intent bankcardManagerIntent = new Intent(this, BankCardManagerActivity.class);
                startActivity(bankcardManagerIntent);
                break;
            case R.id.changeLoginpwd_rl:
                Intent mIntent = new Intent(this, BChangeLoginPwdActivity.class);
                // Passes the mobile taken from the last account reply.
                mIntent.putExtra("mobile", userName);
                startActivity(mIntent);
                break;
            case R.id.realNameMakeSure_rl:
                // Reads the flag stored by the most recent successful account reply, which
                // onResume refreshes.
                if (UserSpUtil.isRealName()) {
                    realNameMakeSureItent = new Intent(this, RealNamedActivity.class);
                    startActivity(realNameMakeSureItent);
                } else {
                    realNameMakeSureItent = new Intent(this, BRealNameMakeSureActivity.class);
                    startActivity(realNameMakeSureItent);
                }

                break;
            case R.id.exit_bt: // 退出用户
            {
                // The positive button posts the logout, and the negative one only closes the
                // dialog.
                DialogUtil.showDoubleBtnTipDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                dialog.dismiss();
                                /**
                                 * 退出用户逻辑
                                 */
                                ParamsSimple ps = new ParamsSimple();
                                ps.header();
                                // The reply comes back under CODE_LOGOUT.
                                httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/logout.c", ps.toString(), true,
                                        "", Constants.CODE_LOGOUT);
                            }
                            break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;

                        }

                    }
                }, "即将退出", "您是否确认退出小诺理财？", "确定", "取消", true);

            }

            break;

            default:
                break;
        }


    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        switch (resultCode) {
            case Constants.CODE_ACCOUNT:
                AccountResponse mAccountResponse = new AccountResponse();
                mAccountResponse.parseResponse(resultJson);
                if (StateCode.dealCode(mAccountResponse, context)) {
                    // Account fields are persisted before the views are touched, so other screens
                    // reading UserSpUtil see the new values.
                    userName = mAccountResponse.mobile;
                    UserSpUtil.setAccount(userName);
                    UserSpUtil.setIDNumber(mAccountResponse.id_number);
                    UserSpUtil.setIsRealName(mAccountResponse.realName);
                    UserSpUtil.setUserName(mAccountResponse.username);
                    UserSpUtil.setRealityName(mAccountResponse.reality_name);
                    UserSpUtil.setIsAddCard(mAccountResponse.isAddCard);
                    boolean realName = mAccountResponse.realName;
                    // The real-name flag picks which block is shown. INVISIBLE keeps the hidden
                    // block's space in the layout.
                    if (realName) {
                        useraccount_tv.setVisibility(View.INVISIBLE);
                        isrealname_ll.setVisibility(View.VISIBLE);
                        reallyname_tv.setText(mAccountResponse.reality_name);  // 真实姓名
                        // The username field fills the row marked as the phone number.
                        realphonenumber_tv.setText(mAccountResponse.username); // 手机号码
                        isrealname_tv.setText("已认证");
                        // Opaque colours mark the done and not-done states; the same pair is used
                        // for the bank-card row below.
                        isrealname_tv.setTextColor(0xff666666);
                    } else {
                        useraccount_tv.setVisibility(View.VISIBLE);
                        isrealname_ll.setVisibility(View.INVISIBLE);
                        useraccount_tv.setText(mAccountResponse.username);
                        isrealname_tv.setText("未认证");
                        isrealname_tv.setTextColor(0xffcd282c);
                    }

                    if (mAccountResponse.isAddCard) {
                        isbind_tv.setText("已绑定");
                        isbind_tv.setTextColor(0xff666666);
                    } else {
                        isbind_tv.setText("未绑定");
                        isbind_tv.setTextColor(0xffcd282c);
                    }


                } else {
                    // Only NOT_LOGIN gets a reaction. Any other failure leaves the views showing
                    // their previous values.
                    if (mAccountResponse.getResultCode() == Constants.NOT_LOGIN) {
                        DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent();
                                // Identifies this screen to the login activity. Confirming also
                                // clears the stored login flag and closes this screen.
                                i.putExtra("login_tag", "logintag_baccountcenter");
                                i.setClass(context, LoginNormalActivity.class);
                                startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                UserSpUtil.setIsLogin(false);
                                dialog.dismiss();
                                finish();
                            }
                        }, getResources().getString(R.string.login_timeout), getResources()
                                .getString(R.string.login_timeout_tip), getResources().getString(R.string.confirm),
                                false);
                    }
                }
                break;
            case Constants.CODE_LOGOUT:
                LogoutResponse mLogoutResponse = new LogoutResponse();
                mLogoutResponse.parseResponse(resultJson);
                if (StateCode.dealCode(mLogoutResponse, this)) {


                } else {
                    if (mLogoutResponse.getResultCode() == Constants.NOT_LOGIN) {

                    } else if (mLogoutResponse.getResultCode() != Constants.ERR_TK_FAIL) {


                    }

                }
                // Runs for every logout reply, whatever its result code. goback then closes this
                // screen, and when IsFromAccountCenter is set the override starts MainActivity on
                // page 2 a second time.
                UserSpUtil.setIsLogin(false);
                LogUtil.d("退出用户登陆");
                Intent mIntent = new Intent(this, MainActivity.class);
                mIntent.putExtra("page", 2);
                startActivity(mIntent);
                goback();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume means status changed on the real-name or bank-card screens
        // shows up on return.
        refrushUI();// 刷新账户信息
        super.onResume();
    }

    @Override
    public Activity initContext() {
        return this;
    }

    @Override
    public void goback() {
        // MainActivity is opened on page 2 only when this screen was launched with the
        // IsFromAccountCenter extra.
        if (IsFromAccountCenter) {
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("page", 2);
            startActivity(i);
        }
        super.goback();
    }

}
