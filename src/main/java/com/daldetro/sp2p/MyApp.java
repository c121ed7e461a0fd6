/*
 * Sets up process-wide state when the application starts and exposes it through static fields that
 * the rest of the app reads. onCreate does these steps in order: it stores the instance, records
 * screen size and density, configures the image loader, opens three preference stores, fills
 * missing defaults, registers push handling and creates an empty cookie map. initImageLoader runs
 * before the stores exist, and initSharedPreFile must follow them because it reads config and
 * sp_cookies. getDisplayMetrics, showToast, the default image options and the fade-in listener all
 * rely on the state that onCreate sets.
 */
package com.daldetro.sp2p;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.daldetro.sp2p.umeng.CustomNotificationHandler;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.Md5SaltEncode;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.PreferenceUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 控制APP一些配置信息的类
 */
public class MyApp extends Application {
	/**
	 * Set once in onCreate; getInstance returns it and showToast dereferences it, so both depend
	 * on the application having been created first.
	 */
	public static MyApp context;
	/**
	 * Opened in onCreate over the preference files config, sp_cookies and sp_url respectively;
	 * they stay null until then.
	 */
	public static PreferenceUtils preferenceUtils, cookieUtils, urlConfig;
	public static Toast toast;
	private PushAgent mPushAgent;

	public static Map<String,Long> map;
	public  static long  cache_LoanId = 0;
	public  static String cache_buyMoney ="";
	/**
	 * Filled from the display metrics in onCreate: height and width in pixels, density as a scale
	 * factor; each stays 0 until then.
	 */
	public static float ScreenHeight = 0;
	public static float ScreenWidth = 0;
	public static float ScreenDensity = 0;
	/**
	 * Created empty by initCookie as the last step of onCreate, so it is null before that.
	 */
	public static HashMap<String, String> cacheCookie;

	/**
	 * 获得当前app的实例对象
	 * 
	 * @return
	 */
	public static MyApp getInstance() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned first, because initImageLoader reaches it through getInstance and
		// initSharedPreFile passes it to DeviceUtil.
		context = (MyApp) getApplicationContext();
		ScreenHeight = getDisplayMetrics(context).heightPixels;
		ScreenWidth = getDisplayMetrics(context).widthPixels;
		ScreenDensity = getDisplayMetrics(context).density;

		// Runs before the preference stores are built; it needs only the context.
		initImageLoader(context);
		preferenceUtils = new PreferenceUtils(context, "config");
		cookieUtils = new PreferenceUtils(context, "sp_cookies");
		urlConfig = new PreferenceUtils(context, "sp_url");

