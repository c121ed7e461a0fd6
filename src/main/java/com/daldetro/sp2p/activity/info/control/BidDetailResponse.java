/*
 * Parses the "biddetail" entry of a response body into a BidDetailVO. The value is turned back
 * into text with String.valueOf and handed to BaseJson.parser with a TypeToken for the target
 * type. Without that key, bidDetail stays null.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.BidDetailVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 标详情
 * 
 */
public class BidDetailResponse  extends ResponseMessage{
	private   BidDetailVO bidDetail;
	
	@Override
	protected void parseBody(JSONObject body,Class<?> reqclazz) throws ParseException {
		if (body.containsKey("biddetail"))
		{
			String res = String.valueOf(body.get("biddetail"));
			setBidDetail(BaseJson.parser( new TypeToken<BidDetailVO>() {},res));
		}
	}

	public BidDetailVO getBidDetail() {
		return bidDetail;
	}

	public void setBidDetail(BidDetailVO bidDetail) {
		this.bidDetail = bidDetail;
	}
}
