/*
 * Parses the "biddetail" entry of a response body into a PidDetailVO through BaseJson.parser with
 * a matching TypeToken. It reads the same key as the other bid detail responses but into a
 * different value type. The setter is private, so outside code reads the result through
 * getPidDetailVO or the public field.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.PidDetailVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PlanDetailResponse extends ResponseMessage {

	public PidDetailVO plandetail;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("biddetail")) {
			String res = String.valueOf(obj.get("biddetail"));
			TypeToken<PidDetailVO> type = new TypeToken<PidDetailVO>() {
			};
			setBidDetail(BaseJson.<PidDetailVO> parser(type, res));
		}
	}

	private void setBidDetail(PidDetailVO plandetail) {
		this.plandetail = plandetail;
	}

	public PidDetailVO getPidDetailVO() {
		return this.plandetail;
	}

}
