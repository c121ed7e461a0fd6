/*
 * Detail of one company product holding: title, contracts, contract address, rate, periods, dates
 * and amounts as strings, an int status, two doubles and an infoCreated flag.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.List;

public class CompanyPromiseDtetailsBean {
	public String sTitle;
	public List<ContractsBeanTwo> contracts;
	public String contractUrl;
	public String apr;// 利率
	public String periods;// 期数
	public String repayment_type;
	public String buy_time;// 加入时的时间
	public String end_interest_day;//结束计息
	public String invest_amount;//投资金额
	public String except_amount;//预计收益
	public int status;// 状态
	public String interval_days;
	public String carry_interest_day;
	public double endInterset;
	public double carryInterset;
	public boolean infoCreated;	
}
