/*
 * Payment details of one financing record: purpose, status, expected and actual principal and
 * interest, title, times, bid number, amount and an is_full flag.
 */
package com.daldetro.sp2p.bean.mine;

public class FinancingPayInfo {
	public String load_purpose;
	public String status;
	public String receive_corpus;
	public String receive_interest;
	public String real_receive_corpus;
	public String real_receive_interest;
	public String title;
	public String invest_time;
	
	/**
	 * 借款标号
	 */
	public String bid_no;
	public String amount;
	public String freeze_time;
	public String nextPayTime;
	public boolean is_full;
}
