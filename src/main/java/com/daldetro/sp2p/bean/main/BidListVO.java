/*
 * A page of BidItemVO records with paging fields and a user type code; the record list starts
 * empty rather than null.
 */
package com.daldetro.sp2p.bean.main;

import java.util.ArrayList;
import java.util.List;

/**
 * bid列表
 */
public class BidListVO {
	public List<BidItemVO> record = new ArrayList<BidItemVO>();
	public boolean hasPrev;
	public long pn;
	public long totalPage;
	public long psize;
	public boolean hasNext;
	public long total;
	public long nextPn;
	/**
	 * 用户身份 值为1表示VIP，值为4表示普通用户
	 */
	public long userType;

}
