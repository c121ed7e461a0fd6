/*
 * Reads the paged list of company commitment investments together with the principal and interest
 * still to be collected. parseBody keeps the two amount strings and, when a "page" object is
 * present, builds a CompanyTranceInfo holding the item list and the paging values. Each record in
 * "page.record" becomes one CompanyTranceItem, kept in array order.
 */
package com.daldetro.sp2p.activity.mine.control;

import com.daldetro.sp2p.bean.mine.CompanyTranceInfo;
import com.daldetro.sp2p.bean.mine.CompanyTranceItem;
import com.daldetro.sp2p.procotol.ResponseMessage;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 企业承诺投标详情列表
 */
public class CompanyTranceReponse extends ResponseMessage {
	public CompanyTranceInfo mCompanyTranceInfo;//页面用到的数据
	public String waitCopus;// 代收本金
	public String waitInterest;// 代收利息
	@Override
	protected void parseBody(JSONObject obj, Class<?> magClass)
			throws ParseException {
		if(obj.containsKey("waitCopus")){
			waitCopus = (String) obj.get("waitCopus");
		}
		if(obj.containsKey("waitInterest")){
			waitInterest = (String) obj.get("waitInterest");
		}
		// Without a "page" key mCompanyTranceInfo stays null, so readers must check it first.
		if(obj.containsKey("page")){
			mCompanyTranceInfo = new CompanyTranceInfo();
			// A new list per parse, so a second parse replaces the items rather than adding to
			// them.
			ArrayList<CompanyTranceItem> mrecordList = new ArrayList<CompanyTranceItem>();
			JSONObject mJSONObject = (JSONObject) obj.get("page");
			// companyTranceList is assigned only when "record" is present; otherwise it keeps
			// whatever CompanyTranceInfo starts with.
			if(mJSONObject.containsKey("record")){
				final 	JSONArray  recordArray = (JSONArray) mJSONObject.get("record");
				for(int i= 0 ; i< recordArray.size() ; i++){
					CompanyTranceItem companyTranceItem = new CompanyTranceItem();
					 JSONObject  recordObj= (JSONObject) recordArray.get(i);
					 // The id, status, period and type fields are cast to Long because json-simple
					 // gives Long for whole numbers, while amounts, rates and dates arrive as
					 // strings.
					 companyTranceItem.pack_invest_id = (Long) recordObj.get("pack_invest_id"); // 投资id
					 companyTranceItem.pack_no = (String) recordObj.get("pack_no"); // 企业承诺编号
					 companyTranceItem.pack_status = (Long) recordObj.get("pack_status");
					 companyTranceItem.periods = (Long) recordObj.get("periods"); //企业承诺期数
					 companyTranceItem.pid = (Long) recordObj.get("pid"); //企业承诺ID
					 companyTranceItem.sEnd_interest_day = (String) recordObj.get("sEnd_interest_day");// 生息日
					 companyTranceItem.sExceptAmount = (String) recordObj.get("sExceptAmount");  // 期望收益
					 companyTranceItem.sInvestAmount = (String) recordObj.get("sInvestAmount"); // 标的金额
					 companyTranceItem.sPackStatus = (String) recordObj.get("sPackStatus"); // 标的状态
					 companyTranceItem.sRate = (String) recordObj.get("sRate"); // 预期年化收益率
					 companyTranceItem.status = (Long) recordObj.get("status"); //投资状态
					 companyTranceItem.title = (String) recordObj.get("title"); // 标的标题
					 companyTranceItem.type = (Long) recordObj.get("type");// 标的类型
					 mrecordList.add(companyTranceItem);
				}
				mCompanyTranceInfo.companyTranceList = mrecordList;
			}
			// The paging values are read whether or not "record" was present; pn, prevPn and
			// nextPn are page numbers, and psize is the page size.
			mCompanyTranceInfo.hasNext = (Boolean) mJSONObject.get("hasNext");
			mCompanyTranceInfo.hasPrev = (Boolean) mJSONObject.get("hasPrev");
			mCompanyTranceInfo.nextPn = (Long) mJSONObject.get("nextPn");
			mCompanyTranceInfo.pn = (Long) mJSONObject.get("pn");
			mCompanyTranceInfo.prevPn = (Long) mJSONObject.get("prevPn");
			mCompanyTranceInfo.psize = (Long) mJSONObject.get("psize");
			mCompanyTranceInfo.total = (Long) mJSONObject.get("total");
			mCompanyTranceInfo.totalPage = (Long) mJSONObject.get("totalPage");
		}
	}

	
}
