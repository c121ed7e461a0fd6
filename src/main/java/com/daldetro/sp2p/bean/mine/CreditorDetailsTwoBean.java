/*
 * Detail of one plan holding: periods, title, rate, dates, amounts, an int status and match value,
 * its contracts, and two double percentages.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.List;

public class CreditorDetailsTwoBean {
	public String periods;
	public String title;
	public String show_apr;
	public String  repayment_type;
	public String create_time;//创建时间
	public String sCreate_interest_day;
	public String contractName;
	public String end_interest_day;
	public String sInvestAmount;
	public String exceptAmount;
	public int status;
	/**
	 * contracts starts null, so check it before iterating.
	 */
	public List<ContractsBeanTwo> contracts;
	public int hasMatch;
	public String pack_invest_id;
	/**
	 * 散标到期时已经还本付息的占比
	 */
	public double beforeInterPercent;
	
	/**
	 * 散标占比，另外还款计划中未还的百分比
	 */
	public double afterInterPercent;

}
