/*
 * Reads two optional arrays from a server reply: "noticeList" becomes NoticeListVO items through a
 * Gson TypeToken, and "banners" becomes BannerInfoVO items holding clickUrl and picUrl.
 */
package com.daldetro.sp2p.activity.more.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.discover.NoticeListVO;
import com.daldetro.sp2p.bean.main.BannerInfoVO;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

@SuppressWarnings({"CanBeFinal", "MismatchedQueryAndUpdateOfCollection"})
public class DiscoverResponse extends ResponseMessage {
    /*公告列表*/
    public List<NoticeListVO> mNoticeList;
    /*广告栏url,图片地址*/
    public List<BannerInfoVO> mBannerList;

    @Override
    protected void parseBody(JSONObject jsonObject, Class<?> cls) throws ParseException {
        if (jsonObject.containsKey("noticeList")) {
            mNoticeList = new ArrayList<>();
            String res = String.valueOf(jsonObject.get("noticeList"));
            // The list made just above is replaced by the parser's result, so the field holds
            // whatever BaseJson.parser returns.
            mNoticeList = (List<NoticeListVO>) BaseJson.parser(new TypeToken<ArrayList<NoticeListVO>>() {
            }, res);
        }
        if (jsonObject.containsKey("banners")) {
            String res = String.valueOf(jsonObject.get("banners"));
            JSONParser parser = new JSONParser();
            // The banners value is turned back into text and parsed again to get a JSONArray.
            JSONArray arr = (JSONArray) parser.parse(res);
            // Without the "banners" key mBannerList stays null, so callers see null rather than an
            // empty list.
            mBannerList = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JSONObject object = (JSONObject) arr.get(i);
                BannerInfoVO infoVO = new BannerInfoVO();
                infoVO.clickUrl = (String) object.get("clickUrl");
                infoVO.picUrl = (String) object.get("picUrl");
                mBannerList.add(infoVO);
            }
        }
    }
}
