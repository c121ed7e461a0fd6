/*
 * Copies balance as a String and balance2 as a Long from the response body; a missing key keeps
 * its default, "0" or 0.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 解析服务器返回数据成实体对象
 * 
 * <p>
 * 1. 用户可用余额：balance
 * <p>
 * 2. 用户可用金额：balance2
 * <p>
 * 
 * 
 */
public class BalanceResponse extends ResponseMessage {
	/**
	 * 用户可用余额
	 */
	public String balance = "0";

	/**
	 * 用户可用金额
	 */
	public long balance2 = 0;

	@Override
	protected void parseBody(JSONObject obj, Class<?> clazz)
			throws ParseException {
		if (obj.containsKey("balance")) {
			this.balance = (String) obj.get("balance");
		}
		if (obj.containsKey("balance2")) {
			// json-simple yields integers as Long, so a balance2 sent as text would fail this
			// cast.
			this.balance2 = (Long) obj.get("balance2");
		}
	}

}
