/*
 * Decodes one page of the "packbids" entry. The entry is stringified and parsed by BaseJson.parser
 * into a PidDetailList, whose hasNext flag and page number are copied into hasnext and pn. Its
 * record is then decoded by a default Gson into a list of PidDetailCstItem, stored in
 * plandetailpro. When "packbids" is absent, all three fields keep their previous values.
 */
package com.daldetro.sp2p.activity.info.control;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.info.PidDetailCstItem;
import com.daldetro.sp2p.bean.info.PidDetailList;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PlanDetailtCstResponse extends ResponseMessage {
	private boolean hasnext;// 表明所获取的集合是否包含下一页的内容
	private int pn;// 表示当前为第几页
	public ArrayList<PidDetailCstItem> plandetailpro;

	@Override
	protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
		if (obj.containsKey("packbids")) {
			String res = String.valueOf(obj.get("packbids"));
			TypeToken<PidDetailList> type = new TypeToken<PidDetailList>() {
			};
			PidDetailList DetailCstList = BaseJson.<PidDetailList> parser(
					type, res);
			setHasnext(DetailCstList.isHasNext());
			setPn(DetailCstList.getPn());

			// The anonymous TypeToken subclass carries the full generic type
			// ArrayList<PidDetailCstItem>, which Gson needs to build items of that class instead
			// of generic maps.
			Type listType = new TypeToken<ArrayList<PidDetailCstItem>>() {
			}.getType();
			this.plandetailpro = new ArrayList<PidDetailCstItem>();
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			this.plandetailpro = gson.fromJson(DetailCstList.getRecord(),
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

	public ArrayList<PidDetailCstItem> getPlandetailpro() {
		return plandetailpro;
	}

	public void setPlandetailpro(ArrayList<PidDetailCstItem> plandetailpro) {
		this.plandetailpro = plandetailpro;
	}

}
