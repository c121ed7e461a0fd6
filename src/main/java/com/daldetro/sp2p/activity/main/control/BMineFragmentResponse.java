/*
 * Builds the grid entries and account totals for the asset page from a response body. parseBody
 * turns each record into a FancingItem and appends the fixed entries. It then copies the money
 * strings and stores the sale flag in preferences. A field missing from the body keeps its "- -"
 * placeholder.
 */
package com.daldetro.sp2p.activity.main.control;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class BMineFragmentResponse extends ResponseMessage {
	/**
	 * The constructor creates this list empty, so it is non-null after construction even when the
	 * body has no record array.
	 */
	public ArrayList<FancingItem> fancinList;
	public String waitCorpus = "- -";
	public String waitIncome = "- -";
	public String balance = "- -"; // 可用余额
	public String sumAsset = "- -"; // 账户总额

	public BMineFragmentResponse() {
		fancinList = new ArrayList<FancingItem>();
	}

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("record")) {
			JSONArray jsonArray = (JSONArray) jsonObject.get("record");
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				FancingItem fancingItem = new FancingItem();
				fancingItem.category = (Long) jsonObject2.get("category");
				// String.valueOf renders the raw money value, whether number or text, and then the
				// 元 suffix is added.
				fancingItem.money = String.valueOf(jsonObject2.get("money"))
						+ "元";
				fancingItem.type = (String) jsonObject2.get("type");
				fancinList.add(fancingItem);
			}

			FancingItem backMoneyItem = new FancingItem("", "回款计划", 101);
			FancingItem traceRecordItem = new FancingItem("", "交易记录", 102);
			FancingItem jingQingQiDaiItem = new FancingItem("", "敬请期待", 103);
			fancinList.add(backMoneyItem);
			fancinList.add(traceRecordItem);
			// One filler entry is added when the count is not a multiple of three. For example, 3
			// records plus 2 fixed entries gives 5, padded to 6; 2 records plus 2 gives 4, padded
			// to 5.
			if (fancinList.size() % 3 != 0) {
				fancinList.add(jingQingQiDaiItem);
			}
		}

		if (jsonObject.containsKey("waitCorpus")) {
			waitCorpus = (String) jsonObject.get("waitCorpus");
		}

		if (jsonObject.containsKey("isSale")) {
			// The flag is stored under the key isSaler, not under the isSale name the body uses.
			MyApp.preferenceUtils.putBoolean("isSaler",
					(Boolean) jsonObject.get("isSale"));
		}
		if (jsonObject.containsKey("waitIncome")) {
			waitIncome = (String) jsonObject.get("waitIncome");
		}
		if (jsonObject.containsKey("balance")) {
			balance = (String) jsonObject.get("balance");
		}
		if (jsonObject.containsKey("sumAsset")) {
			sumAsset = (String) jsonObject.get("sumAsset");
		}

	}
}
