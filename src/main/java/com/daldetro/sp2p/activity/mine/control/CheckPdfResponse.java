/*
 * Reads one numeric "code" from the reply to a PDF check and keeps it as an int.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CheckPdfResponse extends ResponseMessage {
	
	/**
	 * Stays 0 when the reply has no "code" key.
	 */
	public int code;

	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		if(obj.containsKey("code")){
			// Going through Number accepts a Long or a Double; a value such as 2.7 is cut to 2.
			code = ((Number) obj.get("code")).intValue();
		}
	}
	
}
