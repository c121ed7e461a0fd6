/*
 * Lists the repayment plan. For each bill it shows the total amount, the receive time and the
 * status in the three text views of the bid-record row layout. updateData swaps in a bill list
 * without notifying the view. Rows are reused through a tag-held holder.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.LoanRecordListVO;
import com.daldetro.sp2p.bean.info.LoanRecordVO;

/**
 * 项目--项目详情--还款计划列表适配器
 * 
 */
public class PlanBackAdapter extends BaseAdapter {
	/**加载数据的上下文*/
	private Context context;
	/**还款计划数据*/
	private LoanRecordListVO recordList;
	
	/**
	 * 构造器
	 * @param context
	 */
	public PlanBackAdapter(Context context) {
		this.context = context;
		this.recordList = new LoanRecordListVO();
	}

	/**
	 * 刷新数据
	 * @param recordList
	 */
	public void updateData(LoanRecordListVO recordList) {
		// Only the billlist reference is taken over, so the caller's list object is shared.
		this.recordList.billlist = recordList.billlist;
	}

	/**
	 * 获取数量方法
	 */
	@Override
	public int getCount() {
		// With no bill list the count is 10, which gives ten rows that getView leaves unfilled.
		if (recordList.billlist != null) {
			return recordList.billlist.size();
		}

		return 10;
	}

	/**
	 * 获取指定位置记录
	 */
	@Override
	public Object getItem(int position) {
		if (recordList.billlist != null) {
			return recordList.billlist.get(position);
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


		// A null or empty list skips binding, so placeholder rows keep the layout's initial texts.
		if (recordList.billlist != null && recordList.billlist.size() > 0) {
			LoanRecordVO vo = recordList.billlist.get(position);
			
			// The view names come from the shared bid layout: the money view gets receive_all, the
			// person view gets receive_time and the time view gets status.
			holder.tv_money.setText(vo.receive_all);
			holder.tv_person.setText(vo.receive_time);
			holder.tv_time.setText(vo.status);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_money, tv_person, tv_time;
	}
}
