/*
 * Private-field bean with plain getters and setters for one item. pid and bid_id are longs and
 * bid_status is an int. title, description and status text are strings, and t_amount is a long
 * kept beside its string form sAmount. Setters store values as given, without any checks.
 */
package com.daldetro.sp2p.bean.info;

public class PidDetailCstItem {
    private long pid;
    private int bid_status;
    private String title;
    private String description;
    private String sStatus;
    /**
     * t_amount and sAmount are stored separately, so setting one leaves the other unchanged.
     */
    private long t_amount;
    private String sAmount;
    private long bid_id;

    public long getBid_id() {
        return bid_id;
    }

    public void setBid_id(long bid_id) {
        this.bid_id = bid_id;
    }

    public int getBid_status() {
        return bid_status;
    }

    public void setBid_status(int bid_status) {
        this.bid_status = bid_status;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * The accessor names keep the field's leading lowercase s, so the pair reads getsAmount and
     * setsAmount.
     */
    public String getsAmount() {
        return sAmount;
    }

    public void setsAmount(String sAmount) {
        this.sAmount = sAmount;
    }

    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public long getT_amount() {
        return t_amount;
    }

    public void setT_amount(long t_amount) {
        this.t_amount = t_amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
