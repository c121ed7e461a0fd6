/*
 * Turns the bank list reply into BankItem objects, one per entry of the "banks" array in array
 * order, and keeps the "supportbanks" text as it arrives. Both keys are optional.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class BankItemResponse extends ResponseMessage {
	/**
	 * Starts empty, so it stays a usable empty list when the reply has no "banks" key.
	 */
	private ArrayList<BankItem> mBankList = new ArrayList<BankItem>();
	public String supportbanks;

	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		// Reassigned for each entry, so every element added to the list is a distinct object.
		BankItem mBankItem = null;
		if (obj.containsKey("banks")) {
			JSONArray bankArray = (JSONArray) obj.get("banks");
			for (int i = 0; i < bankArray.size(); i++) {
				mBankItem = new BankItem();
				JSONObject bankObj = (JSONObject) bankArray.get(i);
				mBankItem.charName = (String) bankObj.get("charName");
				// code, dayLimit and oneLimit are cast to Long because json-simple yields Long for
				// whole JSON numbers.
				mBankItem.code = (Long) bankObj.get("code");
				mBankItem.name = (String) bankObj.get("name");
				mBankItem.dayLimit = (Long) bankObj.get("dayLimit");
				mBankItem.isSupport = (Boolean) bankObj.get("isSupport");
				mBankItem.oneLimit = (Long) bankObj.get("oneLimit");
				mBankItem.shortname = (String) bankObj.get("shortname");
				mBankItem.unsupportMsg = (String) bankObj.get("unsupportMsg");
				mBankList.add(mBankItem);
			}
		}
		if (obj.containsKey("supportbanks")) {
			supportbanks = (String) obj.get("supportbanks");
		}
		
	}

	public ArrayList<BankItem> getmBankList() {
		return mBankList;
	}

	public void setmBankList(ArrayList<BankItem> mBankList) {
		this.mBankList = mBankList;
	}

}
