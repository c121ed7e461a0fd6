/*
 * Turns the JSON body of a financing-plan reply into fields: two amount strings are copied as-is,
 * and a FinancingPlanInfo is built from the nested investPageList object. Each element of its
 * record array becomes a FinancingPlanItem collected into a list, and the page counters beside
 * that array fill the info's paging fields. Numbers are cast to Long because json-simple parses
 * whole JSON numbers as Long.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.FinancingPlanInfo;
import com.daldetro.sp2p.bean.mine.FinancingPlanItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FinancingPlanReponse extends ResponseMessage {
	/**
	 * Copied from the body only when its key is present; otherwise it keeps its old value, which
	 * is null on a fresh object.
	 */
	public String allInvestAmount;
	public String allExceptAmount;
	public  FinancingPlanInfo mFinancingPlanInfo;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("allInvestAmount")) {
			allInvestAmount = (String) obj.get("allInvestAmount");
		}
		if (obj.containsKey("allExceptAmount")) {
			allExceptAmount = (String) obj.get("allExceptAmount");
		}
		// A new FinancingPlanInfo is made only when investPageList exists, so without that key
		// mFinancingPlanInfo keeps its prior value.
		if (obj.containsKey("investPageList")) {
			
		
        mFinancingPlanInfo=new FinancingPlanInfo();
		ArrayList<FinancingPlanItem> mrecordList = new ArrayList<FinancingPlanItem>();
		JSONObject mJSONObject = (JSONObject) obj.get("investPageList");

		// Without a record key, the list built above is never attached, so recordList keeps
		// whatever FinancingPlanInfo gives it by default.
		if (mJSONObject.containsKey("record")) {

			JSONArray recordArray = (JSONArray) mJSONObject.get("record");

			for (int i = 0; i < recordArray.size(); i++) {
				FinancingPlanItem financingPlanItem = new FinancingPlanItem();
				JSONObject jSONObject = (JSONObject) recordArray.get(i);
				 financingPlanItem.except_amount = (String) jSONObject.get("except_amount");
				 // A fractional value here would arrive as Double, and the Long cast would throw
				 // ClassCastException.
				 financingPlanItem.pack_invest_id = (Long) jSONObject.get("pack_invest_id");
				 financingPlanItem.pack_no = (String) jSONObject.get("pack_no");
				 financingPlanItem.pack_status = (Long) jSONObject.get("pack_status");
				 financingPlanItem.periods= (Long) jSONObject.get("periods");
				 financingPlanItem.pid= (Long) jSONObject.get("pid");
				 financingPlanItem.sEnd_interest_day= (String) jSONObject.get("sEnd_interest_day");
				 financingPlanItem.sCreate_interest_day= (String) jSONObject.get("sCreate_interest_day");
				 financingPlanItem.sExceptAmount= (String) jSONObject.get("sExceptAmount");
				 financingPlanItem.sInvestAmount= (String) jSONObject.get("sInvestAmount");
				 financingPlanItem.sPackStatus= (String) jSONObject.get("sPackStatus");
				 financingPlanItem.sRate= (String) jSONObject.get("sRate");
				 financingPlanItem.status= (Long) jSONObject.get("status");
				 financingPlanItem.title= (String) jSONObject.get("title");
				 financingPlanItem.user_id= (Long) jSONObject.get("user_id");
				 mrecordList.add(financingPlanItem);
			}
			mFinancingPlanInfo.recordList = mrecordList;
		}
		// Read whether or not record exists; a missing key makes get return null.
		mFinancingPlanInfo.hasNext = (Boolean) mJSONObject.get("hasNext");
		mFinancingPlanInfo.hasPrev = (Boolean) mJSONObject.get("hasPrev");
		mFinancingPlanInfo.nextPn = (Long) mJSONObject.get("nextPn");
		mFinancingPlanInfo.pn = (Long) mJSONObject.get("pn");
		mFinancingPlanInfo.prevPn = (Long) mJSONObject.get("prevPn");
		mFinancingPlanInfo.psize = (Long) mJSONObject.get("psize");
		mFinancingPlanInfo.total = (Long) mJSONObject.get("total");
		mFinancingPlanInfo.totalPage = (Long) mJSONObject.get("totalPage");
		}
}
}
