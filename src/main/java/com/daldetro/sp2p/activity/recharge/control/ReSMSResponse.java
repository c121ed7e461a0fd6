/*
 * SMS-step response whose parseBody ignores the body and adds nothing to ResponseMessage.
 */
package com.daldetro.sp2p.activity.recharge.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ReSMSResponse extends ResponseMessage{

	@Override
	protected void parseBody(JSONObject body, Class clazz)
			throws ParseException {
	}

}
