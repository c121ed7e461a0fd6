/*
 * Payment detail for a monthly record: amounts, time, remark and type, all as strings.
 */
package com.daldetro.sp2p.bean.mine;

public class PayInfosItem {
	public String income;// ":100.00,",
	public String pay;// ":100.00,",
	public String createtime;
	public String remark;// ":"",
	public String cash;// ":30 体现 端口 ：F55
	public String type;// ":"1",
}
