/*
 * Local stand-in for the analytics SDK's MobclickAgent (com.umeng.analytics), which no
 * registry serves. It has no server: every call is a no-op that records and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
