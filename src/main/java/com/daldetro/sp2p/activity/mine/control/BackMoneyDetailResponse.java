/*
 * Reads the billList value of the response body into mList. It turns the value back into JSON text
 * and passes that to BaseJson.parser with a Gson TypeToken for ArrayList<BmdBillItem>.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.mine.BmdBillItem;
import com.daldetro.sp2p.procotol.ResponseMessage;
import com.daldetro.sp2p.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 解析服务端的传递过来的JSON字符串
 *
 */
public class BackMoneyDetailResponse extends ResponseMessage {

	public List<BmdBillItem> mList;

	@Override
	protected void parseBody(JSONObject obj, Class<?> clazz) throws ParseException {
		/*
		 * 获取还款记录集合
		 */
		if (obj.containsKey("billList")) {
			mList = new ArrayList<>();
			String res = String.valueOf(obj.get("billList"));
			mList = BaseJson.parser(new TypeToken<ArrayList<BmdBillItem>>() {}, res);
		}
		// When billList is absent, mList stays null and this log line reports 0.
		LogUtil.e(">>>>>>>>>>>>mList:" + (mList == null ? 0 : mList.size()));
	}
}
