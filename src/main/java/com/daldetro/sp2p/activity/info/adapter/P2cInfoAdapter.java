/*
 * Shows the financier's information as three fixed rows, each made of a heading and a text block
 * taken from a P2cInfoVo. refreshData only stores the object and does not notify. Until the object
 * is set, getView returns rows with the layout's initial texts. Rows are reused through a tag-held
 * holder.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.P2cInfoVo;
import com.daldetro.sp2p.util.StringUtil;

/**
 * 项目--融资人信息Adapter
 * 
 */
public class P2cInfoAdapter extends BaseAdapter {
	private P2cInfoVo infoVo;
	private Context context;
	/**
	 * Reassigned on each getView call, so it carries no state between rows.
	 */
	private ViewHolder holder;

	public P2cInfoAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(P2cInfoVo infoVo) {
		this.infoVo = infoVo;
	}

	@Override
	public int getCount() {
		// There are always three rows: company basics, project summary and safeguards, whether or
		// not their fields are filled.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_p2cinfo, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.p2cinfo_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.p2cinfo_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        if (infoVo != null) {
            // A row is written only when its field is non-empty; otherwise the row stays as
            // inflated, or as last bound if it was recycled.
            if(position == 0 && !StringUtil.isEmpty(infoVo.qyjbxx)){
                holder.tvTitle.setText("企业基本信息");
                holder.tvContent.setText(infoVo.qyjbxx);
            }else if(position == 1 && !StringUtil.isEmpty(infoVo.xmgs)){
                holder.tvTitle.setText("项目概述");
                holder.tvContent.setText(infoVo.xmgs);
            }else if(position == 2 && !StringUtil.isEmpty(infoVo.bzcs)){
                holder.tvTitle.setText("保障措施");
                holder.tvContent.setText(infoVo.bzcs);
            }
        }

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvContent;
	}
}
