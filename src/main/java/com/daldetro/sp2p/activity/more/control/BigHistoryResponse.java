/*
 * Parses the "list" array of a server reply into BigHistoryListVO items, copying id, time, title
 * and clickUrl from each entry into the public mBigHistoryList.
 */
package com.daldetro.sp2p.activity.more.control;

import com.daldetro.sp2p.bean.discover.BigHistoryListVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class BigHistoryResponse extends ResponseMessage {

    public List<BigHistoryListVO> mBigHistoryList;

    @Override
    protected void parseBody(JSONObject jsonObject, Class<?> cls) throws ParseException {
        if (jsonObject.containsKey("list")) {
            // The value is turned back into text and parsed again to get a JSONArray. Casting id
            // and time to Long assumes whole numbers, which json-simple parses as Long.
            String res = String.valueOf(jsonObject.get("list"));
            JSONParser parser = new JSONParser();
            JSONArray arr = (JSONArray) parser.parse(res);
            // If the key is absent the list stays null; an empty array gives an empty list.
            mBigHistoryList = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject object = (JSONObject) arr.get(i);
                BigHistoryListVO infoVO = new BigHistoryListVO();
                infoVO.id = (Long) object.get("id");
                infoVO.time = (Long) object.get("time");
                infoVO.title = (String) object.get("title");
                infoVO.clickUrl = (String) object.get("clickUrl");
                mBigHistoryList.add(infoVO);
            }
        }
    }
}
