/*
 * Binds a list of CompanyTranceItem records into rows built from item_mycompanytrance, with a
 * holder kept in each row's tag. The mode passed at construction picks the column labels and the
 * date prefix: mode 2 shows received principal and received income with a return date, and mode 1
 * or any other value shows purchase amount and expected income with an expected return date. Every
 * amount and status is already a string on the item and is shown unchanged.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.CompanyTranceItem;

import java.util.ArrayList;

public class MyCompanyTranceAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<CompanyTranceItem> arrayList ;
	/**
	 * Set only in the constructor, so a mode change needs a new adapter.
	 */
	private int adapterStype ;
	
	public MyCompanyTranceAdapter(Context context,ArrayList<CompanyTranceItem> recordList,int adapterStype){
		this.context = context ;
		this.arrayList = recordList ;
		this.adapterStype = adapterStype ;
	}
	
	public int getCount() {
		// The list must not be null; getCount calls size on it directly.
		return arrayList.size();
	}
	

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycompanytrance, null);
			viewHolder.fancingitemtitle_tv = (TextView) convertView.findViewById(R.id.fancingitemtitle_tv);
			viewHolder.fancingitemstate_tv= (TextView) convertView.findViewById(R.id.fancingitemstate_tv);
			viewHolder.fancingitembalance_tv = (TextView) convertView.findViewById(R.id.fancingitembalance_tv);
			viewHolder.fancingitemreturn_tv = (TextView) convertView.findViewById(R.id.fancingitemreturn_tv);
			viewHolder.fancingitemuse_tv= (TextView) convertView.findViewById(R.id.fancingitemuse_tv);
			viewHolder.fancingitemreturned_tv = (TextView) convertView.findViewById(R.id.fancingitemreturned_tv);
			viewHolder.fancingitemreturneddate_tv= (TextView) convertView.findViewById(R.id.fancingitemreturneddate_tv);
			convertView.setTag(viewHolder);		
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		CompanyTranceItem financingPlanItem = arrayList.get(position);
		// Only the labels and date prefix depend on the mode; case 1 and the default branch
		// produce identical text.
		switch (adapterStype) {
		case 1:
			viewHolder.fancingitemuse_tv.setText("购买金额(元)");
			viewHolder.fancingitemreturned_tv.setText("预期收益(元)");
			viewHolder.fancingitemreturneddate_tv.setText("预期回款日    " + financingPlanItem.sEnd_interest_day );
			break;
		case 2:
			viewHolder.fancingitemuse_tv.setText("已收本金(元)");
			viewHolder.fancingitemreturned_tv.setText("已收收益(元)");
			viewHolder.fancingitemreturneddate_tv.setText("回款日期  " + financingPlanItem.sEnd_interest_day );
			break;
		default:
			viewHolder.fancingitemuse_tv.setText("购买金额(元)");
			viewHolder.fancingitemreturned_tv.setText("预期收益(元)");
			viewHolder.fancingitemreturneddate_tv.setText("预期回款日    " + financingPlanItem.sEnd_interest_day );
			break;
		}
		// Title and pack number are joined with no separator.
		viewHolder.fancingitemtitle_tv.setText(financingPlanItem.title +  financingPlanItem.pack_no);
		viewHolder.fancingitemstate_tv.setText(financingPlanItem.sPackStatus);
		viewHolder.fancingitembalance_tv.setText(financingPlanItem.sInvestAmount);
		viewHolder.fancingitemreturn_tv.setText(financingPlanItem.sExceptAmount);
		return convertView;
	}

	
	/**
	 * Swaps the list reference only; the caller must refresh the list.
	 */
	public void setData(ArrayList<CompanyTranceItem> financingPlanList) {
		this.arrayList = financingPlanList ;
	}
	
	private class ViewHolder {
		TextView fancingitemtitle_tv;
		TextView fancingitemstate_tv;
		TextView fancingitembalance_tv ;
		TextView fancingitemreturn_tv ;
		TextView fancingitemuse_tv ;
		TextView fancingitemreturned_tv ;
		TextView fancingitemreturneddate_tv ;
	}
}
