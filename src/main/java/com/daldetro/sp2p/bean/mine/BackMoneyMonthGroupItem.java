/*
 * One month's returns: waiting and returned amounts as longs, a month number, and a list of day
 * groups that starts null.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.ArrayList;

/**
 * 项目名称：SP2P 类名称：BackMoneyMonthGroupItem 类描述：回款按月分组的实体对象
 */

public class BackMoneyMonthGroupItem {
	/**
	 * 还想收金额
	 */
	public long waitRepayment;
	/**
	 * 已回款金额
	 */
	public long hasRepayment;
	/**
	 * 时间月份
	 */
	public long month;
	public ArrayList<BackMoneyDayTotalItems> BackMoneyMonthTotalArray;
}
