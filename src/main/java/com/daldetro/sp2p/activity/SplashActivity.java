/*
 * Shows the launch screen and decides where the app goes next: the guide on first launch,
 * otherwise the main page or an ad web page after a delay. init sends the version-config and
 * splash-ad requests, and each onResume either calls startSplash directly in debug or first
 * fetches server addresses. Every response comes back through onCallbackFromThread, keyed by
 * request code. advertiseResponse (filled by the ad response) supplies the show time and click
 * URL. isJumpToUrl is set by a tap and read when timeHandler's message 200 fires.
 */
package com.daldetro.sp2p.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.main.control.AdvertiseResponse;
import com.daldetro.sp2p.activity.main.control.UpdateResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.CheckLoginVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.ChckeLoginResponse;
import com.daldetro.sp2p.procotol.ConfigResponse;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.FileUtil;
import com.daldetro.sp2p.util.GetNetImageUtil;
import com.daldetro.sp2p.util.ImgCacheUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 软件启动页面
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
	private static final long serialVersionUID = 8604300611751454840L;

	// 欢迎页广告图片
	private Bitmap bitmap = null;// sdcard上加载欢迎页网络图片
	/**
	 * Set true by a tap on the splash image; read and reset in the message-200 handler to choose
	 * the ad web page over the main page.
	 */
	private boolean isJumpToUrl = false;
	/**
	 * Guards the login check so it is sent at most once per activity instance, even though
	 * startSplash runs on every resume.
	 */
	private boolean isLoginChecked = false;

	/**
	 * Stays null until the splash-screen response arrives; if startSplash runs first, the default
	 * show time is used and a tap opens the main page.
	 */
	private AdvertiseResponse advertiseResponse;
	private String splash_tag = "splash_tag";

	private ImageView mSplash_img;// 启动页

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void init() {
		try {
			MobclickAgent.setDebugMode(false); // false关闭调试，可以在开发的时候切换模式
			MobclickAgent.setCatchUncaughtExceptions(true); // 错误统计
			MobclickAgent.openActivityDurationTrack(false); // 统计Activity
			AnalyticsConfig.enableEncrypt(true); // 日志加密

			// When an existing task is brought to the front, this new splash instance finishes at
			// once instead of sending its requests again.
			if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				finish();
			} else {
				// 打印应用名称
				LogUtil.d(getClass().getName(), DeviceUtil.getAppName(context));
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wmgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				wmgr.getDefaultDisplay().getMetrics(dm);

				// Both requests are asynchronous; their results are handled under CODE_CONFIG and
				// CODE_SPLASH_SCREEN in onCallbackFromThread.
				appUpDateHttps();

				// 初始化欢迎页广告
				initSplashScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从服务检测版本
	 */
	private void appUpDateHttps() {
		ParamsSimple ps = new ParamsSimple();
		ps.addBody("client", "2");
		ps.addBody("version", DeviceUtil.getVersionName(context));
		// The reply is used only to store android_upgrade_type under "upState".
		httpsRequest(Constants.BASE_URL + "/app/v1_0_0/config.c", ps.toString(), false,
				"", Constants.CODE_CONFIG);
	}

	@Override
	public void initView() {
		// 启动页
		mSplash_img = (ImageView) findViewById(R.id.splash_img);
	}

	@Override
	public void initListener() {
		mSplash_img.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to this screen restarts the flow; onPause cancelled
		// the old timer, so the delay starts over rather than continuing.
		initUrl(Constants.isDebug);
		super.onResume();
	}

	/**
	 * 初始化App默认的运营环境，地址
	 */
	private void initUrl(boolean isDebug) {
		// Debug skips the address fetch; release calls startSplash from the CODE_URL callback
		// whether or not that response passes dealCode.
		if (isDebug) {
			startSplash();
		} else {
			// 线上运行
			ParamsSimple ps = new ParamsSimple();
			ps.header();
			httpsRequest("https://p2p-config.example/app/v1_0_0/config.c", ps.toString(), false, "", Constants.CODE_URL);
		}
	}

	/**
	 * 延迟指定时间后向timeHandler发送消息
	 */
	private void perpareSplash(long waitTime, final int whatAction) {
		// Clearing every pending runnable and message keeps only the latest timer live, so
		// repeated startSplash calls never queue two navigations.
		timeHandler.removeCallbacksAndMessages(null);
		timeHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The delayed runnable only sends a message, so the navigation itself runs in
				// timeHandler.handleMessage.
				Message msg = new Message();
				msg.what = whatAction;
				timeHandler.sendMessage(msg);
			}
		}, waitTime);

	}

	/**
	 * 启动App优先进入引导页还是欢迎页。
	 */
	private void startSplash() {
		if (UserSpUtil.isLogin() && !isLoginChecked) {
			isLoginChecked = true;
			initLoginData();
		}

		// 判断第一次启动页
		if (preferenceUtils.getBoolean("config_firstLogin", true)) {
			goGuide();
		} else {
			// Example: a showTime of 5 from the server gives 5000 ms; 0 or a negative value keeps
			// 3000 ms.
			int showTime = 3000;
			if (advertiseResponse != null && advertiseResponse.advertiseVD != null) {
				// 广告页显示时间
				if (advertiseResponse.advertiseVD.showTime > 0)
					showTime = advertiseResponse.advertiseVD.showTime * 1000;
			}
			if (isGoSplashScreen() == false)// 无需启用欢迎广告页
			{
				return;
			} else {
				// The new timer replaces a pending one; a tap already recorded jumps when it fires.
				perpareSplash(showTime, 200);
				LogUtil.e(">>>>>>>>>>>>>>>>go main");
			}

		}
	}

	/**
	 * Finishing the splash means back from the main page does not return here; goGuide does the
	 * same.
	 */
	private void goMain() {
		Intent i = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(i);
		finish();
	}

	private void goGuide() {
		Intent i = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Message 200 marks the end of the display delay; message 100 re-runs startSplash.
	 */
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					startSplash();
					break;

				case 200:
					// The flag is cleared after the jump so a later timer goes to the main page.
					if (isJumpToUrl) {
						goSplashAdvertiseH5();
						isJumpToUrl = false;
					} else
						goMain();
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Picks the network ad image or the bundled asset and sets whether a tap counts. Every path,
	 * including a caught exception, returns true, so startSplash always arms the timer.
	 */
	private boolean isGoSplashScreen() {
		try {
			String default_splash_url = preferenceUtils.getString("splash_image_url", "");

			// The network image is used only with a connection and a non-empty saved URL. The
			// second check also deletes the image cache when the URL is empty.
			if (CheckNetWorkUtil.netWorkIsAvailable(SplashActivity.this)
					&& !isClearSdCardImgCacheFiles(default_splash_url)) {
				// 设定图片参数
				DisplayImageOptions options = setImageLoaderDisplayOptions();
				// 显示网络图片，加载前以sdcard缓存图片占位
				ImageLoader.getInstance().displayImage(default_splash_url, mSplash_img, options);
				/* 启用欢迎页广告--- -------------------------------- */
				mSplash_img.setEnabled(true);// 欢迎页是否可以点击
			} else {
				/* 停用欢迎页广告--- -------------------------------- */
				// 加载assets中的默认图片
				bitmap = DeviceUtil.getBitmapFromAssets(SplashActivity.this, "splash.png");
				mSplash_img.setImageBitmap(bitmap);
				mSplash_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// While disabled, the image ignores taps, so isJumpToUrl stays false and the timer
				// opens the main page.
				mSplash_img.setEnabled(false);// 欢迎页是否可以点击
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 清除缓存数据
	 */
	private boolean isClearSdCardImgCacheFiles(String default_splash_url) {
		// A null or empty saved URL means there is no ad, so cached ad images are deleted and true
		// sends the caller to the asset image.
		if (null == default_splash_url || default_splash_url.isEmpty()) {
			FileUtil.delectDirs("/sdcard/com.daldetro.app/imgCache");
			mSplash_img.setEnabled(false);// 欢迎页是否可以点击
			return true;
		}
		return false;
	}

	/**
	 * 图片本地加载，在网络图片启动加载之前，如果本地有图片信息优先显示本地图片
	 */
	private DisplayImageOptions setImageLoaderDisplayOptions() {
		// 获取SD缓存图片文件
		ArrayList<Bitmap> bitmaps = ImgCacheUtil.getBmp("/sdcard/com.daldetro.app/imgCache/");
		// The last bitmap in the cache list becomes the placeholder. With none, the drawable wraps
		// a null bitmap.
		Bitmap mSdCardBitmap = null;
		if (bitmaps != null && bitmaps.size() > 0)
			mSdCardBitmap = bitmaps.get((bitmaps.size() - 1));

		// The same drawable serves the empty-URL, loading and failure states, so a failed download
		// still shows the cached picture.
		Drawable drawable = new BitmapDrawable(mSdCardBitmap);
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageForEmptyUri(drawable)
				.showImageOnLoading(drawable)
				.showImageOnFail(drawable)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		return imageOptions;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.splash_img:
				// A tap only records the choice; the jump happens when the timer fires. Disabling
				// the view stops repeat taps.
				isJumpToUrl = true;// 启动页被点击
				LogUtil.e(">>>>>>>>set onclick");
				mSplash_img.setEnabled(false);// 欢迎页是否可以点击
				break;

			default:
				break;
		}
	}

	/**
	 * 跳转欢迎页广告H5页面
	 */
	private void goSplashAdvertiseH5() {
		// With no ad data the main page is opened instead.
		if ((advertiseResponse != null) && (advertiseResponse.advertiseVD != null)) {
			// The ad's click URL is passed as "web_url", and splash_tag as "splash_gomain".
			Intent advertiseIntent = new Intent();
			advertiseIntent.putExtra("web_url", advertiseResponse.advertiseVD.clickUrl);
			advertiseIntent.putExtra("splash_gomain", splash_tag);
			advertiseIntent.setClass(context, WebActivity.class);
			context.startActivity(advertiseIntent);
			finish();
		} else {
			goMain();
		}

	}

	/**
	 * 启动App，如果已经登录，首先获取当前用户数据信息
	 */
	private void initLoginData() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();

		// The reply is handled under CODE_ISLOGING.
		httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/islogin.c", ps.toString(), false, "", Constants.CODE_ISLOGING);
	}

	/**
	 * 初始化欢迎页
	 */
	private void initSplashScreen() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL + "/app/v4_0_0/startPic.c", ps.toString(), false, "",
				Constants.CODE_SPLASH_SCREEN);
	}

	@Override
	public void onCallbackFromThread(String result, int requestCode) {
		switch (requestCode) {
			case Constants.CODE_URL:
				// 默认启动后运行环境
				ConfigResponse configRes = new ConfigResponse();
				configRes.parseResponse(result);
				// On success the server and static addresses are stored before Constants.initURL
				// rebuilds the URLs; on failure the URLs are rebuilt from any existing config.
				if (StateCode.dealCode(configRes, context)) {
					if (configRes.config != null) {
						MyApp.urlConfig.putString("url_server",
								configRes.config.app_server);
						MyApp.urlConfig.putString("url_static",
								configRes.config.app_static);
					}
					// 生成URL
					Constants.initURL(MyApp.urlConfig);
				} else {
					if (MyApp.urlConfig != null)
						Constants.initURL(MyApp.urlConfig);
				}

				// Runs after either branch, so a failed config fetch still leaves the splash
				// screen.
				startSplash();
				break;
			case Constants.CODE_ISLOGING:
				ChckeLoginResponse response = new ChckeLoginResponse();
				response.parseResponse(result, CheckLoginVO.class);
				CheckLoginVO checkLoginVO = response.getCheckLoginVO();
				// On success any returned profile fields are saved and the user is marked logged
				// in; otherwise marked logged out. This can finish after navigation has already
				// happened.
				if (StateCode.dealCode(response, context)) {
					if (checkLoginVO != null) {
						// 初始化
						UserSpUtil.userInstance(context);

						UserSpUtil.setIDNumber(checkLoginVO.id_number);
						UserSpUtil.setAccount(checkLoginVO.username);
						UserSpUtil.setRealityName(checkLoginVO.reality_name);
						UserSpUtil.setIsRealName(checkLoginVO.realName);
					}
					UserSpUtil.setIsLogin(true);
				} else {
					UserSpUtil.setIsLogin(false);
				}
				break;

			case Constants.CODE_CONFIG:
				// 检测版本服务器规则
				UpdateResponse updateResponse = new UpdateResponse();
				updateResponse.parseResponse(result);
				long upState = updateResponse.android_upgrade_type;
				MyApp.preferenceUtils.putLong("upState", upState);
				break;

			case Constants.CODE_SPLASH_SCREEN:
				// 欢迎页广告
				advertiseResponse = new AdvertiseResponse();
				advertiseResponse.parseResponse(result);
				// A valid ad with a picture URL saves that URL for isGoSplashScreen on a later
				// startSplash call, then downloads the picture off the main thread.
				if (StateCode.dealCode(advertiseResponse, context, -1)) {
					// 欢迎页广告
					if ((advertiseResponse.advertiseVD != null)) {
						if (advertiseResponse.advertiseVD.picUrl != null) {
							if (advertiseResponse.advertiseVD.picUrl != null) {
								// 记录url
								MyApp.preferenceUtils.putString("splash_image_url",
										advertiseResponse.advertiseVD.picUrl);
								// 下载图片到sd中
								new Thread(getPicThread).start();
							}
						}
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Reads the URL back from preferences rather than advertiseResponse. A null bitmap is not
	 * saved, and exceptions are only printed.
	 */
	Runnable getPicThread = new Runnable() {
		@Override
		public void run() {
			Bitmap bitmap;
			try {
				String path = preferenceUtils.getString("splash_image_url", "");
				bitmap = GetNetImageUtil.getImage(path);
				LogUtil.e(">>>>>>>>>>>>>>bitmap:" + bitmap);
				if (bitmap != null) {
					GetNetImageUtil.saveCroppedImage(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onPause() {
		// Cancelling the timer while paused stops navigation from firing in the background;
		// onResume arms it again.
		timeHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dropping pending work prevents a queued message from starting an activity after this one
		// is destroyed.
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skipping super for the back key keeps Activity's default back handling from running, so
		// back does not close the splash.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
