/*
 * Lists a user's bank cards, or a single placeholder row when there are none, and starts the
 * activity that fits the tapped card. setData supplies the cards and a UserPower and refreshes the
 * list; it must run before card rows are bound because getView reads power. A null list and an
 * empty list both show R.layout.item_nobankcard but differ on tap: with a null list an unverified
 * user first gets a confirm dialog leading to BRealNameMakeSureActivity, with an empty list they
 * go straight to RealNameMakeSureActivity. Card rows show a bank-specific background, a card-type
 * icon, the bank name and masked tail, and route taps by card type, permissions and user type.
 */
package com.daldetro.sp2p.activity.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.AddBankCardActivity;
import com.daldetro.sp2p.activity.mine.BRealNameMakeSureActivity;
import com.daldetro.sp2p.activity.mine.BankCardDetailActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.common.BankConstants;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.util.ArrayList;

/**
 * bankcard adapter
 */
public class CardAdapter extends BaseAdapter {


    private ArrayList<BankCardItem> cardItems;
    private Context context;
    /**
     * Also sent as the "card_power" extra on every activity this adapter starts.
     */
    private UserPower power;

    public CardAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     *
     * @param cardItems cardItems
     * @param power     power
     */
    public void setData(ArrayList<BankCardItem> cardItems, UserPower power) {
        this.cardItems = cardItems;
        this.power = power;
        notifyDataSetChanged();
    }

    /**
     * Returns 1 for a null or empty list so the placeholder row still appears; otherwise one row
     * per card.
     */
    @Override
    public int getCount() {
        // 数据判空
        return (cardItems != null && cardItems.size() != 0) ? cardItems.size() : 1;
    }

