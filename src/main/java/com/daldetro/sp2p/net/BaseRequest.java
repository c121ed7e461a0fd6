/*
 * Base for network jobs run on DefaultThreadPool. It holds the URL, the request in flight, and
 * timeout and attempt defaults from Constants, which subclasses can change before sending.
 */
package com.daldetro.sp2p.net;

import com.daldetro.sp2p.common.Constants;

import java.io.Serializable;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 网络请求的基类，由DefaultThreadPool执行。子类在run()中发出请求，结束时调用super.run()。
 */
public class BaseRequest implements Runnable, Serializable {

	private static final long serialVersionUID = 1L;

	/** 请求地址 */
	protected String url = null;

	/** 正在执行的请求，界面销毁时用它取消 */
	protected HttpUriRequest request = null;

	/** 连接超时(ms) */
	protected int connectTimeout = Constants.CONNECTION_SHORT_TIMEOUT;

	/** 读取超时(ms) */
	protected int readTimeout = Constants.READ_SHORT_TIMEOUT;

	/** 访问次数 */
	protected int connectCount = Constants.CONNECTION_COUNT;

	/**
	 * 子类在结果已经回调之后调用。请求和回调都由子类完成，这里不再发出请求。
	 */
	@Override
	public void run() {
	}

	/**
	 * @return 当前请求，尚未发出时为null
	 */
	public HttpUriRequest getRequest() {
		// Lets callers reach the request in flight, for example to abort it when a screen is
		// destroyed.
		return request;
	}
}
