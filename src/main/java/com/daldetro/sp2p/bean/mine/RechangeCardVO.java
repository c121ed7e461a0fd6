/*
 * Card details with every field a string, the same fields as WithDrawCardVO; BankCardItem adds
 * cardNo, oldBankType and oldCardTail.
 */
package com.daldetro.sp2p.bean.mine;

public class RechangeCardVO {
	 public String cardId;
	 public String mobile;
	 public String mobileH;
	 public String cardTail;
	 public String bankName;
	 public String bankType;
	 public String subBank;
	 public String province;
	 public String city;
	 public String status;
	 public String cardType;
	 public String oneLimit;
	 public String dayLimit;
	 public String branchBank;
	 
}
