/*
 * One repayment line holding principal, interest and time, all as strings.
 */
package com.daldetro.sp2p.bean.mine;

public class BmdBillItem {
	/**
	 * 回款本金
	 */
	public String receive_corpus;
	/**
	 * 回款利息
	 */
	public String receive_interest;
	
	/**
	 * 回款时间
	 */
	public String receive_time;
}
