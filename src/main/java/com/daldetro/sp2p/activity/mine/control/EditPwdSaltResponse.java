/*
 * Reads the old and new password salts from the reply.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class EditPwdSaltResponse extends ResponseMessage {

	public String oldSalt;
	public String newSalt;

	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		// The reply uses the lower-case keys "oldsalt" and "newsalt"; a missing key leaves its
		// field null.
		if (obj.containsKey("oldsalt")) {
			oldSalt = (String) obj.get("oldsalt");
		}
		if (obj.containsKey("newsalt")) {
			newSalt = (String) obj.get("newsalt");
		}
	}
}
