/*
 * Reads the "investDetail" object of the reply into a CreditorDetailsTwoBean through
 * BaseJson.parser, logging the raw text and the result.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.mine.CreditorDetailsTwoBean;
import com.daldetro.sp2p.procotol.ResponseMessage;
import com.daldetro.sp2p.util.LogUtil;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 债权投标详情
 */
public class CreditorDetailsTwoResponse extends ResponseMessage{
	/**
	 * Stays null when the reply has no "investDetail" key.
	 */
	public CreditorDetailsTwoBean mCreditorDetails;//债权投标详情
	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		if(obj.containsKey("investDetail")){
			mCreditorDetails = new CreditorDetailsTwoBean();
			// String.valueOf gives the JSON text of the nested object, which is parsed again into
			// the bean.
			String res = String.valueOf(obj.get("investDetail"));		
			LogUtil.e("res:"+res.toString());
			mCreditorDetails = BaseJson.parser(new TypeToken<CreditorDetailsTwoBean>() {},
					res);
			LogUtil.e("mCreditorDetails:"+mCreditorDetails);
		}
	}

}
