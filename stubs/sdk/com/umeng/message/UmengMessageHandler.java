/*
 * Local stand-in for the push SDK's message handler (com.umeng.message), which no registry
 * serves. PushAgent hands it each message: a custom one to dealWithCustomMessage, a
 * notification to getNotification. No server, nothing is fetched.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/**
	 * A custom (pass-through) message; the default ignores it.
	 */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/**
	 * The default notification: the message's title, text and ticker with the app's icon.
	 */
	@SuppressWarnings("deprecation")
	public Notification getNotification(Context context, UMessage msg) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, PushAgent.CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(getSmallIconId(context, msg)).setLargeIcon(getLargeIcon(context, msg))
				.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
		return builder.build();
	}

	/**
	 * The app's icon as a bitmap.
	 */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}

	/**
	 * The resource id of the app's icon.
	 */
	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
