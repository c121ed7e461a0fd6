/*
 * Downloads an image by sending a POST with an empty form body to a URL on a worker thread, then
 * hands the decoded Bitmap to a ThreadBitmapCallBack. The constructor picks the HTTP client from
 * the store type. run() makes up to five attempts and passes the response bytes to a Handler. The
 * Handler decodes them on the thread that created this object and calls backOnFinish. run() posts
 * one message per run, so backOnFinish is called once. It receives null when no 200 response was
 * read or when the bytes do not decode.
 */
package com.daldetro.sp2p.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 请求servlet，获取Bitmap
 *
 */
public class RequestPostBitMap extends BaseRequest {
	private static final long serialVersionUID = 5051420633720696731L;

	/**
	 * Store types: 0 uses the default client and 1 uses a client built from the callback cast to
	 * Context. Any other value leaves httpClient unset.
	 */
	private final int STORE_CUSTOM = 1;
	private final int STORE_DEFAULT = 0;
	HttpClient httpClient;
	String body = null;
	String url = null;
	ThreadBitmapCallBack bitmapCallBack;
	int storeType = STORE_DEFAULT;

	/**
	 * It is created with the no-argument Handler constructor, so it is bound to the Looper of the
	 * thread that constructs this request. That thread must have a Looper, and backOnFinish runs
	 * there rather than on the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler callbackHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			byte[] resultStr = (byte[]) msg.obj;
			Bitmap bitmap = null;
			// An empty message from run()'s finally block carries no obj, so it takes the null
			// branch.
			if (resultStr != null) {
				bitmap = BitmapFactory.decodeByteArray(resultStr, 0,
						resultStr.length);
				bitmapCallBack.backOnFinish(bitmap);
			} else {
				bitmapCallBack.backOnFinish(null);
			}
			LogUtil.d("Request-post bitmap load", "bitmap load complete");
		};
	};

	/**
	 * @param storeType
	 *            仓库类型
	 * @param url
	 *            地址
	 * @param bitmapCallBack
	 *            回调接口
	 */
	public RequestPostBitMap(int storeType, String url,
			ThreadBitmapCallBack bitmapCallBack) {
		super();
		this.url = url;
		this.body = "";
		this.storeType = storeType;
		this.bitmapCallBack = bitmapCallBack;
		if (httpClient == null) {
			if (storeType == STORE_DEFAULT) {
				httpClient = HttpClientHelper.getHttpClient();
			} else if (storeType == STORE_CUSTOM) {
				// With STORE_CUSTOM the callback itself is cast to Context, so it must be a
				// Context implementation or the cast throws ClassCastException.
				httpClient = HttpClientHelper
						.getSpecialKeyStoreClient((Context) bitmapCallBack);
			}
		}
	}

	@Override
	public void run() {
		boolean sent = false;
		try {
			HttpPost httpPost = new HttpPost(url);
			// backOnStart is called on the worker thread that runs this request, before any
			// network work.
			bitmapCallBack.backOnStart();
			HttpManager.addCookies(httpPost);
			if (Constants.isGZip) {
				if (Constants.isGZip) {
					httpPost.addHeader("Accept-Endoding", "gzip");
				} else {
					httpPost.addHeader("Accept-Endoding", "default");
				}
			}
			httpPost.addHeader("Content-type",
					"application/x-www-form-urlencoded");
			// body is always the empty string set by the constructor, so the POST carries an empty
			// UTF-8 entity.
			httpPost.setEntity(new StringEntity(body, "UTF-8"));
			/** 设置连接超时和 Socket 超时 */
			// 连接超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					Constants.CONNECTION_SHORT_TIMEOUT);
			// 这个是读取数据超时
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					Constants.READ_SHORT_TIMEOUT);
			// At most 5 attempts. The loop ends at the first 200; after five other status codes an
			// empty message is posted and backOnFinish receives null.
			int times = 5; // 访问次数
			for (int i = 0; i < times; i++) {
				// 执行POST方法
				HttpResponse response = httpClient.execute(httpPost);
				int result = response.getStatusLine().getStatusCode();
				if (result == 200) {
					HttpManager.saveCookies(response);
					HttpEntity entity = response.getEntity();
					// The whole response body is buffered into memory before it is decoded.
					byte[] resultStr = EntityUtils.toByteArray(entity);
					Message msg = new Message();
					msg.obj = resultStr;
					callbackHandler.sendMessage(msg);
					sent = true;
					break;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// sent stays false when every attempt returned a non-200 status or an exception was
			// thrown, so the callback still gets its null result.
			if (!sent) {
				callbackHandler.sendEmptyMessage(0);
			}
			if (httpClient != null) {
				// Shuts down the client's connection manager after each run, whichever path was
				// taken.
				httpClient.getConnectionManager().shutdown();
			}

		}
	}

}
