/*
 * Runs the SMS-verification login step, shown when a login needs an extra code: it reads the phone
 * number, password and routing tag from the launching intent, shows the number and auto-requests a
 * code through a countdown button. Pressing confirm validates the code, shows a loading dialog and
 * asks the server for a salt. The salt callback hashes the password and sends the real login with
 * the code. The login callback either stores the user's profile and routes onward, or reports the
 * failure. All three network replies arrive in onCallbackFromThread, which picks the branch by
 * result code.
 */
package com.daldetro.sp2p.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.control.DologinResponse;
import com.daldetro.sp2p.activity.mine.control.GetMvCodeResponse;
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
import com.daldetro.sp2p.widget.TimeButton;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "DefaultLocale", "ShowToast" })
public class LoginAbnormalActivity extends BaseActivity implements TopBar.OnLeftLayoutListener
{

	private static final long serialVersionUID = 8907156393429115433L;

	private TopBar topBar;
	private TextView phoneNumber_tv;
	private ImageView cancleinput_iv;// 清空输入按钮
	public EditText abnormalMvCode_et;// 短信验证码
	private TimeButton abnormalMvCode_bt;
	public Button abnormalLogin_bt; // 确认登录

	private String salt;
	private String abnormalLoginPN, abnormalLoginPwd, abnormalMvCode;// 登陆需要的内容
	// Routing tag from the caller, handed to StartTAGact after a successful login to choose the
	// next screen.
	private String login_tag = "";
	private Bundle bundleCache;
	private long bidId;
	private long invest_id;
	private int buyType;
	private long pidId;
	private CustomLoadingDialog mCustomLoadingDialog;

