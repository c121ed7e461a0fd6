/*
 * Shows simple plan income as the amount is typed: amount times the apr percent, divided by 12,
 * times periods, formatted with thousands separators. onTextChanged toggles the clear icon and
 * afterTextChanged does the calculation.
 */
package com.daldetro.sp2p.activity.info.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class BuyPlanEdTextWatcher implements TextWatcher {

	private EditText edt;
	private int befroeLen;
	private int afterLen;
	private String content;
	private TextView textView;
	private Button btn;
	private double leftmoneyd;
	private String apr;
	private double periodsd;
	private View layout;
	private ImageView cancleIv;

	public BuyPlanEdTextWatcher(String apr, TextView textView, Button btn,
			String leftmoney, EditText edt, String periods, View layout, ImageView cancleIv) {
		super();
		this.apr = apr;
		this.textView = textView;
		this.btn = btn;
		// leftmoney and periods must be numeric strings; Double.valueOf throws on anything else
		// when the watcher is built.
		leftmoneyd = Double.valueOf(leftmoney);
		this.edt = edt;
		periodsd = Double.valueOf(periods);
		this.layout = layout;
		this.cancleIv = cancleIv;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		befroeLen = s.length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String contents = s.toString();
		int length = contents.length();
		if(length == 0)
			cancleIv.setVisibility(View.GONE);
		else
			cancleIv.setVisibility(View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		double resultd;
		content = s.toString().trim();
		afterLen = content.length();
		edt.setSelection(afterLen);

		// A growing entry that starts with 0 is reset to "0"; setText re-enters this method with
		// the shorter text, which then takes the calculation branch.
		if (afterLen > befroeLen && content.startsWith("0")) {
			edt.setText("0");
		} else if (content.isEmpty()) {
			textView.setText("0.00");
			layout.setVisibility(View.GONE);
		} else {
			if (apr == null)
				apr = "0";
			double moneyd = Double.valueOf(content);
			double aprd = Double.valueOf(apr);
			// For example, 10000 at apr "12" over 6 periods gives 10000*12/100 = 1200, /12 = 100,
			// *6 = 600, shown as "600.00".
			resultd = Double.valueOf((moneyd * aprd / 100) / 12 * periodsd);
			DecimalFormat fmt = new DecimalFormat("##,###,###,###,##0.00");
			if (resultd != 0) {
				textView.setText("" + fmt.format(resultd));
				layout.setVisibility(View.VISIBLE);
			} else {
				textView.setText("0.00");
				layout.setVisibility(View.VISIBLE);
			}

		}
	}

}