    /**
     * Returns null and 0 for every position; taps are handled by listeners set in getView rather
     * than through item lookups.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Placeholder rows are inflated anew on every call and carry no tag.
        if (cardItems == null) {
            convertView = View.inflate(context, R.layout.item_nobankcard, null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpUtil.userInstance(context);
                    // The real-name check runs at tap time, not bind time, so it reflects
                    // verification finished after the list was drawn.
                    if (UserSpUtil.isRealName()) {
                        // 已经实名认证
                        context.startActivity(new Intent(context, AddBankCardActivity.class).putExtra("card_power", power));
                    } else {
                        // The cast needs the adapter to have been built with an Activity context.
                        // Only the positive button opens the verification screen, with "fromPage"
                        // set to "bankcardManager"; either button dismisses the dialog.
                        DialogUtil.showDoubleBtnTipDialog((Activity) context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("fromPage", "bankcardManager");
                                    mIntent.putExtra("card_power", power);
                                    mIntent.setClass(context, BRealNameMakeSureActivity.class);
                                    context.startActivity(mIntent);
                                }
                                dialog.dismiss();
                            }
                        }, "添加银行卡前，请先实名认证", "去认证", "取消");
                    }
                }
            });
        } else {
            // Unlike the null case, an unverified user here is sent to RealNameMakeSureActivity
            // with no confirm dialog.
            if (cardItems.size() == 0) {
                convertView = View.inflate(context, R.layout.item_nobankcard, null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 添加银行卡的界面，是否实名认证了？
                        UserSpUtil.userInstance(context);
                        if (UserSpUtil.isRealName()) {
                            // 已经实名认证
                            context.startActivity(new Intent(context, AddBankCardActivity.class).putExtra("card_power", power));
                        } else {
                            // 必须得实名认证
                            context.startActivity(new Intent(context, RealNameMakeSureActivity.class).putExtra("card_power", power));
                        }
                    }
                });
            } else {
                // A placeholder view offered for recycling has no tag, so checking getTag() forces
                // a fresh card layout instead of casting a null holder.
                ViewHolder holder;
                // 判断有没有对应的tag
                if (convertView == null || convertView.getTag() == null) {
                    convertView = View.inflate(context, R.layout.item_bankcard, null);
                    holder = new ViewHolder();

                    holder.img_type = (ImageView) convertView.findViewById(R.id.bank_img_type);
                    holder.tv_num = (TextView) convertView.findViewById(R.id.bank_tv_num);
                    holder.tv_type = (TextView) convertView.findViewById(R.id.bank_tv_type);
                    holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.bank_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // 赋值
                holder.img_type.setVisibility(View.VISIBLE);
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.VISIBLE);
                final BankCardItem item = cardItems.get(position);
                // bankType and cardType go through Integer.parseInt, so a null or non-numeric
                // value throws NumberFormatException while binding.
                int drawableBg = BankConstants.findBankBg(Integer.parseInt(item.bankType));
                final int type = Integer.parseInt(item.cardType);
                int imgRes = getCardTypeRes(type);
                holder.layout_item.setBackgroundResource(drawableBg);
                // User type 4 hides the card-type icon, using INVISIBLE so the layout keeps its
                // space.
                if (power.getUserType() != 4) {
                    holder.img_type.setVisibility(View.VISIBLE);
                    holder.img_type.setImageResource(imgRes);
                } else {
                    holder.img_type.setVisibility(View.INVISIBLE);
                }
                holder.tv_type.setText(item.bankName);
                holder.tv_num.setText("**** **** **** " + item.cardTail);

                //点击跳转到对应的页面
                holder.layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent cardDetailIntent = new Intent();
                        // Type 1 opens AddBankCardActivity when isAddComPower_WithDraw holds, else
                        // BankCardDetailActivity for user type 6 and AddBankCardActivity
                        // otherwise; type 2 opens BankCardDetailActivity when either recharge
                        // power holds or the user type is 6, else AddBankCardActivity; type 3
                        // always opens AddBankCardActivity. Types 1 to 3 all add the
                        // "bankcardinfo" and "card_power" extras.
                        switch (type) {
                            case 1:
                                // 判断权限
                                if (power.isAddComPower_WithDraw()) {
                                    cardDetailIntent.setClass(context, AddBankCardActivity.class);
                                    cardDetailIntent.putExtra("bankcardinfo", item);
                                    cardDetailIntent.putExtra("card_power", power);
                                } else {
                                    // 提现卡
                                    if (power.getUserType() == 6) {
                                        // 进入详情界面
                                        cardDetailIntent.setClass(context, BankCardDetailActivity.class);
                                        cardDetailIntent.putExtra("bankcardinfo", item);
                                        cardDetailIntent.putExtra("card_power", power);
                                    } else {
                                        // 进入银行卡管理界面
                                        cardDetailIntent.setClass(context, AddBankCardActivity.class);
                                        cardDetailIntent.putExtra("card_power", power);
                                        cardDetailIntent.putExtra("bankcardinfo", item);
                                    }

                                }
                                break;
                            case 2:
                                // 充值卡
                                if (power.isAddComPower_Rechange() || power.isDelRechangeCard()) {
                                    // 进入详情界面
                                    cardDetailIntent.setClass(context, BankCardDetailActivity.class);
                                    cardDetailIntent.putExtra("bankcardinfo", item);
                                    cardDetailIntent.putExtra("card_power", power);
                                } else {
                                    // 其他权限
                                    if (power.getUserType() == 6) {
                                        // 进入详情界面
                                        cardDetailIntent.setClass(context, BankCardDetailActivity.class);
                                        cardDetailIntent.putExtra("bankcardinfo", item);
                                        cardDetailIntent.putExtra("card_power", power);
                                    } else {
                                        // 进入银行卡管理界面
                                        cardDetailIntent.setClass(context, AddBankCardActivity.class);
                                        cardDetailIntent.putExtra("card_power", power);
                                        cardDetailIntent.putExtra("bankcardinfo", item);
                                    }
                                }
                                break;
                            case 3:
                                cardDetailIntent.setClass(context, AddBankCardActivity.class);
                                cardDetailIntent.putExtra("card_power", power);
                                cardDetailIntent.putExtra("bankcardinfo", item);
                                break;
                            default:
                                break;
                        }
                        context.startActivity(cardDetailIntent);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 根据卡类型，设置图标res
     */
    private int getCardTypeRes(int type) {
        // Types 1 to 3 map to their drawables; any other type returns the starting value 2
        // unchanged.
        int res = 2;
        switch (type) {
            case 1:
                res = R.drawable.ic_bank_withdraw;
                break;
            case 2:
                res = R.drawable.ic_bank_rechange;
                break;
            case 3:
                res = R.drawable.ic_bank_com;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Caches the four child views of a card row; only card rows get this tag.
     */
    class ViewHolder {
        ImageView img_type;
        TextView tv_type;
        TextView tv_num;
        RelativeLayout layout_item;
    }

}
