/*
 * Reads up to four optional parts of a response body: a numeric packcode, a pack object mapped to
 * PackVO, an advantage object mapped to AdvantageVO, and a packmsg string. Each key is checked on
 * its own, so a missing part leaves its field null or, for packcode, 0.
 */
package com.daldetro.sp2p.activity.main.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.main.AdvantageVO;
import com.daldetro.sp2p.bean.main.PackVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class MainPackResponse extends ResponseMessage {

	public String packmsg;

	public long packcode;
	public PackVO packVO;
	public AdvantageVO adVO;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("packcode")) {
			packcode = (Long) jsonObject.get("packcode");
		}
		if (jsonObject.containsKey("pack")) {
			String resPack = String.valueOf(jsonObject.get("pack"));
			packVO = BaseJson.parser(new TypeToken<PackVO>() {
			}, resPack);
		}
		if (jsonObject.containsKey("advantage")) {
			String resAD = String.valueOf(jsonObject.get("advantage"));
			adVO = BaseJson.parser(new TypeToken<AdvantageVO>() {
			}, resAD);
		}
		if (jsonObject.containsKey("packmsg")) {
			packmsg = (String) jsonObject.get("packmsg");
		}
	}

}
