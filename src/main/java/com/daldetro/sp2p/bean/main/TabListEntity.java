/*
 * Serializable tab entry: title, subtitle, ordering number, tag strings and an InvestmentListVO
 * list, every field starting null or zero.
 */
package com.daldetro.sp2p.bean.main;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多个标的tab页面
 */
@SuppressWarnings("serial")
public class TabListEntity implements Serializable {

	public String title;
	public String subtitle;
	public int productNo; // 组合列表中的Integer值从小到大程金字塔依次排列
	public ArrayList<String> tempProList;// 该项实际存储的是tag

	/**
	 * 额外存储的数据
	 */

	public List<InvestmentListVO> productList;
}
