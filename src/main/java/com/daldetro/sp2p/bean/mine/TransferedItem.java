package com.daldetro.sp2p.bean.mine;

/**
 * 债权转让中心 已转让 项目的模型数据
 * 
 */
public class TransferedItem {
	/**
	 * 标的的标题
	 */
	public String title;
	/**
	 * 成交时间
	 */
	public String transaction_time;
	/**
	 * 回款本金
	 */
	public String real_receive_corpus;
	/**
	 * 回款利息
	 */
	public String real_receive_interest;
	/**
	 * 转让价格
	 */
	public String transfer_price;
	/**
	 * 还款类型
	 */
	public String repayment_type;
}
