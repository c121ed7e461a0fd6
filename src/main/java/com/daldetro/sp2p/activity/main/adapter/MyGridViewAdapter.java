/*
 * Fills a grid of tiles from FancingItem entries, each giving a description, an amount string and
 * a numeric category that picks the icon. When no list is given, getCount still reports six tiles,
 * which are inflated but left without text or icon.
 */
package com.daldetro.sp2p.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.control.FancingItem;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.ArrayList;

/**
 * 功能栏网格适配器
 */
public class MyGridViewAdapter extends BaseAdapter {

	private Context context;

    /**
     * Tile count used only when arraryList is null.
     */
    private int  defultCount = 6;

	/**
	 * When true, a non-empty amount is masked for logged-in users.
	 */
	private  boolean showMoney;

    private ArrayList<FancingItem> arraryList;

	public MyGridViewAdapter(Context context,ArrayList<FancingItem> arraryList,boolean showMoney) {
		this.context = context;
		this.arraryList = arraryList;
		this.showMoney = showMoney;
	}

	@Override
	public int getCount() {
		return  arraryList!=null?arraryList.size():defultCount;
	}

	@Override
	public Object getItem(int position) {
		return arraryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_account,null);
			viewHolder.product_pic_iv = (ImageView) convertView.findViewById(R.id.product_pic_iv);
			viewHolder.product_describe_tv = (TextView) convertView.findViewById(R.id.product_describe_tv);
			viewHolder.product_money_tv = (TextView) convertView.findViewById(R.id.product_money_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if(arraryList!=null){
            FancingItem fancingItem = arraryList.get(position);
            viewHolder.product_describe_tv.setText(fancingItem.type);
			// The mask "* * *" is shown only when showMoney is on, the amount is non-empty and the
			// user is logged in; otherwise the raw amount, possibly empty, is shown.
			if(showMoney&&StringUtil.isNotEmpty(fancingItem.money)&& UserSpUtil.isLogin()){
                viewHolder.product_money_tv.setText("* * *");
            }else{
				viewHolder.product_money_tv.setText(fancingItem.money);
			}
            // The category is cast to int; values other than 0 to 4 and 101 to 103 set no
            // background, so a recycled tile keeps its previous icon.
            switch ((int)fancingItem.category) {

                case 0:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.shanzhuan);
                    break;

                case 1:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.qinuobao);
                    break;

                case 2:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.jingxuan_zhaiquan);
                    break;

                case 3:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.zhaiyingbao);
                    break;

                case 4:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.diyabao);
                    break;

                case 101:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.huikuan_jihua);
                    break;

                case 102:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.jiaoyi_jilu);
                    break;

                case 103:
                    viewHolder.product_pic_iv.setBackgroundResource(R.drawable.jingqing_qidai);
                    break;

            }
        }

		return convertView;
	}

	private class ViewHolder {
		private ImageView product_pic_iv;
		private TextView product_describe_tv;
		private TextView product_money_tv;
	}
}
