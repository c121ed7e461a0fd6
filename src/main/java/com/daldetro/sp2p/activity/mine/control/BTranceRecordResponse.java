/*
 * Turns the billlist object into lists ordered newest month first; its keys are month strings
 * containing a dash and its values are arrays of transaction records. Keys are stripped of the
 * dash, sorted as integers and rebuilt with the dash after the fourth digit. They are then walked
 * from the end, so totalMonthTranceRecordList and keyList both come out in descending order with
 * matching indexes. Each record becomes an EveryMonthTranceRecordItem, and an optional payInfos
 * object is copied into a PayInfosItem. None of the three fields is set when billlist is absent.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.EveryMonthTranceRecordItem;
import com.daldetro.sp2p.bean.mine.PayInfosItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class BTranceRecordResponse extends ResponseMessage {
	
	/**
	 * 每一个月交易记录的集合
	 */
	public ArrayList<EveryMonthTranceRecordItem> everyMonthTranceRecordList;
	/**
	 * 所有交易记录的集合
	 */
	public ArrayList<ArrayList<EveryMonthTranceRecordItem>> totalMonthTranceRecordList;

	/**
	 * keyList.get(i) is the billlist key whose records are in totalMonthTranceRecordList.get(i).
	 */
	public ArrayList<String> keyList;
	
	@Override
	protected void parseBody(JSONObject obj, Class<?> clazz)
			throws ParseException {
		String key;
		/*
		 * 1、最外层的billlist
		 */
	 	if (obj.containsKey("billlist")) {
			// 最外层的大的jsonObject
			keyList = new ArrayList<String>();
			JSONObject jsonObject = (JSONObject) obj.get("billlist");
			/*
			 * 2、取出每一个月份的key
			 */
			Iterator iter = jsonObject.keySet().iterator();// 获取所有的key值
			ArrayList<String> oldArrayList = new ArrayList<String>();
			while (iter.hasNext()) {
				String oldKeyStr = (String) iter.next();
				/*
				 * 修改key，把key中的“-”去除,因为要排序
				 */
				String oldChangeKey = oldKeyStr.replace("-", "");
				// Removing the dash lets each key parse as an int; for example, 1234-56 becomes
				// 123456.
				oldArrayList.add(oldChangeKey);
			}
			/*
			 * 排序
			 */
			int [] sortedKeys = new int [oldArrayList.size ()];
			for ( int i = 0; i < sortedKeys.length; i++) { 
				// A key holding anything other than digits and dashes, or too long for an int,
				// makes this throw NumberFormatException.
				sortedKeys[i] = Integer. valueOf(oldArrayList.get(i)); 
			}

			// Sorting numbers instead of strings orders the keys by value; for example, 123456
			// comes before 123457.
			Arrays. sort(sortedKeys);
			ArrayList<String> newArrayList = new ArrayList<String>();
			for ( int j = 0; j < sortedKeys.length; j++) { 
				String newKeyStr = String.valueOf(sortedKeys[j]);
				/*
				 * 修改key，将“-”插入到相应的位置
				 */
				StringBuffer stringBuffer = new StringBuffer(newKeyStr);
				// Inserting at index 4 needs at least four digits, or it throws
				// StringIndexOutOfBoundsException. 123456 turns back into 1234-56, which is the
				// exact key used for the lookup below.
				stringBuffer.insert(4, "-");
				String newChangeKey = stringBuffer.toString();
				newArrayList.add(newChangeKey);
				
				
			}

			/*
			 * 从最新的月份开始，解析每个月份的交易记录
			 */
			totalMonthTranceRecordList = new ArrayList<ArrayList<EveryMonthTranceRecordItem>>();
			// Walking from the last index visits the largest key first; with keys 1234-56 and
			// 1234-57, index 0 of both lists holds 1234-57.
			for (int m = newArrayList.size()-1; m >= 0; m--) {
				key = newArrayList.get(m);
				// 每一个月份的JSONArray数组
				JSONArray everyMonthRecordJsonArray = (JSONArray) jsonObject
						.get(key);
				// 每一个月里面交易记录的实体类集合
				everyMonthTranceRecordList = new ArrayList<EveryMonthTranceRecordItem>();
				// 将每条交易记录封装到相应的实体类中
				for (int i = 0; i < everyMonthRecordJsonArray.size(); i++) {
					JSONObject tranceRecordItemObj = (JSONObject) everyMonthRecordJsonArray
							.get(i);
					// 实体类对象
					EveryMonthTranceRecordItem everyMonthTranceRecordItem = new EveryMonthTranceRecordItem();
					// 填充实体类
					everyMonthTranceRecordItem.client = (Long) tranceRecordItemObj
							.get("client");
					everyMonthTranceRecordItem.content = (String) tranceRecordItemObj
							.get("content");
					everyMonthTranceRecordItem.id = (Long) tranceRecordItemObj
							.get("id");
					everyMonthTranceRecordItem.income = (Long) tranceRecordItemObj
							.get("income");
					everyMonthTranceRecordItem.pay = (Long) tranceRecordItemObj
							.get("pay");
					// payInfos is optional; when it is absent the item's payInfos stays unset. Its
					// six values are all read as strings, unlike the Long fields of the record
					// itself.
					if (tranceRecordItemObj.containsKey("payInfos")) {
						JSONObject payInfoObj = (JSONObject) tranceRecordItemObj
								.get("payInfos");
						PayInfosItem payInfosItem = new PayInfosItem();
						payInfosItem.createtime = (String) payInfoObj
								.get("createtime");
						payInfosItem.remark = (String) payInfoObj.get("remark");
						payInfosItem.income = (String) payInfoObj.get("income");
						payInfosItem.cash = (String) payInfoObj.get("cash");
						payInfosItem.pay = (String) payInfoObj.get("pay");
						payInfosItem.type = (String) payInfoObj.get("type");
						everyMonthTranceRecordItem.payInfos = payInfosItem;
					}

					everyMonthTranceRecordItem.remark = (String) tranceRecordItemObj
							.get("remark");
					everyMonthTranceRecordItem.time = (Long) tranceRecordItemObj
							.get("time");
					everyMonthTranceRecordItem.type = (Long) tranceRecordItemObj
							.get("type");
					everyMonthTranceRecordItem.user_id = (Long) tranceRecordItemObj
							.get("user_id");
					everyMonthTranceRecordList.add(everyMonthTranceRecordItem);
				}

				// 总体的交易记录集合
				totalMonthTranceRecordList.add(everyMonthTranceRecordList);
				// This is added in the same iteration as the month's list, which keeps keyList
				// aligned with totalMonthTranceRecordList. After the loop,
				// everyMonthTranceRecordList still refers to the last list built, the one for the
				// smallest key.
				keyList.add(key);
			}
	 	}
	}
}
