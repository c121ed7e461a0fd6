/*
 * Styles a buy button or text view from a numeric state. Constants.planState or bidState turns the
 * state into a label, a color scheme is chosen by style, and the view is enabled only for the two
 * buyable labels. All the work happens in the constructor; nothing updates the view afterward.
 */
package com.daldetro.sp2p.activity.info.control;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.common.Constants;

public class BuyBtnConrtol {
	private int bgTure;
	private int bgFalse;
	private String tvTrue;
	private String tvFalse;

	private Button btn = null;
	private TextView tv = null;
	private int btnState;

	public final int STYLE_DEFAULT = 0;
	public final int STYLE_NEW = 1;
	public final int STYLE_PLAN_DEFAULT = 2;

	private int bgStyle = 0;
	private boolean isPlan = false;

	public BuyBtnConrtol(View view, int btnState, int style, boolean isPlan) {
		// Button extends TextView, so the Button test must come first; otherwise a Button would be
		// stored as tv.
		if (view instanceof Button)
			this.btn = (Button) view;
		else if (view instanceof TextView)
			this.tv = (TextView) view;

		this.btnState = btnState;
		this.isPlan = isPlan;
		this.bgStyle = style;
		setStyleByParams();
	}

	private void setStyleByParams() {
		String content;
		if (isPlan) {
			content = Constants.planState(btnState);
		} else
			content = Constants.bidState(btnState);

		// Must run before the branches below, which read the drawable and color fields it fills.
		setBgStyle();
		// For the buyable labels, the text view always shows "购买", while the button shows the
		// state label, replaced by "立即购买" in the plan style.
		if (content == "购买" || content == "认购中") {
			if(bgStyle == STYLE_PLAN_DEFAULT)
				content = "立即购买";
			if (tv != null) {
				tv.setEnabled(true);
				tv.setText("购买");
				tv.setBackgroundResource(bgTure);
				tv.setTextColor(Color.parseColor(tvTrue));
			} else {
				btn.setEnabled(true);
				btn.setText(content);
				btn.setBackgroundResource(bgTure);
				btn.setTextColor(Color.parseColor(tvTrue));
			}
		} else {
			if (tv != null) {
				tv.setEnabled(false);
				tv.setText(content);
				tv.setBackgroundResource(bgFalse);
				tv.setTextColor(Color.parseColor(tvFalse));
			} else {
				btn.setEnabled(false);
				btn.setText(content);
				btn.setBackgroundResource(bgFalse);
				btn.setTextColor(Color.parseColor(tvFalse));
			}
		}
	}

	private void setBgStyle() {
		if (bgStyle == STYLE_DEFAULT) {
			bgTure = R.drawable.loginbutton_shap;
			bgFalse = R.drawable.loginbutton_shape_unenable;
			tvTrue = "#ffffff";
			tvFalse = "#A5A5A5";
		} else if (bgStyle == STYLE_NEW) {
			bgTure = R.drawable.mainlist_btn_shape;
			bgFalse = R.drawable.mainlist_btned_shape;
			tvTrue = "#ff8800";
			tvFalse = "#A5A5A5";
		} else if (bgStyle == STYLE_PLAN_DEFAULT) {
			bgTure = R.drawable.bid_buy_selected;
			bgFalse = R.drawable.bid_buy_selected;
			tvTrue = "#ffffff";
			tvFalse = "#ffffff";
		}
	}
}
