/*
 * Reply type whose parseBody ignores the JSON body, so this class adds no fields of its own.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class UpRwCardResponse extends ResponseMessage {

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
	}

}
