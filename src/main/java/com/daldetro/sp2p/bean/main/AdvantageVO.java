/*
 * Plain holder for one advertisement's picture, link and two separate boolean click flags.
 */
package com.daldetro.sp2p.bean.main;

/**
 * 存储优势/信息中的广告设置
 * 
 */
public class AdvantageVO {
	public boolean clickable;
	public String picUrl;
	public String linkUrl;
	public boolean clickenable;
}
