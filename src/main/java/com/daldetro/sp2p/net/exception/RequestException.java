package com.daldetro.sp2p.net.exception;

/**
 * 请求异常，getMessage()的内容写入错误json
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param type
	 *            异常类型(8:IO异常)
	 * @param message
	 *            提示信息
	 */
	public RequestException(int type, String message) {
		super(message);
	}
}
