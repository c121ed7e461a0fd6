package com.daldetro.sp2p.bean.mine;

/**
 * 债权转让中心可转让  类型数组的 成员
 * 
 */
public class TransferableItem {
	/**
	 * 标的  id
	 */
	public long bid_id;
	/**
	 * 标的  名称
	 */
	public String title;
	
	/**
	 * 剩余本金
	 */
	public String leftCorpus;
	
	/**
	 * 剩余利息
	 */
	public String leftInterest;
	/**
	 * 下期回款时间，格式为  xxxx年xx月xx日
	 */
	public String nextGetDay;
	
	/**
	 * 剩余期数
	 */
	public long left_period;
	/**
	 * 还款类型：一次性还款					A
	按天计息到期还本息			B
	等额本息					C
	等额本金					D
	按月付息到期还本			E
	利随本清（天标）				F
	利随本清（4个月以内）			G
	 */
	public String repayment_type; 
	/**
	 * 传入的id
	 */
	public long invest_id;
	/**
	 * 转让费用率
	 */
	public String trans_fee_rate;
	/**
	 * 转让费用
	 */
	public String transfer_fee;
	/**
	 * 可转让金额
	 */
	public long debt_amount;
	/**
	 * 回款状态
	 */
	public long status;
	/**
	 * 回款状态描述
	 */
	public String status_des;
}
