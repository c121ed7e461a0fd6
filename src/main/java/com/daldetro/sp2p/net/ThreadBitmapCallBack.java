package com.daldetro.sp2p.net;

import android.graphics.Bitmap;

/**
 * 
 * 回调函数
 *
 */
public interface ThreadBitmapCallBack {
	/**
	 * 
	 * 回调函数
	 * 
	 */
	public void backOnStart();

	/**
	 * @param bitmap
	 *            请求结果
	 */
	public void backOnFinish(Bitmap bitmap);
}
