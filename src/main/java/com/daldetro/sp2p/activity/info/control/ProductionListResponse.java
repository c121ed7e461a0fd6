/*
 * Reads two independent entries of a response body: "advantage" becomes an AdvantageVO in adVO,
 * and "page" becomes a PageEntity in page. Each is stringified and passed with its own TypeToken
 * to BaseJson.parser. Either key may be missing, and its field is then left as before.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.PageEntity;
import com.daldetro.sp2p.bean.main.AdvantageVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ProductionListResponse extends ResponseMessage {

	public PageEntity page;
	public AdvantageVO adVO;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("advantage")) {
			String resAD = String.valueOf(obj.get("advantage"));
			TypeToken<AdvantageVO> mAdVO = new TypeToken<AdvantageVO>() {
			};
			adVO = BaseJson.<AdvantageVO> parser(mAdVO, resAD);
		}

		if (obj.containsKey("page")) {

			String res = String.valueOf(obj.get("page"));
			TypeToken<PageEntity> type = new TypeToken<PageEntity>() {
			};
			page = BaseJson.<PageEntity> parser(type, res);
		}

	}
}
