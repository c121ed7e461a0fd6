/*
 * Reads the creditor-rights detail reply in two passes. The whole body is deserialized into a
 * CreditorDetailsBean through BaseJson.parser and a Gson TypeToken. The "contract_list" array is
 * then parsed separately into a list of ContractsBean.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.mine.ContractsBean;
import com.daldetro.sp2p.bean.mine.CreditorDetailsBean;
import com.daldetro.sp2p.procotol.ResponseMessage;
import com.daldetro.sp2p.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 债权详情请求响应
 */
public class CreditorDetailsResponse extends ResponseMessage {
	public CreditorDetailsBean mCreditorDetails;
	public List<ContractsBean> mContracts;

	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		// 反序列化对象
		mCreditorDetails = new CreditorDetailsBean();
		// The whole body is used, not one nested key, so the bean's fields match top-level keys of
		// the reply.
		mCreditorDetails = BaseJson.parser(new TypeToken<CreditorDetailsBean>() {},
				obj.toJSONString());
		
		//解析合同列表
		if(obj.containsKey("contract_list")){
			// mContracts stays null when the reply has no "contract_list" key.
			mContracts = new ArrayList<ContractsBean>();
			String res = String.valueOf(obj.get("contract_list"));
			// Writes the raw contract JSON to the error log before parsing.
			LogUtil.e(">>>>>>>>>>>>>>>合同列表res:"+ res);
			mContracts = BaseJson.parser(
					new TypeToken<ArrayList<ContractsBean>>() {}, res);
		}
	}

}
