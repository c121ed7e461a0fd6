/*
 * Collects a phone number, a password and an optional referee phone number for the first
 * registration step. It checks them locally and requests a registration SMS code before moving on
 * to RegistTwoActivity. initListener wires text watchers that show or hide each clear icon and
 * regroup the digits in both phone fields as 3-4-4 with spaces. Pressing the next button locks it
 * for three seconds, strips spaces, validates the inputs in order and sends the code request. The
 * reply arrives in onCallbackFromThread under Constants.CODE_GETMVCODE, and the entered values
 * kept in fields are forwarded with this screen's own extras.
 */
package com.daldetro.sp2p.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.GetmobilevcodeResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.widget.TopBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面一
 */
public class RegistOneActivity extends BaseActivity implements TopBar.OnLeftLayoutListener {

    private TopBar topBar;
    private ImageView registcancleph_iv, registcanclepwd_iv, registcanclereferee_iv;
    private EditText registPhoneNumber_et, setPassword_et, referee_et;
    private Button registone_bt;
    /**
     * Set from the inputs on every next-button press, with spaces removed from both phone values,
     * and read again in onCallbackFromThread to forward to the second step.
     */
    private String phoneNumber, password, recperson;
    /**
     * Re-enables the next button; a new timer is made on each press and its own task cancels it
     * after running.
     */
    private Timer t;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_registone);
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.regist_top_bar);
        registcancleph_iv = (ImageView) findViewById(R.id.registcancleph_iv);
        registcanclepwd_iv = (ImageView) findViewById(R.id.registcanclepwd_iv);
        registcanclereferee_iv = (ImageView) findViewById(R.id.registcanclereferee_iv);
        registPhoneNumber_et = (EditText) findViewById(R.id.registPhoneNumber_et);
        setPassword_et = (EditText) findViewById(R.id.setPassword_et);
        referee_et = (EditText) findViewById(R.id.referee_et);
        registone_bt = (Button) findViewById(R.id.registone_bt);
    }

    @Override
    public void initListener() {
        // The activity handles the top bar's left press in onLeftClick, and the clear icons and
        // the next button in onClick.
        topBar.setonTopbarLeftLayoutListener(this);
        // X按钮
        registcancleph_iv.setOnClickListener(this);
        registcanclepwd_iv.setOnClickListener(this);
        registcanclereferee_iv.setOnClickListener(this);
        registone_bt.setOnClickListener(this);//下一步
        registPhoneNumber_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框内容有变化时
                if (s == null || s.length() == 0) {
                    registcancleph_iv.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    registcancleph_iv.setVisibility(View.VISIBLE);
                }
                // Rebuilds the text with separators in fixed places, whatever the user typed or
                // pasted.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces are dropped except at input positions 3 and 8, where an existing
                    // separator is kept.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        stringBuilder.append(s.charAt(i));
                        // At builder length 4 or 9, if the newest char is not a space, a space is
                        // inserted before it. Typing 13812345678 therefore gives 138 1234 5678.
                        if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                            char c = stringBuilder.charAt(stringBuilder
                                    .length() - 1);
                            if (' ' == c) {
                                continue;
                            } else {
                                stringBuilder.insert(stringBuilder.length() - 1,
                                        ' ');
                            }
                        }
                    }
                }

                // Rewrites only when the grouping differs. setText runs this watcher again, and
                // that pass finds the text already grouped, which ends the recursion.
                if (!stringBuilder.toString().equals(s.toString())) {
                    // The cursor goes after the edited char. If a separator now sits at the edit
                    // point, it moves one further on insertion (before == 0) or one back on
                    // deletion; a one-char deletion elsewhere also moves it back one. Typing the
                    // fourth digit of 1381 gives start 3 with a space there, so index 5, the end
                    // of "138 1".
                    int index = start + 1;
                    if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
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
                    registPhoneNumber_et.setText(stringBuilder.toString());
                    // Clamped because the computed index can pass the end of the regrouped text.
                    registPhoneNumber_et.setSelection(Math.min(index, registPhoneNumber_et.length()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //焦点改变监听
        registPhoneNumber_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(registcancleph_iv,registPhoneNumber_et));

        // Uses the same grouping and cursor logic as the phone field, since the referee is also
        // entered as a phone number.
        referee_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框内容有变化时
                if (s == null || s.length() == 0) {
                    registcanclereferee_iv.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    registcanclereferee_iv.setVisibility(View.VISIBLE);
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        stringBuilder.append(s.charAt(i));
                        if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                            char c = stringBuilder.charAt(stringBuilder
                                    .length() - 1);
                            if (' ' == c) {
                                continue;
                            } else {
                                stringBuilder.insert(stringBuilder.length() - 1,
                                        ' ');
                            }
                        }
                    }
                }

                if (!stringBuilder.toString().equals(s.toString())) {
                    int index = start + 1;
                    if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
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
                    referee_et.setText(stringBuilder.toString());
                    referee_et.setSelection(Math.min(index, referee_et.length()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //焦点改变监听
        referee_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(registcanclereferee_iv,referee_et));

        setPassword_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The password is not regrouped; only its clear icon is toggled, using GONE where
                // the phone fields use INVISIBLE.
                String string = s.toString();
                int length = string.length();

                if (length == 0) {
                    registcanclepwd_iv.setVisibility(View.GONE);

                } else {
                    registcanclepwd_iv.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        setPassword_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(registcanclepwd_iv, setPassword_et));
    }

    @Override
    public void initValue() {
        topBar.setTopbarTitle("注册");
    }

    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registcancleph_iv://x按钮点击事件
                // Clearing the text fires the field's watcher, which then hides the clear icon.
                registPhoneNumber_et.setText("");
                break;
            case R.id.registcanclepwd_iv://x按钮点击事件
                setPassword_et.setText("");
                break;
            case R.id.registcanclereferee_iv://x按钮点击事件
                referee_et.setText("");
                break;
            case R.id.ic_comleft_img:
                goback();
                break;
            case R.id.registone_bt:
                // Blocks repeated presses for three seconds whatever the validation result, so
                // quick repeated taps don't send several code requests.
                registone_bt.setClickable(false);
                t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's background thread, so re-enabling the
                        // button is posted to the view's UI thread. The timer is then cancelled
                        // since it has no further work.
                        registone_bt.post(new Runnable() {
                            @Override
                            public void run() {
                                registone_bt.setClickable(true);
                            }
                        });
                        if (t != null) {
                            t.cancel();
                        }
                    }
                }, 3000L);
                // Spaces added by the grouping watchers are removed before validation and sending;
                // the password is taken as typed, without trimming.
                phoneNumber = registPhoneNumber_et.getText().toString().trim().replace(" ", "");
                password = setPassword_et.getText().toString();
                recperson = referee_et.getText().toString().trim().replace(" ", "");
                // Checks run in this order and only the first failure shows a toast; the code
                // request is sent only when all of them pass.
                if (StringUtil.isEmpty(phoneNumber)) {
                    showToast("请您输入手机号");
                } else if (!StringUtil.isPhoneNumber(phoneNumber)) {
                    showToast("手机号格式不正确");
                } else if (StringUtil.isEmpty(password)) {
                    showToast("请您设置登录密码");
                } else if (!StringUtil.isPwd(password)) {
                    showToast("请您输入包含数字和字母的6-16位密码");
                } else if (!StringUtil.isPhoneNumber(recperson) && !StringUtil.isEmpty(recperson)) {
                    showToast("推荐人手机号格式不正确");
                } else {
                    getMvCodeHttps();
                }
                break;
        }

    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        // Result codes other than Constants.CODE_GETMVCODE are ignored.
        switch (resultCode) {
            case Constants.CODE_GETMVCODE://验证码
                GetmobilevcodeResponse getmobilevcodeResponse = new GetmobilevcodeResponse();
                getmobilevcodeResponse.parseResponse(resultJson);

                // Moves to the second step when dealCode accepts the response or when its result
                // code is -8; any other result stays on this screen.
                if (StateCode.dealCode(getmobilevcodeResponse, RegistOneActivity.this)) {
                    Intent mIntent = new Intent(RegistOneActivity.this,//跳转注册二页面
                            RegistTwoActivity.class);
                    // Extras this screen was started with are passed on, with -1 when an id or the
                    // login type is absent, along with the values entered here.
                    mIntent.putExtra("login_tag", getIntent().getStringExtra("login_tag"));
                    mIntent.putExtra("id_bid", getIntent().getLongExtra("id_bid", -1));
                    mIntent.putExtra("id_invest", getIntent().getLongExtra("id_invest", -1));
                    mIntent.putExtra("id_pid", getIntent().getLongExtra("id_pid", -1));
                    mIntent.putExtra("type_login", getIntent().getIntExtra("type_login", -1));
                    mIntent.putExtra("phoneNumber", phoneNumber);
                    mIntent.putExtra("password", password);
                    mIntent.putExtra("recperson", recperson);
                    startActivity(mIntent);//注册二
                } else if (getmobilevcodeResponse.getResultCode() == -8l) {
                    Intent mIntent = new Intent(RegistOneActivity.this,//跳转注册二页面
                            RegistTwoActivity.class);
                    mIntent.putExtra("login_tag", getIntent().getStringExtra("login_tag"));
                    mIntent.putExtra("id_bid", getIntent().getLongExtra("id_bid", -1));
                    mIntent.putExtra("id_invest", getIntent().getLongExtra("id_invest", -1));
                    mIntent.putExtra("id_pid", getIntent().getLongExtra("id_pid", -1));
                    mIntent.putExtra("type_login", getIntent().getIntExtra("type_login", -1));

                    mIntent.putExtra("phoneNumber", phoneNumber);
                    mIntent.putExtra("password", password);
                    mIntent.putExtra("recperson", recperson);
                    startActivity(mIntent);//注册二
                }
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Activity initContext() {
        return this;
    }


    /**
     * 获取验证码
     */
    private void getMvCodeHttps() {
        // The body carries the type regist and the space-free mobile number taken from the
        // phoneNumber field.
        ParamsSimple sp = new ParamsSimple();
        sp.header();
        sp.addBody("type", "regist");
        sp.addBody("mobile", phoneNumber);
        sp.toString();
        // Request code CODE_GETMVCODE routes the reply to onCallbackFromThread, which reads the
        // phoneNumber, password and recperson fields set by onClick.
        httpsRequest(Constants.BASE_URL + "/app/v1_0_0/getmobilevcode.c?", sp.toString(), true, "", Constants.CODE_GETMVCODE);


    }

    @Override
    public void onLeftClick() {
        // Pressing the top bar's left side closes this screen.
        finish();
    }
}
