/*
 * Converts a paged bid listing in a response body into a BidListVO. parseBody always builds a new
 * BidListVO and takes userType from the top level. It then reads the page counters and turns each
 * entry of page.record into a BidItemVO, which it appends to bidsVO.record.
 */
package com.daldetro.sp2p.activity.main.control;

import com.daldetro.sp2p.bean.main.BidItemVO;
import com.daldetro.sp2p.bean.main.BidListVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class InfoListResponse extends ResponseMessage {
	public BidListVO bidsVO;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		// The object is created before any key check, so bidsVO is non-null after parsing even
		// when the body has neither userType nor page.
		bidsVO = new BidListVO();
		if (jsonObject.containsKey("userType")) {
			bidsVO.userType = (Long) jsonObject.get("userType");
		}
		if (jsonObject.containsKey("page")) {
			JSONObject res = (JSONObject) jsonObject.get("page");
			// The page object is serialized to text and parsed again into a fresh JSONObject
			// before its fields are read.
			String res1 = res.toJSONString();
			JSONParser parser = new JSONParser();
			JSONObject arrObj = (JSONObject) parser.parse(res1);
			bidsVO.hasNext = (Boolean) arrObj.get("hasNext");
			bidsVO.hasPrev = (Boolean) arrObj.get("hasPrev");
			bidsVO.nextPn = (Long) arrObj.get("nextPn");
			bidsVO.pn = (Long) arrObj.get("pn");
			bidsVO.psize = (Long) arrObj.get("psize");
			bidsVO.total = (Long) arrObj.get("total");
			bidsVO.totalPage = (Long) arrObj.get("totalPage");

			JSONArray arr = (JSONArray) arrObj.get("record");

			for (int i = 0; i < arr.size(); i++) {
				JSONObject object = (JSONObject) arr.get(i);
				BidItemVO itemVO = new BidItemVO();
				// Body keys do not always match field names: amount fills amouont, and
				// InvestorNum, with a capital I, fills investorNum.
				itemVO.amouont = (String) object.get("amount");
				itemVO.apr = (String) object.get("apr");
				itemVO.freeze = (String) object.get("freeze");
				itemVO.id = (Long) object.get("id");
				itemVO.investorNum = (Long) object.get("InvestorNum");
				itemVO.left_amount = (String) object.get("left_amount");
				itemVO.left_seconds = (Long) object.get("left_seconds");
				itemVO.loan_purpose = (String) object.get("loan_purpose");
				itemVO.loan_schedule = (Long) object.get("loan_schedule");
				itemVO.period = (Long) object.get("period");
				itemVO.repayment_type = (String) object.get("repayment_type");
				itemVO.status = (Long) object.get("status");
				itemVO.title = (String) object.get("title");
				itemVO.user_id = (Long) object.get("user_id");
				itemVO.freeze_no = (Long) object.get("freeze_no");
				itemVO.has_invested_amount = (String) object
						.get("has_invested_amount");
				bidsVO.record.add(itemVO);
			}
		}
	}
}
