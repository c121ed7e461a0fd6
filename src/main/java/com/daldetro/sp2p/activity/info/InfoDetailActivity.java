/*
 * Displays the details of one bid. init reads the bid id, a display flag and a state from the
 * launching intent. initValue then requests the detail from the server, and onCallbackFromThread
 * parses the reply and hands it to updateUI to fill the views. The bid id, bidState and the loaded
 * detailVO are shared by these steps and by the click handlers. Depending on the user's login and
 * verification flags, a click opens the record screen, the purchase screen, a login screen or a
 * verification dialog. After the activity has been paused once, every resume requests the detail
 * again.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.control.BidDetailResponse;
import com.daldetro.sp2p.activity.info.control.BuyBtnConrtol;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.BidDetailVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

public class InfoDetailActivity extends BaseActivity {

	private static final long serialVersionUID = 3961957315997343392L;

	private ImageView 		img_left;
	private TextView 		tv_title,tv_topFb,tv_topFbz,tv_bankwater;
	private TextView 		tv_topFbv,tv_topFbzv,tv_topApr,tv_topType,tv_topTimev;
	private TextView 		tv_topId,tv_topTime;
	private TextView 		tv_name,tv_sex,tv_age,tv_income,tv_house;
	private TextView 		tv_credit,tv_idcard,tv_creditrecord;
	private TextView 		tv_bidrecord,tv_money;
	private TextView 		tv_buy;
	private RelativeLayout 	r_bidrecord,r_bot;
	
	
	private boolean 		isShowBuy = true;//是否显示底部购买按钮
	private long 			bidId;
	/**
	 * Starts at 1, is replaced by the intent extra in init, and is replaced again by the server's
	 * status in updateUI. Only the value 1 gets the buy text in updateUI.
	 */
	private long 			bidState = 1;
	/**
	 * Stays null until the first reply that StateCode.dealCode accepts, so clicks on the record
	 * row are ignored before then.
	 */
	private BidDetailVO 	detailVO;
	/**
	 * False on the first resume, so the load already started in initValue is not repeated. onPause
	 * sets it to true and nothing clears it.
	 */
	private boolean 		isReLoad = false;
	
	@Override
	public void init() {
		// A missing id extra yields 0, which initValue treats as unusable and closes the screen. A
		// missing state extra yields 1, the same value the field starts with.
		bidId = getIntent().getLongExtra("id_bid", 0);
		isShowBuy = getIntent().getBooleanExtra("isShowBuy", true);
		bidState = getIntent().getLongExtra("bid_state", 1);
		
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_info_detail);
		
	}

	@Override
	public void initView() {
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		tv_title = (TextView) findViewById(R.id.ic_comtitle_tv);
		tv_topFbz = (TextView) findViewById(R.id.info_mlist_tv_fbtime_zhuan);
		tv_topFbzv = (TextView) findViewById(R.id.info_mlist_tv_fbtimev_zhuan);
		tv_topFb = (TextView) findViewById(R.id.info_dtv_fbtime);
		tv_topFbv = (TextView) findViewById(R.id.info_dtv_fbtimev);
		tv_topApr = (TextView) findViewById(R.id.info_dtv_aprv);
		tv_topType = (TextView) findViewById(R.id.info_dtv_type);
		tv_topTimev = (TextView) findViewById(R.id.info_dtv_timev);
		tv_topId = (TextView) findViewById(R.id.info_dtv_top);
		tv_topTime = (TextView) findViewById(R.id.info_dtv_time);
		tv_name = (TextView) findViewById(R.id.info_dtv_name);
		tv_sex = (TextView) findViewById(R.id.info_dtv_sex);
		tv_age = (TextView) findViewById(R.id.info_dtv_age);
		tv_income = (TextView) findViewById(R.id.info_dtv_income);
		tv_house = (TextView) findViewById(R.id.info_dtv_house);
		tv_credit = (TextView) findViewById(R.id.info_dtv_credit);
		tv_idcard = (TextView) findViewById(R.id.info_dtv_idcard);
		tv_bankwater = (TextView) findViewById(R.id.info_dtv_bankwater);
		tv_creditrecord = (TextView) findViewById(R.id.info_dtv_crecord);
		tv_bidrecord = (TextView) findViewById(R.id.info_dtv_bidrecord);
		tv_money = (TextView) findViewById(R.id.info_dtv_money);
		tv_buy = (TextView) findViewById(R.id.info_dtv_buy);
		r_bidrecord = (RelativeLayout) findViewById(R.id.info_dr_bidrecord);
		r_bot = (RelativeLayout) findViewById(R.id.info_dr_bot);
	}

	@Override
	public void initListener() {
		img_left.setOnClickListener(this);
		r_bidrecord.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		tv_title.setText("\u9879\u76ee\u8be6\u60c5");
		tv_topTime.setText("\u501f\u6b3e\u671f\u9650");
		tv_topFb.setText("\u501f\u6b3e\u91d1\u989d  (\u5143)");
		tv_topFbz.setText("\u5c01\u95ed\u671f");
		// When the buy button is not wanted, the whole bottom bar is removed, not just the button.
		if(!isShowBuy){
			r_bot.setVisibility(View.GONE);
			r_bot.setBackgroundColor(getResources()
					.getColor(R.color.color_f0f0f4));
		}
		
		//请求接口
		if(bidId != 0){
			loadData();
		}else{
			showToast("\u7f51\u7edc\u8d85\u65f6,\u8bf7\u91cd\u8bd5");
			finish();
		}
		// BuyBtnConrtol is given the intent's state here, before any reply arrives. updateUI
		// builds another one with the server's state.
		new BuyBtnConrtol(tv_buy, (int) bidState, 2,false);
	}

	@Override
	public void noNetView() {
		
	}

	@Override
	public void haveNetView() {
		
	}


	private void loadData(){
		// The request body carries only the bid id. The reply comes back in onCallbackFromThread
		// under Constants.CODE_BIDDETAIL, which tells it apart from other requests.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("bid", String.valueOf(bidId));
		httpsRequest(Constants.BASE_URL+"/app/v1_0_0/queryBidDetail.c",ps.toString(),true,"\u6b63\u5728\u52a0\u8f7d\u6570\u636e...",
				Constants.CODE_BIDDETAIL, true);
	}
	
	
	private void updateUI(BidDetailVO detailVO){
		Drawable d = getResources().getDrawable(R.drawable.icon_id_verfiy);
		// Period and fbtime get the same suffix appended, so a period of 6 becomes 6 followed by
		// that suffix.
		String time = detailVO.period + "\u4e2a\u6708"; 
		// The real name goes through StringUtil.hideLastStr before it is shown.
		String rName = StringUtil.hideLastStr(detailVO.reality_name);
		String fbz = detailVO.fbtime + "\u4e2a\u6708";
		// The server status replaces the intent's state, so later clicks pass the current state to
		// the screens they open.
		bidState = detailVO.status;
		
		tv_topId.setText(detailVO.title); 
		tv_topApr.setText(detailVO.apr);
		tv_topFbv.setText(detailVO.amount);
		tv_topFbzv.setText(fbz);
		tv_topType.setText(detailVO.repayment_type);
		tv_topTimev.setText(time);

		tv_sex.setText(detailVO.sex);
		tv_name.setText(rName);
		tv_age.setText(String.valueOf(detailVO.age));
		tv_house.setText(detailVO.house_type);
		tv_credit.setText(detailVO.max_credit);
		tv_income.setText(detailVO.annual_income);
		
		// The same drawable is placed to the right of three items with 5 pixels of padding. No
		// field of the reply decides whether it appears.
		tv_idcard.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		tv_idcard.setCompoundDrawablePadding(5);
		tv_bankwater.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		tv_bankwater.setCompoundDrawablePadding(5);
		tv_creditrecord.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		tv_creditrecord.setCompoundDrawablePadding(5);
		
		tv_bidrecord.setText("\u8d2d\u4e70\u8bb0\u5f55 ("+String.valueOf(detailVO.invest_count)+")");
		tv_money.setText(detailVO.left_money+"\u5143");
		new BuyBtnConrtol(tv_buy, (int) bidState, 2,false);
		// Status 1 gets the buy text. Any other value gets a different text and a grey background.
		if(bidState == 1){
			tv_buy.setText("\u7acb\u5373\u8d2d\u4e70");
		}else {
			tv_buy.setText("\u5df2\u552e\u7f44");
			tv_buy.setBackgroundColor(Color.parseColor("#d7d7d7"));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isReLoad){
			// Runs on every return to this screen after the first pause, so counts and remaining
			// money from other screens are refreshed.
			loadData();//更新列表的投资记录
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isReLoad = true;
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.info_dr_bidrecord://投资记录
			// Both the id and a loaded detail are required, because the remaining money passed on
			// is read from detailVO.
			if(bidId ==0 || detailVO== null){
				return;
			}
			Intent iJump = new Intent(context,InfoBidRecordActivity.class);
			iJump.putExtra("id_bid", bidId);
			iJump.putExtra("isShowBuy", isShowBuy);
			iJump.putExtra("money", detailVO.left_money);
			// This is the server's status once a reply has arrived, not necessarily the value this
			// screen was started with.
			iJump.putExtra("bid_state", bidState);
			startActivity(iJump);
			break;
		case R.id.info_dtv_buy://购买
			if(bidId ==0){
				return;
			}
			// The same intent, holding the bid id, goes either to the purchase screen or to the
			// login screen.
			Intent iBuy = new Intent();
			iBuy.putExtra("id_bid", bidId);
			if(UserSpUtil.isLogin()){//已经登陆
				if(UserSpUtil.isRealName()){//已经实名认证
					iBuy.setClass(context, BuyBidActivity.class);
					startActivity(iBuy);
				}else{//未实名认证
					DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
							// Only the positive button opens the verification screen, and both
							// buttons dismiss the dialog.
							case -1:
								startActivity(new Intent(context, RealNameMakeSureActivity.class));
								dialog.dismiss();
								break;
							case -2:
								dialog.dismiss();
								break;
							default:
								break;
							}
							
						}
					}, "\u60a8\u5c1a\u672a\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8bf7\u8ba4\u8bc1","\u786e\u5b9a","\u53d6\u6d88");
				}
			}else{//未登录
				// The login screen receives a login_tag extra along with the bid id. This screen
				// then finishes, so it is not left behind the login screen.
				iBuy.putExtra("login_tag", "login_info");
				iBuy.setClass(context, LoginNormalActivity.class);
				startActivity(iBuy);
				finish();
			}
			break;
		case R.id.ic_comleft_img:
			goback();
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
        switch (resultCode) {
		case Constants.CODE_BIDDETAIL:
			BidDetailResponse detailResponse = new BidDetailResponse();
			detailResponse.parseResponse(resultJson);
			// The detail is stored and shown only when StateCode.dealCode returns true. Otherwise
			// detailVO and the views keep their previous values.
			if(StateCode.dealCode(detailResponse,context)){
				detailVO = detailResponse.getBidDetail();
				updateUI(detailVO);
			}
			break;

		default:
			break;
		}
		
	}



	@Override
	public Activity initContext() {
		return this;
	}

}
