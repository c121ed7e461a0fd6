/*
 * Shows creditor money records as rows of R.layout.item_creditor_details_two, one per list entry.
 * mType picks the title field: "1" uses sBidTitle, "2" uses p2c_BidTitle, and both append "元" to
 * sAmount, while the status text is set for any type. Each getView call inflates a new row and
 * does not reuse convertView.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.CreditorMoneyListBean;
import com.daldetro.sp2p.util.LogUtil;

import java.util.List;

public class CreditorTwoAdapter extends BaseAdapter {
	private Context context;
	private List<CreditorMoneyListBean.CreditorMoneyBean> mRecord;
	private String mType;

	public CreditorTwoAdapter(Context ctx, List<CreditorMoneyListBean.CreditorMoneyBean> mBackMoneyList,
			String type) {
		mType = type;
		context = ctx;
		mRecord = mBackMoneyList;
	}

	@Override
	public int getCount() {
		return mRecord.size();
	}

	/**
	 * Returns the position itself rather than the record; callers wanting the bean must index the
	 * list directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_creditor_details_two,
				null);
		TextView tv_buyer = (TextView) view.findViewById(R.id.tv_buyer);//购买人
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);//金额
		TextView tv_state = (TextView) view.findViewById(R.id.tv_state);//状态
		if (null != mRecord && mRecord.size() > 0) {
			// For any other mType the buyer and money views keep the layout's default text.
			if ("1".equals(mType)) {
				//借款单
				tv_buyer.setText(mRecord.get(position).sBidTitle);
				tv_money.setText(mRecord.get(position).sAmount +"元");
			} else if ("2".equals(mType)) {
				//债权单
				tv_buyer.setText(mRecord.get(position).p2c_BidTitle);
				tv_money.setText(mRecord.get(position).sAmount+"元");
			}
			tv_state.setText(mRecord.get(position).sBidStatus);
		}
		LogUtil.e("mRecord>>>>>>>>>>:"+mRecord.get(position).sBidTitle);
		return view;
	}

}
