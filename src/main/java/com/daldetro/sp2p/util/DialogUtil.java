/*
 * Builds and shows the app's modal dialogs on top of EtaoShiDialog.Builder. Each helper inflates a
 * content layout and fills its text view. It then sets the title, colours, backgrounds and buttons
 * on the builder, calls create() and usually show(), and returns the Dialog so the caller can
 * dismiss it later. Button clicks go either to a caller-supplied DialogInterface.OnClickListener,
 * which receives the builder's button identifiers, or, for the input and transfer dialogs, to the
 * OnAlertSelectId callback. Most helpers turn off back-key and outside-touch cancelling, and every
 * Context parameter is cast to Activity or BaseActivity, so callers must pass an activity.
 */
package com.daldetro.sp2p.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.widget.dialog.EtaoShiDialog;

public class DialogUtil {


	/**
	 * 提示实名认证的对话框
	 */
	public static void showRealNameDialog(final Context context) {
		// Delegates to the untitled five-argument showDoubleBtnTipDialog overload; a non-Activity
		// context makes the cast throw ClassCastException. The single listener tells the buttons
		// apart by the which argument: the positive button opens RealNameMakeSureActivity and then
		// dismisses, and the negative one only dismisses.
		showDoubleBtnTipDialog((Activity) context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						//取消
						dialog.dismiss();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						// Explicit intent naming RealNameMakeSureActivity, with no extras
						// attached.
						Intent nIntent = new Intent(context, RealNameMakeSureActivity.class);
						context.startActivity(nIntent);
						//认证
						dialog.dismiss();
						break;
				}
			}
		}, "您尚未实名认证，请认证", "确定", "取消");
	}

	/**
	 * Generic form of showRealNameDialog: the caller chooses the message and both button labels
	 * and supplies the Intent that the positive button starts. The Intent is captured by the
	 * anonymous listener, so any change made to it before the click is what gets launched. The
	 * context must be an Activity because of the cast.
	 */
	public static void intentBtnTipDialog(final Context context, String tipContent, String positiveButtonName, String negativeButtonName, final Intent i) {

		showDoubleBtnTipDialog((Activity) context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						//取消
						dialog.dismiss();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						// startActivity runs before dismiss, so if it throws (for example
						// ActivityNotFoundException for an implicit Intent with no match) the
						// dialog is still open when the exception propagates.
						context.startActivity(i);
						dialog.dismiss();
						break;
				}
			}
		}, tipContent, positiveButtonName, negativeButtonName);
	}

	/**
	 * Shows a content-only progress dialog: the title, the buttons and the bottom cancel view are
	 * all hidden, so it offers no button to close it. The cancelable flags are left at the Dialog
	 * defaults, unlike the other helpers here. It is shown at once with no isFinishing check, and
	 * the caller must keep the returned Dialog and dismiss it when the work ends.
	 */
	public static Dialog progressDialog(Context context, String tipContext) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder((Activity) context);
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_material_dialog, null);
		TextView descTv = (TextView) view.findViewById(R.id.loading_progress_content);
		descTv.setText(tipContext);
		// Set to VISIBLE explicitly so the message appears whatever visibility the layout gives
		// this view.
		descTv.setVisibility(View.VISIBLE);
		builder.setTitleVisible(false);
		builder.setButtonsVisible(false);
		builder.setCancelBottomViewVisible(false);
		builder.setContentView(view);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}


	/**
	 * Network-error prompt whose texts all come from string resources. The positive button opens
	 * the system Wi-Fi settings screen, and its listener does not dismiss the dialog itself, while
	 * the negative listener does. Because the dialog cannot be cancelled by back key or outside
	 * touch, these two buttons are the user's way out.
	 */
	public static Dialog showSettingWIFIDialog(final Context context) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder((Activity) context);
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(R.string.not_network_content);
		builder.setContentView(view);
		builder.setTitle(R.string.not_network_title);
		builder.setTitleColor(context.getResources().getColor(R.color.text_333333));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(R.string.not_network_submit);
		builder.setNegativeButtonText(R.string.not_network_cancel);
		builder.setBtnNegativeBackgroundResource(R.drawable.dialog_btn_negative_bg);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setNegativeButtonTextColor(context.getResources().getColor(R.color.text_503214));
		builder.setPositiveButtonTextColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Implicit intent resolved by the system; if no settings activity matches,
				// startActivity throws ActivityNotFoundException.
				Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		// With both flags off, the back key and outside touches are ignored, so only the button
		// listeners close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Titled two-button dialog. The same listener is registered on both buttons, so it must switch
	 * on which (BUTTON_POSITIVE or BUTTON_NEGATIVE) to know which one was pressed. The title
	 * colour is fixed to h10, and the button text colours are left to the builder.
	 */
	public static Dialog showDoubleBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent, String positiveButtonName, String negativeButtonName) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleVisible(true);
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonText(negativeButtonName);
		builder.setBtnNegativeBackgroundResource(R.drawable.dialog_btn_negative_bg);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setPositiveButtonListener(listener);
		builder.setNegativeButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Showing a window on a finishing activity can fail with WindowManager.BadTokenException,
		// so show() is skipped then. The dialog is still created and returned unshown, so callers
		// must not assume isShowing() is true.
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Colour variant in which -1 means keep the default. A contentColor of -1 leaves the layout's
	 * text colour, a titleColor of -1 falls back to h10, and -1 for either button leaves the
	 * builder's colour. Since -1 is also the int for opaque white (0xFFFFFFFF), pure white cannot
	 * be requested through these parameters. Only the positive listener is registered here.
	 */
	public static Dialog showDoubleBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent, String positiveButtonName, String negativeButtonName, int positiveTextColor, int negativeTextColor, int titleColor, int contentColor) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		if (contentColor != -1)
			descTv.setTextColor(contentColor);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleVisible(true);
		// Example: passing Color.RED gives a red title, while passing -1 resolves R.color.h10 from
		// resources instead.
		if (titleColor != -1)
			builder.setTitleColor(titleColor);
		else
			builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonText(negativeButtonName);
		builder.setBtnNegativeBackgroundResource(R.drawable.dialog_btn_negative_bg);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		if (negativeTextColor != -1)
			builder.setNegativeButtonTextColor(negativeTextColor);
		if (positiveTextColor != -1)
			builder.setPositiveButtonTextColor(positiveTextColor);
		builder.setPositiveButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Like the sentinel overload above, but both button colours are always applied, so -1 here
	 * really produces white. The title colour is fixed to h10, and again only the positive
	 * listener is registered.
	 */
	public static Dialog showDoubleBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent, String positiveButtonName, String negativeButtonName, int positiveTextColor, int negativeTextColor) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleVisible(true);
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonText(negativeButtonName);
		builder.setBtnNegativeBackgroundResource(R.drawable.dialog_btn_negative_bg);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setPositiveButtonTextColor(positiveTextColor);
		builder.setNegativeButtonTextColor(negativeTextColor);
		builder.setPositiveButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Lets the caller hide the title while still passing one, and registers the listener on both
	 * buttons as the six-argument form does. The button text colours use the xiaonuo_dialog pair
	 * in the same assignment as the five-argument overload.
	 */
	public static Dialog showDoubleBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent, String positiveButtonName, String negativeButtonName, boolean titleVisiable) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleVisible(titleVisiable);
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonText(negativeButtonName);
		builder.setBtnNegativeBackgroundResource(R.drawable.dialog_btn_negative_bg);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setPositiveButtonTextColor(context.getResources().getColor(R.color.xiaonuo_dialog_cancletextcolor));
		builder.setNegativeButtonTextColor(context.getResources().getColor(R.color.xiaonuo_dialog_confirmtextcolor));
		builder.setPositiveButtonListener(listener);
		builder.setNegativeButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Untitled two-button dialog, used by showRealNameDialog and intentBtnTipDialog.
	 * R.string.app_name is set as the title text but kept hidden. Only the positive listener is
	 * registered on the builder.
	 */
	public static Dialog showDoubleBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String tipContent, String positiveButtonName, String negativeButtonName) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(R.string.app_name);
		builder.setTitleVisible(false);
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonText(negativeButtonName);
		builder.setBtnNegativeBackgroundResource(R.drawable.dialog_btn_negative_bg);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setNegativeButtonTextColor(context.getResources().getColor(R.color.xiaonuo_dialog_confirmtextcolor));
		builder.setPositiveButtonTextColor(context.getResources().getColor(R.color.xiaonuo_dialog_cancletextcolor));
		builder.setPositiveButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Single-button dialog: the negative button is hidden and the listener is attached to the
	 * positive one. The title row is shown only when StringUtil.isEmpty returns false for
	 * titleContent, so passing an empty title gives an untitled dialog through the same call.
	 */
	public static Dialog showOneBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent, String positiveButtonName) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleVisible(!StringUtil.isEmpty(titleContent));
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setBottomDivideColor(R.color.text_white);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonVisible(false);
		builder.setPositiveButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
	/**
	 * 显示一个按钮的对话框   可选是否要关闭小图标
	 */
	public static Dialog showOneBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent, String positiveButtonName,boolean isShowCloseIcon) {
		// Same single-button setup as the previous overload. isShowCloseIcon is passed to
		// setCancelBottomViewVisible to choose whether the bottom close view is shown. The
		// listener still receives only positive-button clicks.
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleVisible(!StringUtil.isEmpty(titleContent));
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setBottomDivideColor(R.color.text_white);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonVisible(false);
		builder.setPositiveButtonListener(listener);
		Dialog dialog = builder.create();
		builder.setCancelBottomViewVisible(isShowCloseIcon);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
	/**
	 * 显示一个按钮的对话框，不显示标题
	 */
	public static Dialog showOneBtnTipDialog(Activity context, DialogInterface.OnClickListener listener, String tipContent, String positiveButtonName) {
		// Single-button dialog with a hidden title. R.string.app_name is set as the title text,
		// mirroring the untitled two-button overload.
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(R.string.app_name);
		builder.setTitleVisible(false);
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setBottomDivideColor(R.color.text_white);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonVisible(false);
		builder.setPositiveButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 显示资产描述对话框
	 */

	public static Dialog showAssertTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent, String positiveButtonName) {
		// Asset-description dialog: like the titled single-button dialog, but with a red title and
		// left-aligned text. The root of dialog_network_error is cast to LinearLayout to set its
		// gravity, so that layout's root must remain a LinearLayout or this throws
		// ClassCastException.
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		((LinearLayout) view).setGravity(Gravity.LEFT);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		// Gravity is set on both views: the container's gravity places the text view inside it,
		// and the text view's gravity aligns the lines within the text view.
		descTv.setGravity(Gravity.LEFT);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleVisible(true);
		builder.setTitleColor(context.getResources().getColor(R.color.text_red));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setBottomDivideColor(R.color.text_white);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		builder.setPositiveButtonText(positiveButtonName);
		builder.setNegativeButtonVisible(false);
		builder.setPositiveButtonListener(listener);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!context.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Message dialog with a hidden title and a positive button labelled R.string.btn_submit; the
	 * caller's listener receives that button's clicks. Unlike the two-button helpers, it calls
	 * show() without checking isFinishing, so it must be called only while the activity is alive.
	 */
	public static Dialog showTipDialog(Activity context, DialogInterface.OnClickListener listener, String titleContent, String tipContent) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleColor(context.getResources().getColor(R.color.text_red));
		builder.setTitleVisible(false);
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(R.string.btn_submit);
		builder.setPositiveButtonListener(listener);
		builder.setNegativeButtonTextColor(context.getResources().getColor(R.color.xiaonuo_dialog_cancletextcolor));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示一个有小按钮的对话框
	 */

	public static Dialog showTipDialog(Activity context, String titleContent, String tipContent,boolean isShowCloseIcon) {
		// Button-less message dialog: it takes no listener, the buttons are hidden, and
		// isShowCloseIcon controls the bottom close view. Since back-key and outside-touch
		// cancelling are off, closing relies on that close view or on the caller dismissing the
		// returned Dialog.
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(titleContent);
		builder.setTitleColor(context.getResources().getColor(R.color.h10));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		Dialog dialog = builder.create();
		builder.setButtonsVisible(false);
		builder.setCancelBottomViewVisible(isShowCloseIcon);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Untitled counterpart of the listener-taking showTipDialog: R.string.app_name is set as a
	 * hidden title, and the positive button is labelled R.string.btn_submit.
	 */
	public static Dialog showTipDialog(Activity context, DialogInterface.OnClickListener listener, String tipContent) {
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
		TextView descTv = (TextView) view.findViewById(R.id.dialog_desc_tv);
		descTv.setText(tipContent);
		builder.setContentView(view);
		builder.setTitle(R.string.app_name);
		builder.setTitleColor(context.getResources().getColor(R.color.text_red));
		builder.setTitleVisible(false);
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(R.string.btn_submit);
		builder.setPositiveButtonListener(listener);
		builder.setNegativeButtonTextColor(context.getResources().getColor(R.color.xiaonuo_dialog_cancletextcolor));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static Dialog showTipDialog(Activity context, String titleContent, String tipContent) {
		// Passes a no-op listener, so a click on the submit button runs no code of its own here;
		// any dismissal is left to the builder or to the caller holding the returned Dialog.
		return showTipDialog(context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}, titleContent, tipContent);
	}

	public static Dialog showTipDialog(Activity context, String tipContent) {
		// Same no-op listener pattern, applied to the untitled tip dialog.
		return showTipDialog(context, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}, tipContent);
	}

	// 按钮点击回调
	public interface OnAlertSelectId {
		/**
		 * Callback for dialogs that report more than a button press. In showInputDialog, id is
		 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, othe is the trimmed input String and
		 * extra is null. In showTransResquest, only the positive button calls it, with both
		 * objects null.
		 */
		void onClick(int id, Object othe, Object extra);
	}

	/**
	 * 显示一段文字输入的对话框
	 */

	public static Dialog showInputDialog(Activity context, String title, String oldContent, String hint, final OnAlertSelectId onAlertSelectLinster) {
		// Single-line input dialog pre-filled with oldContent. Both buttons report through
		// OnAlertSelectId with the current text, and neither listener dismisses the dialog, so the
		// callback or caller must dismiss the returned Dialog. A null onAlertSelectLinster is
		// allowed and makes both buttons silent. oldContent must not be null, because its length()
		// is read for the cursor position.
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_input_view, null);
		final EditText inputEt = (EditText) view.findViewById(R.id.dialog_desc_tv);
		inputEt.setHint(hint);
		inputEt.setInputType(129);
		inputEt.setText(oldContent);
		// Puts the cursor after the existing text: for "abc" the selection index is 3, and for ""
		// it is 0.
		inputEt.setSelection(oldContent.length());
		builder.setContentView(view);
		builder.setTitle(title);
		builder.setTitleVisible(true);
		builder.setTitleColor(context.getResources().getColor(R.color.text_2f2f2f));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(context.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(R.string.btn_submit);
		builder.setNegativeButtonTextColor(context.getResources().getColor(R.color.color_ff8800));
		builder.setPositiveButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is read at click time and trimmed, so "  42 " is delivered as "42" and
				// whitespace-only input as "".
				String content = inputEt.getText().toString().trim();
				if (onAlertSelectLinster != null) {
					onAlertSelectLinster.onClick(DialogInterface.BUTTON_POSITIVE, content, null);
				}
			}
		});
		builder.setNegativeButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button also delivers the trimmed text, so the callback tells the
				// two buttons apart only by the id argument.
				String content = inputEt.getText().toString().trim();
				if (onAlertSelectLinster != null) {
					onAlertSelectLinster.onClick(DialogInterface.BUTTON_NEGATIVE, content, null);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 债权转让申请
	 */

	public static Dialog showTransResquest(final Context mcontext, String transfer_fee, final OnAlertSelectId onAlertSelectLinster, final long invest_id) {


		// Transfer-application dialog. mcontext is cast to BaseActivity for the inflater and to
		// Activity for the builder, so it must be an instance of both. The dialog is created right
		// after the content view is attached, and the fee and protocol views are then filled in on
		// that same inflated layout.
		View layout = ((BaseActivity) mcontext).getLayoutInflater().inflate(R.layout.dialog_two_input_view, null);
		EtaoShiDialog.Builder builder = new EtaoShiDialog.Builder((Activity) mcontext);
		builder.setContentView(layout);
		Dialog dialog = builder.create();
		TextView transfer_fee_tv = (TextView) layout.findViewById(R.id.transfer_fee_tv);
		TextView tarnceProtocol_tv= (TextView) layout.findViewById(R.id.tarnceProtocol_tv);
		// Tapping the protocol text opens WebActivity with a fixed title and a URL made by
		// appending the protocol path to Constants.BASE_URL.
		tarnceProtocol_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nIntent = new Intent(mcontext, WebActivity.class);
				nIntent.putExtra("web_title", "债权转让协议");
				nIntent.putExtra("web_url", Constants.BASE_URL + "/app/v1_0_0/protocol_debt.c");
				mcontext.startActivity(nIntent);
			}
		});
		// String concatenation: a fee of "12.50" shows as 转让服务费(元)：12.50, and a null fee shows the
		// literal text null.
		transfer_fee_tv.setText("转让服务费(元)：" + transfer_fee);//转让服务费
		builder.setTitle("申请转让");
		builder.setTitleVisible(true);
		builder.setTitleColor(mcontext.getResources().getColor(R.color.h15));
		builder.setVisibleAreaBackgroundResource(R.drawable.dialog_common_bg);
		builder.setBottomBackgroundColor(mcontext.getResources().getColor(R.color.text_white));
		builder.setPositiveButtonText(R.string.btn_submit);
		builder.setTitleDividerColor(mcontext.getResources().getColor(R.color.xiaonuo_dialog_cancletextcolor));
		builder.setNegativeButtonTextColor(mcontext.getResources().getColor(R.color.xiaonuo_dialog_cancletextcolor));
		builder.setBtnNegativeBackgroundResource(R.drawable.dialog_btn_negative_bg);
		builder.setBtnPositiveBackgroundResource(R.drawable.dialog_btn_positive_bg);
		// The positive button only notifies the callback with BUTTON_POSITIVE and null objects and
		// does not dismiss, so the callback decides whether the dialog closes. The negative button
		// dismisses directly.
		builder.setPositiveButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onAlertSelectLinster != null) {
					onAlertSelectLinster.onClick(DialogInterface.BUTTON_POSITIVE, null, null);
				}
			}
		});
		builder.setNegativeButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Shown without an isFinishing check, unlike the two-button tip dialogs, so it must be
		// called while the activity is alive.
		dialog.show();
		return dialog;
	}

}
