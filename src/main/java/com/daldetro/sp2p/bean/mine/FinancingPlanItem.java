/*
 * One plan holding row: ids, title, user id, rate, amounts, period count, pack number, numeric and
 * text statuses, and interest dates.
 */
package com.daldetro.sp2p.bean.mine;

/**
 * 我的理财资金之理财中心PackInvest集合item
 * 
 */
public class FinancingPlanItem {
	public long pid;//用来标注名称
	public String title;//通宝名字
	public long user_id;//用户id
	public long pack_invest_id;//id
	
	public String sRate;//利率
	public String sInvestAmount;//投资金额
	public String sExceptAmount;//预计收益
	/**
	 * 投资期数
	 */
	public long periods;
	
	/**
	 * except_amount and sExceptAmount are two separate strings; nothing here keeps them in step.
	 */
	public String except_amount;
	
	
	public String pack_no;
	public long status;
	public long pack_status;
	public String sEnd_interest_day;
	public String sPackStatus;
	public String sCreate_interest_day;

	
	
	
}
