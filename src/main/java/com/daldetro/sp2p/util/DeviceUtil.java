/*
 * Static helpers that read app and device facts from a Context: label, version, channel meta-data,
 * device id, Wi-Fi MAC, asset bitmaps, foreground state and screen metrics. They also show or hide
 * the soft keyboard. Each call queries the system again and keeps no state. Several lookups catch
 * their known failures and return an empty string, null or a boolean default instead of throwing.
 */
package com.daldetro.sp2p.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 设备、应用信息和软键盘的工具类
 */
public class DeviceUtil {

	/**
	 * 应用名称
	 */
	public static String getAppName(Context context) {
		PackageManager pm = context.getPackageManager();
		// loadLabel falls back to the package name when no label is set.
		return String.valueOf(context.getApplicationInfo().loadLabel(pm));
	}

	/**
	 * 应用包名
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 版本名称（清单中的versionName），取不到时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A missing versionName is returned as "" rather than null.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
			return "";
		}
	}

	/**
	 * 渠道号：清单中application下名为metaKey的meta-data，没有时为空串
	 */
	public static String getChannelName(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(metaKey) != null) {
				// String.valueOf turns a non-string meta-data value into text; for example, an
				// integer value 5 becomes "5".
				return String.valueOf(info.metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
		}
		return "";
	}

	/**
	 * 设备串号，没有权限或取不到时为null
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * WIFI网卡的MAC地址，取不到时为空串
	 */
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * 读取assets下的图片，读不到时为null
	 */
	public static Bitmap getBitmapFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			// decodeStream also returns null when the data is not a decodable image, so null
			// covers both a missing file and bad data.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			LogUtil.e(e);
			return null;
		} finally {
			// The stream is closed in finally after decoding, on success or failure; a close error
			// is only logged.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
			}
		}
	}

	/**
	 * 软键盘是否处于打开状态
	 */
	public static boolean getIMMStatus(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether any view is currently active in the input
		// method; a null manager counts as closed.
		return imm != null && imm.isActive();
	}

	/**
	 * 隐藏view所在窗口的软键盘
	 */
	public static void hideIMM(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the view's window token, so v must be attached to a window for the keyboard to
			// hide.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 给view弹出软键盘
	 */
	public static void showIMM(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The view takes focus first, because the keyboard is shown for the focused view.
			v.requestFocus();
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 当前最前面的界面是否属于本应用
	 */
	@SuppressWarnings("deprecation")
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is requested, and its top activity's package is compared with this
		// app's package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && context.getPackageName().equals(top.getPackageName());
	}

	/**
	 * 本应用的进程是否在后台（不是前台进程）
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// The process is matched by a name equal to the package name, which is the default
				// name of the main process.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// If the list is null or the process is not in it, the app counts as being in the
		// background.
		return true;
	}

	/**
	 * 是否有可用的网络连接
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnectNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Requires a connected network, not just an available one.
		return info != null && info.isConnected();
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 7.3dp at density 2.0 gives
		// 14.6 + 0.5 = 15.1, so 15 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕的宽和高（px）：{宽, 高}
	 */
	public static int[] getScreenPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The sizes come from the current display metrics, so width and height swap when the
		// orientation changes.
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
