/*
 * Reads the bank-card management reply: the usable amount, the asset figure, whether a card serves
 * both recharge and withdrawal, and the lists of withdrawal and recharge cards. ResponseMessage
 * calls parseBody, which copies each key found into a field. The fields then feed getters that
 * other code reads, for example as the inputs to BankCardControl. Keys missing from the body leave
 * their fields at their defaults.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.RechangeCardVO;
import com.daldetro.sp2p.bean.mine.WithDrawCardVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class BankCardManagerResponse extends ResponseMessage {

	/**
	 * Kept as text; a JSON number is turned into its decimal string.
	 */
	private String useableAmt;

	/**
	 * Stays 0 when the reply has no "asset" key.
	 */
	private long asset;

	private boolean hasRWCard;

	/**
	 * Starts empty rather than null, so callers can iterate it even when the reply has no "rlist".
	 */
	private ArrayList<RechangeCardVO> rechangeCardList = new ArrayList<RechangeCardVO>();

	private ArrayList<WithDrawCardVO> withDrawCardList = new ArrayList<WithDrawCardVO>();

	/**
	 * Each key is optional and checked with containsKey before it is read, so a missing key skips
	 * that step instead of failing.
	 */
	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		if (obj.containsKey("useableAmt")) {
			// String.valueOf accepts a string or a number; a JSON null value becomes the text
			// "null".
			setUseableAmt(String.valueOf(obj.get("useableAmt")));
		}
		if (obj.containsKey("asset")) {
			// json-simple parses whole JSON numbers as Long, which the cast expects before it is
			// unboxed into the long field.
			setAsset((Long) obj.get("asset"));
		}
		if (obj.containsKey("hasRWCard")) {
			setHasRWCard((Boolean) obj.get("hasRWCard"));
		}
		// Withdrawal cards also carry branchBank, city, subBank and province, which recharge cards
		// below do not read.
		if (obj.containsKey("wlist")) {
			JSONArray array = (JSONArray) obj.get("wlist");
			for (int i = 0; i < array.size(); i++) {
				WithDrawCardVO withDrawCardVO = new WithDrawCardVO();
				JSONObject object = (JSONObject) array.get(i);
				withDrawCardVO.bankName = (String) object.get("bankName");
				withDrawCardVO.bankType = (String) object.get("bankType");
				withDrawCardVO.branchBank = (String) object.get("branchBank");
				withDrawCardVO.cardId = (String) object.get("cardId");
				withDrawCardVO.cardTail = (String) object.get("cardTail");
				withDrawCardVO.city = (String) object.get("city");
				withDrawCardVO.cardType = (String) object.get("cardType");
				withDrawCardVO.dayLimit = (String) object.get("dayLimit");
				withDrawCardVO.mobile = (String) object.get("mobile");
				withDrawCardVO.mobileH = (String) object.get("mobileH");
				withDrawCardVO.status = (String) object.get("status");
				withDrawCardVO.subBank = (String) object.get("subBank");
				withDrawCardVO.oneLimit = (String) object.get("oneLimit");
				withDrawCardVO.province = (String) object.get("province");
				// Appends to the existing list in JSON array order, so parsing a second body into
				// the same object adds to the earlier cards.
				withDrawCardList.add(withDrawCardVO);
			}
			// Passes in the list just filled, so the field keeps pointing at the same object.
			setWithDrawCardList(withDrawCardList);
		}
		// Mirrors the withdrawal loop with the smaller recharge-card field set.
		if (obj.containsKey("rlist")) {
			JSONArray array = (JSONArray) obj.get("rlist");
			for (int i = 0; i < array.size(); i++) {
				RechangeCardVO rechangeCardVO = new RechangeCardVO();
				JSONObject object = (JSONObject) array.get(i);
				rechangeCardVO.bankName = (String) object.get("bankName");
				rechangeCardVO.bankType = (String) object.get("bankType");
				rechangeCardVO.cardId = (String) object.get("cardId");
				rechangeCardVO.cardTail = (String) object.get("cardTail");
				rechangeCardVO.cardType = (String) object.get("cardType");
				rechangeCardVO.dayLimit = (String) object.get("dayLimit");
				rechangeCardVO.mobile = (String) object.get("mobile");
				rechangeCardVO.mobileH = (String) object.get("mobileH");
				rechangeCardVO.status = (String) object.get("status");
				rechangeCardVO.oneLimit = (String) object.get("oneLimit");
				rechangeCardList.add(rechangeCardVO);
			}
			setRechangeCardList(rechangeCardList);
		}
	}

	public String getUseableAmt() {
		return useableAmt;
	}

	public void setUseableAmt(String useableAmt) {
		this.useableAmt = useableAmt;
	}

	public long getAsset() {
		return asset;
	}

	public void setAsset(long asset) {
		this.asset = asset;
	}

	public boolean isHasRWCard() {
		return hasRWCard;
	}

	public void setHasRWCard(boolean hasRWCard) {
		this.hasRWCard = hasRWCard;
	}

	public ArrayList<RechangeCardVO> getRechangeCardList() {
		return rechangeCardList;
	}

	public void setRechangeCardList(ArrayList<RechangeCardVO> rechangeCardList) {
		this.rechangeCardList = rechangeCardList;
	}

	public ArrayList<WithDrawCardVO> getWithDrawCardList() {
		return withDrawCardList;
	}

	public void setWithDrawCardList(ArrayList<WithDrawCardVO> withDrawCardList) {
		this.withDrawCardList = withDrawCardList;
	}

}
