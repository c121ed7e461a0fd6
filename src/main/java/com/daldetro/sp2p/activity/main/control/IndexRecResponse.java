/*
 * Reads an optional pack object into a PackVO and an optional numeric pid_id from a response body.
 * Absent keys leave packVO null and pid_id at 0.
 */
package com.daldetro.sp2p.activity.main.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.main.PackVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class IndexRecResponse extends ResponseMessage {
	public PackVO packVO;
	public long pid_id;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("pack")) {
			String resPack = String.valueOf(jsonObject.get("pack"));
			packVO = BaseJson.parser(new TypeToken<PackVO>() {
			}, resPack);
		}

		if (jsonObject.containsKey("pid_id")) {
			// json-simple yields whole numbers as Long, so this cast matches an integer value in
			// the body.
			pid_id = (Long) jsonObject.get("pid_id");
		}
	}
}
