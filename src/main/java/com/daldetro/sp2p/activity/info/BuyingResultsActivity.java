/*
 * Shows the outcome of a purchase and sends the user on from it. init copies the intent extras
 * into fields, filling in defaults where they are missing. initView then shows either the success
 * widgets or the failure widgets, and initValue writes the amount and earnings only on success.
 * onClick builds the next Intent from those same fields and closes this screen. Because initView,
 * initValue and onClick all read what init stored, init has to run before them.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.mine.BMyCompanyTranceActivity;
import com.daldetro.sp2p.activity.mine.BMyFinancingRightsActivity;
import com.daldetro.sp2p.activity.mine.BMyFlashToEarnActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.util.FrommatUtil;

//购买已经成功或者失败
public class BuyingResultsActivity extends BaseActivity {

    private int buyType;


    private TextView buy_money_tv;
    private TextView earnings_tv;
    private ImageView ic_comleft_img;
    private TextView ic_comtitle_tv;

    private ImageView resultPic;
    private TextView faileText1,successText1,faileText2;
    private Button buyFaileBt;

    private LinearLayout detail_contant_ll, buySuccessLl;

    private Button buySuccess_myCount,buySuccess_goOnBuy;


    private boolean result;//true 成功 false 失败
    private long bidId,invest_id,pidId;//标的和项目id
    private boolean bidOrTransfer;//financingJump 1 标的 2 计划 3 债权转让
    private String  buy_money,earnings;//投资金额和收益
    private String newString;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_buyingresult);

    }

    @Override
    public void init() {
        Intent intent=getIntent();
        // A missing type_login reads as -1, which matches none of the cases in swictBuyType.
        buyType=intent.getIntExtra("type_login", -1);

        result=getIntent().getBooleanExtra("result",false);
        int financingJump=getIntent().getIntExtra("financingJump",0);
        // A missing financingJump reads as 0, and bidOrTransfer is true only when the value equals
        // one of the two constants. Both swictBuyType and the my-investments button check this
        // flag before they look at any other type.
        bidOrTransfer=financingJump==Constants.BID_TO_BUYRESULT||financingJump==Constants.LOAN_TO_BUYRESULT;
        buy_money=getIntent().getStringExtra("buy_money");

        // A missing amount becomes "0.00" so that the formatting in initValue always gets a
        // string; earnings gets the same fallback just below.
        if(buy_money==null){
            buy_money="0.00";
        }
        earnings=getIntent().getStringExtra("earnings");
        if(earnings==null){
            earnings="0.00";
        }
        // When id_bid is present, id_pid is never read. For example, with id_bid=42 the field
        // pidId stays 0, and the back button then forwards id_pid=0.
        bidId= getIntent().getLongExtra("id_bid",0);
        if (bidId==0){
            pidId= getIntent().getLongExtra("id_pid",0);//从外层获得的id
        }else{
            invest_id=getIntent().getLongExtra("invest_id",0);
            newString=getIntent().getStringExtra("buy");
        }
        // Read from id_type with a default of 0, this value picks the my-investments screen for
        // purchases that are not bids or transfers: 0 or 1 opens the flash-earn list and 2 opens
        // the company list.
        type=getIntent().getLongExtra("id_type",0);

    }

    private long type;
    @Override
    public void initView() {

        buy_money_tv=(TextView) findViewById(R.id.buy_money_tv);
        earnings_tv=(TextView) findViewById(R.id.earnings_tv);
        ic_comleft_img=(ImageView) findViewById(R.id.ic_comleft_img);
        ic_comtitle_tv=(TextView) findViewById(R.id.ic_comtitle_tv);

        resultPic=(ImageView) findViewById(R.id.resultPic);
        faileText1=(TextView) findViewById(R.id.faileText1);
        successText1=(TextView) findViewById(R.id.successText1);
        faileText2=(TextView) findViewById(R.id.faileText2);
        buyFaileBt=(Button) findViewById(R.id.buyFaileBt);

        detail_contant_ll=(LinearLayout) findViewById(R.id.detail_contant_ll);
        buySuccessLl=(LinearLayout) findViewById(R.id.buySuccessLl);

        buySuccess_myCount=(Button) findViewById(R.id.buySuccess_myCount);
        buySuccess_goOnBuy=(Button) findViewById(R.id.buySuccess_goOnBuy);

        // The two branches are complements: success shows the detail block and both follow-up
        // buttons, while failure hides them and shows only the retry button and failure texts.
        if(result){
            ic_comtitle_tv.setText("购买成功");
            resultPic.setImageResource(R.drawable.buysuccess);
            faileText1.setVisibility(View.GONE);
            successText1.setVisibility(View.VISIBLE);
            faileText2.setVisibility(View.GONE);
            buyFaileBt.setVisibility(View.GONE);

            buySuccessLl.setVisibility(View.VISIBLE);
            detail_contant_ll.setVisibility(View.VISIBLE);

            buySuccess_myCount.setVisibility(View.VISIBLE);
            buySuccess_goOnBuy.setVisibility(View.VISIBLE);
        }else{
            ic_comtitle_tv.setText("购买失败");
            resultPic.setImageResource(R.drawable.buyfaile);
            faileText1.setVisibility(View.VISIBLE);
            successText1.setVisibility(View.GONE);
            faileText2.setVisibility(View.VISIBLE);
            detail_contant_ll.setVisibility(View.GONE);
            buyFaileBt.setVisibility(View.VISIBLE);
            buySuccessLl.setVisibility(View.GONE);
            buySuccess_myCount.setVisibility(View.GONE);
            buySuccess_goOnBuy.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {
        // Every clickable view uses this activity as its listener, so all taps are routed through
        // the view-id switch in onClick.
        ic_comleft_img.setOnClickListener(this);
        buyFaileBt.setOnClickListener(this);

        buySuccess_myCount.setOnClickListener(this);
        buySuccess_goOnBuy.setOnClickListener(this);
    }

    @Override
    public void initValue() {

        if(result){
            // The amount goes through FrommatUtil.getRealMoney and then getDecimalMoney with 2
            // before the currency suffix is added. Earnings are shown exactly as received. On
            // failure these views stay unset because their container is hidden.
            buy_money_tv.setText(FrommatUtil.getDecimalMoney(FrommatUtil.getRealMoney( buy_money), 2) + "元");
            earnings_tv.setText(earnings+ "元");
        }

    }

    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    @Override
    public Activity initContext() {
        return this;
    }



    /**
     * This screen makes no request, so the thread callback has nothing to handle.
     */
    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {



    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            // Back does not pop the stack; it opens the product screen again with the stored
            // project id and login type, then finishes this one.
            case R.id.ic_comleft_img://返回到上个页面
                intent=new Intent();
                intent.setClass(context, BuyProductActivity.class);
                intent.putExtra("id_pid", pidId);
                intent.putExtra("type_login",buyType);
                startActivity(intent);
                finish();
                break;

            case R.id.buyFaileBt://去进行投资

                intent=new Intent();
                swictBuyType(intent);

                startActivity(intent);
                finish();

                break;

            case R.id.buySuccess_myCount://查看我的投资
                intent=new Intent();
                // A bid or a transfer is held among the 精选债权; 0 and 1 share a target by falling through.
                if(bidOrTransfer){
                    intent.setClass(context, BMyFinancingRightsActivity.class);
                }else switch((int)type){
                    case 0:
                    case 1:
                        intent.setClass(context, BMyFlashToEarnActivity.class);
                        break;

                    case 2:
                        intent.setClass(context, BMyCompanyTranceActivity.class);
                        break;
                }
                startActivity(intent);
                finish();
                break;

            case R.id.buySuccess_goOnBuy://继续购买
                intent=new Intent();
                swictBuyType(intent);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 判断是哪里登录的
     * @param intent
     */
    private void swictBuyType(Intent intent){
        //判断从哪里过来的,然后分别跳转到哪里去
        // Bids and transfers are bought from the Money tab's lists, whose screens send no type_login.
        if(bidOrTransfer){
            // Page 1 of MainActivity is opened here without type_login, and the method returns
            // before the buyType switch.
            intent.setClass(context, MainActivity.class);
            intent.putExtra("page", 1);
            return;
        }
        // Cases 0 and 1 both open MainActivity, on page 0 and page 1. Cases 2 and 3 open
        // ProductionListActivity. Each case passes its login type on.
        switch(buyType){
            case 0:
                intent.putExtra("type_login", buyType);
                intent.setClass(context, MainActivity.class);
                intent.putExtra("page", 0);
                break;
            case 1:
                intent.putExtra("type_login", buyType);
                intent.setClass(context, MainActivity.class);
                intent.putExtra("page", 1);
                break;
            case 2:
                intent.putExtra("type_login", buyType);
                intent.setClass(context, ProductionListActivity.class);
                break;
            case 3:
                intent.putExtra("type_login", buyType);
                intent.setClass(context, ProductionListActivity.class);
                break;
            default:
                break;
        }
    }

}
