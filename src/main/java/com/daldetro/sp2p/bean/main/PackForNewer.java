package com.daldetro.sp2p.bean.main;

/**
 * 
 * 新手标
 * 
 */
public class PackForNewer {

	/**
	 * 新手标标题
	 */
	public String title = "";
	/**
	 * 剩余可投资金额
	 */
	public String leftMoney = "";
	/**
	 * 多少期
	 */
	public String periods = "";
	/**
	 * 利率
	 */
	public String rate = "";
	/**
	 * 起投金额,-1则不显示
	 */
	public String startInvestAmount = "";
	/**
	 * 新手标的特殊标id
	 */
	public long pid = 0;
}
