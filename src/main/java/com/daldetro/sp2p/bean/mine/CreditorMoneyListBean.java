/*
 * A page of CreditorMoneyBean records with int paging fields, a pack investment id and an int
 * code; record starts null.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.List;

public class CreditorMoneyListBean {
	public int pn;//当前页码
	public int totalPage;//总页数
	public int psize;//每页的条数
	public boolean hasNext;//是否有下一页
	public boolean hasPrev;//是否有上一页
	public int prevPn;//上一页的页码
	public int nextPn;//下一页的页码
	public String pack_invest_id;
	public int total;//总条数
	public int code;
	public List<CreditorMoneyBean> record;
	
	
	/**
	 * Non-static inner class, so each instance needs an enclosing CreditorMoneyListBean, created
	 * as outer.new CreditorMoneyBean().
	 */
	public class CreditorMoneyBean{
		        	public String  reality_name;//用户名
		        	/**
		        	 * amount and sAmount are two separate strings; nothing here ties them
		        	 * together.
		        	 */
		        	public String  amount;//投资金额
		        	public int  bid_status;//标的状态
		        	
		        	public String  sInvestTime;//投资时间
		        	public String  sAmount;//投资金额
		        	public String  bid_id;
		        	public String  sBidTitle;
		        	public String  p2c_BidTitle;
		        	public String  sBidStatus;
	}
}
