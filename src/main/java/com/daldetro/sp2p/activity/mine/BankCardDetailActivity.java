/*
 * Shows one saved bank card with its details masked, and lets the user delete it or make it a
 * combined recharge/withdrawal card, depending on the permissions passed in with it. init reads
 * the card and a UserPower object from the launching Intent, and initValue uses both to fill the
 * text views and choose which buttons to show, so it depends on init having run first. Each action
 * is confirmed in a dialog and then sent as an HTTPS request tagged with a result code.
 * onCallbackFromThread receives the reply under that code. On success it goes back; on a session
 * timeout it opens the login screen and packs the card and permissions into "intent_cache" so this
 * screen can be restored.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.mine.control.DeletBankCardResponse;
import com.daldetro.sp2p.activity.mine.control.UpRwCardResponse;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

public class BankCardDetailActivity extends BaseActivity {

    private static final long serialVersionUID = 5954242304962822751L;
    private TextView ic_comtitle_tv;
    private ImageView img_left;
    private TextView bankcarderinf_tv, selectbankinfo_tv, bankcardnumerinfo_tv, bankcardphonenumberinf_tv;
    private Button btn_del, btn_set;
    private BankCardItem cardItem;
    private Bundle bundleCache;
    /**
     * Permission flags that decide, in initValue, which action buttons appear.
     */
    private UserPower userPower;
    private TextView tv_ask;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bankcarddetail);
    }

    @Override
    public void init() {
        // The card and permissions normally arrive as direct extras. When both are absent, they
        // are read from the "intent_cache" bundle, under the same keys that the not-logged-in
        // handlers below use when they build that bundle. In that case the bundle must be present,
        // because it is read without a null check.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            cardItem = (BankCardItem) mIntent.getSerializableExtra("bankcardinfo");
            userPower = (UserPower) mIntent.getSerializableExtra("card_power");
            if (null == userPower && null == cardItem) {
                bundleCache = mIntent.getBundleExtra("intent_cache");
                userPower = (UserPower) bundleCache.getSerializable("card_power");
                cardItem = (BankCardItem) bundleCache.getSerializable("bankcardinfo");
            }
        }
    }

    @Override
    public void initView() {
        ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
        img_left = (ImageView) findViewById(R.id.ic_comleft_img);
        bankcarderinf_tv = (TextView) findViewById(R.id.bankcarderinf_tv);
        selectbankinfo_tv = (TextView) findViewById(R.id.selectbankinfo_tv);
        bankcardnumerinfo_tv = (TextView) findViewById(R.id.bankcardnumerinfo_tv);
        bankcardphonenumberinf_tv = (TextView) findViewById(R.id.bankcardphonenumberinf_tv);
        btn_del = (Button) findViewById(R.id.addbankcardinfo_bt_del);
        btn_set = (Button) findViewById(R.id.addbankcard_bt_set);
        tv_ask = (TextView) findViewById(R.id.addbankcard_tv_ask);
    }

    @Override
    public void initListener() {
        img_left.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        tv_ask.setOnClickListener(this);

    }

    @Override
    public void initValue() {
        // Masks the phone number to its first three and last four characters, so "13800001234"
        // becomes "138****1234". The number must have at least four characters or substring
        // throws. bankType must be a decimal integer string for parseInt.
        ic_comtitle_tv.setText("银行卡信息");
        String bankcardphonenumber = cardItem.mobile;
        bankcardphonenumberinf_tv.setText(bankcardphonenumber.substring(0, 3) + "****"
                + bankcardphonenumber.substring(bankcardphonenumber.length() - 4, bankcardphonenumber.length()));
        bankcarderinf_tv.setText(UserSpUtil.getRealityName());
        selectbankinfo_tv.setText(BankConstants.findBankName(Integer.parseInt(cardItem.bankType)));
        String cardNumber = cardItem.cardTail;
        bankcardnumerinfo_tv.setText("**** **** **** " + cardNumber);

        // The help link and its icon start hidden and are shown only in the first branch below,
        // alongside both buttons.
        tv_ask.setVisibility(View.GONE);
        findViewById(R.id.addbankcard_img_ask).setVisibility(View.GONE);
        // The first matching case wins. With the combined-card permission, delete, upgrade and the
        // help link are all shown. Otherwise delete alone is offered only when deletion is allowed
        // and cardType is 2, and in every other case both buttons stay hidden.
        if (userPower.isAddComPower_Rechange()) {
            btn_del.setVisibility(View.VISIBLE);
            btn_set.setVisibility(View.VISIBLE);
            tv_ask.setVisibility(View.VISIBLE);
            findViewById(R.id.addbankcard_img_ask).setVisibility(View.VISIBLE);
        } else if (userPower.isDelRechangeCard() && Integer.valueOf(cardItem.cardType) == 2) {
            btn_del.setVisibility(View.VISIBLE);
            btn_set.setVisibility(View.GONE);
        } else {
            btn_del.setVisibility(View.GONE);
            btn_set.setVisibility(View.GONE);
        }
    }

    @Override
    public void noNetView() {

    }

    @Override
    public void haveNetView() {

    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the cases below handle only this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addbankcardinfo_bt_del:
                DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 is DialogInterface.BUTTON_POSITIVE, so the delete request is sent
                        // only when the user confirms. The dialog is dismissed for either button.
                        if (which == -1) {
                            delCardHttps();
                        }
                        dialog.dismiss();
                    }
                }, "删除充值卡", "您将删除充值卡" + cardItem.bankName + "(尾号" + cardItem.cardTail + ")", "确定", "取消");
                break;
            case R.id.addbankcard_bt_set:
                DialogUtil.showDoubleBtnTipDialog(context, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with delete, the upgrade request is sent only on the positive button.
                        if (which == -1) {
                            updateRechangeCardHttps();
                        }
                        dialog.dismiss();
                    }
                }, "小诺提醒您", getString(R.string.string_up_rwcard_tip), "确定", "取消");
                break;
            case R.id.addbankcard_tv_ask:
                // Purely informational: a single-button dialog that explains the combined card and
                // that it cannot easily be changed once set.
                DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getResources().getText(R.string.string_bank_comcard_ask).toString(), "充值/提现一体卡既可以充值也可以提现\n为了保障资金安全，设置成功后不可随意更改；如需更换，请联系客服",
                        "我知道了");
                break;
            case R.id.ic_comleft_img:
                goback();
                break;
        }
    }

    /**
     * Sends the card id, bank type and mobileH, not the mobile value shown on screen. The reply
     * returns through onCallbackFromThread under CODE_UPDATE_RWCARD.
     */
    private void updateRechangeCardHttps() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("cardId", cardItem.cardId);
        ps.addBody("bt", cardItem.bankType);
        ps.addBody("mobile", cardItem.mobileH);
        httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/upgrateRechargeCard.c", ps.toString(), true, "",
                Constants.CODE_UPDATE_RWCARD, true, 1);
    }

    /**
     * Sends only the card id. The reply returns through onCallbackFromThread under
     * CODE_DELETECARD.
     */
    private void delCardHttps() {
        ParamsSimple ps = new ParamsSimple();
        ps.header();
        ps.addBody("cardId", cardItem.cardId);
        httpsRequest(Constants.BASE_URL + "/app/user/v1_0_0/deleteCard.c", ps.toString(), true, "",
                Constants.CODE_DELETECARD, true, 1);
    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        // resultCode is the tag given to httpsRequest, and it tells which request this JSON
        // answers.
        switch (resultCode) {
            case Constants.CODE_DELETECARD:
                DeletBankCardResponse mDeletBankCardResponse = new DeletBankCardResponse();
                mDeletBankCardResponse.parseResponse(resultJson);
                // dealCode decides whether the reply counts as success. On success the screen
                // closes via goback, so the card list is left to reflect the change.
                if (StateCode.dealCode(mDeletBankCardResponse, this)) {
                    showToast("删除银行卡成功");
                    goback();
                } else if (mDeletBankCardResponse.getResultCode() == Constants.NOT_LOGIN) {
                    DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.putExtra("login_tag", "login_bc_detail");
                            Bundle bundle = new Bundle();
                            // Puts the current permissions and card into "intent_cache" under the
                            // keys init reads back. This lets a restarted detail screen rebuild
                            // itself from the bundle alone.
                            bundle.putSerializable("card_power", userPower);
                            bundle.putSerializable("bankcardinfo", cardItem);
                            i.putExtra("intent_cache", bundle);
                            i.setClass(context, LoginNormalActivity.class);
                            startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            // The stored login flag is cleared before this screen finishes, so the
                            // login state stays false after leaving it.
                            UserSpUtil.setIsLogin(false);
                            dialog.dismiss();
                            finish();
                        }
                    }, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip),
                            getResources().getString(R.string.confirm), false);
                }
                break;
            // Mirrors the delete reply handling: a success toast and back, or the same login
            // redirect on NOT_LOGIN.
            case Constants.CODE_UPDATE_RWCARD:
                UpRwCardResponse upRwCardResponse = new UpRwCardResponse();
                upRwCardResponse.parseResponse(resultJson);
                if (StateCode.dealCode(upRwCardResponse, context)) {
                    showToast("设置成功");
                    goback();
                } else if (upRwCardResponse.getResultCode() == Constants.ERR_UNREALNAME) {
                } else if (upRwCardResponse.getResultCode() == Constants.NOT_LOGIN) {
                    DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same restore bundle as in the delete case, so a login started from
                            // either action returns to this card.
                            Intent i = new Intent();
                            i.putExtra("login_tag", "login_bc_detail");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("card_power", userPower);
                            bundle.putSerializable("bankcardinfo", cardItem);
                            i.putExtra("intent_cache", bundle);
                            i.setClass(context, LoginNormalActivity.class);
                            startActivity(i, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            UserSpUtil.setIsLogin(false);
                            dialog.dismiss();
                            finish();
                        }
                    }, getResources().getString(R.string.login_timeout), getResources().getString(R.string.login_timeout_tip),
                            getResources().getString(R.string.confirm), false);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public Activity initContext() {
        // Hands this activity to the base class as its context.
        return this;
    }

}
