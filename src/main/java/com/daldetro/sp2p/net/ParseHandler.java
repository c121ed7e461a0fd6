package com.daldetro.sp2p.net;

public interface ParseHandler {
	/**
	 * @param content 待处理的内容
	 * @return 处理结果
	 */
	public Object handle(String content);
}
