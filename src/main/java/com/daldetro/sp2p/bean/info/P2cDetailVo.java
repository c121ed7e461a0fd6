/*
 * Serializable holder of public fields for one detail record: type, peridos, id and two investment
 * amounts are longs, and rates, times and the remaining values are strings.
 */
package com.daldetro.sp2p.bean.info;

import java.io.Serializable;

public class P2cDetailVo implements Serializable {

    public long type;
    public String zjyt;
    public long peridos;
    public String invest_expire_time;
    public String show_start_invest_amount;
    public long min_invest_amount;
    public long start_invest_amount;
    public String tcsj;
    public String apr;
    public String tcfs;
    public String txdz;
    public String jrfl;
    public String jrtj;
    public long id;
    public String start_min_invest_amount;
}
