/*
 * Public-field holder pairing bid_id and invest_id with transfer, interest, corpus and repayment
 * values kept as strings; left_period and transfer_amounts are longs, while transfer_amount is a
 * string.
 */
package com.daldetro.sp2p.bean.info;

public class LoanDetailVO {

    public long bid_id;
    public String bid_apr;
    public long invest_id;
    public String title;
    public String transfer_amount;
    public String transfer_value;
    public String left_interest;
    public String nextPayTime;
    public String passed_day_interest;
    public String freeze;
    public String repayment_type;
    public String left_corpus;
    public String left_repayment_amount;
    public long left_period;
    public long transfer_amounts;

    public String expect_amount;
}
