/*
 * Extracts the logged-in user record from a response body into a User, which getmUser and setmUser
 * expose. The user value is turned back into JSON text and parsed again so that its fields can be
 * read one by one and cast to Long, String or Boolean.
 */
package com.daldetro.sp2p.activity.main.control;

import com.daldetro.sp2p.bean.mine.User;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DologinResponse extends ResponseMessage {
	/**
	 * This stays null when the body has no user key, unless setmUser has supplied a value.
	 */
	private User mUser;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("user")) {
			String res = String.valueOf(jsonObject.get("user"));
			JSONParser parser = new JSONParser();
			JSONObject arr = (JSONObject) parser.parse(res);
			mUser = new User();
			mUser.id = (Long) arr.get("id");
			mUser.id_number = (String) arr.get("id_number");
			mUser.ips_acct_no = (String) arr.get("ips_acct_no");
			mUser.ips_acct_noStatus = (String) arr.get("ips_acct_noStatus");
			mUser.mobile = (String) arr.get("mobile");
			// realName and the two is- flags are cast to Boolean, so the body must carry them as
			// true or false, not as text.
			mUser.realName = (Boolean) arr.get("realName");
			mUser.reality_name = (String) arr.get("reality_name");
			mUser.registerTime = (String) arr.get("registerTime");
			mUser.username = (String) arr.get("username");
			mUser.usertype = (Long) arr.get("usertype");
			mUser.isSaler = (Boolean) arr.get("isSaler");
			mUser.isNewUser = (Boolean) arr.get("isNewUser");

		}
	}

	public User getmUser() {
		return mUser;
	}

	public void setmUser(User mUser) {
		this.mUser = mUser;
	}

}
