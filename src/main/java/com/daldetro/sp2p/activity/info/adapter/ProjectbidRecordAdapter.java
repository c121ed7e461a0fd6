/*
 * Shows investment records, one row per PidDetailRecItem, with the user name, the amount followed
 * by a fixed suffix, and the invest time. refreshdata and loadmore change the list passed to the
 * constructor in place, so the caller's list changes with each update; both methods then notify
 * the view.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.PidDetailRecItem;
import com.daldetro.sp2p.util.DeviceUtil;

import java.util.ArrayList;

//投资记录
public class ProjectbidRecordAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<PidDetailRecItem> reclist = new ArrayList<PidDetailRecItem>();
	
	public ProjectbidRecordAdapter(Context context,
			ArrayList<PidDetailRecItem> reclist) {
		super();
		this.context = context;
		this.reclist = reclist;
	}
	
	/**
	 * Clears and refills the same list instance instead of replacing the reference, then redraws.
	 */
	public void refreshdata(ArrayList<PidDetailRecItem> list){
		reclist.clear();
		reclist.addAll(list);
		notifyDataSetChanged();
	}
	
	public void loadmore(ArrayList<PidDetailRecItem> list){
		reclist.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return reclist.size();
	}

	@Override
	public Object getItem(int position) {
		return reclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// holer is a field but is reassigned on every call before use, so it only ever carries the
		// current row's holder.
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.project_list_recitem, null);
			// Inflated with no parent, so the row gets default layout params; its minimum width
			// comes from the first entry returned by DeviceUtil.getScreenPx.
			convertView.setMinimumWidth(DeviceUtil.getScreenPx(context)[0]);
			
			holer.project_list_itemtext1 = (TextView)convertView.findViewById(R.id.project_list_itemtext1);
			holer.project_list_itemtext2 = (TextView)convertView.findViewById(R.id.project_list_itemtext2);
			holer.project_list_itemtext3 = (TextView)convertView.findViewById(R.id.project_list_itemtext3);
			convertView.setTag(holer);
			
		}else{
			holer = (ViewHoler)convertView.getTag();
		}
		PidDetailRecItem pidDetailRecItem = reclist.get(position);
		holer.project_list_itemtext1.setText(pidDetailRecItem.getUserName());
		holer.project_list_itemtext2.setText(pidDetailRecItem.getAmount()+ "元");
		holer.project_list_itemtext3.setText(pidDetailRecItem.getInvestTime());
		
		return convertView;
	}

	 private ViewHoler holer;

     
	 private class ViewHoler{
			TextView project_list_itemtext1;
			TextView project_list_itemtext2;
			TextView project_list_itemtext3;
	 	}
	 
	 public void refresh(){
		 
	 }
	
}
