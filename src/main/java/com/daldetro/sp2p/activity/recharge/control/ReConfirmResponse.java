/*
 * Response carrying the account balance, copied as text from the body's "balance" key when that
 * key exists.
 */
package com.daldetro.sp2p.activity.recharge.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ReConfirmResponse extends ResponseMessage{
	/**
	 * Stays empty when the body lacks "balance"; String.valueOf turns a numeric value into text.
	 */
	private String balance="";
	@Override
	protected void parseBody(JSONObject body, Class clazz) throws ParseException {
		if(body.containsKey("balance"))
			setBalance(String.valueOf(body.get("balance")));
	}
	
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
}
