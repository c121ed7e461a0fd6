/*
 * Base screen class for the app's activities. onCreate creates shared helpers (preferences, user
 * preferences, image loader options), adds the instance to a static list of live screens and
 * registers receivers for the exit broadcast and for connectivity changes. It then calls the
 * subclass hooks in a fixed order. Network calls go through httpsRequest (encrypted posts) or
 * startHttpRequst (plain POST); each can show a loading dialog, runs on the shared thread pool and
 * is recorded in requestList so onDestroy can abort it. Connectivity broadcasts reach the
 * subclass's haveNetView/noNetView through noNetListener, and onStop stores a lock time when a
 * logged-in user leaves the app.
 */
package com.daldetro.sp2p.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.base.impl.NoNetListener;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.BaseRequest;
import com.daldetro.sp2p.net.DefaultThreadPool;
import com.daldetro.sp2p.net.RequestPost;
import com.daldetro.sp2p.net.RequestPostEncrypt;
import com.daldetro.sp2p.net.ThreadCallBack;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.PreferenceUtils;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses implement the abstract hooks below; initContext() is the first one called in onCreate
 * and must return a non-null activity, because its class name is read right away and later used as
 * the analytics page name.
 */
public abstract class BaseActivity extends FragmentActivity implements
	View.OnClickListener,ThreadCallBack{

	private static final long serialVersionUID = -5884619284202517473L;
	
	/**
	 * Static list shared by every screen: each instance adds itself in onCreate and removes itself
	 * in onDestroy, and clearTask and clearMainStack empty it.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Called once per onCreate, after initLayout and the status bar tint and before initView,
	 * initListener and initValue.
	 */
	public abstract void init();

	public abstract Activity initContext();

	public abstract void initView();

	public abstract void initListener();

	public abstract void initLayout();

	public abstract void initValue();

	/**
	 * Called from networkChangeReceiver through noNetListener on every connectivity broadcast, so
	 * it can run many times during the screen's life.
	 */
	public abstract void haveNetView();
	
	public abstract void noNetView();

	/**
	 * getClass() gives the runtime subclass, so the tag names the concrete screen, not
	 * BaseActivity.
	 */
	protected final String TAG = getClass().getSimpleName();

	protected List<BaseRequest> requestList = null;

	protected BaseActivity context = this;

	/**
	 * Handler bound to the thread that builds the activity; viewTimeClickable and showIMM use it
	 * for delayed work.
	 */
	protected Handler mHandler = new Handler(){};

	protected Dialog noNetworkDialog;
	
	public MyApp mApp;

	/**
	 * Shared listener whose set of already-shown URIs is static, so the fade-in happens once per
	 * URI across all screens.
	 */
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Replaced by every request that shows a dialog; onDestroy dismisses only the one held here at
	 * that time.
	 */
	public CustomLoadingDialog loadingDialog;
	private Activity initContext;
	private String contextClassName;
	private Toast mToast;
	/**
	 * Set to false by clearMainStack; onStop then deletes the stored lock time instead of keeping
	 * it.
	 */
	private boolean isRecordTime = true;
	protected ExitBroadcastReceiver exitReceiver = null;
	private boolean isShowLock = true;
	public DisplayImageOptions imageOptions;
	public ImageLoader mImageLoader;
	public PreferenceUtils preferenceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before any hook runs, so requests issued from init, initView or initValue can be
		// recorded.
		requestList = new ArrayList<BaseRequest>();
		super.onCreate(savedInstanceState);

		// Must come before analytics and requests, since contextClassName is needed in onResume
		// and onPause.
		initContext = initContext();
		contextClassName = initContext.getClass().getName();

		// 初始化preferenceUtils
		preferenceUtils =new PreferenceUtils(context, "config");
		/* 初始化userSPUtil */
		UserSpUtil.userInstance(context);

		mApp = (MyApp) getApplication();
		
		mImageLoader=ImageLoader.getInstance();
		
		// One placeholder drawable serves for loading, an empty URI and a failed load; images are
		// cached in memory and on disk, and EXIF orientation is applied.
		imageOptions=new DisplayImageOptions.Builder()
		
		.showImageOnLoading(R.drawable.icon_app_new)
		.showImageForEmptyUri(R.drawable.icon_app_new)
		.showImageOnFail(R.drawable.icon_app_new)
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true).considerExifParams(true)//设置下载的图片是否缓存在SD卡中
		.build();
		
		// The contains check keeps the same instance from being listed twice.
		if (!activityList.contains(this)) {
			activityList.add(this);
		}

		exitReceiver = new ExitBroadcastReceiver();
		// Every live screen registers for this action, so one broadcast reaches all of them.
		IntentFilter filter = new IntentFilter("app.action.exit");
		// 注册广播
		registerReceiver(exitReceiver, filter);
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkChangeReceiver, mFilter);

		// Hooks run in this order, so fields set in init are ready for initView, initListener and
		// initValue.
		initLayout();
		initSystemBar(true);
		init();
		initView();
		initListener();
		initValue();
		isShowLock = true;

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	public void setIsShowLock(boolean isShowLock) {
		this.isShowLock = isShowLock;
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// MainActivity is skipped here and in onPause with the same test, so onPageStart and
		// onPageEnd stay paired for every other screen.
		if (!contextClassName.equals(MainActivity.class.getName())) {
			MobclickAgent.onPageStart(contextClassName);
		}
		MobclickAgent.onResume(this);// 统计时长

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked: a tap outside the focused EditText hides the keyboard, and
		// the event is still dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its bounds
	 * in the window. Example: EditText at (100,200), size 300x50; a touch at (50,210) has x < 100,
	 * so true; a touch at (150,220) is inside, so false. The inequalities are strict, so a touch
	 * exactly on an edge counts as outside.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	/**
	 * A null token means no window to act on; HIDE_NOT_ALWAYS leaves a keyboard that was forced
	 * open explicitly.
	 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before super.onPause so it does not stay up over the next screen.
		if (DeviceUtil.getIMMStatus(context) && (getCurrentFocus() != null)) {
			DeviceUtil.hideIMM(context, getCurrentFocus());
		}
		
		super.onPause();
		if (!contextClassName.equals(MainActivity.class.getName()))

		{
			
			MobclickAgent.onPageEnd(contextClassName);
		}
			
		MobclickAgent.onPause(initContext);// 暂停时统计
		

	}

	@Override
	protected void onStop() {
		// A lock time is stored only when the user is logged in, the lock is enabled and the app
		// is no longer in the foreground, so moving between the app's own screens stores nothing.
		// The delete below runs afterwards, so after clearMainStack it wins.
		if (UserSpUtil.isLogin() && UserSpUtil.getLockInfo()
				&& !DeviceUtil.isRunningForeground(context)) {
			UserSpUtil.recordLockTime(System.currentTimeMillis());
		}
		if (!isRecordTime)
			UserSpUtil.deleteLockTime();
		// Cancels this screen's toast so it does not stay visible after the screen stops.
		cancelToast();
		super.onStop();
	}

	public Activity getContext() {
		return initContext;
	}

	@Override
	protected void onDestroy() {
		// Pending requests are aborted first, then dialogs are dismissed and both receivers
		// registered in onCreate are unregistered.
		cancelRequest();
		if (activityList.contains(this)) {
			activityList.remove(this);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
			noNetworkDialog.dismiss();
		}
		// The URI set is static, so destroying any screen makes every image fade in again the next
		// time it is shown.
		AnimateFirstDisplayListener.displayImages.clear();
		
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
		if(networkChangeReceiver!=null){
			unregisterReceiver(networkChangeReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 取消当前界面发出的请求
	 */
	public void clearRequest() {
		cancelRequest();
	}

	/**
	 * Aborts each recorded request whose underlying request exists and is not yet aborted; an
	 * UnsupportedOperationException is printed and the loop goes on.
	 */
	private void cancelRequest() {
		if (requestList != null && requestList.size() > 0) {
			for (BaseRequest request : requestList) {
				if (request.getRequest() != null) {
					try {
						if (!request.getRequest().isAborted()) {
							request.getRequest().abort();
						}
						requestList.remove(request.getRequest());
					} catch (UnsupportedOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Null or empty content becomes an empty string. The toast from the first call is kept in
	 * mToast for cancelToast; later calls hand the text to MyApp.showToast again without replacing
	 * mToast, then show the kept one.
	 */
	protected void showToast(String content) {
		if (mToast == null) {
			mToast = MyApp.showToast((StringUtil.isEmpty(content) ? "" : content));
		} else {
			MyApp.showToast((StringUtil.isEmpty(content) ? "" : content));
		}
		mToast.show();
	}

	public void cancelToast() {
		if (mToast != null && mToast.getView() != null) {
			mToast.cancel();
		}
	}
	
	
	/**
	 * Only hides the soft keyboard; subclasses that override onClick keep this only if they call
	 * super.
	 */
	@Override
	public void onClick(View v) {


		if (DeviceUtil.getIMMStatus(context) && (getCurrentFocus() != null))
			DeviceUtil.hideIMM(context, getCurrentFocus());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on ACTION_DOWN calls goback() and returns false without calling super, so
		// subclasses change back behaviour by overriding goback.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				goback();

				return false;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 按钮多次点击处理
	public void viewTimeClickable(final View v, long time) {

		if (v.isClickable()) {
			v.setClickable(false);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setClickable(true);
				}
			}, time);
		}

	}

	@Override
	public void onCallbackFromThread(String resultJson) {

	}

	/**
	 * 加密请求
	 */
	public void httpsRequest(String url, String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			int resultCode) {


		// Store type 0, a hidden close button and the short timeouts are fixed here; this overload
		// also passes isCheckNet as false.
		int storeType = 0;
		httpsRequest(storeType, url, body, isShowLoadingDialog,
				loadingDialogContent, true, Constants.CONNECTION_SHORT_TIMEOUT,
				Constants.READ_SHORT_TIMEOUT, resultCode, false);

	}

	public void httpsRequest(String url, String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			int resultCode, boolean isCheckNet) {


		int storeType = 0;
		httpsRequest(storeType, url, body, isShowLoadingDialog,
				loadingDialogContent, true, Constants.CONNECTION_SHORT_TIMEOUT,
				Constants.READ_SHORT_TIMEOUT, resultCode, isCheckNet);

	}
	
	/**
	 * 可设置自定义失败重连次数的网络请求
	 * @param url
	 * @param body
	 * @param isShowLoadingDialog
	 * @param loadingDialogContent
	 * @param resultCode
	 * @param isCheckNet
	 * @param connectCount
	 */
	public void httpsRequest(String url, String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			int resultCode, boolean isCheckNet,int connectCount) {
		
		// Same defaults as above, plus connectCount, which goes through the private variant to
		// RequestPostEncrypt.
		int storeType = 0;
		httpsRequest(storeType, url, body, isShowLoadingDialog,
				loadingDialogContent, true, Constants.CONNECTION_SHORT_TIMEOUT,
				Constants.READ_SHORT_TIMEOUT, resultCode, isCheckNet,connectCount);
	}


	public void httpsRequest(int storeType, String url, String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			boolean isHideCloseBtn, int connectTimeout, int readTimeout,
			int resultCode, boolean isCheckNet) {

		// When CheckNetWorkUtil.checkNetWork returns false, no dialog is shown, nothing is sent
		// and nothing is recorded.
		if (CheckNetWorkUtil.checkNetWork(context, isCheckNet)) {
			if (isShowLoadingDialog) {
				// Each call with isShowLoadingDialog builds a new dialog; without it, the request
				// is given whatever loadingDialog currently holds, which may be null.
				loadingDialog = new CustomLoadingDialog(context,
						loadingDialogContent, isHideCloseBtn);
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
			BaseRequest httpRequest = new RequestPostEncrypt(storeType, this,
					url, body, connectTimeout, readTimeout,
					resultCode, loadingDialog);
			// Runs on the shared pool and is recorded so cancelRequest can abort it later.
			DefaultThreadPool.getInstance().execute(httpRequest);

			requestList.add(httpRequest);
		}
	}

	/**
	 * Same flow as the public ten-argument variant, with connectCount passed to
	 * RequestPostEncrypt.
	 */
	private void httpsRequest(int storeType,String url,String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			boolean isHideCloseBtn, int connectionShortTimeout,
			int readShortTimeout, int resultCode, boolean isCheckNet,
			int connectCount) {
		if (CheckNetWorkUtil.checkNetWork(context, isCheckNet)) {
			if (isShowLoadingDialog) {
				loadingDialog = new CustomLoadingDialog(context,
						loadingDialogContent, isHideCloseBtn);
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
			BaseRequest httpRequest = new RequestPostEncrypt(storeType, this,
					url, body, connectionShortTimeout, readShortTimeout,
					resultCode, loadingDialog, connectCount);
			DefaultThreadPool.getInstance().execute(httpRequest);

			requestList.add(httpRequest);

		}
	}

	public void startHttpRequest(String requestType, String url, String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			int resultCode) {

		// Forwards to startHttpRequst with the close button hidden and the short connect and read
		// timeouts.
		startHttpRequst(requestType, url, body, isShowLoadingDialog,
				loadingDialogContent, true, Constants.CONNECTION_SHORT_TIMEOUT,
				Constants.READ_SHORT_TIMEOUT, resultCode);

	}

	/**
	 * @param isHideCloseBtn
	 *            是否隐藏关闭按钮
	 */

	public void startHttpRequst(String requestType, String url, String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			boolean isHideCloseBtn, int resultCode) {
		startHttpRequst(requestType, url, body, isShowLoadingDialog,
				loadingDialogContent, isHideCloseBtn,
				Constants.CONNECTION_SHORT_TIMEOUT, Constants.READ_SHORT_TIMEOUT,
				resultCode);

	}

	/**
	 * @param isHideCloseBtn
	 *            : true,隐藏; false 显示;
	 */

	public void startHttpRequst(String requestType, String url, String body,
			boolean isShowLoadingDialog, String loadingDialogContent,
			boolean isHideCloseBtn, int connectTimeout, int readTimeout,
			int resultCode) {
		// With no connection, the no-network dialog is built once and reused; it is shown again
		// only while it is hidden and, when its context is an activity, only if that activity is
		// not finishing.
		if (!DeviceUtil.isConnectNet(context)
				&& !context.isFinishing()) {
			// 网络连接失败提示框
			if (noNetworkDialog == null) {
				noNetworkDialog = DialogUtil.showSettingWIFIDialog(context);
			} else if (!noNetworkDialog.isShowing()) {
				if (noNetworkDialog.getContext() instanceof Activity) {

					if (!((Activity) noNetworkDialog.getContext()).isFinishing()) {
						noNetworkDialog.show();
					}

				} else {
					noNetworkDialog.show();
				}

			}
		} else {
			// 加载框
			if (isShowLoadingDialog) {
				
				loadingDialog = new CustomLoadingDialog(context,
						loadingDialogContent, isHideCloseBtn);
				
				
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
			// Request
			BaseRequest httpRequest = null;
			// Only "POST", in any case, builds a request; any other type creates none, so nothing
			// is executed or recorded.
			if ("POST".equalsIgnoreCase(requestType)) {
				httpRequest = new RequestPost(this, url, body,
						isShowLoadingDialog, loadingDialogContent,
						isHideCloseBtn, connectTimeout, readTimeout,
						resultCode);
			} 

			if (httpRequest != null) {
				DefaultThreadPool.getInstance().execute(httpRequest);

				requestList.add(httpRequest);
			}

		}
	}

	/**
	 * Inflated with no parent, so the caller must attach the view; only the hint text is set.
	 */
	public View createNoDataView(String hintText) {
		View noDataView = View.inflate(context, R.layout.view_nodata_view, null);
		TextView hint_textView = (TextView) noDataView
				.findViewById(R.id.hint_textView);

		hint_textView.setText(hintText);
		return noDataView;
	}

	/**
	 * 创建自定无数据布局 hintText hint_textView显示的文字 isShowButton 是否显示hint_button按钮
	 * resId hint_imageView显示的图片
	 */

	public View createNoDataView(String hintText, boolean isShowButton,
								 int resId) {
		// GONE, not INVISIBLE, so a hidden button takes no space in the layout.
		View noDataView = View.inflate(context, R.layout.view_nodata_view, null);
		ImageView hint_imagview = (ImageView) noDataView
				.findViewById(R.id.hint_imageView);
		TextView hint_textView = (TextView) noDataView
				.findViewById(R.id.hint_textView);
		Button hint_button = (Button) noDataView.findViewById(R.id.hint_button);

		if (isShowButton) {
			hint_button.setVisibility(View.VISIBLE);
		} else {
			hint_button.setVisibility(View.GONE);
		}
		hint_imagview.setImageResource(resId);
		hint_textView.setText(hintText);
		return noDataView;
	}

	/**
	 * Like createNoDataView but from view_nonet_view, with the text placed in hintnonet_tv.
	 */
	public View createNoNetView(String hintText) {
		View noNetView = View.inflate(context, R.layout.view_nonet_view, null);
		TextView hint_textView = (TextView) noNetView
				.findViewById(R.id.hintnonet_tv);

		hint_textView.setText(hintText);
		return noNetView;
	}

	// 前往指定的activity
	@Override
	public void startActivity(Intent intent) {
		// Every plain startActivity call goes through the animated variant with 0, 0, which keeps
		// the default transition.
		this.startActivity(intent, 0, 0);
	}

	public void startActivity(Intent intent, int animIn, int animOut) {
		super.startActivity(intent);
		// The transition is overridden only when both resources are non-zero; one zero keeps the
		// default.
		if (animIn != 0 && animOut != 0) {
			overridePendingTransition(animIn, animOut);
		}
	}

	public void goback() {
		this.goback(0, 0);
	}

	public void goback(int animIn, int animOut) {
		// overridePendingTransition must follow finish() to affect the closing animation.
		finish();
		if (animIn != 0 && animOut != 0) {
			overridePendingTransition(animIn, animOut);
		}
	}
	
	/**
	 * 
	 * 延迟500毫秒后弹出键盘
	 *
	 */
	protected void showIMM(final View v){
	
		// The 500 ms delay gives the target view time to be laid out and focusable before the
		// keyboard is requested.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DeviceUtil.showIMM(context, v);
			}
		}, 500);
	}
	
	/**
	 * 
	 * 隐藏键盘
	 *
	 */
	
	protected void hideKeyBoard(){
		
		if(DeviceUtil.getIMMStatus(context)&&(getCurrentFocus() != null))
			DeviceUtil.hideIMM(context, getCurrentFocus());
	}
	
	
	/**
	* 
	* 状态栏渲染
	* isShow 是否需要状态栏
	 *
	 */
	
	public void initSystemBar(boolean isShow){
		
		// With false nothing happens; with true, both the status and navigation bars get a white
		// tint.
		if(isShow){
			SystemBarTintManager tintManager = new SystemBarTintManager(context);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			// enable navigation bar tint
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#ffffff"));
			tintManager.setStatusBarAlpha(10);
			
		}
		
	}

	/**
	 * 
	 * 关闭所有已记录的界面
	 * 
	 */
	public void clearTask() {
		// Walks from the end so each removal leaves the indices still to visit unchanged; the
		// current screen is finished too, and its later onDestroy finds itself already removed.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity act = activityList.get(i);
			activityList.remove(act);
			act.finish();
		}
	}

	/**
	 * 清空界面列表，并且不再记录锁定时间
	 * 
	 */
	public void clearMainStack() {
		// Only this instance's flag changes, so only this screen's onStop deletes the lock time;
		// removeAll with the list itself empties it.
		isRecordTime = false;
		if (activityList != null) {
			activityList.removeAll(activityList);
		}
	}

	/**
	 * 
	 * 退出广播
	 * 
	 */
	class ExitBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every registered screen gets the broadcast: the first one to run clearTask finishes
			// all listed screens, and the others find an empty list but still clear their flag and
			// finish themselves.
			if (intent.getAction().equals("app.action.exit")) {
				// 关闭所有界面
				clearTask();
				// 清空界面列表
				clearMainStack();
				finish();
			}
		}

	}

	/**
	 *
	 * 图片加载
	 *
	 */

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and wrapped in a synchronized list, shared by every listener instance; contains
		 * scans the whole list.
		 */
		static final List<String> displayImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is ignored; otherwise the view is cast to ImageView and faded in over
			// 500 ms only the first time its URI completes.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Bridges connectivity changes to the subclass's abstract noNetView and haveNetView hooks.
	 */
	private NoNetListener noNetListener =  new NoNetListener() {

		@Override
		public void notifyNoNet() {
			noNetView();
		}

		@Override
		public void notifyHasNet() {
			haveNetView();

		}
	};
	
	
	BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A connection counts as present only when there is an active network and it reports
			// available; any other case calls notifyNoNet.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();// 获取活动网络连接信息
				if (activeNetwork != null && activeNetwork.isAvailable()) {
					if(noNetListener!=null){
						noNetListener.notifyHasNet();
					}
				} else {
					if(noNetListener!=null){
						noNetListener.notifyNoNet();
					}
				}
			}
		}
	};



}
