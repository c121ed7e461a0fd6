/*
 * Local stand-in for the push SDK's notification click handler base class (com.umeng.message),
 * which no registry serves. PushAgent.onNotificationClick hands a tapped message to
 * handleMessage; this base does nothing with it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/**
	 * Called when the user taps a notification that PushAgent posted.
	 */
	public void handleMessage(Context context, UMessage msg) {
	}
}
