package com.daldetro.sp2p.bean.mine;

public class ContractsBean {
	public int type;// 合同类型
	public String title;// 合同名称
	/**
	 * id is a boxed Long, so it can be null; unboxing then throws.
	 */
	public Long id;// 合同ID
	public String  download_url;//合同URL地址
}
