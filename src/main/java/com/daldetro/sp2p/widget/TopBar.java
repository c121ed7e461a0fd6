/*
 * Inflates the shared top-bar layout into itself and offers setters for title, colours, icons and
 * the divider line. Clicks on the left area and on the title both arrive at this class's onClick,
 * which forwards them to whichever listener is registered; with none set the click is ignored.
 */
package com.daldetro.sp2p.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.util.DeviceUtil;

/**
 * 页面顶部的标题栏：左边返回、中间标题、底部分割线（include_common_topbar）
 */
public class TopBar extends LinearLayout implements View.OnClickListener {

	private RelativeLayout topbarLayout;
	private LinearLayout leftLayout;
	private ImageView leftImg;
	private TextView titleTv;
	private View bottomLine;

	private OnLeftLayoutListener leftListener;
	private OnMidLayoutListener midListener;

	/** 左边（返回）点击 */
	public interface OnLeftLayoutListener {
		void onLeftClick();
	}

	/** 中间标题点击 */
	public interface OnMidLayoutListener {
		void onMidClick();
	}

	public TopBar(Context context) {
		this(context, null);
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Attaching to this view (true) makes the inflated bar its child, so the findViewById
		// calls below find its views.
		LayoutInflater.from(context).inflate(R.layout.include_common_topbar, this, true);
		topbarLayout = (RelativeLayout) findViewById(R.id.topbar_layout);
		leftLayout = (LinearLayout) findViewById(R.id.topbarLeftLinearLayout);
		leftImg = (ImageView) findViewById(R.id.ic_comleft_img);
		titleTv = (TextView) findViewById(R.id.ic_comtitle_tv);
		bottomLine = findViewById(R.id.bottom_line);
		leftLayout.setOnClickListener(this);
		titleTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, since this one listener serves both clickable views.
		if (v == leftLayout) {
			if (leftListener != null) {
				leftListener.onLeftClick();
			}
		} else if (v == titleTv) {
			if (midListener != null) {
				midListener.onMidClick();
			}
		}
	}

	public void setonTopbarLeftLayoutListener(OnLeftLayoutListener listener) {
		this.leftListener = listener;
	}

	public void setonCenterListener(OnMidLayoutListener listener) {
		this.midListener = listener;
	}

	public void setTopbarTitle(String title) {
		titleTv.setText(title);
	}

	public String getTopBarTitle() {
		return titleTv.getText().toString();
	}

	/** 隐藏左边的返回 */
	public void setTopbarLeftLayoutHide() {
		// GONE also removes the area's space from the bar.
		leftLayout.setVisibility(View.GONE);
	}

	public void setTopbarBackgroundColor(int color) {
		topbarLayout.setBackgroundColor(color);
	}

	public void setTitleTextColor(int color) {
		titleTv.setTextColor(color);
	}

	/** 底部分割线的可见性（View.VISIBLE/GONE） */
	public void setLineVisiable(int visibility) {
		bottomLine.setVisibility(visibility);
	}

	/** 底部分割线的颜色 */
	public void setBackgroundLine(int color) {
		bottomLine.setBackgroundColor(color);
	}

	public void setLeftIconResource(int resId) {
		leftImg.setImageResource(resId);
	}

	/**
	 * 标题文字旁的图标
	 * @param type 位置：0左 1上 2右 3下
	 * @param resId 图标
	 * @param padding 图标与文字的间距（dp）
	 */
	public void setDrableResource(int type, int resId, int padding) {
		// getDrawable throws Resources.NotFoundException for an unknown id.
		Drawable drawable = getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first; without bounds it would be drawn with no size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Drawable[] drawables = new Drawable[4];
		// type indexes left, top, right, bottom in that order; a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		drawables[type] = drawable;
		// The other three slots are null, so each call clears any icon placed earlier on another
		// side.
		titleTv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		// padding is given in dp and converted to px.
		titleTv.setCompoundDrawablePadding(DeviceUtil.dip2px(getContext(), padding));
	}
}
