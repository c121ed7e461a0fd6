/*
 * A page of FinancingPlanItem entries with paging counters and flags; recordList starts null until
 * assigned.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.ArrayList;

public class FinancingPlanInfo {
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
	public boolean hasNext;
	/**
	 * 是否有上一页,true表示有，false表示没有
	 */
	public boolean hasPrev;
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
	
	public ArrayList<FinancingPlanItem> recordList;
}
