/*
 * Fills account details from a response body. Each of eleven keys is copied to its field only when
 * the key is present, so a missing key leaves the field at its Java default (null, 0 or false).
 * json-simple hands numbers over as Long and booleans as Boolean, and the casts depend on that.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AccountResponse extends ResponseMessage {
	/**
	 * ID
	 */
	private long id;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 利息
	 */
	public String real_interest;
	/**
	 * 可用余额
	 */
	public String usable;

	/**
	 * 证件号码
	 */
	public String id_number;

	/**
	 * 真实姓名
	 */
	public String reality_name;
	/**
	 * 用户类型
	 */
	public long usertype;
	/**
	 * 是否实名认证
	 */
	public boolean realName;

	/**
	 * 注册时间
	 */
	public String registerTime;

	/**
	 * 手机号
	 */
	public String mobile;
	/**
	 * 是否已开通第三方账户
	 */
	public boolean isAddCard;

	/**
	 * 用户的第三方账户状态
	 */
	public String ips_acct_noStatus;

	/**
	 * The clazz argument is not read here. If a key is present with a JSON null, the Long or
	 * Boolean cast unboxes null into a primitive field and throws NullPointerException. A value
	 * sent as a string for one of those fields throws ClassCastException instead.
	 */
	@Override
	protected void parseBody(JSONObject obj, Class<?> clazz) throws ParseException {

		if (obj.containsKey("username")) {
			this.username = (String) obj.get("username");
		}
		if (obj.containsKey("real_interest")) {
			this.real_interest = (String) obj.get("real_interest");
		}
		if (obj.containsKey("usable")) {
			this.usable = (String) obj.get("usable");
		}
		if (obj.containsKey("id_number")) {
			this.id_number = (String) obj.get("id_number");
		}
		if (obj.containsKey("reality_name")) {
			this.reality_name = (String) obj.get("reality_name");
		}
		if (obj.containsKey("usertype")) {
			this.usertype = (Long) obj.get("usertype");
		}
		if (obj.containsKey("realName")) {
			this.realName = (Boolean) obj.get("realName");
		}
		if (obj.containsKey("registerTime")) {
			this.registerTime = (String) obj.get("registerTime");
		}
		
		if (obj.containsKey("ips_acct_noStatus")) {
			this.ips_acct_noStatus = (String) obj.get("ips_acct_noStatus");
		}
		if (obj.containsKey("mobile")) {
			this.mobile = (String) obj.get("mobile");
		}
		if (obj.containsKey("isAddCard")) {
			this.isAddCard = (Boolean) obj.get("isAddCard");
		}
	}
}
