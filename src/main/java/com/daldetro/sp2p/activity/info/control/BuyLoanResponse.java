/*
 * parseBody is empty, so this response keeps nothing from the body beyond what ResponseMessage
 * handles.
 */
package com.daldetro.sp2p.activity.info.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 债权购买响应实体
 * 
 * 
 */
public class BuyLoanResponse extends ResponseMessage {
	@SuppressWarnings("unchecked")
	@Override
	protected void parseBody(JSONObject body, Class<?> reqclazz)
			throws ParseException {
	}
}
