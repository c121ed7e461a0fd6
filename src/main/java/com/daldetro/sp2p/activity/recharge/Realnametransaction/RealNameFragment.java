/*
 * Collects a real name and an ID-card number, submits them to the server and, on success, stores
 * masked copies in the user preferences before asking the host activity to move on through
 * JumpCallBack. onAttach must run before a server reply arrives, because it captures the host
 * activity and the callback that the reply handler uses. While the user types, the ID field is
 * regrouped with spaces and the submit button is enabled only when a name is present and the ID
 * has 18 characters. An expired login instead opens a dialog that leads to the login screen.
 */
package com.daldetro.sp2p.activity.recharge.Realnametransaction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.base.control.AllCancelFoucsWatcher;
import com.daldetro.sp2p.base.control.StartTAGact;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.RealnameResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * 此碎片用于提交实名信息（真实姓名与身份证号）。
 */
public class RealNameFragment extends BaseFragment {

	private static final long serialVersionUID = -3572858149487130936L;
	private ImageView id_Cancle_iv;
	private ImageView realname_Cancle_iv;
	private TextView realyName_tv;
	private ImageView img_left;
	private EditText realname_et;
	private EditText idcard_et;
	private Button submit_bt;
	private View mainView;
	private RelativeLayout realyName_rl;
	private boolean IsFromAccountFragment;
	private boolean isFirstLogin;
	private Activity attachActivity;
	private String loginTag = "-1";
	/**
	 * Set in onAttach from the host activity, which must implement JumpCallBack, otherwise
	 * attaching throws.
	 */
	private JumpCallBack mListener;

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_realname, null);
		return mainView;
	}

	@Override
	public void initView() {
		realyName_rl = (RelativeLayout) rootView
				.findViewById(R.id.realyName_rl);
		id_Cancle_iv = (ImageView) rootView.findViewById(R.id.id_Cancle_iv);
		realname_Cancle_iv = (ImageView) rootView
				.findViewById(R.id.realname_Cancle_iv);
		realyName_tv = (TextView) rootView.findViewById(R.id.realyName_tv);
		img_left = (ImageView) rootView.findViewById(R.id.ic_comleft_img);
		realname_et = (EditText) rootView.findViewById(R.id.user_name);
		idcard_et = (EditText) rootView.findViewById(R.id.edit_id);
		submit_bt = (Button) rootView.findViewById(R.id.submit_bt);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void initListener() {
		id_Cancle_iv.setOnClickListener(this);
		realname_Cancle_iv.setOnClickListener(this);
		realyName_tv.setOnClickListener(this);
		realname_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(
				realname_Cancle_iv, realname_et));
		idcard_et.setOnFocusChangeListener(new AllCancelFoucsWatcher(
				id_Cancle_iv, idcard_et));
		submit_bt.setOnClickListener(this);
		idcard_et.addTextChangedListener(idcard);
		realname_et.addTextChangedListener(realNameWatcher);
		// One TextChanger instance is attached to both fields, so an edit in either one re-checks
		// both of them.
		TextChanger tc1 = new TextChanger();
		realname_et.addTextChangedListener(tc1);
		idcard_et.addTextChangedListener(tc1);

	}

	/**
	 * 获取当前fragment
	 */
	@Override
	public Fragment getClassName() {
		return this;
	}

	@Override
	public void onCallbackFromThread(String resultJson) {

	}

	/**
	 * Filled from the inputs when submit is clicked and read back in the reply handler, where they
	 * are overwritten with their masked forms.
	 */
	private String realName;
	private String idCard;

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_REALRESIGN:
			RealnameResponse mRealnameResponse = new RealnameResponse();
			mRealnameResponse.parseResponse(resultJson);
			// Success depends on StateCode.dealCode accepting the parsed response; only then are
			// the values masked, saved and the jump requested.
			if (StateCode.dealCode(mRealnameResponse, context)) {
				showToast(context.getString(R.string.real_name_success));
				// 屏蔽隐私,显示*
				if (realName != null && idCard != null) {
					if (realName.length() > 0 && idCard.length() > 0) {
						StringBuilder realNameBuilder = new StringBuilder();
						// Keeps the first character and turns every later one into a star, so a
						// three-character name becomes its first character followed by "**".
						for (int i = 1; i < realName.length(); i++) {
							realNameBuilder.append("*");
						}
						realName = realName.charAt(0)
								+ realNameBuilder.toString();
						StringBuilder idCardBuilder = new StringBuilder(idCard);
						// Replaces characters 5 to 11 with six stars, keeping the first five and
						// the last six; an 18-character number becomes 17 characters.
						idCardBuilder.replace(5, idCard.length() - 6, "******");
						idCard = idCardBuilder.toString();
					}
				}
				UserSpUtil.setIsRealName(true);
				UserSpUtil.setIDNumber(idCard);
				UserSpUtil.setRealityName(realName);
				// Runs only after the flags are saved, so the next page can read the masked
				// values.
				mListener.jump(this);
			} else if (mRealnameResponse.getResultCode() == Constants.NOT_LOGIN) {
				// 登录过期，跳转登录页
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra(
								"login_tag",
								StartTAGact
										.getLastActTag((TransactionControlActivity) attachActivity));
						i.setClass(context, LoginNormalActivity.class);
						attachActivity.startActivity(i);
						attachActivity.overridePendingTransition(
								R.anim.slide_in_from_bottom,
								R.anim.slide_out_to_bottom);
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();
						attachActivity.finish();
					}
				};
				DialogUtil.showOneBtnTipDialog(attachActivity, listener,
						getResources().getString(R.string.login_timeout),
						getResources().getString(R.string.login_timeout_tip),
						getResources().getString(R.string.confirm), false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.realyName_tv:
			// Leaves verification without submitting: opens MainActivity and resets both the
			// first-login and real-name flags.
			Intent mIntent = new Intent(context, MainActivity.class);
			startActivity(mIntent);
			UserSpUtil.setisfirstlogin(false);
			UserSpUtil.setIsRealName(false);
			break;
		case R.id.realname_Cancle_iv:
			realname_et.setText("");
			break;
		case R.id.id_Cancle_iv:
			idcard_et.setText("");
			break;
		case R.id.submit_bt: // 检测输入是否合理，如果合理提交实名信息
			realName = realname_et.getText().toString().trim();
			// Removes the spaces that the idcard watcher inserts for display, so the digits are
			// sent and validated without them.
			idCard = idcard_et.getText().toString().trim().replace(" ", "");
			if (StringUtil.isEmpty(realName)) {
				showToast("请输入的真实姓名");
			} else if (!StringUtil.isIdCard(idCard)) {
				showToast("身份证号格式不正确");
			} else {
				ParamsSimple ps = new ParamsSimple();
				ps.header();
				ps.addBody("realname", realName);
				ps.addBody("idnumber", idCard);
				// The reply comes back through onCallbackFromThread with CODE_REALRESIGN, which
				// selects the success or expired-login handling.
				httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/regist.c", ps
						.toString(), true, "",
						Constants.CODE_REALRESIGN, false);
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			attachActivity = activity;
			mListener = (JumpCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement JumpCallBack Interface");
		}
	}

	/**
	 * 用于监听身份证输入框的文字变化，按6-4-4-4位分组并在组间插入空格
	 */
	TextWatcher idcard = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Rebuilds the text without stray spaces, keeping whatever is at indices 6, 11, 16 and
			// 21, and inserts a space whenever the result reaches 7, 12 or 17 characters; typing
			// "1234567" gives "123456 7".
			if (s == null || s.length() == 0) {
				id_Cancle_iv.setVisibility(ImageView.INVISIBLE);
			} else {
				id_Cancle_iv.setVisibility(ImageView.VISIBLE);
				StringBuilder builder = new StringBuilder();// 其中隔空显示
				for (int i = 0; i < s.length(); i++) {
					if (i != 6 && i != 11 && i != 16 && i != 21) {
						char c = s.charAt(i);
						if (c != ' ') {
							builder.append(c);
						}
					} else {
						builder.append(s.charAt(i));
					}

					if ((builder.length() == 7 || builder.length() == 12 || builder
							.length() == 17)
							&& builder.charAt(builder.length() - 1) != ' ') {
						builder.insert(builder.length() - 1, ' ');
					}
				}
				// setText calls this listener again, but the rebuilt text then equals the input,
				// so the equality check ends the recursion.
				if (!builder.toString().equals(s.toString())) {
					// Moves the cursor past a newly inserted space when typing and before it when
					// deleting; typing the 7th digit has start 6 and before 0, and a space sits at
					// index 6, so the cursor lands at 8, just after the digit.
					int index = start + 1;
					if (start < builder.length() && builder.charAt(start) == ' ') {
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
					idcard_et.setText(builder.toString());
					// Clamped to the text length, since the adjusted index can go past the end of
					// the rebuilt text.
					idcard_et.setSelection(Math.min(index, idcard_et.length()));
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	TextWatcher realNameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only toggles the clear button for the name field; the submit state is handled by
			// TextChanger.
			if (s == null || s.length() == 0) {
				realname_Cancle_iv.setVisibility(View.INVISIBLE);
			} else {
				realname_Cancle_iv.setVisibility(ImageView.VISIBLE);// 显示删除按钮
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 姓名不为空且身份证号为18位时才允许提交
	 */
	class TextChanger implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String mString = realname_et.getText().toString().trim();
			// Counts the ID's characters without the display spaces, so "123456 7890 1234 5678"
			// counts as 18.
			int nint = idcard_et.getText().toString().trim()
					.replaceAll(" ", "").length();
			boolean hasName = StringUtil.isNotEmpty(mString);
			// Exactly 18 characters only enables the button; StringUtil.isIdCard still checks the
			// format when submit is clicked.
			boolean hasFullIdNumber = nint == 18 ? true : false;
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
	public void init() {
	}
}
