/*
 * Second step of phone registration. It takes the phone number, password, referrer and target ids
 * from the launching Intent, and lets the user request an SMS code and submit it. Each server
 * reply comes back through onCallbackFromThread, keyed by a request code. A register salt leads to
 * commitResign, a successful register asks for a login salt, and that salt leads to loginHttps,
 * whose success stores the user and opens the next screen. Both salt requests share CODE_SALT, so
 * isRequestRegistSalt decides which step a salt reply feeds.
 */
package com.daldetro.sp2p.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.control.RegisterResponse;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.main.control.DologinResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.GetmobilevcodeResponse;
import com.daldetro.sp2p.procotol.NormolSaltResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.Md5SaltEncode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.TimeButton;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistTwoActivity extends BaseActivity implements TopBar.OnLeftLayoutListener {

	private ImageView registtwodeletmvcode_iv;
	private EditText mvCode_et;
	private Button registtwo_bt;
	private TimeButton getMvCode_bt;
	private TopBar topBar;
	private TextView tonumber_tv;
	private LinearLayout protocolWeb_ll;
	private LinearLayout protocolWeb_tv;

	/**
	 * Filled in init; phoneNumber is set to an empty string when the extra is missing, so
	 * comparePhoneNumber can call equals on it.
	 */
	public String phoneNumber;
	public String password;
	/**
	 * Holds the salt from the latest CODE_SALT reply. It is used uppercased as the hashing key and
	 * sent unchanged as its own field.
	 */
	public String salt;
	public String recperson;

	/**
	 * 是否是第一次进入注册界面
	 */
	private boolean isFirstInto = true;
	/**
	 * 是在注册获取盐值
	 */
	private Boolean isRequestRegistSalt = true;

	/**
	 * These default to 0 when the extras are absent, and are handed to StartTAGact after a
	 * successful login.
	 */
	private long bidId;
	private long invest_id;
	private long pidId;
	private Bundle bundleCache;
	private int buyType;
	private CustomLoadingDialog mCustomLoadingDialog;
	/**
	 * Re-enables the submit button 3 seconds after a tap.
	 */
	private Timer t;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_loginabnormal);
	}

	@Override
	public void init() {
		// With no Intent, phoneNumber stays null and comparePhoneNumber in initListener would
		// throw.
		Intent mIntent = getIntent();
		if (mIntent != null) {
			phoneNumber = mIntent.getStringExtra("phoneNumber");
			if (phoneNumber == null) {
				phoneNumber = "";
			}
			UserSpUtil.setAccount(phoneNumber);

			password = mIntent.getStringExtra("password");
			recperson = mIntent.getStringExtra("recperson");
			bidId = mIntent.getLongExtra("id_bid", 0);
			invest_id = mIntent.getLongExtra("id_invest", 0);
			pidId = mIntent.getLongExtra("id_pid", 0);
		}
	}

	@Override
	public void initView() {
		topBar = (TopBar) findViewById(R.id.ablogin_top_bar);
		registtwodeletmvcode_iv = (ImageView) findViewById(R.id.cancleinput_iv);
		mvCode_et = (EditText) findViewById(R.id.abnormalMvCode_et);
		getMvCode_bt = (TimeButton) findViewById(R.id.abnormalMvCode_bt);
		registtwo_bt = (Button) findViewById(R.id.abnormalLogin_bt);
		tonumber_tv = (TextView) findViewById(R.id.phoneNumber_tv);
		protocolWeb_tv = (LinearLayout) findViewById(R.id.ll_protocolToWeb);
		protocolWeb_ll = (LinearLayout) findViewById(R.id.ll_layout_protocol);
	}

	@Override
	public void initListener() {
		topBar.setonTopbarLeftLayoutListener(this);
		protocolWeb_tv.setOnClickListener(this);
		// comparePhoneNumber also saves the number when it differs, so the TimeButton learns
		// whether a running countdown belongs to this phone.
		if (comparePhoneNumber()) {
			getMvCode_bt.setIsSamePhone(true);
		} else {
			getMvCode_bt.setIsSamePhone(false);
		}
		getMvCode_bt.onCreate(getClass().getName());
		// The countdown lasts 90 000 ms, that is 90 seconds.
		getMvCode_bt.setTextAfter("秒").setTextBefore("重新获取").setLenght(90 * 1000L);
		getMvCode_bt.setOnClickListener(this);
		registtwo_bt.setOnClickListener(this);
		// The automatic click happens when there is no stored map, no entry under this class name,
		// or when the time since the stored "ctime" exceeds the value stored for this class. Since
		// isFirstInto starts true, onClick only clears that flag for this first click and sends no
		// request from there.
		if (MyApp.map == null) {
			getMvCode_bt.performClick();
		} else {
			if (MyApp.map.get(getClass().getName()) == null) {
				getMvCode_bt.performClick();
			} else {
				if ((System.currentTimeMillis() - MyApp.map.get("ctime")) - MyApp.map.get(getClass().getName()) > 0) {
					getMvCode_bt.performClick();
				}
			}
		}
		// Shows the clear icon only while the field holds at least one character.
		mvCode_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String contents = s.toString();
				int length = contents.length();
				if (length == 0) {
					registtwodeletmvcode_iv.setVisibility(View.GONE);
				} else {
					registtwodeletmvcode_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mvCode_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(registtwodeletmvcode_iv, mvCode_et));
		registtwodeletmvcode_iv.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		topBar.setTopbarTitle("短信验证");
		tonumber_tv.setText(phoneNumber);
		protocolWeb_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancleinput_iv:
			mvCode_et.setText("");
			break;
		case R.id.abnormalMvCode_bt:
			// The first click, normally the automatic one from initListener, is consumed here;
			// later clicks call getMvCodeHttps.
			if (isFirstInto) {
				isFirstInto = false;
				break;
			}
			getMvCodeHttps();
			break;
		case R.id.abnormalLogin_bt:
			// The button is blocked for 3 seconds even when validation below fails. The TimerTask
			// runs off the UI thread, so the re-enable is posted to the button's view.
			registtwo_bt.setClickable(false);
			t = new Timer();
			t.schedule(new TimerTask() {

				@Override
				public void run() {
					registtwo_bt.post(new Runnable() {
						@Override
						public void run() {
							registtwo_bt.setClickable(true);
						}
					});
					if (t != null) {
						t.cancel();
					}
				}
			}, 3000);
			if (StringUtil.isEmpty(mvCode_et.getText().toString().trim())) {
				showToast("请您输入短信验证码");
				break;
			}
			if (!StringUtil.isVCode(mvCode_et.getText().toString().trim())) {
				showToast("短信验证码格式不正确");
				break;
			}
			// The dialog is dismissed only on a failed reply; on full success the activity closes
			// through goback.
			mCustomLoadingDialog = new CustomLoadingDialog(this, "", true);
			mCustomLoadingDialog.show();
			regisetHttps();
			break;
		case R.id.ll_protocolToWeb: {
			Intent nIntent = new Intent(this, WebActivity.class);
			nIntent.putExtra("web_title", "注册协议");
			nIntent.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_regist.c");
			startActivity(nIntent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns the first run of exactly six digits that has no digit on either side: "code 123456."
	 * gives "123456", while "1234567" gives null. Empty or null input also gives null.
	 */
	private String patternCode(String patternContent) {
		String patternCoder = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find())
				patternCoder = matcher.group();
		}
		return patternCoder;
	}

	// 获取验证码
	private void getMvCodeHttps() {
		ParamsSimple sp = new ParamsSimple();
		sp.header();
		sp.addBody("type", "regist");
		sp.addBody("mobile", phoneNumber);
		sp.toString();
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/getmobilevcode.c?", sp.toString(), false, "", Constants.CODE_GETMVCODE);
	}

	// 注册获取盐值
	private void regisetHttps() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/initregister.c", ps.toString(), false, "", Constants.CODE_SALT);
	}

	// 用盐值加密密码后登录
	private void loginHttps() {
		// Uses the same hashing as commitResign, with the salt uppercased only as the key.
		String saltpwd = Md5SaltEncode.getMD5(password, salt.toUpperCase());
		loginhttps(phoneNumber, saltpwd, salt);
	}

	// 登录请求
	private void loginhttps(String name, String saltpwd, String salt) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("name", name);
		ps.addBody("saltpwd", saltpwd);
		ps.addBody("salt", salt);
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/dologin.c", ps.toString(), false, "", Constants.CODE_DOLOGIN);
	}

	// 注册完成后获取登录盐值
	private void getLoginSalt(String name, String accounttype) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("name", name);
		ps.addBody("accounttype", accounttype);
		// Shares CODE_SALT with regisetHttps, so the reply is handled by the salt branch, where
		// isRequestRegistSalt selects loginHttps.
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/initlogin.c", ps.toString(), false, "", Constants.CODE_SALT);
	}

	// 注册请求
	private void commitResign() {
		// Reads the code from the field at send time, so text edited while the salt request was
		// pending is what gets submitted.
		String saltpwd = Md5SaltEncode.getMD5(password, salt.toUpperCase());
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("mobileno", phoneNumber);
		ps.addBody("saltpwd", saltpwd);
		ps.addBody("mvcode", mvCode_et.getText().toString().trim());
		ps.addBody("salt", salt);
		ps.addBody("plat", "2");
		ps.addBody("recperson", recperson);
		ps.addBody("usertype", "0");
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/register.c", ps.toString(), false, "", Constants.CODE_RESIGN);
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		// Each branch parses its reply type and treats it as success only when StateCode.dealCode
		// returns true. The failure branches of the salt, register and login steps close the
		// loading dialog so the user can retry.
		switch (resultCode) {
		case Constants.CODE_GETMVCODE: {
			GetmobilevcodeResponse getmobilevcodeResponse = new GetmobilevcodeResponse();
			getmobilevcodeResponse.parseResponse(resultJson);
			if (StateCode.dealCode(getmobilevcodeResponse, this)) {
				showToast("验证码获取成功");
			} else {
				// ACCOUNT_EXIST gets a one-button dialog whose button closes this screen; other
				// failures show nothing extra here.
				if (getmobilevcodeResponse.getResultCode() == Constants.ACCOUNT_EXIST) {
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							goback();
						}
					}, "您的手机号已注册，请直接登录或使用新手机号注册", "确定");
				}
			}
		}
			break;
		case Constants.CODE_SALT: {
			NormolSaltResponse mNormolSaltResponse = new NormolSaltResponse();
			mNormolSaltResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mNormolSaltResponse, this)) {
				salt = mNormolSaltResponse.salt;
				// isRequestRegistSalt is true until a register succeeds, so the first salt reply
				// registers and any later one logs in.
				if (isRequestRegistSalt) {
					commitResign();
				} else {
					loginHttps();
				}
			} else {
				if (mCustomLoadingDialog.isShowing()) {
					mCustomLoadingDialog.dismiss();
				}
			}
		}
			break;
		case Constants.CODE_RESIGN: {
			RegisterResponse mRegisterResponse = new RegisterResponse();
			mRegisterResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mRegisterResponse, this)) {
				// 再调用一次登录
				UserSpUtil.setAccount(phoneNumber);
				getLoginSalt(phoneNumber, "1");
				// The flag must be false by the time the login-salt reply is handled; otherwise
				// that reply would call commitResign and register again.
				isRequestRegistSalt = false;
			} else {
				if (mCustomLoadingDialog.isShowing()) {
					mCustomLoadingDialog.dismiss();
				}
			}
		}
			break;
		case Constants.CODE_DOLOGIN: {
			DologinResponse mDologinResponse = new DologinResponse();
			mDologinResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mDologinResponse, this)) {
				// 存储登录用户信息
				MyApp.preferenceUtils.putString("user_info_acount", phoneNumber);
				UserSpUtil.userInstance(context);
				UserSpUtil.setAccount(phoneNumber);
				UserSpUtil.setIsLogin(true);
				UserSpUtil.setisfirstlogin(false);
				UserSpUtil.setIsRealName(false);
				UserSpUtil.setMobile(mDologinResponse.getmUser().mobile);
				UserSpUtil.setUserName(mDologinResponse.getmUser().username);
				UserSpUtil.setRealityName(mDologinResponse.getmUser().reality_name);
				Intent oIntent = new Intent();
				// The cached bundle, the buy type (-1 when absent) and the login tag come from the
				// launching Intent. StartTAGact uses them with the ids to fill oIntent before it
				// is started and this screen closes.
				bundleCache = getIntent().getBundleExtra("intent_cache");
				buyType = getIntent().getIntExtra("type_login", -1);
				StartTAGact.startActByTag(context, getIntent().getStringExtra("login_tag"), oIntent, bidId, invest_id,
						pidId, bundleCache, buyType);
				startActivity(oIntent);
				goback();
			} else {
				if (mCustomLoadingDialog.isShowing()) {
					mCustomLoadingDialog.dismiss();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {

		// The class name is the same key used with onCreate and with the MyApp.map lookup in
		// initListener, so the countdown state stays tied to this screen.
		getMvCode_bt.onDestroy(getClass().getName());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Saving on every pause lets a reopened screen skip the automatic code request while the
		// earlier countdown has not run out.
		getMvCode_bt.saveTime(getClass().getName());
		super.onPause();
	}

	@Override
	public Activity initContext() {
		return this;
	}

	/**
	 * Returns true when the number matches the one saved under "RegistPhoneNnmber". Otherwise it
	 * saves the new number and returns false: opening with 138… twice gives false, then true.
	 */
	public boolean comparePhoneNumber() {
		String thisNumber = MyApp.preferenceUtils.getString("RegistPhoneNnmber", "");
		if (phoneNumber.equals(thisNumber)) {
			return true;
		} else {
			MyApp.preferenceUtils.putString("RegistPhoneNnmber", phoneNumber);
			return false;
		}

	}

	@Override
	public void onLeftClick() {
		// Only the positive button leaves the screen; the other button just closes the dialog so
		// the user can keep waiting for the SMS.
		DialogUtil.showDoubleBtnTipDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					goback();
					break;
				default:
					break;
				}
			}
		}, "小诺提醒您", "验证码短信可能略有延迟,\n" + "确定返回并重新开始？", "返回", "等待");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the same confirmation as the top-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			DialogUtil.showDoubleBtnTipDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						goback();
						break;
					default:
						break;
					}
				}
			}, "小诺提醒您", "验证码短信可能略有延迟，确定\n" + "返回并重新开始？", "返回", "等待");
		}
		// Returning true for every key code means no key press reaches the default handling,
		// including back, which leaves only through the dialog.
		return true;
	}
}
