/*
 * Wraps a BannerInfoVO list that starts empty, not null, so it can be iterated at once.
 */
package com.daldetro.sp2p.bean.main;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存banner信息列表，包括文字与远程图片地址
 * 
 */
public class BannerInfoListVO {
	public List<BannerInfoVO> banners = new ArrayList<BannerInfoVO>();
}
