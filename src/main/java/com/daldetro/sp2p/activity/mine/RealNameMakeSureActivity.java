/*
 * Collects a real name and an ID number and formats the ID field into space-separated groups as it
 * is typed. Submit is enabled only when a name is present and the ID has 18 characters without
 * spaces. Submitting posts both values, which are kept in the realName and idCard fields for the
 * reply. On success, masked copies are saved to user preferences, and the user is sent to the
 * add-bank-card page when a UserPower extra arrived, or to the main page on first login. The
 * realyName_tv link skips verification and goes straight to the main page.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.RealnameResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.rechargediter.CertificationLinerLayout;

/**
 * 实名认证确认页面
 */
public class RealNameMakeSureActivity extends BaseActivity {
	private static final long serialVersionUID = -3572858149487130936L;
	private String loginTag = "-1";
	/*
	 * 新用户实名认证界面控件：
	 */
	private ImageView img_left; // 返回箭头
	private TextView ic_comtitle_tv;
	private EditText idcard_et; // 身份证号
	private EditText realname_et; // 真实姓名
	private Button submit_bt; // 下一步
	private RelativeLayout title_rl;
	private ImageView id_Cancle_iv;
	private String realName;
	private String idCard;
	private ImageView realname_Cancle_iv;
	private boolean IsFromAccountFragment;
	private RelativeLayout realyName_rl;
	private TextView realyName_tv;
	private boolean isFirstLogin;
	private UserPower userPower;
	private CertificationLinerLayout certiLinerLayout;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_realnamemakesure);
	}

	@Override
	public void init() {
		// 获取到从AccountFragment进入实名认证界面的标记
		IsFromAccountFragment = getIntent().getBooleanExtra(
				"ToRealNameMakeSure", false);
		isFirstLogin = UserSpUtil.getisfirstlogin();
		// Non-null only when the caller passed card_power. It then decides that success leads to
		// AddBankCardActivity, with the same object passed along.
		userPower = (UserPower) getIntent().getSerializableExtra("card_power");

	}

	@Override
	public void initView() {
		// 实名认证的现实内容
		realyName_rl = (RelativeLayout) findViewById(R.id.realyName_rl);
		id_Cancle_iv = (ImageView) findViewById(R.id.id_Cancle_iv);
		realname_Cancle_iv = (ImageView) findViewById(R.id.realname_Cancle_iv);
		realyName_tv = (TextView) findViewById(R.id.realyName_tv);
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);

		// 标题
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		// 返回箭头视图
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		realname_et = (EditText) findViewById(R.id.realname_et);
		idcard_et = (EditText) findViewById(R.id.idcard_et);
		submit_bt = (Button) findViewById(R.id.submit_bt);
		certiLinerLayout = (CertificationLinerLayout) findViewById(R.id.line_certification);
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s == null || s.length() == 0) {
					id_Cancle_iv.setVisibility(View.INVISIBLE);
				} else {
					id_Cancle_iv.setVisibility(View.VISIBLE);
					// 按分组插入空格格式化身份证号
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < s.length(); i++) {
						// Keeps every non-space character, and keeps any character at indices 6,
						// 11, 16 or 21, where existing separators sit. A space is added before the
						// last character when the builder reaches 7, 12 or 17 characters. Typing
						// 1234567 gives "123456 7", so the digits fall into groups of 6, 4, 4 and
						// the rest.
						if (i == 6 || i == 11 || i == 16 || i == 21
								|| s.charAt(i) != ' ') {
							sb.append(s.charAt(i));
							if ((sb.length() == 7 || sb.length() == 12 || sb
									.length() == 17)
									&& sb.charAt(sb.length() - 1) != ' ') {
								sb.insert(sb.length() - 1, ' ');
							}
						}
					}
					// setText below fires this watcher again. The re-entry finds the text already
					// formatted and stops here, which prevents endless recursion.
					if (!sb.toString().equals(s.toString())) {
						// Puts the cursor just after the edited character, stepping over an
						// inserted space when typing (before == 0) and back across it when
						// deleting. A paste (count above 1) puts it after the pasted text.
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
						if (count > 1) {
							int digits = s.subSequence(0, start + count).toString().replace(" ", "").length();
							// Counts the digits up to the end of the paste and adds one for each
							// separator passed. Pasting 8 digits at the start gives 8 + 1 = 9,
							// just after "123456 78".
							index = digits + (digits > 6 ? 1 : 0) + (digits > 10 ? 1 : 0) + (digits > 14 ? 1 : 0);
						}
						idcard_et.setText(sb.toString());
						// Clamped to the text length so setSelection never gets an index past the
						// end.
						idcard_et.setSelection(Math.min(index, idcard_et.length()));
					}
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 当编辑框内容为空的时候，关闭按钮隐藏
				if (s == null || s.length() == 0) {
					realname_Cancle_iv.setVisibility(View.INVISIBLE);
				} else {
					realname_Cancle_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// One watcher is shared by both fields. Each time either one changes, it re-reads both to
		// decide whether submit is enabled.
		textChanger tc = new textChanger();
		realname_et.addTextChangedListener(tc);
		idcard_et.addTextChangedListener(tc);
	}

	/**
	 * 设置标题并选中认证进度
	 */
	@Override
	public void initValue() {
		ic_comtitle_tv.setText("实名认证");
		certiLinerLayout.setLeftSelected(true);

	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	public void onCallbackFromThread(String json, int actionId) {

		switch (actionId) {
		case Constants.CODE_REALRESIGN:

			final RealnameResponse mRealnameResponse = new RealnameResponse();
			mRealnameResponse.parseResponse(json);
			// realName and idCard still hold the values captured when submit was pressed, so the
			// reply is matched to what was sent.
			if (StateCode.dealCode(mRealnameResponse, RealNameMakeSureActivity.this)) {
				showToast("实名认证成功!");
				if (realName != null && idCard != null && realName.length() > 0
						&& idCard.length() > 0) {
					StringBuilder realNamebuilder = new StringBuilder();
					// Keeps the first character and puts one asterisk for each remaining
					// character, so a three-character name becomes its first character plus "**".
					for (int i = 1; i < realName.length(); i++) {
						realNamebuilder.append("*");
					}
					realName = realName.charAt(0) + realNamebuilder.toString();
					StringBuilder IDbuilder = new StringBuilder(idCard);
					// Keeps the first five and the last six characters of the number and puts six
					// asterisks between them.
					IDbuilder.replace(5, idCard.length() - 6, "******");
					idCard = IDbuilder.toString();
				}
				//实名认证状态为true
				UserSpUtil.setIsRealName(true);
				// 将身份证号与真实名称保存本地 用于个人中心实名认证显示
				UserSpUtil.setIDNumber(idCard);
				UserSpUtil.setRealityName(realName);
				// The bank-card route returns early, so the first-login branch below never runs
				// for it. If neither branch applies, this page stays open after the toast.
				if (userPower != null) {
					startActivity(new Intent(context, AddBankCardActivity.class)
							.putExtra("card_power", userPower));
					goback();
					return;
				}
				// 首次登录时进入主页
				if (isFirstLogin) {
					startActivity(new Intent(RealNameMakeSureActivity.this,
							MainActivity.class));
					// Clearing the flag keeps later successful verifications from routing to the
					// main page again.
					UserSpUtil.setisfirstlogin(false);
					goback();
				}
			}

			break;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.realyName_tv:
			Intent mIntent = new Intent(RealNameMakeSureActivity.this,
					MainActivity.class);
			startActivity(mIntent);
			// Skipping marks first login done and the user as not real-named before closing this
			// page.
			UserSpUtil.setisfirstlogin(false);
			// 实名认证状态为false
			UserSpUtil.setIsRealName(false);

			goback();
			break;
		// 清空真实姓名
		case R.id.realname_Cancle_iv:
			realname_et.setText("");
			break;

		// 清空身份证号
		case R.id.id_Cancle_iv:
			idcard_et.setText("");
			break;

		// 点击下一步时，提交实名认证请求
		case R.id.submit_bt:
			realName = realname_et.getText().toString().trim();
			// Separators are removed so validation and the request both see the plain number.
			idCard = idcard_et.getText().toString().trim().replace(" ", "");
			if (StringUtil.isEmpty(realName)) {
				showToast("请输入的真实姓名");
				return;
			} else if (!StringUtil.isIdCard(idCard)) {
				showToast("请检查输入的身份证号");
				return;
			}
			ParamsSimple ps = new ParamsSimple();
			ps.header();
			ps.addBody("realname", realName);
			ps.addBody("idnumber", idCard);
			httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/regist.c",
					ps.toString(), true, "", Constants.CODE_REALRESIGN);

			break;
		// 返回
		case R.id.ic_comleft_img:
			goback();
			break;
		default:

			break;
		}
	}

	@Override
	public void goback() {
		super.goback();
	}

	class textChanger implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String mString = realname_et.getText().toString().trim();
			String mbindcardno = idcard_et.getText().toString().trim()
					.replaceAll(" ", "");
			int nint = mbindcardno.length();
			boolean hasName = StringUtil.isNotEmpty(mString);
			// 18 is compared with the length after spaces are removed, so the formatted "123456
			// 7890 1234 5678", 21 characters long, qualifies.
			boolean hasFullIdNumber = nint == 18;
			if (hasName & hasFullIdNumber) {
				submit_bt.setEnabled(true);
			} else {
				submit_bt.setEnabled(false);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	public Activity initContext() {
		return this;
	}

}
