/*
 * Shows each BankItem as a row of R.layout.item_banckcard with the bank's short name plus a string
 * resource suffix, its single-transaction and daily limits in 万, and a bank logo. Rows reuse
 * recycled views through a ViewHolder saved as the view tag. The logo comes from
 * BankConstants.findBankIcon on the item's code, with R.drawable.nocard used when that lookup
 * returns 0.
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
import com.daldetro.sp2p.bean.mine.BankItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.util.FrommatUtil;

import java.util.ArrayList;

public class BnakCardAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<BankItem> nList;
	/**
	 * Shared across rows and reassigned on each bind, so it holds nothing that belongs to one row
	 * between calls.
	 */
	private Drawable rightDrawable;

	/**
	 * getView inflates and loads resources through mContext, which only the two-argument
	 * constructor sets.
	 */
	public BnakCardAdapter(ArrayList<BankItem> nList) {
		this.nList = nList;
	}

	public BnakCardAdapter(ArrayList<BankItem> list, Context mContext) {
		this.mContext = mContext;
		this.nList = list;
	}

	public int getCount() {
		return nList.size();
	}

	public BankItem getItem(int position) {
		return nList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * View.setBackground(Drawable) exists only from API 16, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 得到布局器对象并实例化一个View对象
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_banckcard, null);
			/* 调用findViewById()找到相应的控件 */
			viewHolder.bandCardName_tv = (TextView) convertView
					.findViewById(R.id.bandCardName_tv);
			viewHolder.bankCard_iv = (ImageView) convertView
					.findViewById(R.id.bankCard_iv);
			viewHolder.bankCardLimit_tv = (TextView) convertView
					.findViewById(R.id.bankCard_limit_tv);
			convertView.setTag(viewHolder); // 保存到holder中去。

		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 有存储了就开始恢复状态。
		}

		/* 对传入的参数进行检查，并获取在相应位置上的对象 */
		BankItem mBankItem = nList.get(position);
		// A null entry skips binding, so a recycled row keeps the previous item's name, limits and
		// logo.
		if (mBankItem != null) {

			viewHolder.bandCardName_tv.setText(mBankItem.shortname + mContext.getString(R.string.string_bank));
			// Both limits go through FrommatUtil.formatMontyDecimal with 1 as the second argument,
			// and the row reads "单笔X万;单日Y万".
			viewHolder.bankCardLimit_tv.setText("单笔" + FrommatUtil.formatMontyDecimal(mBankItem.oneLimit,1)
					+ "万" + ";" + "单日" + FrommatUtil.formatMontyDecimal(mBankItem.dayLimit,1)
					+ "万");

			if (BankConstants.findBankIcon((int) mBankItem.code) == 0) {
				rightDrawable = mContext.getResources().getDrawable(
						R.drawable.nocard);
			} else {
				rightDrawable = mContext.getResources().getDrawable(
						BankConstants.findBankIcon((int) mBankItem.code));
			}
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
					rightDrawable.getMinimumHeight());
			viewHolder.bankCard_iv.setBackground(rightDrawable);
		}

		return convertView; // 返回被修改了的view对象，至此，一个view对象创建完成。
	}

	private class ViewHolder { // 封装的对象，用以存储要显示的数据定义的类
		TextView bandCardName_tv;
		ImageView bankCard_iv;
		TextView bankCardLimit_tv;
	}

}
