/*
 * Feeds an expandable list of repayment-plan months: each group is one BackMoneyMonthGroupItem and
 * its children are the row of BackMoneyChildItem at the same index in the two-dimensional array.
 * Group views show the year and month split from the group's month number and the pending total,
 * and switch colours and arrow image with the expanded state. Child views show a date, title,
 * returned or pending status, and interest and principal amounts. Amounts are held in hundredths
 * and divided by 100.0 before display, and views are reused when the list offers one.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.content.Context;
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

/**
 * 我的回款计划：列表
 * 
 * @fileName com.daldetro.sp2p.activity.mine.adapter.BackmoneyPlanExpandableListAdapter.java
 */
public class BackmoneyPlanExpandableListAdapter extends
		BaseExpandableListAdapter {
	private Context context;// 上下文
	private LayoutInflater mInflater;// 打气筒
	private BackMoneyMonthGroupItem[] groups;// 分组数据
	/**
	 * children must have an entry for every group index, because getChildrenCount reads
	 * children[groupPosition].length.
	 */
	private BackMoneyChildItem[][] children;// 里边的数据

	public BackmoneyPlanExpandableListAdapter(Context context,
			BackMoneyMonthGroupItem[] groups,
			BackMoneyChildItem[][] children, LayoutInflater mInflater) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.mInflater = mInflater;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	public class childViewHandler {

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled view is passed, but the findViewById lookups
		// below still run on every bind.
		View v;
		if (convertView == null) {
			v = mInflater.inflate(R.layout.backmoneyplan_expandlist_child_item,
					null);
		} else {
			v = convertView;
		}
		BackMoneyChildItem backMoneyChildItem = (BackMoneyChildItem) getChild(
				groupPosition, childPosition);
		TextView production_date_tv = (TextView) v
				.findViewById(R.id.production_date_tv);// 还款完成日
		TextView product_title_tv = (TextView) v
				.findViewById(R.id.product_title_tv);// 产品名称标题
		TextView returning_descrip_tv = (TextView) v
				.findViewById(R.id.returning_descrip_tv);// 还款状态 0 已回 1 待回
		TextView returning_money_tv = (TextView) v
				.findViewById(R.id.returning_money_tv);// 还款利息
		TextView capital_money_tv = (TextView) v
				.findViewById(R.id.capital_money_tv);// 还款本金

		// State 1 shows the date; INVISIBLE rather than GONE keeps its column width so undated
		// rows stay aligned.
		if (backMoneyChildItem.state == 1) {
			production_date_tv.setVisibility(View.VISIBLE);
		} else {
			production_date_tv.setVisibility(View.INVISIBLE);
		}
		production_date_tv.setText(backMoneyChildItem.day);
		product_title_tv.setText(backMoneyChildItem.title + backMoneyChildItem.name + "  "
				+ backMoneyChildItem.periodText);
		// Status values other than 0 and 1 set no text, leaving whatever the view already showed.
		if (backMoneyChildItem.status == 0) {
			returning_descrip_tv.setText("已回");
		} else if (backMoneyChildItem.status == 1) {
			returning_descrip_tv.setText("待回");
		}
		// Interest is in hundredths: 0 gives "0.00"; anything under 100, negatives included, goes
		// out as the raw quotient, e.g. 50 gives "0.5"; larger values, e.g. 12345 giving "123.45",
		// pass through FrommatUtil.getDecimalMoney with 2 as the digit count.
		if (backMoneyChildItem.interest == 0) {
			returning_money_tv.setText("0.00");
		} else if (backMoneyChildItem.interest / 100.0 < 1) {
			returning_money_tv.setText(String
					.valueOf(backMoneyChildItem.interest / 100.0));
		} else {
			String money = String.valueOf(backMoneyChildItem.interest / 100.0);
			    money = FrommatUtil.getDecimalMoney(money, 2);
			returning_money_tv
					.setText(money);
		}

		// Principal uses the same three cases as interest above, e.g. 30 shows "0.3" and 0 shows
		// "0.00".
		if (backMoneyChildItem.corpus == 0) {
			capital_money_tv.setText("0.00");
		} else if (backMoneyChildItem.corpus / 100.0 < 1) {
			capital_money_tv.setText(String
					.valueOf(backMoneyChildItem.corpus / 100.0));
		} else {
			String money = String.valueOf(backMoneyChildItem.corpus / 100.0);
			    money = FrommatUtil.getDecimalMoney(money, 2);
			capital_money_tv
					.setText(money);
		}

		return v;
	}

	public class groupViewHandler {

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(R.layout.backmoneyplan_expandlist_grid_item,
					null);
		} else {
			v = convertView;
		}

		BackMoneyMonthGroupItem backMoneyGroupItem = (BackMoneyMonthGroupItem) getGroup(groupPosition);

		RelativeLayout backmonyplan_item_rl = (RelativeLayout) v
				.findViewById(R.id.backmonyplan_item_rl);// 每条item
		ImageView backmonyplan_arrow_iv = (ImageView) v
				.findViewById(R.id.backmonyplan_arrow_iv);// 上下箭头
		TextView backmonyplan_month_tv = (TextView) v
				.findViewById(R.id.backmonyplan_month_tv);// 还款日月份
		TextView backmonyplan_year_tv = (TextView) v
				.findViewById(R.id.backmonyplan_year_tv);// 还款日年份
		TextView backmonyplan_retruned_tv = (TextView) v
				.findViewById(R.id.backmonyplan_retruned_tv);// 待回总额

		// The first four characters of the month number become the year and the rest the month
		// text, e.g. 123456 gives "1234" and "56"; a number with fewer than four digits makes
		// substring throw StringIndexOutOfBoundsException.
		String date = String.valueOf(backMoneyGroupItem.month);

		String day = date.substring(4, date.length());
		String year = date.substring(0, 4);
		
		backmonyplan_month_tv.setText(day);
		backmonyplan_year_tv.setText(year);
		
		String formmatMoneyStr = null;
		
		// A zero pending total shows "0.00"; any other value is divided by 100.0, formatted to two
		// places by FrommatUtil.getDecimalMoney and wrapped as "待回金额 … 元".
		if(backMoneyGroupItem.waitRepayment==0){
			formmatMoneyStr="0.00";
		}else{
		     String returnedMoneyStr =FrommatUtil.getDecimalMoney(String.valueOf((backMoneyGroupItem.waitRepayment / 100.0)), 2);
		     formmatMoneyStr=returnedMoneyStr;
		}
		backmonyplan_retruned_tv.setText("待回金额 " + formmatMoneyStr + "元");

		// Both branches set every colour and the arrow image because a recycled group view may
		// come from the opposite state.
		if (isExpanded) {
			backmonyplan_item_rl.setBackgroundColor(0xffc0a78a);
			backmonyplan_month_tv.setTextColor(0xffffffff);
			backmonyplan_year_tv.setTextColor(0xffffffff);
			backmonyplan_retruned_tv.setTextColor(0xfffbfbfb);
			backmonyplan_arrow_iv.setBackgroundResource(R.drawable.jiantou_zhankai);
		} else {
			backmonyplan_item_rl.setBackgroundColor(0xffffffff);
			backmonyplan_month_tv.setTextColor(0xff666666);
			backmonyplan_year_tv.setTextColor(0xff999999);
			backmonyplan_retruned_tv.setTextColor(0xff666666);
			backmonyplan_arrow_iv.setBackgroundResource(R.drawable.jiantou_shouqi);
		}
		return v;
	}

	/**
	 * Returning true lets child rows receive click events from the expandable list.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
