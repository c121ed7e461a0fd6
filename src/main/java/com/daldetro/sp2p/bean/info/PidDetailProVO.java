/*
 * Serializable bean with private fields and plain getters and setters for one item's detail. Every
 * field is a String except min_invest_amount, which is a long. Setters store the argument as
 * given, with no parsing or checking. A null or non-numeric text value in a field such as apr or
 * periods is therefore kept and returned unchanged by the matching getter. Any numeric work on
 * these values has to parse them first.
 */
package com.daldetro.sp2p.bean.info;

import java.io.Serializable;

public class PidDetailProVO implements Serializable {

    /**
     * start_min_invest_amount, start_invest_amount and show_start_invest_amount are three separate
     * strings; setting one leaves the others untouched.
     */
    private String start_min_invest_amount;
    private String periods;
    private String apr;
    private String start_invest_amount;
    private String tcfl;
    private String zqgc;
    private String gdqxr;
    private String tcfs;
    /**
     * id is held as text here, while PidDetailVO keeps its id as a long, so moving a value between
     * the two needs a conversion such as Long.parseLong, which throws on non-numeric text.
     */
    private String id;
    private String txdz;
    private String jrfl;
    private String tcsj;
    private String bzfs;
    private String type;
    private String invest_expire_time;
    /**
     * This is the only numeric field. It reads 0 until setMin_invest_amount is called, whereas
     * unset String fields read null.
     */
    private long min_invest_amount;
    private String show_start_invest_amount;
    private String jrtj;

    public String getStart_min_invest_amount() {
        return start_min_invest_amount;
    }

    public void setStart_min_invest_amount(String start_min_invest_amount) {
        this.start_min_invest_amount = start_min_invest_amount;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getStart_invest_amount() {
        return start_invest_amount;
    }

    public void setStart_invest_amount(String start_invest_amount) {
        this.start_invest_amount = start_invest_amount;
    }

    public String getTcfl() {
        return tcfl;
    }

    public void setTcfl(String tcfl) {
        this.tcfl = tcfl;
    }

    public String getZqgc() {
        return zqgc;
    }

    public void setZqgc(String zqgc) {
        this.zqgc = zqgc;
    }

    public String getGdqxr() {
        return gdqxr;
    }

    public void setGdqxr(String gdqxr) {
        this.gdqxr = gdqxr;
    }

    public String getTcfs() {
        return tcfs;
    }

    public void setTcfs(String tcfs) {
        this.tcfs = tcfs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTxdz() {
        return txdz;
    }

    public void setTxdz(String txdz) {
        this.txdz = txdz;
    }

    public String getJrfl() {
        return jrfl;
    }

    public void setJrfl(String jrfl) {
        this.jrfl = jrfl;
    }

    public String getTcsj() {
        return tcsj;
    }

    public void setTcsj(String tcsj) {
        this.tcsj = tcsj;
    }

    public String getBzfs() {
        return bzfs;
    }

    public void setBzfs(String bzfs) {
        this.bzfs = bzfs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInvest_expire_time() {
        return invest_expire_time;
    }

    public void setInvest_expire_time(String invest_expire_time) {
        this.invest_expire_time = invest_expire_time;
    }

    public long getMin_invest_amount() {
        return min_invest_amount;
    }

    /**
     * Unlike the other setters, this one takes a long, so an amount held as text must be parsed
     * before it is passed in.
     */
    public void setMin_invest_amount(long min_invest_amount) {
        this.min_invest_amount = min_invest_amount;
    }

    public String getShow_start_invest_amount() {
        return show_start_invest_amount;
    }

    public void setShow_start_invest_amount(String show_start_invest_amount) {
        this.show_start_invest_amount = show_start_invest_amount;
    }

    public String getJrtj() {
        return jrtj;
    }

    public void setJrtj(String jrtj) {
        this.jrtj = jrtj;
    }

}
