/*
 * Lets a logged-in user change the login password by entering the old password, a new password and
 * an SMS code sent to the mobile number passed in the launching intent. Submitting validates the
 * three inputs, shows a loading dialog and requests a salt pair. onCallbackFromThread routes each
 * reply by its request code, and a good salt reply starts the real edit request, which hashes both
 * passwords with their salts. The entered values are kept in fields at submit time because that
 * edit request is built later, inside the salt callback. A Handler delays re-enabling submit after
 * a salt failure and leaving the screen after success, and TimeButton countdown state is kept
 * under this class's name.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.control.ChangePwdResponse;
import com.daldetro.sp2p.activity.mine.control.EditPwdSaltResponse;
import com.daldetro.sp2p.activity.mine.control.GetMvCodeResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.Md5SaltEncode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.TimeButton;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;


/**
 * 修改登录密码
 */
public class BChangeLoginPwdActivity extends BaseActivity {
	private static final long serialVersionUID = 2857092658634113582L;
	private String mobileNumber; // activity跳转后传进来的手机号
	private ImageView imgClear;
	private EditText newpwd_et , oldpassword_et , mEditview_code;
	private ImageView  imgClear1, imgClear2;
	private Button makesure_bt ;
	private TimeButton timeBtn;
	/**
	 * Captured from the inputs when submit is tapped and read again in changeLoginPwdHttps once
	 * the salt arrives, so they must be set before the salt request goes out.
	 */
	private String oldPassword,mvCode,newPassword;
	private ImageView img_left ;
	private TextView comTitle_tv ;
	private int getMvcodeCount = 0;
	
