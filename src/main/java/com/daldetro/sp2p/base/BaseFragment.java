/*
 * Serves as the base for the app's fragments: it keeps one root view across view recreations, runs
 * the subclass hooks in a fixed order, sends network requests on a shared thread pool and records
 * them for cancellation, and passes connectivity changes to overridable views. onCreateView builds
 * the layout through initLayout once and registers the connectivity receiver, then
 * onActivityCreated calls init, initView, initListener and initValue in that order. Requests go
 * through httpsRequest or startHttpRequst, optionally with a loading dialog, and each started
 * request is added to requestList, which onDestroy walks to abort them. Connectivity broadcasts
 * reach noNetView or haveNetView through an internal NoNetListener.
 */
package com.daldetro.sp2p.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.impl.NoNetListener;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.BaseRequest;
import com.daldetro.sp2p.net.DefaultThreadPool;
import com.daldetro.sp2p.net.RequestPost;
import com.daldetro.sp2p.net.RequestPostEncrypt;
import com.daldetro.sp2p.net.ThreadCallBack;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, ThreadCallBack {

	/**
	 * Set in onCreate by casting the host activity's application, so it is null before onCreate
	 * runs.
	 */
	protected MyApp myApp;
	/**
	 * Host activity, stored in onAttach; receiver registration, dialogs and view inflation all use
	 * it, so they need the fragment to be attached first.
	 */
	protected Context context;
	/**
	 * Instance returned by getClassName; its class name is the page name sent to MobclickAgent in
	 * onResume and onPause.
	 */
	private Fragment fragment;
	/**
	 * Latest dialog built by a request method; each new request with a dialog replaces this
	 * reference, and onDestroy dismisses only the one held here.
	 */
	protected CustomLoadingDialog loadingDialog;
	/**
	 * Kept across onCreateView calls so the layout is inflated once per fragment instance.
	 */
	protected View rootView;
	private static final long serialVersionUID = -1003268657824579677L;
	protected final String TAG = getClass().getSimpleName();
	protected Toast mToast;
	/**
	 * Every request this fragment hands to the thread pool, walked by cancelRequest.
	 */
	List<BaseRequest> requestList = new ArrayList<BaseRequest>();
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that constructs the
	 * fragment; used for the delayed keyboard and click re-enabling.
	 */
	protected Handler handler = new Handler();
	/**
	 * Guards registerNetReceiver so that repeated onCreateView calls register the receiver only
	 * once.
	 */
	private boolean netReceiverRegistered;

	protected BaseFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		this.context = activity;
		// 保存用户信息的工具进行初始化
		UserSpUtil.userInstance(context);
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the application object is not a MyApp.
		myApp = (MyApp) getActivity().getApplication();
		fragment = getClassName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hooks run only after onCreateView produced a view; because rootView is reused, they run
		// again each time the view is rebuilt.
		if (rootView != null) {
			init();
			initView();
			initListener();
			initValue();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates; later calls reuse the same view tree.
		if (rootView == null)
			rootView = initLayout(inflater, container, savedInstanceState);
		// A reused view may still be attached to the previous container, and adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		registerNetReceiver();
		return rootView;
	}
	/**
	 * 注册判断网络变化的广播
	 */
	private void registerNetReceiver() {
		if (netReceiverRegistered) {
			return;
		}
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkChangeReceiver, mFilter);
		netReceiverRegistered = true;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * 封住的TOST,方便取消
	 */
	public void showToast(String str) {
		if (mToast == null) {
			// 避免toast 无内容抛出 异常添加空字符串
			mToast = MyApp.showToast(StringUtil.isEmpty(str) ? "" : str);
		} else {
			MyApp.showToast(StringUtil.isEmpty(str) ? "" : str);
		}
		// Shows mToast, the Toast stored on the first call, which cancelToast also uses.
		mToast.show();
	}


	@Override
	public void onDestroy() {
		// Stops connectivity callbacks before the fragment goes away.
		if(networkChangeReceiver!=null){//注销网络变化接受者
			context.unregisterReceiver(networkChangeReceiver);
		}
		super.onDestroy();
		// Aborts the fragment's outstanding requests so they do not keep running for a destroyed
		// screen.
		cancelRequest();
		// Dismisses the last created loading dialog if it is still on screen.
		if(loadingDialog!=null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
	public void cancelToast() {
		// Cancels only when a toast with a view exists.
		if (mToast != null && mToast.getView() != null) {
			mToast.cancel();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visible period is reported under the same page
		// name.
		MobclickAgent.onPageStart(fragment.getClass().getName());
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(fragment.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides any pending toast once the fragment is no longer visible.
		cancelToast();
	}

	/**
	 * 界面上各个子类的控件监听
	 */
	@Override
	public void onClick(View v) {

		// Subclasses that override onClick keep this keyboard hiding only if they call
		// super.onClick.
		if (DeviceUtil.getIMMStatus(getActivity())) {
			if (getActivity().getCurrentFocus() != null) {
				DeviceUtil.hideIMM(context, getActivity().getCurrentFocus());
			}
		}

	}

	protected BaseActivity getBaseActivity() {
		// Throws ClassCastException if the host activity is not a BaseActivity.
		BaseActivity baseActivity = (BaseActivity) getActivity();
		return baseActivity;
	}

	/**
	 * 显示软件盘
	 * 
	 */
	protected void showIMM(final View v) {

		// Shows the keyboard 500 ms later, using context and the given view.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DeviceUtil.showIMM(context, v);
			}
		}, 500);
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyBoard() {
		if (DeviceUtil.getIMMStatus(getActivity())) {
			if (getActivity().getCurrentFocus() != null) {
				DeviceUtil.hideIMM(context, getActivity().getCurrentFocus());
			}
		}

	}

	/**
	 * 创建初始化的布局
	 */
	public abstract View initLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * FragmentName
	 */
	public abstract Fragment getClassName();

	/**
	 * 初始化
	 */
	public abstract void init();

	/**
	 * 布局视图
	 */
	public abstract void initView();

	/**
	 * 控件监听
	 */
	public abstract void initListener();

	/**
	 * 初始化值
	 */
	public abstract void initValue();

	/**
	 * 获取当前Fragment中所有的网络请求，并直接中全部销毁
	 */
	public void cancelRequest() {
		// Aborts each recorded request whose underlying request object exists and is not already
		// aborted; an UnsupportedOperationException is printed and the loop moves on to the next
		// request.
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
	 * 启动Https进行请求网络
	 * 
	 * @param url
	 *            接口地址
	 * @param requestContent
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示对话框
	 * @param loadingDialogContent
	 *            对话框内容
	 * @param httpCode
	 *            接口编号
	 * @param isCheckNet
	 *            是否进行网络检测
	 */
	public void httpsRequest(String url, String requestContent,
			boolean isShowLoadingDialog, String loadingDialogContent,
			int httpCode, boolean isCheckNet) {

		

		// Storage type 0 is passed to the full overload, together with short timeouts and a hidden
		// close button.
		int storeType = 0;
		httpsRequest(storeType, url, requestContent, isShowLoadingDialog,
				loadingDialogContent, true,
				Constants.CONNECTION_SHORT_TIMEOUT,
				Constants.READ_SHORT_TIMEOUT, httpCode, isCheckNet);
	}

	/**
	 * 启动Https进行请求网络(高级扩展)
	 * 
	 * @param storeType
	 *            可选择不同的存储策略
	 * @param url
	 * @param requestContent
	 * @param isShowLoadingDialog
	 * @param loadingDialogContent
	 * @param isHideCloseBtn
	 * @param connectTimeout
	 *            连接超时
	 * @param readTimeout
	 *            响应超时
	 * @param httpCode
	 * @param isCheckNet
	 */
	public void httpsRequest(int storeType, String url,
			String requestContent, boolean isShowLoadingDialog,
			String loadingDialogContent, boolean isHideCloseBtn,
			int connectTimeout, int readTimeout, int httpCode,boolean isCheckNet) {
		// Neither a dialog nor a request is created when CheckNetWorkUtil.checkNetWork returns
		// false.
		if (CheckNetWorkUtil.checkNetWork(getActivity(),isCheckNet)) {
			if (isShowLoadingDialog) {
				// A new dialog is built on each call, replacing the loadingDialog reference.
				loadingDialog = new CustomLoadingDialog(context,loadingDialogContent,isHideCloseBtn);
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
			

			// Receives this fragment as callback and the current loadingDialog field, which is the
			// dialog just created or, when none was asked for, whatever an earlier call left there
			// (null if none).
			BaseRequest httpRequest = new RequestPostEncrypt(storeType,this, url,
					requestContent, connectTimeout, readTimeout, httpCode,
					loadingDialog);
			Log.i("info", url);
			// Runs on the shared pool; it is recorded in requestList so cancelRequest can abort it
			// later.
			DefaultThreadPool.getInstance().execute(httpRequest);
			requestList.add(httpRequest);
		}

	}

	/**
	 * 启动Http进行请求网络
	 * 
	 * @param requestType
	 *            请求方式
	 * @param url
	 *            接口地址
	 * @param bodyParam
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示对话框
	 * @param loadingDialogContent
	 *            对话框内容
	 * @param httpCode
	 *            接口编号
	 */
	public void startHttpRequest(String requestType, String url,
			String bodyParam, boolean isShowLoadingDialog,
			String loadingDialogContent, int httpCode) {
		// Uses the short connection and read timeouts and hides the dialog's close button.
		startHttpRequst(requestType, url, bodyParam, isShowLoadingDialog,
				loadingDialogContent, true,
				Constants.CONNECTION_SHORT_TIMEOUT,
				Constants.READ_SHORT_TIMEOUT, httpCode);

	}

	/**
	 * 启动Http请求网络
	 * 
	 * @param requestType
	 * @param url
	 * @param bodyParam
	 * @param isShowLoadingDialog
	 * @param loadingDialogContent
	 * @param isHideCloseBtn
	 * @param httpCode
	 */
	public void startHttpRequst(String requestType, String url,
			String bodyParam, boolean isShowLoadingDialog,
			String loadingDialogContent, boolean isHideCloseBtn, int httpCode) {
		startHttpRequst(requestType, url, bodyParam, isShowLoadingDialog,
				loadingDialogContent, isHideCloseBtn,
				Constants.CONNECTION_SHORT_TIMEOUT,
				Constants.READ_SHORT_TIMEOUT, httpCode);
	}

	/**
	 * 启动Http请求网络
	 * 
	 * @param requestType
	 * @param url
	 * @param bodyParam
	 * @param isShowLoadingDialog
	 * @param loadingDialogContent
	 * @param isHideCloseBtn
	 * @param connectTimeout
	 *            连接超时
	 * @param readTimeout
	 *            响应超时
	 * @param httpCode
	 */
	public void startHttpRequst(String requestType, String url,
			String bodyParam, boolean isShowLoadingDialog,
			String loadingDialogContent, boolean isHideCloseBtn,
			int connectTimeout, int readTimeout, int httpCode) {
		// The network check is always requested here, unlike httpsRequest, which takes it as a
		// parameter.
		if (CheckNetWorkUtil.checkNetWork(getActivity(), true)) {

			if (isShowLoadingDialog) {
				loadingDialog = new CustomLoadingDialog(context,loadingDialogContent,isHideCloseBtn);
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
			BaseRequest httpRequest = null;
			
			// Matches case-insensitively, so "post" also works; any other type leaves httpRequest
			// null and nothing is sent, though a requested dialog has already been shown.
			if ("POST".equalsIgnoreCase(requestType)) {//判断是否为Post请求
				httpRequest = new RequestPost(this, url, bodyParam,
						isShowLoadingDialog, loadingDialogContent,
						isHideCloseBtn, connectTimeout, readTimeout, httpCode);
			}
			if (httpRequest != null) {
				DefaultThreadPool.getInstance().execute(httpRequest);
				requestList.add(httpRequest);
			}
		}

	}

	/**
	 * 创建无数据视图
	 * 
	 * @param hintText
	 *            提示文字
	 * @param isShowButton
	 *            是否显示按钮
	 * @param resId
	 *            显示的图片资源文件
	 * @return
	 */
	public View createNoDataView(String hintText, boolean isShowButton, int resId) {
		// Inflated with no parent, so the caller decides where to add it.
		View noDataView = View.inflate(context, R.layout.view_nodata_view, null);
		ImageView hint_imagview = (ImageView) noDataView
				.findViewById(R.id.hint_imageView);
		TextView hint_textView = (TextView) noDataView
				.findViewById(R.id.hint_textView);
		Button hint_button = (Button) noDataView
				.findViewById(R.id.hint_button);
		// GONE, rather than INVISIBLE, so a hidden button takes no layout space.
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
	 * 无网络时的视图
	 */
	public void noNetView() {
	}
	/**
	 * 有网络时调用的视图
	 */
	public void haveNetView(){
		
	}

	/**
	 * 创建无网络视图
	 * 
	 * @param hintText
	 * @return
	 */
	public View createNoNetView(String hintText) {
		// Inflated with no parent; only the hint text is set.
		View noNetView = View.inflate(context, R.layout.view_nonet_view, null);
		TextView hint_textView = (TextView) noNetView
				.findViewById(R.id.hintnonet_tv);
		hint_textView.setText(hintText);
		return noNetView;
	}

	/**
	 * Registered in registerNetReceiver; it maps each connectivity broadcast to notifyHasNet or
	 * notifyNoNet.
	 */
	BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when no network is active, which is treated as
				// no network.
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					if (noNetListener != null) {
						noNetListener.notifyHasNet();
					}
				} else {
					if (noNetListener != null) {
						noNetListener.notifyNoNet();
					}
				}

			}

		}
	};

	/**
	 * Forwards to the overridable noNetView and haveNetView hooks, so subclasses react to
	 * connectivity by overriding those methods.
	 */
	private NoNetListener noNetListener = new NoNetListener() {

		@Override
		public void notifyNoNet() {
			noNetView();
		}
		@Override
		public void notifyHasNet() {
			haveNetView();
		}
	};
	
	/**
	 * 点击后在指定时间内禁止再次点击
	 * @param v 需要控制的视图
	 * @param time 多久可以点击
	 */
	public void viewTimeClickable(final View v, long time) {
		// A view already unclickable is left alone, so repeated calls during the wait start no
		// extra delayed task; time is in milliseconds, as Handler.postDelayed takes it.
		if (v.isClickable()) {
			v.setClickable(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setClickable(true);
				}
			}, time);
		}
	}
}
