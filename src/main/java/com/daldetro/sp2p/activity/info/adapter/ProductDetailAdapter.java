/*
 * Shows eight product detail rows, each pairing a fixed label from infotext with the matching
 * PidDetailProVO value. The constructor supplies the first values. refresh replaces the value
 * object and pid, then notifies the view. Rows are reused through a tag-held holder stored in a
 * field.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.PidDetailProVO;

public class ProductDetailAdapter extends BaseAdapter {

	/**
	 * The order of this array sets the row order and must match the switch in getView.
	 */
	private String[] infotext = { "债权构成","保障方式", "加入费率", "退出费率", "加入条件", "退出方式", "退出时间", "提现到账时间" };
	private Context context;
	private ViewHodler hodler;
	private long pid;
	private PidDetailProVO detailProVO;

	public ProductDetailAdapter(Context context, PidDetailProVO detailProVO, long pid) {
		this.context = context;
		this.pid= pid;
		this.detailProVO = detailProVO;
	}

	/**
	 * 刷新数据
	 * @param detailProVO
	 * @param pid
	 */
	public void refresh(PidDetailProVO detailProVO, long pid) {
		this.pid = pid;
		this.detailProVO = detailProVO;
		notifyDataSetChanged();
	}

	// 然后是BaseAdapter 几个必须要重写的方法：
	@Override
	public int getCount() {
		// The row count follows the label array, not the value object.
		return infotext.length;

	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, and every id is 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.project_tab_content1_layout, null);
			hodler.project_info_text = (TextView) convertView.findViewById(R.id.project_info_text);
			hodler.project_info_value = (TextView) convertView.findViewById(R.id.project_info_value);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.project_info_text.setText(infotext[position]);
		// Positions 0 to 7 map in order to getZqgc, getBzfs, getJrfl, getTcfl, getJrtj, getTcfs,
		// getTcsj and getTxdz. Position 3, for example, shows the label 退出费率 with getTcfl's value.
		// detailProVO must be non-null whenever a row binds.
		switch (position) {
		case 0:
	        hodler.project_info_value.setText(detailProVO.getZqgc());
			break;
		case 1:
			hodler.project_info_value.setText(detailProVO.getBzfs());
			break;
		case 2:
			hodler.project_info_value.setText(detailProVO.getJrfl());
			break;
		case 3:
			hodler.project_info_value.setText(detailProVO.getTcfl());
			break;
		case 4:
			hodler.project_info_value.setText(detailProVO.getJrtj());
			break;
		case 5:
			hodler.project_info_value.setText(detailProVO.getTcfs());
			break;
		case 6:
			hodler.project_info_value.setText(detailProVO.getTcsj());
			break;
		case 7:
			hodler.project_info_value.setText(detailProVO.getTxdz());
			break;
		default:
			break;
		}
		return convertView;
	}

	private class ViewHodler {
		TextView project_info_text;
		TextView project_info_value;
	}
}
