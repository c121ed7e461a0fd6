/*
 * A drop-down popup around a PopUpwindowLayout. The constructor fills it with titles at the title
 * view's text size and reads the two row colours once. itemSelected and setOnItemClick pass
 * through to the layout. The width comes from a dimension resource and the height wraps the rows.
 */
package com.daldetro.sp2p.widget.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldetro.sp2p.R;

import java.util.ArrayList;

/**
 * 标题栏下拉的产品选择弹窗：宽 width_150，条目为 titles，字号与标题相同；
 * 选中的条目用橙色标出。
 */
public class VPopWindow extends PopupWindow {

	private PopUpwindowLayout popUpwindowLayout;
	private int normalColor;
	private int selectedColor;

	public VPopWindow(Context context, TextView titleView, ArrayList<String> titles) {
		super(context);
		View contentView = View.inflate(context, R.layout.layout_popupwindow, null);
		popUpwindowLayout = (PopUpwindowLayout) contentView.findViewById(R.id.llayout_popupwindow);
		// getTextSize returns pixels, which matches the pixel unit initViews applies.
		popUpwindowLayout.initViews(titles, titleView.getTextSize());
		normalColor = context.getResources().getColor(R.color.h10);
		selectedColor = context.getResources().getColor(R.color.color_ff8800);

		setContentView(contentView);
		setWidth((int) context.getResources().getDimension(R.dimen.width_150));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key and touch input; outside touches dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景才能点外面关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 标出选中的条目
	 */
	public void itemSelected(int index) {
		// The selected row gets color_ff8800 and the others get h10, as read in the constructor.
		popUpwindowLayout.setSelectedIndex(index, selectedColor, normalColor);
	}

	public void setOnItemClick(PopUpwindowLayout.OnClickCallback callback) {
		popUpwindowLayout.setClickCallback(callback);
	}

	public void showVpAsDropDown(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff);
	}
}
