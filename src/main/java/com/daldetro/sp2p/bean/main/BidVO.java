package com.daldetro.sp2p.bean.main;

/**
 * BID标的概览信息，此信息只包含少部分信息，全部信息需包含其他信息
 */
public class BidVO {
	// 标的id
	public long bid_id;
	// 标的利率
	public String bid_apr;
}
