/*
 * Binds a list of BigHistoryListVO entries to timeline rows, each showing the entry's date as
 * yyyy-MM-dd and its title. getView inflates a new row on every call and wires a click that opens
 * WebActivity with the entry's clickUrl. It marks the row at mSelectedPosition with the highlight
 * color and the gold icon in place of the line image. Callers move the highlight through
 * setSelectedPosition, which redraws the list.
 */
package com.daldetro.sp2p.activity.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.bean.discover.BigHistoryListVO;
import com.daldetro.sp2p.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 大事件的时间轴适配器
 * 
 */
public class BigHistoryAdapter extends BaseAdapter {
	// 大事件列表
	private List<BigHistoryListVO> mBigHistoryList;
	/**
	 * getView reassigns these fields on every call, so they only hold the views of the row bound
	 * last.
	 */
	private RelativeLayout mItem_view;
	private TextView mBig_history_time;
	private TextView mBig_history_context;
	private Context mContext;
	private int mTimerCounter;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	private int mSelectedPosition;

	public BigHistoryAdapter(Context context,
			List<BigHistoryListVO> big_history_list) {
		this.mContext = context;
		this.mBigHistoryList = big_history_list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here; the null checks inside getView do not guard this call.
		return mBigHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry; the rest of the adapter indexes
		// mBigHistoryList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.e(">>>>>>>>>>>>>>>>", "position:" + position);

		// convertView is ignored and a fresh row is inflated each time, so no earlier highlight
		// can carry over into a reused row.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_time_footer, null);
		// 设置列表项填充父窗体
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		mItem_view = (RelativeLayout) convertView
				.findViewById(R.id.rl_item_bighistory);
		mBig_history_time = (TextView) convertView
				.findViewById(R.id.tv_big_history_time);
		mBig_history_context = (TextView) convertView
				.findViewById(R.id.tv_big_history_context);
		final ImageView iv_ruler_gole = (ImageView) convertView
				.findViewById(R.id.iv_big_history_line);
		ImageView icon_big_history_gold = (ImageView) convertView
				.findViewById(R.id.icon_big_history_gold);

		LogUtil.e(">>>>>>>>>>>>>>>>>>" + "mBigHistoryList:"
				+ mBigHistoryList.size() + "position:" + position);

		mItem_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBigHistoryList != null && mBigHistoryList.size() > 0) {
					Intent historyIntent = new Intent();
					// position is captured as final, so a click opens the URL of the entry this
					// row was bound to.
					historyIntent.putExtra("web_url", mBigHistoryList
							.get(position).clickUrl);
					historyIntent.setClass(mContext, WebActivity.class);
					mContext.startActivity(historyIntent);
				}
			}
		});
		if (mBigHistoryList != null && mBigHistoryList.size() > 0) {
			mTimerCounter = mBigHistoryList.size();
			String[] mTimer = new String[mTimerCounter];
			for (int i = 0; i < mBigHistoryList.size(); i++) {
				mTimer[i] = "" + mTimerCounter;
				mTimerCounter--;
			}
			// 时间显示
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

			// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds, so time
			// must be one of those; any other type throws IllegalArgumentException.
			String mTime = sf.format(mBigHistoryList.get(position).time);
			mBig_history_time.setText(mTime);
			mBig_history_context.setText(mBigHistoryList.get(position).title);
		}

		if (position == mSelectedPosition) {
			mBig_history_time.setTextColor(Color.parseColor("#CD282C"));

			iv_ruler_gole.setVisibility(View.GONE);
			icon_big_history_gold.setVisibility(View.VISIBLE);
		} else {
			iv_ruler_gole.setVisibility(View.VISIBLE);
			icon_big_history_gold.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		// Makes the list call getView for its visible rows again, so the highlight moves to the
		// new position.
		notifyDataSetChanged();
	}
}
