/*
 * Reads the fund-transfer list reply into one CreditorMoneyListBean. The reply may carry the data
 * under "packInvestBidPage" or under "page", and either key is parsed with the same bean type.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.mine.CreditorMoneyListBean;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 资金转让的响应数据
 */
public class CreditorMoneyListResponse extends ResponseMessage{
	/**
	 * Stays null when neither key is present.
	 */
	public CreditorMoneyListBean mCreditorMoneyListBean;
	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		
		if(obj.containsKey("packInvestBidPage")){
			String res = String.valueOf(obj.get("packInvestBidPage"));
			mCreditorMoneyListBean = BaseJson.parser(
					new TypeToken<CreditorMoneyListBean>() {},
					res);
		}
		// Checked after "packInvestBidPage", so when a reply carries both keys the "page" result
		// overwrites the first one.
		if(obj.containsKey("page")){
			String res = String.valueOf(obj.get("page"));
			mCreditorMoneyListBean = BaseJson.parser(
					new TypeToken<CreditorMoneyListBean>() {},
					res);
		}
	}

}
