/*
 * Feeds a list of bid records into list rows that show the amount, the bidder name and the bid
 * time. The adapter owns one BidRecordListVO, created in the constructor. updateData swaps in
 * another record list and addData appends to it; neither notifies the view, so the caller must
 * trigger the redraw. getView reuses rows through a tag-held ViewHolder and splits each bid time
 * into a date line and a grey time line.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.BidRecordListVO;
import com.daldetro.sp2p.bean.info.BidRecordVO;
import com.daldetro.sp2p.util.StringUtil;

/**
 * 项目--项目详情--投标记录适配器
 * 
 */
public class BidRecordAdapter extends BaseAdapter {
	private Context context;
	private BidRecordListVO recordList;

	public BidRecordAdapter(Context context) {
		this.context = context;
		recordList = new BidRecordListVO();
	}

	/**
	 * Shares the incoming list object instead of copying its items, so later changes to that list
	 * show up here too.
	 */
	public void updateData(BidRecordListVO recordList) {
		this.recordList.record = recordList.record;
	}
	
	/**
	 * Appends to the list currently held, which must already be non-null, for example after
	 * updateData has supplied a list.
	 */
	public void addData(BidRecordListVO recordList) {
		this.recordList.record.addAll(recordList.record);
	}

	@Override
	public int getCount() {
		if (recordList.record != null) {
			return recordList.record.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (recordList.record != null) {
			return recordList.record.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_info_bidcerodlist, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) convertView.findViewById(R.id.bidcerodlist_money);
			holder.tv_person = (TextView) convertView.findViewById(R.id.bidcerodlist_person);
			holder.tv_time = (TextView) convertView.findViewById(R.id.bidcerodlist_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are filled only when records exist; otherwise a recycled row keeps whatever texts
		// it had before.
		if (recordList.record.size() > 0) {
			String reality_name = "";
			BidRecordVO vo = recordList.record.get(position);

			// A blank name is shown as an empty string rather than leaving the previous row's name
			// in place.
			if (!StringUtil.isEmpty(vo.reality_name)) {
				reality_name = vo.reality_name;
			}

			// bidTime must hold a date part and a time part separated by a space; time[1] is the
			// text after the first space, up to any next space.
			String[] time = vo.bidTime.split(" ");
			String day = time[0];
			String minute = time[1];
			// The span covers only the last minute.length() characters. With a 10-character day
			// and an 8-character time the text is 19 characters long, and the light grey span runs
			// from 11 to 19, so the date and the newline keep the default colour.
			SpannableString spMin = new SpannableString(day + "\n" + minute);
			spMin.setSpan(new ForegroundColorSpan(Color.parseColor("#b6b6b6")), spMin.length() - minute.length(), spMin.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.tv_money.setText(vo.money);
			holder.tv_person.setText(reality_name);
			holder.tv_time.setText(spMin);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_money, tv_person, tv_time;
	}

}
