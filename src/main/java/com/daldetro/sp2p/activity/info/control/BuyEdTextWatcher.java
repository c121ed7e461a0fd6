/*
 * Watches an amount field and shows the expected income for it. Each edit toggles the clear icon
 * and strips thousands separators. The amount is then passed to IncomeCalculater together with the
 * period and annual rate from setExcept. If setExcept is not called before typing, both values
 * stay 0.
 */
package com.daldetro.sp2p.activity.info.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.encrypt.IncomeCalculater;

import java.text.DecimalFormat;

public class BuyEdTextWatcher implements TextWatcher {
	private EditText editText;
	private Button button;
	private TextView view;
	private int beforelen = 0;
	private int afterlen = 0;
	private String leftMoney = "";
	private String inputMoney;
	private long time; //天数或月数
	private double aprYear; //年化收益
	private double text; 
	private View layout;
	private String contents;
	private ImageView cancleIv;

	public BuyEdTextWatcher(EditText editText, Button button, TextView view, View layout, ImageView cancleIv) {
		this.editText = editText;
		this.button = button;
		this.view = view;
		this.layout = layout;
		this.cancleIv = cancleIv;
	}

	public void setLeftMoney(String leftMoeny) {
		this.leftMoney = leftMoeny;
	}
	
	public void setExcept(long time, double aprYear){
		this.time = time;
		this.aprYear = aprYear;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforelen = s.length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String contents = s.toString();
		int length = contents.length();
		if(length == 0)
			cancleIv.setVisibility(View.GONE);
		else
			cancleIv.setVisibility(View.VISIBLE);
		
		contents = editText.getText().toString().trim();
		afterlen = contents.length();
		editText.setSelection(contents.length());
		inputMoney = FrommatUtil.getRealMoney(contents);//获取非千分字符串

		// Growing text that starts with 0 is reset to "0", and setText fires this watcher again
		// with the shorter text. For example, typing 5 after 0 leaves "0", which then falls
		// through to the calculation.
		if (afterlen > beforelen && contents.startsWith("0")) {
			editText.setText("0");
		} else if (contents.isEmpty()) {
			view.setText("0.00");
			layout.setVisibility(View.GONE);
		} else if (!StringUtil.isEmpty(inputMoney)) {
			text = IncomeCalculater.calculatIncomeToDouble(Long.valueOf(inputMoney), time, aprYear);
			if (text != 0) {
				// Groups thousands and keeps two decimals, so 12345.6 becomes "12,345.60".
				DecimalFormat fmt = new DecimalFormat("##,###,###,###,##0.00");
				String txt = fmt.format(text);  //加千分位逗号
				view.setText(txt);
			} else {
				view.setText("0.00");
			}
			layout.setVisibility(View.VISIBLE);
		} else {
			view.setText("0.00");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
