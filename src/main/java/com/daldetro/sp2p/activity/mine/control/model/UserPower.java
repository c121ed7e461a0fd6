/*
 * Plain serializable holder for a user's type code and ten boolean permission flags about adding,
 * changing and deleting cards, each exposed through a getter and setter pair. Nothing is derived
 * or checked: every flag starts false and userType starts at 0 until a setter changes it.
 */
package com.daldetro.sp2p.activity.mine.control.model;

import java.io.Serializable;

/**
 * 用户权限
 */
public class UserPower implements Serializable {
    //用户类型
    private int userType;
    //是否添加充值卡
    private boolean addCardPower;
    //充值是否拥有积分兑换
    private boolean addComPower_Rechange;
    //提现是否拥有积分兑换
    private boolean isAddComPower_WithDraw;
    //删除充值卡返回权限
    private boolean delRechangeCard;
    //修改积分兑换银行卡权限
    private boolean changeComCard;
    //修改提现银行卡权限
    private boolean changeWithDrawCard;
    //修改兑换银行卡权限
    private boolean changeCard;
    //删除提现银行卡权限
    private boolean delWithDrawCard;
    //删除积分兑换银行卡权限
    private boolean delComCard;
    //设置所有银行卡为兑换银行卡
    private boolean makeAllComCard;

    public int getUserType() {
        return userType;
    }

    /**
     * Any int is accepted; no range or known set of types is enforced here.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isAddCardPower() {
        return addCardPower;
    }

    public void setAddCardPower(boolean addCardPower) {
        this.addCardPower = addCardPower;
    }

    public boolean isAddComPower_Rechange() {
        return addComPower_Rechange;
    }

    public void setAddComPower_Rechange(boolean addComPower_Rechange) {
        this.addComPower_Rechange = addComPower_Rechange;
    }

    /**
     * The field carries an is prefix but the accessors drop it, so the bean property seen by
     * reflection is addComPower_WithDraw.
     */
    public boolean isAddComPower_WithDraw() {
        return isAddComPower_WithDraw;
    }

    /**
     * No this qualifier is needed because the parameter name differs from the field name.
     */
    public void setAddComPower_WithDraw(boolean addComPower_WithDraw) {
        isAddComPower_WithDraw = addComPower_WithDraw;
    }

    public boolean isDelRechangeCard() {
        return delRechangeCard;
    }

    public void setDelRechangeCard(boolean delRechangeCard) {
        this.delRechangeCard = delRechangeCard;
    }

    public boolean isChangeComCard() {
        return changeComCard;
    }

    public void setChangeComCard(boolean changeComCard) {
        this.changeComCard = changeComCard;
    }

    public boolean isChangeWithDrawCard() {
        return changeWithDrawCard;
    }

    public void setChangeWithDrawCard(boolean changeWithDrawCard) {
        this.changeWithDrawCard = changeWithDrawCard;
    }

    /**
     * changeCard is kept separate from changeComCard and changeWithDrawCard; each flag is set on
     * its own, with no link between them.
     */
    public boolean isChangeCard() {
        return changeCard;
    }

    public void setChangeCard(boolean changeCard) {
        this.changeCard = changeCard;
    }

    public boolean isDelWithDrawCard() {
        return delWithDrawCard;
    }

    public void setDelWithDrawCard(boolean delWithDrawCard) {
        this.delWithDrawCard = delWithDrawCard;
    }

    public boolean isDelComCard() {
        return delComCard;
    }

    public void setDelComCard(boolean delComCard) {
        this.delComCard = delComCard;
    }

    public boolean isMakeAllComCard() {
        return makeAllComCard;
    }

    /**
     * Setters only store the value; they never touch other flags or notify anything.
     */
    public void setMakeAllComCard(boolean makeAllComCard) {
        this.makeAllComCard = makeAllComCard;
    }
}
