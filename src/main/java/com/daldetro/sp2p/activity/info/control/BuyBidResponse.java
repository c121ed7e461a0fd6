/*
 * Reads the numeric "distants" field of a response body into a long; json-simple yields it as a
 * Long, and the field stays 0 when the key is absent.
 */
package com.daldetro.sp2p.activity.info.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class BuyBidResponse extends ResponseMessage {
	public long distants;
	@Override
	protected void parseBody(JSONObject body,Class<?> reqclazz)
			throws ParseException {
		if(body.containsKey("distants"))
			distants = (Long) body.get("distants");
	}

}
