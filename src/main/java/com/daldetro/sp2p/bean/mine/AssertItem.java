/*
 * One line of an asset breakdown: amount and percent as text, a type name and a numeric category.
 */
package com.daldetro.sp2p.bean.mine;

/**
 * 存储资产信息的单个属性的内容
 * 
 * 
 */
public class AssertItem {
	/**
	 * 金额
	 */
	public String amount;
	/**
	 * 百分比
	 */
	public String percent;
	/**
	 * 列表 类型值 
	 */
	public long category;
	/**
	 * 类型名称
	 */
	public String type;
	
	/**
	 * The arguments put type before category, in a different order from the field declarations.
	 */
	public AssertItem(String amount, String percent, String type,
			long category) {
		this.amount = amount;
		this.percent = percent;
		this.type = type;
		this.category = category;
	}
	/**
	 * Leaves every field null or zero for later assignment.
	 */
	public AssertItem() {
		super();
	}
}
