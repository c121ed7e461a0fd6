/*
 * Collects a real name and an ID number, groups the ID with spaces as the user types, and submits
 * both for real-name verification. Each field has two text watchers: one shows its clear icon
 * (and, for the ID, rewrites the grouping), while the shared textChanger enables submit only while
 * both fields hold content. Submitting strips the spaces again and sends the request. The reply
 * arrives in onCallbackFromThread, which on success stores masked values in UserSpUtil and leaves
 * through handler after a delay, and on an expired login sends the user to the login screen.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.RealnameResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;


public class BRealNameMakeSureActivity extends BaseActivity {
	private TextView ic_comtitle_tv;
	private ImageView img_left;
	private EditText realname_et, idcard_et;// 真实姓名，身份证号
	private ImageView id_Cancle_iv, realname_Cancle_iv;// 取消身份证号，真实姓名图片控件
	private TextView realyName_tv;// 实名认证
	private Button submit_bt;// 确认
	private RelativeLayout realyName_rl, title_rl;
	private String realName, idCard;// 真实姓名，身份证号
	private boolean IsFromAccountFragment,isFirstLogin;
	private View mainView;
	private static final long serialVersionUID = -3572858149487130936L;
	
	private String loginTag="-1";
	@Override
	public void initLayout() {
		mainView = View.inflate(this,R.layout.activity_brealnamemakesure, null);
		setContentView(mainView);
	}

	@Override
	public void init() {
		// 是否从账户界面跳转过来的
		IsFromAccountFragment = getIntent().getBooleanExtra(
				"ToRealNameMakeSure", false);

		// Copies the stored first-login flag once, at setup; later changes to the stored flag are
		// not reflected in this field.
		if (UserSpUtil.getisfirstlogin()) {
			isFirstLogin = true;
		} else {
			isFirstLogin=false;
		}
	}

	@Override
	public void initView() {
		realyName_rl = (RelativeLayout) findViewById(R.id.realyName_rl);// 没有实名认证成功提示
		id_Cancle_iv = (ImageView)findViewById(R.id.id_Cancle_iv);
		realname_Cancle_iv = (ImageView)findViewById(R.id.realname_Cancle_iv);
		realyName_tv = (TextView) findViewById(R.id.realyName_tv);// 实名认证事件
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);// 标题
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);// 返回图片
		realname_et = (EditText) findViewById(R.id.realname_et);// 真实姓名
		idcard_et = (EditText) findViewById(R.id.idcard_et);// 身份证
		submit_bt = (Button) findViewById(R.id.submit_bt);// 提交
	}

	@Override
	public void initListener() {
		id_Cancle_iv.setOnClickListener(this);
		realname_Cancle_iv.setOnClickListener(this);
		realyName_tv.setOnClickListener(this);
		img_left.setOnClickListener(this);
		submit_bt.setOnClickListener(this);
		idcard_et.addTextChangedListener(new TextWatcher() {			
			@Override
	        public void onTextChanged(CharSequence s, int start, int before, int count)
	        {
				// Empty text hides the clear icon and skips formatting, so clearing the field
				// never triggers a rewrite.
				if(s!=null&&s.length()!=0){
					id_Cancle_iv.setVisibility(View.VISIBLE);
					//自己拼接字符串处理空格
		            StringBuilder mStringBuilder = new StringBuilder();
		            for (int i = 0; i < s.length(); i++)
		            {
		                // Spaces are dropped except at indices 6, 11, 16 and 21, where an existing
		                // separator is kept, so the grouping is rebuilt from scratch on each
		                // change.
		                if (i == 6 || i == 11 || i == 16 || i == 21 || s.charAt(i) != ' ')
		                {
		                    mStringBuilder.append(s.charAt(i));
		                    // When the builder reaches 7, 12 or 17 chars and its last char is a
		                    // digit, a space goes in before it: typing "1234567" becomes "123456
		                    // 7", and later "123456 7890 1", giving groups of 6, 4, 4 and the
		                    // rest.
		                    if (mStringBuilder.length() == 7 || mStringBuilder.length() == 12 || mStringBuilder.length() == 17)
		                    {
		                    	if(mStringBuilder.charAt(mStringBuilder.length()-1)!=' '){
		                    		mStringBuilder.insert(mStringBuilder.length() - 1, ' ');
		                    	}
		                    }
		                }
		            }
		            // 拼接结果与当前内容不同时重新设置文本并调整光标位置
		            if (!mStringBuilder.toString().equals(s.toString()))
		            {
		                // The cursor goes just past the edited char. When a separator sits at the
		                // edit point, it moves one further when typing (before is 0) and one back
		                // when deleting. A paste (count above 1) puts it after the pasted text.
		                int index = start + 1;
		                // Example: typing '7' after "123456" gives start 6, before 0 and count 1;
		                // the builder "123456 7" has a space at index 6, so index goes from 7 to
		                // 8, just past the new digit.
		                if (start < mStringBuilder.length() && mStringBuilder.charAt(start) == ' ')
		                {
		                    if (before == 0)
		                    {
		                        index++;
		                    }
		                    else
		                    {
		                        index--;
		                    }
		                }
		                else
		                {
		                    if (before == 1)
		                    {
		                        index--;
		                    }
		                }
		                if (count > 1)
		                {
		                    // For a paste, the cursor is placed by counting the digits up to the
		                    // end of the pasted text and adding one for each separator passed: 12
		                    // digits pasted into an empty field give 12 + 1 + 1 = 14, the end of
		                    // "123456 7890 12".
		                    int digits = s.subSequence(0, start + count).toString().replace(" ", "").length();
		                    index = digits + (digits > 6 ? 1 : 0) + (digits > 10 ? 1 : 0) + (digits > 14 ? 1 : 0);
		                }
		                // setText re-enters this watcher, but the second pass finds the text
		                // already formatted and skips the rewrite, which ends the recursion.
		                idcard_et.setText(mStringBuilder.toString());
		                // Capping at the text length keeps setSelection in range when the computed
		                // index overshoots the formatted text.
		                idcard_et.setSelection(Math.min(index, idcard_et.length()));
		            }
				}else{
					id_Cancle_iv.setVisibility(View.INVISIBLE);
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
		realname_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s!=null&&s.length()!=0){
					realname_Cancle_iv.setVisibility(View.VISIBLE);
				}else{
					realname_Cancle_iv.setVisibility(View.INVISIBLE);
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
		// One textChanger instance serves both fields and re-checks both on every change, so the
		// submit button tracks the pair.
		textChanger tc =new textChanger();
		realname_et.addTextChangedListener(tc);
		idcard_et.addTextChangedListener(tc);
		
		realname_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(realname_Cancle_iv,realname_et));
		idcard_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(id_Cancle_iv, idcard_et));
	}

	@Override
	public void initValue() {
		ic_comtitle_tv.setText("实名认证");
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_REALRESIGN:// 实名认证
			RealnameResponse mRealnameResponse = new RealnameResponse();
			mRealnameResponse.parseResponse(resultJson);
			// A true result from dealCode counts as success; when both values are non-empty, they
			// are masked before being passed to UserSpUtil.
			if (StateCode.dealCode(mRealnameResponse, BRealNameMakeSureActivity.this)) {
				showToast("您已完成实名认证\n太棒了！");
				if(realName!=null&&idCard!=null&&realName.length()>0&&idCard.length()>0){
					//假装*星号
					StringBuilder realNameBuilder = new StringBuilder();
					// Keeps the first char and replaces each of the rest with an asterisk, so a
					// three-char name becomes its first char followed by two asterisks.
					for(int i=1;i<realName.length();i++){
						realNameBuilder.append("*");
					}
					realName = realName.charAt(0)+realNameBuilder.toString();
					//假装*星号
					StringBuilder idCardBuilder = new StringBuilder(idCard);
					// Keeps the first five and the last six characters of the ID, with six
					// asterisks between them.
					idCardBuilder.replace(5,idCard.length()-6, "******");
					idCard = idCardBuilder.toString();
				}
				UserSpUtil.setIsRealName(true);
				UserSpUtil.setIDNumber(idCard);
				UserSpUtil.setRealityName(realName);
				UserSpUtil.setisfirstlogin(false);
				// handler leaves the screen about two seconds after the success toast.
				handler.sendEmptyMessageDelayed(0, 2000);
			}
			else{
				// Only the not-logged-in code gets extra handling here; any other failure is left
				// to dealCode.
				if(mRealnameResponse.getResultCode()==Constants.NOT_LOGIN){
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent();
							// The login_tag extra identifies this screen to the login activity;
							// once the dialog is confirmed, the stored login flag is cleared and
							// this screen is closed.
							i.putExtra("login_tag","logintag_brealnamemakesure");
							i.setClass(context,LoginNormalActivity.class);
							BRealNameMakeSureActivity.this.startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
							UserSpUtil.setIsLogin(false);
							dialog.dismiss();
							BRealNameMakeSureActivity.this.finish();
						}
					}, getResources().getString(R.string.login_timeout),getResources().getString(R.string.login_timeout_tip),getResources().getString(R.string.confirm),false);
				}
			}
			break;
		default:
			break;
		}
	}
	private Handler handler = new Handler(){
		

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 is the only one handled; it is the delayed message posted after a
			// successful verification.
			if (msg.what == 0) {
				goback();
			}
		}
	};
	/**
	 * Accepts only digits and x or X, while reporting a plain text input type.
	 */
	NumberKeyListener numberKeyListener = new NumberKeyListener() {
		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT;
		}
		@Override
		protected char[] getAcceptedChars() {
			char[] accept = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','x','X'};
			return accept;
		}
		
	};
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.realyName_tv:
			// Skipping verification opens the main screen, marks the user as neither first-login
			// nor verified, then closes this one.
			Intent mIntent = new Intent(this,MainActivity.class);
			startActivity(mIntent);
			UserSpUtil.setisfirstlogin(false);
			UserSpUtil.setIsRealName(false);
			goback();
			break;
		case R.id.realname_Cancle_iv:
			realname_et.setText("");
			break;
		case R.id.id_Cancle_iv:
			idcard_et.setText("");
			break;
		case R.id.submit_bt:// 确认
			realName = realname_et.getText().toString().trim();// 真实姓名
			// The grouping spaces are removed here, so validation and the request see only the
			// bare ID.
			idCard = idcard_et.getText().toString().trim().replace(" ", "");// 身份证号
			if (StringUtil.isEmpty(realName)) {
				showToast("请输入的真实姓名");
				return;
			} else if (!StringUtil.isIdCard(idCard)) {
				showToast("身份证号格式不正确");
				return;
			} else {
				ParamsSimple ps = new ParamsSimple();
				ps.header();
				ps.addBody("realname", realName);
				ps.addBody("idnumber", idCard);
				// The reply comes back to onCallbackFromThread under CODE_REALRESIGN, the same
				// code passed here.
				httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/regist.c",
						ps.toString(), true, "", Constants.CODE_REALRESIGN);
			}
			break;
		case R.id.ic_comleft_img:// 返回
			goback();
			break;
		}
	}

	@Override
	public void goback() {
		super.goback();
	}

	@Override
	public Activity initContext() {
		return this;
	}
	/**监听输入控件字符改变，设置提交按钮的可用情况
	 */
	class textChanger implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {
			String mString = realname_et.getText().toString().trim();
			// The ID length is counted without separators, so a field holding any single digit
			// counts as filled; the format is checked only on submit.
			int nint = idcard_et.getText().toString().trim().replaceAll(" ", "").length();		
			boolean hasName = StringUtil.isNotEmpty(mString);
			boolean hasIdNumber = (nint >= 1) ? true : false;// 是否输入了身份证号
			if (hasName & hasIdNumber) {
				submit_bt.setEnabled(true);
			} else {
				submit_bt.setEnabled(false);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {	
		}		
	}
	
}
