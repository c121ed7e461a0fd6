/*
 * Recharge response; parseBody fills only amount, so url and iscert keep their defaults here.
 */
package com.daldetro.sp2p.activity.recharge.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class RechargeResponse extends ResponseMessage{
	public String url;
	public long iscert;
	public String amount;//充值金额
	
	@Override
	protected void parseBody(JSONObject body, Class clazz)
			throws ParseException {
		if(body.containsKey("amount"))
			amount=(String)body.get("amount");
	}
	
	
}
