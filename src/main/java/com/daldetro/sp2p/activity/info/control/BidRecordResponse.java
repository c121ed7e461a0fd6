/*
 * Builds a BidRecordListVO from the "users" object of a response body. Paging fields are copied
 * with casts, then each entry of its "record" array becomes a BidRecordVO appended to
 * listVO.record. Without the key, listVO stays null.
 */
package com.daldetro.sp2p.activity.info.control;

import com.daldetro.sp2p.bean.info.BidRecordListVO;
import com.daldetro.sp2p.bean.info.BidRecordVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class BidRecordResponse extends ResponseMessage{
	public BidRecordListVO listVO;
	
	@Override
	protected void parseBody(JSONObject body,Class<?> reqclazz) throws ParseException {
		if (body.containsKey("users"))
		{
			String res = String.valueOf(body.get("users"));
			JSONParser parser=new JSONParser();
		    // The value is converted to text and parsed again so it can be read as a JSONObject.
		    JSONObject users = (JSONObject) parser.parse(res);
		    
		    listVO = new BidRecordListVO();
		    
		    listVO.hasNext = (Boolean) users.get("hasNext");
		    listVO.hasPrev = (Boolean) users.get("hasPrev");
		    // json-simple parses JSON integers as Long and true/false as Boolean, which is what
		    // these casts expect.
		    listVO.nextPn = (Long) users.get("nextPn");
		    listVO.pn = (Long) users.get("pn");
		    listVO.prevPn = (Long) users.get("prevPn");
		    listVO.psize = (Long) users.get("psize");
		    listVO.totalPage = (Long) users.get("totalPage");
		    
		    JSONArray arr = (JSONArray) users.get("record");
		    
		    for(int i=0;i<arr.size();i++){
		    	BidRecordVO vo = new BidRecordVO();
		        JSONObject object = (JSONObject) arr.get(i);
		        
		        vo.bidTime=(String) object.get("bidTime");
		        vo.money=(String) object.get("money");
		        vo.reality_name = (String) object.get("reality_name");
		        
		         listVO.record.add(vo);
		     }
		}

	}
}
