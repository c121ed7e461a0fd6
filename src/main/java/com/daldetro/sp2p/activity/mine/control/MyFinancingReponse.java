/*
 * Parses a financing-record reply body: two waiting-amount strings, then a paged list built from
 * the page object. Every element of page.record becomes a MyFinancingItem whose strings,
 * transferable flag and Long ids are cast straight from the JSON, and the page counters fill
 * MyFinancingInfo's paging fields.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.MyFinancingInfo;
import com.daldetro.sp2p.bean.mine.MyFinancingItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class MyFinancingReponse extends ResponseMessage {
	/**
	 * Null until a body containing page has been parsed.
	 */
	public MyFinancingInfo mMyFinancingInfo;
	public String waitCorpus;
	public String waitInterest;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("waitCorpus")) {

			waitCorpus = (String) obj.get("waitCorpus");
		}
		if (obj.containsKey("waitInterest")) {

			waitInterest = (String) obj.get("waitInterest");
		}

		// Only the page key triggers a new MyFinancingInfo; when it is absent, the earlier object
		// stays in place.
		if (obj.containsKey("page")) {

			JSONObject mJSONObject = (JSONObject) obj.get("page");
			mMyFinancingInfo = new MyFinancingInfo();
			ArrayList<MyFinancingItem> mrecordList = new ArrayList<MyFinancingItem>();

			// If record is missing, myFinancingList is never assigned and keeps the default set by
			// MyFinancingInfo.
			if (mJSONObject.containsKey("record")) {

				JSONArray recordArray = (JSONArray) mJSONObject.get("record");

				for (int i = 0; i < recordArray.size(); i++) {
					MyFinancingItem companyTranceItem = new MyFinancingItem();
					JSONObject jSONObject = (JSONObject) recordArray.get(i);
					companyTranceItem.amount = (String) jSONObject
							.get("amount");
					companyTranceItem.bidTitle = (String) jSONObject
							.get("bidTitle");
					companyTranceItem.real_receive_corpus = (String) jSONObject
							.get("real_receive_corpus");
					companyTranceItem.real_receive_interest = (String) jSONObject
							.get("real_receive_interest");
					companyTranceItem.statusTitle = (String) jSONObject
							.get("statusTitle");
					// transferable must be a JSON boolean; a string such as "true" would make this
					// cast throw ClassCastException.
					companyTranceItem.transferable = (Boolean) jSONObject
							.get("transferable");
					companyTranceItem.wait_corpus = (String) jSONObject
							.get("wait_corpus");
					companyTranceItem.wait_interest = (String) jSONObject
							.get("wait_interest");
					// id and invest_type must be whole JSON numbers, which json-simple returns as
					// Long.
					companyTranceItem.id = (Long) jSONObject
							.get("id");
					companyTranceItem.invest_type = (Long) jSONObject
							.get("invest_type");

					mrecordList.add(companyTranceItem);

				}

				mMyFinancingInfo.myFinancingList = mrecordList;
			}

			// Paging values are read even when there is no record; each absent key yields null
			// from get.
			mMyFinancingInfo.hasNext = (Boolean) mJSONObject.get("hasNext");
			mMyFinancingInfo.hasPrev = (Boolean) mJSONObject.get("hasPrev");
			mMyFinancingInfo.nextPn = (Long) mJSONObject.get("nextPn");
			mMyFinancingInfo.pn = (Long) mJSONObject.get("pn");
			mMyFinancingInfo.prevPn = (Long) mJSONObject.get("prevPn");
			mMyFinancingInfo.psize = (Long) mJSONObject.get("psize");
			mMyFinancingInfo.total = (Long) mJSONObject.get("total");
			mMyFinancingInfo.totalPage = (Long) mJSONObject.get("totalPage");

		}

	}

}
