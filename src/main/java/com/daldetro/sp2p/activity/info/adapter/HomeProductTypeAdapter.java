/*
 * Supplies product-type tiles for the home screen and picks one of three item layouts from the
 * column count. When the item list is null or empty it still reports two tiles and fills them with
 * built-in titles and tips, so the grid is never blank. Once data arrives, each tile shows the
 * item's icon and titles, plus a rate in the single-column layout. Both refreshData variants
 * replace the list reference and notify the view. The two-argument variant also sets the column
 * count and gives every item one shared list of all titles.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.main.MultiBidIndex;
import com.daldetro.sp2p.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeProductTypeAdapter extends BaseAdapter {
    private Context mContext;
    
    /**横向产品布局*/
    private static final int COL_ONE = 1;
    /**
     * Defaults to 2, which selects the two-column layout.
     */
    private int colCount = 2;
    
    /** 要展示的条目数据 */
    List<MultiBidIndex> multibigList;

    public HomeProductTypeAdapter(Context c,List<MultiBidIndex> proEntity) { 
        this.mContext = c;
        this.multibigList = proEntity;
    }
    
    public HomeProductTypeAdapter(Context c,List<MultiBidIndex> proEntity,int colCount) { 
        this.mContext = c;
        this.multibigList = proEntity;
        this.colCount = colCount;
    }
    
    public void refreshData( List<MultiBidIndex> multibigList,int colCount){
        // Collects title1 of every item in order; items titled A, B and C give the list [A, B, C].
        ArrayList<String> listTemp = new ArrayList<String>();
        for (MultiBidIndex multiBidIndex : multibigList) {
            listTemp.add(multiBidIndex.title1);
        }
        
        // Every item receives the same list object, so a change made through one item's proTemp is
        // seen by all of them.
        for (MultiBidIndex multiBidIndex : multibigList) {
            multiBidIndex.proTemp = listTemp;
        }
        this.multibigList = multibigList;
        this.colCount = colCount;
        notifyDataSetChanged();
    }
    
    public void refreshData( List<MultiBidIndex> multibigList){
        this.multibigList = multibigList ;
        notifyDataSetChanged();
    }

    public int getCount() {
        if(multibigList != null && !multibigList.isEmpty()){
            return multibigList.size();
        }
        // Two placeholder tiles stand in for missing data; they match the two fixed cases in
        // getView.
        return 2;
    }

    /**
     * No item object or stable id is offered; callers have to work from the position alone.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView txtRate = null;
        // A fresh view is inflated on every call and convertView is ignored. A column count of 1
        // picks the one-column layout with a rate field. Any even count picks the two-column
        // layout, and any other count picks the three-column one: 3 gives three, 4 gives two.
        if(colCount == COL_ONE){
            view = View.inflate(mContext, R.layout.item_home_production_type_one, null);
            txtRate = (TextView) view.findViewById(R.id.txt_rate);
        }else {
            if(colCount % 2 == 0){
                view = View.inflate(mContext, R.layout.item_home_production_type_two, null);
            }else{
                view = View.inflate(mContext, R.layout.item_home_production_type_three, null);
            } 
        }
      
        TextView textTitle = (TextView) view.findViewById(R.id.txt_title);
        TextView textTip = (TextView) view.findViewById(R.id.txt_tip);
        ImageView imgProductionType = (ImageView) view.findViewById(R.id.img_production_type);
        // Position 0 gets the first built-in title and tip, and every other position gets the
        // second.
        if(multibigList == null || multibigList.size() == 0){
            if (position == 0) {
                textTip.setText("1-12月, 好收益率");
                textTitle.setText(mContext.getString(R.string.szjh));
            }else{
                textTip.setText("知名企业, 稳健增值");
                textTitle.setText(mContext.getString(R.string.qnb));
            }
        }else{
            MultiBidIndex multiBidIndex = multibigList.get(position);
            // Only the one-column layout has a rate view; in the other layouts txtRate stays null.
            if(colCount == COL_ONE && txtRate != null){
                txtRate.setText(StringUtil.isEmpty(multiBidIndex.title3) ? "" : multiBidIndex.title3);
            }
            // The icon loads through the shared ImageLoader instance using the app's default
            // display options.
            ImageLoader.getInstance().displayImage(multiBidIndex.iconUrl, imgProductionType, MyApp.getInstance().getDefaultImageLoaderOptions());
            // An empty title or tip is shown as an empty string, so a missing value appears blank.
            textTitle.setText(StringUtil.isEmpty(multiBidIndex.title1) ? "" : multiBidIndex.title1);
            textTip.setText(StringUtil.isEmpty(multiBidIndex.title2) ? "" : multiBidIndex.title2);
        }

        return view;
    }
}
