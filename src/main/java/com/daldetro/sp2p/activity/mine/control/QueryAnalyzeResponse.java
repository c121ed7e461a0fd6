/*
 * Reads a total asset string and a breakdown list from the reply body, turning each record element
 * into an AssertItem with amount, percent, type and category.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.AssertItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class QueryAnalyzeResponse extends ResponseMessage {

	public String sumAsset;

	/**
	 * Created with the object and only ever appended to, so parsing twice on one instance would
	 * add the items again.
	 */
	public ArrayList<AssertItem> assertList = new ArrayList<AssertItem>();

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("sumAsset")) {
			this.sumAsset = (String) obj.get("sumAsset");
		}
		if (obj.containsKey("record")) {
			JSONArray jsonArray = (JSONArray) obj.get("record");
			for (int i = 0; i < jsonArray.size(); i++) {
				AssertItem assertItem = new AssertItem();
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// Each key is checked separately; a missing key leaves that AssertItem field at
				// its default.
				if (jsonObject.containsKey("amount")) {
					assertItem.amount = (String) jsonObject.get("amount");
				}
				if (jsonObject.containsKey("percent")) {
					assertItem.percent = (String) jsonObject.get("percent");
				}
				if (jsonObject.containsKey("type")) {
					assertItem.type = (String) jsonObject.get("type");
				}
				if (jsonObject.containsKey("category")) {
					assertItem.category = (Long) jsonObject.get("category");
				}
				assertList.add(assertItem);
			}
		}

	}

}
