package com.daldetro.sp2p.bean.mine;

import java.io.Serializable;

public class BindedBankCardInfo implements Serializable {
	/**
	 * Fixed UID lets saved instances still deserialize after compatible field changes, such as
	 * adding a field.
	 */
	private static final long serialVersionUID = 6800775469483790037L;
	public long cardId;
	public long uid;
	/**
	 * 银行编码
	 */
	public  long bankType;
	/**
	 * 卡尾号
	 */
	public String cardTail;
	/**
	 * 卡类型 :-1.无效银行卡,1.借记卡,2.信用卡
	 */
	public  long cardType;
	public  long bindTime;
	/**
	 * 卡状态: -1.未审核 0.审核中 1.认证成功 2.认证失败  3.审核失败
	 */
	public  long checkStatus;
	
	public String mobile;

	/**
	 * 银行卡身份证号码
	 */
	public String cardNo;
}
