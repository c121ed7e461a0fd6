/*
 * Lists bank cards, showing for each the bank's icon and name looked up from its bankType, the
 * card's tail in parentheses, and its single and daily limits. The list arrives through the
 * constructor or setData; getCount and getItem treat a null list as empty. getView reads each
 * element as a RechangeCardVO and binds it through a ViewHolder stored in the row's tag. The
 * isShow flag decides whether the left tick icon is visible.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.mine.BindedBankCardInfo;
import com.daldetro.sp2p.bean.mine.RechangeCardVO;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.util.FrommatUtil;

import java.util.List;

/**
 * @Title: MyBankCardAdapter.java
 */
public class MyBankCardAdapter extends BaseAdapter {

    private Context mContext = null;

    /**
     * Raw list that may stay null until setData is called.
     */
    private List bankCardList = null;
    
    /**
     * Defaults to shown; it is read on each bind, so a change only affects rows bound afterwards.
     */
    private boolean isShow=true;    //是否显示左边打勾的图标

    public MyBankCardAdapter(Context context) {
        this.mContext = context;
    }

    public MyBankCardAdapter(Context context, List BindedBankCardList) {
        this.mContext = context;
        this.bankCardList = BindedBankCardList;
    }

    /**
     * Only swaps the reference; it does not call notifyDataSetChanged, so the caller must refresh
     * the list.
     */
    public void setData(List financingList) {
        this.bankCardList = financingList;
    }

    public void setShowLeftImg(boolean isShow) {
        this.isShow = isShow;
    }
    
    @Override
    public int getCount() {
        int count = 0;
        if (null != bankCardList) {
            count = bankCardList.size();
        }
        return count;
    }

    @Override
    public BindedBankCardInfo getItem(int position) {
        BindedBankCardInfo item = null;
        if (null != bankCardList) {
            item = (BindedBankCardInfo) bankCardList.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Lookups happen once per inflated row; reused rows take their views from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_bindedbankcard, null);
            viewHolder.bankcardname_tv =(TextView) convertView.findViewById(R.id.bankcardname_tv);
            viewHolder.txtLimit =(TextView) convertView.findViewById(R.id.txt_limit);
            viewHolder.endnumber_tv =(TextView) convertView.findViewById(R.id.endnumber_tv);
            viewHolder.bankcard_left_img =(ImageView) convertView.findViewById(R.id.bankcard_left_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RechangeCardVO bankCardInfo = (RechangeCardVO)bankCardList.get(position);
        // A null element skips binding, so a reused row keeps the previous card's content.
        if (null != bankCardInfo) {
            //是否显示左方打勾图标
            if(!isShow){
                viewHolder.bankcard_left_img.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.bankcard_left_img.setVisibility(View.VISIBLE);
            }
            
            // bankType is a string parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException. setCompoundDrawables needs explicit bounds, which is why they
            // are set to the drawable's minimum size before the icon is placed on the left.
            Drawable rightDrawable= mContext.getResources().getDrawable(BankConstants.findBankIcon(Integer.valueOf(bankCardInfo.bankType)));
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            viewHolder.bankcardname_tv.setCompoundDrawables(rightDrawable, null, null,null);
            viewHolder.bankcardname_tv.setText(BankConstants.findBankName(Integer.valueOf(bankCardInfo.bankType)));
            viewHolder.endnumber_tv.setText("("+bankCardInfo.cardTail+")");
            // Both limits are parsed with Long.valueOf, so a non-numeric value throws; each is
            // formatted to one decimal by FrommatUtil and followed by the ten-thousand unit.
            viewHolder.txtLimit.setText("单笔"+FrommatUtil.formatMontyDecimal(Long.valueOf(bankCardInfo.oneLimit), 1) + "万;"+"单日"+FrommatUtil.formatMontyDecimal(Long.valueOf(bankCardInfo.dayLimit), 1)+"万");
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView bankcardname_tv;
        TextView txtLimit;
        ImageView bankcard_left_img;
        TextView endnumber_tv;
    }
}
