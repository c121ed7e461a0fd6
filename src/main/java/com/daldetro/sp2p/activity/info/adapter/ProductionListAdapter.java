/*
 * Binds FreshDetailItem records to rows inflated from production_list_item, caching each row's
 * child views in a ViewHolder. getView sets the rate text, then passes the same holder and item to
 * setSellOutStyle, which colors the remaining-amount text and shows a state image once that amount
 * is "0". It also passes them to setProNumStyle, which switches the left and middle areas by item
 * name. The backing list is shared by reference with the caller, so addData and clear change the
 * caller's list too.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.FreshDetailItem;
import com.daldetro.sp2p.util.StringUtil;

import java.util.List;

/**
 * 投资列表展示
 * 
 */
public class ProductionListAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference rather than copied; getCount returns its size and getView
	 * reads it by position.
	 */
	private List<FreshDetailItem> freshListResponseList;
	private Context context;

	private ViewHolder typeLayout;

	private int currentType;

	public ProductionListAdapter(Context context, List<FreshDetailItem> freshListResponses) {
		this.context = context;
		this.freshListResponseList = freshListResponses;

	}
	
	/**
	 * Appends into the current backing list instance, then notifies the view to redraw; a null
	 * argument makes addAll throw.
	 */
	public void addData(List<FreshDetailItem> record){
		this.freshListResponseList.addAll(record);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Swaps in the new list reference instead of copying it, so later addData and clear calls act
	 * on that list.
	 */
	public void updateData(List<FreshDetailItem> record){
		this.freshListResponseList = record;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the list without calling notifyDataSetChanged, so the attached view is refreshed
	 * only by a later notifying call such as addData or updateData.
	 */
	public void clear(){
		if(!freshListResponseList.isEmpty())
			freshListResponseList.clear();
	}
	
	@Override
	public int getCount() {
		return freshListResponseList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView is a new row: inflate once and store the holder as its tag. Recycled
		// rows reuse that holder and keep their old values, so every field is rewritten per item.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.production_list_item, parent,
					false);
			viewHolder.txtRateKey = (TextView) convertView.findViewById(R.id.txt_rate_key);
			viewHolder.txtRateValue = (TextView) convertView.findViewById(R.id.txt_rate_value);
			viewHolder.txtDeadlineKey = (TextView) convertView.findViewById(R.id.txt_deadline_key);
			viewHolder.txtDeadlineValue = (TextView) convertView.findViewById(R.id.txt_deadline_value);
			viewHolder.txtBuyValue = (TextView) convertView.findViewById(R.id.txt_buy_value);
			viewHolder.txt_left = (TextView) convertView.findViewById(R.id.imageView);
			viewHolder.imgShade = (ImageView) convertView.findViewById(R.id.img_shade);
			viewHolder.txt_buy_key = (TextView) convertView.findViewById(R.id.txt_buy_key);
			viewHolder.lineRight = (FrameLayout)convertView.findViewById(R.id.line_right);
			viewHolder.lineLeftIcon = (LinearLayout)convertView.findViewById(R.id.line_left_icon);
			viewHolder.lineLeft = (LinearLayout)convertView.findViewById(R.id.line_left);
			viewHolder.lineMid = (LinearLayout)convertView.findViewById(R.id.line_mid);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 数据绑定
		FreshDetailItem freshDetailItem = freshListResponseList.get(position);

		/* 绑定年利率 */
		String tempValue = freshDetailItem.apr_format + context.getString(R.string.string_protop_present);
		// Appends the string resource to apr_format and passes makeAprStr the range 0 to length-1,
		// which covers every character but the last, along with 20 and the color; for a
		// 5-character string the range is 0 to 4.
		SpannableString textValue = StringUtil.makeAprStr(tempValue, 0, tempValue.length() - 1, 20, context.getResources().getColor(R.color.color_cd282c));
		viewHolder.txtRateValue.setText(textValue);
		
		setSellOutStyle(viewHolder, freshDetailItem);
		setProNumStyle(viewHolder,freshDetailItem);
		return convertView;
	}

	/**
	 * 
	 * 方法描述：判断是否售罄
	 * 
	 * @param holder
	 * @param freshDetailItem
	 * @see ProductionListAdapter
	 */
	private void setSellOutStyle(ViewHolder holder, FreshDetailItem freshDetailItem) {

		String leftMoney = freshDetailItem.computeLeftMoney + context.getString(R.string.yuan);
		// Any non-null value other than the exact string "0" counts as on sale: normal colors and
		// a hidden shade. A null value matches neither branch, so a recycled row keeps its
		// previous styling.
		if (freshDetailItem.computeLeftMoney != null && !freshDetailItem.computeLeftMoney.equals("0")) {

			holder.txtBuyValue.setTextColor(context.getResources().getColor(R.color.h16));
			holder.txt_buy_key.setTextColor(context.getResources().getColor(R.color.h11));
			holder.txtBuyValue.setText(StringUtil.makeAprStr(leftMoney, 0, leftMoney.length() - 1, 18, context.getResources().getColor(R.color.h16)));

			holder.imgShade.setVisibility(View.GONE);
		} else if (freshDetailItem.computeLeftMoney != null && freshDetailItem.computeLeftMoney.equals("0")) {

			holder.txtBuyValue.setTextColor(context.getResources().getColor(R.color.text_b6b6b6));
			holder.txt_buy_key.setTextColor(context.getResources().getColor(R.color.text_b6b6b6));
			holder.txtBuyValue.setText(StringUtil.makeAprStr(leftMoney, 0, leftMoney.length() - 1, 18, context.getResources().getColor(R.color.text_b6b6b6)));

			holder.imgShade.setVisibility(View.VISIBLE);

			// Reached only when computeLeftMoney is "0", so status 2 always maps to the sold-out
			// image here.
			int resId = getResIdFromState(freshDetailItem.pack_status, freshDetailItem.computeLeftMoney);
			holder.imgShade.setImageResource(resId);
		}
	}

	/**
	 * 
	 * 方法描述：设置 常规标种数的设置
	 * 
	 * @param holder
	 * @param investmentListVO
	 * @see ProductionListAdapter
	 */
	private void setProNumStyle(ViewHolder holder, FreshDetailItem investmentListVO) {
		// name must be non-null; items whose name is neither "企诺" nor "闪赚" leave these views as
		// the recycled row had them.
		if (investmentListVO.name.equals("企诺")) {
			holder.lineLeftIcon.setVisibility(View.GONE);
			holder.lineMid.setVisibility(View.VISIBLE);
			String yueQi = investmentListVO.periods + context.getString(R.string.yueqi);
			String periodsValue = investmentListVO.periods + context.getString(R.string.permouth);
			// The styled range stops two characters before the end; for a 4-character periodsValue
			// it is 0 to 2.
			holder.txtDeadlineValue.setText(StringUtil.makeAprStr(periodsValue, 0, periodsValue.length() - 2, 20, context.getResources().getColor(R.color.h10)));
			holder.txt_left.setText(yueQi);
		} else if (investmentListVO.name.equals("闪赚")) {
			holder.txt_left.setText(investmentListVO.periods + context.getString(R.string.permouth));
			holder.lineLeftIcon.setVisibility(View.VISIBLE);
			holder.lineMid.setVisibility(View.GONE);
			// Exactly 12 periods selects the blue background; every other count, including 0, gets
			// the gold one.
			if (investmentListVO.periods == 12) {
				holder.txt_left.setBackgroundResource(R.drawable.invesment_icon_blue);
			} else {
				holder.txt_left.setBackgroundResource(R.drawable.investment_icon_gold);
			}
		}
	}

	/**
	 * 描述：根据item对应的状态绑定对应的右侧的图片显示
	 * 
	 * @return int
	 * @param lendingStateType
	 * @param leftMoneyStr
	 */
	private int getResIdFromState(int lendingStateType, String leftMoneyStr) {
		// Maps pack_status to a drawable id: 3 gives sold-out, 4 and 5 give their own images, and
		// 2 gives sold-out only when leftMoneyStr is "0". Status 2 with any other amount, and any
		// unlisted status, return 0.
		int mipmapStr = 0;
		switch (lendingStateType) {
		case 2:
			if (leftMoneyStr.equals("0"))
				mipmapStr = R.drawable.pro_ic_sellout;
			break;
		case 3:
			mipmapStr = R.drawable.pro_ic_sellout;
			break;
		case 4:
			mipmapStr = R.drawable.pro_ic_backmoney;
			break;
		case 5:
			mipmapStr = R.drawable.pro_ic_payments;
			break;
		default:
			mipmapStr = 0;
			break;
		}
		return mipmapStr;
	}

	static class ViewHolder {
		private LinearLayout lineLeftIcon;
		private LinearLayout lineLeft;
		private LinearLayout lineMid;
		private TextView txtRateKey;
		private TextView txtRateValue;
		private TextView txtDeadlineKey;
		private TextView txtDeadlineValue;
		private TextView txtBuyValue;
		private TextView txt_left;
		private ImageView imgShade;
		private TextView txt_buy_key;
		private FrameLayout lineRight;
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}
}
