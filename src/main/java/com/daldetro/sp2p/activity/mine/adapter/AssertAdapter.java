/*
 * Binds a list of AssertItem entries to rows of R.layout.account_item, one row per entry in list
 * order. getView inflates a row only when no recycled view is offered, caches its four child views
 * in a ViewHolder stored as the row's tag, and otherwise reuses that holder. Each row gets an icon
 * chosen by BankConstants.findAssertIcon from the item's category, the type, percent and amount
 * texts, and an arrow that is hidden for category 10.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.AssertItem;
import com.daldetro.sp2p.common.BankConstants;

import java.util.ArrayList;

public class AssertAdapter extends BaseAdapter {
	private ArrayList<AssertItem> arrayList;
	private Context context;

	/**
	 * The list is kept by reference, not copied, so the adapter always reads whatever the caller's
	 * list holds at bind time.
	 */
	public AssertAdapter(Context mContext, ArrayList clist) {
		context = mContext;
		arrayList = clist;
	}

	public int getCount() {
		return arrayList.size();
	}

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;// 优化listview

		if (convertView == null) {
			mHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.account_item, null);

			mHolder.item_arrow_iv = (ImageView) convertView
					.findViewById(R.id.item_arrow_iv);// 箭头
			mHolder.amount_tv = (TextView) convertView
					.findViewById(R.id.item_tatalmoney_tv);// 可用金额
			mHolder.percent_tv = (TextView) convertView
					.findViewById(R.id.item_tatalpercen_tv);// 占比
			mHolder.type_tv = (TextView) convertView
					.findViewById(R.id.item_tatalassert_tv);// 类型

			convertView.setTag(mHolder);

		} else {
			// 获取holder
			mHolder = (ViewHolder) convertView.getTag();

		}

		AssertItem assertItem = arrayList.get(position);
		Drawable topDrawable = context.getResources().getDrawable(
				BankConstants.findAssertIcon(assertItem.category));
		// setCompoundDrawables draws the drawable within its bounds, so they are set to its
		// minimum size first or the icon would not appear.
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());
		mHolder.type_tv.setCompoundDrawables(topDrawable, null, null, null);
		// The value is in pixels, not density-independent units.
		mHolder.type_tv.setCompoundDrawablePadding(25); // 设置图片和text之间的间距
		mHolder.type_tv.setText(assertItem.type);
		mHolder.percent_tv.setText(assertItem.percent);
		mHolder.amount_tv.setText(assertItem.amount);

		// INVISIBLE keeps the arrow's space so category 10 rows stay aligned; the else branch is
		// needed because a recycled row may still carry a hidden arrow.
		if (assertItem.category == 10) {
			mHolder.item_arrow_iv.setVisibility(View.INVISIBLE);
		} else {
			mHolder.item_arrow_iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView item_arrow_iv;
		TextView amount_tv;
		TextView percent_tv;
		TextView type_tv;

	}

}
