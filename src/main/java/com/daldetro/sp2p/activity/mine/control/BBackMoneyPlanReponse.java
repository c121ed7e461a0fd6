/*
 * Builds a three-level repayment plan from the response body. The body carries corpus and interest
 * totals, then a record array of month objects. Each month holds its own record array of days, and
 * each day is a plain JSON array of entries. These become BackMoneyMonthGroupItem,
 * BackMoneyDayTotalItems and BackMoneyChildItem, kept in server order at every level.
 * backMoneyGroupArray stays null when the body has no record key.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.BackMoneyChildItem;
import com.daldetro.sp2p.bean.mine.BackMoneyDayTotalItems;
import com.daldetro.sp2p.bean.mine.BackMoneyMonthGroupItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 解析服务端的传递过来的JSON字符串
 *
 */
public class BBackMoneyPlanReponse extends ResponseMessage {
	/**
	 * 待收本金
	 */
	public long corpus;

	/**
	 * 待收利息
	 */
	public long interest;

	public ArrayList<BackMoneyMonthGroupItem> backMoneyGroupArray;

	@Override
	protected void parseBody(JSONObject obj, Class<?> clazz) throws ParseException {

		if (obj.containsKey("corpus")) {
			this.corpus = (Long) obj.get("corpus");
		}

		if (obj.containsKey("interest")) {
			this.interest = (Long) obj.get("interest");
		}

		if (obj.containsKey("record")) {

			// The top-level record holds month objects; the record key inside each month holds the
			// days.
			JSONArray jsonGroupArray = (JSONArray) obj.get("record");
			backMoneyGroupArray = new ArrayList<>();

			for (int i = 0; i < jsonGroupArray.size(); i++) {
				BackMoneyMonthGroupItem backMoneyMonthGroupItem = new BackMoneyMonthGroupItem();

				JSONObject jsonGroupObject = (JSONObject) jsonGroupArray.get(i);
				// month, hasRepayment and waitRepayment are read without a containsKey check, and
				// the casts expect the Long values json-simple produces for numbers.
				backMoneyMonthGroupItem.month = (Long) jsonGroupObject.get("month");

				backMoneyMonthGroupItem.hasRepayment = (Long) jsonGroupObject.get("hasRepayment");

				backMoneyMonthGroupItem.waitRepayment = (Long) jsonGroupObject.get("waitRepayment");

				// A month without its own record key is still added below, with
				// BackMoneyMonthTotalArray left unset.
				if (jsonGroupObject.containsKey("record")) {
					JSONArray jsonArray = (JSONArray) jsonGroupObject.get("record");
					ArrayList<BackMoneyDayTotalItems> arrayLists = new ArrayList<BackMoneyDayTotalItems>();

					for (int j = 0; j < jsonArray.size(); j++) {
						BackMoneyDayTotalItems backMoneyDayTotalItems = new BackMoneyDayTotalItems();
						// 获取到每天标的集合
						JSONArray jsonChildArray = (JSONArray) jsonArray.get(j);
						// Each element of a month's record is itself a JSON array, one per day, so
						// it is cast to JSONArray rather than JSONObject.
						ArrayList<BackMoneyChildItem> backMoneyChildItemArray = new ArrayList<BackMoneyChildItem>();
						// 获取标的集合中具体的每一条记录
						for (int k = 0; k < jsonChildArray.size(); k++) {
							BackMoneyChildItem backMoneyChildItem = new BackMoneyChildItem();
							JSONObject jsonChildObject = (JSONObject) jsonChildArray.get(k);

							/**
							 * 标记每天的第一条记录
							 */
							if (k == 0) {
								// A day with three entries gives state 1 to the first one; the
								// other two keep the field's default.
								backMoneyChildItem.state = 1;
							}
							// Every entry field is read without a containsKey check; numbers are
							// cast to Long as json-simple returns them, and text is cast to
							// String.
							backMoneyChildItem.corpus = (Long) jsonChildObject.get("corpus");
							backMoneyChildItem.day = (String) jsonChildObject.get("day");
							backMoneyChildItem.id = (Long) jsonChildObject.get("id");
							backMoneyChildItem.interest = (Long) jsonChildObject.get("interest");
							backMoneyChildItem.invest_id = (Long) jsonChildObject.get("invest_id");
							backMoneyChildItem.name = (String) jsonChildObject.get("name");
							backMoneyChildItem.periodText = (String) jsonChildObject.get("periodText");
							backMoneyChildItem.periods = (Long) jsonChildObject.get("periods");
							backMoneyChildItem.repaymenttime = (Long) jsonChildObject.get("repaymenttime");
							backMoneyChildItem.status = (Long) jsonChildObject.get("status");
							backMoneyChildItem.title = (String) jsonChildObject.get("title");
							backMoneyChildItem.type = (Long) jsonChildObject.get("type");

							backMoneyChildItemArray.add(backMoneyChildItem);
						}

						// Exactly one BackMoneyDayTotalItems is made per day array, even when that
						// array is empty.
						backMoneyDayTotalItems.backMoneyDayTotalArray = backMoneyChildItemArray;
						arrayLists.add(backMoneyDayTotalItems);

					}
					backMoneyMonthGroupItem.BackMoneyMonthTotalArray = arrayLists;
				}
				backMoneyGroupArray.add(backMoneyMonthGroupItem);
			}

		}

	}
}
