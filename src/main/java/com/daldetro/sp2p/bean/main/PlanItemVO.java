/*
 * One plan row: an id, rate text, period count, repayment wording, numeric status and name, plus
 * display strings prefixed with compute and a numeric percent.
 */
package com.daldetro.sp2p.bean.main;

/**
 * Amounts are kept as Strings, so any arithmetic needs parsing first; only pid, periods,
 * pack_status and computePercent are numeric.
 */
public class PlanItemVO {
	// 计划投资的id
	public long pid;
	// 计划投资的apr
	public String sApr;
	// 计划投资的期限
	public long periods;
	// 还款方式
	public String repayWay;
	// 计划投资的状态码
	public long pack_status;
	// 计划投资的名称
	public String name;

	// --------------编号---------
	public String pack_no;
	// --------------预计投资金额-------
	public String computePlanAmount;
	// ------------------------起投金额-----------------------
	public String computeStart_invest_amount;
	// -------------------投资金额---------------
	public String computeHAmount;
	// ------------------------投资金额------------------------
	public String computeTAmount;
	// ------------------------计划状态------------------------
	public String computeStatus;
	// 计划百分比
	public long computePercent;
}
