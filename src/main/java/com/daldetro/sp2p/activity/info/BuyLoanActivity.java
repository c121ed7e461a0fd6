/*
 * Runs the purchase of a transferred debt. On start it loads the transfer detail with the ids
 * passed in, storing the price in hundredths in buyAmount and the id to buy in inverst_buy_id.
 * Every resume also loads the account balance into tv_expect. A commit tap compares the price with
 * that balance, asks for confirmation, then posts the purchase. The reply opens the result screen
 * on success or on either of two failure codes, goes to login when the session has ended, and
 * otherwise reloads the detail; three seconds after any purchase reply the commit button becomes
 * clickable again.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.control.BuyLoanResponse;
import com.daldetro.sp2p.activity.info.control.LoanDetailResponse;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.control.BalanceResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.LoanDetailVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.FrommatUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.Timer;
import java.util.TimerTask;

/** 购买债权 */
public class BuyLoanActivity extends BaseActivity{
	private static final long serialVersionUID = -9157114782316186252L;
	private ImageView img_back,img_deal ;
	private TextView tv_title,tv_bidTitle,tv_apr,tv_leftMoeny,tv_leftTime,tv_corpus,tv_profit,tv_type,tv_buy_tv_1;
	private TextView tv_time,tv_money,tv_expect;
	private Button btn_commit;
	private boolean isImgSelect;
    /**
     * buyAmount is the price in hundredths of a yuan, filled from transfer_amounts; it stays 0
     * until the detail loads, and until then commit taps do nothing. inverst_buy_id is the
     * investment id from the detail and is what the purchase request sends, while bidId and
     * invest_id are the ids received in the intent.
     */
    private long buyAmount,inverst_buy_id,bidId,invest_id;
	@Override
	public void init() {
		bidId = getIntent().getLongExtra("id_bid", 0);
		invest_id = getIntent().getLongExtra("id_invest", 0);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_buyloan);
	}

	@Override
	public void initView() {
		tv_title = (TextView)findViewById(R.id.ic_comtitle_tv);
		img_back = (ImageView)findViewById(R.id.ic_comleft_img);
		
		tv_bidTitle = (TextView)findViewById(R.id.buy_tv_bidtitle);
		tv_apr = (TextView)findViewById(R.id.buy_tv_apr);
		tv_leftMoeny = (TextView)findViewById(R.id.buy_tv_leftmoney);
		tv_leftTime = (TextView)findViewById(R.id.buy_tv_lefttime);
		tv_corpus = (TextView)findViewById(R.id.buy_tv_corpus);
		tv_profit = (TextView)findViewById(R.id.buy_tv_profit);
		tv_time = (TextView)findViewById(R.id.buy_tv_time);
		tv_money = (TextView)findViewById(R.id.buy_tv_money);
		
		tv_expect = (TextView)findViewById(R.id.buy_tv_expectmoney);
		
		btn_commit = (Button)findViewById(R.id.buy_btn_commit);
		img_deal = (ImageView)findViewById(R.id.buy_img_0);
		tv_type = (TextView)findViewById(R.id.buy_tv_type);
		tv_buy_tv_1 = (TextView)findViewById(R.id.buy_tv_1);
	}

	@Override
	public void initListener() {
		btn_commit.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_deal.setOnClickListener(this);
		tv_buy_tv_1.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		tv_title.setText("购买");
		// Without both ids no detail is requested, so buyAmount stays 0 and the commit button has
		// no effect.
		if(bidId!=0&&invest_id!=0){
			initData(true);
		}
		img_deal.setImageDrawable(getResources().getDrawable(R.drawable.deal_positive));
	}

	@Override
	public void noNetView() {
		
	}

	@Override
	public void haveNetView() {
		
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the first, so the balance is fetched again after
		// returning from another screen.
		super.onResume();
		loadExpect();
	}
	/***获取余额*/
	private void loadExpect(){
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// Sent without a progress dialog, so it runs quietly next to the detail request, which
		// does show one.
		httpsRequest(Constants.BASE_URL+"/app/user/v1_0_0/balance.c", 
				ps.toString(), false, "",Constants.CODE_BALANCE);	
	}
	
	private void initData(boolean isShow){
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("tid", String.valueOf(invest_id));
		ps.addBody("bid", String.valueOf(bidId));
		httpsRequest(Constants.BASE_URL+"/app/v1_0_0/queryTransDetail.c", 
				ps.toString(), isShow, "正在加载数据..",Constants.CODE_LOANDETAIL);	
	}
	/**处理支付*/
	private void buy(){
		// Builds a two-decimal string from hundredths: buyAmount 12305 gives "123" + "." + "0" +
		// "5" = "123.05", and 12350 gives "123.50"; the padding zero is added only when the
		// remainder is below 10.
		String buyMoney = String.valueOf(buyAmount/100)+"."+(buyAmount%100<10?"0":"")+String.valueOf(buyAmount%100);
		String leftMoeny = FrommatUtil.getDoubleRealMoney(tv_expect.getText().toString().trim());
		/**检测支付金额是否超过余额*/
		if(buyMoney.length()<=leftMoeny.length()&&!(Double.valueOf(buyMoney)>Double.valueOf(leftMoeny))){
			DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE://确认支付
						// Blocks repeat taps while the purchase is in flight; the timer in the
						// purchase reply handler restores clickability.
						btn_commit.setClickable(false);
						ParamsSimple ps = new ParamsSimple();
						ps.header();
						ps.addBody("bid", String.valueOf(bidId));
						// Sends the id taken from the loaded detail, not the invest_id extra,
						// along with the amount in hundredths.
						ps.addBody("invest_id", String.valueOf(inverst_buy_id));
						ps.addBody("client", "2");
						ps.addBody("amount", String.valueOf(buyAmount));//购买债权金额
						httpsRequest(Constants.BASE_URL+"/app/user/v1_0_0/tenderdebt.c", 
								ps.toString(), true, "正在购买...",Constants.CODE_BUYLOAN);
						break;
					case DialogInterface.BUTTON_NEGATIVE://取消支付
						dialog.dismiss();
						break;
					}
				}
			}, "确认要支付"+FrommatUtil.getDecimalMoney(buyMoney, 2)+"元购买该理财产品吗？", "确认", "取消");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy_btn_commit://确认购买
			if(buyAmount!=0){
				buy();
			}
			break;
		case R.id.buy_img_0://图标选择
			// Toggles the agreement icon; the commit button is enabled only while isImgSelect is
			// true.
			if(isImgSelect){
				isImgSelect = false;
				img_deal.setImageDrawable(getResources().getDrawable(R.drawable.deal_choose_bg));
			}else{
				isImgSelect = true;
				img_deal.setImageDrawable(getResources().getDrawable(R.drawable.deal_positive));
			}
			btn_commit.setEnabled(isImgSelect);
			break;	
			
		case R.id.buy_tv_1:
			// Opens the debt-transfer agreement page in WebActivity with a fixed title.
			Intent i1 = new Intent();
			i1.putExtra("web_url", Constants.BASE_URL+"/app/v1_0_0/protocol_debt.c");
			i1.putExtra("web_title", "小诺理财债权转让协议");
			i1.setClass(context, WebActivity.class);
			startActivity(i1);
			break;
		case R.id.ic_comleft_img:
			goback();
			break;
		}
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case Constants.CODE_BALANCE:
			BalanceResponse response = new BalanceResponse();
			response.parseResponse(resultJson);
			// On NOT_LOGIN the stored login flag is cleared, the user is sent to login with a tag
			// and both ids, and this screen closes.
			if(StateCode.dealCode(response, context,1)){
				// An empty balance leaves the previous text in tv_expect, so the check in buy()
				// compares against that.
				if(!StringUtil.isEmpty(response.balance)){
					tv_expect.setText(response.balance);		
				}
			}else if(response.getResultCode()==Constants.NOT_LOGIN){//未登录
				DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra("login_tag", "login_buyloan");
						i.putExtra("id_bid", bidId);
						i.putExtra("id_invest", invest_id);
						i.setClass(context, LoginNormalActivity.class);
						startActivity(i);
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();	
						finish();
					}
				}, getResources().getString(R.string.login_timeout),
						getResources().getString(R.string.login_timeout_tip),
						getResources().getString(R.string.confirm), false);
			}
			break;
			
		case Constants.CODE_LOANDETAIL://详情
			LoanDetailResponse loanDetail = new LoanDetailResponse();
			loanDetail.parseResponse(resultJson);
			if(StateCode.dealCode(loanDetail, context)){
				LoanDetailVO detail= loanDetail.transferDetail;
				// Stores the price that buy() checks and sends; updateUI then fills the views and
				// inverst_buy_id.
				buyAmount = detail.transfer_amounts;
				updateUI(detail);
			}
			break;
			
		case Constants.CODE_BUYLOAN://购买
			BuyLoanResponse buyLoanRes = new BuyLoanResponse();
			buyLoanRes.parseResponse(resultJson);
			if(StateCode.dealCode(buyLoanRes, context)){
				Intent i = new Intent(context, BuyingResultsActivity.class);
				// The amount and earnings passed on are the texts shown in tv_money and tv_profit,
				// not recomputed values.
				i.putExtra("buy_money",tv_money.getText().toString().trim());
				i.putExtra("earnings", tv_profit.getText().toString().trim());
				i.putExtra("financingJump", Constants.LOAN_TO_BUYRESULT);
				i.putExtra("result", true);
				i.putExtra("id_bid", bidId);
				i.putExtra("invest_id", invest_id);
				i.putExtra("buy", "new");
				startActivity(i);
				finish();
			}else if(buyLoanRes.getResultCode()==Constants.ERR_FLOW_BLOAN||
			buyLoanRes.getResultCode()==Constants.ERR_BUY_FAILE){
				// These two codes open the result screen with result false and no amounts, then
				// close this screen.
				Intent i = new Intent(context, BuyingResultsActivity.class);
				i.putExtra("financingJump", Constants.LOAN_TO_BUYRESULT);
				i.putExtra("result", false);
				i.putExtra("id_bid", bidId);
				i.putExtra("invest_id", invest_id);
				i.putExtra("buy", "new");
				startActivity(i);
				finish();	
			}else if(buyLoanRes.getResultCode()==Constants.NOT_LOGIN){
				// Same login redirect as the balance case, with a shorter dialog.
				DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.putExtra("login_tag", "login_buyloan");
						i.putExtra("id_bid", bidId);
						i.putExtra("id_invest", invest_id);
						i.setClass(context, LoginNormalActivity.class);
						startActivity(i);
						UserSpUtil.setIsLogin(false);
						dialog.dismiss();	
						finish();
					}
				}, "未登录", "确定");
			}else{
				// Any other non-success reply reloads the detail without a progress dialog, so
				// price and remaining amounts match the server again.
				initData(false);
			}	
			// TimerTask runs on a background thread, so the re-enable is posted to the button's UI
			// thread; the button becomes clickable 3000 ms after any purchase reply, whichever
			// branch ran.
			final Timer timer = new Timer();   
			timer.schedule(new TimerTask() {   
			@Override   
			public void run() { 
				btn_commit.post(new Runnable() {
					@Override
					public void run() {
						btn_commit.setClickable(true);
					}
				});
			}   
			}, 3000);   
			break;
		}
	}
	private void updateUI(LoanDetailVO detail){
		String leftTime = String.valueOf(detail.left_period+"个月");
		// For bid_apr "12.5" the text "12.5%" gets 25dip for the number and 10dip for the percent
		// sign; the true argument makes the sizes dip rather than pixels.
		SpannableString aprStr = new SpannableString(detail.bid_apr+"%");
		aprStr.setSpan(new AbsoluteSizeSpan(25, true), 0, aprStr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		aprStr.setSpan(new AbsoluteSizeSpan(10, true), aprStr.length()-1, aprStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_bidTitle.setText(detail.title);
		tv_apr.setText(aprStr);
		tv_leftMoeny.setText(leftTime);
		tv_leftTime.setText(detail.freeze);
		//债权信息
		tv_corpus.setText(detail.left_corpus);
		tv_profit.setText(detail.left_interest);
		tv_time.setText(detail.nextPayTime);
		tv_money.setText(detail.transfer_amount);
		tv_type.setText(detail.repayment_type);
		// Kept for the purchase request that buy() sends after confirmation.
		inverst_buy_id = detail.invest_id;
	}

	@Override
	public Activity initContext() {
		return this;
	}
}
