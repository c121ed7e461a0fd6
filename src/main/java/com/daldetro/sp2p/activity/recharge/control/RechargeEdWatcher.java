/*
 * Watches an amount field. It toggles the clear icon and enables the button only for an amount
 * that can be submitted. For recharges it drops the decimal part, and it forwards each accepted
 * change to an optional callback. hasCard can be changed later through setHasCard; the new value
 * takes effect on the next edit.
 */
package com.daldetro.sp2p.activity.recharge.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 充值、提现金额输入框的监听：显示清除键，有卡且金额不以0开头时按钮可点
 */
public class RechargeEdWatcher implements TextWatcher {

	/**
	 * 金额变化的回调
	 */
	public interface TextChangeCallBack {
		void onTextChanged(CharSequence s);
	}

	private ImageView cancleIv;
	private EditText editText;
	private Button button;
	private int hasCard;
	/** 充值只能输入整数金额 */
	private boolean isRecharge = false;
	private TextChangeCallBack callBack;

	public RechargeEdWatcher(ImageView cancleIv, EditText editText, Button button, int hasCard) {
		this.cancleIv = cancleIv;
		this.editText = editText;
		this.button = button;
		this.hasCard = hasCard;
	}

	public void setHasCard(int hasCard) {
		this.hasCard = hasCard;
	}

	public void setIsRecharge() {
		this.isRecharge = true;
	}

	public void setTextChangeCallBack(TextChangeCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String contents = s.toString();
		// 充值金额去掉小数部分，setText会再次进入此方法
		if (isRecharge && contents.contains(".")) {
			// Typing "12.5" leaves "12" with the cursor at the end. The early return skips the
			// checks below, because the nested call has already run them for "12".
			editText.setText(contents.substring(0, contents.indexOf(".")));
			editText.setSelection(editText.getText().length());
			return;
		}
		if (contents.length() == 0) {
			cancleIv.setVisibility(View.INVISIBLE);
		} else {
			cancleIv.setVisibility(View.VISIBLE);
		}
		// Example: with a card, "50" enables the button, while "0.5", "05" and an empty field
		// disable it. With hasCard 0 the button stays disabled for any text.
		if (contents.length() > 0 && hasCard != 0 && !contents.startsWith("0")) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}
		if (callBack != null) {
			callBack.onTextChanged(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
