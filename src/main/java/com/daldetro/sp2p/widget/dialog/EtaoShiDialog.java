/*
 * Builds the app's dialog in code. The Builder creates the whole view tree once, in its
 * constructor: a white vertical panel holding a title, a divider, a FrameLayout for the caller's
 * content, another divider and a row of two equal-width buttons, with a hidden close view below
 * the panel. Each setter changes those views directly and returns the Builder. create() returns
 * that same dialog, so the order of setters and create() does not matter. Each button click goes
 * to that button's listener, or dismisses the dialog when none is set. The panel width is fixed at
 * 80% of the screen width.
 */
package com.daldetro.sp2p.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.util.DeviceUtil;

/**
 * 应用统一的提示对话框：标题、内容（调用方传入的View）、底部的取消/确定按钮，
 * 以及对话框下方可选的关闭按钮。由Builder创建，按钮回调DialogInterface.BUTTON_POSITIVE/BUTTON_NEGATIVE。
 */
public class EtaoShiDialog extends Dialog {

	/**
	 * The window feature has to be requested before content is set, which the Builder does later.
	 * The transparent window background leaves only the white panel and the close view visible.
	 */
	public EtaoShiDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 构造时就建好各个View，所以create()之后再调用的setter也会生效
	 */
	public static class Builder {
		private Activity activity;
		/**
		 * The one dialog this Builder makes; create() returns it, and the click handlers pass it
		 * as the DialogInterface.
		 */
		private EtaoShiDialog dialog;
		private LinearLayout visibleArea;
		private TextView titleTv;
		private View titleDivider;
		private FrameLayout contentLayout;
		private LinearLayout bottomLayout;
		private View bottomDivider;
		private Button negativeBtn;
		private Button positiveBtn;
		private TextView cancelBottomView;
		/**
		 * The listeners are read at click time, so a listener set after create() still takes
		 * effect.
		 */
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Activity activity) {
			this.activity = activity;
			dialog = new EtaoShiDialog(activity);

			// root stacks the panel and, beneath it, the close view, so the close view sits
			// outside the white area on the transparent window.
			LinearLayout root = new LinearLayout(activity);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setGravity(Gravity.CENTER_HORIZONTAL);

			visibleArea = new LinearLayout(activity);
			visibleArea.setOrientation(LinearLayout.VERTICAL);
			visibleArea.setBackgroundColor(Color.WHITE);
			root.addView(visibleArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			titleTv = new TextView(activity);
			titleTv.setGravity(Gravity.CENTER);
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			titleTv.setTextColor(0xff333333);
			titleTv.setPadding(dp(16), dp(16), dp(16), dp(12));
			visibleArea.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			titleDivider = new View(activity);
			titleDivider.setBackgroundColor(0xffdddddd);
			// The divider is 1 raw pixel tall, not converted from dp.
			visibleArea.addView(titleDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

			contentLayout = new FrameLayout(activity);
			visibleArea.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			bottomDivider = new View(activity);
			bottomDivider.setBackgroundColor(0xffdddddd);
			visibleArea.addView(bottomDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

			bottomLayout = new LinearLayout(activity);
			bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
			bottomLayout.setPadding(dp(12), dp(12), dp(12), dp(12));
			visibleArea.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			negativeBtn = new Button(activity);
			negativeBtn.setText(android.R.string.cancel);
			// Width 0 with weight 1 on both buttons splits the row evenly. The 6dp margins on the
			// inner sides leave 12dp between the buttons.
			LinearLayout.LayoutParams negativeLp = new LinearLayout.LayoutParams(0, dp(40), 1.0f);
			negativeLp.rightMargin = dp(6);
			bottomLayout.addView(negativeBtn, negativeLp);

			positiveBtn = new Button(activity);
			positiveBtn.setText(android.R.string.ok);
			LinearLayout.LayoutParams positiveLp = new LinearLayout.LayoutParams(0, dp(40), 1.0f);
			positiveLp.leftMargin = dp(6);
			bottomLayout.addView(positiveBtn, positiveLp);

			// 对话框下方的关闭按钮，默认不显示
			cancelBottomView = new TextView(activity);
			cancelBottomView.setText("\u00D7");
			cancelBottomView.setTextColor(Color.WHITE);
			cancelBottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			cancelBottomView.setGravity(Gravity.CENTER);
			cancelBottomView.setVisibility(View.GONE);
			LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(dp(44), dp(44));
			cancelLp.topMargin = dp(16);
			root.addView(cancelBottomView, cancelLp);

			positiveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener set, the dialog stays open unless the listener dismisses it.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			negativeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			cancelBottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Example: a 1080 px wide screen gives a panel 864 px wide.
			int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
			dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * Converts dp to pixels with DeviceUtil.dip2px, using this Builder's activity.
		 */
		private int dp(int value) {
			return DeviceUtil.dip2px(activity, value);
		}

		/**
		 * Returns the same instance on every call; nothing is rebuilt.
		 */
		public Dialog create() {
			return dialog;
		}

		public Builder setTitle(String title) {
			titleTv.setText(title);
			return this;
		}

		/**
		 * The int overload takes a string resource id.
		 */
		public Builder setTitle(int resId) {
			titleTv.setText(resId);
			return this;
		}

		/** 标题和标题下的分割线是否显示 */
		public Builder setTitleVisible(boolean visible) {
			titleTv.setVisibility(visible ? View.VISIBLE : View.GONE);
			titleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
			return this;
		}

		public Builder setTitleColor(int color) {
			titleTv.setTextColor(color);
			return this;
		}

		public Builder setTitleDividerColor(int color) {
			titleDivider.setBackgroundColor(color);
			return this;
		}

		/**
		 * Replaces any earlier content; the view fills the panel width and wraps its own height.
		 */
		public Builder setContentView(View view) {
			contentLayout.removeAllViews();
			contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return this;
		}

		/** 对话框本体（标题、内容、按钮）的背景 */
		public Builder setVisibleAreaBackgroundResource(int resId) {
			// Replaces the white background color set in the constructor.
			visibleArea.setBackgroundResource(resId);
			return this;
		}

		public Builder setBottomBackgroundColor(int color) {
			bottomLayout.setBackgroundColor(color);
			return this;
		}

		/** 按钮上方分割线的颜色，参数为颜色资源 */
		public Builder setBottomDivideColor(int colorResId) {
			bottomDivider.setBackgroundResource(colorResId);
			return this;
		}

		public Builder setPositiveButtonText(String text) {
			positiveBtn.setText(text);
			return this;
		}

		public Builder setPositiveButtonText(int resId) {
			positiveBtn.setText(resId);
			return this;
		}

		public Builder setNegativeButtonText(String text) {
			negativeBtn.setText(text);
			return this;
		}

		public Builder setNegativeButtonText(int resId) {
			negativeBtn.setText(resId);
			return this;
		}

		public Builder setBtnPositiveBackgroundResource(int resId) {
			positiveBtn.setBackgroundResource(resId);
			return this;
		}

		public Builder setBtnNegativeBackgroundResource(int resId) {
			negativeBtn.setBackgroundResource(resId);
			return this;
		}

		public Builder setPositiveButtonTextColor(int color) {
			positiveBtn.setTextColor(color);
			return this;
		}

		public Builder setNegativeButtonTextColor(int color) {
			negativeBtn.setTextColor(color);
			return this;
		}

		/** 确定按钮的回调，which为DialogInterface.BUTTON_POSITIVE；不设置时点击关闭对话框 */
		public Builder setPositiveButtonListener(DialogInterface.OnClickListener listener) {
			positiveListener = listener;
			return this;
		}

		/** 取消按钮的回调，which为DialogInterface.BUTTON_NEGATIVE；不设置时点击关闭对话框 */
		public Builder setNegativeButtonListener(DialogInterface.OnClickListener listener) {
			negativeListener = listener;
			return this;
		}

		/**
		 * Hiding it with GONE lets the positive button's weight fill the whole row.
		 */
		public Builder setNegativeButtonVisible(boolean visible) {
			negativeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
			return this;
		}

		/** 底部按钮区（含上方的分割线）是否显示 */
		public Builder setButtonsVisible(boolean visible) {
			bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			bottomDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
			return this;
		}

		/** 对话框下方的关闭按钮是否显示 */
		public Builder setCancelBottomViewVisible(boolean visible) {
			cancelBottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
			return this;
		}
	}
}
