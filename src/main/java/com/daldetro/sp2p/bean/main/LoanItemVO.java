package com.daldetro.sp2p.bean.main;

/**
 * 债权标的对象
 */
public class LoanItemVO {
	/**
	 * Status and repayment codes are Strings, so compare with equals, not ==; "00" and "0" differ.
	 */
	public String bid_apr;//利率
	public String nextPayTime;//下期还款时间
	public long id;//标的id
	public String title;//标的名称
	/**
	 * 标的状态
	 * 
	 * 00-投资失败 01-回款中 02-回款异常 03-已回款 04-待转让 05-转让中 06-已转让 07-逾期 08-转让流标 09-准备满标 
	 * A-一次性转入 B-冻结中 C-债权转让失败
	 */
	public String sStatus;
	public long bid_id;//标的id
	public long freeze_no;//标的最新状态
	/**
	 * 还款方式：A-一次性还款 B-按天计息到期还本息 C-等额本息 D-等额本金 E-按月付息到期还本 F-利随本清（天标） 
	 * G-利随本清（4个月以内） 
	 */
	public String repayment_type;
	public long left_period;//剩余期限
	public String left_corpus;//剩余本金
}
