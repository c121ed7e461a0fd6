/*
 * Builds both children in code: a text view, then a tag view that starts GONE and appears only
 * after setImageTagResource. Both are added with LinearLayout.LayoutParams, which is what lets the
 * setters cast getLayoutParams to change size and margins, converting dp to px through DeviceUtil.
 */
package com.daldetro.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.util.DeviceUtil;

/**
 * 文字后面跟一个图片标签的横向布局（加息利率 "+x%" 加 "加息" 标签）。
 * 子控件在代码里创建，布局文件里只需放这个控件本身。
 */
public class ImageTextLinerLayout extends LinearLayout {

	private TextView txtContent;// 文字
	private TextView txtImageTag;// 图片标签

	public ImageTextLinerLayout(Context context) {
		this(context, null);
	}

	public ImageTextLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		txtContent = new TextView(context);
		addView(txtContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		txtImageTag = new TextView(context);
		txtImageTag.setGravity(Gravity.CENTER);
		// GONE rather than INVISIBLE, so a row without a tag takes no space after the text.
		txtImageTag.setVisibility(GONE);
		addView(txtImageTag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置文字
	 * @param content 文字内容
	 * @param textSize 字号(sp)
	 * @param textColor 文字颜色
	 */
	public void setTextViewContent(CharSequence content, int textSize, int textColor) {
		txtContent.setText(content);
		// COMPLEX_UNIT_SP makes textSize follow the user's font scale.
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		txtContent.setTextColor(textColor);
	}

	/**
	 * 设置图片标签的宽高(dp)
	 */
	public void setLayoutGravity(int width, int height) {
		// Changes only the tag's width and height; margins set by setImageTagResource stay on the
		// same params object.
		LayoutParams lp = (LayoutParams) txtImageTag.getLayoutParams();
		lp.width = DeviceUtil.dip2px(getContext(), width);
		lp.height = DeviceUtil.dip2px(getContext(), height);
		// setLayoutParams is needed to request a new layout after the params were edited in place.
		txtImageTag.setLayoutParams(lp);
	}

	/**
	 * 设置图片标签
	 * @param tagText 标签上的文字，可为空
	 * @param resId 标签图片
	 * @param marginLeft 标签与文字的水平间距(dp)
	 * @param marginTop 标签的上边距(dp)
	 */
	public void setImageTagResource(String tagText, int resId, int marginLeft, int marginTop) {
		txtImageTag.setText(tagText);
		txtImageTag.setBackgroundResource(resId);
		LayoutParams lp = (LayoutParams) txtImageTag.getLayoutParams();
		lp.leftMargin = DeviceUtil.dip2px(getContext(), marginLeft);
		lp.topMargin = DeviceUtil.dip2px(getContext(), marginTop);
		txtImageTag.setLayoutParams(lp);
		// This call is what makes the tag visible; setting its size alone leaves it hidden.
		txtImageTag.setVisibility(VISIBLE);
	}
}
