/*
 * Local stand-in for the push SDK's UTrack (com.umeng.message), which no registry serves.
 * It has no server: the tracking calls are no-ops that record and send nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
	}

	public void trackMsgDismissed(UMessage msg) {
	}
}
