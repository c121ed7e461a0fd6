/*
 * Shows a modal loading dialog with a text line and three dots that fill one by one while it is
 * open. onCreate sets the text, builds the dots and a Handler, and starts a Timer that posts a
 * message every 500 ms. The Handler then steps the frame on the thread that created it. dismiss
 * cancels and clears the Timer so that onStart can start a new one the next time the dialog is
 * shown. When isGoBack is set, the back key closes the dialog and sends a BaseActivity host back,
 * first asking for confirmation on the registration and login screens.
 */
package com.daldetro.sp2p.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.login.RegistTwoActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.net.DefaultThreadPool;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 自定义模态框（loading）
 */

public class CustomLoadingDialog extends Dialog {

	private LinearLayout loadCirCleLayout;
	String content = "";
	boolean isGoBack = true;
	private ImageView view1;
	private ImageView view2;
	private ImageView view3;

	private Handler handler;

	private Timer timer;
	private TimerTask timerTask;
	private int frameIndex = 0;
	private Context context;
	private String splashData;

	/**
	 * A content id of zero or below leaves the text empty, so onCreate shows the app name instead.
	 */
	public CustomLoadingDialog(Context context, int content, boolean isGoBack) {
		super(context, R.style.custom_dialog);
		this.context = context;
		if (content > 0) {
			this.content = context.getString(content);
		}
		this.isGoBack = isGoBack;
	}

	public CustomLoadingDialog(Context context, String content, boolean isGoBack) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.content = content;
		this.isGoBack = isGoBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_loading_dialog);
		loadCirCleLayout = (LinearLayout) findViewById(R.id.loading_circle);
		if (!TextUtils.isEmpty(content)) {
			((TextView) findViewById(R.id.loading_text_tv)).setText(content);
		} else {
			((TextView) findViewById(R.id.loading_text_tv))
					.setText(R.string.app_name);
		}
		// Must run after setContentView, because it adds the dots to the loading_circle layout
		// found just above.
		setLoadCirCleAnim();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void show() {		
		try {
			// Nothing is shown without a context, and any exception from the framework show is
			// logged and swallowed.
			if (context != null) {
				super.show();
			}
		} catch (Exception e) {
			LogUtil.e("dialogShow", e.getMessage());
		}
	
	}

	@Override
	public void dismiss() {		
		try {
			if (context != null) {
				// The timer is cancelled and cleared before dismissing, so no new frames are
				// posted and onStart can later start a fresh timer.
				clearCircleAnim();
				super.dismiss();
			}
		} catch (Exception e) {
			LogUtil.e("dialogShow", e.getMessage());
		}	
		try {
			// Only when back navigation is enabled does dismiss wait one microsecond on the shared
			// pool; any exception there is logged at debug level.
			if(isGoBack){
				DefaultThreadPool.pool.awaitTermination(1, TimeUnit.MICROSECONDS);
			}
			
		} catch (Exception e) {
			LogUtil.d("awaitTermination", "awaitTermination");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A second timer is never started: on the first show setLoadCirCleAnim has already set the
		// timer, so this branch runs only after dismiss cleared it.
		if (handler != null && timer == null) {
			startCircleAnim();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isGoBack) {
				// This cancels only the task; dismiss then cancels and clears the Timer itself.
				stopCircleAnim();
				
				dismiss();
				if(context instanceof BaseActivity){
					// When the splash marker is set, the main screen is opened before going back.
					if(!StringUtil.isEmpty(splashData) && splashData.equals("splash_tag")){
						context.startActivity(new Intent(context, MainActivity.class));
					}
					// On these two screens, going back goes through a two-button dialog, and only
					// the positive button calls goback.
					if (context instanceof RegistTwoActivity
							|| context instanceof LoginNormalActivity) {
						DialogUtil.showDoubleBtnTipDialog((Activity) context, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									((BaseActivity)context).goback();
									break;

								default:
									break;
								}
							}
						}, "小安提醒您", "验证码短信可能略有延迟,\n确定返回并重新开始？", "返回", "等待");
					} else {
						((BaseActivity)context).goback();
					}
				}
			}
		}
		// The key is always passed on to the default dialog handling, whether or not isGoBack is
		// set.
		return super.onKeyDown(keyCode, event);
	}

	// 添加加载圆圈动画
	private void setLoadCirCleAnim() {
		view1 = new ImageView(context);
		view2 = new ImageView(context);
		view3 = new ImageView(context);
		view1.setImageResource(R.drawable.lod_piont);
		view2.setImageResource(R.drawable.lod_point_no);
		view3.setImageResource(R.drawable.lod_point_no);
		view1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// One params object is shared by all three dots; weight 1 spreads them evenly, with a
		// 15-pixel margin on each side.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;
		lp.leftMargin = 15;
		lp.rightMargin = 15;
		view1.setLayoutParams(lp);
		view2.setLayoutParams(lp);
		view3.setLayoutParams(lp);
		loadCirCleLayout.addView(view1);
		loadCirCleLayout.addView(view2);
		loadCirCleLayout.addView(view3);
		loadCirCleLayout.requestLayout();
		// Timer ticks arrive on a background thread; sending them through this Handler makes the
		// image changes run on the thread that called onCreate.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// Frame 0 fills one dot, frame 1 fills two and frame 2 fills three, then it
					// wraps; ticks at 200, 700 and 1200 ms show 1, 2 and 3 dots, and 1700 ms shows
					// 1 again.
					switch (frameIndex) {
					case 0:
						view1.setImageResource(R.drawable.lod_piont);
						view2.setImageResource(R.drawable.lod_point_no);
						view3.setImageResource(R.drawable.lod_point_no);
						break;
					case 1:
						view1.setImageResource(R.drawable.lod_piont);
						view2.setImageResource(R.drawable.lod_piont);
						view3.setImageResource(R.drawable.lod_point_no);
						break;
					case 2:
						view1.setImageResource(R.drawable.lod_piont);
						view2.setImageResource(R.drawable.lod_piont);
						view3.setImageResource(R.drawable.lod_piont);
						break;
					default:
						break;
					}

					if (frameIndex == 2) {
						frameIndex = 0;
					} else {
						frameIndex++;
					}

				}
			}
		};

		startCircleAnim();
	}

	// 启动加载动画
	private void startCircleAnim() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after 200 ms, then one every 500 ms until the timer is cancelled.
		timer.schedule(timerTask, 200, 500);

	}

	// 停止加载动画
	private void stopCircleAnim() {

		if (timerTask != null) {
			timerTask.cancel();

		}
	}

	// 清除Timer内部数据
	private void clearCircleAnim() {
		// purge drops the cancelled tasks, and setting timer to null is what lets onStart restart
		// the animation.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;

		}
	}
	
	/**
	 * The back-key handler reads this value; "splash_tag" sends the user to the main screen.
	 */
	public void setSplashData(String splashData) {
		this.splashData = splashData;
	}
}
