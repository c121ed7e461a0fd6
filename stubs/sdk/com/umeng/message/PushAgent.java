/*
 * Local stand-in for the push SDK's PushAgent (com.umeng.message), which no registry serves.
 * There is no push server and no network traffic: it keeps the handlers it is given, and a
 * caller (a test) hands it messages through onCustomMessage, onNotificationMessage and
 * onNotificationClick.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	/** Channel of the notifications posted here (Android 8 and later). */
	static final String CHANNEL_ID = "push";

	private static PushAgent instance;
	private final Context context;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;
	private int notificationId;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One agent per Application (a Robolectric run starts a new Application for each test). */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void enable() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/**
	 * A custom message arrives: handed to the message handler, if one is set.
	 */
	public void onCustomMessage(UMessage msg) {
		if (messageHandler != null) {
			messageHandler.dealWithCustomMessage(context, msg);
		}
	}

	/**
	 * A notification message arrives: the message handler (or the default one) builds the
	 * notification and the system's NotificationManager posts it.
	 * 
	 * @return the id it was posted under
	 */
	public int onNotificationMessage(UMessage msg) {
		UmengMessageHandler handler = messageHandler != null ? messageHandler : new UmengMessageHandler();
		Notification notification = handler.getNotification(context, msg);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		}
		int id = ++notificationId;
		nm.notify(id, notification);
		return id;
	}

	/**
	 * The user taps a posted notification: handed to the click handler, if one is set.
	 */
	public void onNotificationClick(UMessage msg) {
		if (clickHandler != null) {
			clickHandler.handleMessage(context, msg);
		}
	}
}
