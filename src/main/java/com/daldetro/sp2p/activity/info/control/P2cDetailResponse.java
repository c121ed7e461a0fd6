/*
 * Reads the "biddetail" entry of a response body as JSON text and hands it, with a TypeToken
 * naming P2cDetailVo, to BaseJson.parser. The result is stored in detailVo through its setter. A
 * body without that key leaves detailVo unchanged.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.P2cDetailVo;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class P2cDetailResponse extends ResponseMessage {
	public P2cDetailVo detailVo;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("biddetail")) {
			String res = String.valueOf(obj.get("biddetail"));
			TypeToken<P2cDetailVo> type = new TypeToken<P2cDetailVo>() {
			};

			setDetailVo(BaseJson.<P2cDetailVo> parser(type, res));
		}
	}

	public void setDetailVo(P2cDetailVo detailVo) {
		this.detailVo = detailVo;
	}

}
