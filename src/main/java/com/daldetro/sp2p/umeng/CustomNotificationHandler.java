/*
 * When a push notification is tapped, it opens the app's launcher activity and does not read the
 * message content.
 */
package com.daldetro.sp2p.umeng;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送通知的点击处理：打开应用（启动页）
 */
public class CustomNotificationHandler extends UmengNotificationClickHandler {

	@Override
	public void handleMessage(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent is null when the package has no launcher activity, and then the tap
		// does nothing.
		if (intent != null) {
			// context是Application，启动界面要新建任务栈
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
