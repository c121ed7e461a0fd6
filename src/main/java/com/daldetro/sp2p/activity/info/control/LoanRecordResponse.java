/*
 * Turns the "billlist" array of a response body into a LoanRecordListVO. The entry is printed back
 * to JSON text and parsed again. Each element's receive_all, status and receive_time values are
 * copied into a new LoanRecordVO, which is appended in array order. When the body has no
 * "billlist" key, listVO is not assigned.
 */
package com.daldetro.sp2p.activity.info.control;

import com.daldetro.sp2p.bean.info.LoanRecordListVO;
import com.daldetro.sp2p.bean.info.LoanRecordVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class LoanRecordResponse extends ResponseMessage {

	public LoanRecordListVO listVO;

	// 解析billlist
	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {

		if (obj.containsKey("billlist")) {
			String res = String.valueOf(obj.get("billlist"));

			listVO = new LoanRecordListVO();

			JSONParser parser = new JSONParser();
			JSONArray billlist = (JSONArray) parser.parse(res);

			for (int i = 0; i < billlist.size(); i++) {
				JSONObject object = (JSONObject) billlist.get(i);

				LoanRecordVO record = new LoanRecordVO();
				// Each value is cast to String, so a field sent as a number makes this throw
				// ClassCastException out of parseBody.
				record.receive_all = (String) object.get("receive_all");
				record.status = (String) object.get("status");
				record.receive_time = (String) object.get("receive_time");
				listVO.billlist.add(record);
			}
		}
	}

}
