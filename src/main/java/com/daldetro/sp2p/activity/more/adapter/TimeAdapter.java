/*
 * Drives a timeline list with a header row at position 0 followed by one row per BigHistoryListVO,
 * so data rows read entry position - 1. Each data row shows a descending ordinal, the raw time
 * value and the title. Tapping the title opens WebActivity with the entry's URL and title. The row
 * at selectedPosition gets an enlarged counter, the highlight color and the ruler_red background.
 * setSelectedPosition stores the index and refreshes the list, and the header branch expects the
 * parent to be a TimeListView.
 */
package com.daldetro.sp2p.activity.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.bean.discover.BigHistoryListVO;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.widget.plan.TimeListView;

import java.util.List;

/**
 * 大事件的时间轴适配器
 * 
 */
public class TimeAdapter extends BaseAdapter {
	// 大事件列表
	private List<BigHistoryListVO> mBigHistoryList;
	/**
	 * These fields hold only the views of the row bound last; getView looks them up again before
	 * each use.
	 */
	private TextView tv_timer_counter;
	private TextView tv_big_history_time;
	private TextView tv_big_history_context;
	private Context context;
	/**
	 * getView resets this to the list size before counting down, so the constructor's value is
	 * never read there.
	 */
	private int mTimerCounter;

	public TimeAdapter(Context context, List<BigHistoryListVO> big_history_list) {
		this.context = context;
		this.mBigHistoryList = big_history_list;
		// Calls size() on the list, so construction needs a non-null list even though getCount
		// tolerates null.
		this.mTimerCounter =big_history_list.size(); 
	}

	@Override
	public int getCount() {
		// Adds one slot for the header: 3 entries give a count of 4, while an empty or null list
		// gives 0, so no header is shown.
		return mBigHistoryList == null ? 0 : (mBigHistoryList.size() == 0) ? 0
				: (mBigHistoryList.size() + 1);
	}

	@Override
	public Object getItem(int position) {

		// Position 0 is the header and yields null; positions 1 to size map to entry position - 1.
		return (position == 0 || position == (mBigHistoryList.size() + 1) ? null
				: mBigHistoryList.get(position - 1));
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types the list recycles header and data rows separately, so a non-null
		// convertView always matches the layout of its type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (position == 0 || position == (mBigHistoryList.size() + 1) ? 0
				: 1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.e(">>>>>>>>>>>>>>>>", "position:" + position);
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = View.inflate(context, R.layout.item_time_header,
						null);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_time, null);
				// 设置列表项填充父窗体
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.MATCH_PARENT));
				TextView counter = (TextView) convertView
						.findViewById(R.id.tv_timer_counter);
				// Saves the layout's text size in pixels so the unselected branch can restore it
				// after a highlight has enlarged the counter.
				counter.setTag(counter.getTextSize());
				break;

			default:
				break;
			}
		}
		
		switch (type) {
		case 0:
			// The cast requires the list to be a TimeListView; the header's layout params are only
			// replaced when getMiddleRectF returns non-null.
			RectF middleRectF = ((TimeListView) parent).getMiddleRectF();
			if (middleRectF != null) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.MATCH_PARENT));
			}
			break;

		case 1:
			tv_timer_counter = (TextView) convertView
					.findViewById(R.id.tv_timer_counter);
			tv_big_history_time = (TextView) convertView
					.findViewById(R.id.tv_big_history_time);
			tv_big_history_context = (TextView) convertView
					.findViewById(R.id.tv_big_history_context);
			final ImageView iv_ruler_gole = (ImageView) convertView
					.findViewById(R.id.iv_ruler_gole);
			tv_big_history_context.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mBigHistoryList != null && mBigHistoryList.size() > 0) {
						Intent historyIntent = new Intent();
						LogUtil.e("mBigHistoryList.size:" + mBigHistoryList.size()+"position:"+position);
						// position - 1 skips the header; because position is final, the listener
						// keeps the row it was bound to.
						historyIntent.putExtra("web_url",
								mBigHistoryList.get(position-1).clickUrl);
						historyIntent.putExtra("web_title", mBigHistoryList
								.get(position-1).title);
						historyIntent.setClass(context, WebActivity.class);
						context.startActivity(historyIntent);
					}
				}
			});
			if (mBigHistoryList != null && mBigHistoryList.size() > 0) {
				mTimerCounter =mBigHistoryList.size(); 
				String[] mTimer = new String[mTimerCounter];
				// Builds the labels counting down: for 3 entries mTimer is {"3","2","1"}, so
				// position 1 shows 3 and position 3 shows 1.
				for (int i = 0; i < mBigHistoryList.size(); i++) {
					mTimer[i] = "" + mTimerCounter;
					mTimerCounter--;
				}
				tv_timer_counter.setText(mTimer[position - 1]);
				// time is shown through its string form, not formatted as a date.
				tv_big_history_time.setText(mBigHistoryList.get(position - 1).time + "");
				tv_big_history_context.setText(mBigHistoryList.get(position - 1).title);
			}
			// Rows are recycled, so both branches set the counter size, the colors and the ruler
			// background to clear a previous selection.
			if (position == selectedPosition) {
				//突出显示当前项的序号
				tv_timer_counter.setTextSize(24);
				tv_timer_counter.setTextColor(Color.parseColor("#CD282C"));
				tv_big_history_time.setTextColor(Color.parseColor("#CD282C"));
				iv_ruler_gole
						.setBackgroundResource(R.drawable.ruler_red);
			} else {
				// The PX unit matches the pixel size saved in the tag, whereas setTextSize(24) in
				// the selected branch uses sp.
				tv_timer_counter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(Float) tv_timer_counter.getTag());
				tv_timer_counter.setTextColor(Color.parseColor("#A18A6F"));
				tv_big_history_time.setTextColor(Color.parseColor("#A18A6F"));
				iv_ruler_gole
						.setBackgroundResource(R.drawable.ruler_gole);
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Starts at 0, the header position, so no data row is highlighted until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// 刷新适配器, 重新调用getView
		notifyDataSetChanged();
	}
}
