/*
 * Sends a form-encoded POST with a caller-supplied body on a worker thread. It delivers the
 * response text, or an error JSON built by ErrorUtil, to a ThreadCallBack on the thread that
 * created this object. The constructors choose the HTTP client from the store type and replace the
 * inherited timeouts and attempt count only with positive values. run() retries on connect
 * timeouts and socket errors and detects a gzip body by its first two bytes. It then posts the
 * result string to resultHandler with the callback in the message bundle, and dismisses the
 * loading dialog when its owner is still active.
 */
package com.daldetro.sp2p.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.exception.RequestException;
import com.daldetro.sp2p.net.utils.ErrorUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.widget.dialog.CustomLoadingDialog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 
 * 请求Servlet，此处未解析加密内容。
 *
 */
public class RequestPostEncrypt extends BaseRequest {

	private static final long serialVersionUID = 7446184956200709531L;
	private final int STORE_CUSTOM = 1;
	private final int STORE_DEFAULT = 0;
	HttpClient httpClient;
	String body = null;
	ThreadCallBack callBack;
	int storeType = STORE_DEFAULT;
	/**
	 * -1 means no code was given, and resultHandler then calls the one-argument callback as well
	 * as the two-argument one.
	 */
	private int resultCode = -1;
	CustomLoadingDialog customLoadingDialog;
	/**
	 * It is bound to the Looper of the constructing thread, so callbacks run there. It reads the
	 * callback from the message bundle, not from the field.
	 */
	Handler resultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String resultStr = (String) msg.obj;
			ThreadCallBack callback = (ThreadCallBack) msg.getData()
					.getSerializable("callback");
			if (callback != null) {
				// Example: with resultCode -1 the callback gets onCallbackFromThread(result) and
				// then onCallbackFromThread(result, -1). With 5 it gets only
				// onCallbackFromThread(result, 5).
				if (resultCode == -1) {
					callback.onCallbackFromThread(resultStr);
				}
				callback.onCallbackFromThread(resultStr, resultCode);
			}
		};
	};

	/**
	 * @param storeType
	 *            仓库类型
	 * @param callBack
	 *            回调函数
	 * @param url
	 *            请求地址
	 * @param body
	 *            携带的信息
	 * @param resultCode
	 *            返回标示
	 * @param customLoadingDialog
	 *            加载弹出层
	 */
	public RequestPostEncrypt(int storeType, ThreadCallBack callBack,
			String url, String body, int resultCode,
			CustomLoadingDialog customLoadingDialog) {
		super();
		this.url = url;
		this.body = body;
		this.callBack = callBack;
		this.storeType = storeType;
		this.resultCode = resultCode;
		this.customLoadingDialog = customLoadingDialog;
		// For STORE_CUSTOM a Fragment callback uses its host activity as the Context and a
		// Context callback is used itself; while the fragment is detached, no client is made.
		if (httpClient == null) {
			if (storeType == STORE_DEFAULT) {
				httpClient = HttpClientHelper.getHttpClient();
			} else if (storeType == STORE_CUSTOM) {
				if (callBack != null && callBack instanceof Fragment) {
					Context tempcContext = ((Fragment) callBack).getActivity();
					if (tempcContext != null) {
						httpClient = HttpClientHelper
								.getSpecialKeyStoreClient(tempcContext);
					}
				} else if (callBack instanceof Context) {
					httpClient = HttpClientHelper
							.getSpecialKeyStoreClient((Context) callBack);
				}
			}
		}
	}

	/**
	 * @param storeType
	 *            仓库类型
	 * @param callBack
	 *            回调函数
	 * @param url
	 *            请求地址
	 * @param body
	 *            携带的信息
	 * @param connectTimeout
	 *            连接超时时间
	 * @param readTimeout
	 *            读取超时时间
	 * @param customLoadingDialog
	 *            加载弹出层
	 */
	public RequestPostEncrypt(int storeType, ThreadCallBack callBack,
			String url, String body, int connectTimeout, int readTimeout,
			CustomLoadingDialog customLoadingDialog) {
		// Passes -1 as resultCode, so a request built this way triggers both callback overloads.
		this(storeType, callBack, url, body, -1, customLoadingDialog);
		// Only positive values replace the inherited timeouts; 0 or a negative number keeps the
		// defaults.
		if (connectTimeout > 0) {
			this.connectTimeout = connectTimeout;
		}
		if (readTimeout > 0) {
			this.readTimeout = readTimeout;
		}
	}

	/**
	 * @param storeType
	 *            仓库类型
	 * @param callBack
	 *            回调函数
	 * @param url
	 *            请求地址
	 * @param body
	 *            携带的信息
	 * @param connectTimeout
	 *            连接超时时间
	 * @param readTimeout
	 *            读取超时时间
	 * @param resultCode
	 *            回调成功标示码
	 * @param customLoadingDialog
	 *            加载弹出层
	 */
	public RequestPostEncrypt(int storeType, ThreadCallBack callBack,
			String url, String body, int connectTimeout, int readTimeout,
			int resultCode, CustomLoadingDialog customLoadingDialog) {
		this(storeType, callBack, url, body, resultCode, customLoadingDialog);
		if (connectTimeout > 0) {
			this.connectTimeout = connectTimeout;
		}
		if (readTimeout > 0) {
			this.readTimeout = readTimeout;
		}
	}

	/**
	 * @param storeType
	 *            仓库类型
	 * @param callBack
	 *            回调函数
	 * @param url
	 *            请求地址
	 * @param body
	 *            携带的信息
	 * @param connectTimeout
	 *            连接超时时间
	 * @param readTimeout
	 *            读取超时时间
	 * @param resultCode
	 *            回调成功标示码
	 * @param customLoadingDialog
	 *            加载弹出层
	 * @param connectCount
	 *            访问次数
	 */
	public RequestPostEncrypt(int storeType, ThreadCallBack callBack,
			String url, String body, int connectTimeout, int readTimeout,
			int resultCode, CustomLoadingDialog customLoadingDialog,
			int connectCount) {
		this(storeType, callBack, url, body, resultCode, customLoadingDialog);
		if (connectTimeout > 0) {
			this.connectTimeout = connectTimeout;
		}
		if (readTimeout > 0) {
			this.readTimeout = readTimeout;
		}
		// connectCount sets how many attempts run() makes; 0 or less keeps the inherited value.
		if (connectCount > 0) {
			this.connectCount = connectCount;
		}
	}

	@Override
	public void run() {
		String result = "";
		try {
			request = new HttpPost(url);
			HttpManager.addCookies(request);
			if (Constants.isGZip) {
				request.addHeader("Accept-Endoding", "gzip");
			} else {
				request.addHeader("Accept-Endoding", "default");
			}
			request.addHeader("Content-type",
					"application/x-www-form-urlencoded");
			LogUtil.d(RequestPostEncrypt.class.getName(), "RequestPostUtil- request to url:"
					+ url);
			LogUtil.d(RequestPostEncrypt.class.getName(), "RequestPostUtil- request to body:"
					+ body);
			((HttpPost) request).setEntity(new StringEntity(body, "UTF-8"));
			/** 设置连接超时和 Socket 超时 */
			// 连接超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			// 这个是读取数据超时
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					readTimeout);
			// If the attempt count is zero or less, the loop never runs, no request is sent and
			// the callback receives the empty string.
			int times = connectCount; // 访问次数
			for (int i = 0; i < times; i++) {
				try {
					// 执行POST方法
					HttpResponse response = httpClient.execute(request);
					int responseCode = response.getStatusLine().getStatusCode();
					// Any status ends the loop through the break below. Only a 200 body is read;
					// other codes become error 100003 without another attempt.
					if (responseCode == 200) {
						HttpManager.saveCookies(response);
						InputStream inputStream = response.getEntity()
								.getContent();
						try {

						BufferedInputStream in = new BufferedInputStream(
								inputStream);
						// mark(2) followed by reset() lets the decoder or reader read the two
						// peeked bytes again, so the stream is consumed from its first byte.
						in.mark(2);
						// 取前两个字节
						byte[] header = new byte[2];
						int result1 = in.read(header);
						in.reset();
						int headerData = getShort(header);
						// Gzip流 的前两个字节是 0x1f8b
						InputStream in2;
						// result1 is -1 for an empty body, and a one-byte body leaves header[1] at
						// 0. Neither case matches the gzip check, so the bytes are read as plain
						// text.
						if (result1 != -1 && headerData == 0x1f8b) {
							LogUtil.d("HttpTask", "use GzipInputStream");
							in2 = new GZIPInputStream(in);
						} else {
							LogUtil.d("HttpTask", "not use GzipInputStream");
							in2 = in;
						}
						InputStreamReader re = new InputStreamReader(in2, "utf-8");
						char s[] = new char[100];
						int readSize;
						StringBuffer stringBuffer = new StringBuffer();
						// Reads in chunks of up to 100 chars until read returns -1 at end of
						// stream.
						while ((readSize = re.read(s)) > 0) {
							stringBuffer.append(s, 0, readSize);
						}

						result = stringBuffer.toString();
						in.close();
						re.close();
						} finally {
							inputStream.close();
						}
					} else {
						RequestException requestException = new RequestException(
								8, "IO异常,请稍等!");
						// The status code is embedded in the message; for example, a 500 reply
						// yields error 100003 whose message starts with 状态码：500===.
						result = ErrorUtil
								.errorJson(
										"100003",
										"状态码：" + responseCode + "==="
												+ requestException.getMessage());
					}
					LogUtil.d(RequestPost.class.getName(), "RequestPostUtil request to url"
							+ url + " finished!");
					break;
				} catch (ConnectTimeoutException e) {
					LogUtil.e(e);
					// A connect timeout is retried until the last attempt, which sets error
					// 100002. An earlier timeout only logs and leaves result as it was.
					if (i == times - 1) {
						RequestException requestException = new RequestException(
								8, "IO异常,请稍等!");
						result = ErrorUtil.errorJson(
								"100002",
								requestException.getMessage());
					} else {
						LogUtil.d("connection url", "网络超时" + i);
					}
				} catch (SocketException e) {
					// Socket errors follow the same retry rule as connect timeouts.
					LogUtil.e(e);
					if (i == times - 1) {
						RequestException requestException = new RequestException(
								8, "IO异常,请稍等!");
						result = ErrorUtil.errorJson(
								"100002",
								requestException.getMessage());
					} else {
						LogUtil.d("connection url", "网络超时" + i);
					}
				} catch (Exception e) {
					// Any other failure sets error 100004 but does not break, so the next attempt
					// still runs and may replace the result.
					LogUtil.e(e);
					result = ErrorUtil.errorJson("100004", (new RequestException(
							8, "")).getMessage());
				}
			}
		} catch (Exception e) {
			// Failures outside the attempt loop end up here. For example, when a STORE_CUSTOM
			// fragment had no activity, httpClient stayed null, getParams throws and the result is
			// error 100001.
			result = ErrorUtil.errorJson("100001",
					(new RequestException(8,
							"IO异常,请稍等!")).getMessage());
			LogUtil.d(RequestPost.class.getName(), "RequestPostUtil request tp url:"
					+ url + " onFail" + e.getMessage());
		} finally {
			try {
				// The result is posted whether or not an error occurred, so the callback is always
				// reached.
				Message msg = new Message();
				msg.obj = result;
				LogUtil.d(RequestPost.class.getName() + "返回结果", result);
				// The callback travels in the message bundle; ThreadCallBack extends Serializable,
				// which putSerializable requires.
				msg.getData().putSerializable("callback", callBack);
				resultHandler.sendMessage(msg);
			} catch (Exception e2) {
				LogUtil.e(e2);
			} finally {
				// The dialog is dismissed only when the callback is a BaseActivity or
				// BaseFragment, is also an Activity or support Fragment, and is not finishing or
				// being removed.
				if (customLoadingDialog != null && customLoadingDialog.isShowing() ) {
					if(   callBack instanceof BaseActivity || callBack instanceof BaseFragment) {
					// 请求结束后，关闭加载弹出层
					if(callBack instanceof Activity){
						if (!((BaseActivity)callBack).isFinishing()) {
							customLoadingDialog.dismiss();
							customLoadingDialog = null;
						}}else if (callBack instanceof Fragment){
							 if(!((BaseFragment)callBack).isRemoving()){
								 customLoadingDialog.dismiss();
								 customLoadingDialog = null;
							 }
							
						}
					}
				}
			}
		}
		// The inherited run() is called only after the result has been posted and the dialog
		// handled.
		super.run();
	}
	/**
	 * Combines two bytes in big-endian order; for example, 0x1f and 0x8b give 0x1f00 | 0x8b =
	 * 0x1f8b. A first byte of 0x80 or more sign-extends to a negative value, which never equals
	 * the gzip marker.
	 */
	private int getShort(byte[] data) {
        return (data[0] << 8) | (data[1] & 0xff);
    }
}
