package com.daldetro.sp2p.bean.info;

/**
 * One purchase record of a plan: who bought, how much, when.
 */
public class PidDetailRecItem {
    private String userName;
    private String amount;
    private String investTime;

    public String getUserName() {
        return userName;
    }

    public String getAmount() {
        return amount;
    }

    public String getInvestTime() {
        return investTime;
    }

}
