/*
 * One transferring holding: title, end time, principal and interest text, remaining periods and
 * repayment type.
 */
package com.daldetro.sp2p.bean.mine;

public class TransferingItem {
	public String title;
	public String end_time;
	public String receive_corpus;
	public String receive_interest;
	public long left_period;
	public String repayment_type;
}
