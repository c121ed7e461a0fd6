package com.daldetro.sp2p.bean.mine;

/**
 * 项目名称：SP2P
 * 类名称：BackMoneyChildItem
 * 类描述：回款子项目的实体对象
 */

public class BackMoneyChildItem {
	/**
	 * 期数id
	 */
	public long id;
	public String name;// 收款详情显示的名字
	public String title;// 标的名字
	public long periods;// 标期数
	public String day;// 天数时间
	public long status; // 状态 日收款界面 1表示已收款 2表示未收款
	// 收款详情用到的字段
	public long corpus;// 收款本金
	public long interest;// 收款利息
	public String periodText;
	public long invest_id;// 投资记录id
	public long type;// 回款种类
	public long repaymenttime;// 回款时间
	/**
	 * state starts at 2, so an item reads as not yet received until set otherwise.
	 */
	public long state = 2; // 收款详情 状态 1表示已收款 2表示未收款
}