		// Must come after the stores are created, as it reads and writes preferenceUtils and reads
		// cookieUtils.
		initSharedPreFile();
		initUMeng();
		initCookie();
	}

	private void initCookie() {
		cacheCookie = new HashMap<String, String>();
	}

	/**
	 * Writes a value only when its key is missing or empty, so values chosen on the first run
	 * survive later launches. The version entry is the exception: it is rewritten whenever it
	 * differs from the installed version name.
	 */
	private void initSharedPreFile() {
		/** 初始化本地缓存数据 **/
		String version = preferenceUtils.getString("version", "");
		String client = preferenceUtils.getString("client", "");
		String channel = preferenceUtils.getString("channel", "");
		String imei = preferenceUtils.getString("imei", "");
		// The default is -1, so a missing tk is not treated as empty; the check below logs only
		// when a stored tk is itself empty.
		String tk = cookieUtils.getString("tk", "-1");

		/** 检查软件版本号 **/
		if (StringUtil.isEmpty(version) || !version.equals(DeviceUtil.getVersionName(context))) {
			preferenceUtils.putString("version", DeviceUtil.getVersionName(context));
		}

		/** 客户端：2:android **/
		if (StringUtil.isEmpty(client)) {
			preferenceUtils.putString("client", "2");
		}

		/** 渠道号 **/
		if (StringUtil.isEmpty(channel)) {
			preferenceUtils.putString("channel", DeviceUtil.getChannelName(context, "UMENG_CHANNEL"));
		}

		/** 串号 **/
		if (StringUtil.isEmpty(imei)) {
			// The identifier is stored only as a hash: the IMEI if one is returned, otherwise the
			// MAC address, each passed through Md5SaltEncode.hashEncodeStr.
			imei = DeviceUtil.getImei(context);
			if (StringUtil.isEmpty(imei)) {
				imei = Md5SaltEncode.hashEncodeStr(DeviceUtil.getMacAddress(context));
			} else {
				imei = Md5SaltEncode.hashEncodeStr(imei);
			}
			preferenceUtils.putString("imei", imei);
		}

		if (StringUtil.isEmpty(tk)) {
			LogUtil.d("TK", "TK is null");
		}

	}

	/**
	 * 配置友盟的消息推送组件
	 */
	private void initUMeng() {
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(BuildConfig.DEBUG);
		mPushAgent.enable();
		// Kept in a field and then handed to the push agent. Custom messages are shown as a long
		// toast from a posted runnable, and notifications with builder_id 1 get a custom layout.
		messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// new Handler() binds to the looper of the thread that calls this method, so the
				// runnable runs on that thread's queue.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// 对自定义消息的处理方式，点击或者忽略
						boolean isClickOrDismissed = true;
						if (isClickOrDismissed) {
							// 自定义消息的点击统计
							UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						} else {
							// 自定义消息的忽略统计
							UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
						}
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			/**
			 * 通知的回调方法（通知送达时会回调）
			 */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				Notification mNotification;
				// Only builder_id 1 selects the custom layout; any other id, including 0, falls
				// back to the handler's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text, msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
					mNotification = builder.build();
					// 手动把通知的视图设置为自定义的view
					mNotification.contentView = myNotificationView;
					break;
				default:
					// 默认为0，若填写的builder_id并不存在，也使用默认。
					mNotification = super.getNotification(context, msg);
					break;
				}
				return mNotification;
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		mPushAgent.setNotificationClickHandler(new CustomNotificationHandler());
	}

	UmengMessageHandler messageHandler;

	public static DisplayMetrics getDisplayMetrics(Context cxt) {
		if (cxt != null) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = cxt.getApplicationContext().getResources().getDisplayMetrics();
			return dm;
		} else {
			return new DisplayMetrics();
		}
	}

	/********************************* ImageLoader的配置和使用 ******************************/
	/**
	 * 配置ImageLoader的设置使用
	 */
	private void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getInstance(), "/sdcard/com.daldetro.app/imgCache/");
		// Loader threads run two steps below normal priority and keep only one size of each image
		// in memory. Queued tasks run newest first (LIFO), so the most recently requested images
		// load before older ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
		.diskCache(createDiskCache(cacheDir)).writeDebugLogs()
		.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Stored in the static imageOptions that getDefaultImageLoaderOptions returns. Images are
		// cached in memory and on disk and downsampled by an integer sample factor
		// (IN_SAMPLE_INT). none_show is shown while loading, for an empty URI and on failure.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
				imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.none_show) // 加载图片时的图片
				.showImageForEmptyUri(R.drawable.none_show) // 没有图片资源时的图片
				.showImageOnFail(R.drawable.none_show) // 加载失败时的图片
				.considerExifParams(true)
				.build(); // 创建配置过得DisplayImageOption对象
		// init must run before any ImageLoader display call elsewhere in the app.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Builds an LRU cache in cacheDir with MD5-hashed file names and a limit of 50 * 1024 * 1024 =
	 * 52,428,800 bytes, the same figure passed to diskCacheSize.
	 */
	private static LruDiscCache createDiskCache(File cacheDir) {
		try {
			return new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			// null lets the loader build its default cache with the configured size
			return null;
		}
	}

	public static DisplayImageOptions imageOptions;
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDispalyListener();

	/**
	 * 默认的图片显示配置
	 * 
	 * @return
	 */
	public DisplayImageOptions getDefaultImageLoaderOptions() {
		return imageOptions;
	}

	/**
	 * 显示图片时的动画效果，一般不用改
	 * 
	 * @return
	 */
	public ImageLoadingListener getAnimateFirstListener() {
		return imageLoadingListener;
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, then records the URI
	 * so later loads of that URI appear without the animation.
	 */
	private static class AnimateFirstDispalyListener extends SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every listener instance; it is wrapped as synchronized so
		 * callbacks on different loader threads can check and add URIs.
		 */
		static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped; otherwise the view is cast to ImageView before animating.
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
	 * 通用的Toast提示帮助类
	 * 
	 * @param toastContent
	 * @return Toast
	 */
	public static Toast showToast(String toastContent) {
		// Each call inflates a fresh toast_main view and sets its text. The single static Toast is
		// created on first use and reused, so each call replaces the view of that shared toast.
		LayoutInflater inflater = (LayoutInflater) getInstance().context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 加载Service
		View v = inflater.inflate(R.layout.toast_main, null); // 这里就是获得自定义的Toast的布局文件

		TextView tv = (TextView) v.findViewById(R.id.toast_content);// 获得自定义Toast的布局内部的控件
		tv.setText(toastContent);
		if (toast == null) {
			toast = new Toast(getInstance());
		}
		toast.setView(v); // Toast的很多属性都可以在配置文件中设定
		toast.setGravity(Gravity.CENTER, 0, 0);// 居中显示
		toast.setDuration(Toast.LENGTH_SHORT); // 持续的时间长短
		// Returned without being shown; the caller has to call show().
		return toast;
	}

}
