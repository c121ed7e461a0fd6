/*
 * One holding row: id, title, invest type, status text, amount and waiting sums as strings, plus a
 * transferable flag.
 */
package com.daldetro.sp2p.bean.mine;

public class MyFinancingItem {
	public long id;
	
	public String bidTitle;
	/**
	 * 标种类
	 */
	public long invest_type;
	/**
	 * show的状态
	 */
	public String statusTitle;
	
	public String amount;
	
	public String wait_corpus;
	
	public String wait_interest;
	/**
	 * 实际已收本金
	 */
	public String real_receive_corpus;
	/**
	 * 实际已收利息
	 */
	public String real_receive_interest;
	
	/**
	 * transferable is a plain flag assigned from outside; nothing here computes it.
	 */
	public boolean transferable;
	
}
