/*
 * Feeds an expandable list in which each group is one month and each child is one repayment row
 * for that month, so groups and children must line up by index. The group view splits the month
 * number into month and year text, shows the month's returned total, and recolours the header by
 * its expanded state. The child view shows the day, title, a returned or pending label and two
 * amounts stored in hundredths. Views are reused through convertView without a holder, so each
 * bind looks up its views again.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.BackMoneyChildItem;
import com.daldetro.sp2p.bean.mine.BackMoneyMonthGroupItem;
import com.daldetro.sp2p.util.FrommatUtil;

import java.util.Locale;

public class HistoryReturnMoneyListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private BackMoneyMonthGroupItem[] groups  ;
	/**
	 * children[i] holds the rows of groups[i]; a null inner array makes getChildrenCount throw.
	 */
	private BackMoneyChildItem[][] children ;	
	private LayoutInflater mInflater ;
	
	public  HistoryReturnMoneyListAdapter(Context context,BackMoneyMonthGroupItem[] grouplist,BackMoneyChildItem[][] childlist,LayoutInflater mInflater){
		this.context = context ;
		this.groups = grouplist;
		this.children = childlist ;
		this.mInflater = mInflater ;	
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the index within the group, so children of different groups share ids.
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	public class childViewHandler{}
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {	
		View rowView = convertView ;
		if(rowView == null){ 
			rowView = mInflater.inflate(R.layout.historyreturnmoney_expandlist_child_item, null);
		}
		BackMoneyChildItem backMoneyChildItem = (BackMoneyChildItem)getChild(groupPosition,childPosition) ;
		TextView production_date_tv = (TextView) rowView.findViewById(R.id.production_date_tv) ;
		TextView product_title_tv = (TextView) rowView.findViewById(R.id.product_title_tv) ;
		TextView returning_descrip_tv = (TextView) rowView.findViewById(R.id.returning_descrip_tv) ;
		TextView returning_money_tv = (TextView) rowView.findViewById(R.id.returning_money_tv) ;
		TextView capital_money_tv = (TextView) rowView.findViewById(R.id.capital_money_tv) ;
		// INVISIBLE rather than GONE keeps the date's space, so titles stay aligned whether or not
		// the date shows; the text is set in both cases.
		if(backMoneyChildItem.state == 1){
			production_date_tv.setVisibility(View.VISIBLE);
		}else{				
			production_date_tv.setVisibility(View.INVISIBLE);
		}
		production_date_tv.setText(backMoneyChildItem.day);
		product_title_tv.setText(backMoneyChildItem.title + backMoneyChildItem.name);
		// A status other than 0 or 1 leaves the label as it was, which on a reused view is the
		// text of whichever row bound it last.
		if(backMoneyChildItem.status == 0){
			returning_descrip_tv.setText("已回");
		}else if(backMoneyChildItem.status == 1){
			returning_descrip_tv.setText("待回");
		}
		// Amounts are in hundredths: under 100 the quotient is shown with two decimals, e.g. 5 gives
		// "0.05" and 50 gives "0.50".
		if(backMoneyChildItem.interest == 0){
			returning_money_tv.setText("0.00");
		}else if(backMoneyChildItem.interest/100 < 1){
			returning_money_tv.setText(String.format(Locale.US, "%.2f", backMoneyChildItem.interest/100.0));
		}else{
			// Values of 100 and up are converted to yuan and formatted to two decimals by
			// FrommatUtil, e.g. 12345 is passed as "123.45".
			returning_money_tv.setText(FrommatUtil.getDecimalMoney(String.valueOf(backMoneyChildItem.interest/100.0), 2));
		}
		
		// The principal uses the same three branches as the interest: zero, under one yuan, and
		// larger amounts.
		if(backMoneyChildItem.corpus == 0){
			capital_money_tv.setText("0.00");
		}else if(backMoneyChildItem.corpus/100 < 1){
			capital_money_tv.setText(String.format(Locale.US, "%.2f", backMoneyChildItem.corpus/100.0));
		}else{
			capital_money_tv.setText(FrommatUtil.getDecimalMoney(String.valueOf(backMoneyChildItem.corpus/100.0), 2));
		}
		
		return  rowView;
	}

	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	public int getGroupCount() {
		return groups.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public class groupViewHandler{}
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {	
		View rowView  = convertView ;
		if(rowView == null){ 
			rowView = mInflater.inflate(R.layout.historyreturnmoney_expandlist_grid_item, null);
		}
		BackMoneyMonthGroupItem backMoneyGroupItem = (BackMoneyMonthGroupItem)getGroup(groupPosition) ;
		RelativeLayout backmonyplan_item_rl = (RelativeLayout) rowView.findViewById(R.id.backmonyplan_item_rl);
		ImageView backmonyplan_arrow_iv = (ImageView) rowView.findViewById(R.id.backmonyplan_arrow_iv);
		TextView backmonyplan_month_tv = (TextView) rowView.findViewById(R.id.backmonyplan_month_tv);
		TextView backmonyplan_year_tv = (TextView) rowView.findViewById(R.id.backmonyplan_year_tv);
		TextView backmonyplan_retruned_tv = (TextView) rowView.findViewById(R.id.backmonyplan_retruned_tv);
		
		// month is stored as yyyyMM
		String date = String.valueOf(backMoneyGroupItem.month);
		// The last digits are the month and the first four the year, e.g. 123407 gives "07" and
		// "1234"; a number with fewer than four digits throws StringIndexOutOfBoundsException.
		String day = date.substring(4, date.length());
		String year = date.substring(0, 4);
		backmonyplan_month_tv.setText(day);
		backmonyplan_year_tv.setText(year);
		String formmatMoneyStr ;
		if(backMoneyGroupItem.hasRepayment == 0){
			formmatMoneyStr = "0.00" ;
		}else{
			// A non-zero total is converted from hundredths to yuan before formatting, e.g. 50000
			// becomes "500.0" and then two decimals.
			formmatMoneyStr = FrommatUtil.getDecimalMoney(String.valueOf(backMoneyGroupItem.hasRepayment/100.0),2);
		}
		backmonyplan_retruned_tv.setText("已回金额 " + formmatMoneyStr + "元");
		
		// Both branches set every colour and the arrow, so a header reused from the other state
		// never keeps stale styling.
		if(isExpanded ){
			backmonyplan_item_rl.setBackgroundColor(Color.rgb(0xc0, 0xa7, 0x8a));
			backmonyplan_month_tv.setTextColor(Color.WHITE);
			backmonyplan_year_tv.setTextColor(Color.WHITE);
			backmonyplan_retruned_tv.setTextColor(Color.rgb(0xfb, 0xfb, 0xfb));
			backmonyplan_arrow_iv.setBackgroundResource(R.drawable.jiantou_zhankai);
		}else{
			backmonyplan_item_rl.setBackgroundColor(Color.WHITE);
			backmonyplan_month_tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			backmonyplan_year_tv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			backmonyplan_retruned_tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			backmonyplan_arrow_iv.setBackgroundResource(R.drawable.jiantou_shouqi);
		}
		
		return rowView ;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected, so click listeners on the list receive child clicks.
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}
}
