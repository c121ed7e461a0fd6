/*
 * Plain holder for one advertisement: picture address, click target and an int display time.
 */
package com.daldetro.sp2p.bean.main;

public class AdvertiseVD {
	
	// 图片URL
	public String picUrl;
	// 点击URL
	public String clickUrl;
	// 图片显示时间
	public int showTime;
}
