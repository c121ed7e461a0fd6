/*
 * Response message type whose parseBody override reads nothing from the given JSON object or
 * message class, so no body field is kept.
 */
package com.daldetro.sp2p.activity.login.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class RegisterResponse extends ResponseMessage {
	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
	}
}
