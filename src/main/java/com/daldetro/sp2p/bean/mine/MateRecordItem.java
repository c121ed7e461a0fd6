/*
 * One matched investment record, holding the bid status both as a long code and as text.
 */
package com.daldetro.sp2p.bean.mine;

public class MateRecordItem {
	public String reality_name;
	public long bid_status;
	public long amount;
	public String sBidStatus;
	public long bid_id;
	public String sBidTitle;
	public String sInvestTime;
	public String sAmount;
}
