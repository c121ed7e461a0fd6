/*
 * Receives a request's result string. RequestPostEncrypt calls the one-argument form only when its
 * resultCode is -1 and always calls the two-argument form.
 */
package com.daldetro.sp2p.net;

import java.io.Serializable;

/**
 * 
 * 请求回调函数,后面带resultCode的为返回成功标示值
 *
 */
public interface ThreadCallBack extends Serializable {
	/**
	 * @param result
	 *            参数结果
	 */
	public void onCallbackFromThread(String result);
	
	/**
	 * resultCode is the value given to the request, -1 when none was set.
	 */
	public void onCallbackFromThread(String result, int resultCode);
}
