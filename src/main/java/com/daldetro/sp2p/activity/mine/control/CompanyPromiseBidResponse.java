/*
 * Reads the "myPackDetail" object of a company commitment reply and turns it into a
 * CompanyPromiseDtetailsBean. The JSON object is written back to text and parsed again through
 * BaseJson.parser with a Gson TypeToken.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.mine.CompanyPromiseDtetailsBean;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 企业承诺我的标响应，解析出对应数据
 */
public class CompanyPromiseBidResponse extends ResponseMessage {
	/**
	 * Stays null when the reply has no "myPackDetail" key.
	 */
	public CompanyPromiseDtetailsBean mCompanyPromiseDetails;

	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		if(obj.containsKey("myPackDetail")){
			mCompanyPromiseDetails = new CompanyPromiseDtetailsBean();
			// String.valueOf on a json-simple JSONObject gives its JSON text, which is what
			// BaseJson.parser consumes.
			String res = String.valueOf(obj.get("myPackDetail"));
			mCompanyPromiseDetails = BaseJson.parser(
					new TypeToken<CompanyPromiseDtetailsBean>() {}, res);
		}
	}

	
}
