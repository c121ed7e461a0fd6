/*
 * Payment info for a transferring holding: bid number, purpose, end time, remaining periods,
 * principal and interest.
 */
package com.daldetro.sp2p.bean.mine;

public class TransferingPayInfo {
	public String bid_no;
	public String load_purpose;
	public String end_time;
	public long left_period;
	public String receive_corpus;
	public String receive_interest;
}
