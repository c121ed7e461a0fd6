/*
 * Response for a withdrawal whose parseBody reads nothing from the body, so it adds no fields to
 * ResponseMessage.
 */
package com.daldetro.sp2p.activity.recharge.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/*
 * 提现响应
 */
public class OutRechargeResponse extends ResponseMessage{

	public OutRechargeResponse() {
	}

	@Override
	protected void parseBody(JSONObject body, Class clazz)
			throws ParseException {
	}


}
