/*
 * Shows loan records from a LoanListVO in a list, binding each LoanItemVO to a row whose views are
 * cached in an InvesAdapterCache.ViewHolder. updateLoanData either appends a page of records or
 * replaces the whole list, and it does not call notifyDataSetChanged, so the caller must. Each
 * row's buy button carries that row's bid id and invest id in an Intent. On click the user is sent
 * to login, to a real-name prompt or to the buy screen, according to UserSpUtil.
 */
package com.daldetro.sp2p.activity.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyLoanActivity;
import com.daldetro.sp2p.activity.info.control.BuyBtnConrtol;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.bean.main.LoanItemVO;
import com.daldetro.sp2p.bean.main.LoanListVO;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.progressbar.NumberProgressBar;

public class LoanAdapter extends BaseAdapter {
	/**
	 * Set to 1 in the constructor and otherwise only read or written through getMode and setMode.
	 */
	private int mode;
	private Activity activity;
	private Resources res;
	private LoanListVO loanList;
	
	public LoanAdapter(Context context) {
		super();
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		this.activity = (Activity) context;
		setMode(1);
		res = activity.getResources();
		loanList = new LoanListVO();
	}

	public void updateLoanData(LoanListVO loanList, boolean isRefresh) {
		// A non-refresh call appends the new records to the held list, while a refresh call swaps
		// in the given object as it is.
		if (!isRefresh) {
			this.loanList.record.addAll(loanList.record);
		} else {
			this.loanList = loanList;
		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void clear() {
		// Clears the records in place and refreshes the view.
		if (loanList != null) {
			loanList.record.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return loanList.record.size();
	}

	@Override
	public Object getItem(int position) {
		return loanList.record.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These ids stay 0 when loanList is null, and the click listener then sends 0 for both.
		long bidID = 0;
		long invest_id = 0;
		InvesAdapterCache.ViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(activity, R.layout.item_info_mainlist_new, null);
			
			holder =  new InvesAdapterCache.ViewHolder();
			holder.progressbar = (NumberProgressBar) convertView.findViewById(R.id.info_mlist_progress);
			holder.tv_aprv = (TextView) convertView.findViewById(R.id.info_mlist_tv_aprv);
			holder.tv_apr = (TextView) convertView.findViewById(R.id.info_mlist_tv_apr);
			holder.tv_bug = (TextView) convertView.findViewById(R.id.info_mlist_tv_bug);
			holder.tv_moneyv = (TextView) convertView.findViewById(R.id.info_mlist_tv_moneyv);
			holder.tv_timev = (TextView) convertView.findViewById(R.id.info_mlist_tv_timev);
			holder.tv_time = (TextView) convertView.findViewById(R.id.info_mlist_tv_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.info_mlist_tv_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.info_mlist_tv_type);
			holder.tv_zhuan = (TextView) convertView.findViewById(R.id.info_mlist_tv_zhuan);
			holder.tv_fbtime = (TextView) convertView.findViewById(R.id.info_mlist_tv_fbtime);
			holder.tv_fbtimev = (TextView) convertView.findViewById(R.id.info_mlist_tv_fbtimev);
			holder.tv_fbtime_zhuan = (TextView) convertView.findViewById(R.id.info_mlist_tv_fbtime_zhuan);
			holder.tv_fbtime_zhuanv = (TextView) convertView.findViewById(R.id.info_mlist_tv_fbtimev_zhuan);
			holder.tv_type_zhuan = (TextView) convertView.findViewById(R.id.info_mlist_tv_type_zhuan);
			holder.r_bot = (RelativeLayout) convertView.findViewById(R.id.info_mlist_r_bot);
			convertView.setTag(holder);
		}else{
			holder = (InvesAdapterCache.ViewHolder) convertView.getTag();
		}
		// Recycled rows may come from any earlier item, so visibility and label text are reset on
		// every bind: the type and bottom views are hidden and the transfer fields are shown.
		convertView.setVisibility(View.VISIBLE);
		holder.tv_type.setVisibility(View.GONE);
		holder.r_bot.setVisibility(View.GONE);
		holder.tv_zhuan.setVisibility(View.VISIBLE);
		holder.tv_type_zhuan.setVisibility(View.VISIBLE);
		holder.tv_fbtime_zhuan.setVisibility(View.VISIBLE);
		holder.tv_fbtime_zhuanv.setVisibility(View.VISIBLE);
		holder.tv_time.setText(res.getString(R.string.info_loan_time));
		holder.tv_fbtime.setText(res.getString(R.string.info_loan_moeny));

			if(loanList!= null){
				LoanItemVO itemLoan = loanList.record.get(position);
				bidID = itemLoan.bid_id;
				invest_id = itemLoan.id;
				holder.tv_title.setText(itemLoan.title);
				holder.tv_aprv.setText(itemLoan.bid_apr);
				// Numbers are turned into strings so that setText takes the text overload, not the
				// int overload that treats the value as a resource id.
				holder.tv_timev.setText(String.valueOf(itemLoan.left_period));//数字改为string
				holder.tv_fbtimev.setText(itemLoan.left_corpus);
				holder.tv_fbtime_zhuanv.setText(String.valueOf(itemLoan.freeze_no));//数字改为string
				holder.tv_type_zhuan.setText(itemLoan.repayment_type);
				// The buy view is passed to BuyBtnConrtol with fixed arguments 1, 1 and false.
				new BuyBtnConrtol(holder.tv_bug, 1, 1, false);
			}
		// Final copies let the anonymous listener capture this row's ids; a new listener is set on
		// each bind, so a recycled row does not keep old ids.
		final long bid = bidID;
		final long investid = invest_id;
		holder.tv_bug.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("id_bid", bid);
				i.putExtra("id_invest",	investid );
				// A user who is not logged in goes to login; a logged-in user without real-name
				// status gets the prompt dialog; everyone else opens BuyLoanActivity with the ids.
				if(UserSpUtil.isLogin()){
					if(!UserSpUtil.isRealName()){
						DialogUtil.showDoubleBtnTipDialog(activity, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// The negative button only dismisses; the positive button opens
								// RealNameMakeSureActivity without the bid ids, then dismisses.
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										break;

									case DialogInterface.BUTTON_POSITIVE:
										activity.startActivity(new Intent(activity, RealNameMakeSureActivity.class));
										dialog.dismiss();
										break;
									default:
										break;
								}
							}
						},"您尚未实名认证，请认证",
								"确定", "取消");
					}else{
						i.setClass(activity, BuyLoanActivity.class);
						activity.startActivity(i);
					}
				}else{
					// The login screen receives a tag naming this entry point, along with the bid
					// and invest ids.
					i.putExtra("login_tag", "login_buyOnMain_loan");
					i.setClass(activity, LoginNormalActivity.class);
					activity.startActivity(i);
				}
			}
		});

		return convertView;
	}

}
