/*
 * Shows the details of one debt-transfer offer and sends the user on from it. The bid and
 * investment ids arrive as intent extras. initData posts them to the transfer-detail endpoint, and
 * onCallbackFromThread parses the reply into detail and fills the screen through updateUI. The
 * amount fields stay invisible until that reply arrives. Once detail is loaded, the click handler
 * uses it to open the original bid or the record screen; a buy tap passes through login and
 * real-name checks before BuyLoanActivity opens. After any pause, the detail is fetched again on
 * resume.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.control.LoanDetailResponse;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.LoanDetailVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

public class AttornDetailActivity extends BaseActivity{
	private static final long serialVersionUID = -4179469275703054701L;
	private TextView tvCom_title,tv_topFb,tv_topFbv,tv_topTimev,tv_topTime,tv_topApr,tv_topType,tv_topId,tv_money,tv_topFbz,tv_topFbzv;
	private TextView tv_nativelaon,tv_captial,tv_income,tv_advacepay,tv_returntime,tv_zhuan,tv_buy;
	private ImageView img_back,img_title_attorn;
	private RelativeLayout r_record;
	/**
	 * Both default to 0 when the extra is missing, and initData treats 0 in either as an invalid
	 * launch.
	 */
	private long invest_id,bidId;
	/**
	 * Null until the first successful detail reply; the original-bid and record taps do nothing
	 * while it is null.
	 */
	private LoanDetailVO detail;
	/**
	 * Stays false until the first onPause, so only a resume that follows a pause fetches the
	 * detail again.
	 */
	private boolean isReLoad = false;
	@Override
	public void init() {
		invest_id = getIntent().getLongExtra("id_invest", 0);
		bidId = getIntent().getLongExtra("id_bid", 0);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_attorndetail);
	}

	@Override
	public void initView() {
		tvCom_title = (TextView)findViewById(R.id.ic_comtitle_tv);
		img_back = (ImageView)findViewById(R.id.ic_comleft_img);
		tv_topFbz = (TextView)findViewById(R.id.info_mlist_tv_fbtime_zhuan);
		tv_topFbzv = (TextView)findViewById(R.id.info_mlist_tv_fbtimev_zhuan);
		tv_topFb = (TextView)findViewById(R.id.info_dtv_fbtime);
		tv_topFbv = (TextView)findViewById(R.id.info_dtv_fbtimev);
		tv_topApr = (TextView)findViewById(R.id.info_dtv_aprv);
		tv_topType = (TextView)findViewById(R.id.info_dtv_type);
		tv_topTimev = (TextView)findViewById(R.id.info_dtv_timev);
		tv_topId = (TextView)findViewById(R.id.info_dtv_top);
		tv_topTime = (TextView)findViewById(R.id.info_dtv_time);
		tv_nativelaon = (TextView)findViewById(R.id.info_attorn_tv_nativelaon);
		tv_captial = (TextView)findViewById(R.id.info_attoron_tv_capital);
		tv_income = (TextView)findViewById(R.id.info_attoron_tv_income);
		tv_advacepay = (TextView)findViewById(R.id.info_attoron_tv_advancepay);
		tv_returntime = (TextView)findViewById(R.id.info_attoron_tv_returntime);
		tv_money = (TextView)findViewById(R.id.info_dtv_money);
		tv_zhuan = (TextView)findViewById(R.id.info_dtv_zhuan);
		tv_buy = (TextView)findViewById(R.id.info_dtv_buy);
		r_record = (RelativeLayout)findViewById(R.id.info_dr_bidrecord);
		img_title_attorn = (ImageView)findViewById(R.id.info_attorn_img_title);
	}

	@Override
	public void initListener() {
		tv_nativelaon.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		r_record.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		tvCom_title.setText("转让详情");
		tv_topTime.setText("剩余期限");
		tv_topFb.setText("剩余本金  (元)");
		tv_topFbz.setText("封闭期");
		tv_zhuan.setVisibility(View.VISIBLE);
		// Hides the amount fields before the request is sent; updateUI makes them visible once
		// data has arrived.
		hideView(true);
		initData();
	}

	@Override
	public void noNetView() {
		
	}

	@Override
	public void haveNetView() {
		
	}
	
	private void initData(){
		// A zero in either id means an extra was not passed, so the screen shows a toast and
		// closes instead of sending a request.
		if(invest_id!=0&&bidId!=0){
			ParamsSimple ps = new ParamsSimple();
			ps.header();
			//参数
			ps.addBody("bid", String.valueOf(bidId));
			ps.addBody("tid", String.valueOf(invest_id));
			httpsRequest(Constants.BASE_URL+"/app/v1_0_0/queryTransDetail.c", 
					ps.toString(), true, "正在加载...",Constants.CODE_LOANDETAIL);	
		}else{
			showToast("加载信息错误，请重新加载");
			finish();
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps each field's layout space, so the screen does not shift
	 * when the values appear.
	 */
	private void hideView(boolean isHide){
		if(isHide){
			tv_money.setVisibility(View.INVISIBLE);
			tv_captial.setVisibility(View.INVISIBLE);
			tv_income.setVisibility(View.INVISIBLE);
		}else{
			tv_money.setVisibility(View.VISIBLE);
			tv_captial.setVisibility(View.VISIBLE);
			tv_income.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateUI(LoanDetailVO detail){
		String time = detail.left_period+"个月";
		// The last character 元 gets the second colour and everything before it the first. For
		// passed_day_interest "1.5" the text is "+1.5元", with "+1.5" in #FF8800 and "元" in
		// #2f2f2f.
		SpannableString spPay = new SpannableString("+"+detail.passed_day_interest+"元");
		spPay.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8800")), 0, spPay.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spPay.setSpan(new ForegroundColorSpan(Color.parseColor("#2f2f2f")), spPay.length()-1, spPay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_topId.setText(detail.title);
		tv_topFbzv.setText(detail.freeze);//解冻时间，类似封闭期
		tv_topApr.setText(detail.bid_apr);
		tv_topType.setText(detail.repayment_type);
		tv_topFbv.setText(detail.left_corpus);
		//还款信息
		tv_topTimev.setText(time);
		tv_captial.setText(detail.left_corpus+"元");
		tv_income.setText(detail.left_interest+"元");
		tv_advacepay.setText(spPay);
		tv_returntime.setText(detail.nextPayTime);
		//底部
		tv_money.setText(detail.transfer_amount+"元");
		
		hideView(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again on every resume after a pause, so the figures come from the server anew
		// when the user returns from a screen opened here.
		if(isReLoad){
			initData();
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
		case R.id.info_attorn_tv_nativelaon://查看原标	
			if(detail!=null){
				Intent i = new Intent();
				i.putExtra("id_bid", detail.bid_id);
				i.putExtra("isShowBuy", false);
				i.setClass(context, InfoDetailActivity.class);
				startActivity(i);	
			}	
			break;
		case R.id.info_dr_bidrecord://投资记录
			// Passes bidId, the record's own invest_id, this screen's invest_id as loanId, and the
			// transfer amount text.
			if(invest_id!=0&&detail!=null){
				Intent i = new Intent();
				i.putExtra("id_bid", bidId);
				i.putExtra("id_invest", detail.invest_id);
				i.putExtra("loanId", invest_id);
				i.putExtra("money", detail.transfer_amount);
				i.setClass(context, InfoBackRecordActivity.class);
				startActivity(i);	
			}
			
			break;
		case R.id.info_dtv_buy://立即购买
			// Login is checked before real-name status. A logged-in user without real-name sees a
			// confirm dialog: its positive button opens RealNameMakeSureActivity and its negative
			// button only dismisses.
			if(bidId!=0&&invest_id!=0){
				Intent i = new Intent();
				i.putExtra("id_bid", bidId);
				i.putExtra("id_invest", invest_id);
				if(UserSpUtil.isLogin()){
					if(UserSpUtil.isRealName()){
						(i).setClass(context, BuyLoanActivity.class);
					    startActivity(i);
					}else{//未实名
						DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE://跳转
									startActivity(new Intent(context,RealNameMakeSureActivity.class));
									dialog.dismiss();
									break;

								case DialogInterface.BUTTON_NEGATIVE://取消
									dialog.dismiss();
									break;
								}
							}
						}, "您尚未实名认证，请认证", "确定", "取消");
					}
				}else{
					// The same intent, still carrying both ids, goes to the login screen with a
					// tag, and this screen closes.
					i.putExtra("login_tag", "login_loan");
					i.setClass(context, LoginNormalActivity.class);
					startActivity(i);
					finish();
				}
			}
			
			break;
		case R.id.ic_comleft_img:
			goback();
			break;
		}
	}
	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_LOANDETAIL://债权详情
			LoanDetailResponse detailResponse = new LoanDetailResponse();
			detailResponse.parseResponse(resultJson);
			// When dealCode rejects the reply, detail keeps its previous value and the screen is
			// not updated.
			if(StateCode.dealCode(detailResponse, context)){
				detail = detailResponse.transferDetail;
				updateUI(detail);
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
