/*
 * Takes the "introduce" entry of a response body, turns it into a string and passes it with a
 * P2cInfoVo TypeToken to BaseJson.parser. What comes back is stored in infoVo. A body lacking
 * "introduce" leaves infoVo as it was.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.P2cInfoVo;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class P2cInfoResponse extends ResponseMessage {
	public P2cInfoVo infoVo;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("introduce")) {
			String res = String.valueOf(obj.get("introduce"));
			TypeToken<P2cInfoVo> type = new TypeToken<P2cInfoVo>() {
			};
			setInfoVo(BaseJson.<P2cInfoVo> parser(type, res));
		}
	}

	public void setInfoVo(P2cInfoVo infoVo) {
		this.infoVo = infoVo;
	}

}
