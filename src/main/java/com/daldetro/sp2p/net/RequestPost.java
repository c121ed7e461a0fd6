/*
 * Sends a POST whose body is a prepared string, retrying on connection errors, and delivers the
 * response text or an error JSON string to a ThreadCallBack through a Handler. The constructors
 * store the request, may show a CustomLoadingDialog, and apply positive timeout overrides. run
 * then sets those timeouts on the request's own DefaultHttpClient, makes up to five attempts and
 * gunzips the body when it starts with the gzip magic bytes. Its finally block posts the result
 * and dismisses the dialog. The resultCode fixed at construction decides which callback overloads
 * the Handler calls.
 */
package com.daldetro.sp2p.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.daldetro.sp2p.base.BaseActivity;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * 完成异步通信操作 --Post方式
 */
public class RequestPost extends BaseRequest {

	private static final long serialVersionUID = 131991677576976375L;
	/** 请求参数 */
	String body = null;

	/** 处理接口 */
	ThreadCallBack callBack;

	/** 默认resultCode */
	private int resultCode = -1;

	DefaultHttpClient httpClient;

	CustomLoadingDialog customLoadingDialog;
	/**
	 * 将请求结果回调到创建请求的线程
	 */
	Handler resultHandler = new Handler() {

		// Runs on the looper of the thread that constructed the request. With the default
		// resultCode of -1, the one-argument callback runs first and then the two-argument one.
		// Any other code calls only the two-argument form. A null callback drops the result.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String resultString = (String) msg.obj;
			ThreadCallBack callBack = (ThreadCallBack) msg.getData()
					.getSerializable("callback");
			if (callBack != null) {
				if(resultCode==-1){
					callBack.onCallbackFromThread(resultString);
				}
				callBack.onCallbackFromThread(resultString, resultCode);
			}

		};
	};

	/**
	 * 构造函数
	 * 
	 * @param threadCallBack
	 *            请求回调，可以处理数据，显示菊花
	 * @param url
	 *            请求地址
	 * @param body
	 *            请求参数
	 * @param showLoading
	 *            是否显示菊花
	 * @param processDialogMsg
	 *            菊花消息提示
	 * @param isFinish
	 *            传给加载对话框的选项
	 */
	public RequestPost(ThreadCallBack threadCallBack, String url, String body,
			boolean showLoading, String processDialogMsg, boolean isFinish,
			int resultCode) {
		// With showLoading true, the callback itself is cast to Context to build the dialog. With
		// showLoading false, a Fragment callback whose activity is attached still gets a dialog
		// built on that activity, and other callbacks get none.
		this.callBack = threadCallBack;
		this.resultCode = resultCode;
		// 显示dialog
		if (showLoading) {
			customLoadingDialog = new CustomLoadingDialog((Context) threadCallBack,
					processDialogMsg, isFinish);
			if (customLoadingDialog != null && !customLoadingDialog.isShowing()) {
				customLoadingDialog.show();
			}
		} else {
			if (threadCallBack != null && (threadCallBack instanceof Fragment)) {
				Fragment tempFrag = (Fragment) threadCallBack;
				Context context = tempFrag.getActivity();
				if (context != null) {
					customLoadingDialog = new CustomLoadingDialog(context,
							processDialogMsg, isFinish);
					if (customLoadingDialog != null
							&& !customLoadingDialog.isShowing()) {
						customLoadingDialog.show();
					}
				}
			}
		}
		this.url = url;
		this.body = body;
		// The field is null in every new instance, so each request builds its own
		// DefaultHttpClient, and the timeouts set in run apply to this request only.
		if (this.httpClient == null) {
			this.httpClient = new DefaultHttpClient();
		}
	}

	public RequestPost(ThreadCallBack threadCallBack, String url, String body,
			boolean showLoading, int connectTimeout, int readTimeout) {

		// Uses an empty dialog message, isFinish false and resultCode -1. Only timeouts above 0
		// replace the inherited values, so 0 or a negative value keeps them.
		this(threadCallBack, url, body, showLoading, "", false, -1);
		if (connectTimeout > 0) {
			this.connectTimeout = connectTimeout;
		}
		if (readTimeout > 0) {
			this.readTimeout = readTimeout;
		}
	}

	public RequestPost(ThreadCallBack threadCallBack, String url, String body,
			boolean showLoading, String processDialogMsg, boolean isFinish,
			int connectTimeout, int readTimeout, int resultCode) {
		// Like the shorter overload, but keeps the caller's dialog options and resultCode. The
		// same positive-only rule applies to both timeouts.
		this(threadCallBack, url, body, showLoading, processDialogMsg, isFinish,
				resultCode);
		if (connectTimeout > 0) {
			this.connectTimeout = connectTimeout;
		}
		if (readTimeout > 0) {
			this.readTimeout = readTimeout;
		}
	}

	/**
	 * 重写父类run方法，--post方式
	 */
	@Override
	public void run() {
		// Starts empty and is replaced by the response body or an error JSON string before the
		// finally block posts it.
		String result = "";
		try {
			try {
				request = new HttpPost(url);
				/** 设置GZIP */
				if (Constants.isGZip) {
					request.addHeader("Accept-Endoding", "gzip");
				} else {
					request.addHeader("Accept-Endoding", "default");
				}
				LogUtil.d(RequestPost.class.getName(), "RequestPostUtil- request to url:"+url);
				LogUtil.d(RequestPost.class.getName(), "RequestPostUtil- request to body:"+body);
				// 参数为加密后的字符串(普通参数+通用参数)
				((HttpPost) request).setEntity(new StringEntity(body, HTTP.UTF_8));
				// 设置链接超时，设置请求超时
				httpClient.getParams().setParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT,
						connectTimeout);
				httpClient.getParams().setParameter(
						HttpConnectionParams.SO_TIMEOUT, readTimeout);
				// 最多尝试5次
				for (int i = 0; i < 5; i++) {
					// Any HTTP response ends the loop through the break, whatever its status.
					// Connect timeouts and socket errors lead to another attempt, and only the
					// fifth such failure produces error 100002. Other exceptions set error 100004
					// but do not break, so the request is sent again and a later attempt can
					// overwrite that result.
					try {
						 HttpResponse httpResponse = httpClient.execute(request);
						// 得到响应数据
						int responseCode = httpResponse.getStatusLine()
								.getStatusCode();
						if (responseCode == HttpStatus.SC_OK) {
							// 获取响应数据
							InputStream is = httpResponse.getEntity()
									.getContent();
							try {

							BufferedInputStream bis = new BufferedInputStream(is); /*
																					 * 为了读两个字节试GZIP
																					 * 因为gzip
																					 * 流的magic
																					 * number
																					 * 是一个固定的数
																					 */

							byte[] inBuf = new byte[2]; /* 准备读取magic number的字节数组 */
							// Peeking at two bytes and then resetting keeps them in the stream for
							// whichever reader is chosen below.
							bis.mark(2); /* 读两个字节 */

							int readNum = bis.read(inBuf);
							bis.reset(); /* 重置读取位置 */

							// The bytes 0x1F, 0x8B give (0x1F << 8) | 0x8B = 8075. A body too
							// short to fill both bytes leaves zeros in the buffer and is read as
							// plain text.
							int ungzip = getShort(inBuf); /*
														 * 注意下面是与GZIP流的
														 * magic number比较
														 */
							if ((readNum != -1)
									&& (ungzip == 8075)) {
								LogUtil.d("HttpTask", "use GzipInputStream");

								is = new GZIPInputStream(bis);
							} else {
								LogUtil.d("HttpTask", "not use GzipInputStream"); 
								is = bis;
							}

							InputStreamReader fileReader = new InputStreamReader(
									is, HTTP.UTF_8);
							// Decodes as UTF-8 in chunks of up to 100 chars. The loop ends when
							// read returns -1 at the end of the stream.
							final char[] bytes = new char[100];
							int size = 0;
							StringBuffer stringBuffer = new StringBuffer();

							while ((size = fileReader.read(bytes)) > 0) {
								stringBuffer.append(bytes, 0, size);
							}
							result = stringBuffer.toString();
							bis.close();
							fileReader.close();
							} finally {
								// is holds either the GZIPInputStream or bis, so closing it here
								// releases the entity stream even when reading fails.
								is.close();
							}
						} else {
							// A non-200 status is not retried. Its code goes into error 100003 for
							// the caller.
							RequestException requestException = new RequestException(
									8, "IO异常,请稍等!");
							result = ErrorUtil.errorJson("100003",
									"状态码：" + responseCode + "===" + requestException.getMessage());
						}
						LogUtil.d(RequestPost.class.getName(), "RequestPostUtil request to url"+url+" finished!");
						break;

					} catch (ConnectTimeoutException e) {
						LogUtil.e(e);
						if (i == 4) {
							result = ErrorUtil.errorJson("100002",
									new RequestException(8, "IO异常,请稍等!")
											.getMessage());
						} else {
							Log.d("connection url", "网络超时" + i);
						}
					} catch (SocketException e) {
						LogUtil.e(e);
						if (i == 4) {
							result = ErrorUtil.errorJson("100002",
									new RequestException(8, "IO异常,请稍等!")
											.getMessage());
						} else {
							Log.d("connection url", "网络超时" + i);
						}
					} catch (Exception e) {
						LogUtil.e(e);
						result = ErrorUtil.errorJson("100004",
								new RequestException(8, "")
										.getMessage());
					}

				}

			} catch (Exception e) {
				// Reached when building the request or setting its parameters throws before any
				// attempt is made; the result is error 100001.
				result = ErrorUtil.errorJson("100001", new RequestException(8,"IO异常,请稍等!").getMessage());
				LogUtil.d(RequestPost.class.getName(),  "RequestPostUtil request tp url:"+url+" onFail"+e.getMessage());
			}
		} finally {

			// 无论请求是否成功，都通过Handler向界面返回结果
			try {
				Message msg = new Message();
				msg.obj = result;
				LogUtil.d("返回结果", result);
				msg.getData().putSerializable("callback", callBack);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				LogUtil.e(e);
			} finally {
				// The dialog is dismissed only for an Activity callback that is not finishing, or
				// for a Fragment callback; for any other callback it stays open. The Activity
				// branch casts to BaseActivity, so an Activity callback is expected to be a
				// BaseActivity.
				if (customLoadingDialog != null
						&& customLoadingDialog.isShowing()) {
					//判断是否是在活动的activity中执行判断
					if(callBack instanceof Activity){
						if(!((BaseActivity)callBack).isFinishing()){
							customLoadingDialog.dismiss();
							customLoadingDialog = null;
						}
					} else if (callBack instanceof Fragment) {
						customLoadingDialog.dismiss();
						customLoadingDialog = null;
					}
				}
			}

		}
		super.run();
	}

	/**
	 * The same big-endian two-byte join as in the download request, with the second byte masked to
	 * 0..255.
	 */
	private int getShort(byte[] data) {
		return (data[0] << 8) | (data[1] & 0xff);
	}

}