	/**
	 * Created fresh on each valid submit; dismissed at the end of onCallbackFromThread whatever
	 * the result code.
	 */
	private CustomLoadingDialog mCustomLoadingDialog;//加载条
	
	
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_bchangeloginpwd);
	}

	@Override
	public void init() {
		// Used only as the target of the verification code request; getStringExtra yields null if
		// the caller omits the "mobile" extra.
		mobileNumber = getIntent().getStringExtra("mobile");
	}

	@Override
	public void initView() {
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		oldpassword_et = (EditText) findViewById(R.id.oldpassword_et);
		mEditview_code = (EditText) findViewById(R.id.editview_code);
		newpwd_et = (EditText) findViewById(R.id.newpwd_et);
		timeBtn = (TimeButton) findViewById(R.id.btn_Code_view);
		makesure_bt = (Button)findViewById(R.id.makesure_bt);
		comTitle_tv = (TextView)findViewById(R.id.ic_comtitle_tv);
		imgClear = (ImageView) findViewById(R.id.cg_img_clear0);
		imgClear1 = (ImageView) findViewById(R.id.cg_img_clear1);
		imgClear2 = (ImageView) findViewById(R.id.cg_img_clear2);
		
	}

	@Override
	public void initListener() {
		imgClear.setOnClickListener(this);
		imgClear2.setOnClickListener(this);
		imgClear1.setOnClickListener(this);
		img_left.setOnClickListener(this);
		timeBtn.setOnClickListener(this);
		makesure_bt.setOnClickListener(this);
		// One watcher per field, each owning that field's clear icon; all three still recompute
		// the submit button state from every field.
		TextChanger tc = new TextChanger(imgClear);
		TextChanger tc1 = new TextChanger(imgClear1);
		TextChanger tc2 = new TextChanger(imgClear2);
		newpwd_et.addTextChangedListener(tc1);
		oldpassword_et.addTextChangedListener(tc);
		mEditview_code.addTextChangedListener(tc2);
		newpwd_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(imgClear1, newpwd_et));
		oldpassword_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(imgClear, oldpassword_et));
		mEditview_code.setOnFocusChangeListener(new AllCancelFoucsWatcher(imgClear2, mEditview_code));
	}

	@Override
	public void initValue() {
		comTitle_tv.setText("修改登录密码");
		// Countdown state is keyed by this class name; onPause and onDestroy use the same key, so
		// the three calls must stay matched.
		timeBtn.onCreate(getClass().getName());
		// The countdown length passed in is 90*1000L = 90000.
		timeBtn.setTextAfter("秒").setTextBefore("获取验证码").setLenght(90*1000L);
		// Stays disabled until a TextChanger sees all three fields non-empty.
		makesure_bt.setEnabled(false);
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
		switch (v.getId()) {
		case R.id.cg_img_clear0:
			oldpassword_et.setText("");
			break;
		case R.id.cg_img_clear1:
			newpwd_et.setText("");
			break;
		case R.id.cg_img_clear2:
			mEditview_code.setText("");
			break;
		case R.id.btn_Code_view://获取短信验证码
			// From the first request on, the idle label becomes the retry text instead of "获取验证码".
			timeBtn.setTextBefore("重新获取");
			getchangepwdidentificationCode();//请求验证码
			break;
		case R.id.makesure_bt:
			oldPassword = oldpassword_et.getText().toString();
			newPassword = newpwd_et.getText().toString();
			mvCode = mEditview_code.getText().toString().trim();
			//进行前端判断
			if (!StringUtil.isPwd(oldPassword)) {
				showToast("原密码请输入包含数字和字母的6-16位密码");
				break;
			}
			if (!StringUtil.isPwd(newPassword)) {
				showToast("新密码请输入包含数字和字母的6-16位密码");
				break;
			}
			if (!StringUtil.isVCode(mvCode)) {
				showToast("短信验证码格式不正确");
				break;
			}
			mCustomLoadingDialog = new CustomLoadingDialog(this, "", true);
			mCustomLoadingDialog.show();
			// Only the salt is requested here; the password edit itself is sent from the CODE_SALT
			// branch of onCallbackFromThread.
			getChangeLoginPwdSaltHttps();//获取加密盐
			// Disabled to block a second submit while the chain runs; handler message 0 or a later
			// text change enables it again.
			makesure_bt.setEnabled(false);
			break;
		case R.id.ic_comleft_img:
			goback();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 获取校验验证码
	 */
	private void getchangepwdidentificationCode(){
		// Sends type "update" with the mobile number; the reply comes back tagged CODE_GETMVCODE.
		ParamsSimple ps=new ParamsSimple();
		ps.addBody("type", "update");
		ps.addBody("mobile", mobileNumber);
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/getmobilevcode.c?", ps.toString(), false, "", Constants.CODE_GETMVCODE);
	}
	
	/**
	 * 获取加密盐请求
	 */
	private void getChangeLoginPwdSaltHttps() {
		ParamsSimple ps = new ParamsSimple();
		// The body holds only the header and no user input; the reply carries oldSalt and newSalt.
		ps.header();
		httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/initeditpwd.c", ps.toString(), false, "", Constants.CODE_SALT, false);
	}
	
	/**
	 * Dispatches each network reply by the request code it was sent with; StateCode.dealCode
	 * decides success, and each failure branch picks its reaction from the response's result code.
	 */
	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
			case Constants.CODE_SALT:
				EditPwdSaltResponse epsr = new EditPwdSaltResponse();
				epsr.parseResponse(resultJson);
				if (StateCode.dealCode(epsr, this)) {
					String oldSalt = epsr.oldSalt;
					String newSalt = epsr.newSalt;
					// On success the edit request starts straight from this callback with the
					// fresh salts.
					changeLoginPwdHttps(oldSalt, newSalt);
				}else{
					// An expired session gets a one-button dialog that marks the user logged out,
					// opens login with tag "login_cg_pwd" and finishes; the break skips the
					// delayed re-enable below.
					if (epsr.getResultCode() == Constants.NOT_LOGIN) {
						DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(); 
				                i.putExtra("login_tag", "login_cg_pwd");
				                i.setClass(BChangeLoginPwdActivity.this.context, LoginNormalActivity.class);
				                startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
				                UserSpUtil.setIsLogin(false);
				                dialog.dismiss();
				                finish();
							}
						},getResources().getString(R.string.login_timeout), 
						  getResources().getString(R.string.login_timeout_tip),
						  getResources().getString(R.string.confirm),false);
						break;
					}
					
					// Any other salt failure re-enables submit after 3000 ms through handler
					// message 0.
					handler.sendEmptyMessageDelayed(0, 3000);
				}
				break;
				
			case Constants.CODE_EDITPWD://修改登录密码
				ChangePwdResponse mChangePwdResponse = new ChangePwdResponse();
				mChangePwdResponse.parseResponse(resultJson);
				if (StateCode.dealCode(mChangePwdResponse, this)) {
					showToast("修改登录密码成功");
					// Message 1 leaves the screen 2000 ms later, giving the toast time to show.
					handler.sendEmptyMessageDelayed(1, 2000);
				}else{
					if (mChangePwdResponse.getResultCode() == Constants.PWD_ERROR) {
						// errTimes counts wrong old-password tries: at 3 or more a locked-account
						// dialog logs the user out and opens login; below that the remaining tries
						// are shown, e.g. errTimes 1 gives 3 - 1 = 2.
						if (mChangePwdResponse.getErrTimes() >= 3) {
							DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UserSpUtil.setIsLogin(false);
									UserSpUtil.setisfirstlogin(false);
									Intent intent = new Intent(context, LoginNormalActivity.class);
									intent.putExtra("login_tag", "login_accountcenter");//原密码输错次数过多导致账户锁定
									startActivity(intent,R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
									finish();
								}
							}, "账户已锁定", "您的账户已被锁定，您可以通过忘记密码进行解锁或联系客服。","我知道了", false);
						} else {
							showToast("原密码输入错误，您还可以输入" + (3 - mChangePwdResponse.getErrTimes()) + "次");
						}
						break;
					}
					// Session expiry here opens login with tag "logintag_bchangeloginpwd"; other
					// result codes get nothing beyond what dealCode did.
					if (mChangePwdResponse.getResultCode() == Constants.NOT_LOGIN) {
						DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent();
										i.putExtra("login_tag", "logintag_bchangeloginpwd");
										i.setClass(context, LoginNormalActivity.class);
										startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
										UserSpUtil.setIsLogin(false);
										dialog.dismiss();
										finish();
									}
								},getResources().getString(R.string.login_timeout),
								  getResources().getString(R.string.login_timeout_tip),
								  getResources().getString(R.string.confirm),false);
					}
					break;
				}
				break;
			case Constants.CODE_GETMVCODE:
				GetMvCodeResponse mGetMvCodeResponse = new GetMvCodeResponse();
				mGetMvCodeResponse.parseResponse(resultJson);
				if (StateCode.dealCode(mGetMvCodeResponse, this)) {
					showToast("验证码获取成功");
				}else{
					// Only the too-fast result code gets a specific toast here.
					if (mGetMvCodeResponse.getResultCode() == Constants.ERR_TOOFAST) {
						String content = "您的操作频繁，请稍后再试";
						Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		
		// Runs after every branch, including the salt success that has just started the edit
		// request.
		if (mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
			mCustomLoadingDialog.dismiss();
		}
	}
	
	/**
	 * 修改登录密码接口
	 * @param oldSalt
	 * @param newSalt
	 */
	private void changeLoginPwdHttps(String oldSalt, String newSalt) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// Each password is hashed with its own salt in upper case; only these hashes, the raw
		// salts and the SMS code go into the body.
		String oldpwd = Md5SaltEncode.getMD5(oldPassword , oldSalt.toUpperCase());
		String newpwd = Md5SaltEncode.getMD5(newPassword , newSalt.toUpperCase());
		ps.addBody("newsalt",newSalt);
		ps.addBody("mvcode", mvCode);
		ps.addBody("oldsalt",oldSalt);
		ps.addBody("oldpwd", oldpwd);
		ps.addBody("newpwd", newpwd);
		httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/editpwd.c", ps.toString(), false, "", Constants.CODE_EDITPWD);
	}
	
	/**
	 * Watcher for one input: toggles its own clear icon and, after any change, enables submit only
	 * when all three fields are non-empty, with the code checked after trimming.
	 */
	class TextChanger implements TextWatcher {
		boolean hasOldPwd,hasNewPwd,hasCode;
		private ImageView clearImg;

		public TextChanger(ImageView clearImg) {
			this.clearImg = clearImg;
		}

		@Override
		public void afterTextChanged(Editable arg0) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence cs, int start, int before,int count) {
			// The icon follows only the field this watcher is attached to; INVISIBLE keeps its
			// layout space.
			if (StringUtil.isNotEmpty(cs.toString())) {
				clearImg.setVisibility(View.VISIBLE);
			} else {
				clearImg.setVisibility(View.INVISIBLE);
			}
			//此处控制确认按钮是否可用
			hasOldPwd=oldpassword_et.getText().toString().length()>=1;
			hasNewPwd=newpwd_et.getText().toString().length()>=1;
			hasCode=mEditview_code.getText().toString().trim().length()>=1;
			if (hasOldPwd & hasNewPwd&hasCode) {
				makesure_bt.setEnabled(true);
			}else{
				makesure_bt.setEnabled(false);
			}
		}
	}	

	@Override
	 protected void onDestroy(){
		 super.onDestroy();
		 timeBtn.onDestroy(getClass().getName());
		 // Drops pending messages 0 and 1 so neither touches a destroyed activity.
		 handler.removeCallbacksAndMessages(null);
	 }
	
	@Override
	public Activity initContext() {
		return this;
	}
	
	/**
	 * Main-thread handler for delayed UI steps: what 0 re-enables submit, what 1 leaves the
	 * screen; other values do nothing.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				makesure_bt.setEnabled(true);
				break;
			case 1:
				goback();
				break;
			}
	    };
	 };
	 
	@Override
	protected void onPause() {
		// Saves the countdown under the same class-name key used in initValue and onDestroy before
		// the screen is paused.
		timeBtn.saveTime(getClass().getName());
	    super.onPause();
	}
	
	}
