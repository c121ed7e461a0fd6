/*
 * A page of FinancingRecordItem entries with paging fields; recordList starts null.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.ArrayList;

/**
 * hasNext and hasPrev are boxed Boolean, so they start null, and unboxing one before it is set
 * throws NullPointerException.
 */
public class FinancingInvestPage {
	/**
	 * 当前页码
	 */
	public long pn;
	/**
	 * 总共页数
	 */
	public long totalPage;
	/**
	 * 每页的数量
	 */
	public long psize;
	/**
	 * 是否有下一页,true表示有，false表示没有
	 */
	public Boolean hasNext;
	/**
	 * 是否有上一页,true表示有，false表示没有
	 */
	public Boolean hasPrev;
	/**
	 * 上一页页码
	 */
	public long prevPn;
	/**
	 * 下一页页码
	 */
	public long nextPn;
	/**
	 * 总共数量
	 */
	public long total;
	
	public ArrayList<FinancingRecordItem> recordList;
	
	
}
