/*
 * Feeds an expandable list in which each group row shows one TabListEntity and each child row
 * shows one InvestmentListVO taken from the inner list at the same group index. The two lists are
 * kept by reference and indexed in parallel, so child needs an inner list for every group position
 * that is shown. addDatas replaces both lists and refreshes the view, while addGroupData,
 * addChildData and clear change data without notifying it. getChildView fills the row text, then
 * setSellOutStyle sets the amount colours and shade image, and setProNumStyle switches the left
 * block and rate text by product number.
 */
package com.daldetro.sp2p.activity.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.main.InvestmentListVO;
import com.daldetro.sp2p.bean.main.TabListEntity;
import com.daldetro.sp2p.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 投资列表适配器
 */
public class InvestmentExpendLisAdapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Group entries in display order; entry i is paired with the inner list child.get(i).
	 */
	private List<TabListEntity> group;

	/**
	 * One inner list of items per group, at the same index as its group.
	 */
	private List<List<InvestmentListVO>> child;

	public InvestmentExpendLisAdapter(Context context,
			List<TabListEntity> group, List<List<InvestmentListVO>> child) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
	}

	/**
	 * 功能描述 加载数据
	 */
	public void addDatas(List<TabListEntity> group,
			List<List<InvestmentListVO>> child) {
		// Every group title is collected in order, and each tab is then given this same list
		// object, so tabs titled "A" and "B" both end up holding ["A", "B"].
		ArrayList<String> list = new ArrayList<String>();
		for (TabListEntity tab : group) {
			list.add(tab.title);
		}
		for (TabListEntity tab : group) {
			tab.tempProList = list;
		}
		// Both lists are stored as given, so later changes made by the caller, or by clear() here,
		// act on the same lists the adapter reads.
		this.group = group;
		this.child = child;
		notifyDataSetChanged();
	}

	/**
	 * Swaps only the groups and does not notify the view, so a caller must keep child in step and
	 * call notifyDataSetChanged itself.
	 */
	public void addGroupData(List<TabListEntity> group) {
		this.group = group;
	}

	public void addChildData(List<List<InvestmentListVO>> child) {
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if child has fewer inner lists than groupPosition + 1.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is returned, so children at the same position in different
		// groups get the same id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A new row is inflated only when none is recycled; the holder is stored in the tag so
		// reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_group_item, null);
			holder = new GroupViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView);
			holder.txtLeft1 = (TextView) convertView
					.findViewById(R.id.txt_left1);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The subtitle goes to textView and the title goes to txtLeft1.
		holder.textView.setText(group.get(groupPosition).subtitle);
		holder.txtLeft1.setText(group.get(groupPosition).title);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.common_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtRateKey = (TextView) convertView
					.findViewById(R.id.txt_rate_key);
			viewHolder.txt_buy_key = (TextView) convertView
					.findViewById(R.id.txt_buy_key);
			viewHolder.txtRateValue = (TextView) convertView
					.findViewById(R.id.txt_rate_value);
			viewHolder.txtDeadlineValue = (TextView) convertView
					.findViewById(R.id.txt_deadline_value);
			viewHolder.txtBuyValue = (TextView) convertView
					.findViewById(R.id.txt_buy_value);
			viewHolder.txt_left = (TextView) convertView
					.findViewById(R.id.imageView);
			viewHolder.imgShade = (ImageView) convertView
					.findViewById(R.id.img_shade);
			viewHolder.lineLeftIcon = (LinearLayout) convertView
					.findViewById(R.id.line_left_icon);
			viewHolder.lineLeft = (LinearLayout) convertView
					.findViewById(R.id.line_left);
			viewHolder.lineMid = (LinearLayout) convertView
					.findViewById(R.id.line_mid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InvestmentListVO investmentListVO = child.get(groupPosition).get(
				childPosition);
		// The apr value has a suffix string appended, and the end index length - 1 stops one
		// character short, e.g. a 4-character "8.5" plus one character gives the range 0 to 3.
		String tempValue = investmentListVO.apr
				+ context.getString(R.string.string_protop_present);
		SpannableString textValue = StringUtil.makeAprStr(tempValue, 0,
				tempValue.length() - 1, 20, context.getResources().getColor(
						R.color.color_cd282c));
		viewHolder.txtDeadlineValue.setText(textValue);
		// txt_left shows the period count followed by the yueqi string.
		viewHolder.txt_left
				.setText(investmentListVO.periods + context.getString(R.string.yueqi));
		// Sell-out styling runs before product-number styling; each sets different views.
		setSellOutStyle(viewHolder, investmentListVO);
		setProNumStyle(viewHolder,investmentListVO);
		return convertView;
	}

	private void setProNumStyle(ViewHolder viewHolder, InvestmentListVO investmentListVO) {

		// Only productNo 4 and 2 change views here; for any other value the rate text, icon
		// background and left-block visibility keep whatever a recycled row last had.
		if (investmentListVO.productNo == 4) {
			viewHolder.txtRateValue.setTextColor(context.getResources().getColor(R.color.h10));
			String periodsValue = investmentListVO.periods + context.getString(R.string.permouth);
			// The end index length - 2 stops two characters before the end of the period text.
			viewHolder.txtRateValue.setText(StringUtil.makeAprStr(periodsValue, 0, periodsValue.length()-2, 20, context.getResources().getColor(R.color.h10)));
			viewHolder.lineLeftIcon.setVisibility(View.GONE);
			viewHolder.lineLeft.setVisibility(View.VISIBLE);
		}else if(investmentListVO.productNo == 2){
			// periods is compared as a string: exactly "12" picks the blue icon and any other
			// value the gold one.
			if (investmentListVO.periods.equals("12")) {
				viewHolder.txt_left.setBackgroundResource(R.drawable.invesment_icon_blue);
			} else {
				viewHolder.txt_left.setBackgroundResource(R.drawable.investment_icon_gold);
			}
			viewHolder.lineLeftIcon.setVisibility(View.VISIBLE);
			viewHolder.lineLeft.setVisibility(View.GONE);
		}
	}

	class GroupViewHolder {
		TextView textView;
		TextView txtLeft1;
	}

	class ViewHolder {
		private TextView txtRateKey;
		private TextView txtRateValue;
		private TextView txtDeadlineValue;
		private TextView txtBuyValue;
		private TextView txt_left;// 期数
		private ImageView imgShade;// 遮罩
		private TextView txt_buy_key;
		private LinearLayout lineLeftIcon;
		private LinearLayout lineLeft;
		private LinearLayout lineMid;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The stored lists are emptied in place, which also empties the caller's lists, and the view
	 * is not notified here.
	 */
	public void clear() {
		if (!group.isEmpty()) {
			group.clear();
		}
		if (!child.isEmpty()) {
			child.clear();
		}
	}

	private void setSellOutStyle(ViewHolder viewHolder,InvestmentListVO investmentListVO) {

		// The amount is joined with the yuan string; the range 0 to length - 1 stops one character
		// short.
		String leftMoney = investmentListVO.leftMoney + context.getString(R.string.yuan);

		// Only the exact string "0" counts as sold out, so "0.00" takes the available branch.
		if (!investmentListVO.leftMoney.equals("0") ) {
			viewHolder.txtBuyValue.setTextColor(context.getResources()
					.getColor(R.color.h16));
			viewHolder.txt_buy_key.setTextColor(context.getResources().getColor(R.color.h11));
			viewHolder.txtBuyValue.setText(StringUtil.makeAprStr(leftMoney, 0, leftMoney.length()-1, 18, context.getResources()
					.getColor(R.color.h16)));
			viewHolder.imgShade.setVisibility(View.GONE);
		} else {

			viewHolder.txtBuyValue.setTextColor(context.getResources()
					.getColor(R.color.text_b6b6b6));
			viewHolder.txt_buy_key.setTextColor(context.getResources()
					.getColor(R.color.text_b6b6b6));
			viewHolder.txtBuyValue.setText(StringUtil.makeAprStr(leftMoney, 0, leftMoney.length()-1, 18, context.getResources()
					.getColor(R.color.text_b6b6b6)));
			viewHolder.imgShade.setVisibility(View.VISIBLE);
			// The shade is shown first and then given a drawable picked by status, which may be 0.
			int resId = getResIdFromState(investmentListVO.status,investmentListVO.leftMoney);
			viewHolder.imgShade.setImageResource(resId);
		}
	}

	/**
	 * 根据项目状态判断该显示那个遮罩
	 * @param status
	 * @return 遮罩图片资源，无遮罩时为0
	 *     2   金额为0时	sellout
	 *     3	sellout
	 *	   4	backmoney
	 *	   5	payments
	 */
	private int getResIdFromState(int status,String leftMoney) {

    	// Since setSellOutStyle calls this only when leftMoney is "0", status 2 yields the sellout
    	// drawable on that path; any status outside 2 to 5 returns 0.
    	int resId = 0;
    	switch (status) {
		case 2:
			// 金额为0
			if (leftMoney.equals("0")) {
				resId=R.drawable.pro_ic_sellout;
			}
			break;
		case 3:
			resId=R.drawable.pro_ic_sellout;
			break;
		case 4:
			resId=R.drawable.pro_ic_backmoney;
			break;
		case 5:
			resId=R.drawable.pro_ic_payments;
			break;
		default:
			resId=0;
			break;
		}
		return resId;
    }
}
