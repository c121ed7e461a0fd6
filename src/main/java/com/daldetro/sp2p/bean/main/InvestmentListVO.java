package com.daldetro.sp2p.bean.main;

import java.io.Serializable;

/**
 * 投资组合列表
 */
public class InvestmentListVO implements Serializable {
	
	/**
	 * Serializable, so every field type here must stay serializable too.
	 */
	public long id; // 用作区分列表内容
	public String apr; // 用作显示组合利率
	public String periods; // 用作显示组合期限多少月
	public String leftMoney; // 显示剩余可投资金额
	public int status; // 用作显示组合状态 1 抢投中 2 已经投完 3 已经回款
	public int productNo; // 组合列表中的Integer值从小到大程金字塔依次排列
}
