/*
 * Lists repayment entries, one row per BmdBillItem, showing its date, principal and interest as
 * given. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.BmdBillItem;

import java.util.List;

/**
 * 回款详情：每期的回款日期、本金、利息
 */
public class BackMoneyAdapter extends BaseAdapter {
	private List<BmdBillItem> mList;
	private Activity context;

	/**
	 * The list is kept by reference; a null list counts as empty.
	 */
	public BackMoneyAdapter(List<BmdBillItem> list, Activity activity) {
		mList = list;
		context = activity;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list does not call getItem or getView for it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when none is handed in for reuse, so findViewById runs once
		// per row view and not once per call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_info_backmoney, null);
			holder = new ViewHolder();
			holder.receive_time_tv = (TextView) convertView.findViewById(R.id.receive_time_tv);// 回款时间
			holder.receive_corpus_tv = (TextView) convertView.findViewById(R.id.receive_corpus_tv);// 回款本金
			holder.receive_interest_tv = (TextView) convertView.findViewById(R.id.receive_interest_tv);// 回款利息
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BmdBillItem item = mList.get(position);
		// All three texts are set on every call, because a reused view still shows the previous
		// row's values.
		holder.receive_time_tv.setText(item.receive_time);
		holder.receive_corpus_tv.setText(item.receive_corpus);
		holder.receive_interest_tv.setText(item.receive_interest);
		return convertView;
	}

	private static class ViewHolder {
		TextView receive_time_tv;
		TextView receive_corpus_tv;
		TextView receive_interest_tv;
	}
}
