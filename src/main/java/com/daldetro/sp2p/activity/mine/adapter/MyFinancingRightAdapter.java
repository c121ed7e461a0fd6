/*
 * Feeds a list of financing records. Each row inflates item_myfinacingright once and caches its
 * eight TextViews in a ViewHolder stored as the view tag. On every bind the row gets the title,
 * status and amount, plus two value columns whose labels and source fields depend on the mode
 * fixed at construction. Mode 1 shows the pending principal and interest fields, and mode 2 shows
 * the received ones. The list is held by reference, so after setData or any outside change to it
 * the caller must call notifyDataSetChanged before the rows show the new data.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.MyFinancingItem;

import java.util.ArrayList;

public class MyFinancingRightAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference and never copied; if it is null, getCount and getItem throw
	 * NullPointerException.
	 */
	private ArrayList<MyFinancingItem> arrayList;
	/**
	 * 用于判断显示哪个逻辑
	 */
	private int adapterStype;
	
	public MyFinancingRightAdapter(Context context,
			ArrayList<MyFinancingItem> recordList, int adapterStype) {
		this.context = context;
		this.arrayList = recordList;
		this.adapterStype = adapterStype;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stops pointing at the same record once setData
		// swaps the list.
		return position;
	}

	/**
	 * InflateParams is suppressed because the row is inflated without a parent, so the layout_
	 * attributes on the row's root are ignored.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row pays for the inflation and the eight findViewById lookups; a recycled
		// row gets its holder back from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myfinacingright, null);
			viewHolder.fancingitemtitle_tv = (TextView) convertView.findViewById(R.id.fancingitemtitle_tv);
			viewHolder.fancingitemstate_tv = (TextView) convertView.findViewById(R.id.fancingitemstate_tv);
			viewHolder.fancingitembalance_tv = (TextView) convertView.findViewById(R.id.fancingitembalance_tv);
			viewHolder.fancingitemreturn_tv = (TextView) convertView.findViewById(R.id.fancingitemreturn_tv);
			viewHolder.fancingitemreearn_tv = (TextView) convertView.findViewById(R.id.fancingitemreearn_tv);
			viewHolder.fancingitemuse_tv = (TextView) convertView.findViewById(R.id.fancingitemuse_tv);
			viewHolder.fancingitemreturned_tv = (TextView) convertView.findViewById(R.id.fancingitemreturned_tv);
			viewHolder.fancingitemreturneddate_tv = (TextView) convertView.findViewById(R.id.fancingitemreturneddate_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyFinancingItem financingPlanItem = arrayList.get(position);

		// Mode 1 reads wait_corpus and wait_interest, and mode 2 reads real_receive_corpus and
		// real_receive_interest. Any other mode writes only the three labels, the same ones as
		// mode 1.
		switch (adapterStype) {
		case 1:		// 待收本金与待收收益
			viewHolder.fancingitemuse_tv.setText("购买金额(元)");
			viewHolder.fancingitemreturned_tv.setText("待收本金(元)");
			viewHolder.fancingitemreturneddate_tv.setText("待收收益(元)");
			
			viewHolder.fancingitemreturn_tv.setText(financingPlanItem.wait_corpus);
			viewHolder.fancingitemreearn_tv.setText(financingPlanItem.wait_interest);
			break;
		case 2:		// 已收本金与已收收益
			viewHolder.fancingitemuse_tv.setText("购买金额(元)");
			viewHolder.fancingitemreturned_tv.setText("已收本金(元)");
			viewHolder.fancingitemreturneddate_tv.setText("已收收益(元)");

			viewHolder.fancingitemreturn_tv.setText(financingPlanItem.real_receive_corpus);
			viewHolder.fancingitemreearn_tv.setText(financingPlanItem.real_receive_interest);
			break;
		default:
			viewHolder.fancingitemuse_tv.setText("购买金额(元)");
			viewHolder.fancingitemreturned_tv.setText("待收本金(元)");
			viewHolder.fancingitemreturneddate_tv.setText("待收收益(元)");
			break;
		}
		// These three fields are set outside the switch, so every mode fills them.
		viewHolder.fancingitemstate_tv.setText(financingPlanItem.statusTitle);
		viewHolder.fancingitemtitle_tv.setText(financingPlanItem.bidTitle);
		viewHolder.fancingitembalance_tv.setText(financingPlanItem.amount);
		return convertView;
	}

	private class ViewHolder {
		TextView fancingitemtitle_tv;
		TextView fancingitemstate_tv;
		TextView fancingitembalance_tv;
		TextView fancingitemreturn_tv;
		TextView fancingitemreearn_tv;
		TextView fancingitemuse_tv;
		TextView fancingitemreturned_tv;
		TextView fancingitemreturneddate_tv;
	}

	/**
	 * Swaps the reference only, so the caller must call notifyDataSetChanged afterwards for the
	 * list to rebind its rows.
	 */
	public void setData(ArrayList<MyFinancingItem> financingPlanList) {
		this.arrayList = financingPlanList;
	}

}
