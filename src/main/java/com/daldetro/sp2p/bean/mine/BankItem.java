/*
 * One bank option: a numeric code, names, support flag and reason, a sort initial, and limits
 * stored as longs, unlike BankCardItem's string limits.
 */
package com.daldetro.sp2p.bean.mine;

public class BankItem {
	public long code;
	public String name;
	public String shortname;
	
	/**
	 * 是否支持此银行
	 */
	public boolean isSupport;
	
	/**
	 * 不支持原因
	 */
	public String unsupportMsg;
	
	/**
	 * 首字母，支持排序时使用
	 */
	public String charName;
	public long oneLimit;
	public long dayLimit;
}
