package com.daldetro.sp2p.bean.mine;

public class ContractsBeanTwo {
	public int type;// 合同类型
	public String title;//合同名称
	public String downURL;//合同URL地址
	/**
	 * Boxed Long: may be null, and auto-unboxing a null throws NullPointerException.
	 */
	public Long id;// 合同ID
}
