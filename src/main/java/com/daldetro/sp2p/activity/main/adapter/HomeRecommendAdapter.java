/*
 * Binds a list of RecommendBidList entries into item_home_circle rows showing the title, a styled
 * period, a styled rate followed by a percent string, and a round progress bar. getView reuses row
 * views through a ViewHolder stored in each row's tag and delegates colouring and text to
 * setSellOutStyle. Every colour there depends on CodeMapManager.subscriptionIng. SetData swaps in
 * a new list and asks the list view to redraw.
 */
package com.daldetro.sp2p.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.main.RecommendBidList;
import com.daldetro.sp2p.util.CodeMapManager;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list can be replaced by the constructor or SetData with null; getCount then reports no
	 * rows.
	 */
	private List<RecommendBidList> recommendBidLists = new ArrayList<>();

	public HomeRecommendAdapter(Context context, List<RecommendBidList> recommendBidLists) {
		this.context = context;
		this.recommendBidLists = recommendBidLists;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so getView is never asked to index into it.
		if (recommendBidLists != null && recommendBidLists.size() != 0) {
			return recommendBidLists.size();
		} else {
			return 0;
		}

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
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_circle, null);
            viewHolder.line2Row = (LinearLayout) convertView.findViewById(R.id.line_2colume);
            viewHolder.txtRecommendTitle = (TextView) convertView.findViewById(R.id.txt_recommend_title);
            viewHolder.buyTvApr = (TextView) convertView.findViewById(R.id.buy_tv_apr);
            viewHolder.buyTvApr1 = (TextView) convertView.findViewById(R.id.buy_tv_apr1);
            viewHolder.buyTvLeftMoney = (TextView) convertView.findViewById(R.id.buy_tv_leftmoney);
            viewHolder.txtRecomPlanDeadline = (TextView) convertView.findViewById(R.id.txt_recom_plan_deadline);
            viewHolder.roundProgressBar2 = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


		// The position indexes the list directly, so it must stay below getCount.
		final RecommendBidList recommendBidList = recommendBidLists.get(position);

		viewHolder.txtRecommendTitle.setText(recommendBidList.title);
		setSellOutStyle(viewHolder, recommendBidList.percent, recommendBidList);

		return convertView;
	}

	static class ViewHolder {
        public LinearLayout line2Row;
        public TextView txtRecommendTitle;
        public TextView buyTvApr;
        public TextView buyTvApr1;
        public TextView buyTvLeftMoney;
        public TextView txtRecomPlanDeadline;
        public RoundProgressBar roundProgressBar2;
    }

	public void SetData(List<RecommendBidList> recommendBidLists) {
		this.recommendBidLists = recommendBidLists;
		notifyDataSetChanged();
	}

	private void setSellOutStyle(ViewHolder viewHolder, int progress, RecommendBidList recommendBidList) {
		String textDeadline;
		String textApr;
		String colorLine;// 期限文字颜色
		int apr_label_size = 20;
		String colorPercentValue;

		// status is parsed with Integer.parseInt, so a non-numeric status throws
		// NumberFormatException. When subscriptionIng is true, the row uses dark and red colours
		// and the progress bar draws no text. Otherwise every text turns grey and the bar shows
		// sStatus.
		if (CodeMapManager.subscriptionIng(recommendBidList.productNo, Integer.parseInt(recommendBidList.status))) {
			colorLine = "#666666";
			colorPercentValue = "#CD282C";

			viewHolder.buyTvApr.setTextColor(context.getResources().getColor(R.color.color_cd282c));
			viewHolder.buyTvApr1.setTextColor(context.getResources().getColor(R.color.h11));
			viewHolder.buyTvLeftMoney.setTextColor(context.getResources().getColor(R.color.h11));
			viewHolder.txtRecommendTitle.setTextColor(context.getResources().getColor(R.color.h11));
			viewHolder.txtRecomPlanDeadline.setTextColor(context.getResources().getColor(R.color.h11));
			viewHolder.roundProgressBar2.setDrawText("");
		} else {
			colorLine = "#b6b6b6";
			colorPercentValue = "#b6b6b6";
			
			viewHolder.buyTvApr.setTextColor(context.getResources().getColor(R.color.text_b6b6b6));
			viewHolder.buyTvApr1.setTextColor(context.getResources().getColor(R.color.text_b6b6b6));
			viewHolder.buyTvLeftMoney.setTextColor(context.getResources().getColor(R.color.color_b6b6b6));
			viewHolder.txtRecommendTitle.setTextColor(context.getResources().getColor(R.color.color_b6b6b6));
			viewHolder.txtRecomPlanDeadline.setTextColor(context.getResources().getColor(R.color.color_b6b6b6));
			viewHolder.roundProgressBar2.setDrawText(recommendBidList.sStatus);
		}

		textDeadline = recommendBidList.periods;
		textApr = recommendBidList.rate;
		// The period is styled over the range 0 to length-2. For example, a 5-character periods
		// string passes an end of 3, so the last two characters fall outside the range.
		int leng = textDeadline.length() - 2;
		// 期限
		viewHolder.buyTvApr1.setText(StringUtil.makeAprStr(textDeadline, 0, leng, apr_label_size, colorLine));
		// 利率
		int lengtPer = textApr.length();
		viewHolder.buyTvApr.setText(StringUtil.makeAprStr(textApr, 0, lengtPer, apr_label_size, colorPercentValue));
		viewHolder.buyTvApr.append(context.getString(R.string.string_protop_present));
		// progress is recommendBidList.percent, passed in by getView.
		viewHolder.roundProgressBar2.setProgress(progress);
	}
}
