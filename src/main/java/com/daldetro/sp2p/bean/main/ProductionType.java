package com.daldetro.sp2p.bean.main;

/*
 * 存放债权详情中weizi1 中type 的值
 */
public class ProductionType {
	/**
	 * All three are display Strings and stay null until set.
	 */
	public String productionName; // 借款种类
	public String productionTip; // 提示语
	public String productionRate; // 温馨提示
}
