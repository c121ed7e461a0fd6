/*
 * Displays project detail rows, pairing a title for each position with one field of a P2cDetailVo.
 * The titles come from the constructor and set the row count. refreshData swaps the value object
 * without notifying, so the caller must trigger the redraw. getView reuses rows through a tag-held
 * holder stored in a field.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.P2cDetailVo;

public class P2cDetailAdapter extends BaseAdapter {
    private Context context;
    private String[] itemTitles;
    private P2cDetailVo detailVo;
    /**
     * Reassigned in every getView call, it only holds the holder of the row being bound.
     */
    private ViewHodler hodler;

    public P2cDetailAdapter(Context context, String[] titles) {
        this.context = context;
        // A null or empty titles array leaves itemTitles null, which makes getCount return 0.
        if( titles != null && titles.length >0){
            this.itemTitles = titles;
        }
    }

   
    /**
     * Must be called with a non-null object before rows at positions 0 to 5 are bound, because
     * getView reads its fields directly.
     */
    public void refreshData(P2cDetailVo detailVo) {
        this.detailVo = detailVo;
    }
    
    public int getCount() {
        return this.itemTitles != null ? this.itemTitles.length : 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.project_tab_content1_layout, null);
            hodler.project_info_text = (TextView) convertView.findViewById(R.id.project_info_text);
            hodler.project_info_value = (TextView) convertView.findViewById(R.id.project_info_value);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Position n shows itemTitles[n]. Positions 0 to 5 map in order to zjyt, jrfl, jrtj, tcfs,
        // tcsj and txdz.
        hodler.project_info_text.setText(itemTitles[position]);
        switch (position) {
        case 0:
            hodler.project_info_value.setText(detailVo.zjyt);
            break;
        case 1:
            hodler.project_info_value.setText(detailVo.jrfl);
            break;
        case 2:
            hodler.project_info_value.setText(detailVo.jrtj);
            break;
        case 3:
            hodler.project_info_value.setText(detailVo.tcfs);
            break;
        case 4:
            hodler.project_info_value.setText(detailVo.tcsj);
            break;
        case 5:
            hodler.project_info_value.setText(detailVo.txdz);
            break;
        // Positions past 5 set only the title; a recycled row keeps its old value text.
        default:
            break;
        }
        return convertView;
    }

    private class ViewHodler {
        TextView project_info_text;
        TextView project_info_value;
    }
}
