/*
 * A page of LoanItemVO records with paging fields; the record list starts empty, and unlike
 * BidListVO this page also carries prevPn and has no user type.
 */
package com.daldetro.sp2p.bean.main;

import java.util.ArrayList;
import java.util.List;

/**
 * 债权列表
 */
public class LoanListVO {
	public List<LoanItemVO> record = new ArrayList<LoanItemVO>();
	public boolean hasPrev;
	public long prevPn;
	public long total;
	public long totalPage;
	/**
	 * 当前为第几页
	 */
	public long pn;
	/**
	 * 每页的个数
	 */
	public long psize;
	/**
	 * 后面有内容？
	 */
	public boolean hasNext;
	/**
	 * 下一页页码
	 */
	public long nextPn;
}
