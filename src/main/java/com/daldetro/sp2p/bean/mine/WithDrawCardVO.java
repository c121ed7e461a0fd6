/*
 * Card details with every field a string, field for field the same as RechangeCardVO.
 */
package com.daldetro.sp2p.bean.mine;

public class WithDrawCardVO {
	/**
	 * 用那个银行卡提现的HTH卡号
	 */
	public  String cardId;
	public  String mobile;
	public  String mobileH;
	public  String cardTail;
	public  String bankName;
	public  String bankType;
	public  String subBank;
	public  String province;
	public  String city;
	public  String status;
	public  String cardType;
	public  String oneLimit;
	public  String dayLimit;
	public  String branchBank;
}
