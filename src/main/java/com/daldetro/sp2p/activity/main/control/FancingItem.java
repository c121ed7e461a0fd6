/*
 * Holds one entry of the asset-page grid: a display amount, a label and a numeric category.
 */
package com.daldetro.sp2p.activity.main.control;

public class FancingItem {
	public String money;
	public String type;
	public long category;

	public FancingItem() {
	}

	public FancingItem(String money, String type, long category) {
		super();
		this.money = money;
		this.type = type;
		this.category = category;
	}
}
