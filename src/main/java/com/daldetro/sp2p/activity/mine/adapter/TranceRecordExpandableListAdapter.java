/*
 * Shows trading records grouped by month in an expandable list. Each group row shows a month
 * string, and each child row shows one record's title, signed amount and formatted time. Both
 * arrays are read on every call and are never copied, so the caller must keep children as long as
 * groups and keep each row non-null. A row view handed back by the list is reused; otherwise a new
 * one is inflated from the layout.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.EveryMonthTranceRecordItem;
import com.daldetro.sp2p.util.FrommatUtil;

import java.text.SimpleDateFormat;

/**
 * 交易记录：按月分组的列表
 * 
 * groups and children are parallel: children[i] holds the records of the month groups[i].
 */
public class TranceRecordExpandableListAdapter extends
		BaseExpandableListAdapter {
	private Context context;// 上下文
	private LayoutInflater mInflater;// 打气筒
	private String[] groups;// 月份
	private EveryMonthTranceRecordItem[][] children;// 每月的交易记录

	public TranceRecordExpandableListAdapter(Context context, String[] groups,
			EveryMonthTranceRecordItem[][] children, LayoutInflater mInflater) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.mInflater = mInflater;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws ArrayIndexOutOfBoundsException if childPosition is past the end of the group's
		// row. getChildrenCount keeps the list within that range.
		return children[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			// Because the parent is null, the row root's layout params are not applied by any
			// parent.
			v = mInflater.inflate(R.layout.trancerecord_expandlist_child_item,
					null);
		} else {
			v = convertView;
		}
		EveryMonthTranceRecordItem item = (EveryMonthTranceRecordItem) getChild(
				groupPosition, childPosition);
		TextView title_tv = (TextView) v
				.findViewById(R.id.trancerecord_item_title_tv);// 交易名称
		TextView money_tv = (TextView) v
				.findViewById(R.id.trancerecord_item_money_tv);// 交易金额
		TextView date_tv = (TextView) v
				.findViewById(R.id.trancerecord_item_date_tv);// 交易时间

		title_tv.setText(item.content);
		// income and pay are in hundredths: income shows with "+", pay with "-", e.g. pay 12345
		// gives "-123.45".
		if (item.income > 0) {
			money_tv.setText("+" + FrommatUtil.getDecimalMoney(String.valueOf(item.income / 100.0), 2));
		} else {
			money_tv.setText("-" + FrommatUtil.getDecimalMoney(String.valueOf(item.pay / 100.0), 2));
		}
		// time is in milliseconds
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The pattern gives minute precision in the device's default time zone and locale.
		date_tv.setText(sf.format(item.time));
		return v;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v;
		// The activity also passes the row pinned above the list as convertView, so the same
		// lookup fills both.
		if (convertView == null) {
			v = mInflater.inflate(R.layout.trancerecord_expandlist_grid_item,
					null);
		} else {
			v = convertView;
		}
		TextView title_tv = (TextView) v
				.findViewById(R.id.trancerecord_expandableList_grid_title_tv);// 月份
		// The cast is needed because getGroup returns the raw groups element as an Object.
		title_tv.setText((String) getGroup(groupPosition));
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
