/*
 * User account profile: ids, names, account numbers, a numeric time and user type, flags for new
 * user, saler and real name, a debt code and a registration time string.
 */
package com.daldetro.sp2p.bean.mine;

public class User {
	public String mobile;
	public long id;
	public String ips_acct_no;
	public String ips_acct_noStatus;
	public String username;
	public long time;
	public String id_number;
	public String reality_name;
	public boolean isNewUser;
	public long usertype;
	/**
	 * 判断是否是业务员
	 */
	public boolean isSaler;
	
	/**
	 * 是否实名认证
	 */
	public boolean realName;

	/**
	 * 是否欠款：-1 是  欠款，否则 是没有欠款
	 */
	public int lock_lose_money;
	/**
	 * 注册时间
	 */
	public String registerTime;
}
