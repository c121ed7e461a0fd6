/*
 * Bundles total received interest and principal strings with a FinancingInvestPage that starts
 * null.
 */
package com.daldetro.sp2p.bean.mine;

/**
 * 理财中心里面的我的理财模型对象
 * 
 */
public class FinancingInfo {
	public String all_receive_interest;//总收益利息
	public String all_receive_corpus;//总收益本金
	public FinancingInvestPage mFinancingInvestPage;
}
