/*
 * Local stand-in for the analytics SDK's AnalyticsConfig (com.umeng.analytics), which no
 * registry serves. It has no server: the call is a no-op that records and sends nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
