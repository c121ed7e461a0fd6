/*
 * Fills a six-cell grid with fixed labels and icons. The fifth cell shows the version name passed
 * to the constructor, and the sixth is left blank. getView follows the view-holder pattern: it
 * looks up the views once per inflated cell and caches them in the cell's tag. Every bind then
 * resets the background and icon visibility before the position switch applies per-cell changes.
 */
package com.daldetro.sp2p.activity.more.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

/**
 * 发现的gridview图片适配器
 * 
 */

public class DiscoverGridViewAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Indexed by position; defultCount must stay equal to this array's six entries, or getView
	 * reads past its end.
	 */
	private String[] mDiscover_resouce = { "关于小禾", "安全保障", "帮助中心", "小禾大事记",
			"版本号:", "" };
	private String versionName;
	private int defultCount= 6;
	public DiscoverGridViewAdapter(Context context,String versionName) {
		this.context = context;
		this.versionName = versionName;
	}

	@Override
	public int getCount() {
		return defultCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_discover, null);
			viewHolder.mGridView_item = (LinearLayout) convertView
					.findViewById(R.id.ll_gridView_item);
			// Keeps the layout's own background so that a recycled cell that showed the version
			// background can be restored.
			viewHolder.defaultBackground = viewHolder.mGridView_item.getBackground();
			viewHolder.product_pic_iv = (ImageView) convertView
					.findViewById(R.id.discover_pic_iv);
			viewHolder.product_describe_tv = (TextView) convertView
					.findViewById(R.id.discover_describe_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.product_describe_tv.setText(mDiscover_resouce[position]);
		// Undoes what cases 4 and 5 change, since a recycled cell may have been bound to one of
		// those positions before.
		viewHolder.mGridView_item.setBackgroundDrawable(viewHolder.defaultBackground);
		viewHolder.product_pic_iv.setVisibility(View.VISIBLE);
		switch (position) {
		case 0:

			viewHolder.product_pic_iv
					.setBackgroundResource(R.drawable.btn_about_company);

			break;
		case 1:

			viewHolder.product_pic_iv
					.setBackgroundResource(R.drawable.btn_safety);

			break;
		case 2:

			viewHolder.product_pic_iv
					.setBackgroundResource(R.drawable.btn_help_center);

			break;
		case 3:

			viewHolder.product_pic_iv
					.setBackgroundResource(R.drawable.btn_big_history);

			break;
		case 4:
			viewHolder.mGridView_item
			.setBackgroundResource(R.drawable.discover_gridview_item);
			viewHolder.product_pic_iv
					.setBackgroundResource(R.drawable.btn_version);
			// Appends versionName to the label text, which replaces the plain label set above the
			// switch.
			viewHolder.product_describe_tv.setText(mDiscover_resouce[position]
					+ versionName);
			break;
		case 5:
			viewHolder.mGridView_item
			.setBackgroundResource(R.drawable.discover_gridview_item);
			viewHolder.product_pic_iv
					.setBackgroundResource(R.drawable.btn_version);
			// INVISIBLE rather than GONE keeps the icon's space, so the blank cell lays out like
			// its neighbors.
			viewHolder.product_pic_iv.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Stored in each cell's tag; defaultBackground belongs to that cell's own inflated layout.
	 */
	private class ViewHolder {
		private LinearLayout mGridView_item;
		private Drawable defaultBackground;
		//产品的图片
		private ImageView product_pic_iv; 
		//产品的描述
		private TextView product_describe_tv;
	}

}
