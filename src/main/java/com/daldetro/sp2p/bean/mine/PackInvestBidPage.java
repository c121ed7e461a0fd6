/*
 * A page of MateRecordItem entries with paging counters and flags; record starts null, so check it
 * before iterating.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.ArrayList;

/**
 *  投标中心里面组合标的标的模型对象
 */
public class PackInvestBidPage {
	public ArrayList<MateRecordItem> record;
	/**
	 * 当前页面
	 */
	public long pn;
	/**
	 *总页面数字
	 */
	public long totalPage;
	/**
	 * 每页的条目数字
	 */
	public long psize;
	/**
	 * 是否有下一页面
	 */
	public boolean hasNext;
	/**
	 * 是否有之前的页码
	 */
	public boolean hasPrev;
	/**
	 * 之前的页码
	 */
	public long prevPn;
	/**
	 * 下一页码
	 */
	public long nextPn;
	/**
	 * 总共数量
	 */
	public long total;
}
