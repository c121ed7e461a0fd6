/*
 * Decides whether a request may go out. With checking turned off it always allows the request;
 * otherwise it asks ConnectivityManager for the active network.
 */
package com.daldetro.sp2p.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class CheckNetWorkUtil {

	/**
	 * @param isCheck
	 *            是否检查网络，false时直接返回true
	 * @return 可以发出请求时为true
	 */
	public static boolean checkNetWork(Context context, boolean isCheck) {
		if (!isCheck) {
			return true;
		}
		return netWorkIsAvailable(context);
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean netWorkIsAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		// Returns false when there is no active network, for example in airplane mode, and also
		// when the active one is not available.
		return activeNetwork != null && activeNetwork.isAvailable();
	}
}
