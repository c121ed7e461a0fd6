/*
 * One company product holding row: pack ids, title, rate, amounts, pack number, a numeric type and
 * a period count.
 */
package com.daldetro.sp2p.bean.mine;

public class CompanyTranceItem {
	
	public long pid;
	
	public String title;//通宝名字
	
	public long pack_invest_id;//id
	
	public String sRate;//利率
	
	public String sInvestAmount;//投资金额
	
	public String sExceptAmount;//预计收益
	
	public String pack_no;
	
	/**
	 * 用作记录
	 * 值为1表示一次性还本付息
	 * 值为2表示按月付息，到期还本
	 */
	public long type;
	
	/**
	 * 投资期数
	 */
	public long periods;
	
	/**
	 * status and pack_status are separate numeric codes and sPackStatus is text; nothing here
	 * keeps them in step.
	 */
	public long status;
	public long pack_status;
	public String sEnd_interest_day;
	public String sPackStatus;
}
