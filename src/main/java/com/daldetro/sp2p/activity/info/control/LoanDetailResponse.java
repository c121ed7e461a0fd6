/*
 * Parses the "transferDetail" entry of a response body into the public LoanDetailVO field by
 * turning the value into text and passing it to BaseJson.parser with a TypeToken. The field stays
 * null when the key is absent.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.LoanDetailVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 债权详情
 * 
 */
public class LoanDetailResponse  extends ResponseMessage{
	
	public  LoanDetailVO transferDetail;
	
	@Override
	protected void parseBody(JSONObject body,Class<?> reqclazz) throws ParseException {
		if (body.containsKey("transferDetail"))
		{
			String res = String.valueOf(body.get("transferDetail"));
			transferDetail = BaseJson.parser( new TypeToken<LoanDetailVO>() {},res);
		}
	}

}
