/*
 * Gathers the parts of a home screen from one response body: an advantage block, a banner list,
 * the recommended and multi-product lists with a count, user flags and new-user pack data. Each
 * key is read only if present, so absent parts leave objects and lists null, the flags false and
 * multiBidIndexSize at "0". Nested values go back to JSON text first, then are mapped by
 * BaseJson.parser or, for banners, read by hand.
 */
package com.daldetro.sp2p.activity.main.control;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.main.AdvantageVO;
import com.daldetro.sp2p.bean.main.BannerInfoListVO;
import com.daldetro.sp2p.bean.main.BannerInfoVO;
import com.daldetro.sp2p.bean.main.MultiBidIndex;
import com.daldetro.sp2p.bean.main.PackForNewer;
import com.daldetro.sp2p.bean.main.RecommendBidList;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MainPacksResponse extends ResponseMessage {
	public AdvantageVO adVO;// 资金保障
	public BannerInfoListVO bannerInfoList;// 顶部banner
	/**
	 * This is kept as text and is set from the multiProductIndexSize key, not from a key of its
	 * own name.
	 */
	public String multiBidIndexSize="0";

	/**
	 * 精选债权
	 */
	public List<RecommendBidList> recommendBidList;

	/**
	 * 多息宝
	 */
	public List<MultiBidIndex> multiBidIndex;

	public boolean isSaler;

	public boolean isNewUser;

	/**
	 * 新手标新信息
	 */
	public PackForNewer packForNewer;

	@Override
	protected void parseBody(JSONObject jsonObject, Class type)
			throws ParseException {
		if (jsonObject.containsKey("advantage")) {
			String resAD = String.valueOf(jsonObject.get("advantage"));
			adVO = BaseJson.parser(new TypeToken<AdvantageVO>() {
			}, resAD);
		}

		if (jsonObject.containsKey("banners")) {
			String res = String.valueOf(jsonObject.get("banners"));
			JSONParser parser = new JSONParser();
			// The banners value must be a JSON array, and each element supplies only clickUrl and
			// picUrl.
			JSONArray arr = (JSONArray) parser.parse(res);
			// This is created only when banners is present, so bannerInfoList stays null
			// otherwise.
			bannerInfoList = new BannerInfoListVO();

			for (int i = 0; i < arr.size(); i++) {
				JSONObject object = (JSONObject) arr.get(i);
				BannerInfoVO infoVO = new BannerInfoVO();
				infoVO.clickUrl = (String) object.get("clickUrl");
				infoVO.picUrl = (String) object.get("picUrl");

				bannerInfoList.banners.add(infoVO);
			}
		}

		if(jsonObject.containsKey("multiProductIndexSize")){
			// String.valueOf turns a numeric count into text, so a value of 3 becomes "3".
			multiBidIndexSize=String.valueOf(jsonObject.get("multiProductIndexSize"));
		}

		if (jsonObject.containsKey("recommendProduct")) {
			String res = String.valueOf(jsonObject.get("recommendProduct"));
			recommendBidList = BaseJson.parser(
					new TypeToken<ArrayList<RecommendBidList>>() {
					}, res);
		}

		if (jsonObject.containsKey("multiProductIndex")) {
			String res = String.valueOf(jsonObject.get("multiProductIndex"));
			multiBidIndex = BaseJson.parser(
					new TypeToken<ArrayList<MultiBidIndex>>() {
					}, res);
		}

		if (jsonObject.containsKey("isSaler")) {
			isSaler = (Boolean) jsonObject.get("isSaler");
		}

		if (jsonObject.containsKey("isNewUser")) {
			isNewUser = (Boolean) jsonObject.get("isNewUser");
		}

		if (jsonObject.containsKey("packForNewer")) {
			String res = String.valueOf(jsonObject.get("packForNewer"));
			packForNewer = BaseJson.parser(
					new TypeToken<PackForNewer>() {
					}, res);
		}

	}
}
