/*
 * Reads the optional startPic entry of a response body into an AdvertiseVD; when the key is
 * absent, advertiseVD stays null.
 */
package com.daldetro.sp2p.activity.main.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.main.AdvertiseVD;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AdvertiseResponse extends ResponseMessage {
	public AdvertiseVD advertiseVD;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("startPic")) {
			advertiseVD = new AdvertiseVD();
			// The nested value is written back out as JSON text so that BaseJson.parser can map it
			// with the Gson type token.
			String res = String.valueOf(jsonObject.get("startPic"));
			advertiseVD = BaseJson.parser(
					new TypeToken<AdvertiseVD>() {
					}, res);
		}
	}
}
