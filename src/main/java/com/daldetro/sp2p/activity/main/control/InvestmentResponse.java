/*
 * Reads the optional tabList array of a response body into a list of TabListEntity; when the key
 * is absent, tabList stays null.
 */
package com.daldetro.sp2p.activity.main.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.main.TabListEntity;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class InvestmentResponse extends ResponseMessage {
	public List<TabListEntity> tabList;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("tabList")) {
			String res = String.valueOf(jsonObject.get("tabList"));
			// The anonymous TypeToken subclass keeps the ArrayList<TabListEntity> element type,
			// which a plain Class object could not carry.
			tabList = BaseJson.parser(
					new TypeToken<ArrayList<TabListEntity>>() {
					}, res);
		}
	}
}
