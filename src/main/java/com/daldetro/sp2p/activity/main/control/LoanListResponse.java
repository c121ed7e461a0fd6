/*
 * Converts the translist page of a response body into a LoanListVO, with paging counters and one
 * LoanItemVO per record. The nested object is turned back into JSON text and parsed again before
 * its fields are read. When translist is absent, listVO stays null.
 */
package com.daldetro.sp2p.activity.main.control;

import com.daldetro.sp2p.bean.main.LoanItemVO;
import com.daldetro.sp2p.bean.main.LoanListVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class LoanListResponse extends ResponseMessage {

	public LoanListVO listVO;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("translist")) {
			String res = String.valueOf(jsonObject.get("translist"));
			JSONParser parser = new JSONParser();
			JSONObject listObj = (JSONObject) parser.parse(res);
			listVO = new LoanListVO();
			listVO.hasNext = (Boolean) listObj.get("hasNext");
			listVO.hasPrev = (Boolean) listObj.get("hasPrev");
			listVO.nextPn = (Long) listObj.get("nextPn");
			listVO.pn = (Long) listObj.get("pn");
			listVO.prevPn = (Long) listObj.get("prevPn");
			listVO.psize = (Long) listObj.get("psize");
			listVO.total = (Long) listObj.get("total");
			listVO.totalPage = (Long) listObj.get("totalPage");
			// Each record entry must be a JSON object. Its values are cast to Long or String field
			// by field, so whole numbers in the body arrive as Long.
			JSONArray arr = (JSONArray) listObj.get("record");
			for (int i = 0; i < arr.size(); i++) {
				JSONObject object = (JSONObject) arr.get(i);
				LoanItemVO itemVO = new LoanItemVO();
				itemVO.bid_id = (Long) object.get("bid_id");
				itemVO.id = (Long) object.get("id");
				itemVO.left_period = (Long) object.get("left_period");
				itemVO.sStatus = (String) object.get("sStatus");
				itemVO.title = (String) object.get("title");
				itemVO.bid_apr = (String) object.get("bid_apr");
				itemVO.repayment_type = (String) object.get("repayment_type");
				itemVO.left_corpus = (String) object.get("left_corpus");
				itemVO.nextPayTime = (String) object.get("nextPayTime");
				itemVO.freeze_no = (Long) object.get("freeze_no");
				// Items are appended to the record list of the fresh LoanListVO, so their order
				// follows the body's array.
				listVO.record.add(itemVO);
			}
		}
	}

}
