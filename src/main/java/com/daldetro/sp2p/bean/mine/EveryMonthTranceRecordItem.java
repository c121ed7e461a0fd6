/*
 * One monthly transaction record: numeric user id, time, type, pay, income and client, remark and
 * content text, an id, and a nested PayInfosItem.
 */
package com.daldetro.sp2p.bean.mine;

public class EveryMonthTranceRecordItem {
	public long user_id; //"用户id",
	public long time;// ":199901012,",
	public long type;// ":2,",
	public long pay;// ":100.00,",
	public long income;// ":100.00,",
	public long client;// ":2,",
	public String remark;// ":"",
	public String content;// ":"充值",
	public long id;// ":"1",
	public PayInfosItem payInfos ;
}
