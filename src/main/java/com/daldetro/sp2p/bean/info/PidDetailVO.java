/*
 * Serializable bean with private fields and plain getters and setters describing one item's
 * detail. Identifiers, periods, type, p2c_detail_type and the left and maximum amounts are longs,
 * and pack_status is an int. All other fields are strings, including several show_ and compute
 * fields that sit beside numeric counterparts. Setters assign without validation, so values stay
 * exactly as set and no field is derived from another.
 */
package com.daldetro.sp2p.bean.info;

import java.io.Serializable;

public class PidDetailVO implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String title;
    /**
     * left_money is a long, while show_left_money is a separate string. setLeft_money does not
     * refresh show_left_money, so the two can disagree if only one is set.
     */
    private long left_money;
    /**
     * amount and show_amount are likewise independent of each other.
     */
    private String amount;
    private String start_invest_amount;
    private String apr;
    private long periods;
    private String invest_expire_time;
    private String repayment_type;
    private String end_interest_day;
    private String carry_interest_day;
    private String show_amount;
    private String show_start_invest_amount;
    private String show_left_money;
    /**
     * pack_status is an int, unlike the long type fields. As a primitive it reads 0 when unset,
     * whereas String fields read null.
     */
    private int pack_status;
    /**
     * max_invest_amount is a long, while start_invest_amount is a string, so comparing them needs
     * parsing first. For example, a start_invest_amount of "100" must become 100L before it can be
     * checked against a maximum of 5000.
     */
    private long max_invest_amount;
    private String computePlanAmount;// 计划规模
    private String computeStatus;
    private String base_apr;
    private String active_apr;
    /**
     * type and p2c_detail_type are separate longs; setting one leaves the other as it was, which
     * is 0 if it was never set.
     */
    private long type;
    private long p2c_detail_type;

    /**
     * apr_format, base_apr and active_apr are stored apart from apr, and no method here combines
     * or formats them.
     */
    private String apr_format;

    public String getActive_apr() {
        return active_apr;
    }

    public void setActive_apr(String active_apr) {
        this.active_apr = active_apr;
    }

    public String getBase_apr() {
        return base_apr;
    }

    public void setBase_apr(String base_apr) {
        this.base_apr = base_apr;
    }

    public String getComputeStatus() {
        return computeStatus;
    }

    public void setComputeStatus(String computeStatus) {
        this.computeStatus = computeStatus;
    }

    public String getComputePlanAmount() {
        return computePlanAmount;
    }

    public void setComputePlanAmount(String computePlanAmount) {
        this.computePlanAmount = computePlanAmount;
    }

    public String getShow_amount() {
        return show_amount;
    }

    public void setShow_amount(String show_amount) {
        this.show_amount = show_amount;
    }

    public String getShow_start_invest_amount() {
        return show_start_invest_amount;
    }

    public void setShow_start_invest_amount(String show_start_invest_amount) {
        this.show_start_invest_amount = show_start_invest_amount;
    }

    public int getPack_status() {
        return pack_status;
    }

    public void setPack_status(int pack_status) {
        this.pack_status = pack_status;
    }

    public long getLeft_money() {
        return left_money;
    }

    public void setLeft_money(long left_money) {
        this.left_money = left_money;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPeriods() {
        return periods;
    }

    public void setPeriods(long periods) {
        this.periods = periods;
    }

    public String getInvest_expire_time() {
        return invest_expire_time;
    }

    public void setInvest_expire_time(String invest_expire_time) {
        this.invest_expire_time = invest_expire_time;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_invest_amount() {
        return start_invest_amount;
    }

    public void setStart_invest_amount(String start_invest_amount) {
        this.start_invest_amount = start_invest_amount;
    }

    public String getRepayment_type() {
        return repayment_type;
    }

    public void setRepayment_type(String repayment_type) {
        this.repayment_type = repayment_type;
    }

    public String getEnd_interest_day() {
        return end_interest_day;
    }

    public void setEnd_interest_day(String end_interest_day) {
        this.end_interest_day = end_interest_day;
    }

    public String getCarry_interest_day() {
        return carry_interest_day;
    }

    public void setCarry_interest_day(String carry_interest_day) {
        this.carry_interest_day = carry_interest_day;
    }

    /**
     * Static method that returns the literal 1L, the same number as serialVersionUID, without
     * reading that field.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getShow_left_money() {
        return show_left_money;
    }

    public void setShow_left_money(String show_left_money) {
        this.show_left_money = show_left_money;
    }

    public String getApr_format() {
        return apr_format;
    }

    public void setApr_format(String apr_format) {
        this.apr_format = apr_format;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public long getMax_invest_amount() {
        return max_invest_amount;
    }

    public void setMax_invest_amount(long max_invest_amount) {
        this.max_invest_amount = max_invest_amount;
    }

    public long getP2c_detail_type() {
        return p2c_detail_type;
    }

    public void setP2c_detail_type(long p2c_detail_type) {
        this.p2c_detail_type = p2c_detail_type;
    }
}
