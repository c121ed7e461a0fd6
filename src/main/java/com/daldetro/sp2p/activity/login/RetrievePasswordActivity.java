/*
 * Runs a password-reset screen in which the user enters a phone number, requests an SMS code,
 * types a new password, and then submits the change. Submitting is a two-step exchange. A salt is
 * fetched first. When its callback arrives, the password is hashed with that salt and sent along
 * with the phone number and code. Server replies arrive in onCallbackFromThread and are routed by
 * request code. The loading dialog opened on submit is dismissed only by a failure or the final
 * reply. The countdown button's time is saved on pause and cleared on destroy, both keyed by the
 * class name.
 */
package com.daldetro.sp2p.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.control.UpdatepwdResponse;
import com.daldetro.sp2p.activity.mine.control.GetMvCodeResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.NormolSaltResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.Md5SaltEncode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.widget.TimeButton;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;

public class RetrievePasswordActivity extends BaseActivity implements
		TopBar.OnLeftLayoutListener {

	/**
	 * Input fields for phone, SMS code and new password; each has a matching clear icon among the
	 * image views below.
	 */
	private EditText phoneNumber_et, identifiCode_et, newPassword_et;
	private Button makeSure_bt;
	private TimeButton messageIdentifi_bt;
	/**
	 * The latest validated form values, which the submit handler stores before the salt request so
	 * the salt callback can read them later.
	 */
	private String phoneNumber, mvcode, newPassword;
	private CustomLoadingDialog mCustomLoadingDialog;
	private TopBar topBar;
	private ImageView mvdelet_iv,retrievecancle_iv,newpwddelet_iv;

	/**
	 * Re-enables the code button when it receives message 0, which the callback posts three
	 * seconds after a result code of -3.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				messageIdentifi_bt.setEnabled(true);
			}
		}
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_retrievepassword);
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		makeSure_bt = (Button) findViewById(R.id.makeSure_bt);
		mvdelet_iv = (ImageView) findViewById(R.id.mvdelet_iv);
		topBar = (TopBar) findViewById(R.id.reback_pass_top_bar);
		phoneNumber_et = (EditText) findViewById(R.id.phoneNumber_et);
		newPassword_et = (EditText) findViewById(R.id.newPassword_et);
		newpwddelet_iv = (ImageView) findViewById(R.id.newpwddelet_iv);
		identifiCode_et = (EditText) findViewById(R.id.identifiCode_et);
		retrievecancle_iv = (ImageView) findViewById(R.id.retrievecancle_iv);
		messageIdentifi_bt = (TimeButton) findViewById(R.id.messageIdentifi_bt);
	}

	@Override
	public void initListener() {
		makeSure_bt.setOnClickListener(this);
		mvdelet_iv.setOnClickListener(this);
		// The code button starts unclickable and becomes clickable only once the phone watcher
		// sees a valid eleven-digit number.
		messageIdentifi_bt.setClickable(false);
		newpwddelet_iv.setOnClickListener(this);
		topBar.setonTopbarLeftLayoutListener(this);
		retrievecancle_iv.setOnClickListener(this);
		messageIdentifi_bt.setOnClickListener(this);
		phoneNumber_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() != 0) {
					retrievecancle_iv.setVisibility(View.VISIBLE);
					// 按 3-4-4 格式插入空格，并根据改动调整光标位置
					StringBuilder str = new StringBuilder();
					for (int i = 0; i < s.length(); i++) {
						if (i != 3 && i != 8 && s.charAt(i) == ' ') {
							continue;
						} else {
							str.append(s.charAt(i));
							if (str.length() == 4 || str.length() == 9) {
								if (str.charAt(str.length() - 1) != ' ') {
									str.insert(str.length() - 1, ' ');
								}
							}
						}
					}
					// Text is rewritten only when it differs from the formatted form. Without this
					// check, setText would fire this watcher again and loop. Cursor example:
					// typing the 4th digit has start=3 and before=0, and a space now sits at index
					// 3, so index=5, just after the new digit. Deleting the space in "138 1234"
					// has start=3 and before=1; the space is reinserted and index=3, which places
					// the cursor before it.
					if (!str.toString().equals(s.toString())) {
						int index = start + 1;
						if (start < str.length() && str.charAt(start) == ' ') {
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
						phoneNumber_et.setText(str.toString());
						// Clamped because the index can exceed the rebuilt length after deletions.
						phoneNumber_et.setSelection(Math.min(index, phoneNumber_et.length()));
					}
				} 
				else {
					retrievecancle_iv.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are stripped so validation and requests use the bare digits.
				phoneNumber = phoneNumber_et.getText().toString().trim()
						.replace(" ", "");
				if(StringUtil.isPhoneNumber(phoneNumber)){
					messageIdentifi_bt.setClickable(true);
				}else{
					messageIdentifi_bt.setClickable(false);
				}
			}

		});
		identifiCode_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String contents = s.toString();
				int length = contents.length();
				if (length == 0) {
					mvdelet_iv.setVisibility(View.INVISIBLE);
				} else {
					mvdelet_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		newPassword_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String contents = s.toString();
				int length = contents.length();
				if (length == 0) {
					newpwddelet_iv.setVisibility(View.INVISIBLE);
				} else {
					newpwddelet_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		 // Each focus watcher is tied to one field's clear icon.
		 phoneNumber_et.setOnFocusChangeListener(
		 new AllCancelFoucsWatcher(retrievecancle_iv,
		 phoneNumber_et));
		 identifiCode_et.setOnFocusChangeListener(
		 new AllCancelFoucsWatcher(mvdelet_iv,
		 identifiCode_et));
		 newPassword_et.setOnFocusChangeListener(
		 new AllCancelFoucsWatcher(newpwddelet_iv,
		 newPassword_et));

	}

	@Override
	public void initValue() {
		topBar.setTopbarTitle("找回密码");
		// 13 characters fit 11 digits plus the two inserted spaces.
		phoneNumber_et.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(13) });
		newPassword_et.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(16) });// 最大输入长度

		// The countdown length is 90 * 1000 ms, which is 90 seconds.
		messageIdentifi_bt.setTextAfter("秒").setTextBefore("获取验证码")
				.setLenght(90 * 1000);// 倒计时时长（毫秒）
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {
	}

	protected void onResume() {
		super.onResume();

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrievecancle_iv:
			phoneNumber_et.setText("");
			break;
		case R.id.mvdelet_iv:
			identifiCode_et.setText("");
			break;
		case R.id.messageIdentifi_bt:
			messageIdentifi_bt.setTextBefore("重新获取");
			// Reads the phone value last stored by the phone watcher's afterTextChanged, not the
			// field itself.
			if (!StringUtil.isPhoneNumber(phoneNumber)
					|| !StringUtil.isNotEmpty(phoneNumber)) {
				showToast("手机号格式不正确");
			} else {
				getForgetPasswordMvcode();
			}
			break;
		case R.id.newpwddelet_iv:
			newPassword_et.setText("");
			break;
		case R.id.makeSure_bt:
			// Checks run in order: phone, then code, then password. The first failure shows a
			// toast and breaks out, so no request is sent.
			phoneNumber = phoneNumber_et.getText().toString().trim()
					.replace(" ", "");
			mvcode = identifiCode_et.getText().toString().trim();
			newPassword = newPassword_et.getText().toString();
			if (StringUtil.isEmpty(phoneNumber)) {
				showToast("请您输入手机号");
				break;
			} else if (!StringUtil.isPhoneNumber(phoneNumber)) {
				showToast("手机号格式不正确");
				break;
			}
			if (StringUtil.isEmpty(mvcode)) {
				showToast("请您输入短信验证码");
				break;
			} else if (!StringUtil.isVCode(mvcode)) {
				showToast("短信验证码错误");
				break;
			}

			if (null == newPassword || "" == newPassword) {
				showToast("请您设置包含数字和字母的6-16位密码");
				break;
			} else if (!StringUtil.isPwd(newPassword)) {
				showToast("请您设置包含数字和字母的6-16位密码");
				break;
			}
			// The dialog is created before the salt request and stays open across both requests.
			// Each callback branch decides when to dismiss it.
			mCustomLoadingDialog = new CustomLoadingDialog(
					RetrievePasswordActivity.this, "", true);
			mCustomLoadingDialog.show();

			getForgetPwdSalt();
			break;
		case R.id.ic_comleft_img:
			goback();
			break;
		default:
			break;
		}

	}
	private String salt;
	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {

		switch (resultCode) {

		case Constants.CODE_SALT:
			NormolSaltResponse mNormolSaltResponse=new NormolSaltResponse();
			mNormolSaltResponse.parseResponse(resultJson);
			if (mNormolSaltResponse.getResultCode()==0) {
				//获取到salt值
				salt=mNormolSaltResponse.salt;
				// The password is hashed with the upper-cased salt, and the raw salt is sent
				// alongside it. The value "1" is passed as the account type.
				String saltpwd=Md5SaltEncode.getMD5(newPassword, salt.toUpperCase());
				changePwdHttps(phoneNumber, "1", saltpwd, salt, mvcode);
			}else{
				//获取salt值失败
				LogUtil.e(TAG, "忘记密码盐获取失败");
				// Dismissed here only on failure; on success the dialog stays open until the
				// update reply arrives.
				mCustomLoadingDialog.dismiss();
				showToast("请求失败，请稍后再试");
			}
			break;
		case Constants.CODE_UPDATEPWD:
			UpdatepwdResponse mUpdatepwdResponse=new UpdatepwdResponse();
			mUpdatepwdResponse.parseResponse(resultJson);

			// StateCode.dealCode decides success. On success the screen closes after 1.5 s so the
			// toast can be seen. The dialog is dismissed whether or not it succeeds.
			if (StateCode.dealCode(mUpdatepwdResponse, context)) {
				showToast("新密码设置成功");
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						goback();
					}
				}, 1500);
			}
			mCustomLoadingDialog.dismiss();
			break;
		case Constants.CODE_GETMVCODE:
			GetMvCodeResponse codeResponse=new GetMvCodeResponse();
			codeResponse.parseResponse(resultJson);
			// A failure is further split by result code: a rate-limit toast, an already-registered
			// dialog that stops the timer and leaves the screen, or a reset of the button for -3.
			if (StateCode.dealCode(codeResponse, context)) {
				showToast("获取验证码成功");
			}else {
				if (codeResponse.getResultCode()==Constants.ERR_TOOFAST) {
					String content = "您的操作频繁，请稍后再试";
					Toast.makeText(context, content, Toast.LENGTH_SHORT)
							.show();
				}else if (codeResponse.getResultCode()==Constants.ACCOUNT_EXIST) {
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							goback();
						}
					}, "您的手机号已注册，请直接登录或使用新手机号注册", "确定");
					messageIdentifi_bt
							.clearTimer();

				}else if (codeResponse.getResultCode()==-3) {
					messageIdentifi_bt.setText("获取验证码");
					// For -3, the button's countdown is ended under this class's key. The button
					// is re-enabled 3 s later through the handler's message 0.
					messageIdentifi_bt.onDestroy(getClass().getName());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Message message=new Message();
							message.what=0;
							handler.sendMessage(message);
						}
					}, 3000);
				}
			}
			break;
		default:
			break;
		}
	}

	private void getForgetPwdSalt() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// The salt request carries only the common header, and its reply is routed as CODE_SALT.
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/initforget.c", ps.toString(), false, "", Constants.CODE_SALT,false);
	}
	// 短信验证码
	private void getForgetPasswordMvcode() {
		// The code request is typed as "forget" and sent for the validated phone number. Its reply
		// arrives as CODE_GETMVCODE.
		ParamsSimple sp = new ParamsSimple();
		sp.header();
		sp.addBody("type", "forget");
		sp.addBody("mobile", phoneNumber);
		
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/getmobilevcode.c?", sp.toString(), true, "", Constants.CODE_GETMVCODE);
	}
	/**
	 * Builds the final update request from values gathered at submit time and from the salt
	 * callback. Its reply is routed as CODE_UPDATEPWD.
	 */
	private void changePwdHttps(String name, String accounttype,
			String saltpwd, String salt, String mvcode) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("name", name);
		ps.addBody("accounttype", accounttype);
		ps.addBody("saltpwd", saltpwd);
		ps.addBody("salt", salt);
		ps.addBody("mvcode", mvcode);
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/updatepwd.c", ps.toString(), false, "", Constants.CODE_UPDATEPWD);
	}

	@Override
	public Activity initContext() {
		return RetrievePasswordActivity.this;
	}

	@Override
	protected void onDestroy() {
		// Uses the same class-name key as saveTime in onPause, so both touch the same saved
		// countdown.
		messageIdentifi_bt.onDestroy(getClass().getName());
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		messageIdentifi_bt.saveTime(getClass().getName());
		super.onPause();
	}

	@Override
	public void onLeftClick() {
		finish();
	}

}
