/*
 * One banner entry: position and type codes, picture size, picture and click addresses, plus a
 * Bitmap field that stays null until set.
 */
package com.daldetro.sp2p.bean.main;

import android.graphics.Bitmap;

/**
 * 保存banner信息列表，包括文字与远程图片地址，以及点击URL
 * 
 */
public class BannerInfoVO {
	public long ad_posi;
	public long ad_block_posi;
	public Bitmap bitmap;
	public String picUrl;
	/**
	 * 点击url
	 */
	public String clickUrl;
	public long ad_type;
	public long client_type;
	public long pic_height;
	public long pic_width;
}
