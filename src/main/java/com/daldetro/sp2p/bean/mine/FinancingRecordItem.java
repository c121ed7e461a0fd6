/*
 * One financing record with ids, amount, time, totals and received values as longs, and a nested
 * FinancingPayInfo that starts null.
 */
package com.daldetro.sp2p.bean.mine;

public class FinancingRecordItem {
	
	public long invest_id;
	public long bid_id;
	public long amount;
	public long time;
	public long transfers_id;
	public long all_corpus;
	public long all_interest;
	/**
	 *投资标种类
	 */
	public long invest_type;
	public long real_receive_corpus;
	public long real_receive_interest;
	public long status;
	public FinancingPayInfo mFinancingPayInfo;
}
