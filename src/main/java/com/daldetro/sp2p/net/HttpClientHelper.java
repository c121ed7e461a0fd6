/*
 * Builds Apache HttpClient instances with short connection and read timeouts from Constants. One
 * variant sends https through CustomSSLFactory on port 443 and plain http on port 80.
 */
package com.daldetro.sp2p.net;

import android.content.Context;

import com.daldetro.sp2p.common.Constants;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 创建HttpClient。每次调用都返回新的client，请求结束后可以单独关闭。
 */
public class HttpClientHelper {

	/**
	 * 默认client
	 */
	public static HttpClient getHttpClient() {
		// Uses DefaultHttpClient's own scheme registry and connection manager, with only the
		// timeouts changed.
		return new DefaultHttpClient(createParams());
	}

	/**
	 * https使用本地证书(CustomSSLFactory)的client
	 */
	public static HttpClient getSpecialKeyStoreClient(Context context) {
		HttpParams params = createParams();
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", CustomSSLFactory
				.getSocketFactory(context), 443));
		// SingleClientConnManager manages a single connection, so each client returned here
		// handles one request at a time.
		return new DefaultHttpClient(new SingleClientConnManager(params,
				registry), params);
	}

	/** 默认超时，请求可以再覆盖 */
	private static HttpParams createParams() {
		HttpParams params = new BasicHttpParams();
		// Both timeouts are in milliseconds, as HttpConnectionParams expects; a request can
		// override them on its own params.
		HttpConnectionParams.setConnectionTimeout(params,
				Constants.CONNECTION_SHORT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, Constants.READ_SHORT_TIMEOUT);
		return params;
	}
}
