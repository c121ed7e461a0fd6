package com.daldetro.sp2p.bean.main;

/**
 * bid列表单个元素，可参考发现页标的格式
 */
public class BidItemVO {
	/**
	 * Amounts and rates are Strings, while ids and counts are longs; parse amounts before any
	 * arithmetic.
	 */
	public long id;// 标的id
	public String title;// 标的名
	public String freeze;// 标的剩余金额或状态显示
	public String amouont;// 当前已收金额
	public String apr;// 利率
	public String repayment_type;// 还款方式
	public long user_id;// 用户id
	/**
	 * 标的所属类型 值为0表示交易所，值为1表示直投，值为6表示债权
	 */
	public long status;// 标的类型
	public long period;// 借款期限
	public String left_amount;// 剩余可投资金额
	public long investorNum;// 投标人数
	public String has_invested_amount;//已有金额
	public long freeze_no;//是否处于冻结状态标志
	public long left_seconds;
	public String loan_purpose;//借款目的
	public long loan_schedule;//借款进度进度
}
