/*
 * Inflates a three-label step indicator with two connector views into this layout and lets callers
 * mark which steps are active. Both constructors go through initView, so the child views are
 * looked up once before any setter can run. The step methods change the labels' selected and
 * enabled states and recolor labels and connectors. setDrableResource puts an icon above one label
 * chosen by LEFT, MID or RIGHT.
 */
package com.daldetro.sp2p.widget.rechargediter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

public class CertificationLinerLayout extends LinearLayout {

	private TextView txtLeft;
	private TextView txtMid;
	private TextView txtRight;
	private LinearLayout lineHorizontalLine;
	private View leftLine;
	private View rightLine;
	/**
	 * Kept so that the setters can look up colors from resources after construction.
	 */
	private  Context context;
	// 图标位置标识
	public static final int LEFT=0;
	/**
	 * setDrable matches these values; any other orientation changes no label.
	 */
	public static final int MID=1;
	public static final int RIGHT=2;

	public CertificationLinerLayout(Context context) {
		// Passes null attributes so that this constructor also inflates the layout and finds the
		// child views.
		this(context, null);
	}

	public CertificationLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initView();
	}

	private void initView() {
		// With this as the root, inflate attaches the layout to this view and returns it, so the
		// later findViewById calls search the inflated children.
		View view = inflate(context, R.layout.activity_recharge_title, this);
		lineHorizontalLine = (LinearLayout) view.findViewById(R.id.line_horizontal_line);
		leftLine = view.findViewById(R.id.view_left);
		rightLine = view.findViewById(R.id.view_right);
		txtLeft = (TextView) view.findViewById(R.id.txt_left);
		txtMid = (TextView) view.findViewById(R.id.txt_mid);
		txtRight = (TextView) view.findViewById(R.id.txt_right);
	}

	/**
	 *只有第一步选中状态
	 * @param isSelect
	 */
	public void setLeftSelected(boolean isSelect) {
		txtLeft.setSelected(isSelect);
		txtLeft.setTextColor(context.getResources().getColor(R.color.h10));
	}

	public void setMidSelected(boolean isSelect) {
		txtMid.setSelected(isSelect);
	}

	public void setRightSelected(boolean isSelect) {
		txtRight.setSelected(isSelect);
	}

	/**
	 * 第二步
	 * 
	 * @param isSelect
	 */
	public void setLeftMidSelect(boolean isSelect) {
		// The left label always loses its selected state, and its enabled flag follows isSelect.
		// For example, true leaves left enabled but not selected and mid selected, and the left
		// connector is recolored.
		txtLeft.setSelected(false);
		txtMid.setSelected(isSelect);
		txtLeft.setEnabled(isSelect);
		txtLeft.setTextColor(context.getResources().getColor(R.color.h10));
		txtMid.setTextColor(context.getResources().getColor(R.color.h10));
		leftLine.setBackgroundColor(context.getResources().getColor(R.color.color_lv));
	}

	/**
	 * 第三步
	 */
	public void setAllSelect(boolean isSelect) {
		txtRight.setSelected(isSelect);
		// Mid is disabled and deselected whatever isSelect is; only the right label's selected
		// state follows the argument, and both connectors get the same color.
		txtMid.setEnabled(false);
		txtMid.setSelected(false);
		txtLeft.setTextColor(context.getResources().getColor(R.color.h10));
		txtMid.setTextColor(context.getResources().getColor(R.color.h10));
		txtRight.setTextColor(context.getResources().getColor(R.color.h10));
		leftLine.setBackgroundColor(context.getResources().getColor(R.color.color_lv));
		rightLine.setBackgroundColor(context.getResources().getColor(R.color.color_lv));
	}
	
	
	/**
	 * 设置指定位置文字上方的图标
	 * @param orientation
	 * @param normalImageId
	 */
	public void setDrableResource(int orientation, int normalImageId) {
		TextView drable = null;
		setDrable(orientation, normalImageId, drable);
	}

	
	private TextView setDrable(int orientation, int normalImageId, TextView drable) {
		// An orientation outside LEFT, MID and RIGHT matches no case and returns the passed-in
		// drable unchanged, which is null when called from setDrableResource. The resource id goes
		// in the top slot, and the zeros leave the other slots empty.
		switch (orientation) {
		case LEFT:
			txtLeft.setCompoundDrawablesWithIntrinsicBounds(0, normalImageId, 0, 0);
			drable = txtLeft;
			break;
		case MID:
			txtMid.setCompoundDrawablesWithIntrinsicBounds(0, normalImageId, 0, 0);
			drable = txtMid;
			break;
		case RIGHT:
			txtRight.setCompoundDrawablesWithIntrinsicBounds(0, normalImageId, 0, 0);
			drable = txtRight;
			break;
		}
		return drable;
	}
}
