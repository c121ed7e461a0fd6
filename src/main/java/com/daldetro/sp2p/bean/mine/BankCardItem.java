/*
 * Serializable bank card record with every field a String, including limits and status; with no
 * serialVersionUID declared, the default computed ID is used.
 */
package com.daldetro.sp2p.bean.mine;

import java.io.Serializable;

public class BankCardItem implements Serializable{
	public String bankType;
	public String bankName;
	public String cardNo;
	public String cardTail;
	public String cardId;
	public String cardType;
	public String subBank;
	public String oneLimit;
	public String dayLimit;
	public String status;
	public String mobile;
	public String mobileH;
	public String oldBankType;
	public String oldCardTail;
	public String province;
	public String city;
	public String branchBank;
}
