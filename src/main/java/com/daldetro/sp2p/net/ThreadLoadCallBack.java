package com.daldetro.sp2p.net;

import java.io.Serializable;

/**
 * Serializable, so an instance can be stored in a Bundle with putSerializable.
 */
public interface ThreadLoadCallBack extends Serializable{
	/**
	 * @param result 请求结果
	 */
	public void onLoadSuccess(String result);
	/**
	 * 请求失败回调
	 */
	public void onLoadFail();
	/**
	 * 请求结束后的回调
	 */
	public void onLoadFinish();
	
	/**
	 * 
	 * @param current 当前值
	 * @param total 总计
	 */
	public void onLoadCallBack(long current,long total);
}
