/*
 * Converts the page object of a response body into a PlanListVO. It reads the paging counters
 * first, then appends one PlanItemVO per record entry in array order. The page value is rendered
 * to JSON text and parsed again before it is read. When page is absent, planList stays null.
 */
package com.daldetro.sp2p.activity.main.control;

import com.daldetro.sp2p.bean.main.PlanItemVO;
import com.daldetro.sp2p.bean.main.PlanListVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PlanListResponse extends ResponseMessage {
	public PlanListVO planList;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("page")) {
			String res = String.valueOf(jsonObject.get("page"));
			JSONParser parser = new JSONParser();
			JSONObject page = (JSONObject) parser.parse(res);
			planList = new PlanListVO();
			planList.hasNext = (Boolean) page.get("hasNext");
			planList.hasPrev = (Boolean) page.get("hasPrev");
			planList.nextPn = (Long) page.get("nextPn");
			planList.pn = (Long) page.get("pn");
			planList.prevPn = (Long) page.get("prevPn");
			planList.psize = (Long) page.get("psize");
			planList.total = (Long) page.get("total");
			planList.totalPage = (Long) page.get("totalPage");

			// Each record element must be a JSON object. computePercent, pack_status, periods and
			// pid are read as Long, and the money, status and name fields as String.
			JSONArray record = (JSONArray) page.get("record");
			for (int i = 0; i < record.size(); i++) {
				PlanItemVO item = new PlanItemVO();
				JSONObject object = (JSONObject) record.get(i);
				// A key missing from an entry gives null from get, and the String fields take that
				// null as their value.
				item.computeHAmount = (String) object.get("computeHAmount");
				item.computePercent = (Long) object.get("computePercent");
				item.computePlanAmount = (String) object.get("computePlanAmount");
				item.computeStart_invest_amount = (String) object
						.get("computeStart_invest_amount");
				item.computeStatus = (String) object.get("computeStatus");
				item.computeTAmount = (String) object.get("computeTAmount");
				item.name = (String) object.get("name");
				item.pack_no = (String) object.get("pack_no");
				item.pack_status = (Long) object.get("pack_status");
				item.periods = (Long) object.get("periods");
				item.pid = (Long) object.get("pid");
				item.repayWay = (String) object.get("repayWay");
				item.sApr = (String) object.get("sApr");
				planList.record.add(item);
			}
		}
	}

}
