/*
 * Holds the mode constants 0 and 1 and the package-private row holder that InfoAdapter fills once
 * per inflated row and stores in the row tag.
 */
package com.daldetro.sp2p.activity.main.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.widget.progressbar.NumberProgressBar;

public class InvesAdapterCache {

	public static final int MODE_INFO=0;
	public static final int  MODE_LOAN=1;
	
	static class ViewHolder{
		NumberProgressBar progressbar;
		TextView tv_bug;
		TextView tv_aprv,tv_apr;
		TextView tv_timev,tv_time;
		TextView tv_moneyv;
		TextView tv_title;
		TextView tv_type;
		
		TextView tv_zhuan,tv_type_zhuan;
		TextView tv_fbtime,tv_fbtimev;
		TextView tv_fbtime_zhuan,tv_fbtime_zhuanv;
		RelativeLayout r_bot;
	}
	
}
