/*
 * Lists bank cards, one row per card. Each row shows the bank's icon and name looked up from a
 * numeric bank type, the card's tail digits in parentheses, and its single-transaction and daily
 * limits. Rows reuse their views through a ViewHolder kept in the view tag. A flag set by
 * setShowLeftImg decides whether the left image is visible. The data list is untyped and may be
 * null, which getCount reports as zero rows.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.BindedBankCardInfo;
import com.daldetro.sp2p.bean.mine.RechangeCardVO;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.util.FrommatUtil;

import java.util.List;

/**
 * 我的账户下的银行卡-用户选择绑定的银行卡 Adapter
 *
 */
public class RechargeBankCardAdapter extends BaseAdapter {
	private Context mContext = null;
	private List nList = null;
	private boolean isShow = true;

	/**
	 * Leaves the list null, so the adapter shows no rows until setData supplies one.
	 */
	public RechargeBankCardAdapter(Context context) {
		this.mContext = context;
	}

	public RechargeBankCardAdapter(Context context,
			List BindedBankCardList) {
		mContext = context;
		nList = BindedBankCardList;
	}

	public void setData(List financingList) {
		nList = financingList;
	}
	
	/**
	 * Applies only to rows bound after the call; rows already on screen keep their old visibility
	 * until they are rebound.
	 */
	public void setShowLeftImg(boolean isShow) {
		this.isShow = isShow;
	}

	public int getCount() {
		int count = 0;
		if (nList != null) {
			count = nList.size();
		}
		return count;
	}

	public BindedBankCardInfo getItem(int position) {
		BindedBankCardInfo item = null;
		if (nList != null) {
			item = (BindedBankCardInfo) nList.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_info_bindedbankcard, null);
			viewHolder.txtLimit = (TextView) convertView
					.findViewById(R.id.txt_limit);
			viewHolder.bankcardname_tv = (TextView) convertView
					.findViewById(R.id.bankcardname_tv);
			viewHolder.endnumber_tv = (TextView) convertView
					.findViewById(R.id.endnumber_tv);
			viewHolder.bankcard_left_img = (ImageView) convertView
					.findViewById(R.id.bankcard_left_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each element must be a RechangeCardVO, or this cast throws ClassCastException.
		RechangeCardVO nBindedBankCardInfo = (RechangeCardVO) nList
				.get(position);
		if (nBindedBankCardInfo != null) {
			// INVISIBLE, unlike GONE, keeps the image's space, so the row's layout does not shift
			// when the image is hidden.
			if (!isShow) {
				viewHolder.bankcard_left_img.setVisibility(View.INVISIBLE);				
			} else {
				viewHolder.bankcard_left_img.setVisibility(View.VISIBLE);				
			}
			// The same bankType value, converted with Integer.valueOf, selects both the icon and
			// the bank name from BankConstants.
			Drawable rightDrawable = mContext.getResources().getDrawable(BankConstants.findBankIcon(Integer
					.valueOf(nBindedBankCardInfo.bankType)));
			// setCompoundDrawables draws nothing until bounds are set, so the bounds are set to
			// the drawable's minimum size first.
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
					rightDrawable.getMinimumHeight());
			viewHolder.bankcardname_tv.setCompoundDrawables(rightDrawable,
					null, null, null);
			viewHolder.bankcardname_tv
					.setText(BankConstants.findBankName(Integer
							.valueOf(nBindedBankCardInfo.bankType)));
			// A cardTail of 1234 is shown as (1234).
			viewHolder.endnumber_tv.setText("("
					+ nBindedBankCardInfo.cardTail + ")");
			// Both limits pass through Long.valueOf and FrommatUtil.formatMontyDecimal with 1 as
			// the second argument, and the text reads 单笔<single>万;单日<daily>万.
			viewHolder.txtLimit.setText("单笔"
					+ FrommatUtil.formatMontyDecimal(Long.valueOf(nBindedBankCardInfo.oneLimit), 1) + "万"
					+ ";单日"
					+ FrommatUtil.formatMontyDecimal(Long.valueOf(nBindedBankCardInfo.dayLimit), 1) + "万");
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView bankcardname_tv;
		TextView endnumber_tv;
		ImageView bankcard_left_img;
		TextView txtLimit;

	}

}
