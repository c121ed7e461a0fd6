/*
 * Shows each BigHistoryListVO as a notice row with its title and its date as yyyy-MM-dd, inflating
 * a new row on every getView call.
 */
package com.daldetro.sp2p.activity.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.discover.BigHistoryListVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class ComNoticeAdapter extends BaseAdapter {

	private Context context;
	private List<BigHistoryListVO> mBigHistoryList;

	public ComNoticeAdapter(Context context,
			List<BigHistoryListVO> big_history_list) {
		this.context = context;
		this.mBigHistoryList = big_history_list;
	}

	@Override
	public int getCount() {
		return mBigHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates item_notice_listview anew.
		View view = View.inflate(context, R.layout.item_notice_listview, null);
		TextView notice_tv = (TextView) view.findViewById(R.id.item_notice_tv);
		notice_tv.setText(mBigHistoryList.get(position).title);

		TextView notice_time = (TextView) view
				.findViewById(R.id.notice_time_tv);

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		// time must be a Date or a Number of milliseconds for SimpleDateFormat.format, which
		// throws IllegalArgumentException for other types.
		String mTime = sf.format(mBigHistoryList.get(position).time);
		notice_time.setText(mTime);

		return view;
	}

}