	// Re-enable timer for the confirm button, recreated on each press.
	private java.util.Timer t;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_loginabnormal);
	}

	@Override
	public void init()
	{
		// Phone is defaulted to an empty string because later code calls equals on it and sends it
		// to the server; the password is read as given.
		login_tag = getIntent().getStringExtra("login_tag");
		abnormalLoginPN = getIntent().getStringExtra("phone");
		if (abnormalLoginPN == null) {
			abnormalLoginPN = "";
		}
		abnormalLoginPwd = getIntent().getStringExtra("pwd");
	}

	@Override
	public void initView()
	{
		topBar = (TopBar) findViewById(R.id.ablogin_top_bar);
		cancleinput_iv = (ImageView) findViewById(R.id.cancleinput_iv);
		abnormalMvCode_et = (EditText) findViewById(R.id.abnormalMvCode_et);
		abnormalMvCode_bt = (TimeButton) findViewById(R.id.abnormalMvCode_bt);
		abnormalLogin_bt = (Button) findViewById(R.id.abnormalLogin_bt);
		phoneNumber_tv = (TextView) findViewById(R.id.phoneNumber_tv);
	}

	@Override
	public void initListener()
	{
		cancleinput_iv.setOnClickListener(this);
		topBar.setonTopbarLeftLayoutListener(this);
		abnormalMvCode_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String contents = s.toString();
				int length = contents.length();
				if (length == 0)
				{
					cancleinput_iv.setVisibility(View.GONE);
				} else
				{
					cancleinput_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		abnormalMvCode_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(
				cancleinput_iv, abnormalMvCode_et));
		abnormalMvCode_bt.setOnClickListener(this);
		abnormalLogin_bt.setOnClickListener(this);
	}

	@Override
	public void initValue()
	{
		topBar.setTopbarTitle("短信验证");
		abnormalLogin_bt.setText("确认登录");
		phoneNumber_tv.setText(abnormalLoginPN);
		// comparePhoneNumber also records a new number, so the countdown button is told whether
		// this is the same phone as last time.
		if (comparePhoneNumber())
		{
			// 手机号与上一次相同
			abnormalMvCode_bt.setIsSamePhone(true);
		} else
		{
			// 手机号与上一次不同
			abnormalMvCode_bt.setIsSamePhone(false);
		}
		// The class name is the key the countdown button uses here and in onPause and onDestroy,
		// so these calls must agree on it.
		abnormalMvCode_bt.onCreate(this.getClass().getName());
		abnormalMvCode_bt.setTextAfter("秒").setTextBefore("重新获取")
				.setLenght(90 * 1000);
		// 自动获取验证码
		if (MyApp.map == null)
		{
			// Requests a code on open when MyApp.map is null, when it has no entry for this class,
			// or when now minus the "ctime" entry minus this class's entry is positive; e.g. now
			// 100000, ctime 20000, entry 90000 gives -10000, so no request is sent.
			abnormalMvCode_bt.performClick();
		} else if (MyApp.map.get(this.getClass().getName()) == null)
		{
			abnormalMvCode_bt.performClick();
		} else if (System.currentTimeMillis()
				- MyApp.map.get("ctime").longValue()
				- MyApp.map.get(this.getClass().getName()) > 0)
		{
			abnormalMvCode_bt.performClick();
		}

	}

	@Override
	public void noNetView()
	{

	}

	@Override
	public void haveNetView()
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancleinput_iv:
			abnormalMvCode_et.setText("");
			break;
		case R.id.abnormalMvCode_bt:
			getMvCode(abnormalLoginPN);
			break;
		case R.id.abnormalLogin_bt:
			// Blocks repeat presses for 3000 ms; the timer task restores clickability and cancels
			// its own timer.
			abnormalLogin_bt.setClickable(false);
			t = new java.util.Timer();
			t.schedule(new java.util.TimerTask() {
				public void run() {
					abnormalLogin_bt.setClickable(true);
					if (t != null) {
						t.cancel(); // 将原任务从队列中移除
					}
				}
			}, 3000);
			// An empty code only toasts; a code passing StringUtil.isVCode starts the salt
			// request, anything else shows a format error.
			if (StringUtil.isEmpty(abnormalMvCode_et.getText().toString()))
			{
				showToast("请您输入短信验证码");
			} else if (StringUtil.isVCode(abnormalMvCode_et.getText()
					.toString()))
			{
				mCustomLoadingDialog = new CustomLoadingDialog(context, "", true);
				mCustomLoadingDialog.show();
				// Account type "1" is sent with the salt request; the login itself follows only
				// once the CODE_SALT reply arrives.
				getLoginSalt(abnormalLoginPN, "1");
			} else
			{
				showToast("短信验证码格式不正确");
			}
			break;
		case R.id.ic_comleft_img: // 顶部返回
			this.goback();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode)
		{
		case Constants.CODE_SALT: // 首先获取salt
			NormolSaltResponse mNormolSaltResponse = new NormolSaltResponse();
			mNormolSaltResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mNormolSaltResponse, this))
			{
				salt = mNormolSaltResponse.salt;
				// The password is hashed with the upper-cased salt, and the original salt is sent
				// alongside so the server can match it.
				String saltpwd = Md5SaltEncode.getMD5(abnormalLoginPwd, salt.toUpperCase());
				loginHttps(abnormalLoginPN, saltpwd, salt);
			}
			break;
		case Constants.CODE_GETMVCODE: // 获取手机验证码网络请求回调
			GetMvCodeResponse mGetMvCodeResponse = new GetMvCodeResponse();
			mGetMvCodeResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mGetMvCodeResponse, context))
			{
				// The success toast is skipped while UserSpUtil reports a first login.
				if (!UserSpUtil.getisfirstlogin())
				{
					showToast("验证码获取成功");
				}
			}
			break;
		case Constants.CODE_DOLOGIN: // 登陆网路回调
			DologinResponse mDologinResponse = new DologinResponse();
			mDologinResponse.parseResponse(resultJson);
			if (StateCode.dealCode(mDologinResponse, context))
			{
				loginSuccess(mDologinResponse);
			} else
			{
				loginFail(mDologinResponse);
			}
			break;
			default:
				break;
		}
		// Runs after every result code, so the loading dialog opened on confirm closes whether the
		// salt or login step succeeded or failed.
		if (mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
			mCustomLoadingDialog.dismiss();
		}
	}

	/**
	 * 登录失败 处理
	 */
	private void loginFail(DologinResponse mDologinResponse)
	{
		// Result code -2 offers a dialog whose positive button opens RetrievePasswordActivity; any
		// button dismisses it.
		if (mDologinResponse.getResultCode() == -2) {
			DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					switch (which)
					{
					case DialogInterface.BUTTON_POSITIVE:
						Intent mIntent = new Intent(context, RetrievePasswordActivity.class);
						startActivity(mIntent);
						break;
					default:
						break;
					}
					dialog.dismiss();
				}
			}, "账户已锁定", "您的账户已被锁定,请您通过忘记密码进行解锁或联系客服", "找回密码", "取消", -1, -1, getResources().getColor(R.color.h10), -1);

		}
		if (mDologinResponse.getResultCode() == Constants.PWD_ERROR)
		{
			// The remaining tries are 3 minus the server's error count, e.g. an error count of 1
			// shows 2.
			showToast("手机号或密码错误，您还可以输入" + (3L - mDologinResponse.getErrTimes()) + "次");
		}
		// The login flag is cleared for any failed login, whatever the result code.
		UserSpUtil.setIsLogin(false);
	}

	/**
	 * 登录成功的处理
	 */
	private void loginSuccess(DologinResponse mDologinResponse)
	{
		showToast("登录成功");
		// The account is written both to the shared preferences and to UserSpUtil after
		// UserSpUtil.userInstance(context) initializes it.
		MyApp.preferenceUtils.putString("user_info_acount", abnormalLoginPN);
		UserSpUtil.userInstance(context);
		UserSpUtil.setAccount(abnormalLoginPN);
		UserSpUtil.setIsLogin(true);
		UserSpUtil.setUserName(mDologinResponse.getmUser().username);
		// 真实姓名
		UserSpUtil.setRealityName(mDologinResponse.getmUser().reality_name);
		// 是否实名
		UserSpUtil.setIsRealName(mDologinResponse.getmUser().realName);
		UserSpUtil.setMobile(mDologinResponse.getmUser().mobile);
		Intent mIntent = new Intent();
		// Target ids default to 0, the login type to -1, and the cached bundle may be null when
		// the caller supplied none.
		bidId = getIntent().getLongExtra("id_bid", 0);
		invest_id = getIntent().getLongExtra("id_invest", 0);
		pidId = getIntent().getLongExtra("id_pid", 0);
		bundleCache = getIntent().getBundleExtra("intent_cache");
		buyType = getIntent().getIntExtra("type_login", -1);
		// StartTAGact receives the empty intent with the tag and extras before it is started, so
		// the destination depends on login_tag.
		StartTAGact.startActByTag(context, login_tag, mIntent, bidId, invest_id, pidId, bundleCache, buyType);
		startActivity(mIntent);
		// Finishes every LoginNormalActivity still open, so going back after login does not return
		// to the password screen.
		for (int i = 0; i < activityList.size(); i++)
		{
			if (activityList.get(i) instanceof LoginNormalActivity
					&& !activityList.get(i).isFinishing())
			{
				activityList.get(i).finish();
			}
		}
		this.goback();
	}

	/**
	 * 获取登陆所需的盐
	 * 
	 * @param name
	 *            账号
	 * @param accounttype
	 *            账号类型
	 */
	private void getLoginSalt(String name, String accounttype)
	{
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("name", name);
		ps.addBody("accounttype", accounttype);
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/initlogin.c",
				ps.toString(), false, "", Constants.CODE_SALT);
	}

	/**
	 * @param name
	 *            账号
	 * @param saltpwd
	 *            密码
	 * @param salt
	 *            盐
	 */
	private void loginHttps(String name, String saltpwd, String salt)
	{
		// The code is re-read and trimmed here, since it may have changed between the confirm
		// press and the salt reply.
		abnormalMvCode = abnormalMvCode_et.getText().toString().trim();
		if (StringUtil.isEmpty(abnormalMvCode))
		{
			showToast("验证码不能为空!");
		}
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("name", name);
		ps.addBody("saltpwd", saltpwd);
		ps.addBody("salt", salt);
		ps.addBody("mvcode", abnormalMvCode);
		httpsRequest(Constants.BASE_URL
				+ "/app/v1_0_0/dologin.c", ps.toString(), false, "", Constants.CODE_DOLOGIN);
	}

	/**
	 * 获取手机验证码
	 */
	protected void getMvCode(String loginPhoneNumber)
	{
		ParamsSimple sp = new ParamsSimple();
		sp.header();
		// The "login" type and the mobile number go to the code endpoint; the reply is handled
		// under CODE_GETMVCODE.
		sp.addBody("type", "login");
		sp.addBody("mobile", loginPhoneNumber);
		httpsRequest(Constants.BASE_URL
				+ "/app/v1_0_0/getmobilevcode.c?", sp.toString(), false, "", Constants.CODE_GETMVCODE);
	}

	@Override
	protected void onDestroy()
	{
		// Releases the countdown button's state under the same class-name key used in initValue.
		abnormalMvCode_bt.onDestroy(this.getClass().getName());
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Saves the countdown state when the screen pauses, under the key that initValue checks in
		// MyApp.map on the next open.
		abnormalMvCode_bt.saveTime(this.getClass().getName());
		super.onPause();
	}

	@Override
	public Activity initContext() {
		return this;
	}

	public boolean comparePhoneNumber()
	{
		// Compares with the number saved under "AdnormalPhoneNnmber"; a different number replaces
		// it, so reopening with that number returns true.
		String thisNumber = MyApp.preferenceUtils.getString("AdnormalPhoneNnmber", "");
		boolean result;
		if (abnormalLoginPN.equals(thisNumber))
		{ // 验证上次获取的手机号
			result = true;
		} else
		{
			MyApp.preferenceUtils.putString("AdnormalPhoneNnmber", abnormalLoginPN);
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key asks for confirmation first, and only the positive button leaves via
		// goback(0, 0); returning true consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 监控/拦截/屏蔽返回键
		{
			DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which)
					{
					case DialogInterface.BUTTON_POSITIVE:
						goback(0, 0);
						break;
					default:
						break;
					}
				}
			}, "小安提醒您", "验证码短信可能略有延迟,\n确定返回并重新开始？", "返回", "等待");
		}
		return true;
	}

	@Override
	public void onLeftClick()
	{
		// The top bar's back arrow shows the same confirmation dialog as the hardware back key.
		DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					goback(0, 0);
					break;
				default:
					break;
				}
			}
		}, "小安提醒您", "验证码短信可能略有延迟,\n确定返回并重新开始？", "返回", "等待");

	}
}
