/*
 * One slice of MagnificentChart: value sets its sweep against the chart's maxValue and color fills
 * it.
 */
package com.daldetro.sp2p.widget.accountcerntchart;

/**
 * 饼图的一块：名称、数值和颜色
 */
public class MagnificentChartItem {

	public String title;
	public int value;
	public int color;

	public MagnificentChartItem(String title, int value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}
}
