/*
 * Shows bond composition items as rows holding a title, an amount in yuan and a description. The
 * list passed to the constructor is held by reference. refreshdata clears and refills that same
 * list object, and lodemore appends to it; both then call notifyDataSetChanged. getView reuses
 * inflated rows through a tag-stored holder.
 */
package com.daldetro.sp2p.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.info.PidDetailCstItem;

import java.util.ArrayList;

public class BondCompositionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PidDetailCstItem> list;

    public BondCompositionAdapter(Context context,
                                  ArrayList<PidDetailCstItem> list) {
        super();
        this.context = context;
        this.list = list;
    }
    /**
     * Holds the holder of the row being bound; it is reassigned on every getView call, so it
     * carries no state between rows.
     */
    ViewHoler viewHoler = null;

    /**
     * The list must be non-null; the count is its current size.
     */
    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Changes the constructor's list in place, so whoever passed that list also sees the new
     * contents.
     */
    public void refreshdata(ArrayList<PidDetailCstItem> list) {
        this.list.clear();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            viewHoler = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.project_list_cstitem, null);
            viewHoler.project_list_itemtext1 = (TextView) convertView.findViewById(R.id.project_list_itemtext1);
            viewHoler.project_list_itemtext2 = (TextView) convertView.findViewById(R.id.project_list_itemtext2);
            viewHoler.project_list_itemtext3 = (TextView) convertView.findViewById(R.id.project_list_itemtext3);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        PidDetailCstItem pidDetailCstItem = list.get(position);
        viewHoler.project_list_itemtext1.setText(pidDetailCstItem.getTitle());
        // The amount gets the 元 suffix; an sAmount of 1000 shows as 1000元.
        viewHoler.project_list_itemtext2.setText(pidDetailCstItem.getsAmount() + "元");
        viewHoler.project_list_itemtext3.setText(pidDetailCstItem.getDescription());
        return convertView;
    }

    /**
     * Appends a further page after the existing items without touching them, then redraws.
     */
    public void lodemore(ArrayList<PidDetailCstItem> newlist) {
        this.list.addAll(newlist);
        this.notifyDataSetChanged();
    }

    private class ViewHoler {
        public TextView project_list_itemtext1;
        public TextView project_list_itemtext2;
        public TextView project_list_itemtext3;
    }

}
