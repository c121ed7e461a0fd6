/*
 * One list advertisement; unlike AdvantageVO, clickenable here is an int, not a boolean.
 */
package com.daldetro.sp2p.bean.main;

/**
 * 
 * 投资组合列表的广告部分
 */
public class InvestmentAdVO {
	public String picUrl;
	public int clickenable;
	public String linkUrl;
}
