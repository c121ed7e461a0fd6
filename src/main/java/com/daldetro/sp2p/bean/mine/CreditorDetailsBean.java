/*
 * Detail of one creditor holding: contract flags, a progress percent, received and next amounts,
 * times, rate, transfer data and period counts.
 */
package com.daldetro.sp2p.bean.mine;

public class CreditorDetailsBean {
	public boolean contract_is_click;
	/**
	 *contract_type 0 代表直投债权       1代表购买6.6%  
	 */
	public String contract_type;	
	/**
	 * percent is the only double here, and invest_type and invest_status are the only ints; the
	 * two flags are booleans and every other field is a string.
	 */
	public double  percent;
	public String receive_corpus;
	public String receive_interest;
	public String next_receive_time;
	public String pre_loan_time;
	public String  repayment_type;
	public int invest_type;
	public int  invest_status;
	/**
	 * is_transfer is stored apart from transfers_id and invest_or_transfers_id; nothing here
	 * derives one from the others.
	 */
	public boolean is_transfer;
	public String last_receive_time;//上次还款时间
	/**
	 * 冻结
	 */
	public String freeze;//冻结
	public String amount;//剩余可转金额
	public String last_receive_money;//上次还款本金
	public String transfers_id;
	public String apr;
	public String invest_or_transfers_id;
	public String next_receive_corpus;
	public String title;
	public String transaction_time;
	public String transaction_price;
	/**
	 * 转让总期数
	 */
	public String normal_payback_period;
	/**
	 * 投资实际期限
	 */
	public String real_period;
	public String invest_time;
	public String real_receive_interest;//实际收款利息
	public String real_receive_corpus;//实际收款本金

}
