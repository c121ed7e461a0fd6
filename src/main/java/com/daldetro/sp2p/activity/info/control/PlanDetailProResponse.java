/*
 * Fills plandetailpro from the "biddetail" entry of a response body by handing its string form to
 * BaseJson.parser. A body without "biddetail" leaves the field untouched.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.PidDetailProVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PlanDetailProResponse extends ResponseMessage {
	public PidDetailProVO plandetailpro;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("biddetail")) {
			String res = String.valueOf(obj.get("biddetail"));
			// The empty anonymous subclass keeps the generic type PidDetailProVO available at
			// runtime, which is how TypeToken reports the target type.
			TypeToken<PidDetailProVO> type = new TypeToken<PidDetailProVO>() {
			};
			setPlandetailpro(BaseJson.<PidDetailProVO> parser(type, res));
		}
	}

	public PidDetailProVO getPlandetailpro() {
		return plandetailpro;
	}

	public void setPlandetailpro(PidDetailProVO plandetailpro) {
		this.plandetailpro = plandetailpro;
	}

}
