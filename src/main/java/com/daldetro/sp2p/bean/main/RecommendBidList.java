package com.daldetro.sp2p.bean.main;

/*
 * 果然推荐列表
 * 
 * 标题  title；
 * 进度  percent；
 * 期限  periods；
 * 利率  rate；
 * 标识（新手标、产品标被状态）   status； 0，表示正常   1，新手标   2，产品
 */
public class RecommendBidList {
	
	public String title;
	public int percent;
	public String periods;
	public String rate;
	/**
	 * status is a String, so compare "0", "1", "2" with equals.
	 */
	public String status;
	public int productNo;
	public String sStatus;
	public long id;
}
