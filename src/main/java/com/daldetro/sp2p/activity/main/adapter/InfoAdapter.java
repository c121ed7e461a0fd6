/*
 * Lists the BidItemVO records of a BidListVO as investment rows with title, repayment type, rate,
 * period, invested/total amount, freeze number, progress bar and a buy button. updateInfoData
 * either appends a page of records or replaces the whole list, and clear empties it in place.
 * Neither of them triggers a redraw here. Row views are cached in InvesAdapterCache.ViewHolder.
 * Tapping buy sends the user to login, to a real-name prompt, or to BuyBidActivity with the bid
 * id, depending on UserSpUtil.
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
import com.daldetro.sp2p.activity.info.BuyBidActivity;
import com.daldetro.sp2p.activity.info.control.BuyBtnConrtol;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.bean.main.BidItemVO;
import com.daldetro.sp2p.bean.main.BidListVO;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.progressbar.NumberProgressBar;

public class InfoAdapter extends BaseAdapter {
	private Activity activity;
	private Resources res;
	private BidListVO bidList;
	private int mode;

	public InfoAdapter(Context con) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		// The activity is used to inflate rows, start screens and show dialogs.
		activity = (Activity) con;
		setMode(0);
		res = activity.getResources();
		// The adapter starts with an empty BidListVO until updateInfoData replaces or extends it.
		bidList = new BidListVO();
	}

	public void updateInfoData(BidListVO bl, boolean flick) {
		// With flick false, the new records are appended to the current list for paging. With
		// flick true, the adapter switches to the given object itself.
		if (!flick) {
			bidList.record.addAll(bl.record);
		} else {
			bidList = bl;
		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * clear empties the record list but keeps the same BidListVO object.
	 */
	public void clear() {
		if (bidList != null) {
			bidList.record.clear();
		}
	}

	@Override
	public int getCount() {
		return bidList.record.size();
	}

	@Override
	public Object getItem(int position) {
		return bidList.record.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long bid = 0;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_info_mainlist_new, null);
			InvesAdapterCache.ViewHolder holder = new InvesAdapterCache.ViewHolder();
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
		}
		InvesAdapterCache.ViewHolder holder = (InvesAdapterCache.ViewHolder) convertView.getTag();

		// Every bind resets visibility and labels, because a recycled row may carry settings from
		// an earlier item.
		convertView.setVisibility(View.VISIBLE);
		holder.tv_zhuan.setVisibility(View.INVISIBLE);
		holder.tv_type_zhuan.setVisibility(View.INVISIBLE);
		holder.tv_fbtime_zhuan.setVisibility(View.GONE);
		holder.tv_fbtime_zhuanv.setVisibility(View.GONE);
		holder.tv_type.setVisibility(View.VISIBLE);
		holder.r_bot.setVisibility(View.VISIBLE);
		holder.tv_time.setText(res.getString(R.string.info_money_time));
		holder.tv_fbtime.setText(res.getString(R.string.info_fbtime));
		if (bidList != null) {
			BidItemVO item = bidList.record.get(position);
			String t = item.repayment_type;
			// The repayment type is split on a full-width comma first, then on an ASCII comma, and
			// its first two parts go on separate lines. For example, "a,b" becomes "a\nb". A type
			// with neither comma is shown blank.
			if (t.contains("，")) {
				String[] s = t.split("，");
				t = s[0] + "\n" + s[1];
			} else if (t.contains(",")) {
				String[] s = t.split(",");
				t = s[0] + "\n" + s[1];
			} else {
				t = "";
			}
			// The amount text is "invested/total", for example 500/1000.
			String money = item.has_invested_amount + "/" + item.amouont;
			bid = item.id;
			holder.tv_title.setText(item.title);
			holder.tv_type.setText(t);
			holder.tv_aprv.setText(item.apr);
			holder.tv_timev.setText(String.valueOf(item.period));
			holder.tv_moneyv.setText(money);

			holder.tv_fbtimev.setText(String.valueOf(item.freeze_no));

			// The bar has a length of 100 and shows loan_schedule cast to int.
			holder.progressbar.setProgresOnlyDrawReached(true);
			holder.progressbar.setProgresslenth(100);
			holder.progressbar.setProgress((int) item.loan_schedule);
			// BuyBtnConrtol is given the button and status, and the label is then set here: status
			// 1 shows "购买" and any other status shows "已售罄".
			new BuyBtnConrtol(holder.tv_bug, (int) item.status, 1, false);
			if (item.status == 1) {
				holder.tv_bug.setText("购买");
			} else {
				holder.tv_bug.setText("已售罄");
			}
		}
		// The bid id is copied into a final local for the click listener; it stays 0 when bidList
		// is null.
		final long id_bid = bid;
		holder.tv_bug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("id_bid", id_bid);
				// A logged-in user without real-name status gets a two-button dialog: positive
				// opens RealNameMakeSureActivity, negative just dismisses it. A user with
				// real-name status goes to BuyBidActivity carrying id_bid.
				if (UserSpUtil.isLogin()) {

					if (!UserSpUtil.isRealName()) {
						DialogUtil.showDoubleBtnTipDialog(
								activity,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									activity.startActivity(new Intent(activity, RealNameMakeSureActivity.class));
									dialog.dismiss();
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						},
								"您尚未实名认证，请认证","确定","取消");
					} else {
						i.setClass(activity, BuyBidActivity.class);
						activity.startActivity(i);
					}
					
				} else {
					// A user who is not logged in is sent to the login screen with id_bid and a
					// login_tag that marks the buy as coming from the main list.
					i.putExtra("login_tag", "login_buyOnMain_bid");
					i.setClass(activity, LoginNormalActivity.class);
					activity.startActivity(i);
				}
			}
		});
		return convertView;
	}

}
