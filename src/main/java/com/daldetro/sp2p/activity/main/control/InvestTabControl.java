/*
 * Styles a two-tab header so that one TextView shows as selected with white text and the other as
 * unselected with text_ffa800 text. The constructor applies the given state at once, and
 * changeState can restyle the tabs later.
 */
package com.daldetro.sp2p.activity.main.control;

import android.content.Context;
import android.widget.TextView;

import com.daldetro.sp2p.R;

public class InvestTabControl {
	private final int STATE_TAB_MID = 0;
	private final int STATE_TAB_RIGHT = 1;
	private TextView tv_tab_mid;
	private TextView tv_tab_right;
	private int state;
	private Context context;

	public InvestTabControl(TextView tv_mid, TextView tv_right, int state,
			Context context) {
		super();
		this.tv_tab_mid = tv_mid;
		this.tv_tab_right = tv_right;
		this.state = state;
		this.context = context;
		changeState(this.state);
	}

	/**
	 * This method only restyles the views; the state field keeps the value given to the
	 * constructor.
	 */
	public void changeState(int state) {
		// State 0 selects the middle tab and state 1 the right tab. Any other value falls to the
		// default branch, which styles the tabs the same as state 0.
		switch (state) {

		case STATE_TAB_MID:
			//middle click
			tv_tab_mid.setSelected(true);
			tv_tab_right.setSelected(false);
			tv_tab_mid.setTextColor(context.getResources().getColor(
					R.color.text_white));
			tv_tab_right.setTextColor(context.getResources().getColor(
					R.color.text_ffa800));
			break;
		case STATE_TAB_RIGHT:
			//right click
			tv_tab_mid.setSelected(false);
			tv_tab_right.setSelected(true);
			tv_tab_mid.setTextColor(context.getResources().getColor(
					R.color.text_ffa800));
			tv_tab_right.setTextColor(context.getResources().getColor(
					R.color.text_white));
			break;

		default:
			tv_tab_mid.setSelected(true);
			tv_tab_right.setSelected(false);
			tv_tab_mid.setTextColor(context.getResources().getColor(
					R.color.text_white));
			tv_tab_right.setTextColor(context.getResources().getColor(
					R.color.text_ffa800));
			break;
		}
	}

}
