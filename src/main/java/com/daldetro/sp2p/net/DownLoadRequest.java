/*
 * Downloads a URL to a local file on the thread that calls run, and reports progress, success,
 * failure and finish back through a Handler. run sends a GET with the stored cookies and common
 * parameters. It peeks at the first two bytes to decide whether to gunzip the body, then streams
 * the body into the file at path. Each report carries the callback in its Bundle, and the Handler
 * turns the message code into the matching ThreadLoadCallBack call. A finish report is sent last
 * on every path, after the success or failure report when there is one.
 */
package com.daldetro.sp2p.net;

import android.os.Handler;
import android.os.Message;

import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class DownLoadRequest extends BaseRequest {
	String path = null;
	
	String url = null;
	
	long fileSize = 0;

	private long count = 0;

	/**
	 * Created when the object is constructed, so the callbacks run on that thread's looper, not on
	 * the download thread. Message codes are 0 for progress, 1 for success with the file path, 2
	 * for failure and 3 for finish.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ThreadLoadCallBack threadLoadCallBack = (ThreadLoadCallBack) msg
					.getData().getSerializable("callback");
			switch (msg.what) {
			case 0:
				threadLoadCallBack.onLoadCallBack(
						msg.getData().getLong("progress"),
						msg.getData().getLong("size"));
				break;
			case 1:
				threadLoadCallBack.onLoadSuccess(msg.getData().getString(
						"filePath"));
				break;
			case 2:
				threadLoadCallBack.onLoadFail();
				break;
			case 3:
				threadLoadCallBack.onLoadFinish();
				break;
			default:
				break;
			}
		}
	};

	/** 下载 */
	ThreadLoadCallBack loadCallBack;

	private HttpClient httpClient;

	public DownLoadRequest(String path, String url,
			ThreadLoadCallBack loadCallBack) {
		this.path = path;
		this.url = url;
		this.loadCallBack = loadCallBack;
		// Takes its client from HttpClientHelper rather than building one per download.
		this.httpClient = HttpClientHelper.getHttpClient();
	}

	@Override
	public void run() {
		try {
			// 普通参数
			ParamsSimple paramsSimple = new ParamsSimple();
			// The common parameters are appended after an '&', so url is expected to carry a query
			// string already.
			paramsSimple.header();
			// 请求地址+普通参数
			request = new HttpGet(url + "&" + paramsSimple.toString());
			// 添加cookie
			HttpManager.addCookies(request);
			// 设置header头
			if (Constants.isGZip) {
				request.addHeader("Accept-Endoding", "gzip");
			} else {
				request.addHeader("Accept-Endoding", "default");
			}
			request.addHeader("Content-type",
					"application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(request);
			// 得到响应数据
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 保存Cookies
				HttpManager.saveCookies(httpResponse);
				// Only a 200 status reaches this branch. Any other status is reported as a failure
				// without touching the file.
				InputStream is = httpResponse.getEntity().getContent();
				// The content length is -1 when the server does not send one, which makes every
				// progress value below 0.
				fileSize = httpResponse.getEntity().getContentLength();

				BufferedInputStream bis = new BufferedInputStream(is); /*
																		 * 为了读两个字节试GZIP
																		 * 因为gzip
																		 * 流的magic
																		 * number
																		 * 是一个固定的数
																		 */

				byte[] inBuf = new byte[2]; /* 准备读取magic number的字节数组 */
				// mark(2) lets reset() rewind the two peeked bytes, so the stream chosen below
				// still starts at the first byte.
				bis.mark(2); /* 读两个字节 */

				int readNum = bis.read(inBuf);
				bis.reset(); /* 重置读取位置 */

				// A gzip stream starts with the bytes 0x1F, 0x8B, which getShort turns into (0x1F
				// << 8) | 0x8B = 8075. A body whose first bytes differ is copied unchanged.
				int ungzip = getShort(inBuf); /* 注意下面是与GZIP流的magic number比较 */
				if ((readNum != -1) && (ungzip == 8075)) {
					LogUtil.d("HttpTask", "use GzipInputStream");

					is = new GZIPInputStream(bis);
				} else {
					LogUtil.d("HttpTask", "not use GzipInputStream"); 
					is = bis;
				}
				File file = new File(path);
				LogUtil.e("loadPdf", "pdf_path="+path);
				// An existing file is not deleted first; FileOutputStream truncates it when it is
				// opened below.
				if (!file.exists()) {
					file.createNewFile();
				}
				byte[] buffer = new byte[1024];
				int len = 0;
				OutputStream os = new FileOutputStream(file);
				try {

				while ((count = is.read(buffer)) != -1) {
					len += count;
					// Progress is a percentage of the announced length: 512 bytes out of 2048
					// gives 25. One progress message is sent for each read of up to 1024 bytes,
					// before that chunk is written.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.getData().putLong("progress", fileSize > 0
							? (long) ((len * 100.0f) / fileSize) : 0);
					msg.getData().putLong("size", fileSize);
					msg.getData().putSerializable("callback", loadCallBack);
					handler.sendMessage(msg);
					os.write(buffer, 0, (int) count);
				}
				} finally {
					// The closes are nested so the input streams are still closed if closing the
					// file throws.
					try {
						os.close();
					} finally {
						is.close();
						bis.close();
					}
				}
				// Sent only after the whole body has been written and the streams closed. An
				// IOException anywhere before this point leads to the failure report instead.
				Message msg = new Message();
				msg.what = 1;
				msg.getData().putString("filePath", path);
				msg.getData().putSerializable("callback", loadCallBack);
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.getData().putSerializable("callback", loadCallBack);
				handler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			LogUtil.e("tag", "下载文件保存到本地,http连接异常,path=" + path + "," + "url=" + url
					+ "===" + e);
			Message msg = new Message();
			msg.what = 2;
			msg.getData().putSerializable("callback", loadCallBack);
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.e("tag", "pdf" + e.getMessage());
			Message msg = new Message();
			msg.what = 2;
			msg.getData().putSerializable("callback", loadCallBack);
			handler.sendMessage(msg);
		} finally {
			// Runs on every path, including an uncaught runtime exception, so onLoadFinish arrives
			// after the other reports.
			Message msg = new Message();
			msg.what = 3;
			msg.getData().putSerializable("callback", loadCallBack);
			handler.sendMessage(msg);
		}
		super.run();
	}

	/**
	 * Joins two bytes big-endian, with the second byte masked to 0..255. If only one byte was
	 * read, the second stays 0 and the value cannot equal 8075.
	 */
	private int getShort(byte[] data) {
		return (data[0] << 8) | (data[1] & 0xff);
	}
}
