package com.daldetro.sp2p.bean.main;

/**
 * 债权标的还款详情
 */
public class LoanPayInfoVO {
	public String left_corpus;//剩余本金
	public String nextPayTime;//下次还款时间
	public String expect_amount;//预计价格
	public String transfer_amount;//转让价格
	/**
	 * transfer_amounts is a count (long); transfer_amount above is a String price.
	 */
	public long transfer_amounts;//转让数量
	public String transfer_value;//转让价值
	public long bid_period;//标的期限
	public long left_period;//剩余期限
	public String bid_apr;//利率
}
