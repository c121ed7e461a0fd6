/*
 * Fetches a bitmap over HTTP GET with the short connect and read timeouts from Constants, and
 * separately hands a bitmap to ImgCacheUtil under one fixed file name. Network errors in getImage
 * propagate to the caller as IOException.
 */
package com.daldetro.sp2p.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldetro.sp2p.common.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片并存入本地图片缓存（欢迎页广告图）
 */
public class GetNetImageUtil {

	/** 存入缓存目录时的文件名，每次覆盖上一张 */
	private static final String SPLASH_NAME = "splash.png";

	/**
	 * HTTP GET下载图片，应答不是200或解码失败时为null
	 */
	public static Bitmap getImage(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(Constants.CONNECTION_SHORT_TIMEOUT);
		conn.setReadTimeout(Constants.READ_SHORT_TIMEOUT);
		conn.setRequestMethod("GET");
		// The nested finally blocks close the stream and disconnect even when decoding throws or a
		// non-200 reply returns early.
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null when the bytes are not a decodable image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 存入 /sdcard/com.daldetro.app/imgCache/（ImgCacheUtil.getBmp读取的目录）
	 */
	public static void saveCroppedImage(Bitmap bitmap) {
		// Reusing SPLASH_NAME means each call replaces the picture stored before.
		ImgCacheUtil.save(bitmap, SPLASH_NAME);
	}
}
