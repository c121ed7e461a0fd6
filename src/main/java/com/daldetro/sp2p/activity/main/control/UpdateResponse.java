/*
 * Reads the android_upgrade_type number nested under upgrade_type in a response body; if either
 * key is missing, the field keeps its default of 0.
 */
package com.daldetro.sp2p.activity.main.control;

import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class UpdateResponse extends ResponseMessage {
	public long android_upgrade_type=0;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type) throws ParseException {
		if (jsonObject.containsKey("upgrade_type")) {
			// upgrade_type must hold a JSON object for this cast to succeed.
			JSONObject upgrade_type = (JSONObject) jsonObject.get("upgrade_type");
			if (upgrade_type.containsKey("android_upgrade_type")) {
				android_upgrade_type = (Long) upgrade_type.get("android_upgrade_type");
			}
		}
	}

}
