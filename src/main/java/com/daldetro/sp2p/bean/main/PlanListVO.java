/*
 * A page of PlanItemVO records with paging counters and flags.
 */
package com.daldetro.sp2p.bean.main;

import java.util.ArrayList;
import java.util.List;

/**
 * Same paging fields as BilllistBean and FinancingPlanInfo, but here the record list starts empty
 * instead of null.
 */
public class PlanListVO {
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
	/**
	 * 实际数据
	 */
	public List<PlanItemVO> record = new ArrayList<PlanItemVO>();
}
