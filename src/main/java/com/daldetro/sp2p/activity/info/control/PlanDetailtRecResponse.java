/*
 * Decodes one page of the "users" entry the same way the bid-pack response does. BaseJson.parser
 * yields a PidDetailList, and its page number and hasNext flag go to pn and hasnext. A default
 * Gson then turns its record into an ArrayList of PidDetailRecItem kept in plandetailprorec. A
 * body without "users" changes none of these fields.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.PidDetailList;
import com.daldetro.sp2p.bean.info.PidDetailRecItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PlanDetailtRecResponse extends ResponseMessage {

	private boolean hasnext;// 表明所获取的集合是否包含下一页的内容
	private int pn;// 表示当前为第几页
	public ArrayList<PidDetailRecItem> plandetailprorec;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("users")) {
			String res = String.valueOf(obj.get("users"));
			TypeToken<PidDetailList> type = new TypeToken<PidDetailList>() {
			};
			PidDetailList DetailCstList = BaseJson.<PidDetailList> parser(
					type, res);
			// pn and hasnext are set before the list is decoded, so if Gson throws on the record,
			// the paging fields already describe the new page.
			setPn(DetailCstList.getPn());
			setHasnext(DetailCstList.isHasNext());

			Type listType = new TypeToken<ArrayList<PidDetailRecItem>>() {
			}.getType();
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			this.plandetailprorec = gson.fromJson(DetailCstList.getRecord(),
					listType);

		}

	}

	public boolean isHasnext() {
		return hasnext;
	}

	public void setHasnext(boolean hasnext) {
		this.hasnext = hasnext;
	}

	public int getPn() {
		return pn;
	}

	public void setPn(int pn) {
		this.pn = pn;
	}

	public ArrayList<PidDetailRecItem> getPlandetailprorec() {
		return plandetailprorec;
	}

	public void setPlandetailprorec(
			ArrayList<PidDetailRecItem> plandetailprorec) {
		this.plandetailprorec = plandetailprorec;
	}
}
